/*
 * Drives the login flows through the app's real screens. Each test launches the app and follows
 * the activity it opens. It then reaches the login fragment from the menu sheet or calls the login
 * view model directly. Helpers type into the username and password fields, click the fragment's or
 * the sheet's views by id, and wait on the main looper until the content fragment changes or a
 * dialog appears. Assertions cover field errors, the stored credentials and cookie after a
 * success, the message shown for each failure, the outside pages, Google sign-in, and the push
 * topics swapped between users.
 */
package de.alrevik.bsgapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import de.alrevik.bsgapp.fragments.LoginFragment;
import de.alrevik.bsgapp.persistence.PreferencesHelper;
import de.alrevik.bsgapp.secure.PasswordStorageHelper;
import de.alrevik.bsgapp.viewmodel.LoginViewModel;
import de.alrevik.bsgapp.viewmodel.RestViewModelFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.LinkedHashSet;

/** Jobs 10, 12 and 15: the login screen, push topics per user, login by Facebook token. */
public class LoginTest extends AppTest {
    private static final String SITE = "https://www.stock-exchange.example";
    /**
     * User ids expected after logging in as the first and the second test account; they also
     * appear as push topics.
     */
    private static final String ANNA = "7F3A2C10-5B8E-4D21-9A64-1C2E3F4A5B60";
    private static final String MAX = "2B9D4E71-0C3F-4A86-B5D2-8E7F6A5B4C31";

    private final PreferencesHelper pref = BsgApplication.Companion.getPref();

    @Before
    public void notFirstLaunch() {
        // Clears the first-launch flag so the app starts as on a later launch.
        pref.setFirstLaunch(false);
    }

    @Test
    public void loginChecksFieldsThenStoresUserAndOpensFirstMenuPageWithCookie() {
        openLoginScreen();
        // Clicking with both fields empty must set an error on each input layout.
        view(R.id.buttonLogin).performClick();
        assertEquals("Bitte geben Sie Ihren Benutzernamen ein.", error(R.id.layoutEditUsername));
        assertEquals("Bitte geben Sie Ihr Passwort ein.", error(R.id.layoutEditPassword));
        type("anna.schmidt", "Geheim123!");
        view(R.id.buttonLogin).performClick();
        // Checked before any idling: the progress bar shows as soon as the login starts.
        assertEquals(View.VISIBLE, view(R.id.progressbar).getVisibility());
        idleUntil(() -> !(contentFragment() instanceof LoginFragment));
        // A login without a deep link ends on the first menu page, and the auth cookie is now set
        // for that page's URL.
        assertEquals(SITE + "/myboerse/uebersicht", loadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(loadedUrl()).contains(".ASPXAUTH="));
        assertEquals("anna.schmidt", pref.getUsername());
        // The password must not sit in plain shared preferences under its key, only in the secure
        // storage read below.
        assertNotEquals("Geheim123!", RuntimeEnvironment.getApplication()
                .getSharedPreferences(PreferencesHelper.SHARED_PREF, 0).getString(PreferencesHelper.PREF_PASSWORD, null));
        assertEquals("Geheim123!", new String(new PasswordStorageHelper(RuntimeEnvironment.getApplication())
                .getData(PreferencesHelper.PREF_PASSWORD), ConstantsKt.getUTF8()));
    }

    @Test
    public void failedLoginsShowTheMessageOfTheirCode() {
        openLoginScreen();
        // Each user name leads to another failure, and only the locked account is expected to show
        // a text of its own; the rest share the auth-failed text.
        assertEquals("Ihr Benutzerkonto ist gesperrt. Bitte wenden Sie sich an den Kundenservice.",
                failedLogin("gesperrt"));
        for (String user : new String[] {"verboten", "ungueltig", "serverfehler", "niemand"}) {
            // The user name is the assertion message, so a failure names the case.
            assertEquals(user, activity.getString(R.string.error_login_authfailed), failedLogin(user));
        }
        // Later requests go to this address, where nothing is expected to answer; the next test's
        // setup points the property back at the backend.
        System.setProperty("bsgapp.rest.url", "http://127.0.0.1:9/");
        assertEquals(activity.getString(R.string.error_server_not_reachable), failedLogin("anna.schmidt"));
    }

    @Test
    public void registerAndForgotPasswordLinksOpenTheirPages() {
        openLoginScreen();
        view(R.id.buttonRegistration).performClick();
        assertEquals(SITE + "/registrierung", loadedUrl());
        // Back returns to the login screen, whose view is recreated, so the wait also checks
        // getView.
        activity.onBackPressed();
        idleUntil(() -> contentFragment() instanceof LoginFragment && contentFragment().getView() != null);
        view(R.id.textViewLoginForgotPwClick).performClick();
        assertEquals(SITE + "/passwort-vergessen", loadedUrl());
    }

    @Test
    public void googleSignInLogsInWithTheIdTokenAndCancelDoesNothing() {
        openLoginScreen();
        // A cancelled sign-in leaves the login screen in place.
        signInWithGoogle(Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(contentFragment() instanceof LoginFragment);
        // A successful result carrying an id token logs in and sets the user id.
        signInWithGoogle(Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "google-id-token-anna"));
        idleUntil(() -> !(contentFragment() instanceof LoginFragment));
        assertEquals(SITE + "/myboerse/uebersicht", loadedUrl());
        assertEquals(ANNA, pref.getUserId());
    }

    @Test
    public void startSubscribesKeyAndLoginsSwapTheUsersTopic() {
        // With stored credentials the start logs in by itself, so the user's id topic is
        // subscribed next to key.
        storeUser("anna.schmidt", "Geheim123!");
        launch(null, null);
        follow();
        // A LinkedHashSet equals any Set of the same elements, so topic order is not checked.
        assertEquals(new LinkedHashSet<>(Arrays.asList("key", ANNA)), FirebaseMessaging.getInstance().getSubscribedTopics());
        // The messaging token is logged under TOKEN as that tag's first entry.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), ShadowLog.getLogsForTag("TOKEN").get(0).msg);
        openMenu();
        sheet(R.id.buttonLogin).performClick(); // logout
        idle();
        openMenu();
        // Once logged out, the same sheet button opens the login screen.
        sheet(R.id.buttonLogin).performClick();
        idleUntil(() -> contentFragment() instanceof LoginFragment);
        type("max.mueller", "Boerse2020");
        view(R.id.buttonLogin).performClick();
        idleUntil(() -> !(contentFragment() instanceof LoginFragment));
        // The first user's topic is gone and the second user's is added; key stays.
        assertEquals(new LinkedHashSet<>(Arrays.asList("key", MAX)), FirebaseMessaging.getInstance().getSubscribedTopics());
    }

    @Test
    public void facebookTokenLogsIn() {
        launch(null, null);
        follow();
        // The factory hands out one view model instance, so this is the same one the activity
        // observes.
        LoginViewModel login = ViewModelProviders.of((FragmentActivity) activity, RestViewModelFactory.INSTANCE)
                .get(LoginViewModel.class);
        login.hitLoginFacebook("facebook-token-anna");
        // Waits for the response; after it, the login header is the auth cookie.
        idleUntil(() -> login.getLoginDataLiveData().getValue() != null);
        assertTrue(login.getLoginHeader().startsWith(".ASPXAUTH="));
        openMenu();
        // The sheet then shows the logout label and the user's display name.
        assertEquals("Abmelden", ((TextView) sheet(R.id.textViewLogin)).getText().toString());
        assertEquals("Anna Schmidt", ((TextView) sheet(R.id.textViewLoginUser)).getText().toString());
    }

    private void openLoginScreen() {
        launch(null, null);
        follow();
        // Waits for the first page to load before opening the menu, so the login screen replaces a
        // page that is already shown.
        page();
        openMenu();
        sheet(R.id.buttonLogin).performClick();
        idleUntil(() -> contentFragment() instanceof LoginFragment && contentFragment().getView() != null);
    }

    private void openMenu() {
        activity.findViewById(R.id.mainMenu).performClick();
        idle();
    }

    private void signInWithGoogle(int resultCode, Intent result) {
        ((ViewGroup) view(R.id.signInGoogleButton)).getChildAt(0).performClick();
        // This is the sign-in intent the app started for a result; the result is fed back through
        // the activity as if the sign-in screen had returned.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, request.getAction());
        shadowOf(activity).receiveResult(request, resultCode, result);
    }

    /** Logs in with that user (password the same) and returns the error dialog's message. */
    private String failedLogin(String user) {
        // The latest dialog before the click, so the wait only ends on a dialog that this login
        // opened.
        Dialog before = ShadowDialog.getLatestDialog();
        type(user, user);
        view(R.id.buttonLogin).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Dismissed so the next call starts with no dialog open; the progress bar must be hidden
        // again after a failure.
        dialog.dismiss();
        assertEquals(View.GONE, view(R.id.progressbar).getVisibility());
        return message;
    }

    private void type(String user, String password) {
        ((TextView) view(R.id.editTextUsername)).setText(user);
        ((TextView) view(R.id.editTextPassword)).setText(password);
    }

    private String error(int layout) {
        // String.valueOf turns a missing error into the text null.
        return String.valueOf(((TextInputLayout) view(layout)).getError());
    }

    /** A view of the login screen (the menu sheet has ids of the same name). */
    private View view(int id) {
        // requireView throws when the fragment has no view yet.
        return contentFragment().requireView().findViewById(id);
    }

    private View sheet(int id) {
        // Looked up inside the sheet frame, so the login screen's views with the same id are not
        // found.
        return activity.findViewById(R.id.frameMenuSheet).findViewById(id);
    }
}
