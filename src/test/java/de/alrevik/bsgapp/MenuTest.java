/*
 * Exercises the menu sheet through the running app. It covers opening and closing the sheet three
 * ways, its version and login lines, and a logout that clears the stored login and push topic. It
 * also covers moving down and up the nested menu levels, a secure item routed through login, and
 * the store link choosing between a store app and the web. Each test launches the app and follows
 * the first activity. openMenu clicks the menu button; row waits until a labelled row of the shown
 * level is laid out, and clickMenu then clicks it and lets the looper run.
 */
package de.alrevik.bsgapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;

import de.alrevik.bsgapp.fragments.LoginFragment;
import de.alrevik.bsgapp.persistence.PreferencesHelper;
import de.alrevik.bsgapp.secure.PasswordStorageHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 8 and 9: the menu sheet and its nested menu. */
public class MenuTest extends AppTest {
    private static final String SITE = "https://www.stock-exchange.example";
    /**
     * User id expected as a push topic for the stored test user.
     */
    private static final String ANNA_ID = "7F3A2C10-5B8E-4D21-9A64-1C2E3F4A5B60";

    @Before
    public void notFirstLaunch() {
        BsgApplication.Companion.getPref().setFirstLaunch(false);
    }

    @Test
    public void menuButtonOpensSheetAndCloseBackdropAndBackKeyCloseIt() {
        launch(null, null);
        follow();
        View sheet = activity.findViewById(R.id.frameMenuSheet);
        View backdrop = activity.findViewById(R.id.grayrectangle);
        // Each runnable closes the sheet another way: the close button, a backdrop tap, or the
        // back key down then up.
        for (Runnable close : new Runnable[] {
                () -> activity.findViewById(R.id.btnMenuClose).performClick(),
                backdrop::performClick,
                () -> {
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }}) {
            openMenu();
            // Opening starts an animation on both the sheet and the backdrop.
            assertNotNull(sheet.getAnimation());
            assertNotNull(backdrop.getAnimation());
            assertEquals(View.VISIBLE, backdrop.getVisibility());
            assertEquals("Version 3.2.1", text(R.id.version));
            assertEquals("Anmelden", text(R.id.textViewLogin));
            close.run();
            // Hiding happens after the closing animation, so the loop waits for both views to be
            // gone before reopening.
            idleUntil(() -> sheet.getVisibility() == View.GONE && backdrop.getVisibility() == View.GONE);
        }
        // None of the closes changed the page: it is still the first non-secure menu page.
        assertEquals(SITE + "/maerkte", loadedUrl());
    }

    @Test
    public void logoutClearsStoredLoginAndShowsFirstNonSecurePage() {
        storeUser("anna.schmidt", "Geheim123!");
        // EXTRA_URL opens that page instead of the first menu page.
        launch(null, SITE + "/nachrichten");
        follow();
        assertEquals(SITE + "/nachrichten", loadedUrl());
        openMenu();
        assertEquals("Abmelden", text(R.id.textViewLogin));
        assertEquals("Anna Schmidt", text(R.id.textViewLoginUser));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains(ANNA_ID));
        activity.findViewById(R.id.buttonLogin).performClick();
        // Logout ends on the first non-secure page with the sheet closed.
        idleUntil(() -> (SITE + "/maerkte").equals(loadedUrl()));
        assertEquals(View.GONE, activity.findViewById(R.id.frameMenuSheet).getVisibility());
        // Name, password and user id are all cleared, and the user's topic is unsubscribed.
        assertNull(BsgApplication.Companion.getPref().getUsername());
        assertNull(new PasswordStorageHelper(RuntimeEnvironment.getApplication()).getData(PreferencesHelper.PREF_PASSWORD));
        assertNull(BsgApplication.Companion.getPref().getUserId()); // no more pushes for her
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains(ANNA_ID));
        openMenu();
        assertEquals("Anmelden", text(R.id.textViewLogin));
        assertEquals(View.GONE, activity.findViewById(R.id.textViewLoginUser).getVisibility());
    }

    @Test
    public void submenusOpenWithHeaderAndUpButtonAndLeafOpensItsPage() {
        launch(null, null);
        follow();
        openMenu();
        // The up button is hidden on the top level.
        assertEquals(View.GONE, activity.findViewById(R.id.buttonMenuUp).getVisibility());
        clickMenu("Märkte");
        assertEquals("Märkte", text(R.id.textViewSuperMenu));
        clickMenu("Indizes");
        assertEquals("Indizes", text(R.id.textViewSuperMenu));
        assertNotNull(row("MDAX"));
        // Up goes back one level, to the list holding Anleihen, and stays visible there because
        // that level is not the top.
        activity.findViewById(R.id.buttonMenuUp).performClick();
        idleUntil(() -> row("Anleihen") != null);
        assertEquals("Märkte", text(R.id.textViewSuperMenu));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonMenuUp).getVisibility());
        // A leaf opens its page and closes the sheet.
        clickMenu("Aktien");
        idleUntil(() -> (SITE + "/maerkte/aktien").equals(loadedUrl()));
        assertEquals(View.GONE, activity.findViewById(R.id.frameMenuSheet).getVisibility());
    }

    @Test
    public void secureLeafWhileLoggedOutOpensLoginScreenThenThatPage() {
        launch(null, null);
        follow();
        openMenu();
        // A secure leaf while logged out opens the login screen. The screen carries the leaf's URL
        // as its deep link argument and opens that URL after login.
        clickMenu("Premium-Analysen");
        idleUntil(() -> contentFragment() instanceof LoginFragment);
        assertEquals(SITE + "/analysen/premium", ((LoginFragment) contentFragment()).getArgs().getDeepLinkUrl());
        ((TextView) activity.findViewById(R.id.editTextUsername)).setText("anna.schmidt");
        ((TextView) activity.findViewById(R.id.editTextPassword)).setText("Geheim123!");
        activity.findViewById(R.id.buttonLogin).performClick();
        idleUntil(() -> !(contentFragment() instanceof LoginFragment));
        assertEquals(SITE + "/analysen/premium", loadedUrl());
    }

    @Test
    public void marketLinkOpensStoreAppElseWebStore() {
        launch(null, null);
        follow();
        openMenu();
        clickMenu("Service");
        clickMenu("App bewerten");
        // With no app for the market scheme, the store's web page opens.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=de.example.app"), nextStarted().getData());

        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        // Registering an activity with a market-scheme filter makes that scheme resolvable, so the
        // same item now opens the market URL.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, filter);
        openMenu();
        clickMenu("Service");
        clickMenu("App bewerten");
        assertEquals(Uri.parse("market://details?id=de.example.app"), nextStarted().getData());
    }

    private Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    private void openMenu() {
        activity.findViewById(R.id.mainMenu).performClick();
        // Checked without idling: the click shows the sheet at once.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frameMenuSheet).getVisibility());
    }

    private void clickMenu(String label) {
        // Rows appear only after layout, hence the wait.
        idleUntil(() -> row(label) != null);
        row(label).performClick();
        idle();
    }

    /** The shown menu level's row with that label, or null. */
    private View row(String label) {
        RecyclerView list = activity.findViewById(R.id.recyclerMainMenu);
        // Only rows the list has laid out as children are searched; a missing list gives null.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares against any CharSequence, such as styled title text.
            if (label.contentEquals(((TextView) row.findViewById(R.id.menuTitle)).getText())) return row;
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
