/*
 * Builds a full-screen container for a sheet-like overlay and composes a Backdrop and then
 * SheetContent inside it, as the body a Composer invokes with its changed flags. The constructor
 * fields carry every value the body uses, so invoke reads them directly. The body emits one layout
 * node in a fixed order: start the node, set its measure policy, composition locals, key hash and
 * modifier, compose the two children, then close it with endNode. When shouldExecute declines, the
 * group is skipped and the earlier output stays.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.payment.flow

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import content.ComposeContent
import kotlinx.coroutines.CoroutineScope

class SpinnerContent(
    val containerColor: Long,
    val trackColor: () -> Unit,
    val enabled: SpinnerState,
    val colors: SpinnerProperties,
    val modifier: Animatable<Float, AnimationVector1D>,
    val scope: CoroutineScope,
    val fillColor: (Float) -> Unit,
    val density: Modifier,
    val strokeWidth: Float,
    val spinning: Boolean,
    val layout: Shape,
    val startOffset: Long,
    val endOffset: Long,
    val alpha: Float,
    val startBrush: (Composer, Int) -> Unit,
    val endBrush: (Composer, Int) -> Unit,
    val shape: ComposeContent,
) : (Composer, Int) -> Unit {
    /**
     * The unchecked cast is needed because the remembered semantics block comes back from the slot
     * table typed as Any?.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The body runs when the low two bits of changed are anything but 2, or whenever
        // shouldExecute otherwise requires it.
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            val paddedModifier = Modifier.fillMaxSize().imePadding()
            // The semantics block is remembered on first composition, so every later pass hands
            // semantics() the same lambda instance instead of a new one.
            var traversalSemantics = composer.rememberedValue()
            if (traversalSemantics == Composer.Empty) {
                // Marking the container as a traversal group makes accessibility services visit
                // its children together before elements outside it.
                val block: SemanticsPropertyReceiver.() -> Unit = { isTraversalGroup = true }
                traversalSemantics = block
                composer.updateRememberedValue(traversalSemantics)
            }
            val sheetModifier =
                paddedModifier.semantics(false, traversalSemantics as SemanticsPropertyReceiver.() -> Unit)
            // Children are placed at the top-start corner, and the false flag keeps the incoming
            // minimum constraints from being passed down to them.
            val containerPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val containerHash = composer.compositeKeyHashCode.hashCode()
            val containerLocals = composer.currentCompositionLocalMap
            val containerModifier = composer.materializeModifier(sheetModifier)
            val nodeFactory = ComposeUiNode.Constructor
            // Property updates below apply only after the node has been created on insertion or
            // reused on recomposition.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(containerPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(containerLocals, ComposeUiNode.SetResolvedCompositionLocals)
            // The key hash is written only when inserting or when it differs from the remembered
            // value, which avoids a redundant node update on each pass.
            if (composer.inserting || composer.rememberedValue() != containerHash) {
                composer.updateRememberedValue(containerHash)
                composer.apply(containerHash, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(containerModifier, ComposeUiNode.SetModifier)
            val state = enabled
            // Visible for every anchored value of the state other than SpinnerValue.Hidden.
            val visible = state.anchoredState.currentValue != SpinnerValue.Hidden
            val dismissOnOutsideClick = colors.dismissOnOutsideClick
            val color = containerColor
            val onDismiss = trackColor
            // Backdrop is emitted first, so SheetContent is drawn over it inside this box; the
            // trackColor callback is handed to both.
            Backdrop(color, onDismiss, visible, dismissOnOutsideClick, composer, 0)
            SheetContent(
                modifier,
                scope,
                onDismiss,
                fillColor,
                density,
                state,
                strokeWidth,
                spinning,
                layout,
                startOffset,
                endOffset,
                alpha,
                startBrush,
                endBrush,
                shape,
                composer,
                70,
            )
            // Closes the container node opened by startReusableNode, so both children must be
            // emitted before this call.
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
