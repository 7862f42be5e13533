package de.belvonia.mobile.android.initcommon.view.webview.clients;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A simple {@link WebChromeClient} which is able to show and hide videos inside a html site.
 */
public class VideoWebChromeClient extends ExternalLinkWebChromeClient {
	private WebView mWebView;
	private AppCompatActivity mActivity;
	private FrameLayout webVideoDummy;
	private View mCustomView;
	private FrameLayout mCustomViewContainer;
	/**
	 * One params object shared by both overlay containers; both fill the parent.
	 */
	private FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	/**
	 * Id of a boolean resource; if null, leaving fullscreen never changes the requested
	 * orientation.
	 */
	private Integer mResIdTablet;

	/**
	 * Constructor.
	 *
	 * @param activity      AppCompat-activity the views are added to
	 * @param contentView   ViewGroup of the activity to add views to.
	 * @param webView       {@link WebView} to client applies to
	 * @param resIdTablet Resource identifier telling whether current device is a tablet (checks current value on runtime, if null then switching orientation can not be forced).
	 */
	public VideoWebChromeClient(AppCompatActivity activity, ViewGroup contentView, WebView webView, Integer resIdTablet) {
		mActivity = activity;
		mWebView = webView;
		mResIdTablet = resIdTablet;

		mCustomViewContainer = new FrameLayout(mActivity);
		mCustomViewContainer.setLayoutParams(frameLayoutParams);
		mCustomViewContainer.setBackgroundResource(android.R.color.black);
		mCustomViewContainer.setVisibility(View.GONE);

		webVideoDummy = new FrameLayout(mActivity);
		webVideoDummy.setLayoutParams(frameLayoutParams);
		webVideoDummy.setBackgroundResource(android.R.color.black);
		webVideoDummy.setVisibility(View.GONE);

		contentView.addView(mCustomViewContainer);
		// Both start GONE; the dummy is added last, so it draws above the video container while
		// visible.
		contentView.addView(webVideoDummy);
	}

	@Override
	public void onShowCustomView(final View view, final CustomViewCallback callback) {
		// Only one custom view at a time; a second request is dismissed through its own callback.
		if (mCustomView != null) {
			// if a view already exists then immediately terminate the new one
			callback.onCustomViewHidden();
			return;
		}

		// The black dummy covers the switch; it is hidden 200 ms after fullscreen starts.
		webVideoDummy.setVisibility(View.VISIBLE);

		mCustomView = view;
		mCustomViewCallback = callback;
		mWebView.setVisibility(View.GONE);
		mCustomViewContainer.addView(view);

		// switch fullscreen after a little delay
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 100 ms after the view was added, on the looper of the calling thread; a view
				// hidden meanwhile only takes the dummy away.
				if (mCustomView != view) {
					webVideoDummy.setVisibility(View.GONE);
					return;
				}
				mCustomViewContainer.setVisibility(View.VISIBLE);
				showFullScreen();
			}
		}, 100);
	}

	@Override
	public void onHideCustomView() {
		// The superclass is notified even when no custom view is shown.
		super.onHideCustomView();

		if (mCustomView == null) {
			// an view hasn't been created
			return;
		}

		// reset full screen settings
		hideFullScreen();

		mWebView.setVisibility(View.VISIBLE);
		mCustomViewContainer.setVisibility(View.GONE);
		mCustomViewContainer.removeView(mCustomView);
		mCustomViewCallback.onCustomViewHidden();

		// Clearing this lets the next onShowCustomView proceed.
		mCustomView = null;
	}

	/**
	 * Switches to full screen mode (hiding all system elements like action bar, status bar ect.).
	 * The requested orientation is reset to unspecified.
	 */
	public void showFullScreen() {
		mActivity.getSupportActionBar().hide();

		// sets fullscreen mode
		mCustomViewContainer.setSystemUiVisibility(getSystemShowFlags());

		// releases the orientation lock, it will be set again in hideFullScreen()
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		// removes the dummy view after a little delay
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The dummy disappears 300 ms after onShowCustomView in total: 100 ms plus 200 ms.
				webVideoDummy.setVisibility(View.GONE);
			}
		}, 200);
	}

	/**
	 * Switches back from full screen mode.
	 * Orientation will be changed if the constructor argument resIdTablet was defined.
	 */
	public void hideFullScreen() {
		// shows the action bar again
		mActivity.getSupportActionBar().show();

		// sets normal mode to see system elements again
		mCustomViewContainer.setSystemUiVisibility(getSystemHideFlags());

		// switches to landscape mode on tablets, otherwise to portrait mode
		if (mResIdTablet != null) {
			// Read each time, so the current configuration decides the orientation.
			if (mActivity.getResources().getBoolean(mResIdTablet)) {
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	/**
	 * Retrieves system flags to switch to normal mode.
	 *
	 * @return The flags.
	 */
	public int getSystemHideFlags() {
		// SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every flag set by getSystemShowFlags.
		return View.SYSTEM_UI_FLAG_VISIBLE;
	}

	/**
	 * Retrieves system flags to switch to fullscreen mode, deactivating system navigation and status bar.
	 *
	 * @return The flags.
	 */
	public int getSystemShowFlags() {
		// The LAYOUT flags keep content laid out as if the bars were hidden; IMMERSIVE_STICKY lets
		// bars reappear only briefly on swipe.
		return View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	}


}
