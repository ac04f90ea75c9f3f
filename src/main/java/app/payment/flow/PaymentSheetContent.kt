/*
 * Builds a payment sheet surface inside a composition and then runs the footer content within it.
 * When the change flags require work, it chains a modifier from the given modifier, a semantics
 * element, a value resolved from width and spacing, the radius in pixels, a ripple, a layout step
 * and click semantics. It then creates or reuses a node, sets its measure policy, local map, key
 * hash and modifier, and invokes the footer. Otherwise it skips the whole group.
 */
package app.payment.flow

import app.compose.StringBuilderUtils
import app.content.ContentInvoker
import app.coroutines.SemanticsWrapper
import app.foundation.PaymentMethodData
import app.foundation.PaymentSheetView
import app.functions.ElementBlock
import app.functions.Supplier
import app.graphics.PaymentCallback
import app.interaction.InteractionState
import app.lambdas.ContentLambda
import app.layout.Theme
import app.core.NodeFactory
import app.platform.PlatformLocals
import app.runtime.NodeUpdater
import app.runtime.UiComposer
import app.runtime.UiComposerImpl
import app.semantics.ActionClick
import app.ui.Alignments
import app.ui.CardData
import app.ui.PaymentContentBlock
import app.unit.ScreenDensity

class PaymentSheetContent(
    val modifier: CardData,
    val cardState: PaymentCallback,
    val width: Long,
    val spacing: Float,
    val textStyle: PaymentMethodData,
    val shape: InteractionState,
    val enabled: Boolean,
    val colors: Supplier,
    val radius: Float,
    val footer: ContentLambda,
) : ElementBlock {

    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as UiComposer
        val changed = (p2 as Number).toInt()
        val composerImpl = composer as UiComposerImpl
        // Only the low two bits of changed matter here: with low bits 10, as in changed = 2, the
        // call gets 0 and false, which leaves the composer free to skip; with low bits 00, 01 or
        // 11 the second argument is true.
        if (composerImpl.shouldExecute(changed and 1, (changed and 3) != 2)) {
            val theme = SheetLocals.theme
            val action = SheetSemanticsElement.instance
            val baseModifier = modifier.then(action)
            val resolvedWidth = SheetSurface.resolveColor(width, spacing, composerImpl)
            val density = composerImpl.consume(PlatformLocals.localDensity) as ScreenDensity
            // The radius is converted to pixels with the density taken from the current
            // composition, so the same radius gives a larger pixel value on a denser screen.
            val radiusPx = density.toPx(radius)
            val sizedModifier = SheetSurface.decorate(baseModifier, cardState, resolvedWidth, textStyle, radiusPx)
            val padded = RippleFactory.create(7, 0.0f)
            val framed = PaymentSheetView.layout(sizedModifier, shape, padded, enabled, null, colors, 24)
            val clickable = framed.then(SemanticsWrapper(ActionClick(8)))
            val materialColors = Theme.colors(Alignments.defaultAlignment, true)
            val hash = composerImpl.trackingKey.hashCode()
            val state = composerImpl.currentState()
            val content = PaymentContentBlock.wrap(clickable, composerImpl)
            // Emits the surface node, then runs the content inside it.
            composerImpl.startNode()
            // A fresh node is built only while inserting; on recomposition the node already at
            // this position is reused, so this branch must follow startNode.
            if (composerImpl.inserting) {
                composerImpl.createNode(NodeFactory.nodeConstructor)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(materialColors, NodeFactory.setMeasurePolicy, composerImpl)
            NodeUpdater.set(state, NodeFactory.setLocalMap, composerImpl)
            val setHash = NodeFactory.setCompositeKeyHash
            // The key hash is applied only on first insertion or when the remembered value
            // differs, so an unchanged hash is not set again on every recomposition.
            if (composerImpl.inserting || !(composerImpl.rememberedValue() == hash)) {
                StringBuilderUtils.applyHash(hash, composerImpl, hash, setHash)
            }
            NodeUpdater.set(content, NodeFactory.setModifier, composerImpl)
            // The footer runs after every node property above is set, so it composes against the
            // finished node.
            ContentInvoker.invokeContent(0, footer, composerImpl, true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }
}
