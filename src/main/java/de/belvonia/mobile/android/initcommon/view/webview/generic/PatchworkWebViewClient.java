package de.belvonia.mobile.android.initcommon.view.webview.generic;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.belvonia.mobile.android.initcommon.view.webview.generic.url.IUrlOverloaderInterface;

import java.util.List;

/**
 * Patchwork-mode web-view client to support all still needed overload urls.
 */

public class PatchworkWebViewClient extends WebViewClient {

	private List<IUrlOverloaderInterface> mUrlOverloaderList;

	/**
	 * Empty constructor.
	 */
	public PatchworkWebViewClient() {

	}

	/**
	 * Constructor.
	 *
	 * @param urlOverloaderList All overload-interfaces with respective behavior as list.
	 */
	public PatchworkWebViewClient(List<IUrlOverloaderInterface> urlOverloaderList) {
		this();
		mUrlOverloaderList = urlOverloaderList;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Falls back to the default WebViewClient result when no overloader handles the url.
		return processUrlOverloading(Uri.parse(url)) || super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// The WebView calls this overload on newer Android versions; both overloads share
		// processUrlOverloading.
		return processUrlOverloading(request.getUrl()) || super.shouldOverrideUrlLoading(view, request);
	}

	/**
	 * Processes all assigned {@link IUrlOverloaderInterface}.
	 *
	 * @param uri Uri of an {@link WebView} to be checked for processing.
	 * @return True if one of the overloaders has a relevant uri and is processed.
	 */
	private boolean processUrlOverloading(final Uri uri) {
		// no overloaders are assigned when the empty constructor was used
		if (mUrlOverloaderList == null) {
			return false;
		}
		// The first overloader returning true wins and later ones are skipped, so list order
		// matters.
		for (IUrlOverloaderInterface urlOverloader : mUrlOverloaderList) {
			if (urlOverloader.overloadUrl(uri)) {
				return true;
			}
		}
		return false;
	}

}
