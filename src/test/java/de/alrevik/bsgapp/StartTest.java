/*
 * Follows the app from launch to its first page: launch starts the splash, optionally with a deep
 * link; follow moves on to the activity it opens; loadedUrl reports what the web view loaded. The
 * cases are the first launch, a later launch, a stored user whose login cookie reaches the page, a
 * backend that fails and is retried, and deep links whose path and query are kept.
 */
package de.alrevik.bsgapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.CookieManager;
import android.widget.TextView;

import de.alrevik.bsgapp.activities.MainActivity;
import de.alrevik.bsgapp.activities.SplashActivity;
import de.alrevik.bsgapp.persistence.PreferencesHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 to 3: the start, a failing start, the first page. */
public class StartTest extends AppTest {
    private static final String SITE = "https://www.stock-exchange.example";

    private PreferencesHelper pref() {
        return BsgApplication.Companion.getPref();
    }

    @Test
    public void firstLaunchShowsTrackingPage() {
        assertTrue(launch(null, null) instanceof SplashActivity);
        assertTrue(follow() instanceof MainActivity);
        assertEquals(SITE + "/datenschutz/tracking", loadedUrl());
        // The tracking page was requested with the app's Authorization header.
        assertEquals("bsg-bsgapp-1.0 os=android, key=YOUR_API_KEY",
                shadowOf(page()).getLastAdditionalHttpHeaders().get("Authorization"));
    }

    @Test
    public void laterLaunchShowsFirstNonSecureMenuPage() {
        pref().setFirstLaunch(false);
        launch(null, null);
        follow();
        // A later launch opens the markets page, the first menu page that needs no login, with the
        // title Börse.
        assertEquals(SITE + "/maerkte", loadedUrl());
        assertEquals("Börse", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
    }

    @Test
    public void storedUserIsLoggedInAndCookieHandedToPage() {
        pref().setFirstLaunch(false);
        storeUser("anna.schmidt", "Geheim123!");
        launch(null, null);
        follow();
        String page = loadedUrl();
        // With a stored user, the start logs in: the page's cookies hold .ASPXAUTH, and the
        // preferences hold the user id.
        assertTrue(CookieManager.getInstance().getCookie(page).contains(".ASPXAUTH="));
        assertEquals("7F3A2C10-5B8E-4D21-9A64-1C2E3F4A5B60", pref().getUserId());
    }

    @Test
    public void failingMenuLoadOffersRetry() {
        String backend = System.getProperty("bsgapp.rest.url");
        // Points the backend at a local port so that the menu request fails; the real URL is put
        // back before the retry.
        System.setProperty("bsgapp.rest.url", "http://127.0.0.1:9/");
        Activity splash = launch(null, null);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.error_server_not_reachable),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        System.setProperty("bsgapp.rest.url", backend);
        // The neutral button retries, and with the URL restored the start goes on to MainActivity.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(follow() instanceof MainActivity);
    }

    @Test
    public void deepLinkPathAndQueryReachThePage() {
        pref().setFirstLaunch(false);
        // A deep link on the site keeps its path and query; a second launch with another link
        // replaces the first.
        launch(Uri.parse("https://www.stock-exchange.example/maerkte/aktien?isin=DE0001"), null);
        follow();
        assertEquals(SITE + "/maerkte/aktien?isin=DE0001", loadedUrl());
        launch(Uri.parse("https://www.stock-exchange.example/maerkte/anleihen"), null);
        follow();
        assertEquals(SITE + "/maerkte/anleihen", loadedUrl());
    }
}
