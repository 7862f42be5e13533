/*
 * Groups five required strings, four named as URLs, plus a type.
 */
package de.alrevik.bsgapp.data.json.menu

data class Links(
    val registerUrl: String,
    val resetPasswordUrl: String,
    val searchUrl: String,
    val type: String,
    val userTrackingUrl: String
)
