/*
 * Top-level menu grouping MenuItems and Links, with every field defaulting to null.
 */
package de.alrevik.bsgapp.data.json.menu

data class MenuTopics(
    val type: String? = null,
    val menuItems: List<MenuItems>? = null,
    val links: Links? = null
){
    fun isNotEmpty(): Boolean{
        // Needs type, links and at least one item, so an empty list fails; nested items are not
        // checked.
        if((type != null) && (menuItems != null) && menuItems.isNotEmpty() && (links != null) )return true else return false
    }

}
