package app.shop.routing

import ch.jalnomex.app.shop.presentation.ShopFragment
import com.galaxusapp.R

class BadgeStateCollector(private val fragment: ShopFragment, private val type: Int) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    // Counts emissions; only emissions after the first one are animated
    private var index = 0

    override suspend fun emit(value: Any?) {
        // index++ returns the old value, so the first emission sees 0; a negative value means the
        // Int counter wrapped past Int.MAX_VALUE.
        val current = index++
        if (current < 0) {
            throw ArithmeticException("Index overflow has happened")
        }
        // Type 0 and 2 read TinyBadge and 1 reads NumberBadge; a mismatched flow fails the
        // cast with ClassCastException.
        when (type) {
            0 -> {
                (value as TinyBadge).let {
                    fragment.binding.dgTabBar.setBadgeVisible(R.id.list, it.visible, !it.initial && current != 0)
                }
            }
            1 -> {
                (value as NumberBadge).let {
                    fragment.binding.dgTabBar.setCartBadge(it.number, !it.initial && current != 0)
                }
            }
            2 -> {
                (value as TinyBadge).let {
                    fragment.binding.dgTabBar.setBadgeVisible(R.id.profile, it.visible, !it.initial && current != 0)
                }
            }
        }
    }
}
