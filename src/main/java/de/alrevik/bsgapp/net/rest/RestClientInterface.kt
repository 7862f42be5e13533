/*
 * Declares the Retrofit endpoints the app calls. There are three form-encoded POST logins, taking
 * a username and password, a Facebook token or a Google ID token, and each returns a
 * LoginResponse. A GET for the menu configuration returns MenuTopics. Each method carries its own
 * Authorization and Accept headers, and RestRepository creates the implementation and enqueues the
 * returned Call.
 */
package de.alrevik.bsgapp.net.rest

import de.alrevik.bsgapp.data.json.login.LoginResponse
import de.alrevik.bsgapp.data.json.menu.MenuTopics

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface RestClientInterface {

    @FormUrlEncoded
    @Headers("Authorization: bsg-bsgapp-1.0 os=android, key=YOUR_API_KEY","Accept: application/json")
    @POST("/de-de/api/accounts/Accounts/LoginUser")
    fun login(@Field("username") username: String, @Field("password") password: String): Call<LoginResponse>

    @FormUrlEncoded
    @Headers("Authorization: bsg-bsgapp-1.0 os=android, key=YOUR_API_KEY","Accept: application/json")
    @POST("BLA")
    fun loginFacebook(@Field("facebookToken") facebookToken: String): Call<LoginResponse>

    @FormUrlEncoded
    @Headers("Authorization: bsg-bsgapp-1.0 os=android, key=YOUR_API_KEY","Accept: application/json")
    @POST("BLA")
    fun loginGoogle(@Field("idToken") idToken: String): Call<LoginResponse>

    /**
     * The query string is fixed in the path, so this call takes no parameters.
     */
    @GET("/de-de/api/bsg-feature-navigation/MenuConfiguration/GetConfiguration?id=%7bC48B06BB-F687-43D4-9DA9-9D34610526A4%7d")
    @Headers("Authorization: bsg-bsgapp-1.0 os=android, key=YOUR_API_KEY","Accept: application/json")
    fun loadTopics(): Call<MenuTopics>

}
