package cn.galritra.agv_landscape.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Xml
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.MenuRes
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.MenuView
import androidx.appcompat.view.menu.SubMenuBuilder
import cn.galritra.agv_landscape.R
import org.xmlpull.v1.XmlPullParser

/**
 * 底部导航栏：一排 [NavAnchorButton]，每个按钮对应菜单资源里的一个 item。
 *
 * Used like material's NavigationBarView (which allows at most five items, while the robot menu
 * has seven): [menu], [selectedItemId], [setOnItemSelectedListener] and
 * [setOnItemReselectedListener] behave the same way. The menu comes from `app:menu` in the layout
 * or from [inflateMenu]. Hiding an item (`menu.findItem(id)?.isVisible = false`) hides its button.
 */
@SuppressLint("RestrictedApi")
class CustomNavView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun interface OnItemSelectedListener {
        /** Return true to show [item] as selected, false to keep the current selection. */
        fun onNavigationItemSelected(item: MenuItem): Boolean
    }

    fun interface OnItemReselectedListener {
        fun onNavigationItemReselected(item: MenuItem)
    }

    private val menuBuilder = MenuBuilder(context)

    /** Item id to the icon's drawable resource, read from the menu XML. */
    private val iconResIds = HashMap<Int, Int>()

    /** One button per item id, in menu order. */
    private val buttons = LinkedHashMap<Int, NavAnchorButton>()

    private var selectedListener: OnItemSelectedListener? = null
    private var reselectedListener: OnItemReselectedListener? = null
    private var selectedId = 0

    /** The menu holds its presenters weakly, so this field keeps the bar's one alive. */
    private val presenter = ButtonsPresenter()

    /** The items of the bar. */
    val menu: Menu
        get() = menuBuilder

    /**
     * The id of the selected item. Setting it acts like a tap on that item (listeners included);
     * an id that is not in the menu is ignored.
     */
    var selectedItemId: Int
        get() = selectedId
        set(value) {
            val item = menuBuilder.findItem(value) ?: return
            performItemAction(item)
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Any change to the items (visibility, title) reaches the buttons through this presenter.
        menuBuilder.addMenuPresenter(presenter)
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, intArrayOf(R.attr.menu), defStyleAttr, 0)
            val menuRes = ta.getResourceId(0, 0)
            ta.recycle()
            if (menuRes != 0) inflateMenu(menuRes)
        }
    }

    /**
     * Adds the items of [resId] (id, icon, title, visible) and builds their buttons. The first item
     * becomes the selected one when nothing is selected yet; no listener is called for that.
     */
    fun inflateMenu(@MenuRes resId: Int) {
        menuBuilder.stopDispatchingItemsChanged()
        try {
            val parser = resources.getXml(resId)
            try {
                val attrs = Xml.asAttributeSet(parser)
                var event = parser.eventType
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG && parser.name == "item") {
                        val id = attrs.getAttributeResourceValue(ANDROID_NS, "id", 0)
                        val titleRes = attrs.getAttributeResourceValue(ANDROID_NS, "title", 0)
                        val title: CharSequence = if (titleRes != 0) resources.getText(titleRes)
                        else attrs.getAttributeValue(ANDROID_NS, "title").orEmpty()
                        val iconRes = attrs.getAttributeResourceValue(ANDROID_NS, "icon", 0)
                        val item = menuBuilder.add(Menu.NONE, id, menuBuilder.size(), title)
                        if (iconRes != 0) {
                            iconResIds[id] = iconRes
                            item.setIcon(iconRes)
                        }
                        item.isVisible = attrs.getAttributeBooleanValue(ANDROID_NS, "visible", true)
                    }
                    event = parser.next()
                }
            } finally {
                parser.close()
            }
        } finally {
            menuBuilder.startDispatchingItemsChanged()
        }
        if (selectedId == 0 && menuBuilder.size() > 0) selectedId = menuBuilder.getItem(0).itemId
        rebuildButtons()
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        selectedListener = listener
    }

    fun setOnItemReselectedListener(listener: OnItemReselectedListener?) {
        reselectedListener = listener
    }

    /**
     * Same rules as NavigationBarView: the selected item tapped again goes to the reselected
     * listener when there is one; otherwise the selected listener decides, and the item is
     * selected unless it returns false. The listener runs before the selection changes, so an id
     * it sets itself is overridden by [item] when it returns true.
     */
    private fun performItemAction(item: MenuItem) {
        val reselected = reselectedListener
        if (reselected != null && item.itemId == selectedId) {
            reselected.onNavigationItemReselected(item)
            return
        }
        val listener = selectedListener
        if (listener != null && !listener.onNavigationItemSelected(item)) return
        selectedId = item.itemId
        refreshButtons()
    }

    private fun rebuildButtons() {
        removeAllViews()
        buttons.clear()
        for (i in 0 until menuBuilder.size()) {
            val item = menuBuilder.getItem(i)
            val button = NavAnchorButton(context)
            button.setOnClickListener { performItemAction(item) }
            addView(button, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            buttons[item.itemId] = button
        }
        refreshButtons()
    }

    private fun refreshButtons() {
        for (i in 0 until menuBuilder.size()) {
            val item = menuBuilder.getItem(i)
            val button = buttons[item.itemId] ?: continue
            button.setText(item.title ?: "")
            iconResIds[item.itemId]?.let { button.setIcon(it) }
            button.visibility = if (item.isVisible) VISIBLE else GONE
            button.isEnabled = item.isEnabled
            button.setChecked(item.itemId == selectedId)
        }
    }

    /** Hooks the menu's change notifications; the bar draws no menu view of its own. */
    private inner class ButtonsPresenter : MenuPresenter {
        override fun initForMenu(context: Context, menu: MenuBuilder?) {}
        override fun getMenuView(root: ViewGroup?): MenuView? = null
        override fun updateMenuView(cleared: Boolean) {
            // Items added or removed through the menu get their buttons rebuilt.
            if (buttons.size != menuBuilder.size()) rebuildButtons() else refreshButtons()
        }
        override fun setCallback(cb: MenuPresenter.Callback?) {}
        override fun onCloseMenu(menu: MenuBuilder?, allMenusAreClosing: Boolean) {}
        override fun onSubMenuSelected(subMenu: SubMenuBuilder?): Boolean = false
        override fun flagActionItems(): Boolean = false
        override fun expandItemActionView(menu: MenuBuilder?, item: MenuItemImpl?): Boolean = false
        override fun collapseItemActionView(menu: MenuBuilder?, item: MenuItemImpl?): Boolean = false
        override fun getId(): Int = 0
        override fun onSaveInstanceState(): Parcelable? = null
        override fun onRestoreInstanceState(state: Parcelable?) {}
    }

    private companion object {
        const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
    }
}
