/*
 * Keeps a splash screen up until three things have happened: the intro animation has ended, the
 * menu topics have loaded, and the login has finished (or was skipped because no username is
 * stored). Each of these sets its own flag and then calls startMainActivity. That method hides the
 * progress bar once both data flags are set, and starts the logo fade-out only after the intro has
 * ended. When the fade-out ends, MainActivity is launched with a URL taken from the launching
 * intent, and the splash finishes. If the menu load reports an error code, a dialog offers a
 * retry.
 */
package de.alrevik.bsgapp.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import de.alrevik.bsgapp.BsgApplication
import de.alrevik.bsgapp.R
import de.alrevik.bsgapp.UTF8
import de.alrevik.bsgapp.data.json.login.LoginResponse
import de.alrevik.bsgapp.data.json.menu.MenuTopics
import de.alrevik.bsgapp.error.ErrorCodes
import de.alrevik.bsgapp.persistence.PreferencesHelper
import de.alrevik.bsgapp.secure.PasswordStorageHelper
import de.alrevik.bsgapp.viewmodel.LoginViewModel
import de.alrevik.bsgapp.viewmodel.MenuViewModel
import de.alrevik.bsgapp.viewmodel.RestViewModelFactory
import java.io.Serializable

class SplashActivity : AppCompatActivity() {
    private lateinit var menuViewModel: MenuViewModel
    private val viewModelFactory = RestViewModelFactory
    private var fadeOutAnimation: Animation? = null
    /**
     * Set only when the intro animation ends. Until then the fade-out cannot start, even if all
     * data has arrived.
     */
    private var readyForStartAnimation = false
    /**
     * Set by the login observer, or directly by loginUser when no username is stored.
     */
    private var receivedLoginData = false
    private var receivedMenuData = false
    private lateinit var loginViewModel: LoginViewModel

    /**
     * Any emission counts as received, including null, so a failed menu load does not hold the
     * splash on this flag.
     */
    private val menuLoadObserver = object : Observer<MenuTopics?> {
        override fun onChanged(topics: MenuTopics?) {
            receivedMenuData = true
            startMainActivity()
        }
    }

    /**
     * As with the menu, a null login response still counts, so the app proceeds without a
     * successful login.
     */
    private val loginDataObserver = object : androidx.lifecycle.Observer<LoginResponse?> {
        override fun onChanged(response: LoginResponse?) {
            receivedLoginData = true
            startMainActivity()
        }
    }

    /**
     * Only NOT_FOUND, NO_INTERNET and NOT_REACHABLE produce a dialog. Any other non-success code,
     * including null, leaves msg null and shows nothing.
     */
    private val responseObserver: Observer<Int?> = object : Observer<Int?> {
        override fun onChanged(code: Int?) {
            var msg: String? = null
            // Map known error codes to user-facing messages
            when (code) {
                ErrorCodes.NOT_FOUND -> msg = getString(R.string.error_servererror)
                ErrorCodes.NO_INTERNET -> msg =
                    getString(R.string.error_network_nointernet)
                ErrorCodes.NOT_REACHABLE -> msg =
                    getString(R.string.error_server_not_reachable)
            }
            if (code != ErrorCodes.SUCCESS) {

                if (msg != null) {
                    val builder = AlertDialog.Builder(this@SplashActivity)
                    builder.setMessage(msg)
                    // Retry reloads only the menu topics, not the login. Because the dialog cannot
                    // be cancelled, retry is the user's only way out.
                    builder.setNeutralButton(
                        R.string.dialog_retry
                    ) { dialog, which -> menuViewModel.loadMenuTopics() }
                    builder.setCancelable(false)
                    val dialog = builder.create()
                    dialog.show()
                }
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)
        fadeOutAnimation = AnimationUtils.loadAnimation(this@SplashActivity, R.anim.fadeout)
        fadeOutAnimation?.setAnimationListener(startActivityAnimationListener)

        menuViewModel = ViewModelProviders.of(this, viewModelFactory).get(MenuViewModel::class.java) // ViewModel is activity based

        // LiveData hands its current value to a new observer. Clearing the value first stops an
        // error code left in the ViewModel from reopening the dialog. The null it delivers instead
        // maps to no message.
        menuViewModel.responseLiveData.setValue(null)

        loginViewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(LoginViewModel::class.java)
        loginViewModel.loginDataLiveData.observe(this, loginDataObserver)

        menuViewModel.menuTopicsLiveData.observe(this, menuLoadObserver)
        menuViewModel.responseLiveData.observe(this, responseObserver)

        // When topics are already held, observing has just delivered them, so no reload is needed.
        if (menuViewModel.menuTopicsLiveData.value == null) {
            menuViewModel.loadMenuTopics()
        }

        if(loginViewModel.loginDataLiveData.value == null)
            loginUser()

        val introAnimation = AnimationUtils.loadAnimation(this@SplashActivity, R.anim.fadein_zoom)
        introAnimation.setAnimationListener(animationListener)

        val logoView = findViewById<ImageView>(R.id.imageViewSplashLogo)
        logoView.startAnimation(introAnimation)

    }

    /**
     * Without a stored username no request is made. The flag is set without calling
     * startMainActivity, which is called later when the menu data arrives or the intro ends.
     */
    private fun loginUser() {
        val username = BsgApplication.pref?.username
        if (username == null)
            receivedLoginData = true
        else {

            val passwordHelper = PasswordStorageHelper(this@SplashActivity)
            val password = passwordHelper.getData(PreferencesHelper.PREF_PASSWORD)
            // The password is stored as bytes and decoded as UTF-8 before it is sent.
            loginViewModel.hitLoginApi(username, String(password, UTF8))
        }
    }

    private val animationListener: Animation.AnimationListener =
        object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // Starts the hand-off if the data is already present, then shows the progress bar.
            override fun onAnimationEnd(animation: Animation) {
                readyForStartAnimation = true
                startMainActivity()

                val progressBar = findViewById<ProgressBar>(R.id.progressbar)
                progressBar.visibility = View.VISIBLE

            }

            override fun onAnimationRepeat(animation: Animation) {}
        }

    /**
     * Called from three callbacks in any order. Example: menu data arrives, then login data (the
     * bar hides, but the intro is still running), then the intro ends and the fade-out starts. The
     * hasStarted check keeps further calls from restarting the fade-out.
     */
    fun startMainActivity() {
        if (receivedLoginData && receivedMenuData) {
            val progressBar = findViewById<ProgressBar>(R.id.progressbar)
            progressBar.visibility = View.GONE

            if (readyForStartAnimation) {
                if (!fadeOutAnimation!!.hasStarted()) {
                    val logoView = findViewById<ImageView>(R.id.imageViewSplashLogo)
                    logoView.startAnimation(fadeOutAnimation)
                }
            }
        }
    }

    private val startActivityAnimationListener: Animation.AnimationListener =
        object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                var url: String? = null
                // A deep link comes first, then EXTRA_URL, then URL. The link's path and its query,
                // if it has one, are attached to a fixed host.
                if (intent.data != null) {
                    // For a link with path "/a/b" and query "x=1", the result is the fixed host
                    // followed by "/a/b?x=1". Without a query, nothing follows the path.
                    url = "https://www.stock-exchange.example" + intent.data!!.path + (intent.data!!.query?.let { "?$it" } ?: "")
                } else if (intent.hasExtra(MainActivity.EXTRA_URL)) {
                    url = intent.extras?.getString(MainActivity.EXTRA_URL)
                } else {
                    url = intent.extras?.getString("URL")
                }
                val mainIntent = Intent(this@SplashActivity, MainActivity::class.java)
                mainIntent.putExtra(MainActivity.EXTRA_URL, url)
                // The first-launch preference is passed as a Serializable extra and may be null.
                mainIntent.putExtra(
                    MainActivity.EXTRA_SHOWTRACKING,
                    BsgApplication.pref?.firstLaunch as Serializable?
                )
                startActivity(mainIntent)
                finish() //Kill the SplashActivity
            }
            override fun onAnimationRepeat(animation: Animation) {}
        }
}
