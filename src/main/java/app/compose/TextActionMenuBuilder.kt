/*
 * Rebuilds a text-selection action menu from the list returned by menuDataProvider, adding one
 * item per action and tying each to its click handler. y1.d_2 actions become plain items, y1.h_2
 * actions become text-assist entries, and y1.f_2 entries only move later items into a new group.
 * Item ids and order come from a running counter that only actions producing an item advance.
 */
package app.compose

import android.view.Menu
import android.view.MenuItem
import android.view.View

class TextActionMenuBuilder(
    val host: ContextMenuHost,
    val menuDataProvider: ContextMenuLambda,
    val secondaryProvider: ContextMenuLambda,
    val view: View,
) {
    /**
     * Returns false without touching the menu when no selection data is available; otherwise it
     * clears the menu, refills it and returns true.
     */
    fun populateMenu(menu: Menu): Boolean {
        val textSelection = menuDataProvider.invoke() as y1.c_2?
        if (textSelection == null) {
            return false
        }

        var menuItemIndex = 1
        var assistMenuItemIndex = 1
        menu.clear()
        val textActions = textSelection.a as List<*>
        for (i in textActions.indices) {
            val action = textActions[i] as y1.b_2
            when (action) {
                is y1.d_2 -> {
                    // The counter serves as both id and order, and the group is the current
                    // separator group. For [d, d, f, d], the items get ids 1 and 2 in group 1,
                    // then id 3 in group 2.
                    val item = menu.add(assistMenuItemIndex, menuItemIndex, menuItemIndex, action.b)
                    item.setShowAsAction(2)
                    item.setOnMenuItemClickListener(MenuItemClickLambda(0, action, this))

                    menuItemIndex++
                }
                is y1.h_2 -> {
                    val meta = action.b
                    val context = view.context
                    val id = action.c

                    // A negative id adds a single text-assist entry using the metadata's own label
                    // and icon instead of one of its remote actions.
                    if (id < 0) {
                        val itemName = meta.label
                        val item = menu.add(
                            /* group = */ android.R.id.textAssist,
                            /* id = */ android.R.id.textAssist,
                            /* order = */ menuItemIndex,
                            /* title = */ itemName
                        )
                        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        item.setIcon(meta.icon)
                        item.setOnMenuItemClickListener(MenuItemClickLambda(1, context, meta))
                    } else {
                        // Entry 0 is the primary action: it is always shown as an action and
                        // always gets an icon. Other entries stay in the overflow and get an icon
                        // only when the remote action asks for one.
                        val isTextAssistEntry = id == 0
                        val remoteAction = meta.actions[id]
                        val item = menu.add(
                            android.R.id.textAssist,
                            if (isTextAssistEntry) android.R.id.textAssist else 0,
                            menuItemIndex,
                            remoteAction.title
                        )
                        item.setShowAsAction(
                            if (isTextAssistEntry) MenuItem.SHOW_AS_ACTION_ALWAYS else MenuItem.SHOW_AS_ACTION_NEVER
                        )
                        if (isTextAssistEntry || remoteAction.shouldShowIcon()) {
                            item.setIcon(remoteAction.icon.loadDrawable(context))
                        }
                        item.setOnMenuItemClickListener(RemoteActionClickListener(remoteAction))
                    }
                    // Each assist entry takes one slot in the running order.
                    menuItemIndex++

                }
                else -> {
                    // A separator starts a new menu group
                    if (action is y1.f_2) {
                        assistMenuItemIndex++
                    }
                }
            }
        }

        return true
    }
}
