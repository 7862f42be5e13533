/*
 * Tests the web page screen on a DeviceWebView shadow: loading with header, cookie and title; the
 * back and forward buttons; pull to refresh and the back key; the defaults of the navigation
 * arguments; and the error paths. Tests call the fragment's WebViewClient directly with requests
 * and responses built by request and status, as the web view would. They then read the dialogs,
 * the panels, and the shadow's history and reload count. A refused page either opens the login
 * screen or, when a user is stored, logs in again and reloads.
 */
package de.alrevik.bsgapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.alrevik.bsgapp.fragments.HtmlFragmentArgs;
import de.alrevik.bsgapp.fragments.HtmlFragmentDirections;
import de.alrevik.bsgapp.fragments.LoginFragment;
import de.alrevik.bsgapp.fragments.LoginFragmentArgs;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Job 4: the web page screen, its history and its error paths. */
@Config(shadows = DeviceWebView.class)
public class WebPageTest extends AppTest {
    /**
     * Site root shared with PageScriptsTest; AKTIEN and ANLEIHEN are two pages on it used as
     * history entries.
     */
    static final String SITE = "https://www.stock-exchange.example";
    private static final String AKTIEN = SITE + "/maerkte/aktien";
    private static final String ANLEIHEN = SITE + "/maerkte/anleihen";

    /**
     * Text of the newest dialog's message view; each error check reads the dialog that the last
     * callback opened.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The web view's request for a URL, as it hands it to its client. */
    private static WebResourceRequest request(String url) {
        // A main-frame GET with no headers, redirect or gesture; only the URL varies, and its host
        // decides whether an error counts as the page's.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    private static WebResourceResponse status(int code) {
        // The reason phrase is built from the code, and there is no body stream.
        return new WebResourceResponse("text/html", "UTF-8", code, "Status " + code, null, null);
    }

    @Test
    public void pageLoadsWithHeaderCookieTitleAndWalksItsHistory() {
        openFirstPage();
        assertFalse(activity.findViewById(R.id.buttonPanel).isShown()); // not asked for
        // Navigates to AKTIEN, asking for the browser buttons and handing over a login cookie,
        // which must end up in the CookieManager for that URL.
        Navigation.findNavController(activity, R.id.content_nav_host_fragment).navigate(
                HtmlFragmentDirections.actionGlobalHtmlFragment().setParamterHtmlUrl(AKTIEN)
                        .setParameterTitle("Aktien").setParameterShowBrowserNaviButtons(true)
                        .setParameterCookie(".ASPXAUTH=A1B2"));
        WebView web = page();
        ShadowWebView shadow = shadowOf(web);
        WebViewClient client = shadow.getWebViewClient();
        assertEquals(AKTIEN, loadedUrl());
        assertEquals("bsg-bsgapp-1.0 os=android, key=YOUR_API_KEY", shadow.getLastAdditionalHttpHeaders().get("Authorization"));
        assertTrue(CookieManager.getInstance().getCookie(AKTIEN).contains(".ASPXAUTH=A1B2"));
        assertEquals("Aktien", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
        assertEquals(Boolean.FALSE, DeviceWebView.debugging); // a release build
        View back = activity.findViewById(R.id.browserBackLayout);
        View forward = activity.findViewById(R.id.browserForwardLayout);
        // Both history buttons start disabled, because a fresh page has no history in either
        // direction.
        assertTrue(back.isShown() && !back.isEnabled() && !forward.isEnabled());

        // onPageFinished refreshes the buttons from the web view's history.
        client.onPageFinished(web, AKTIEN);
        assertFalse(client.shouldOverrideUrlLoading(web, ANLEIHEN)); // a link on the site stays in the web view
        // The shadow's history gains the linked page as after following it; the next finish
        // enables back only.
        shadow.pushEntryToHistory(ANLEIHEN);
        client.onPageFinished(web, ANLEIHEN);
        assertTrue(back.isEnabled() && !forward.isEnabled());
        // Back and forward step through the shadow's history and update the buttons each time.
        back.performClick();
        assertEquals(AKTIEN, web.getUrl());
        assertTrue(!back.isEnabled() && forward.isEnabled());
        forward.performClick();
        assertEquals(ANLEIHEN, web.getUrl());

        // pull to refresh: what the layout calls once pulled down far enough
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(
                activity.findViewById(R.id.swipeContainer), "mListener").onRefresh();
        // The refresh listener reloads the page exactly once.
        assertEquals(1, shadow.getReloadInvocations());

        // The back key first goes back in the page's history; with none left, it finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(AKTIEN, web.getUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void navigationArgumentsLeftUnsetReadTheirDefaults() {
        // actions made without their optional flags compare and print
        assertEquals(HtmlFragmentDirections.actionHtmlFragmentSelf(), HtmlFragmentDirections.actionHtmlFragmentSelf());
        // On the self action, isSearch reads true when unset, while the login arguments below read
        // false.
        assertTrue(HtmlFragmentDirections.actionHtmlFragmentSelf().toString().contains("isSearch=true"));
        assertEquals(HtmlFragmentDirections.actionHtmlFragmentToLoginFragment(AKTIEN),
                HtmlFragmentDirections.actionHtmlFragmentToLoginFragment(AKTIEN));
        // arguments from bundles that lack the flags
        assertEquals(HtmlFragmentArgs.fromBundle(new Bundle()), HtmlFragmentArgs.fromBundle(new Bundle()));
        Bundle login = new Bundle();
        login.putString("deepLinkUrl", AKTIEN);
        assertFalse(LoginFragmentArgs.fromBundle(login).getIsSearch());
    }

    @Test
    public void failedPagesShowTheirMessageAndReloadButtonOrTheLogin() {
        WebView web = openFirstPage();
        String page = loadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        View reloadPanel = activity.findViewById(R.id.releadButtonLayout);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();

        // With no active network, finishing the page shows the no-internet message and the reload
        // panel; the reload button reloads once and hides the panel again.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        client.onPageFinished(web, page);
        assertEquals(activity.getString(R.string.error_network_nointernet), dialogMessage());
        assertEquals(View.VISIBLE, reloadPanel.getVisibility());
        activity.findViewById(R.id.reloadButton).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(View.GONE, reloadPanel.getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // Status 500 reads as a server error, while 404 is reported as the server being
        // unreachable.
        client.onReceivedHttpError(web, request(page), status(500));
        assertEquals(activity.getString(R.string.error_servererror), dialogMessage());
        client.onReceivedHttpError(web, request(page), status(404));
        assertEquals(activity.getString(R.string.error_server_not_reachable), dialogMessage());
        // A failed main-frame load gives the no-internet message and shows the reload panel.
        client.onReceivedError(web, request(page), new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_INTERNET_DISCONNECTED"; }
        });
        assertEquals(activity.getString(R.string.error_network_nointernet), dialogMessage());
        assertEquals(View.VISIBLE, reloadPanel.getVisibility());
        // errors of other hosts (ads, counters) are not the page's
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        // A 500 from another host leaves the latest dialog in place, so no new dialog was shown.
        client.onReceivedHttpError(web, request("https://ads.example/banner.js"), status(500));
        assertSame(shown, ShadowDialog.getLatestDialog());

        boolean[] cancelled = {false};
        // The SSL error must be cancelled; proceed throws, so the test fails if the client lets
        // the load go on.
        client.onReceivedSslError(web, new SslErrorHandler() {
            @Override public void cancel() { cancelled[0] = true; }
            @Override public void proceed() { throw new AssertionError("proceeded despite SSL error"); }
        }, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, page));
        assertTrue(cancelled[0]);

        // no stored user: the page's 401 opens the login screen, which then shows the page
        client.onReceivedHttpError(web, request(page), status(401));
        idleUntil(() -> contentFragment() instanceof LoginFragment);
        // The refused page is handed on as the login's deep link.
        assertEquals(page, LoginFragmentArgs.fromBundle(contentFragment().getArguments()).getDeepLinkUrl());
    }

    @Test
    public void pageRefusedOnTheSiteLogsTheStoredUserInAgainAndReloads() {
        // With a stored user, a refused page leads to a new login instead of the login screen, for
        // both 401 and 403.
        storeUser("anna.schmidt", "Geheim123!");
        WebView web = openFirstPage();
        refusedThenReloaded(web, 401, AKTIEN);
        refusedThenReloaded(web, 403, ANLEIHEN);
    }

    private void refusedThenReloaded(WebView web, int code, String url) {
        shadowOf(web).pushEntryToHistory(url); // the user followed a link on the site
        CookieManager.getInstance().removeAllCookies(null); // the login has expired
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, request(url), status(code));
        // The reload follows the new login, so it is awaited; the cookie is checked afterwards to
        // show that a fresh login set it.
        idleUntil(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(CookieManager.getInstance().getCookie(url).contains(".ASPXAUTH="));
    }
}
