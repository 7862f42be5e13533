/*
 * Extends VideoWebChromeClient so that JavaScript alert and confirm calls from the page appear as
 * native AlertDialogs, while prompt keeps the parent's handling. Each handler returns true to tell
 * the WebView it owns the dialog. The page's script then waits until the JsResult is confirmed or
 * cancelled.
 */
package de.alrevik.bsgapp.view.webview.clients

import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import de.alrevik.bsgapp.R
import de.belvonia.mobile.android.initcommon.view.webview.clients.VideoWebChromeClient

class BSGWebChromeClient(activity: AppCompatActivity, superView: ViewGroup, webView: WebView, resIdTablet: Int?) : VideoWebChromeClient(activity, superView, webView, resIdTablet) {

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        val ctx = view!!.context
        // The dismiss listener also cancels, so closing the dialog with back or an outside touch
        // still releases the waiting script.
        AlertDialog.Builder(ctx)
                .setTitle(R.string.js_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.js_dialog_alert_ok) { _,_ -> result!!.cancel() }
                .setOnDismissListener { _ -> result!!.cancel() }
                .create().show()
        return true
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        val ctx = view!!.context
        // Only the yes button confirms. No, back or an outside touch cancels, which the page's
        // confirm call sees as false.
        AlertDialog.Builder(ctx)
                .setTitle(R.string.js_dialog_title)
                .setMessage(message)
                .setNegativeButton(R.string.js_dialog_confirm_no) { _,_ -> result!!.cancel() }
                .setPositiveButton(R.string.js_dialog_confirm_yes) { _, _ -> result!!.confirm() }
                .setOnDismissListener { _ -> result!!.cancel() }
                .create().show()
        return true
    }

    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }

    /**
     * The returned flags hide the navigation and status bars. IMMERSIVE keeps them hidden until
     * the user swipes in from an edge.
     */
    override fun getSystemShowFlags(): Int =
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
}
