/*
 * User details held as non-null strings, unlike the nullable login fields.
 */
package de.alrevik.bsgapp.data.json.login

data class User(
    val firstname: String,
    val lastname: String,
    val salutation: String,
    val title: String,
    val id: String,
)
