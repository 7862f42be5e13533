/*
 * Renders one menu entry. The constructor inflates the row layout into the view itself, and bind
 * then fills in the title and shows or hides the sub-menu icon from the MenuItems held by a
 * MenuListDataType.
 */
package de.alrevik.bsgapp.widgets.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import de.alrevik.bsgapp.R
import de.belvonia.mobile.android.initcommon.interfaces.WidgetViewInterface

class MenuItemView @JvmOverloads

constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), WidgetViewInterface<MenuListDataType> {

    init {
        // Inflating with this view as the root attaches the layout's children directly, so
        // findViewById in bind can find menuTitle and subMenuIcon.
        View.inflate(context, R.layout.widget_menu_itemview, this)
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun bind(item: MenuListDataType?) {
        // A null item leaves the earlier title and icon state unchanged, which matters if the view
        // is reused.
        item?.data?.let {
            val titleView = findViewById<TextView>(R.id.menuTitle)

            titleView.text = it.menuLabel

            // The sub-menu icon is shown only when the entry has child items
            if (it.menuItems?.isNotEmpty()== true) {
                val iconView = findViewById<ImageView>(R.id.subMenuIcon)

                iconView.visibility = VISIBLE
            } else {
                val iconView = findViewById<ImageView>(R.id.subMenuIcon)

                iconView.visibility = GONE
            }
        }
    }

    companion object {

        /**
         * MenuListDataType returns this value from getItemViewType, which pairs that data with
         * this view.
         */
        const val viewType = 0
    }
}
