/*
 * Single-argument callbacks whose two flags and payload are read differently for each kind. Kind 0
 * writes selection handle info into a semantics receiver. Kind 1 writes a GraphQL "extensions"
 * object into a JSON writer. Any other kind updates a swipe-refresh layout from a state holding a
 * Boolean.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.ui3

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text.selection.SelectionHandleAnchor as HandleAnchor
import androidx.compose.foundation.text.selection.SelectionHandleInfo
import androidx.compose.foundation.text.selection.SelectionHandleInfoKey
import androidx.compose.runtime.State
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as SemanticsReceiver
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout as RefreshLayout
import com.apollographql.apollo.api.json.JsonWriter as JsonOutput

/**
 * Single-argument callbacks selected by [kind]: selection handle semantics,
 * GraphQL request extensions and refresh layout updates.
 */
class ActionHandler(
    val flagA: Boolean,
    val flagB: Boolean,
    val payload: Any?,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * Convenience form for kind 0, with the offset provider as payload.
     */
    constructor(payload: OffsetProvider, flagA: Boolean, flagB: Boolean) : this(flagA, flagB, payload, 0)

    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> {
            val n = payload as OffsetProvider
            val CompositionLayerNode = p as SemanticsReceiver
            val packed = n.provide()
            // flagA picks the start or end handle and flagB picks a left or right anchor. The last
            // field is false only when the packed position, with the top bit of each 32-bit half
            // cleared, equals the fixed pattern.
            CompositionLayerNode.set(
                SelectionHandleInfoKey,
                SelectionHandleInfo(
                    if (flagA) Handle.SelectionStart else Handle.SelectionEnd,
                    packed,
                    if (flagB) HandleAnchor.Left else HandleAnchor.Right,
                    (packed.packedValue and 0x7fffffff7fffffffL) != 0x7fc000007fc00000L
                )
            )
            Unit
        }
        1 -> {
            val queryHash = payload as String
            val writer = p as JsonOutput
            // Writes a name and then an object, so the writer must be positioned inside an open
            // object when this runs.
            writer.name("extensions")
            writer.beginObject()
            // Each nested object is written only when its flag is set; with both flags false,
            // "extensions" is an empty object.
            if (flagA) {
                writer.name("persistedQuery")
                writer.beginObject()
                writer.name("version").value(1)
                writer.name("sha256Hash").value(queryHash)
                writer.endObject()
            }
            if (flagB) {
                writer.name("clientLibrary")
                writer.beginObject()
                writer.name("name").value("apollo-kotlin")
                writer.name("version").value("4.3.3")
                writer.endObject()
            }
            // Closes the "extensions" object, keeping begin and end calls balanced whichever flags
            // were set.
            writer.endObject()
            Unit
        }
        else -> {
            val v: State<*> = payload as State<*>
            val SwipeRefreshView = p as RefreshLayout
            // 0 and 8 are View.VISIBLE and View.GONE, so flagA shows or hides the layout. flagB
            // enables it, and the state's value, which must be a Boolean, drives the refreshing
            // indicator.
            SwipeRefreshView.setVisibility(if (flagA) 0 else 8)
            SwipeRefreshView.setEnabled(flagB)
            SwipeRefreshView.setRefreshing(v.value as Boolean)
            Unit
        }
    }
}
