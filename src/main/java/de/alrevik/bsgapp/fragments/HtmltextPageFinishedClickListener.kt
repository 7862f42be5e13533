/*
 * Empty dialog button handler: pressing the button runs no code here.
 */
package de.alrevik.bsgapp.fragments

import android.content.DialogInterface

internal object HtmltextPageFinishedClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {}
}
