/*
 * Packs three-argument composable bodies that capture up to four values, with kind choosing the
 * body. Kind 0 shows sheet content with a dismiss action tied to a remembered coroutine scope.
 * Kind 1 renders one choice option from a label lambda, trailing content and a click action. The
 * default body builds the text-field cursor modifier, which draws only while the window and field
 * are focused and the selection is collapsed.
 */
package app.ui.compose

import app.callbacks.CallbackLambda
import app.effects.EffectLambda
import app.graphics.PaintBrush
import app.graphics.SolidPaint
import app.lambda.TaskScope
import app.payment.flow.ModalSheetState
import app.platform.CompositionLocals
import app.platform.WindowInfoState
import app.runtime.ComposerDefaults
import app.runtime.ComposerImpl
import app.runtime.Effects
import app.runtime.internal.ComposableBlock
import app.text.PackedTextRange
import app.text.cursor.CursorBlinkState
import app.text.field.TextFieldUiState
import app.text.input.FieldValue
import app.text.input.OffsetMap
import app.ui.choice.ChoiceColors
import app.ui.choice.ChoiceOptions
import app.ui.choice.ChoiceScope
import app.ui.draw.DrawModifiers
import app.ui.errors.Preconditions
import app.ui.modifier.EmptyModifier
import app.ui.modifier.UiModifier

/** Several three-argument lambdas merged into one class; [kind] selects the body. */
class LicenseSheetLambda(
    @JvmField val primary: Any?,
    @JvmField val state: Any?,
    @JvmField val action: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Used for the choice-option body. Note the parameter order: action comes after extra here but
     * before it in the primary constructor, and kind is fixed to 1.
     */
    constructor(
        primary: (Any?, Any?) -> Any?,
        state: ChoiceColors,
        extra: (Any?, Any?, Any?) -> Any?,
        action: () -> Any?,
    ) : this(primary, state, action, extra, 1)

    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            val title = primary as String
            val sheetState = state as ModalSheetState
            val onDismiss = action as () -> Unit
            val content = extra as ComposableBlock
            val composer = p1 as ComposerImpl
            val changed = p2 as Int
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                var remembered: Any? = composer.rememberedValue()
                val empty = ComposerDefaults.empty
                if (remembered === empty) {
                    // The coroutine scope is created once per composition slot and reused, so the
                    // dismiss action launched later survives recompositions.
                    remembered = Effects.createCompositionCoroutineScope(composer)
                    composer.updateRememberedValue(remembered)
                }
                val scope = remembered as TaskScope
                // The dismiss action is rebuilt whenever the scope, the sheet state or the
                // callback changes. All three are evaluated with "or" rather than "||", so each
                // changed call runs and records its slot.
                val invalid = composer.changedInstance(scope) or composer.changed(sheetState) or composer.changed(onDismiss)
                var dismiss: Any? = composer.rememberedValue()
                if (invalid || dismiss === empty) {
                    dismiss = HideSheetAction(scope, sheetState, onDismiss)
                    composer.updateRememberedValue(dismiss)
                }
                LicenseComponents.sheetContent(title, dismiss as () -> Unit, content, composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }

        1 -> {
            val label = primary as (Any?, Any?) -> Any?
            val trailing = extra as (Any?, Any?, Any?) -> Any?
            val onClick = action as () -> Unit
            val scope = p0 as ChoiceScope
            val composer = p1 as ComposerImpl
            var changed = p2 as Int
            // If the caller left the scope's change bits (mask 6) unset, they are computed here: 4
            // when the scope changed, 2 when not. Those bits then feed the skip check below.
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(scope)) 4 else 2
            }
            if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                val text = label(composer, 0) as String
                if (text.isBlank()) {
                    // A blank label is rejected before the option is rendered.
                    Preconditions.throwIllegalArgument("Label must not be blank")
                }
                // Moves the scope's change bits into the position the option call expects. For
                // example, bits 4 become 4 shl 9 = 0x800, and 2 becomes 0x400, both inside the
                // 0x1c00 mask.
                val flags: Int = changed shl 9 and 0x1c00
                ChoiceOptions.instance.option(text, true, scope, trailing, onClick, composer, flags)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }

        else -> {
            val brush = primary as PaintBrush
            val fieldState = state as TextFieldUiState
            val value = action as FieldValue
            val selection = value.selection
            val offsetMap = extra as OffsetMap
            val modifier = p0 as UiModifier
            val composer = p1 as ComposerImpl
            // This outer replace group is closed by the final end call. Each branch opens and
            // closes its own inner group with a distinct key, so both paths keep the group nesting
            // balanced.
            composer.startReplaceGroup(-84507373)
            val blinkEnabled = composer.consume(CompositionLocals.localCursorBlink) as Boolean
            val blinkChanged = composer.changedBoolean(blinkEnabled)
            var remembered: Any? = composer.rememberedValue()
            val empty = ComposerDefaults.empty
            // The blink state is recreated when the blink setting flips, so a new setting never
            // reuses an old state object.
            if (blinkChanged || remembered === empty) {
                remembered = CursorBlinkState(blinkEnabled)
                composer.updateRememberedValue(remembered)
            }
            val cursorState = remembered as CursorBlinkState
            // 16L is the unspecified colour: such a solid brush draws no cursor
            val brushSpecified = if (brush is SolidPaint && brush.color == 16L) 0 else 1
            val result: UiModifier
            // All four conditions must hold for a cursor to be drawn. Otherwise the empty modifier
            // is returned.
            if ((composer.consume(CompositionLocals.localWindowInfo) as WindowInfoState).focusState.value as Boolean &&
                fieldState.hasFocus() && PackedTextRange.isCollapsed(selection) && brushSpecified != 0
            ) {
                composer.startReplaceGroup(-707487962)
                val text = value.text
                val range = PackedTextRange(selection)
                val stateChanged = composer.changedInstance(cursorState)
                var effect: Any? = composer.rememberedValue()
                if (stateChanged || effect === empty) {
                    effect = EffectLambda(cursorState, null, 7)
                    composer.updateRememberedValue(effect)
                }
                // The blink effect is keyed on the text and the selection range, so editing or
                // moving the cursor restarts it.
                Effects.launchedEffect(text, range, effect as Function2<*, *, *>, composer)
                // The draw callback captures five values, and it is rebuilt if any one of them
                // changes so it never draws with stale text, mapping or brush.
                val invalid = composer.changedInstance(cursorState) or composer.changedInstance(offsetMap) or
                    composer.changed(value) or composer.changedInstance(fieldState) or composer.changed(brush)
                var draw: Any? = composer.rememberedValue()
                if (invalid || draw === empty) {
                    draw = CallbackLambda(cursorState, offsetMap, value, fieldState, brush, 7)
                    composer.updateRememberedValue(draw)
                }
                result = DrawModifiers.drawWithContent(modifier, draw as Function1<*, *>)
                composer.end(false)
            } else {
                // An empty group keeps the slot structure in step with the cursor branch when
                // nothing is drawn.
                composer.startReplaceGroup(-705473241)
                composer.end(false)
                result = EmptyModifier.instance
            }
            composer.end(false)
            result
        }
    }
}
