/*
 * Wraps one MenuItems entry together with an id for the menu list. setData replaces the wrapped
 * entry in place, and the entry reports itself as neither clickable nor draggable.
 */
package de.alrevik.bsgapp.widgets.menu

import de.alrevik.bsgapp.data.json.menu.MenuItems
import de.belvonia.mobile.android.initcommon.interfaces.WidgetDataInterface

data class MenuListDataType (val id:Long, private var item:MenuItems) : WidgetDataInterface<MenuItems> {
    override fun getData(): MenuItems = item
    override fun setData(data: MenuItems) { item = data }
    override fun isClickable(): Boolean = false
    /**
     * Pairs this data with MenuItemView.
     */
    override fun getItemViewType(): Int = MenuItemView.viewType
    override fun isDraggable(): Boolean = false
}
