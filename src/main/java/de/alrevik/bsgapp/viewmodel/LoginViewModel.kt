/*
 * Signs users in by password, Google id token or Facebook token through the repository. All three
 * routes share one Retrofit callback that turns HTTP results into LiveData updates. A successful,
 * non-empty response sets the auth cookie, publishes the response and subscribes push messaging to
 * a topic named by the user id. Failures post error codes as text instead. Logout clears the
 * published data, the stored credentials and that topic subscription.
 */
package de.alrevik.bsgapp.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.messaging.FirebaseMessaging

import de.alrevik.bsgapp.BsgApplication
import de.alrevik.bsgapp.data.json.login.LoginResponse
import de.alrevik.bsgapp.error.ErrorCodes
import de.alrevik.bsgapp.net.rest.RestRepository

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginViewModel(private val repository: RestRepository) : ViewModel() {

    val errorResponseLiveData = MutableLiveData<String>()
    val loginDataLiveData = MutableLiveData<LoginResponse>()
    /**
     * Holds the .ASPXAUTH cookie after a logged-in response. It is empty text after logout or when
     * no cookie came back, and null before any response.
     */
    var loginHeader : String ?= null
    var googleSignInClient : GoogleSignInClient ?= null

    fun hitLoginApi(username: String, password: String) {
        repository.postLogin(username, password, loginCallback)
    }

    fun hitLogout() {
        loginDataLiveData.value = null
        loginHeader = ""
        BsgApplication.pref?.username = null
        BsgApplication.pref?.password = null
        unsubscribeFromFirebase()
    }

    /**
     * True only when both stored username and password are null and the url contains myboerse in
     * any letter case. For example, a url ending in MyBoerse with nothing saved gives true, while
     * a saved username alone gives false.
     */
    fun loginNeeded(url: String): Boolean {
        if (BsgApplication.pref?.username == null && BsgApplication.pref?.password == null &&
            url.contains("myboerse",true)
        ) {
            return true
        }
        else
            return false

    }

    fun initGoogleSignIn(context: Context) {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()

        // googleSignInClient stays null until this method runs.
        googleSignInClient = GoogleSignIn.getClient(context, gso)

        // check if user is already signed in
        val account = GoogleSignIn.getLastSignedInAccount(context)
        // An account that is already signed in with Google is logged in again at once, using its
        // id token.
        if (account != null) {
            val idToken = account.idToken
            hitLoginGoogle(idToken!!)
        }
    }

    fun hitLoginGoogle(idToken: String) {
        repository.postLoginGoogle(idToken, loginCallback)
    }

    fun hitLoginFacebook(facebookToken: String) {
        repository.postLoginFacebook(facebookToken, loginCallback)
    }

    /**
     * Shared by all three login calls, so each result lands in the same LiveData pair whichever
     * sign-in method started it.
     */
    private val loginCallback = object: Callback<LoginResponse> {
        override fun onResponse(
            call: Call<LoginResponse>,
            response: Response<LoginResponse>
        ) {
            if (response.code() == ErrorCodes.SUCCESS) {
                val body = response.body()
                if (body != null && body.isNotEmpty()) {
                    var cookie : String ?= null
                    if (body.login?.loggedIn == true) {
                        // The cookie is looked up only when the body reports loggedIn true. Only
                        // the first set-cookie value starting with .ASPXAUTH is kept.
                        cookie = response.headers().values("set-cookie").find { it.startsWith(".ASPXAUTH") }
                    }
                    handleLoginResponse(body, cookie)
                } else {
                    // A success status with a null or empty body is reported as NOT_FOUND.
                    errorResponseLiveData.value = ErrorCodes.NOT_FOUND.toString()
                }
            }
            else {
                // Any other HTTP status is posted as its number in text, so 500 becomes "500".
                errorResponseLiveData.value = response.code().toString()
            }
        }

        override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
            errorResponseLiveData.value = ErrorCodes.NOT_REACHABLE.toString()
        }
    }

    private fun handleLoginResponse(loginResponse: LoginResponse, cookie : String?) {
        // The literal text "null" is treated the same as a missing cookie.
        if (cookie != null && cookie != "null") {
            loginHeader = cookie
        } else {
            loginHeader = ""
        }
        loginDataLiveData.value = loginResponse
        // The server's login code is posted on the error channel even for a successful response,
        // and it may be null.
        errorResponseLiveData.value = loginResponse.login?.code
        subscribeToFirebase(loginResponse.user?.id)
    }

    private fun subscribeToFirebase(userId : String ?) {
        if (userId != null) {
            try {
                // With no stored id, the user's topic is subscribed. With a different stored id,
                // the old topic is left first, so only the newest user's topic is followed. The
                // same id changes nothing.
                if (BsgApplication.pref?.userId == null) {
                    FirebaseMessaging.getInstance().subscribeToTopic(userId)
                } else if (BsgApplication.pref?.userId != userId) {
                    FirebaseMessaging.getInstance()
                        .unsubscribeFromTopic(BsgApplication.pref?.userId!!)
                    FirebaseMessaging.getInstance().subscribeToTopic(userId)
                }
                // The id is stored only if the subscribe calls returned without an
                // IllegalArgumentException.
                BsgApplication.pref?.userId = userId
            }
            catch(e : IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    private fun unsubscribeFromFirebase() {
        // The topic is left and the stored id cleared only when an id was stored.
        if (BsgApplication.pref?.userId != null) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(BsgApplication.pref?.userId!!)
            BsgApplication.pref?.userId = null
        }
    }

}
