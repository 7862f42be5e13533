/*
 * Hosts the app's single-activity shell: a toolbar, a navigation host showing HTML pages, and a
 * menu sheet that slides in over a gray overlay. On creation it gets the login and menu view
 * models from one shared factory. It then waits for the menu topics to load, and that load picks
 * the first screen: a URL from the launch intent comes first, then the tracking page, then the
 * first unsecured menu item. New intents reuse the same URL routing. The menuSheetVisible flag is
 * set when the sheet opens and cleared only when its hide animation ends, and the back button
 * checks it before the navigation stack.
 */
package de.alrevik.bsgapp.activities

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController

import de.alrevik.bsgapp.BsgApplication
import de.alrevik.bsgapp.R
import de.alrevik.bsgapp.data.json.menu.MenuTopics
import de.alrevik.bsgapp.fragments.HtmlFragmentDirections
import de.alrevik.bsgapp.helper.OnBackPressed
import de.alrevik.bsgapp.helper.findFirstUnsecureMenuItem
import de.alrevik.bsgapp.helper.hideKeyboard
import de.alrevik.bsgapp.viewmodel.LoginViewModel
import de.alrevik.bsgapp.viewmodel.MenuViewModel
import de.alrevik.bsgapp.viewmodel.RestViewModelFactory

class MainActivity : AbsMainActivity() {
    private val viewModelFactory = RestViewModelFactory
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var menuViewModel: MenuViewModel

    private var searchItem : MenuItem? = null
    /**
     * True from the moment showMenuSheet runs until the hide animation has finished, so
     * onBackPressed closes the sheet instead of leaving the page.
     */
    private var menuSheetVisible = false

    companion object {
        /**
         * Intent extra keys: an EXTRA_URL page is opened directly and takes priority over the
         * EXTRA_SHOWTRACKING boolean.
         */
        const val EXTRA_URL = "EXTRA_URL"
        const val EXTRA_SHOWTRACKING = "EXTRA_SHOWTRACKING"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))

        // Only tablets move the guideline that splits the screen with the menu; on phones the
        // layout value stays as inflated.
        if (resources.getBoolean(R.bool.isTablet)) {
            setMenuBorder(resources.configuration.orientation)
        }

        if ((supportActionBar != null)) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            supportActionBar!!.setHomeButtonEnabled(true)
            val tv = findViewById<TextView>(R.id.toolbarTitle)
            tv.ellipsize = TextUtils.TruncateAt.END
            tv.setLines(1)
        }
        setTitle(R.string.app_name)
        // loginViewModel must be set before the observer below can fire, because every navigation
        // path reads its loginHeader as the cookie parameter.
        loginViewModel  = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
        menuViewModel = ViewModelProviders.of(this, viewModelFactory).get(MenuViewModel::class.java)
        // Each change of the menu topics runs menuLoadObserver again, which navigates once more.
        menuViewModel.menuTopicsLiveData.observe(this, menuLoadObserver)

        // Tapping the gray overlay behind the open sheet closes the sheet.
        findViewById<View>(R.id.grayrectangle).setOnClickListener({
            hideMenuSheet()
        })
    }

    override fun onResume() {
        super.onResume()
        // The flag is set on every resume but cleared only on destroy, so it stays true while the
        // activity is merely paused.
        BsgApplication.isAppRunning = true
    }

    override fun onDestroy() {
        BsgApplication.isAppRunning = false
        super.onDestroy()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (resources.getBoolean(R.bool.isTablet)) {
            setMenuBorder(newConfig.orientation)
        }
    }

    /**
     * Landscape gives a fixed 0.67 split, and portrait gives a computed one; any other value, null
     * included, leaves guidePercent unchanged.
     */
    private fun setMenuBorder(orientation: Int?) {

        val params: ConstraintLayout.LayoutParams =  findViewById<Guideline>(R.id.guideline).layoutParams as ConstraintLayout.LayoutParams
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                params.guidePercent = 0.67f
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                params.guidePercent = calculateMenuBorder()
            }
        }
        // Assigning the params back is what makes the guideline take the new percent.
        findViewById<Guideline>(R.id.guideline).layoutParams = params
    }

    /**
     * Returns the fraction of the short side equal to a third of the long side, whatever the
     * current orientation. For a 1600x2560 display: 2560 / 3 = 853.33, and 853.33 / 1600 ≈ 0.533.
     */
    private fun calculateMenuBorder(): Float {
        val displayMetrics = DisplayMetrics()
        val window = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        window.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val longSide: Int
        val shortSide: Int
        if (width > height) {
            longSide = width
            shortSide = height
        } else {
            longSide = height
            shortSide = width
        }
        val newpercentage : Float = longSide / 3.0f
        return newpercentage / shortSide
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        showNotificationIntent(intent)
    }

    private fun showNotificationIntent(newIntent: Intent?) {
        val url : String? = newIntent?.extras?.getString(EXTRA_URL)
        if ((newIntent != null) && (url != null)) {
            // A URL that needs a login goes to the login fragment, which carries the URL along.
            // Otherwise the page opens at once with the login header as its cookie.
            if (loginViewModel.loginNeeded(url)) {
                //Login-View zeigen und dann Browsersicht
                findNavController(R.id.content_nav_host_fragment).navigate(HtmlFragmentDirections.actionGlobalLoginFragment(url).setIsSearch(false))
            } else {
                findNavController(R.id.content_nav_host_fragment).navigate(HtmlFragmentDirections.actionHtmlFragmentSelf().setParamterHtmlUrl(url).setParameterCookie(loginViewModel.loginHeader))
            }
        }
    }

    /**
     * Ignores loadedItems and reads the view model's current value together with the activity's
     * launch intent instead.
     */
    private val menuLoadObserver: Observer<MenuTopics?> = object : Observer<MenuTopics?> {
        override fun onChanged(loadedItems: MenuTopics?) {
            //show url or datenschutz whereas url has higher priority
            val url : String? = if (intent != null && intent.extras != null) { intent.extras!!.getString(EXTRA_URL) } else { null }
            if (url != null) { showNotificationIntent(intent) } else {
                // Bundle.getBoolean returns false when the key is absent, so tracking is null only
                // when there is no intent or it has no extras.
                val tracking : Boolean? = if (intent != null && intent.extras != null) { intent.extras!!.getBoolean(EXTRA_SHOWTRACKING) } else { null }
                if (tracking != null) {
                    // true opens the privacy fragment at the menu's userTrackingUrl; false opens
                    // the first menu entry that needs no login.
                    if (tracking) {
                        //show tracking
                        findNavController(R.id.content_nav_host_fragment).navigate(HtmlFragmentDirections.actionGlobalPrivacyFragment().setParamterHtmlUrl(menuViewModel.menuTopicsLiveData.value?.links?.userTrackingUrl).setParameterCookie(loginViewModel.loginHeader))
                    } else {
                        //show first non-secure
                        val firstnonsecure = menuViewModel.menuTopicsLiveData.value?.menuItems.findFirstUnsecureMenuItem()
                        var htmlUrl : String? = null
                        // With no unsecured entry it falls back to the first menu item. The !!
                        // throws if menuItems is null, and get(0) throws on an empty list.
                        if (firstnonsecure == null) {
                            htmlUrl =  menuViewModel.menuTopicsLiveData.value?.menuItems?.get(0)!!.url //take first item in list (either first subtopic of topic or topic itself)
                            findNavController(R.id.content_nav_host_fragment).navigate(HtmlFragmentDirections.actionHtmlFragmentSelf().setParamterHtmlUrl(htmlUrl).setParameterCookie(loginViewModel.loginHeader))
                        } else {
                            htmlUrl = firstnonsecure.url
                            findNavController(R.id.content_nav_host_fragment).navigate(HtmlFragmentDirections.actionHtmlFragmentSelf().setParamterHtmlUrl(htmlUrl).setParameterCookie(loginViewModel.loginHeader))
                        }
                    }
                } else {
                    //null cannot be converted to non-null type nullpointerexception
                    throw KotlinNullPointerException()
                }
            }
        }
    }

    /**
     * Hides the keyboard, fades in the overlay, then slides the sheet in: from the right on
     * tablets, from the top on phones. The visible flag is set at once, before the animation runs.
     */
    fun showMenuSheet() {
        hideKeyboard()
        findViewById<View>(R.id.grayrectangle).visibility = View.VISIBLE
        findViewById<View>(R.id.grayrectangle).startAnimation(AnimationUtils.loadAnimation(applicationContext, android.R.anim.fade_in))
        menuSheetVisible = true
        findViewById<FrameLayout>(R.id.frameMenuSheet).visibility =  View.VISIBLE
        val top: Animation = if (resources.getBoolean(R.bool.isTablet)) {
                AnimationUtils.loadAnimation(this, R.anim.transition_rightin30)
            } else {
                AnimationUtils.loadAnimation(this, R.anim.transitiontopdown)
            }
        findViewById<FrameLayout>(R.id.frameMenuSheet).startAnimation(top)
    }

    fun hideMenuSheet() {
        // The guard makes the call a no-op when the sheet is already hidden, so onPause and
        // overlay taps can call it freely.
        if (findViewById<FrameLayout>(R.id.frameMenuSheet).getVisibility() == View.VISIBLE) {
            hideKeyboard()
            //a) bodenanimation
            val rectOut = AnimationUtils.loadAnimation(applicationContext, android.R.anim.fade_out)
            findViewById<View>(R.id.grayrectangle).startAnimation(rectOut)
            rectOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                // The overlay is removed only after its fade-out, so it stays on screen until the
                // animation ends.
                override fun onAnimationEnd(animation: Animation) {
                    findViewById<View>(R.id.grayrectangle).visibility = View.GONE
                }
            })

            //b) menuanimation
            val menuOut: Animation = if (resources.getBoolean(R.bool.isTablet)) {
                    AnimationUtils.loadAnimation(this, R.anim.transition_rightout30)
                } else {
                    AnimationUtils.loadAnimation(this, R.anim.transitiondowntop)
                }
            menuOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                // The sheet stays VISIBLE until this fires, so a further call during the animation
                // passes the guard again and restarts both animations.
                override fun onAnimationEnd(animation: Animation) {
                    findViewById<FrameLayout>(R.id.frameMenuSheet).visibility = View.GONE
                    menuSheetVisible = false
                }
            })
            findViewById<FrameLayout>(R.id.frameMenuSheet).startAnimation(menuOut)
        }
    }

    /**
     * Back handling goes in this order: an open sheet is closed first, then the HTML fragment may
     * handle the press itself, and only then does default back navigation run.
     */
    override fun onBackPressed() {
        if (menuSheetVisible) {
            hideMenuSheet()
        } else {
            if (findNavController(R.id.content_nav_host_fragment).currentDestination?.id == R.id.htmlFragment) {
                // Takes the first child fragment of the navigation host as the page currently
                // shown.
                val fragmentToShow = supportFragmentManager.findFragmentById(R.id.content_nav_host_fragment)?.childFragmentManager?.fragments?.get(0)
                // A true result means the fragment handled the press; false falls through to the
                // default back behaviour.
                if (!(fragmentToShow as? OnBackPressed)?.onBackPressed()!!) {
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Inflates the toolbar menu; returning true makes it visible.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {  menuInflater.inflate(R.menu.menu, menu); return true }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The main menu item opens the sheet, and the home button acts as back. In both cases the
        // call still goes to super, and its result is returned.
        when (item.itemId) {
            R.id.mainMenu -> {
                showMenuSheet()
            }
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun showHtmlContentUrl(url: String) {
        // With the sheet open, this first starts closing it. With the sheet closed, it pops or
        // hands back the current page before the new one is pushed.
        onBackPressed()
        // Opens the HTML page under the app name as its title, with the login header as its
        // cookie.
        findNavController(R.id.content_nav_host_fragment).navigate(HtmlFragmentDirections.actionGlobalHtmlFragment().setParamterHtmlUrl(url).
                setParameterTitle(getString(R.string.app_name)).setParameterCookie(loginViewModel.loginHeader))
    }

    override fun onPause() {
        super.onPause()
        // Starts closing the sheet whenever the activity pauses; when the sheet is already hidden
        // this has no effect.
        hideMenuSheet()
    }

}
