/*
 * Wraps the Retrofit endpoints behind callback-based methods. Each public call builds a Retrofit
 * instance, creates the RestClientInterface proxy and enqueues the request, so the result arrives
 * asynchronously through the caller's Callback. No client is cached, so every request repeats this
 * setup.
 */
package de.alrevik.bsgapp.net.rest

import de.alrevik.bsgapp.BuildConfig
import de.alrevik.bsgapp.data.json.login.LoginResponse
import de.alrevik.bsgapp.data.json.menu.MenuTopics


import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RestRepository {

    /* POST LOGIN DATA */
    fun postLogin(username: String, passwort: String, callback: Callback<LoginResponse>) {
        // enqueue returns at once. Retrofit runs the request off the calling thread and delivers
        // onResponse or onFailure to the callback, on the main thread on Android.
        provideRetrofit().create(RestClientInterface::class.java).login(username, passwort).enqueue(callback)
    }

    fun postLoginGoogle(idToken: String, callback: Callback<LoginResponse>) {
        provideRetrofit().create(RestClientInterface::class.java).loginGoogle(idToken).enqueue(callback)
    }

    fun postLoginFacebook(facebookToken: String, callback: Callback<LoginResponse>) {
        provideRetrofit().create(RestClientInterface::class.java).loginFacebook(facebookToken).enqueue(callback)
    }

    fun loadMenu(callback: Callback<MenuTopics>) {
        provideRetrofit().create(RestClientInterface::class.java).loadTopics().enqueue(callback)
    }

    fun postPushSettings() {

    }

    /**
     * The backend's address: the system property bsgapp.rest.url where it is set (runs and tests
     * point it at a backend on this machine), else the site's.
     */
    private val baseUrl: String
        get() = System.getProperty("bsgapp.rest.url") ?: "https://www.market-data.example"

    /**
     * Both flavor branches use the resolved baseUrl and a Gson converter, which maps the JSON
     * bodies to LoginResponse and MenuTopics.
     */
    private fun provideRetrofit(): Retrofit {
        return when (BuildConfig.FLAVOR == "dev") {
            true -> Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

            false -> Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
        }
    }
}
