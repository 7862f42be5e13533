/*
 * Cookie result callback that ignores the Boolean it receives, even null.
 */
package de.alrevik.bsgapp.fragments

import android.webkit.ValueCallback

internal object SetCookieCallback : ValueCallback<Boolean> {
    override fun onReceiveValue(b: Boolean?) {}
  }
