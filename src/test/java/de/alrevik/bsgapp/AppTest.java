package de.alrevik.bsgapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.messaging.FirebaseMessaging;

import de.alrevik.bsgapp.persistence.PreferencesHelper;
import de.alrevik.bsgapp.secure.PasswordStorageHelper;
import de.alrevik.bsgapp.stub.BackendStub;
import de.alrevik.bsgapp.viewmodel.LoginViewModel;
import de.alrevik.bsgapp.viewmodel.MenuViewModel;
import de.alrevik.bsgapp.viewmodel.RestViewModelFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the app runs under Robolectric as Android starts it (BsgApplication,
 * then the launcher activity of the manifest) against the backend stand-in on this machine, and
 * the activities it opens are followed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static BackendStub backend;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    protected Activity activity;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = new BackendStub();
            backend.start(0);
        }
        System.setProperty("bsgapp.rest.url", backend.getBaseUrl());
        // the view models are singletons of RestViewModelFactory: start each test with the never
        // set LiveData of a new process (a value set to null would reach new observers as data)
        MenuViewModel menu = RestViewModelFactory.INSTANCE.create(MenuViewModel.class);
        ReflectionHelpers.setField(menu, "menuTopicsLiveData", new MutableLiveData<>());
        ReflectionHelpers.setField(menu, "responseLiveData", new MutableLiveData<>());
        LoginViewModel login = RestViewModelFactory.INSTANCE.create(LoginViewModel.class);
        ReflectionHelpers.setField(login, "loginDataLiveData", new MutableLiveData<>());
        ReflectionHelpers.setField(login, "errorResponseLiveData", new MutableLiveData<>());
        login.setLoginHeader(null);
    }

    @After
    public void finishActivities() {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        idle();
        // the stand-ins' state outlives a test; cleared after it, as the app's start sets topics
        for (String topic : new HashSet<>(FirebaseMessaging.getInstance().getSubscribedTopics())) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
        ReflectionHelpers.setStaticField(GoogleSignIn.class, "lastSignedInAccount", null);
    }

    /** Starts the launcher activity as the launcher does; data and extras as a link or a push. */
    protected Activity launch(android.net.Uri data, String extraUrl) {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.setData(data);
        if (extraUrl != null) intent.putExtra("EXTRA_URL", extraUrl);
        return start(intent);
    }

    /** Starts the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected Activity start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            activity = controller.get();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the app has opened another activity of its own, and starts it. */
    protected Activity follow() {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    /** Lets the main looper and its clock run until the condition holds (or 10 s of real time). */
    protected void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A later launch, the first non-secure menu page shown. */
    protected android.webkit.WebView openFirstPage() {
        BsgApplication.Companion.getPref().setFirstLaunch(false);
        launch(null, null);
        follow();
        return page();
    }

    /** A user stored as after a login: name in the preferences, password in secure storage. */
    protected static void storeUser(String name, String password) {
        BsgApplication.Companion.getPref().setUsername(name);
        new PasswordStorageHelper(RuntimeEnvironment.getApplication())
                .setData(PreferencesHelper.PREF_PASSWORD, password.getBytes(ConstantsKt.getUTF8()));
    }

    /** The web view of the page shown in the content nav host, once the page is loading. */
    protected android.webkit.WebView page() {
        idleUntil(() -> contentFragment() != null && contentFragment().getView() != null
                && shadowOf((android.webkit.WebView) contentFragment().getView().findViewById(R.id.html_text))
                        .getLastLoadedUrl() != null);
        return contentFragment().getView().findViewById(R.id.html_text);
    }

    protected String loadedUrl() {
        return shadowOf(page()).getLastLoadedUrl();
    }

    /** The fragment shown in the activity's content nav host. */
    protected Fragment contentFragment() {
        Fragment host = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.content_nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
