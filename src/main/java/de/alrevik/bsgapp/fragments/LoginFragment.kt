/*
 * Runs the login screen, with username/password login and Google sign-in, through LoginViewModel,
 * and turns its results into dialogs or navigation. onActivityCreated wires everything in order:
 * it obtains both view models, prepares Google sign-in, resets and then observes the error-code
 * and login-response LiveData, and attaches click handlers. Password login goes from onClickLogin
 * through validate to hitLoginApi. Google login goes from signInGoogle through onActivityResult to
 * hitLoginGoogle. A successful response stores the entered credentials and navigates to the HTML
 * screen, passing the view model's login header as the cookie.
 */
package de.alrevik.bsgapp.fragments

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import de.alrevik.bsgapp.BsgApplication
import de.alrevik.bsgapp.R
import de.alrevik.bsgapp.UTF8
import de.alrevik.bsgapp.data.json.login.LoginResponse
import de.alrevik.bsgapp.error.ErrorCodes
import de.alrevik.bsgapp.helper.hideKeyboard
import de.alrevik.bsgapp.persistence.PreferencesHelper
import de.alrevik.bsgapp.secure.PasswordStorageHelper
import de.alrevik.bsgapp.viewmodel.LoginViewModel
import de.alrevik.bsgapp.viewmodel.MenuViewModel
import de.alrevik.bsgapp.viewmodel.RestViewModelFactory
import kotlinx.android.synthetic.main.fragment_login.*

class LoginFragment : Fragment() {

    companion object {
        /**
         * Request code sent with the Google sign-in intent; onActivityResult ignores results
         * carrying any other code.
         */
        const val RC_SIGN_IN = 1000
        const val EMAIL_PERMISSION = "email"
    }


    /* View Model */
    private val viewModelFactory = RestViewModelFactory

    // Supplies the link URLs for registration and password reset, and the menu item URLs used as
    // the landing page after login.
    private lateinit var menuViewModel: MenuViewModel
    private lateinit var loginViewModel: LoginViewModel
    // Assigned only in onCreateOptionsMenu, so it must not be read before the options menu is
    // built.
    private lateinit var searchItem: MenuItem
    // Navigation arguments; an optional deepLinkUrl here overrides the default landing page after
    // a successful login.
    val args: LoginFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this, onCreateOptionsMenu would not be called and the search and main-menu items
        // would keep their default visibility.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.title = getString(R.string.app_name)

        loginViewModel = ViewModelProviders.of(this, this.viewModelFactory).get(LoginViewModel::class.java)
        // Must run before the Google button is clicked, because signInGoogle reads
        // googleSignInClient from the view model.
        loginViewModel.initGoogleSignIn(requireContext())
        // Reset to the LOGGED_OUT sentinel before observing. Otherwise a retained ViewModel would
        // replay its last error code to the new observer and show the dialog again.
        loginViewModel.errorResponseLiveData.value = ErrorCodes.LOGGED_OUT.toString()
        loginViewModel.errorResponseLiveData.observe(this, loginErrorObserver)
        loginViewModel.loginDataLiveData.observe(this, loginDataObserver)

        // Uses the same factory as the login view model and is scoped to this fragment.
        menuViewModel = ViewModelProviders.of(this, this.viewModelFactory).get(MenuViewModel::class.java)

        // Login Button
        val buttonLogin = requireView().findViewById<Button>(R.id.buttonLogin)
        buttonLogin.setOnClickListener(onClickLogin)
        val signInGoogleButton = requireView().findViewById<SignInButton>(R.id.signInGoogleButton)
        signInGoogleButton.setOnClickListener(signInGoogle)


        // forgot password link
        val forgotPasswordText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(getString(R.string.login_forgot_passwort_clickhere), Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(getString(R.string.login_forgot_passwort_clickhere))
        }
        val txtLink = requireView().findViewById<TextView>(R.id.textViewLoginForgotPwClick)
        txtLink.text = forgotPasswordText

        // Register onclick functions
        val links = menuViewModel.menuTopicsLiveData.value?.links ?: return

        requireView().findViewById<TextView>(R.id.buttonRegistration).setOnClickListener {
            findNavController().navigate(
                LoginFragmentDirections.actionLoginFragmentToSinglehtmlFragment()
                    .setParameterTitle(getString(R.string.app_name))
                    .setParamterHtmlUrl(links.registerUrl)
                    .setHasBackOnFirstPage(true)
            )
        }

        requireView().findViewById<TextView>(R.id.textViewLoginForgotPwClick).setOnClickListener {
            findNavController().navigate(
                LoginFragmentDirections.actionLoginFragmentToSinglehtmlFragment()
                    .setParameterTitle(getString(R.string.app_name))
                    .setParamterHtmlUrl(links.resetPasswordUrl)
                    .setHasBackOnFirstPage(true)
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Hides search and shows the main menu on this screen; both items are looked up in the
        // menu passed in.
        menu?.let {
            searchItem = it.findItem(R.id.search)
            searchItem.isVisible = false

            val menuItem = menu.findItem(R.id.mainMenu)
            menuItem.isVisible = true
        }
    }


    /* View Model Observers */
    private val loginErrorObserver: Observer<String> = Observer { errorCode ->
        progressbar.visibility = View.GONE
        progressBackground.visibility = View.GONE
        when (errorCode) {
            ErrorCodes.LOGGED_OUT.toString() ->{
                // do nothing (because reset)
            }
            ErrorCodes.LOGIN_OK ->{
                // do nothing (because all is OK)
            }
            // Prefers the status from the last login response as the message, and falls back to
            // the not-reachable text when there is no response.
            ErrorCodes.ERROR -> {
                val errMsg = loginViewModel.loginDataLiveData.value?.login?.status?.toString()
                    ?: getString(R.string.error_server_not_reachable)
                showErrorDialog(errMsg)
            }
            // All four login-failure codes share one authentication-failed message.
            ErrorCodes.LOGIN_ERROR.toString(), ErrorCodes.LOGIN_ERROR_403.toString(), ErrorCodes.LOGIN_ERROR_406.toString(),
            ErrorCodes.LOGIN_ERROR_OLD.toString() -> showErrorDialog(getString(R.string.error_login_authfailed))
            ErrorCodes.NOT_FOUND.toString() -> showErrorDialog(getString(R.string.error_servererror))
            ErrorCodes.NO_INTERNET.toString() -> showErrorDialog(getString(R.string.error_network_nointernet))
            ErrorCodes.NOT_REACHABLE.toString() -> showErrorDialog(getString(R.string.error_server_not_reachable))
            else -> showErrorDialog(getString(R.string.error_servererror))
        }
    }

    private val loginDataObserver: Observer<LoginResponse> = Observer {
        // Acts only when loggedIn is exactly true; a null response, a null login or false leaves
        // the screen unchanged.
        if (it?.login?.loggedIn == true) {
            // The username and password are read from the fields when the response arrives, not
            // when the request was sent.
            BsgApplication.pref?.username = editTextUsername.text.toString()
            // The password is kept as UTF-8 bytes under PREF_PASSWORD, next to the username
            // above.
            PasswordStorageHelper(context).setData(PreferencesHelper.PREF_PASSWORD, editTextPassword.text.toString().toByteArray(UTF8))
            // The deep link wins; otherwise the first menu item's URL is used, which needs at
            // least one menu item, and a null menu gives a null URL.
            val url = if (args.deepLinkUrl != null) {
                args.deepLinkUrl
            } else {
                menuViewModel.menuTopicsLiveData.value?.menuItems?.get(0)?.url
            }
            // The login header from the view model is passed on as the cookie parameter so the
            // HTML screen can reuse the session.
            findNavController().navigate(
                HtmlFragmentDirections.actionGlobalHtmlFragment()
                    .setParamterHtmlUrl(url)
                    .setParameterCookie(loginViewModel.loginHeader)
            )
        }
    }


    /* Click Listener */
    private val onClickLogin:(View) ->Unit  = {
        hideKeyboard(activity!!)
        if (validate()){
            // The overlay stays visible until the error observer receives a code.
            progressbar.visibility = View.VISIBLE
            progressBackground.visibility = View.VISIBLE
            loginViewModel.hitLoginApi(editTextUsername.text.toString(), editTextPassword.text.toString())
        }
    }

    // Starts the Google account picker; its outcome arrives in onActivityResult under RC_SIGN_IN.
    private val signInGoogle:(View) ->Unit  = {
        val signInIntent = loginViewModel.googleSignInClient?.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    /* Functions */
    private fun showErrorDialog(errMsg: String){
        // Builds a modal message whose OK button only dismisses it.
        val alertDialogBuilder = AlertDialog.Builder(context!!)
        alertDialogBuilder.setMessage(errMsg)
        alertDialogBuilder.setPositiveButton(R.string.ok) { _, _ ->
            // Do nothing.
        }
        alertDialogBuilder.create().show()
    }

    override fun onPause() {
        // Closes the soft keyboard before the fragment leaves the foreground.
        hideKeyboard(activity!!)
        super.onPause()
    }

    private fun validate():Boolean{
        // Both fields are checked even when the first fails, so both errors can show at once. For
        // example, an empty username with password "x" sets the username error, clears the
        // password error and returns false.
        var valid:Boolean = true
        if (editTextUsername != null && editTextUsername.text!!.length != 0){
            layoutEditUsername.isErrorEnabled = false
        } else {
            layoutEditUsername.error = getString(R.string.login_user_isempty)
            layoutEditUsername.isErrorEnabled = true
            valid = false
        }
        if (editTextPassword != null && editTextPassword.text!!.length != 0){
            layoutEditPassword.isErrorEnabled = false
        } else {
            layoutEditPassword.error = getString(R.string.login_password_isempty)
            layoutEditPassword.isErrorEnabled = true
            valid = false
        }
        return valid
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RC_SIGN_IN) {
            // getResult throws ApiException on failure or cancellation; otherwise the account's ID
            // token is sent to hitLoginGoogle.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)
                if (account != null){
                    val token = account.idToken
                    loginViewModel.hitLoginGoogle(token!!)
                }
            } catch (e: ApiException) {
                // Google sign-in failed or was cancelled; nothing to do
            }
        }
    }
}
