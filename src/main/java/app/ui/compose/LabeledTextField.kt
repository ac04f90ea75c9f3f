/*
 * Renders a labeled text field as a callable that receives the inner text field block, a composer
 * and change flags. It opens a top-aligned column node and passes the label, a remembered inner
 * field slot, a placeholder slot and a remembered TextFieldLambda container to
 * TextFieldDecorations.decorationBox. It then adds an optional helper text and a clipped
 * full-width spacer. The node opened by startReusableNode stays open for all of this and is closed
 * only by the final endGroup(true).
 */
package app.ui.compose

import app.compose.SlotLambda
import app.callbacks.Alignments
import app.callbacks.BaseModifier
import app.callbacks.ModifierMaterializer
import app.callbacks.UiModifier
import app.core.NodeOps
import app.storage2.TextSlot
import app.payment.flow.TextFieldDecorations
import jp.Lambda2
import jp.Lambda3
import m1.InteractionState
import app.dispatch3.NodeComposer
import app.dispatch3.NodeComposerImpl
import app.dispatch3.Updaters
import o1.Arrangements
import o1.ColumnPolicies
import o1.InsetValuesImpl
import o1.LayoutModifiers
import o1.SizeModifiers
import s1.CornerShape
import s1.ShapeModifiers
import u2.ComposableBlocks

/**
 * colors is an interaction state rather than a color set, leadingIcon is used as a modifier, and
 * modifier is a shape used to clip the bottom spacer.
 */
class LabeledTextField(
    val label: String,
    val colors: InteractionState,
    val helperTextId: Int?,
    val isError: Boolean,
    val modifier: CornerShape,
    val leadingIcon: UiModifier,
    val placeholder: String
) : Lambda3 {

    override fun invoke(o: Any?, o2: Any?, o3: Any?): Any? {
        val textField = o as Lambda2
        val composer = o2 as NodeComposer
        var flags = o3 as Int
        // When bits 2 and 4 (mask 6) are both clear, the change state is worked out here: 4 is set
        // if textField is a new instance and 2 if not. For example, flags 16 with an unchanged
        // textField becomes 18, so shouldRun is false and shouldExecute may send control to
        // skipToGroupEnd.
        if ((flags and 6) == 0) {
            flags = flags or (if ((composer as NodeComposerImpl).changedInstance(textField)) 4 else 2)
        }
        val shouldRun = (flags and 0x13) != 18
        val skipBit = flags and 1
        val impl = composer as NodeComposerImpl
        if (impl.shouldExecute(skipBit, shouldRun)) {
            val policy = ColumnPolicies.columnPolicy(Arrangements.top, Alignments.start, impl, 0)
            val keyHash = impl.compoundKeyHash.hashCode()
            val locals = impl.currentLocalMap()
            val base = BaseModifier
            val materialized = ModifierMaterializer.materialize(base, impl)
            val create = NodeOps.create
            // Creates the column node when inserting and reuses the existing one otherwise, then
            // applies policy, locals, key hash, reuse check and modifier in that order.
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(create)
            } else {
                impl.useNode()
            }
            Updaters.set(policy, NodeOps.setPolicy, impl)
            Updaters.set(locals, NodeOps.setLocals, impl)
            Updaters.setCompositeKeyHash(impl, keyHash, NodeOps.setKeyHash)
            Updaters.applyReuseCheck(impl, NodeOps.reuseCheck)
            Updaters.set(materialized, NodeOps.setModifier, impl)

            val decorations = TextFieldDecorations
            val horizontal = 12f
            val vertical = 8f
            val contentPadding = InsetValuesImpl(horizontal, vertical, horizontal, vertical)
            // leadingIcon is the modifier of both the inner field slot and the container, not an
            // icon.
            val fieldModifier = leadingIcon
            val innerField = ComposableBlocks.remember(882578968, SlotLambda(13, fieldModifier, textField), impl)
            val placeholderSlot = ComposableBlocks.remember(-718950689, TextSlot(placeholder, 4, 0.toByte()), impl)
            val error = isError
            val interaction = colors
            val container = ComposableBlocks.remember(-574113099, TextFieldLambda(fieldModifier, error, interaction), impl)
            val value = label
            decorations.decorationBox(value, innerField, interaction, placeholderSlot, null, null, contentPadding, container, impl, 100887984)

            // Helper text below the field, only when an id is given
            val helperId = helperTextId
            // Each branch opens a group under its own key and both share the endGroup(false)
            // below, so the group stays balanced whether or not helper text is drawn.
            if (helperId != null) {
                impl.startReplaceGroup(-1629787404)
                FieldHelperText.render(value, helperId, error, impl, 0)
            } else {
                impl.startReplaceGroup(-1634959909)
            }
            impl.endGroup(false)

            // The height reuses vertical, so changing the 8 padding also changes this spacer's
            // height; the spacer is clipped to the modifier shape and fills the width.
            LayoutModifiers.spacer(
                SizeModifiers.height(ShapeModifiers.clip(base, modifier), vertical).then(SizeModifiers.fillMaxWidth),
                impl
            )
            impl.endGroup(true)
        } else {
            impl.skipToGroupEnd()
        }
        return Unit
    }
}
