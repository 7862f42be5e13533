package de.alrevik.bsgapp.fragments

import android.net.Uri
import android.os.Build
import android.webkit.WebView
import de.alrevik.bsgapp.R

internal class NotAuthenticatedRunnable(val jsi: HtmlFragment.JavaScriptInterface) : Runnable {
    override fun run() {
      // On API level 22 and below, treat the current page as answered with HTTP 401
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
        // The fragment's view must exist, because view!! throws otherwise.
        val webView: WebView? = jsi.fragment.view!!.findViewById<WebView>(R.id.html_text)
        jsi.fragment.handleHttpError(Uri.parse(webView?.url), HtmlFragment.ERR_UNAUTHORIZED)
      }
    }
  }
