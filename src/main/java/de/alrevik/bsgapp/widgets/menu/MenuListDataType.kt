package de.alrevik.bsgapp.widgets.menu

import de.alrevik.bsgapp.data.json.menu.MenuItems
import de.belvonia.mobile.android.initcommon.interfaces.WidgetDataInterface

data class MenuListDataType (val id:Long, private var item:MenuItems) : WidgetDataInterface<MenuItems> {
    override fun getData(): MenuItems = item
    override fun setData(data: MenuItems) { item = data }
    override fun isClickable(): Boolean = false
    /**
     * Matches MenuItemView.viewType, both 0, pairing this data with that view.
     */
    override fun getItemViewType(): Int = 0
    override fun isDraggable(): Boolean = false
}
