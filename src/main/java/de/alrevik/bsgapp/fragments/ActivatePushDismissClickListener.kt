/*
 * Dialog button handler that only closes the dialog, whichever button was pressed.
 */
package de.alrevik.bsgapp.fragments

import android.content.DialogInterface

internal object ActivatePushDismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
          dialog.dismiss()
        }
}
