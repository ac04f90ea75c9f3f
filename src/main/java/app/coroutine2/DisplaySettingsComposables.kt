/*
 * Maps an integer kind, fixed at construction, to one of twenty-six bodies that all run through
 * one three-argument invoke. Most kinds take a receiver, a ComposerImpl and an Int of flags. They
 * then either emit content, such as settings headers, buttons, icons or a bordered box, or call
 * skipToGroupEnd when the composer says nothing needs redoing. Kinds 4, 5, 15 and 23 instead write
 * one key into a SharedPreferences.Editor. Kinds 9 and 19 return a modifier built from values
 * remembered in the composer, and every other kind returns Unit.
 */
package app.coroutine2

import android.content.SharedPreferences
import app.animation.AnimatedScope
import app.border.Alignments
import app.border.BorderSpec
import app.callbacks.ComposeModifier
import app.callbacks.ModifierCompanion
import app.callbacks.ModifierFactory
import app.callbacks.ScopeKeys
import app.colors.ColorHolder
import app.colors.ContentColorLocal
import app.compose.StateSetterLambda
import app.core.UiNodeSetters
import app.dispatch2.StateEffect
import app.dispatch3.BoxedValue
import app.dispatch3.Composer
import app.dispatch3.ComposerImpl
import app.dispatch3.ComposerSentinels
import app.dispatch3.MutableState
import app.dispatch3.Paginator
import app.displaymode.DisplayMode
import app.drawing.Graphics
import app.graphics.ColorUtil
import app.graphics.ShapeDefaults
import app.graphics.TintFilter
import app.lambda.EmptyValue
import app.layout.BoxLayouts
import app.layout.CardFormState
import app.layout.ComposeKit
import app.layout.CoroutineScopes
import app.layout.InfoText
import app.layout.ScopeDefaults
import app.layout.ShareInfo
import app.layout.SizeModifiers
import app.modifiers.ClickableModifiers
import app.payment.flow.IconImage
import app.payment.flow.MenuItemObserver
import app.pointer.PointerModifiers
import app.positioning.ScrollFlags
import app.preferences.OptionalString
import app.shared.typography.CustomTypography
import app.shared.typography.SpacingDefaults
import app.text.TextStyleMerger
import app.theme.ThemeConstants
import app.theme.ThemeTokens
import app.ui.compose.StringArgAction
import app.util.ColorValue
import app.util.drawablePainter
import app.util.stringResourceOf
import com.galaxusapp.R

/**
 * kind picks the branch in invoke and is never checked against a range, so any value outside 0 to
 * 24 falls through to the else branch.
 */
@Suppress("UNCHECKED_CAST")
class DisplaySettingsComposables(val kind: Int) : (Any?, Any?, Any?) -> Any {
    /**
     * What param1, param2 and param3 mean depends on kind. Each branch casts them itself at its
     * top, so a mismatched or wrongly null argument throws before anything is emitted or written.
     */
    override operator fun invoke(param1: Any?, param2: Any?, param3: Any?): Any {
        return when (kind) {
            // The receiver is cast only to check its type and is not otherwise used in this
            // branch.
            0 -> {
                (param1 as CardFormState)
                val composer = param2 as ComposerImpl
                val flags = param3 as Int
                // changed is false only when bit 4 is set and bit 0 is clear. Flags 16 gives 16
                // and 0x11 = 16, so false, while flags 17 gives 17, so true.
                val changed = (flags and 0x11) != 16
                // shouldExecute gets bit 0 together with changed and chooses between emitting the
                // header and skipping. Either way the current group is accounted for, by new
                // content or by skipToGroupEnd.
                if (composer.shouldExecute(flags and 1, changed)) {
                    // Kinds 0, 1 and 2 differ only in the title, subtitle and icon resources
                    // passed to the same header, with the trailing 438 passed unchanged in all
                    // three.
                    DisplaySettingsRoute.ColorSchemeHeader(R.string.app_display_settings_light, R.string.app_display_settings_light_subtitle, R.drawable.ic_light_mode, composer, 438)
                } else {
                    // Leaves the content emitted on an earlier pass in place instead of rebuilding
                    // it.
                    composer.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                (param1 as CardFormState)
                val composer = param2 as ComposerImpl
                val flags = param3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    DisplaySettingsRoute.ColorSchemeHeader(R.string.app_display_settings_dark, R.string.app_display_settings_dark_subtitle, R.drawable.ic_dark_mode, composer, 438)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                (param1 as CardFormState)
                val composer = param2 as ComposerImpl
                val flags = param3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    DisplaySettingsRoute.ColorSchemeHeader(R.string.app_display_settings_automatic, R.string.app_display_settings_automatic_subtitle, R.drawable.ic_system_mode, composer, 438)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            3 -> {
                (param1 as ShareInfo)
                val composer = param2 as ComposerImpl
                val flags = param3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    // Kinds 3, 6, 7, 8, 13, 17, 20, 21, 22 and the else branch share this call
                    // shape and vary only the string resource. The text style is the mobileButton
                    // style of the CustomTypography read from SpacingDefaults.spacing.
                    MenuItemObserver.button(stringResourceOf(composer, R.string.app_update_button), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(SpacingDefaults.spacing) as CustomTypography).mobileButton, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                // The editor branches only stage a change. Nothing here calls apply or commit, so
                // the caller must do that for the value to persist.
                val receiver = (param1 as SharedPreferences.Editor)
                val key = (param2 as String)
                val value = (param3 as Boolean?)
                // A null value removes the key rather than storing a default, so a later read
                // falls back to whatever default the reader supplies.
                if (value == null) {
                    receiver.remove(key)
                } else {
                    receiver.putBoolean(key, value)
                }
                Unit
            }
            5 -> {
                val receiver = (param1 as SharedPreferences.Editor)
                val key = (param2 as String)
                val value = (param3 as Int?)
                // Same rule as kind 4, for Int values: null removes the key, and anything else is
                // stored as is.
                if (value == null) {
                    receiver.remove(key)
                } else {
                    receiver.putInt(key, value)
                }
                Unit
            }
            6 -> {
                (param1 as ShareInfo)
                val composer = param2 as ComposerImpl
                val flags = param3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    // Identical to kind 3, so both kinds render the same update button.
                    MenuItemObserver.button(stringResourceOf(composer, R.string.app_update_button), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(SpacingDefaults.spacing) as CustomTypography).mobileButton, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            7 -> {
                (param1 as ShareInfo)
                val composer = param2 as ComposerImpl
                val flags = param3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    MenuItemObserver.button(stringResourceOf(composer, R.string.app_country_settings_alert_cancel), null, 0L, 0L, 0L, null, 0L, 0,
                        false, 0, 0, (composer.consume(SpacingDefaults.spacing) as CustomTypography).mobileButton, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            8 -> {
                (param1 as ShareInfo)
                val composer = param2 as ComposerImpl
                val flags = param3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    MenuItemObserver.button(stringResourceOf(composer, R.string.app_country_settings_alert_accept), null, 0L, 0L, 0L, null, 0L, 0,
                        false, 0, 0, (composer.consume(SpacingDefaults.spacing) as CustomTypography).mobileButton, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            9 -> {
                val receiver = (param1 as ComposeModifier)
                val composer = param2 as ComposerImpl
                (param3 as Int)
                // Opens a replaceable group that endReplaceableGroup closes below. rememberedValue
                // takes no key, so the slots read in between are positional and must be read in
                // the same order on every pass.
                composer.startReplaceableGroup(1218976231)
                val empty = ComposerSentinels.Empty
                var scopeValue = composer.rememberedValue()
                // On the first pass the slot holds the Empty sentinel, so a new value is created
                // and stored. Later passes get the stored value back and reuse it.
                if (scopeValue === empty) {
                    scopeValue = Paginator.newEmptyValue(composer)
                    composer.updateRememberedValue(scopeValue)
                }
                val scope = scopeValue as EmptyValue
                var sizeValue = composer.rememberedValue()
                if (sizeValue === empty) {
                    // The size state starts at ColorValue(0L) and is written through sizeSetter,
                    // which wraps this same state.
                    sizeValue = Paginator.stateOf(ColorValue(0L))
                    composer.updateRememberedValue(sizeValue)
                }
                val sizeState = sizeValue as MutableState
                var nodeValue = composer.rememberedValue()
                if (nodeValue === empty) {
                    // Starts as null. Both nodeState and sizeState are handed to the effect built
                    // below.
                    nodeValue = Paginator.stateOf(null)
                    composer.updateRememberedValue(nodeValue)
                }
                val nodeState = nodeValue as MutableState
                var sizeSetter = composer.rememberedValue()
                if (sizeSetter === empty) {
                    sizeSetter = StateSetterLambda(sizeState, 4)
                    composer.updateRememberedValue(sizeSetter)
                }
                // Chains the setter onto the incoming modifier, so the size state is written
                // through the returned chain.
                val positioned = ScrollFlags.then(receiver, sizeSetter as (Any?) -> Unit)
                val scopeChanged = composer.changedInstance(scope)
                var effect = composer.rememberedValue()
                // The effect captures scope, so it is rebuilt whenever changedInstance reports a
                // different scope object, as well as on the first pass. Otherwise it would keep a
                // scope from an earlier pass.
                if (scopeChanged || effect === empty) {
                    effect = StateEffect(scope, nodeState, sizeState, 7)
                    composer.updateRememberedValue(effect)
                }
                // The composed modifier is this branch's result, unlike most kinds, which return
                // Unit.
                val result = ComposeKit.composed(positioned, effect as (Any?) -> Unit)
                // Must run before the result is returned so the group opened above stays balanced.
                composer.endReplaceableGroup(false)
                result
            }
            10 -> {
                (param1 as ShareInfo)
                val composer = param2 as ComposerImpl
                val flags = param3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    // Unlike the other buttons, this one uses the mobileCopy style merged with
                    // ColorUtil.Default. It is followed by an 8-wide spacer and a right-arrow
                    // icon.
                    MenuItemObserver.button(stringResourceOf(composer, R.string.app_push_for_logged_in_only_cta), null, 0L, 0L, 0L, null, 0L, 0,
                        false, 0, 0,
                        TextStyleMerger.merge((composer.consume(SpacingDefaults.spacing) as CustomTypography).mobileCopy, ColorUtil.Default, 0L, null, null,
                            0L, 0L, null, null, 16777214), composer, 0, 0, 131070)
                    ComposeKit.Spacer(SizeModifiers.width(8), composer)
                    IconImage.Icon(drawablePainter(R.drawable.ic_arrow_right, composer, 6), "", null, 0L, composer, 56, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            11 -> {
                (param1 as ShareInfo)
                val composer = param2 as ComposerImpl
                val flags = param3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    // Emits a layout node and places the label inside it
                    val rowPolicy = CoroutineScopes.rememberScope(ScopeDefaults.Default, ScopeKeys.Default, composer, 0)
                    // The key hash, the locals and the modifier are captured before startNode,
                    // then written onto the node by the update calls after it.
                    val hashCode = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap()
                    val modifier = ModifierFactory.remember(ModifierCompanion.Base, composer)
                    val nodeFactory = UiNodeSetters.nodeFactory
                    composer.startNode()
                    // While the composer is inserting, a fresh node comes from nodeFactory.
                    // Otherwise the node from the previous pass is reused, and only the updates
                    // below touch it.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // Applies the row policy, locals, key hash, defaults and modifier to the node
                    // in this fixed order.
                    Paginator.applyUpdate(rowPolicy, UiNodeSetters.setPolicy, composer)
                    Paginator.applyUpdate(locals, UiNodeSetters.setLocals, composer)
                    Paginator.applyKeyHash(composer, hashCode, UiNodeSetters.setKeyHash)
                    Paginator.applySetter(composer, UiNodeSetters.setDefaults)
                    Paginator.applyUpdate(modifier, UiNodeSetters.setModifier, composer)
                    // The button is emitted after the node's properties are set, as the node's
                    // content.
                    MenuItemObserver.button(stringResourceOf(composer, R.string.copy_to_clipboard), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(SpacingDefaults.spacing) as CustomTypography).mobileButton, composer, 0, 0, 131070)
                    // Closes the group with true, pairing with the startNode call that opened the
                    // node.
                    composer.endReplaceableGroup(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            12 -> {
                val border = (param1 as BorderSpec)
                val composer = param2 as ComposerImpl

                var flags = param3 as Int
                // When bits 1 and 2 are both clear, change detection is left to this body: 4 is
                // added if border differs from the remembered value, 2 if it does not.
                if ((flags and 0x6) == 0) {
                    flags = flags or if (composer.changed(border)) 4 else 2
                }
                // changed is false only when bits 1 and 4 are set and bit 0 is clear. Flags 16
                // with an unchanged border becomes 18, and 18 and 0x13 = 18, so false. With a
                // changed border it becomes 20, and 20 and 0x13 = 16, so true.
                val changed = (flags and 0x13) != 18
                if (composer.shouldExecute(flags and 1, changed)) {
                    // Draws an otherwise empty box that fills its column, bordered in border.color
                    // with the ShapeDefaults.basic shape. Only the color is taken from the
                    // BorderSpec.
                    BoxLayouts.Box(
                        Graphics.border(
                            SizeModifiers.fillWith(
                                ComposeKit.column(ModifierCompanion.Base, 0.0f, Alignments.Start, 1).then(SizeModifiers.Fill),
                                Alignments.Center
                            ),
                            border.color,
                            ShapeDefaults.basic,
                        ),
                        composer, 0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            13 -> {
                (param1 as ShareInfo)
                val composer = param2 as ComposerImpl
                val flags = param3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    MenuItemObserver.button(stringResourceOf(composer, R.string.feature_update_push_skip_button), null, 0L, 0L, 0L, null, 0L, 0,
                        false, 0, 0, (composer.consume(SpacingDefaults.spacing) as CustomTypography).mobileButton, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            14 -> {
                val receiver = (param1 as (Composer, Int) -> Unit)
                val composer = param2 as ComposerImpl

                var flags = param3 as Int
                // Same change marking as kind 12, but based on the identity of the lambda instance
                // rather than equality.
                if ((flags and 0x6) == 0) {
                    flags = flags or if (composer.changedInstance(receiver)) 4 else 2
                }
                val changed = (flags and 0x13) != 18
                if (composer.shouldExecute(flags and 1, changed)) {
                    // Passes on bits 1 to 3 of the flags, which hold the change marking. For
                    // example, flags 20 gives 20 and 0xe = 4.
                    receiver.invoke(composer, flags and 0xe)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            15 -> {
                val receiver = param1 as SharedPreferences.Editor
                val key = param2 as String
                val displayMode = param3 as DisplayMode
                // Stores the mode's Int value. Unlike kinds 4 and 5 there is no null path, so a
                // null param3 makes the cast throw.
                receiver.putInt(key, displayMode.value)
                Unit
            }
            16 -> {
                (param1 as InfoText)
                val composer = param2 as ComposerImpl
                val flags = param3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    // Draws a 40-sized offline image tinted with the theme's onBackground color.
                    // The color is read from ThemeConstants.tokens each time the branch executes,
                    // so a theme change recolours it.
                    val paint = drawablePainter(R.drawable.ic_offline, composer, 6)
                    val modifier = SizeModifiers.size(ModifierCompanion.Base, 40)
                    val tint = (composer.consume(ThemeConstants.tokens) as ThemeTokens).colors.onBackground
                    Graphics.image(paint, modifier, null, null, 0.0f, TintFilter(5, tint), composer, 440, 56)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            17 -> {
                (param1 as ShareInfo)
                val composer = param2 as ComposerImpl
                val flags = param3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    MenuItemObserver.button(stringResourceOf(composer, R.string.offline_retry), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(SpacingDefaults.spacing) as CustomTypography).mobileButton, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            18 -> {
                (param1 as AnimatedScope)
                val composer = param2 as Composer
                (param3 as Int)
                // This branch has no skip check, so the icon is emitted on every call whatever
                // param3 holds. The composer is only cast to Composer.
                val paint = drawablePainter(R.drawable.ic_image_search, composer, 6)
                IconImage.Icon(paint, null, null, 0L, composer, 56, 12)
                Unit
            }
            19 -> {
                val receiver = (param1 as ComposeModifier)
                val composer = param2 as ComposerImpl
                (param3 as Int)
                // Like kind 9, this branch returns a modifier built inside a balanced replaceable
                // group.
                composer.startReplaceableGroup(-2126899193)
                val color = (composer.consume(ContentColorLocal.Local) as ColorHolder).value
                // The callback captures the content color, so it is recreated whenever
                // ContentColorLocal yields a different color and reused otherwise.
                val colorChanged = composer.changed(color)
                var drawCallback = composer.rememberedValue()
                if (colorChanged || drawCallback === ComposerSentinels.Empty) {
                    drawCallback = BoxedValue(2, color)
                    composer.updateRememberedValue(drawCallback)
                }
                // The pointerInput modifier carrying the callback is appended after the receiver's
                // own elements.
                val result = receiver.then(PointerModifiers.pointerInput(ModifierCompanion.Base, drawCallback as (Any?) -> Unit))
                composer.endReplaceableGroup(false)
                result
            }
            20 -> {
                (param1 as ShareInfo)
                val composer = param2 as ComposerImpl
                val flags = param3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    MenuItemObserver.button(stringResourceOf(composer, R.string.onboarding_next), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(SpacingDefaults.spacing) as CustomTypography).mobileButton, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            21 -> {
                (param1 as ShareInfo)
                val composer = param2 as ComposerImpl
                val flags = param3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    MenuItemObserver.button(stringResourceOf(composer, R.string.onboarding_personalized_push_activate_button), null, 0L, 0L, 0L,
                        null, 0L, 0, false, 0, 0, (composer.consume(SpacingDefaults.spacing) as CustomTypography).mobileButton, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            22 -> {
                (param1 as ShareInfo)
                val composer = param2 as ComposerImpl
                val flags = param3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    MenuItemObserver.button(stringResourceOf(composer, R.string.onboarding_personalized_push_skip_button), null, 0L, 0L, 0L, null,
                        0L, 0, false, 0, 0, (composer.consume(SpacingDefaults.spacing) as CustomTypography).mobileButton, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            23 -> {
                val receiver = (param1 as SharedPreferences.Editor)
                val key = (param2 as String)
                val option = (param3 as OptionalString?)
                // A null option, or an option whose value is null, passes null to putString, which
                // SharedPreferences treats as removing the key.
                receiver.putString(key, option?.value)
                Unit
            }
            24 -> {
                (param1 as ShareInfo)
                val composer = param2 as ComposerImpl
                val flags = param3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    val text = stringResourceOf(composer, R.string.onboarding_survey_confirm)
                    // The click action captures the text, so it is rebuilt whenever the resolved
                    // string changes and reused otherwise.
                    val textChanged = composer.changed(text)
                    var semantics = composer.rememberedValue()
                    if (textChanged || semantics === ComposerSentinels.Empty) {
                        semantics = StringArgAction(text, 17)
                        composer.updateRememberedValue(semantics)
                    }
                    // This is the only button branch that passes a modifier. The clickable is
                    // built with false as its flag and the remembered action.
                    val modifier = ClickableModifiers.clickable(ModifierCompanion.Base, false, semantics as (Any?) -> Unit)
                    MenuItemObserver.button(text, modifier, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(SpacingDefaults.spacing) as CustomTypography).mobileButton, composer, 0, 0, 131068)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                (param1 as ShareInfo)
                // Reached for kind 25 and for any other value not matched above, and renders the
                // survey skip button.
                val composer = param2 as ComposerImpl
                val flags = param3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    MenuItemObserver.button(stringResourceOf(composer, R.string.onboarding_survey_skip), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(SpacingDefaults.spacing) as CustomTypography).mobileButton, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
