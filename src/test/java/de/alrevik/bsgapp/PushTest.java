/*
 * Checks the path from a received push message to the page it names, and also the password store.
 * receive hands a RemoteMessage to the app's messaging service and returns the newest posted
 * notification. tap replays the notification's content intent through
 * NotificationDeciderIntentService and waits for the activity it starts: MainActivity in the
 * running-app test, SplashActivity when the app is closed. The payload test fixes how notification
 * fields and data entries fill the title, the text and the URL.
 */
package de.alrevik.bsgapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;

import de.alrevik.bsgapp.activities.MainActivity;
import de.alrevik.bsgapp.activities.SplashActivity;
import de.alrevik.bsgapp.fragments.LoginFragment;
import de.alrevik.bsgapp.persistence.PreferencesHelper;
import de.alrevik.bsgapp.push.AppFirebaseMessagingService;
import de.alrevik.bsgapp.push.NotificationDeciderIntentService;
import de.alrevik.bsgapp.secure.PasswordStorageHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 11 (push notification to page) and 13 (password storage). */
public class PushTest extends AppTest {
    private static final String SITE = "https://www.stock-exchange.example";

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Hands the message to the app's messaging service and returns the notification it posted. */
    private Notification receive(RemoteMessage message) {
        // The service is built and created through Robolectric, so its lifecycle has run before
        // onMessageReceived.
        Robolectric.buildService(AppFirebaseMessagingService.class).create().get().onMessageReceived(message);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The last entry of the shadow's list is the notification just posted; if none was posted,
        // the index is -1 and the call throws.
        return shadowOf(manager).getAllNotifications().get(shadowOf(manager).size() - 1);
    }

    /** Taps the notification: runs the service its content intent names; returns the activity it opens. */
    private Intent tap(Notification notification) {
        // The content intent wraps a service intent, which getSavedIntent unwraps so that the
        // decider service can be run by hand.
        Intent service = shadowOf(notification.contentIntent).getSavedIntent();
        // startCommand delivers the intent to the IntentService; the activity it starts may come
        // later, so it is awaited.
        Robolectric.buildIntentService(NotificationDeciderIntentService.class, service).create().startCommand(0, 1);
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the first started activity found;
        // getNextStartedActivity hands each one out only once.
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The title and text are read from the extras, where the builder stores them; a missing entry
     * would make toString throw.
     */
    private static String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void pushWhileAppRunsShowsItsPage() {
        openFirstPage();
        Notification n = receive(new RemoteMessage.Builder("key").setMessageId("m1")
                .addData("title", "Dax").addData("message", "Dax steigt").addData("URL", SITE + "/news/1").build());
        // The notification goes to the channel whose id is the app's default channel string.
        assertEquals(app().getString(R.string.default_notification_channel_id), n.getChannelId());
        assertEquals("Dax", title(n));
        assertEquals("Dax steigt", text(n));
        Intent open = tap(n);
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The tap's intent is delivered to the activity that is already open, which then loads the
        // URL from the message.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, open);
        idleUntil(() -> (SITE + "/news/1").equals(loadedUrl()));
    }

    @Test
    public void pushWhileAppIsClosedGoesThroughSplashAndLoginFirstForMyBoerse() {
        // First launch is switched off so that the splash does not lead to the tracking page.
        BsgApplication.Companion.getPref().setFirstLaunch(false);
        assertFalse(BsgApplication.Companion.isAppRunning());
        Intent open = tap(receive(new RemoteMessage.Builder("key")
                .addData("URL", SITE + "/myboerse/depot").build()));
        // With the app not running, the tap opens SplashActivity instead of MainActivity.
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        start(open);
        follow();
        // The my-boerse URL ends on the login screen, which keeps it as the deepLinkUrl argument.
        idleUntil(() -> contentFragment() instanceof LoginFragment);
        assertEquals(SITE + "/myboerse/depot", contentFragment().getArguments().getString("deepLinkUrl"));
    }

    @Test
    public void payloadRulesPickTitleTextAndUrl() {
        // notification payload wins over data, empty notification fields do not
        Notification n = receive(new RemoteMessage.Builder("key").addData("title", "Data-Titel")
                .addData("message", "Data-Text").setNotification("Titel", "").build());
        // The title comes from the notification part; its body is empty, so the data's message is
        // used as the text.
        assertEquals("Titel", title(n));
        assertEquals("Data-Text", text(n));
        // nothing given: app name, empty text, empty URL handed on
        n = receive(new RemoteMessage.Builder("key").setMessageId("m2").build());
        assertEquals(app().getString(R.string.app_name), title(n));
        assertEquals("", text(n));
        // The decider still starts the main activity, with an empty URL extra rather than none.
        assertEquals("", tap(n).getStringExtra(MainActivity.EXTRA_URL));
    }

    @Test
    public void passwordStorageSetsGetsAndRemoves() {
        PasswordStorageHelper helper = new PasswordStorageHelper(app());
        helper.setData(PreferencesHelper.PREF_PASSWORD, "Geheim123!".getBytes(ConstantsKt.getUTF8()));
        helper.setData(PreferencesHelper.PREF_PASSWORD, null); // ignored: the value stays
        // A second helper over the same context reads what the first stored, so the value lives
        // outside the helper object.
        PasswordStorageHelper again = new PasswordStorageHelper(app());
        assertArrayEquals("Geheim123!".getBytes(ConstantsKt.getUTF8()), again.getData(PreferencesHelper.PREF_PASSWORD));
        // no keystore here: the fallback keeps the value Base64-encoded in the app's preferences
        assertEquals("R2XcPOnoUEVtWY==", BsgApplication.Companion.getPref().getPassword().trim());
        // After a removal through the second helper, the first reads nothing, and the preference
        // entry is null rather than empty.
        again.remove(PreferencesHelper.PREF_PASSWORD);
        assertNull(helper.getData(PreferencesHelper.PREF_PASSWORD));
        assertNull(BsgApplication.Companion.getPref().getPassword());
    }
}
