package de.alrevik.bsgapp.widgets.menu

import de.alrevik.bsgapp.data.json.menu.MenuItems
import de.belvonia.mobile.android.initcommon.interfaces.WidgetDataInterface

data class MenuListDataType (val id:Long, override var data:MenuItems) : WidgetDataInterface<MenuItems> {
    override val isClickable: Boolean = false
    /**
     * Matches MenuItemView.viewType, both 0, pairing this data with that view.
     */
    override val itemViewType: Int = 0
    override val isDraggable: Boolean = false
}
