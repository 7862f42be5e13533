/*
 * Keeps a first-launch flag and stored username, password and user id strings in one private
 * SharedPreferences file, exposed as typed properties. Each getter reads the file on every access.
 * Each setter writes through apply, which updates memory at once and saves to disk in the
 * background.
 */
package de.alrevik.bsgapp.persistence

import android.content.Context
import android.content.SharedPreferences

class PreferencesHelper constructor(context: Context) {

    private val sp: SharedPreferences

    init {
        sp = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE)
    }

    /**
     * Defaults to true until something stores false, so a fresh install reads as a first launch.
     */
    var firstLaunch: Boolean
        get() = sp.getBoolean(PREF_FIRST_LAUNCH, true)
        set(value) = sp.edit().putBoolean(PREF_FIRST_LAUNCH, value).apply()


    var username: String?
        get() = sp.getString(PREF_USERNAME, null)
        set(value) = sp.edit().putString(PREF_USERNAME, value).apply()

    var password: String?
        get() = sp.getString(PREF_PASSWORD, null)
        set(value) = sp.edit().putString(PREF_PASSWORD, value).apply()

    var userId: String?
        get() = sp.getString(PREF_USERID, null)
        set(value) = sp.edit().putString(PREF_USERID, value).apply()


    companion object {
        const val SHARED_PREF = "SHARED_PREF"
        const val PREF_FIRST_LAUNCH = "PREF_FIRST_LAUNCH"
        const val PREF_USERNAME = "PREF_USERNAME"
        const val PREF_PASSWORD = "PREF_PASSWORD"
        const val PREF_USERID = "PREF_USERID"

    }

}
