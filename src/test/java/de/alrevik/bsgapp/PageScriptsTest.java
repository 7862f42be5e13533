/*
 * Drives the parts of the web page screen that scripts reach, under Robolectric: the toolbar
 * search that posts a query, the JavaScript bridge the page calls as bsgapp, the chrome client's
 * alert and confirm dialogs, fullscreen video, and new windows. Tests open a page through the
 * AppTest helpers. They then call the web view's client, chrome client or bridge directly, as the
 * page or the web view would, and check the screen, the shadows or the started intents afterwards.
 * Bridge calls go through onJsThread, so any main-thread work they post runs only once idle()
 * drains the looper. The PrintService shadow collects job names in a static list, so a test clears
 * it before counting.
 */
package de.alrevik.bsgapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import de.alrevik.bsgapp.fragments.HtmlFragment;
import de.alrevik.bsgapp.fragments.LoginFragment;
import de.alrevik.bsgapp.fragments.LoginFragmentArgs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsResult;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Jobs 6 and 7 and the chrome clients: the toolbar search, the pages' JS bridge, JS dialogs, video, new windows. */
@Config(shadows = {DeviceWebView.class, PageScriptsTest.PrintService.class})
public class PageScriptsTest extends AppTest {
    // Shared with WebPageTest; every URL asserted in this class is built from this root.
    private static final String SITE = WebPageTest.SITE;

    /** Robolectric has no print service: this one records the print jobs it is given. */
    @Implements(PrintManager.class)
    public static class PrintService {
        /**
         * Static, so it outlives a single test; the print check clears it first so that only its
         * own job is counted.
         */
        static final List<String> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter document, PrintAttributes attributes) {
            jobs.add(name);
            // No PrintJob is built: the tests read only the recorded name.
            return null;
        }
    }

    // Looks up the object the fragment registered on the web view under bsgapp, the name page
    // scripts use (the injected window.print calls bsgapp.print), and casts it to the fragment's
    // bridge type.
    private static HtmlFragment.JavaScriptInterface bridge(WebView web) {
        return (HtmlFragment.JavaScriptInterface) shadowOf(web).getJavascriptInterface("bsgapp");
    }

    /** Runs a bridge method as the page calls it: on the web view's JS thread, not the main thread. */
    private void onJsThread(Runnable call) throws InterruptedException {
        // Joining first means the bridge call has returned, and anything it posted to the main
        // looper is waiting, before idle() runs it.
        Thread js = new Thread(call, "JavaBridge");
        js.start();
        js.join();
        idle();
    }

    @Test
    public void toolbarSearchPostsTheQueryToTheSearchPage() {
        WebView web = openFirstPage();
        // The search item is an expandable action view on the toolbar menu; it must be visible on
        // a normal page, unlike on the tracking page.
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        assertTrue(search.isVisible());
        search.expandActionView();
        // search_src_text is the query field inside the expanded search view; firing the IME
        // search action on it is what a keyboard submit does.
        EditText field = search.getActionView().findViewById(R.id.search_src_text);
        field.setText("DAX Aktie");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The shadow records the last POST; the body is form-encoded, so the space in the query
        // becomes a plus: searchSubmit=DAX+Aktie.
        DeviceWebView shadow = Shadow.extract(web);
        assertEquals(SITE + "/suche", shadow.postedUrl);
        assertEquals("searchSubmit=DAX+Aktie", new String(shadow.postedData, StandardCharsets.UTF_8));
        // After the submit, the search field collapses again.
        assertFalse(search.isActionViewExpanded());
    }

    @Test
    public void trackingPageEndsTheFirstLaunchAndShowsTheFirstMenuPage() throws Exception {
        // With first launch still set, the start leads to the tracking page rather than a menu
        // page.
        launch(null, null);
        follow();
        WebView tracking = page();
        // The search item is hidden while the tracking page shows.
        assertFalse(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).isVisible());
        // The page reports that the tracking choice was set. This clears the first-launch flag,
        // and the screen then moves on to the my-boerse overview page, which is awaited because
        // the load is not immediate.
        onJsThread(bridge(tracking)::trackingValueHasSet);
        assertFalse(BsgApplication.Companion.getPref().getFirstLaunch());
        idleUntil(() -> (SITE + "/myboerse/uebersicht").equals(loadedUrl()));
    }

    @Test
    public void pageScriptsPrintAskForPushAndForTheLogin() throws Exception {
        WebView web = openFirstPage();
        String page = loadedUrl();
        HtmlFragment.JavaScriptInterface bridge = bridge(web);
        // Finishing the page must inject the script that sends window.print to the bridge; the
        // shadow keeps the most recent script in lastScript.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertTrue(((DeviceWebView) Shadow.extract(web)).lastScript.contains("window.print = function(){bsgapp.print()}"));

        PrintService.jobs.clear();
        // A print request from the JS thread yields exactly one job, named as the assertion shows.
        onJsThread(bridge::print);
        assertEquals(Collections.singletonList("Börse Document"), PrintService.jobs);

        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // With notifications switched off, activatePush offers a dialog whose neutral button opens
        // this package's application details settings.
        shadowOf(notifications).setNotificationsEnabled(false);
        onJsThread(bridge::activatePush);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.push_dialog_title),
                ((TextView) offer.findViewById(R.id.alertTitle)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        shadowOf(notifications).setNotificationsEnabled(true);
        onJsThread(bridge::activatePush);
        // With notifications on, activatePush shows no new dialog, so the latest dialog is still
        // the earlier offer.
        assertSame(offer, ShadowDialog.getLatestDialog());

        // notAuthenticated swaps the content to the login screen and hands it the current page as
        // its deep link.
        onJsThread(bridge::notAuthenticated);
        assertTrue(contentFragment() instanceof LoginFragment);
        assertEquals(page, LoginFragmentArgs.fromBundle(contentFragment().getArguments()).getDeepLinkUrl());
    }

    /** The answer the page gets: confirmed (the first answer counts, as on a device), cancelled, or none. */
    private Boolean answer(boolean confirm, String message, int button) {
        WebView web = page();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // A one-element array lets the lambda write the flag back.
        boolean[] confirmed = {false};
        // The receiver copies the result it is handed, so only a confirmed result sets the flag.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        // Both handlers must return true, meaning the app shows its own dialog and answers the
        // result itself.
        assertTrue(confirm ? chrome.onJsConfirm(web, loadedUrl(), message, result)
                : chrome.onJsAlert(web, loadedUrl(), message, result));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A button value of 0 stands for dismissing with back; any other value clicks that dialog
        // button.
        if (button == 0) dialog.onBackPressed(); else dialog.getButton(button).performClick();
        idle();
        // Whatever the answer, the dialog is gone afterwards; the result then maps to true when
        // confirmed, false when cancelled and null when neither happened.
        assertFalse(dialog.isShowing());
        // Robolectric's JsResult only records a cancel
        return confirmed[0] ? true : ((ShadowJsResult) Shadow.extract(result)).wasCancelled() ? false : null;
    }

    @Test
    public void scriptAlertAndConfirmDialogsAnswerThePage() {
        openFirstPage();
        // An alert reads false even after its positive button. A confirm reads true only for its
        // positive button; the negative button and back both read false.
        assertEquals(false, answer(false, "Kurs gespeichert", DialogInterface.BUTTON_POSITIVE));
        assertEquals(true, answer(true, "Watchlist löschen?", DialogInterface.BUTTON_POSITIVE));
        assertEquals(false, answer(true, "Watchlist löschen?", DialogInterface.BUTTON_NEGATIVE));
        assertEquals(false, answer(true, "Watchlist löschen?", 0));
    }

    @Test
    public void fullscreenVideoShowsAndHides() {
        WebView web = openFirstPage();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        AppCompatActivity main = (AppCompatActivity) activity;
        View video = new View(activity);
        boolean[] ended = {false, false};
        // Showing puts the video into a fullscreen container (its new parent) and hides the web
        // view at once. The container itself becomes visible only after a delay, so the looper is
        // advanced 300 ms before it, the system UI flags and the hidden action bar are checked.
        chrome.onShowCustomView(video, () -> ended[0] = true);
        ViewGroup screen = (ViewGroup) video.getParent();
        assertEquals(View.GONE, web.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, screen.getVisibility());
        assertEquals(2054, screen.getSystemUiVisibility());
        assertFalse(main.getSupportActionBar().isShowing());

        chrome.onShowCustomView(new View(activity), () -> ended[1] = true); // one video at a time
        // The second video is refused through its own callback, and the first one keeps playing.
        assertTrue(ended[1] && !ended[0]);

        // Hiding ends the current video through its callback, shows the web view again, hides the
        // container, detaches the video view and brings the action bar back.
        chrome.onHideCustomView();
        assertTrue(ended[0]);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, screen.getVisibility());
        assertEquals(null, video.getParent());
        assertTrue(main.getSupportActionBar().isShowing());

        // hidden again before fullscreen began: ended at once, and fullscreen stays off
        boolean[] quick = {false};
        chrome.onShowCustomView(video, () -> quick[0] = true);
        chrome.onHideCustomView();
        assertTrue(quick[0]);
        // Advancing past the delay shows that the queued switch to fullscreen has been dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(main.getSupportActionBar().isShowing());
        assertEquals(View.GONE, screen.getVisibility());
    }

    @Test
    public void linkOpeningANewWindowOpensOutside() {
        WebView web = openFirstPage();
        // A new window is requested as WebView does it: a WebViewTransport inside a Message, which
        // the chrome client fills with the window it creates.
        WebView.WebViewTransport transport = web.new WebViewTransport();
        Message created = Message.obtain(new Handler(Looper.getMainLooper()), 1, transport);
        // The arguments mean not a dialog and a user gesture; returning true accepts the window.
        assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, created));
        WebView window = transport.getWebView();
        // A URL loaded in that window is taken away from it and opened outside the app with an
        // ACTION_VIEW intent.
        assertTrue(shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "https://partner.example/studie"));
        Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://partner.example/studie", outside.getDataString());
    }
}
