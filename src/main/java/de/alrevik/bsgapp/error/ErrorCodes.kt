/*
 * Shared status constants: numeric codes, some equal to HTTP statuses and some negative, plus two
 * string results, ERROR and OK.
 */
package de.alrevik.bsgapp.error

object ErrorCodes {
    const val SUCCESS = 200
    const val NO_INTERNET = 1007
    const val NOT_FOUND = 404
    const val PUSH_SUBSCRIBE_ERROR = -1000
    const val LOGGED_OUT = -200
    const val NOT_REACHABLE = -300
    const val ERROR = "ERROR"
    const val LOGIN_OK = "OK"
    const val LOGIN_ERROR = 401
    const val LOGIN_ERROR_403 = 403
    const val LOGIN_ERROR_OLD = 500
    const val LOGIN_ERROR_406 = 406
}
