/*
 * Opens the system notification settings for this app when a dialog button is pressed. It takes
 * the package from the builder's context and starts the activity through the fragment held by jsi.
 */
package de.alrevik.bsgapp.fragments

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog

internal class ActivatePushSettingsClickListener(private val builder: AlertDialog.Builder, private val jsi: HtmlFragment.JavaScriptInterface) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
          // try to go to the settings
          val intent = Intent()
          // API 26 and above use the SDK's named action and package extra; older releases get raw
          // string keys plus the app uid.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, builder.context.packageName)
          } else {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", builder.context.packageName)
            intent.putExtra("app_uid", builder.context.applicationInfo.uid)
          }

          jsi.fragment.startActivity(intent)
        }
      }
