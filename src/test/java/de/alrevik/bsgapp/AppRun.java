package de.alrevik.bsgapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start, not a test: Robolectric hosts the app as Android would, BsgApplication, then the
 * launcher activity of the manifest, against the backend stand-in, follows the activities the app
 * opens and reports what the user sees, with a PNG of each window in target/app-run/. Run it with
 * `mvn -B test -Dtest=AppRun [-Dlink=<https link into the site>] [-Durl=<page for EXTRA_URL>]`;
 * the normal test run leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends AppTest {

    @Test
    public void run() throws IOException {
        String link = System.getProperty("link");
        report(launch(link == null ? null : Uri.parse(link), System.getProperty("url")));
        while (true) {
            try {
                report(follow());
            } catch (AssertionError noOtherActivity) {
                return;
            }
        }
    }

    private void report(Activity shown) throws IOException {
        idleUntil(() -> shown.isFinishing() || page(shown) == null || shadowOf(page(shown)).getLastLoadedUrl() != null);
        View title = shown.findViewById(R.id.toolbarTitle);
        System.out.println("APP activity: " + shown.getClass().getName());
        System.out.println("APP title: " + (title instanceof TextView ? ((TextView) title).getText() : shown.getTitle()));
        WebView page = page(shown);
        if (page != null) {
            String url = shadowOf(page).getLastLoadedUrl();
            System.out.println("APP page: " + url);
            System.out.println("APP headers: " + shadowOf(page).getLastAdditionalHttpHeaders());
            System.out.println("APP cookie: " + (url == null ? null : CookieManager.getInstance().getCookie(url)));
        }
        View window = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/app-run/" + shown.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("APP window: " + png.getAbsolutePath());
    }

    private static WebView page(Activity shown) {
        return shown.findViewById(R.id.html_text);
    }
}
