/*
 * Pairs a Login with a User; isNotEmpty needs both present and the Login itself complete.
 */
package de.alrevik.bsgapp.data.json.login

data class LoginResponse(
    val login: Login?,
    val user: User?
) {
    fun isNotEmpty(): Boolean {
        return login != null && user != null &&
                login.isNotEmpty()
    }
}
