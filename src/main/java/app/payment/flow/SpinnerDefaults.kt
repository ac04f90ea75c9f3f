/*
 * Provides size constants and two composables that draw a switch-style toggle: CircularIndicator
 * prepares interaction and the outer modifier, and IndicatorTrack draws a track with a thumb
 * inside. Both record which parameters changed in a packed dirty integer and skip their body when
 * nothing requires running it. CircularIndicator remembers one MutableInteractionSource and
 * forwards it, with its dirty bits moved to matching positions, to IndicatorTrack. Each registers
 * a restart lambda that calls it again with the same arguments when its scope is invalidated.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.payment.flow

import androidx.compose.animation.core.SnapSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import tokens.MotionToken
import tokens.SpinnerTokens

object SpinnerDefaults {

    val StrokeWidth: Dp = SpinnerTokens.StrokeWidth
    val Gap: Dp = SpinnerTokens.Gap

    /**
     * Each parameter owns a three-bit field in changed and dirty, starting at bit 1; when the
     * caller left a field's state bits clear, the composer is asked and 4 (changed) or 2
     * (unchanged) is stored there, shifted into place, e.g. checked at 0x6, onCheckedChange at
     * 0x30, modifier at 0x180. Bit 4 of defaults means modifier was not supplied.
     */
    @JvmStatic
    fun CircularIndicator(
        checked: Boolean,
        onCheckedChange: ((Boolean) -> Unit)?,
        modifier: Modifier,
        enabled: Boolean,
        colors: SpinnerColors,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        val composer = composer.startRestartGroup(-263339167)
        var dirty =
            if ((changed and 6) == 0) {
                (if (composer.changed(checked)) 4 else 2) or changed
            } else {
                changed
            }
        if ((changed and 0x30) == 0) {
            // changedInstance compares the callback by identity rather than by equals.
            dirty = dirty or (if (composer.changedInstance(onCheckedChange)) 32 else 16)
        }
        val modifierDefault = defaults and 4
        var currentModifier: Modifier
        // A defaulted modifier has its field filled without asking the composer, because the
        // default value replaces it in the defaults step.
        if (modifierDefault != 0) {
            dirty = dirty or 0x180
            currentModifier = modifier
        } else if ((changed and 0x180) == 0) {
            currentModifier = modifier
            dirty = dirty or (if (composer.changed(modifier)) 256 else 128)
        } else {
            currentModifier = modifier
        }
        var currentEnabled = enabled
        // the thumb content and enabled slots are always treated as static
        val staticDirty = dirty or 0x6c00
        val allDirty =
            (
                if ((0x30000 and changed) == 0) {
                    staticDirty or (if (composer.changed(colors)) 131072 else 65536)
                } else {
                    staticDirty
                }
            ) or 0x180000
        if (composer.shouldExecute((0x92493 and allDirty) != 599186, allDirty and 1)) {
            composer.startDefaults()
            var toggleModifier: Modifier = Modifier
            // On a restart (bit 0 of changed set) with valid defaults, the defaults group is
            // skipped and the values passed back by the restart lambda stand; otherwise a
            // defaulted modifier becomes the empty Modifier and currentEnabled is set to true.
            if ((changed and 1) != 0 && !composer.defaultsInvalid) {
                composer.skipToGroupEnd()
            } else {
                currentModifier = if (modifierDefault != 0) toggleModifier else currentModifier
                currentEnabled = true
            }
            composer.endDefaults()
            // The interaction source is created once and kept in the slot table, so the toggleable
            // and the thumb's indication observe the same press events on every pass.
            composer.startReplaceGroup(1768604058)
            val rememberedSource = composer.rememberedValue()
            val interactionSource =
                (
                    if (rememberedSource == Composer.Empty) {
                        MutableInteractionSource().also { composer.updateRememberedValue(it) }
                    } else {
                        rememberedSource
                    }
                ) as MutableInteractionSource
            composer.endReplaceGroup()
            // With a null onCheckedChange the toggle modifier stays empty, so the box takes no
            // clicks and gets no switch role.
            if (onCheckedChange != null) {
                @Suppress("UNUSED_VARIABLE")
                val touchTargetMarker = TouchTargetDefaults.marker
                // No indication here, because the ripple is drawn on the thumb in IndicatorTrack
                // from the same interaction source.
                toggleModifier =
                    TouchTarget.modifier.toggleable(
                        value = checked,
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = currentEnabled,
                        role = Role.Switch,
                        onValueChange = onCheckedChange,
                    )
            }
            // wrapContentSize centres the box, and requiredSize fixes width to Gap and height to
            // Diameter whatever the incoming constraints.
            val boxModifier =
                currentModifier.then(toggleModifier).wrapContentSize(Alignment.Center).requiredSize(Gap, Diameter)
            val thumbShape = shapeFor(SpinnerTokens.ThumbShape, composer)
            // remap the dirty bits to the parameter slots of IndicatorTrack
            val shiftedUp = allDirty shl 3
            val shiftedDown = allDirty shr 6
            // checked moves from field 0 to 1 and the field-3 bits to field 4 (shl 3), enabled
            // from field 4 to 2 and colors from 5 to 3 (shr 6); modifier, interactionSource and
            // thumbShape arrive with clear fields, so IndicatorTrack checks them itself.
            IndicatorTrack(
                boxModifier,
                checked,
                currentEnabled,
                colors,
                interactionSource,
                thumbShape,
                composer,
                (shiftedUp and 0x70) or (shiftedDown and 0x380) or (shiftedDown and 0x1c00) or (shiftedUp and 0xe000),
            )
        } else {
            composer.skipToGroupEnd()
        }
        // The replay sets bit 0 of the changed flags, which is what lets the defaults step be
        // skipped on that pass.
        composer.endRestartGroup()?.updateScope { nextComposer, _ ->
            CircularIndicator(
                checked,
                onCheckedChange,
                currentModifier,
                currentEnabled,
                colors,
                nextComposer,
                updateChangedFlags(changed or 1),
                defaults,
            )
        }
    }

    /**
     * Uses the same dirty scheme as CircularIndicator, with one field per parameter from modifier
     * at 0x6 to thumbShape at 0x180000; the thumb content slot is fixed to null.
     */
    @JvmStatic
    fun IndicatorTrack(
        modifier: Modifier,
        checked: Boolean,
        enabled: Boolean,
        colors: SpinnerColors,
        interactionSource: MutableInteractionSource,
        thumbShape: Shape,
        composer: Composer,
        changed: Int,
    ) {
        val composer = composer.startRestartGroup(-670917213)
        var dirty =
            if ((changed and 6) == 0) {
                (if (composer.changed(modifier)) 4 else 2) or changed
            } else {
                changed
            }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(checked)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.changed(enabled)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composer.changed(colors)) 2048 else 1024)
        }
        // the thumb content is always absent
        if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (composer.changedInstance(null)) 16384 else 8192)
        }
        if ((0x30000 and changed) == 0) {
            dirty = dirty or (if (composer.changed(interactionSource)) 131072 else 65536)
        }
        if ((0x180000 and changed) == 0) {
            dirty = dirty or (if (composer.changed(thumbShape)) 1048576 else 524288)
        }
        if (composer.shouldExecute((0x92493 and dirty) != 599186, dirty and 1)) {
            // Each color is one of four entries picked by enabled, then checked; for example
            // enabled = false and checked = true gives disabledCheckedTrackColor,
            // disabledCheckedThumbColor and disabledCheckedBorderColor.
            val trackColor =
                if (enabled) {
                    if (checked) colors.checkedTrackColor else colors.uncheckedTrackColor
                } else {
                    if (checked) colors.disabledCheckedTrackColor else colors.disabledUncheckedTrackColor
                }
            val thumbColor =
                if (enabled) {
                    if (checked) colors.checkedThumbColor else colors.uncheckedThumbColor
                } else {
                    if (checked) colors.disabledCheckedThumbColor else colors.disabledUncheckedThumbColor
                }
            val trackShape = shapeFor(SpinnerTokens.TrackShape, composer)
            val borderWidth = SpinnerTokens.BorderWidth
            val borderColor =
                if (enabled) {
                    if (checked) colors.checkedBorderColor else colors.uncheckedBorderColor
                } else {
                    if (checked) colors.disabledCheckedBorderColor else colors.disabledUncheckedBorderColor
                }
            // Border and background both use the track shape, so the outline and the fill share
            // one outline.
            val trackModifier =
                modifier.border(borderWidth, SolidColor(borderColor), trackShape).background(trackColor, trackShape)
            val trackPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val trackHash = composer.compositeKeyHashCode.hashCode()
            val trackLocals = composer.currentCompositionLocalMap
            val trackMaterialized = composer.materializeModifier(trackModifier)
            val nodeFactory = ComposeUiNode.Constructor
            // Outer node: the track box, whose children are placed top-start.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(trackPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(trackLocals, ComposeUiNode.SetResolvedCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != trackHash) {
                composer.updateRememberedValue(trackHash)
                composer.apply(trackHash, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(trackMaterialized, ComposeUiNode.SetModifier)
            // The thumb sits at the centre-start of the track, then receives the thumb element
            // built from the shared interaction source, checked and a fast spatial motion spec, an
            // indication sized from half of SpinnerTokens.RippleSize, and its color filled in
            // thumbShape.
            val thumbModifier =
                with(BoxScopeInstance) { Modifier.align(Alignment.CenterStart) }
                    .then(IndicatorThumbElement(interactionSource, checked, motionSpecFor(MotionToken.FastSpatial, composer)))
                    .indication(interactionSource, indicatorRipple(4, SpinnerTokens.RippleSize / 2))
                    .background(thumbColor, thumbShape)
            val thumbPolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
            val thumbHash = composer.compositeKeyHashCode.hashCode()
            val thumbLocals = composer.currentCompositionLocalMap
            val thumbMaterialized = composer.materializeModifier(thumbModifier)
            // The thumb node is nested inside the track node because the track node is still open;
            // it reuses the same node factory.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(thumbPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(thumbLocals, ComposeUiNode.SetResolvedCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != thumbHash) {
                composer.updateRememberedValue(thumbHash)
                composer.apply(thumbHash, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(thumbMaterialized, ComposeUiNode.SetModifier)
            // empty group where the thumb content would go
            composer.startReplaceGroup(1236071411)
            composer.endReplaceGroup()
            // The first endNode closes the thumb node and the second the track node, matching the
            // two startReusableNode calls in reverse order.
            composer.endNode()
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        composer.endRestartGroup()?.updateScope { nextComposer, _ ->
            IndicatorTrack(
                modifier,
                checked,
                enabled,
                colors,
                interactionSource,
                thumbShape,
                nextComposer,
                updateChangedFlags(changed or 1),
            )
        }
    }

    val Diameter: Dp = SpinnerTokens.Diameter
    val SpinnerSize: Dp = SpinnerTokens.SpinnerSize
    /**
     * Half the difference between Diameter and SpinnerSize; for example 40.dp and 24.dp would give
     * 8.dp.
     */
    val Radius: Dp = (Diameter - SpinnerSize) / 2
    val animationSpec = SnapSpec<Float>()
}
