/*
 * Small app helpers: a depth-first search of the menu tree for the first item that needs no login
 * and has a page, hiding the soft keyboard, and a network check.
 */
package de.alrevik.bsgapp.helper

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import de.alrevik.bsgapp.data.json.menu.MenuItems

/**
 * The first item, in menu order and depth first, that is not secure and has a page.
 */
fun List<MenuItems>?.findFirstUnsecureMenuItem(): MenuItems? {
    this?.forEach { item ->
        if (item.secure != true && item.url != null) return item
        // Children are searched before later siblings, and a null child list ends that branch with
        // null.
        item.menuItems.findFirstUnsecureMenuItem()?.let { return it }
    }
    return null
}

fun Activity.hideKeyboard() {
    val view = currentFocus ?: View(this)
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Both functions compile to a static hideKeyboard(Activity) in the file class, so this one needs
 * another JVM name.
 */
@JvmName("hideKeyboardOf")
fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

@Suppress("DEPRECATION")
fun isOnline(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return connectivityManager.activeNetworkInfo?.isConnected == true
}
