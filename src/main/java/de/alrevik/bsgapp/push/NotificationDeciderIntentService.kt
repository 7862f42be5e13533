/*
 * Routes a tapped push notification to an activity. getIntentActionStartActivity builds the
 * service intent that notifications wrap. onHandleIntent runs on the IntentService worker thread
 * and starts MainActivity when BsgApplication reports the app running, or SplashActivity
 * otherwise, passing the URL along.
 */
package de.alrevik.bsgapp.push

import android.app.IntentService
import android.content.Context
import android.content.Intent

import de.alrevik.bsgapp.BsgApplication
import de.alrevik.bsgapp.activities.MainActivity
import de.alrevik.bsgapp.activities.SplashActivity

import kotlin.jvm.JvmStatic

class NotificationDeciderIntentService : IntentService("NotificationDeciderIntentService") {


    // Used to start the app
    override fun onHandleIntent(intent: Intent?) {
        val action = intent?.action
        // Intents with any other action, or a null intent, are ignored.
        if (ACTION_STARTACTIVITY == action) {
            // The message service always passes a non-null URL, empty when none was sent, so the
            // extra is present on its intents.
            val extraURL = intent!!.getStringExtra(EXTRA_URL)!!
            handleActionStartActivity(extraURL)
        }
    }

    private fun handleActionStartActivity(extraURL: String) {

        val intent: Intent
        if (BsgApplication.isAppRunning) {
            intent = Intent(this, MainActivity::class.java)
        } else {
            intent = Intent(this, SplashActivity::class.java)
        }
        // The key is MainActivity.EXTRA_URL, which both activities read, not this service's own
        // EXTRA_URL.
        intent.putExtra(MainActivity.EXTRA_URL, extraURL)
        // NEW_TASK is required because the activity is started from a service context rather than
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }


    companion object {

        const val ACTION_STARTACTIVITY = "de.alrevik.bsgapp.push.action.STARTACTIVITY"

        const val EXTRA_URL = "de.alrevik.bsgapp.push.extra.URL"

        @JvmStatic
        fun getIntentActionStartActivity(context: Context, extraURL: String?): Intent {
            val intent = Intent(context, NotificationDeciderIntentService::class.java)
            intent.action = ACTION_STARTACTIVITY
            if (extraURL != null) {
                intent.putExtra(EXTRA_URL, extraURL)
            }
            return intent
        }
    }

}
