/*
 * Recursive menu node: each entry may nest child MenuItems, and every field defaults to null.
 */
package de.alrevik.bsgapp.data.json.menu

data class MenuItems(
    val type: String? = null,
    val url: String? = null,
    val menuLabel: String? = null,
    val menuItems: List<MenuItems>? = null,
    val secure: Boolean? = null
)
