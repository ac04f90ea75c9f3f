/*
 * Provides one Lambda2 class that carries two unrelated composable bodies, chosen by the
 * constructor used and recorded in kind. Kind 0 draws a text field container. It reads app theme
 * colors, takes a FieldColors from the palette cache or builds one from field color tokens,
 * overrides it with the theme colors and passes the result to OutlinedFieldDefaults.container.
 * Kind 1 forwards its flag, callback and form state to FormFields.render. The shared fields are
 * untyped, so invoke casts payload and owner back to the types the matching constructor took.
 */
package app.ui.compose

import app.callbacks.UiModifier
import g2.SelectionColorLocals
import g2.SelectionColors
import app.theme.FormState
import app.payment.flow.ColorPalette
import app.payment.flow.ColorPalettes
import app.payment.flow.FieldColors
import app.payment.flow.OutlinedFieldDefaults
import i3.BasicShapes
import i3.ColorUtil
import jp.Lambda1
import jp.Lambda2
import l2.FieldColorTokens
import m1.InteractionState
import app.dispatch3.NodeComposer
import app.dispatch3.NodeComposerImpl
import app.dispatch3.Updaters
import o1.SizeModifiers
import app.util.AppTheme
import app.ui.screen.FormFields

class TextFieldLambda : Lambda2 {
    /**
     * flag, payload and owner hold whichever constructor's arguments were used, typed loosely so
     * both variants fit. kind records which constructor ran and is the only value invoke branches
     * on.
     */
    val flag: Boolean
    val payload: Any?
    val owner: Any?
    val kind: Int

    /** Draws the outlined container of a text field using the app theme colors. */
    constructor(payload: UiModifier, flag: Boolean, owner: InteractionState) {
        // LabeledTextField builds this variant for its container, with flag taken from isError.
        kind = 0
        this.payload = payload
        this.flag = flag
        this.owner = owner
    }

    /** Renders the form fields; [i] only selects this constructor. */
    constructor(flag: Boolean, payload: Lambda1, owner: FormState, i: Int) {
        // Any kind other than 0 takes the FormFields branch in invoke.
        kind = 1
        this.flag = flag
        this.payload = payload
        this.owner = owner
    }

    override fun invoke(o: Any?, o2: Any?): Any? {
        when (kind) {
            0 -> {
                val fieldModifier = payload as UiModifier
                val interaction = owner as InteractionState
                val composer = o as NodeComposer
                val flags = o2 as Int
                // Only bit 1 set with bit 0 clear can lead to a skip. For example, flags 2 gives
                // false, while flags 0 or 3 give true.
                val shouldRun = (flags and 3) != 2
                val skipBit = flags and 1
                val impl = composer as NodeComposerImpl
                if (impl.shouldExecute(skipBit, shouldRun)) {
                    val defaults = OutlinedFieldDefaults
                    val containerModifier = fieldModifier.then(SizeModifiers.fillMaxWidth)
                    // Each color is read through its own AppTheme.colors call. cursor shares
                    // secondaryText with unfocusedText, and errorCursor shares errorText.
                    val focusedText = AppTheme.colors(impl).primaryText
                    val unfocusedText = AppTheme.colors(impl).secondaryText
                    val disabledText = AppTheme.colors(impl).disabledText
                    val errorText = AppTheme.colors(impl).errorText
                    val focusedContainer = AppTheme.colors(impl).fieldBackground
                    val unfocusedContainer = AppTheme.colors(impl).background
                    val disabledContainer = AppTheme.colors(impl).disabledBackground
                    val errorContainer = AppTheme.colors(impl).errorBackground
                    val cursor = AppTheme.colors(impl).secondaryText
                    val errorCursor = AppTheme.colors(impl).errorText
                    val focusedIndicator = AppTheme.colors(impl).focusedBorder
                    val unfocusedIndicator = AppTheme.colors(impl).border
                    val disabledIndicator = AppTheme.colors(impl).disabledBorder
                    val errorIndicator = AppTheme.colors(impl).errorBorder
                    val transparent = ColorUtil.transparent

                    // Reuse the palette's cached field colors, refreshed when the selection colors changed
                    val palette = impl.consume(ColorPalettes.localPalette) as ColorPalette
                    // The cache lives on the palette object, so a value stored here is what the
                    // next read from the same palette returns.
                    var fieldColors = palette.cachedFieldColors
                    // Both branches open a keyed group and close it before the build check, so the
                    // group structure is the same whether or not a cached value exists.
                    if (fieldColors == null) {
                        impl.startReplaceGroup(390452338)
                        impl.endGroup(false)
                        fieldColors = null
                    } else {
                        impl.startReplaceGroup(390452339)
                        val selection = impl.consume(SelectionColorLocals.localSelectionColors) as SelectionColors
                        // If the current selection colors differ, the cached value is replaced by
                        // a copy carrying the new selection and written back, so the next read
                        // finds it already current.
                        if (fieldColors.selectionColors != selection) {
                            fieldColors = FieldColors.withSelectionColors(fieldColors, selection)
                            palette.cachedFieldColors = fieldColors
                        }
                        impl.endGroup(false)
                    }
                    // Runs when the cache is empty. The built value is written to the cache before
                    // this group closes, so later reads go through the refresh branch above.
                    if (fieldColors == null) {
                        impl.startReplaceGroup(-1788321191)
                        val disabledInput = FieldColorTokens.disabledInputText
                        val unspecified = ColorUtil.unspecified
                        val placeholderToken = FieldColorTokens.placeholder
                        val prefixToken = FieldColorTokens.prefix
                        val suffixToken = FieldColorTokens.suffix
                        // Most arguments come in runs of four (focused, unfocused, disabled,
                        // error) for input text, outline, leading icon, trailing icon, label,
                        // placeholder, supporting, prefix and suffix, with cursor, error cursor
                        // and selection after four unspecified slots. Disabled entries use alpha
                        // 0.38, except the disabled outline at 0.12. The placeholder token serves
                        // three states and disabledInputText serves the disabled one. Prefix and
                        // suffix use a single token each, dimmed when disabled.
                        fieldColors = FieldColors(
                            ColorPalettes.fromToken(palette, FieldColorTokens.focusedInputText),
                            ColorPalettes.fromToken(palette, FieldColorTokens.unfocusedInputText),
                            ColorUtil.withAlpha(0.38f, ColorPalettes.fromToken(palette, disabledInput)),
                            ColorPalettes.fromToken(palette, FieldColorTokens.errorInputText),
                            unspecified,
                            unspecified,
                            unspecified,
                            unspecified,
                            ColorPalettes.fromToken(palette, FieldColorTokens.cursor),
                            ColorPalettes.fromToken(palette, FieldColorTokens.errorCursor),
                            impl.consume(SelectionColorLocals.localSelectionColors) as SelectionColors,
                            ColorPalettes.fromToken(palette, FieldColorTokens.focusedOutline),
                            ColorPalettes.fromToken(palette, FieldColorTokens.unfocusedOutline),
                            ColorUtil.withAlpha(0.12f, ColorPalettes.fromToken(palette, FieldColorTokens.disabledOutline)),
                            ColorPalettes.fromToken(palette, FieldColorTokens.errorOutline),
                            ColorPalettes.fromToken(palette, FieldColorTokens.focusedLeadingIcon),
                            ColorPalettes.fromToken(palette, FieldColorTokens.unfocusedLeadingIcon),
                            ColorUtil.withAlpha(0.38f, ColorPalettes.fromToken(palette, FieldColorTokens.disabledLeadingIcon)),
                            ColorPalettes.fromToken(palette, FieldColorTokens.errorLeadingIcon),
                            ColorPalettes.fromToken(palette, FieldColorTokens.focusedTrailingIcon),
                            ColorPalettes.fromToken(palette, FieldColorTokens.unfocusedTrailingIcon),
                            ColorUtil.withAlpha(0.38f, ColorPalettes.fromToken(palette, FieldColorTokens.disabledTrailingIcon)),
                            ColorPalettes.fromToken(palette, FieldColorTokens.errorTrailingIcon),
                            ColorPalettes.fromToken(palette, FieldColorTokens.focusedLabel),
                            ColorPalettes.fromToken(palette, FieldColorTokens.unfocusedLabel),
                            ColorUtil.withAlpha(0.38f, ColorPalettes.fromToken(palette, FieldColorTokens.disabledLabel)),
                            ColorPalettes.fromToken(palette, FieldColorTokens.errorLabel),
                            ColorPalettes.fromToken(palette, placeholderToken),
                            ColorPalettes.fromToken(palette, placeholderToken),
                            ColorUtil.withAlpha(0.38f, ColorPalettes.fromToken(palette, disabledInput)),
                            ColorPalettes.fromToken(palette, placeholderToken),
                            ColorPalettes.fromToken(palette, FieldColorTokens.focusedSupporting),
                            ColorPalettes.fromToken(palette, FieldColorTokens.unfocusedSupporting),
                            ColorUtil.withAlpha(0.38f, ColorPalettes.fromToken(palette, FieldColorTokens.disabledSupporting)),
                            ColorPalettes.fromToken(palette, FieldColorTokens.errorSupporting),
                            ColorPalettes.fromToken(palette, prefixToken),
                            ColorPalettes.fromToken(palette, prefixToken),
                            ColorUtil.withAlpha(0.38f, ColorPalettes.fromToken(palette, prefixToken)),
                            ColorPalettes.fromToken(palette, prefixToken),
                            ColorPalettes.fromToken(palette, suffixToken),
                            ColorPalettes.fromToken(palette, suffixToken),
                            ColorUtil.withAlpha(0.38f, ColorPalettes.fromToken(palette, suffixToken)),
                            ColorPalettes.fromToken(palette, suffixToken)
                        )
                        palette.cachedFieldColors = fieldColors
                        impl.endGroup(false)
                    } else {
                        impl.startReplaceGroup(-1788515437)
                        impl.endGroup(false)
                    }
                    // Theme colors for text, container, cursor and indicator; everything else transparent
                    val themedColors = fieldColors.copy(
                        focusedText,
                        unfocusedText,
                        disabledText,
                        errorText,
                        focusedContainer,
                        unfocusedContainer,
                        disabledContainer,
                        errorContainer,
                        cursor,
                        errorCursor,
                        null,
                        focusedIndicator,
                        unfocusedIndicator,
                        disabledIndicator,
                        errorIndicator,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent,
                        transparent
                    )
                    // The container receives flag, the interaction state, a full-width modifier,
                    // the themed colors and a rectangle shape.
                    defaults.container(flag, interaction, containerModifier, themedColors, BasicShapes.rectangle, 0.0f, 0.0f, impl, 100860294)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // This branch does not read o2. Its change flags come from
                // Updaters.updateChangedFlags on a fixed value rather than from the caller.
                val onChange = payload as Lambda1
                val state = owner as FormState
                val composer = o as NodeComposer
                val flags = Updaters.updateChangedFlags(385)
                FormFields.render(flag, onChange, state, composer, flags)
                return Unit
            }
        }
    }
}
