/*
 * Dialog button handler with an empty body, ignoring dialog and button.
 */
package de.alrevik.bsgapp.fragments

import android.content.DialogInterface

internal object HandleHttpErrorClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
  }
