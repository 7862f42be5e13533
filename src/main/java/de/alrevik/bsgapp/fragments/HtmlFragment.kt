/*
 * Shows web content in a WebView, either a URL or inline HTML taken from navigation arguments, and
 * routes taps on links to mail, dial, social, download, login or external-browser handling.
 * Loading runs through setHtmlUrl, and HtmltextWebViewClient reacts to each finished page and to
 * each error. The client and the error handling share the progress overlay, the clearHistory flag
 * and the relogin flag. An unauthorized response from the API host starts a silent login through
 * LoginViewModel, and loginErrorObserver then either reloads the page with fresh cookies or sends
 * the user to the login screen. Page JavaScript calls back into the fragment through the "bsgapp"
 * interface for printing, login redirects and notification prompts.
 */
package de.alrevik.bsgapp.fragments

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.print.PrintAttributes
import android.print.PrintManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.alrevik.bsgapp.BsgApplication
import de.alrevik.bsgapp.BuildConfig
import de.alrevik.bsgapp.R
import de.alrevik.bsgapp.UTF8
import de.alrevik.bsgapp.data.json.menu.Links
import de.alrevik.bsgapp.data.json.menu.MenuTopics
import de.alrevik.bsgapp.error.ErrorCodes
import de.alrevik.bsgapp.helper.OnBackPressed
import de.alrevik.bsgapp.helper.isOnline
import de.alrevik.bsgapp.persistence.PreferencesHelper
import de.alrevik.bsgapp.secure.PasswordStorageHelper
import de.alrevik.bsgapp.view.webview.clients.BSGWebChromeClient
import de.alrevik.bsgapp.viewmodel.LoginViewModel
import de.alrevik.bsgapp.viewmodel.MenuViewModel
import de.alrevik.bsgapp.viewmodel.RestViewModelFactory
import de.belvonia.mobile.android.initcommon.view.webview.clients.VideoWebChromeClient

import kotlinx.android.synthetic.main.fragment_html.*
import kotlinx.android.synthetic.main.fragment_html.view.*

import java.io.File
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Also serves as the swipe-to-refresh listener and as the back-press handler for the hosting
 * activity.
 */
class HtmlFragment : Fragment(),
    SwipeRefreshLayout.OnRefreshListener,
    OnBackPressed {
    private val args: HtmlFragmentArgs by navArgs()

    /**
     * Set on each setHtmlUrl call and read once in onPageFinished, which clears the WebView
     * history and resets it to false, so the loaded page becomes the first history entry.
     */
    private var clearHistory: Boolean = false
    private var mDownloadManager: DownloadManager? = null
    /**
     * Holds the id returned by the last enqueue; the completion receiver looks up downloads by the
     * id carried in the broadcast instead.
     */
    private var mDownloadId: Long = 0
    /**
     * Stores a download link while storage permission is being requested, so
     * onRequestPermissionsResult can start that download once permission is granted.
     */
    private var mDownloadUri: Uri? = null

    private var mLongAnimationDuration: Int = 0
    private lateinit var mActionBar: ActionBar

    private lateinit var videoWebChromeClient: VideoWebChromeClient

    /**
     * True only while a silent re-login started by handleHttpError is pending; it keeps a second
     * 401 or 403 from starting another login, and loginErrorObserver clears it.
     */
    private var relogin: Boolean = false
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var menuViewModel: MenuViewModel
    private lateinit var searchItem: MenuItem

    /**
     * Filled by menuLoadObserver; the search listener needs searchUrl from it, so a search
     * submitted before the menu topics arrive has no URL to post to.
     */
    private var links: Links? = null

    private val viewModelFactory = RestViewModelFactory


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // Registered against the activity for the fragment's whole lifetime and unregistered in
        // onDestroy, so both calls must stay paired.
        activity?.registerReceiver(
            onDownloadComplete,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
        mDownloadManager = activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_html, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        afterViews()
        // onPageFinished and onBackPressed read this lateinit field; it is assigned right after
        // afterViews, and those callbacks only run after this method has returned.
        mActionBar = (activity as AppCompatActivity).supportActionBar!!
    }


    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)

        menu?.let {
            searchItem = it.findItem(R.id.search)
            // The navigation arguments decide which toolbar items this page shows; the search view
            // posts its query through onSubmitSearchQuery.
            searchItem.isVisible = args.isSearch
            val searchView = searchItem.actionView as SearchView
            searchView.setOnQueryTextListener(onSubmitSearchQuery)
            searchView.queryHint = getString(R.string.toolbar_search)

            val mainMenuItem = it.findItem(R.id.mainMenu)
            mainMenuItem.isVisible = args.showMenu
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Matches the registration in onCreate; leaving the receiver registered after the fragment
        // is gone would leak it.
        onDownloadComplete?.let {
            activity?.unregisterReceiver(it)
        }

    }

    /**
     * Handles every download-complete broadcast it receives: it queries DownloadManager for that
     * id, shows a success toast on STATUS_SUCCESSFUL and otherwise shows a failure toast and
     * removes the entry.
     */
    private val onDownloadComplete = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
                val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                val query = DownloadManager.Query()
                query.setFilterById(downloadId)
                val cursor = mDownloadManager?.query(query)
                // moveToFirst is false when no row matches the id, and in that case no toast is
                // shown.
                if (cursor?.moveToFirst()!!) {

                    val status: Int = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    if (DownloadManager.STATUS_SUCCESSFUL == status) {

                        Toast.makeText(context, R.string.download_ended, Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(context, R.string.download_failed, Toast.LENGTH_LONG).show()

                        // Removing the failed entry clears it from the download list and deletes
                        // any partial file.
                        mDownloadManager?.remove(downloadId)
                    }
                }
                cursor.close()
            }
        }
    }

    fun afterViews() {

        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG)

        // A throwaway WebView supplies the platform's default user agent, and " bsgapp" is
        // appended to it so the server can tell requests from the app apart from ordinary browser
        // traffic.
        val userAgentString = WebView(activity!!).getSettings().getUserAgentString()

        html_text.getSettings().setUserAgentString(userAgentString + " bsgapp")

        mLongAnimationDuration = resources.getInteger(android.R.integer.config_longAnimTime)

        progressbar.visibility = View.VISIBLE
        progressBackground.visibility = View.VISIBLE
        html_text.visibility = View.VISIBLE
        html_text.settings.setDomStorageEnabled(true)

        // Navigation arguments can carry the literal text "null", so both a real null and that
        // string count as absent here and in the URL and content checks below.
        if (args.parameterTitle != null && args.parameterTitle != "null") {
            activity?.setTitle(args.parameterTitle)
        }

        setListeners()

        // Both view models come from the shared factory and are scoped to this fragment.
        menuViewModel = ViewModelProviders.of(this, viewModelFactory).get(MenuViewModel::class.java)

        menuViewModel.menuTopicsLiveData.observe(this, menuLoadObserver)
        loginViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
        // Seeding LOGGED_OUT before observing means the observer's first delivery takes the
        // non-error branch, which does nothing while relogin is false.
        loginViewModel.errorResponseLiveData.value = ErrorCodes.LOGGED_OUT.toString()
        loginViewModel.errorResponseLiveData.observe(this, loginErrorObserver)

        // When browser navigation buttons are not wanted, the whole back/forward panel is hidden.
        if (!args.parameterShowBrowserNaviButtons) {
            val buttonPanel = this.view?.findViewById<View>(R.id.buttonPanel) as RelativeLayout
            buttonPanel.visibility = View.GONE
        }

        // A URL takes precedence over inline HTML; when both are absent nothing is loaded.
        if (args.paramterHtmlUrl != null && args.paramterHtmlUrl != "null") {


            // The cookie is set before the first load so that the initial request already carries
            // it.
            setCookie(args.paramterHtmlUrl, args.parameterCookie)

            setHtmlUrl(args.paramterHtmlUrl, null)

        } else if (args.paramteterHtmlContent != null && args.paramteterHtmlContent != "null") {

            setHtmlContent(args.paramteterHtmlContent!!)
        }


        html_text.setBackgroundColor(0)
        html_text.settings.javaScriptEnabled = true
        html_text.settings.allowContentAccess = true
        html_text.settings.setSupportMultipleWindows(true)

        // Exposes JavaScriptInterface to page scripts as window.bsgapp; injectJSClickEventForPrint
        // depends on this name.
        html_text.addJavascriptInterface(JavaScriptInterface(), "bsgapp")


        //Disabling buttons at the start
        browserBackLayout.isEnabled = false
        // Both buttons start disabled, and setBrowserNavBtnStatus enables them once the WebView
        // has history to move through.
        browserForwardLayout.isEnabled = false

        swipeContainer.setOnRefreshListener(this)

        // The chrome client is attached to the activity's container view so it can show content
        // outside this fragment's layout.
        videoWebChromeClient = BSGWebChromeClient(
            activity as AppCompatActivity,
            (activity as AppCompatActivity).findViewById<ViewGroup>(R.id.container),
            html_text,
            null
        )
        html_text.setWebChromeClient(videoWebChromeClient)
    }


    /**
     * Loads with clearHistory set, so the new page replaces any earlier history.
     */
    fun setHtmlUrl(url: String?, post: String?) {
        setHtmlUrl(url, true, post)
    }


    /**
     * Shows the progress overlay, which onPageFinished hides again, and then either GETs the URL
     * with the app's Authorization header or POSTs the given form body without that header.
     */
    fun setHtmlUrl(url: String?, _clearHistory: Boolean, post: String?) {
        progressbar.visibility = View.VISIBLE
        progressBackground.visibility = View.VISIBLE
        clearHistory = _clearHistory

        // Null or empty URLs are ignored, but the progress overlay has already been shown.
        if (url != null && url != "") {
            val header = mapOf("Authorization" to "bsg-bsgapp-1.0 os=android, key=YOUR_API_KEY")
            // Both https and file URLs load unchanged; any other URL has its first four characters
            // replaced with https before a GET.
            if (url.startsWith("https") || url.startsWith("file")) {
                if (post == null) {
                    html_text.loadUrl(url, header)
                } else {
                    html_text.postUrl(url, post.toByteArray(StandardCharsets.UTF_8))
                }
            } else {
                if (post == null) {
                    html_text.loadUrl("https" + url.substring(4), header)
                } else {
                    html_text.postUrl(url, post.toByteArray(StandardCharsets.UTF_8))
                }
            }
        }
    }

    /**
     * Uses the app's asset folder as the base URL, so relative paths in the markup resolve against
     * bundled assets.
     */
    protected fun setHtmlContent(htmlContent: String) {
        html_text.loadDataWithBaseURL(
            "file:///android_asset/", htmlContent,
            "text/html", "UTF-8", ""
        )
    }

    fun setListeners() {
        html_text.setWebViewClient(HtmltextWebViewClient())
        browserBackLayout.setOnClickListener(browserNavigationClick)
        browserForwardLayout.setOnClickListener(browserNavigationClick)
    }

    /**
     * Handles both the buttons and their surrounding layouts by id; setBrowserNavBtnStatus runs
     * again in onPageFinished once the new page has loaded.
     */
    private val browserNavigationClick: (View) -> Unit = { view ->
        progressbar.visibility = View.VISIBLE
        progressBackground.visibility = View.VISIBLE

        when (view.id) {
            R.id.browserBack, R.id.browserBackLayout ->
                html_text.goBack()
            R.id.browserForward, R.id.browserForwardLayout ->
                html_text.goForward()
        }
        setBrowserNavBtnStatus()
    }


    /**
     * Enqueues a system download into the public Downloads directory, in a subfolder named after
     * the app, over Wi-Fi or mobile data but not while roaming. The notification stays visible
     * after completion, and the broadcast receiver reports the result.
     */
    private fun downloadLinkData(uri: Uri?, filename: String?) {
        var request = DownloadManager.Request(uri)
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
        request.setAllowedOverRoaming(false)
        request.setTitle(getString(R.string.app_name) + " " + getString(R.string.download_title))
        request.setDescription(filename)
        request.setVisibleInDownloadsUi(true)
        // For example, a link ending in report.pdf is saved as Downloads/<app name>/report.pdf,
        // because callers pass the link's last path segment as the filename.
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS,
            getString(R.string.app_name) + File.separator + filename
        )

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // enqueue returns the new download id.
        mDownloadId = mDownloadManager?.enqueue(request)!!
    }


    /**
     * Completes the flow begun in haveStoragePermission: if write permission is granted, the
     * pending mDownloadUri is downloaded and then cleared. The check uses the first requested
     * permission, not the request code.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mDownloadUri != null) {
                    downloadLinkData(mDownloadUri, mDownloadUri!!.lastPathSegment)
                    mDownloadUri = null
                }
            }
        }
    }

    /**
     * Both getters return null when the fragment currently has no view.
     */
    fun getPageTitle(): String? {
        return if (this.view?.html_text != null) {
            this.view?.html_text?.title
        } else null
    }

    fun getPageUrl(): String? {
        return if (this.view?.html_text != null) {
            this.view?.html_text?.url
        } else null
    }

    /**
     * Syncs the back/forward buttons with the WebView history; it does nothing while the view is
     * absent.
     */
    private fun setBrowserNavBtnStatus() {
        if (this.view?.html_text != null) {
            browserBackLayout.isEnabled = this.view?.html_text?.canGoBack()!!
            browserForwardLayout.isEnabled = this.view?.html_text?.canGoForward()!!
        }
    }

    /**
     * Returns true when the WebView could step back itself. Otherwise it clears the history and
     * cache, hides the up arrow, and returns false so this fragment does not consume the back
     * press.
     */
    override fun onBackPressed(): Boolean {

        val canGoBack = html_text.canGoBack()
        if (canGoBack) {
            progressbar.visibility = View.VISIBLE
            progressBackground.visibility = View.VISIBLE
            html_text.goBack()
            return true
        }
        // Clearing here means that if the fragment's WebView is shown again, it starts without
        // stale history or cached pages.
        html_text.clearHistory()
        html_text.clearCache(true)
        mActionBar.setDisplayHomeAsUpEnabled(false)
        return false;
    }

    /**
     * The refresh spinner is stopped in onPageFinished after a reload; with no page URL there is
     * nothing to reload, so it is stopped right away.
     */
    override fun onRefresh() {
        if (this.view?.html_text?.url != null) {
            html_text.reload()
        } else {
            swipeContainer.isRefreshing = false
        }
    }

    /**
     * Logs in again with the stored username and the saved password decoded as UTF-8, and returns
     * false only when the username is null. The result arrives asynchronously through
     * loginViewModel.errorResponseLiveData.
     */
    private fun loginUser(username: String?): Boolean {
        username?.let {
            val passwordStorageHelper = PasswordStorageHelper(context)
            val savedPassword: ByteArray? = passwordStorageHelper.getData(PreferencesHelper.PREF_PASSWORD)
            loginViewModel.hitLoginApi(username, String(savedPassword!!, UTF8))

            return true
        }
        return false
    }

    /**
     * Enables first- and third-party cookies for this WebView, removes every existing cookie, then
     * stores the given cookie string for the URL when one was passed.
     */
    private fun setCookie(url: String?, cookie: String?) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(html_text, true)

        // Removal is asynchronous and its completion callback is ignored.
        CookieManager.getInstance().removeAllCookies { }

        if (cookie != null && cookie != "null") {

            CookieManager.getInstance().setCookie(url, cookie)
        }


    }

    /**
     * Drives page-level behaviour: progress and error states after each load, interception of link
     * taps, and forwarding of load errors to handleHttpError.
     */
    protected inner class HtmltextWebViewClient : WebViewClient() {

        /**
         * Any certificate problem cancels the load instead of proceeding.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        //Refuse pages with ssl problems
            handler.cancel();
        }

        /**
         * Returns early when the fragment is detached or the view is gone, because everything
         * below touches views and the action bar.
         */
        override fun onPageFinished(view: WebView, url: String) {
            if (!isAdded || html_text == null)
                return

            super.onPageFinished(view, url)


            // When offline and the finished page is on the API host, the page is hidden and a
            // reload button and dialog are shown; the reload button listener restarts the load.
            if (!isOnline(context!!)) {
                if (Uri.parse(url).host!!.equals(Uri.parse(BuildConfig.API_URL).host!!, ignoreCase = true)) {
                    if (!isOnline(context!!)) {
                        if (context != null) {
                            val errorMessage = getString(R.string.error_network_nointernet)

                            html_text.alpha = 0.0F
                            releadButtonLayout.visibility = View.VISIBLE
                            AlertDialog.Builder(context!!)
                                .setMessage(errorMessage)
                                .setPositiveButton(R.string.ok) { dialog, id ->

                                }
                                .create()
                                .show()
                            reloadButton.setOnClickListener(reloadPageListener)
                        }
                    }
                }
            } else {
                // Restores the page's visibility after an earlier error path set its alpha to 0.
                if (html_text.alpha != 1.0f) {
                    html_text.alpha = 1.0F
                    progressbar.visibility = View.GONE
                    progressBackground.visibility = View.GONE
                }
            }

            swipeContainer.isRefreshing = false

            // Clears history only after the page has finished loading, so the new page stays as
            // the single entry.
            if(clearHistory) {
                html_text.clearHistory()
                clearHistory = false
            }

            // The up arrow appears when the WebView has history or when the arguments ask for back
            // on the first page.
            if(!html_text.canGoBack() && !args.hasBackOnFirstPage) {
                mActionBar.setDisplayHomeAsUpEnabled(false)
            } else {
                mActionBar.setDisplayHomeAsUpEnabled(true)
            }

            if (isAdded) {
                progressbar.visibility = View.GONE
                progressBackground.visibility = View.GONE
                html_text.visibility = View.VISIBLE
                setBrowserNavBtnStatus()
            }

            // Runs after every finished page, so each newly loaded document gets its print hook
            // again.
            injectJSClickEventForPrint()
        }


        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val uri: Uri = Uri.parse(url)
            return processUrlOverloading(uri)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            return processUrlOverloading(request.url)
        }

        /**
         * Decides for each link whether the app handles it (true) or the WebView loads it itself
         * (false). Branches are tried in order, and the first whose condition matches decides the
         * result.
         */
        private fun processUrlOverloading(uri: Uri): Boolean {
            // Mail links open the default mail app; if none can handle them, the method falls
            // through to false and the WebView gets the link.
            if (uri.normalizeScheme().scheme == "mailto") {
                val mailIntent = Intent(Intent.ACTION_SENDTO)
                mailIntent.data = uri
                if (mailIntent.resolveActivity(activity?.packageManager!!) != null) {
                    startActivity(mailIntent)
                    return true
                }
            } else if (uri.normalizeScheme().scheme == "tel") {
                // Dial links are always consumed: the dialer opens when the device has telephony
                // and an app that handles ACTION_DIAL, and a toast appears otherwise.
                if (isTelephonyEnabled()) {
                    val invokeIntent = Intent(Intent.ACTION_DIAL, uri)
                    invokeIntent.data = uri
                    val packageManager = context?.packageManager
                    val list = packageManager?.queryIntentActivities(
                        invokeIntent,
                        PackageManager.MATCH_DEFAULT_ONLY
                    )
                    val size = list?.size
                    if (size!! > 0) {
                        startActivity(invokeIntent)
                    } else {
                        Toast.makeText(context, R.string.intent_no_app_installed, Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {
                    Toast.makeText(context, R.string.intent_no_app_installed, Toast.LENGTH_SHORT)
                        .show()
                }
                return true
            } else if (uri.authority.orEmpty().contains("facebook.com")) {
                // Links whose authority contains facebook.com or twitter.com are always consumed
                // and handed to the matching app helper.
                openInFacebook(uri)
                return true
            } else if (uri.authority.orEmpty().contains("twitter.com")) {
                openInTwitter(uri)
                return true
            } else if (uri.isHierarchical && uri.getQueryParameter("download") != null
                && uri.getQueryParameter("download") == "1"
            ) {
                // A query parameter download=1, for example ?download=1, opens the link in an
                // external viewer when one exists.
                val openIntent = Intent(Intent.ACTION_VIEW)
                openIntent.data = Uri.parse(uri.toString())
                if (openIntent.resolveActivity(activity?.packageManager!!) != null) {
                    startActivity(openIntent)
                    return true
                }

            } else if ((uri.authority.orEmpty().contains("video") && !uri.authority.orEmpty().contains("videoa"))
                || uri.toString().endsWith(".pdf")
            ) {
                // An authority containing "video" but not "videoa", or a URL ending in .pdf, opens
                // externally; "videoa" is excluded so that such links reach the download branch
                // below.
                val openIntent = Intent(Intent.ACTION_VIEW)
                openIntent.data = Uri.parse(uri.toString())
                if (openIntent.resolveActivity(activity?.packageManager!!) != null) {
                    startActivity(openIntent)
                    return true
                }
            } else if (uri.authority.orEmpty().contains("videoa")) {
                // The link is kept in mDownloadUri first, so that it can still be downloaded after
                // a permission prompt; while permission is pending the method returns false.
                mDownloadUri = uri
                if (haveStoragePermission()) {
                    downloadLinkData(mDownloadUri, mDownloadUri!!.lastPathSegment)
                    return true
                }
            } else if (uri.toString().contains("/login/anmelden", ignoreCase = true)) {
                // Login-page links navigate to the native login screen, and the method returns
                // false in both branches.
                activity?.let { activity ->
                    val navController = activity.findNavController(R.id.content_nav_host_fragment)

                    navController?.let { nav ->
                        nav.navigate(
                            HtmlFragmentDirections.actionHtmlFragmentToLoginFragment(
                                null
                            )
                        )
                        return false
                    }
                }
               return false
            } else if (uri.host.equals(Uri.parse(BuildConfig.API_URL).host!!, ignoreCase = true) || uri.host.equals(
                    Uri.parse(
                        args.paramterHtmlUrl.orEmpty()
                    ).host.orEmpty(),
                    ignoreCase = true
                )
            ) {
                // Links on the API host, or on the host of the starting URL, stay inside the
                // WebView; when browser buttons are hidden, http and https links also show the
                // progress overlay first.
                if (!args.parameterShowBrowserNaviButtons) {
                    if ((uri.normalizeScheme().scheme == "http") || (uri.normalizeScheme().scheme == "https")) {
                        progressbar.visibility = View.VISIBLE
                        progressBackground.visibility = View.VISIBLE
                    } else {
                        return false
                    }
                } else {
                    return false
                }
            } else {
                // Any other host opens in an external app when one resolves; otherwise the WebView
                // loads it.
                val openIntent = Intent(Intent.ACTION_VIEW)
                openIntent.data = Uri.parse(uri.toString())
                if (openIntent.resolveActivity(activity?.packageManager!!) != null) {
                    startActivity(openIntent)
                    return true
                }
            }
            return false
        }

        /**
         * Targets the last resolved activity whose package starts with com.twitter; if no package
         * matches, the intent goes out unpinned and the system picks the handler.
         */
        protected fun openInTwitter(uri: Uri) {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            var twitterPackagename: String
            val pm = activity?.packageManager
            val list = pm!!.queryIntentActivities(intent, 0)
            for (resInfo in list) {
                twitterPackagename = resInfo.activityInfo.packageName
                if (twitterPackagename.toLowerCase().startsWith("com.twitter")) {
                    intent.setPackage(resInfo.activityInfo.packageName)
                }
            }
            activity?.startActivity(intent)
        }


        protected fun openInFacebook(uri: Uri) {
            try {
                val packageInfo = activity?.packageManager?.getPackageInfo("com.facebook.katana", 0)
                if (packageInfo!!.versionCode >= 3002850) {
                    val urlFb = Uri.parse("fb://facewebmodal/f?href=" + uri)
                    startActivity(Intent(Intent.ACTION_VIEW, urlFb))
                } else {
                    // open the Facebook app using the old method (fb://page/)
                    val urlFb = "fb://page/" + uri
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlFb)))
                }
            } catch (exception: Exception) {
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }


        /**
         * The older callback only logs; it takes no further action for any URL.
         */
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            Log.e("WEBVIEW_HTTPERR", "Android 5.0")
            if (failingUrl?.contains("VisitorIdentification") == true || failingUrl == null
                || failingUrl.contains("VIChecker")
            ) {
                return
            }
        }

        /**
         * On Android M and newer, network-level failures go to handleHttpError with the WebView
         * error code instead of an HTTP status.
         */
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                handleHttpError(request?.url, error?.errorCode)
            }
        }

        /**
         * HTTP status errors are logged and go through the same handling as network errors.
         */
        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            Log.e(
                "WEBVIEW_HTTPERR",
                errorResponse?.statusCode.toString() + " : " + errorResponse?.reasonPhrase
            )
            handleHttpError(request?.url, errorResponse?.statusCode)
        }
    }

    /**
     * Keeps the menu's links for the search listener.
     */
    private val menuLoadObserver = Observer<MenuTopics> {
        links = it.links
    }

    /**
     * Reacts to the outcome of a login: any status other than LOGIN_OK or LOGGED_OUT counts as a
     * failure, which leaves the page and opens the login screen with the current URL.
     */
    private val loginErrorObserver = Observer<String> { loginStatus ->
        if (loginStatus != ErrorCodes.LOGIN_OK && loginStatus != ErrorCodes.LOGGED_OUT.toString()) {
            relogin = false
            // Steps back in the WebView, or clears its history, before navigating away.
            onBackPressed()
            activity?.let { activity ->
                val navController = activity.findNavController(R.id.content_nav_host_fragment)
                navController?.let { nav ->
                    nav.navigate(
                        HtmlFragmentDirections.actionGlobalLoginFragment(
                            this.view?.html_text!!.url
                        )
                    )
                }
            }
        } else {
            // On success after a silent re-login, the new login header is stored as the cookie and
            // the current URL is loaded again.
            if (relogin) {
                relogin = false

                progressbar.visibility = View.VISIBLE
                progressBackground.visibility = View.VISIBLE
                setCookie(args.paramterHtmlUrl, loginViewModel.loginHeader)
                this.view?.html_text?.loadUrl(this.view?.html_text!!.url!!)
            }
        }
    }

    /**
     * Submitting a search POSTs the encoded query to the menu's search URL and keeps the history,
     * so the user can go back to the page they searched from.
     */
    private val onSubmitSearchQuery = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            // For example, the query "a b" is encoded as "a+b", and the posted body becomes
            // "searchSubmit=a+b".
            val encodedQuery = URLEncoder.encode(query, "utf-8")
            val url = links?.searchUrl!!
            setHtmlUrl(url, false, "searchSubmit=$encodedQuery")
            searchItem.collapseActionView()
            return true
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            return false
        }
    }

    /**
     * Blanks the current document before reloading, so the failed page's content is not visible
     * while the reload runs.
     */
    private val reloadPageListener: (View) -> Unit = {
        html_text.loadUrl("javascript:document.open();document.close();")
        progressbar.visibility = View.VISIBLE
        progressBackground.visibility = View.VISIBLE
        releadButtonLayout.visibility = View.GONE
        html_text.reload()

    }

    /**
     * Returns true when write access is already granted or when the device runs below Android M.
     * Otherwise it starts a permission request and returns false, and onRequestPermissionsResult
     * then finishes the pending download.
     */
    fun haveStoragePermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permission = activity?.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permission == PackageManager.PERMISSION_GRANTED) {
                return true

            } else {
                val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                requestPermissions(
                    perms,
                    1
                )
                return false
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true
        }
    }

    /**
     * Ignores the VisitorIdentification and VIChecker URLs and acts only on errors from the API
     * host: 401 and 403 trigger a login, and every other code hides the page behind an error
     * dialog. UI work is posted to the UI thread.
     */
    fun handleHttpError(url: Uri?, statusCode: Int?) {
        // The not-null assertion throws when the request URL is null.
        if (!url?.toString()!!.contains("VisitorIdentification")
            && !url.toString().contains("VIChecker")
        ) {
            activity?.runOnUiThread {
                progressbar.visibility = View.VISIBLE
                progressBackground.visibility = View.VISIBLE
            }
            if (url?.host.toString().equals(Uri.parse(BuildConfig.API_URL).host!!, ignoreCase = true)) {
                if (statusCode == ERR_UNAUTHORIZED || statusCode == ERR_FORBIDDEN) {
                    // With no stored username there is nothing to log in with, so the user goes
                    // straight to the login screen.
                    if (BsgApplication.pref?.username == null) {
                        relogin = false
                        activity?.let { activity ->
                            val navController =
                                activity.findNavController(R.id.content_nav_host_fragment)
                            navController?.let { nav ->
                                nav.navigate(
                                    HtmlFragmentDirections.actionGlobalLoginFragment(
                                        this.view?.html_text!!.url
                                    )
                                )
                            }
                        }
                    } else {
                        // Only the first unauthorized response starts a login; later ones are
                        // ignored until loginErrorObserver clears relogin.
                        if (!relogin) {
                            relogin = true
                            loginUser(BsgApplication.pref?.username)
                        }
                    }
                } else {
                    activity?.runOnUiThread {
                        // Picks the message by error code: ERR_INTERNET_DISCONNECTED gives the
                        // no-internet text, ERR_NAME_NOT_RESOLVED gives server-not-reachable, and
                        // anything else, including null, gives the generic server error.
                        val errorMessage = when {
                            (statusCode != null && statusCode == ERR_INTERNET_DISCONNECTED) -> getString(
                                R.string.error_network_nointernet
                            )
                            (statusCode != null && statusCode == ERR_NAME_NOT_RESOLVED) -> getString(
                                R.string.error_server_not_reachable
                            )
                            else -> getString(R.string.error_servererror)
                        }
                        relogin = false

                        // The page stays hidden until a later online page load restores its alpha
                        // in onPageFinished.
                        html_text.alpha = 0.0F
                        releadButtonLayout.visibility = View.VISIBLE

                        AlertDialog.Builder(context!!)
                            .setMessage(errorMessage)
                            .setPositiveButton(R.string.ok) { dialog, id ->
                            }
                            .create()
                            .show()
                        reloadButton.setOnClickListener(reloadPageListener)
                    }
                }
            }
        }
    }

    /**
     * Replaces the page's window.print with a call to the bsgapp interface, so the page's print
     * buttons start a platform print job.
     */
    fun injectJSClickEventForPrint() {
        val javascript =

            "javascript:(function(){" +
                "  window.print = " +
                "function(){bsgapp.print()}" +
                "" +
                "})()"

        html_text.loadUrl(javascript)
    }

    /**
     * Prints whatever the WebView currently shows, named after the app, with default print
     * attributes.
     */
    protected fun createWebPrintJob(webView: WebView) {
        val printManager = activity?.getSystemService(Context.PRINT_SERVICE) as PrintManager
        val printAdapter = webView.createPrintDocumentAdapter()
        printManager.print(
            getString(R.string.app_name) + " Document",
            printAdapter,
            PrintAttributes.Builder().build()
        )
    }


    /**
     * Telephony counts as available when the phone type is anything other than PHONE_TYPE_NONE.
     */
    private fun isTelephonyEnabled(): Boolean {
        val telephonyManager = (activity?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        return telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE
    }


    /**
     * Methods marked with JavascriptInterface are called from page scripts on a WebView background
     * thread, which is why each one that touches views or navigation posts its work with
     * runOnUiThread.
     */
    inner class JavaScriptInterface {
        val fragment: HtmlFragment get() = this@HtmlFragment

        @JavascriptInterface
        fun print() {
            activity?.runOnUiThread {
                createWebPrintJob(html_text)
            }
        }

        @JavascriptInterface
        fun androidAlert(message: String) {
        }

        /**
         * Lets the page hand control to the native login screen, passing the current URL.
         */
        @JavascriptInterface
        fun notAuthenticated() {
            activity?.runOnUiThread {
                findNavController().navigate(
                    HtmlFragmentDirections.actionGlobalLoginFragment(html_text.url)
                )
            }
        }

        /**
         * Marks the first launch as done, then opens a new HtmlFragment on the first menu item's
         * URL; this requires the menu topics to have loaded already.
         */
        @JavascriptInterface
        fun trackingValueHasSet() {
            BsgApplication.pref?.firstLaunch = false
            activity?.runOnUiThread {
                findNavController().navigate(
                    HtmlFragmentDirections
                        .actionGlobalHtmlFragment()
                        .setParamterHtmlUrl(menuViewModel.menuTopicsLiveData.value!!.menuItems!![0].url)
                )
            }

        }

        /**
         * Shows a dialog only when notifications are disabled for the app, offering to open the
         * app's system settings page where the user can enable them.
         */
        @JavascriptInterface
        fun activatePush() {
            activity?.runOnUiThread {
                if (!NotificationManagerCompat.from(context!!).areNotificationsEnabled()) {

                    AlertDialog.Builder(context!!).apply {
                        setTitle(R.string.push_dialog_title)
                        setMessage(R.string.push_dialog_message)
                        setNegativeButton(R.string.push_dialog_ignore) { dialog, _ ->
                            dialog.dismiss()
                        }
                        setNeutralButton(R.string.push_dialog_settings) { _, _ ->
                            // open the app's system settings so notifications can be enabled
                            startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", context.packageName, null)
                                )
                            )
                        }
                    }.create().show()
                }
            }
        }
    }

    override fun onPause() {

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

    }


    /**
     * Error codes compared against both WebView error codes and HTTP status codes in
     * handleHttpError.
     */
    companion object {

        const val ERR_INTERNET_DISCONNECTED = -2
        const val ERR_CONNECTION_ABORTED = -6
        const val ERR_UNAUTHORIZED = 401
        const val ERR_FORBIDDEN = 403
        const val ERR_NAME_NOT_RESOLVED = 404
    }
}
