/*
 * Robolectric tests for AnimatedImageViewCompat and PatchworkWebViewClient. For the image view,
 * they check which drawable resource is shown after start, reverse, setToEnd and setToBeginning,
 * using the resource id Robolectric records for each drawable. For the web view client, they check
 * that its URL overloaders are asked in list order until one accepts, through both
 * shouldOverrideUrlLoading overloads.
 */
package de.belvonia.mobile.android.initcommon;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import de.belvonia.mobile.android.initcommon.view.AnimatedImageViewCompat;
import de.belvonia.mobile.android.initcommon.view.webview.generic.PatchworkWebViewClient;
import de.belvonia.mobile.android.initcommon.view.webview.generic.url.IUrlOverloaderInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** AnimatedImageViewCompat (start and reverse drawables from XML) and PatchworkWebViewClient's overloader chain. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Overloader names in the order they were asked.
     */
    private final List<String> asked = new ArrayList<>();

    private static int shown(AnimatedImageViewCompat view) {
        // The shadow records the resource a drawable was inflated from, so it can be compared with
        // R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void animatedViewPlaysStartAndReverseDrawablesFromXml() {
        // The attributes are given as resource references, as they would appear in an XML layout.
        AnimatedImageViewCompat view = new AnimatedImageViewCompat(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.startAnimatedDrawable, "@drawable/avd_show_password")
                .addAttribute(R.attr.reverseAnimatedDrawable, "@drawable/avd_hide_password").build());
        assertEquals(R.drawable.avd_show_password, shown(view));
        view.reverse();
        assertEquals(R.drawable.avd_hide_password, shown(view));
        view.start();
        assertEquals(R.drawable.avd_show_password, shown(view));
        view.setToEnd();
        // setToEnd is expected to show the reverse drawable and setToBeginning the start drawable.
        assertEquals(R.drawable.avd_hide_password, shown(view));
        view.setToBeginning();
        assertEquals(R.drawable.avd_show_password, shown(view));
    }

    @Test
    public void animatedViewWithoutAttributesOrAnimatableDrawable() {
        AnimatedImageViewCompat view = new AnimatedImageViewCompat(context);
        assertNull(view.getDrawable());
        view.setStartAnimatedDrawable(R.drawable.ic_notification); // a plain bitmap is only shown
        view.start();
        assertEquals(R.drawable.ic_notification, shown(view));
        // Setting the reverse drawable does not change what is shown.
        view.setReverseAnimatedDrawable(R.drawable.avd_hide_password);
        assertEquals(R.drawable.ic_notification, shown(view)); // only on the next reverse
        view.reverse();
        assertEquals(R.drawable.avd_hide_password, shown(view));
    }

    private IUrlOverloaderInterface overloader(String name, String scheme) {
        // ArrayList.add returns true, so every call records its name before checking the scheme.
        // For "tel:0301234" the scheme is "tel", so only the "tel" overloader accepts.
        return uri -> asked.add(name) && scheme.equals(uri.getScheme());
    }

    @Test
    public void patchworkClientAsksOverloadersInTurnUntilOneTakesTheUrl() {
        WebView web = new WebView(context);
        PatchworkWebViewClient client = new PatchworkWebViewClient(asList(
                overloader("mail", "mailto"), overloader("tel", "tel"), overloader("market", "market")));
        // "mail" declines, "tel" accepts, and "market" is never asked.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:0301234"));
        assertEquals(asList("mail", "tel"), asked);
        asked.clear();
        // A dynamic proxy implements WebResourceRequest and answers every method call with the
        // same Uri, so getUrl gives a mailto address.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse("mailto:info@example.com"));
        assertTrue(client.shouldOverrideUrlLoading(web, request));
        assertEquals(asList("mail"), asked);
        asked.clear();
        // nobody takes it, or nobody is there: the web view loads it itself
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.stock-exchange.example/maerkte"));
        // An https scheme matches none of the three, so all of them are asked in order.
        assertEquals(asList("mail", "tel", "market"), asked);
        // The no-argument client has no overloaders and is expected to return false.
        assertFalse(new PatchworkWebViewClient().shouldOverrideUrlLoading(web, "tel:0301234"));
    }
}
