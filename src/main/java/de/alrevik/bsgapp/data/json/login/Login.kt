/*
 * Login result with nullable fields; isNotEmpty is true only when all three are set.
 */
package de.alrevik.bsgapp.data.json.login

data class Login(
    val code: String?,
    val loggedIn: Boolean?,
    val status: Any?
) {
    fun isNotEmpty(): Boolean {
        return code != null && loggedIn != null &&
                status != null
    }
}
