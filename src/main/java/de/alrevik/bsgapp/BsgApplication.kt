package de.alrevik.bsgapp

import android.app.Application
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import de.alrevik.bsgapp.persistence.PreferencesHelper

class BsgApplication : Application() {

    companion object {
        var pref: PreferencesHelper?= null
        var app : BsgApplication?= null

        var isAppRunning = false
    }

    override fun onCreate() {
        super.onCreate()
        // app and pref stay null until this runs, so readers must not touch them before
        // Application.onCreate.
        app=this
        pref = PreferencesHelper(applicationContext)
        // The token is requested only after the topic subscription completes, whether it succeeded
        // or not, and logged only when it could be had.
        FirebaseMessaging.getInstance().subscribeToTopic("key").addOnCompleteListener {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { if (it.isSuccessful) Log.d("TOKEN",it.result) }
        }
    }

}
