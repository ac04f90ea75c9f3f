/*
 * Bottom navigation bar that adds badge views to the list, cart and profile tab items. It shows or
 * hides each badge by scaling it between 0 and 1, not by changing View visibility. When animated,
 * the badge first grows to a peak scale and then settles at its target. The cart badge also
 * carries a number as text.
 */
package ch.jalnomex.app.shop.presentation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ch.jalnomex.app.shared.tabs.Tab
import com.galaxusapp.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.shop.routing.BadgeAnimationListener

class DGTabBar(context: Context, attrs: AttributeSet?) : BottomNavigationView(context, attrs) {

    /**
     * Used for each of the two phases, so a full animated change takes 200 ms.
     */
    private val animationDuration = 100L

    init {
        // The item view is found by its menu item id, and the badge is attached into it. If no
        // item has that id, the tab gets no badge, and setBadgeVisible later does nothing for it.
        findViewById<ViewGroup>(Tab.LIST.menuItemId)?.let { menuItem ->
            val layoutInflater1 = LayoutInflater.from(menuItem.context)
            layoutInflater1.inflate(R.layout.dg_badge_tiny, menuItem, true)
        }

        findViewById<ViewGroup>(Tab.CART.menuItemId)?.let { menuItem ->
            val layoutInflater2 = LayoutInflater.from(menuItem.context)
            // The cart gets the number layout; setCartBadge writes the count into its
            // menuItemBadge TextView.
            layoutInflater2.inflate(R.layout.dg_badge_number, menuItem, true)
        }

        findViewById<ViewGroup>(Tab.PROFILE.menuItemId)?.let { menuItem ->
            val layoutInflater3 = LayoutInflater.from(menuItem.context)
            layoutInflater3.inflate(R.layout.dg_badge_tiny, menuItem, true)
        }
    }

    // Scales from "from" up to "peak", then the listener plays the shrink from "peak" to "to"
    fun animateScale(view: View, from: Float, to: Float, peak: Float, listener: () -> Unit) {

        // The grow phase scales X and Y together from "from" to "peak".
        val peakAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", from, peak).apply {
            duration = animationDuration
        }
        val peakAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", from, peak).apply {
            duration = animationDuration
        }

        // The shrink animators are built here but not started here. They are handed to
        // BadgeAnimationListener together with the still-empty shrinkSet.
        val shrinkAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", peak, to).apply {
            duration = animationDuration
        }
        val shrinkAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", peak, to).apply {
            duration = animationDuration
        }
        val shrinkSet = AnimatorSet()

        AnimatorSet().apply {
            playTogether(peakAnimatorX, peakAnimatorY)
            start()
            addListener(BadgeAnimationListener(listener, shrinkSet, shrinkAnimatorX, shrinkAnimatorY))
        }
    }

    fun setBadgeVisible(id: Int, visible: Boolean, animate: Boolean) {
        val layout = findViewById<ViewGroup>(id)
        val badge = layout?.findViewById<View>(R.id.menuItemBadge)

        if (badge != null) {
            if (visible) {
                if (animate) {
                    // A badge with any non-zero scale counts as shown. For example, a hidden badge
                    // at 0,0 goes 0→2→1, while a shown one at 1,1 pulses 1→2→1.
                    val startScale = if (badge.scaleX + badge.scaleY > 0) 1f else 0f
                    animateScale(badge, startScale, 1f, 2f, {})
                } else {
                    badge.scaleX = 1f
                    badge.scaleY = 1f
                }
            } else {
                if (animate) {
                    // Hiding always starts from 1, so it goes 1→2→0 even if the badge is already
                    // hidden.
                    animateScale(badge, 1f, 0f, 2f, {})
                } else {
                    badge.scaleX = 0f
                    badge.scaleY = 0f
                }
            }
        }
    }

    // Shows the count on the cart's number badge; a count of 0 hides it.
    fun setCartBadge(count: Int, animate: Boolean) {
        // The text is set even for 0, and the badge is then scaled to 0. For example, a count of 3
        // shows "3".
        findViewById<ViewGroup>(Tab.CART.menuItemId)?.findViewById<TextView>(R.id.menuItemBadge)?.text = count.toString()
        setBadgeVisible(Tab.CART.menuItemId, count != 0, animate)
    }

}
