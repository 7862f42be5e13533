/*
 * Checks where taps on links inside a page lead. tap hands a URL straight to the web view's
 * client, and its answer says whether the app took the link; started reads the intent the app then
 * launched. install registers apps in the package manager so that intents for a scheme, host or
 * action resolve, which changes the client's choice. Tests open the first menu page and then tap
 * site, outside, mail, phone, social, download and video links. They check the intents started,
 * toasts, the login screen and the download queue.
 */
package de.alrevik.bsgapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import de.alrevik.bsgapp.fragments.HtmlFragmentDirections;
import de.alrevik.bsgapp.fragments.LoginFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Job 5: where the links inside a page lead (HtmltextWebViewClient). */
@Config(shadows = DeviceWebView.class)
public class PageLinksTest extends AppTest {
    private static final String SITE = WebPageTest.SITE;
    /**
     * The web view whose client is tapped; each test sets it.
     */
    private WebView web;

    /** The user taps a link in the page: true when the app took it, false when the web view loads it. */
    private boolean tap(String url) {
        // Calls the client's String overload directly instead of loading the URL.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private static Intent started() {
        // Takes the next recorded intent, or null when there is none, so a second call shows
        // whether one tap started more than one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void assertStarted(String action, String data, String app) {
        Intent intent = started();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
        // A null package leaves the choice of app to the system.
        assertEquals(app, intent.getPackage());
    }

    /** Installs an app whose activity takes the action for the scheme (and host). */
    private void install(String app, String action, String scheme, String host, int versionCode) throws Exception {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = app;
        // The version code is stored with the package for code that reads it.
        info.versionCode = versionCode;
        packages.installPackage(info);
        ComponentName component = new ComponentName(app, app + ".Main");
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents reach only activities whose filter has the default category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // Without a host, the filter matches every host of the scheme, including URIs that have
        // none.
        if (host != null) filter.addDataAuthority(host, null);
        packages.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void siteLinksStayOthersOpenOutside() throws Exception {
        web = openFirstPage();
        // A browser for https, so outside links resolve.
        install("org.browser", Intent.ACTION_VIEW, "https", null, 1);

        // Links of the site stay in the web view and start nothing.
        assertFalse(tap(SITE + "/maerkte/aktien"));
        assertNull(started());

        assertTrue(tap("https://www.example.org/artikel?id=5"));
        assertStarted(Intent.ACTION_VIEW, "https://www.example.org/artikel?id=5", null);

        // a page given as HTML, not by its URL
        Fragment shown = contentFragment();
        // Navigates to the HTML fragment and waits for its new view before tapping in it.
        Navigation.findNavController(activity, R.id.content_nav_host_fragment).navigate(HtmlFragmentDirections
                .actionGlobalHtmlFragment().setParamteterHtmlContent("<a href='https://www.example.org/'>Partner</a>"));
        idleUntil(() -> contentFragment() != shown && contentFragment().getView() != null);
        web = contentFragment().getView().findViewById(R.id.html_text);
        assertTrue(tap("https://www.example.org/partner"));
        assertStarted(Intent.ACTION_VIEW, "https://www.example.org/partner", null);

        // A login link of the site opens the app's login screen instead of the page.
        tap(SITE + "/login/anmelden?returnUrl=%2Fmaerkte");
        idleUntil(() -> contentFragment() instanceof LoginFragment);
    }

    @Test
    public void mailPhoneSocialDocumentAndVideoLinksOpenTheirApps() throws Exception {
        web = openFirstPage();
        install("org.browser", Intent.ACTION_VIEW, "https", null, 1);
        install("org.mail", Intent.ACTION_SENDTO, "mailto", null, 1);

        assertTrue(tap("mailto:service@stock-exchange.example"));
        assertStarted(Intent.ACTION_SENDTO, "mailto:service@stock-exchange.example", null);
        assertNull(started()); // once

        install("org.sms", Intent.ACTION_VIEW, "sms", null, 1);
        assertTrue(tap("sms:+4917012345")); // no host
        assertStarted(Intent.ACTION_VIEW, "sms:+4917012345", null);

        assertTrue(tap("tel:+496912345"));
        // With no dialer installed, the app shows a toast and starts nothing.
        assertEquals(activity.getString(R.string.intent_no_app_installed), ShadowToast.getTextOfLatestToast());
        assertNull(started());
        install("org.dialer", Intent.ACTION_DIAL, "tel", null, 1);
        assertTrue(tap("tel:+496912345"));
        assertStarted(Intent.ACTION_DIAL, "tel:+496912345", null);

        assertTrue(tap("https://www.facebook.com/boerse"));
        assertStarted(Intent.ACTION_VIEW, "https://www.facebook.com/boerse", null);
        // Once an app for the fb scheme is installed at this version code, the same link is
        // rewritten to that scheme, wrapping the original URL.
        install("com.facebook.katana", Intent.ACTION_VIEW, "fb", null, 3002850);
        assertTrue(tap("https://www.facebook.com/boerse"));
        assertStarted(Intent.ACTION_VIEW, "fb://facewebmodal/f?href=https://www.facebook.com/boerse", null);

        // An app that filters on the host gets the link addressed to its package.
        install("com.twitter.android", Intent.ACTION_VIEW, "https", "twitter.com", 1);
        assertTrue(tap("https://twitter.com/boerse"));
        assertStarted(Intent.ACTION_VIEW, "https://twitter.com/boerse", "com.twitter.android");

        // Download, video-host and PDF links open outside as plain views.
        for (String url : new String[] {SITE + "/export?download=1", "https://video.stock-exchange.example/clip/7",
                SITE + "/dokumente/jahresbericht.pdf"}) {
            assertTrue(url, tap(url));
            assertStarted(Intent.ACTION_VIEW, url, null);
        }
    }

    @Test
    public void videoaLinkIsDownloadedOnceStorageIsAllowed() {
        web = openFirstPage();
        String video = "https://videoa.stock-exchange.example/media/boersentag.mp4";

        // The first video link asks for storage permission before downloading.
        tap(video);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered as the permission result, which queues the download.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        Cursor queued = downloads.query(new DownloadManager.Query());
        assertEquals(1, queued.getCount());
        queued.moveToFirst();
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals(video, shadowOf(request).getUri().toString());
        // The description is the URL's file name.
        assertEquals("boersentag.mp4", shadowOf(request).getDescription());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // A completion broadcast for that id ends in the download-ended toast.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        assertEquals(activity.getString(R.string.download_ended), ShadowToast.getTextOfLatestToast());

        // allowed from now on: the next one is downloaded at once
        assertTrue(tap("https://videoa.stock-exchange.example/media/hauptversammlung.mp4"));
        // No second permission request: the download is queued directly.
        assertEquals(2, downloads.query(new DownloadManager.Query()).getCount());
    }
}
