/*
 * Declares one back-press callback that returns a Boolean to its caller.
 */
package de.alrevik.bsgapp.helper

interface OnBackPressed {
    fun onBackPressed(): Boolean
}
