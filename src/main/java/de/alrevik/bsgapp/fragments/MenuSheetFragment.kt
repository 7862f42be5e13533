/*
 * Runs the slide-in menu sheet. onActivityCreated gets the menu and login view models from the
 * shared factory and observes login data, so the login row switches between its login and logout
 * states. A click on that row reads the same login data to choose its path. It either logs out and
 * opens an HTML page picked from the menu model's items, or it opens the login screen. The close
 * icon hands control back to MainActivity.
 */
package de.alrevik.bsgapp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController

import de.alrevik.bsgapp.BsgApplication
import de.alrevik.bsgapp.BuildConfig
import de.alrevik.bsgapp.R
import de.alrevik.bsgapp.activities.MainActivity
import de.alrevik.bsgapp.data.json.login.LoginResponse
import de.alrevik.bsgapp.helper.findFirstUnsecureMenuItem
import de.alrevik.bsgapp.viewmodel.LoginViewModel
import de.alrevik.bsgapp.viewmodel.MenuViewModel
import de.alrevik.bsgapp.viewmodel.RestViewModelFactory

class MenuSheetFragment : Fragment() {

    /**
     * Assigned in onActivityCreated. The click handlers and the observer read these fields, so
     * neither may run before that call.
     */
    private lateinit var menuViewModel: MenuViewModel
    private lateinit var loginViewModel: LoginViewModel

    private val viewModelFactory = RestViewModelFactory

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_menu_sheet, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment, so both models live as long as the fragment rather than the
        // activity.
        menuViewModel = ViewModelProviders.of(this, viewModelFactory).get(MenuViewModel::class.java)
        loginViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
        // If login data is already set, LiveData delivers it once the fragment is active, so the
        // row label is correct on first display.
        loginViewModel.loginDataLiveData.observe(this, loginObserver)

        requireView().findViewById<ImageView>(R.id.btnMenuClose).setOnClickListener {
            (activity as MainActivity).hideMenuSheet()
        }
        requireView().findViewById<ConstraintLayout>(R.id.buttonLogin).setOnClickListener {
            activity?.onBackPressed()
            // Only a loggedIn of exactly true takes the logout path. A null response, a null login
            // or false all fall through to opening the login screen.
            if(null != loginViewModel.loginDataLiveData.value?.login?.loggedIn &&
                    loginViewModel.loginDataLiveData.value?.login?.loggedIn!!) {
                loginViewModel.hitLogout()
                activity?.let {
                    // If the menu is not loaded or no item matches, null is passed as the URL
                    // argument.
                    it.findNavController(R.id.content_nav_host_fragment).navigate(
                            HtmlFragmentDirections.actionHtmlFragmentSelf().setParamterHtmlUrl(
                                    menuViewModel.menuTopicsLiveData.value?.menuItems.findFirstUnsecureMenuItem()?.url))
                }
            }else {
                activity?.let {
                    it.findNavController(R.id.content_nav_host_fragment)
                            .navigate(HtmlFragmentDirections.actionGlobalLoginFragment(null))
                }
            }
        }
        requireView().findViewById<TextView>(R.id.version).text = getString(R.string.versionprod, BuildConfig.VERSION_NAME)
    }


    private val loginObserver: Observer<LoginResponse> = object: Observer<LoginResponse>{
        override fun onChanged(loginResponse: LoginResponse?) {
            // Any response that does not report loggedIn as true, including a null one, shows the
            // login label and clears the stored username and password.
            if(loginResponse?.login?.loggedIn == true) {
                requireView().findViewById<TextView>(R.id.textViewLogin).text = getString(R.string.login_button_logout)
                requireView().findViewById<TextView>(R.id.textViewLoginUser).visibility = View.VISIBLE
            }else{
                requireView().findViewById<TextView>(R.id.textViewLogin).text = getString(R.string.login_button_login)
                requireView().findViewById<TextView>(R.id.textViewLoginUser).visibility = View.GONE
                BsgApplication.pref?.username = null
                BsgApplication.pref?.password = null
            }
            // The name text is written for any non-null response, even while that view stays
            // hidden.
            loginResponse?.let { requireView().findViewById<TextView>(R.id.textViewLoginUser).text = "${it.user?.firstname} ${it.user?.lastname}" }
        }
    }
}
