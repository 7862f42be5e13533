package de.belvonia.mobile.android.initcommon.view.webview.generic.url;

import android.net.Uri;

/**
 * Interface to be implemented by at least one other interfaces which is used in conjunction with a {@link android.webkit.WebView}.
 * Idea behind that is having one {@link android.webkit.WebViewClient} as implementation but allowing a set of interfaces outside that
 * web-view client to process its behavior.
 */
public interface IUrlOverloaderInterface {

	/**
	 * Overloads the url using its own behavior.
	 *
	 * @param uri Uri that has been clicked or loaded by the web-view.
	 * @return Flag whether the given url has been handled by the interface or not.
	 */
	boolean overloadUrl(final Uri uri);
}
