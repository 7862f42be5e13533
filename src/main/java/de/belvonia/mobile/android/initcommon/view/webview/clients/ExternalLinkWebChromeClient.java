package de.belvonia.mobile.android.initcommon.view.webview.clients;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A {@link WebChromeClient} that opens outside the app the links a page opens in a new window
 * (target="_blank", window.open), where the web view supports multiple windows.
 */
public class ExternalLinkWebChromeClient extends WebChromeClient {

	@Override
	public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		// The new window is a web view that is never shown: its first url goes to the system.
		WebView newWindow = new WebView(view.getContext());
		newWindow.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView newView, String url) {
				openExternal(view, Uri.parse(url));
				return true;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView newView, WebResourceRequest request) {
				openExternal(view, request.getUrl());
				return true;
			}
		});
		((WebView.WebViewTransport) resultMsg.obj).setWebView(newWindow);
		resultMsg.sendToTarget();
		return true;
	}

	private static void openExternal(WebView view, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			view.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no app on the device opens this link
		}
	}
}
