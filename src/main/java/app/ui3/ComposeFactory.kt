/*
 * Groups three composable factories, chosen by kind, that share a captured value and an enabled
 * flag. Each works directly on a ComposerImpl, opening and closing groups and reusing remembered
 * values. Kind 0 returns a drawing modifier for a selection handle. Kind 1 emits a box filled with
 * padding that holds an optional web view and a loading indicator. Any other kind returns a
 * scrollable modifier backed by a scroller position.
 */
package app.ui3

import android.webkit.WebView
import app.callbacks.Alignments
import app.callbacks.Modifier2
import app.callbacks.materializeModifier
import app.coroutines2.DefaultScrollableState
import app.coroutines2.Orientation
import app.coroutines2.ScrollableState
import app.coroutines2.scrollable
import app.dispatch3.ComposerImpl
import app.dispatch3.RememberMarkers
import app.dispatch3.rememberUpdatedState
import app.dispatch3.runInitially
import app.dispatch3.updateCompoundHash
import app.dispatch3.updateNode
import app.draw.drawWithCache
import app.gesture.StateForwardingLambda
import app.layout.PaddingValues
import app.layout.SizeModifiers
import app.layout.boxMeasurePolicy
import app.layout.padding
import app.node.NodeSetters
import app.platform.localLayoutDirection
import app.scroll.ScrollDeltaLambda
import app.text.ScrollerPosition
import app.text.ScrollerStateWrapper
import app.unit.LayoutDirection
import app.web.webViewContent
import app.widgets.loadingIndicator

/**
 * Three-argument composable factories selected by [kind]: the selection handle drawing
 * modifier, the padded web view screen and the scroller modifier.
 */
class ComposeFactory(
    val kind: Int,
    val captured: Any?,
    val enabled: Boolean
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            val iconVisible = captured as Function0<*>
            val RxType = p1 as Modifier2
            val n = p2 as ComposerImpl
            // This replace group must be closed by the end call below, on every path, so that
            // groups stay balanced.
            n.startReplaceGroup(-196777734)
            val handleColor = (n.consume(localSelectionColors) as SelectionColors).handleColor
            val changed = n.changed(handleColor) or n.changed(iconVisible)
            // Every changed call is evaluated, without short-circuiting, so that each key's slot
            // is recorded. The drawer is rebuilt if the color, the visibility callback or enabled
            // changed.
            val isDerivedState = changed or n.changed(enabled)
            var result = n.rememberedValue()
            // A newly inserted group holds RememberMarkers.EMPTY, so the drawer is also created on
            // first composition.
            if (isDerivedState || result == RememberMarkers.EMPTY) {
                result = SelectionHandleDrawer(handleColor, iconVisible, enabled)
                n.updateRememberedValue(result)
            }
            val drawModifier = drawWithCache(RxType, result as (Any?) -> Any?)
            n.end(false)
            drawModifier
        }
        1 -> {
            val WebView = captured as WebView?
            val paddingValues = p1 as PaddingValues
            val n = p2 as ComposerImpl
            var flags = p3 as Int
            // When the caller gave no change bits for paddingValues, they are computed here: 4 if
            // it changed, 2 if not.
            if ((flags and 0x6) == 0) {
                flags = flags or if (n.changed(paddingValues)) 4 else 2
            }
            // The body is skipped only when the masked flags equal 18, as with caller flags 0x10
            // and unchanged padding, unless bit 0 makes shouldExecute run it.
            val shouldRun = (flags and 0x13) != 18
            if (n.shouldExecute(flags and 0x1, shouldRun)) {
                val fill = SizeModifiers.fillMaxSize
                val padded = padding(fill, paddingValues)
                val policy = boxMeasurePolicy(Alignments.topStart, false)
                val hash = java.lang.Long.hashCode(n.compoundKeyHash)
                val applier = n.currentCompositionLocalMap()
                val materialized = materializeModifier(padded, n)
                val factory = NodeSetters.nodeFactory
                // Emits one layout node: a new node while inserting, otherwise the existing one
                // reused. It then applies the measure policy, local map, compound hash, initial
                // block and modifier in this order.
                n.startReusableNode()
                if (n.inserting) {
                    n.createNode(factory)
                } else {
                    n.useNode()
                }
                updateNode(policy, NodeSetters.setMeasurePolicy, n)
                updateNode(applier, NodeSetters.setLocalMap, n)
                updateCompoundHash(n, hash, NodeSetters.setCompoundHash)
                runInitially(n, NodeSetters.initialBlock)
                updateNode(materialized, NodeSetters.setModifier, n)
                // The two branches use different group keys, so adding or removing the web view
                // replaces its group instead of mixing slots.
                if (WebView == null) {
                    n.startReplaceGroup(249872284)
                } else {
                    n.startReplaceGroup(249872285)
                    webViewContent(fill, WebView, false, false, false, null, n, 6, 60)
                }
                n.end(false)
                // The loading indicator is composed only while enabled is true.
                if (enabled) {
                    n.startReplaceGroup(250057696)
                    loadingIndicator(null, null, 0L, n, 0, 31)
                } else {
                    n.startReplaceGroup(243299386)
                }
                n.end(false)
                // Closes the node started above; the earlier end(false) calls closed the two
                // replace groups.
                n.end(true)
            } else {
                // Skipping leaves the previously composed node and children in place.
                n.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            val x0 = captured as ScrollerPosition
            val SnapshotMutationPolicy = x0.orientationState
            p1 as Modifier2
            val n = p2 as ComposerImpl
            n.startReplaceGroup(-2137546592)
            val isRtl = n.consume(localLayoutDirection) == LayoutDirection.Rtl
            // True when the orientation is vertical, or when the layout direction is not
            // right-to-left.
            val isVertical = (SnapshotMutationPolicy.value as Orientation) == Orientation.Vertical || !isRtl
            val changed = n.changed(x0)
            var nested = n.rememberedValue()
            val empty = RememberMarkers.EMPTY
            if (changed || nested == empty) {
                // The scroll-delta callback is re-created only when the scroller position changes.
                nested = ScrollDeltaLambda(8, x0)
                n.updateRememberedValue(nested)
            }
            // Wraps the callback in an updated state, so the scrollable state created once below
            // always calls the latest callback.
            val derived = rememberUpdatedState(nested as (Any?) -> Any?, n)
            var remember = n.rememberedValue()
            // No key is checked here, so the DefaultScrollableState is created only on first
            // composition and kept afterwards.
            if (remember == empty) {
                val referentialEqual = StateForwardingLambda(derived, 6)
                val coroutine = DefaultScrollableState(referentialEqual)
                n.updateRememberedValue(coroutine)
                remember = coroutine
            }
            val scope = remember as ScrollableState
            // The wrapper is rebuilt if either the scrollable state or the scroller position
            // changed.
            val refEqual = n.changed(scope) or n.changed(x0)
            var wrapper = n.rememberedValue()
            if (refEqual || wrapper == empty) {
                wrapper = ScrollerStateWrapper(scope, x0)
                n.updateRememberedValue(wrapper)
            }
            // Scrolling is turned off when enabled is false or the maximum is 0, for example when
            // the content fits and there is nothing to scroll.
            val result = scrollable(
                wrapper as ScrollerStateWrapper,
                SnapshotMutationPolicy.value as Orientation,
                if (!enabled || x0.maximumState.floatValue() == 0.0f) false else true,
                isVertical
            )
            n.end(false)
            result
        }
    }
}
