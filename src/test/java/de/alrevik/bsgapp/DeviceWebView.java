package de.alrevik.bsgapp;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * Robolectric's WebView shadow, closer to a device where the tests need it: a javascript: URL runs
 * in the page (the page's URL stays), clearHistory keeps the page shown, postUrl and whether web
 * contents debugging is on are recorded.
 */
@Implements(WebView.class)
public class DeviceWebView extends ShadowWebView {
    String lastScript;
    String postedUrl;
    byte[] postedData;
    static Boolean debugging;

    @Implementation
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        debugging = enabled;
    }

    @Implementation
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url.startsWith("javascript:")) {
            lastScript = url;
        } else {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Implementation
    protected void clearHistory() {
        String shown = getUrl();
        super.clearHistory();
        if (shown != null) pushEntryToHistory(shown);
    }

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = postData;
    }
}
