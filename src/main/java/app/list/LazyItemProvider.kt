/*
 * Answers a lazy list's questions about positions, namely item count, content type, key and drawn
 * content, all resolved against one interval list. Each lookup finds the interval that holds an
 * absolute position and passes that interval's lambdas the index relative to the interval's start.
 * drawItem wraps the content in a pinnable item tied to the list state's pinned items.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.list

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItem
import androidx.compose.foundation.lazy.layout.getDefaultLazyLayoutKey
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.updateChangedFlags
import app.keymap.KeyIndexMap

class LazyItemProvider(
    val listState: LazyListState,
    val intervals: LazyListIntervalContent,
    val itemContentFactory: LazyItemScopeImpl,
    val itemSlots: KeyIndexMap
) {
    fun drawItem(mainScope: Int, subScope: Any?, fn: Composer, i: Int) {
        var fn = fn
        val i2: Int
        fn = fn.startRestartGroup(-462424778)
        // Each argument adds 0x4, 0x20 or 0x100 when mainScope, subScope or this changed, and 0x2,
        // 0x10 or 0x80 otherwise. With i = 0 and nothing changed, i2 is 0x92, so shouldExecute
        // gets false and the composer may skip the body.
        i2 = i or (if (fn.changed(mainScope)) 0x4 else 0x2) or (if (fn.changed(subScope)) 0x20 else 0x10) or (if (fn.changedInstance(this)) 0x100 else 0x80)
        if (fn.shouldExecute(i2 and 0x93 != 0x92, i2 and 0x1)) {
            // The final flags move subScope's bits into the first slot and mainScope's bits into
            // the second, which matches the order the two values are passed here.
            LazyLayoutPinnableItem(
                subScope, mainScope, listState.pinnedItems,
                composableLambda(
                    fn, -824725566, true,
                    { composer: Composer, changed: Int ->
                        if (composer.shouldExecute(changed and 0x3 != 0x2, changed and 0x1)) {
                            val interval = intervals.intervals[mainScope]
                            // mainScope is an absolute position, so an interval starting at 10
                            // gets local index 2 for position 12.
                            interval.value.item.invoke(itemContentFactory, mainScope - interval.startIndex, composer, 0)
                        } else {
                            composer.skipToGroupEnd()
                        }
                    }
                ), fn,
                (i2 shr 3 and 0xe or 0xc00) or (i2 shl 3 and 0x70)
            )
        } else {
            fn.skipToGroupEnd()
        }
        // A null scope means this group cannot restart. Otherwise a restart re-enters drawItem
        // with the same arguments and the lowest flag bit set.
        val scope = fn.endRestartGroup() ?: return
        scope.updateScope { composer, _ ->
            drawItem(mainScope, subScope, composer, updateChangedFlags(i or 1))
        }
    }

    /**
     * key is an absolute position resolved as in drawItem: with an interval starting at 5, key 7
     * asks that interval's type lambda for index 2.
     */
    fun getContentType(key: Int): Any? {
        val item = intervals.intervals.get(key)
        val localIndex = key - item.startIndex
        val factory = item.value
        return factory.type.invoke(localIndex)
    }

    val itemCount: Int
        get() = intervals.intervals.size

    /**
     * Prefers the key stored in itemSlots when the position falls inside its window. Otherwise
     * uses the interval's own key for the position, or the default key when it has none.
     */
    fun getItemOrPlaceholder(absolutePosition: Int): Any {
        val group = itemSlots
        val keys = group.keys
        val localIndex = absolutePosition - group.keysStartIndex
        // With keysStartIndex 20 and five keys, position 22 reads keys[2]. Position 25, or a null
        // entry inside the window, falls back to the interval.
        var item = if (localIndex >= 0 && localIndex < keys.size) keys[localIndex] else null
        if (item == null) {
            val interval = intervals.intervals[absolutePosition]
            item = interval.value.key?.invoke(absolutePosition - interval.startIndex)
                ?: getDefaultLazyLayoutKey(absolutePosition)
        }
        return item
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LazyItemProvider) return false
        // Only intervals decide equality, so listState, itemContentFactory and itemSlots are
        // ignored, and hashCode uses the same field to stay consistent.
        return intervals == other.intervals
    }

    override fun hashCode(): Int {
        return intervals.hashCode()
    }
}
