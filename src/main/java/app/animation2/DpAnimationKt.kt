/*
 * Provides an animated Dp state. animateDp fills in the default spec and label chosen by the
 * defaults mask, then hands off to animateDpCore. animateDpCore keeps a FlipAnimation, an event
 * channel and two effect blocks in the composer's remembered values. A side effect runs an action
 * built from the channel and the current target. A launched block, keyed on the channel, receives
 * the channel, the animation, and the latest spec and listener states.
 */
package app.animation2

import app.channels.ChannelFactory
import app.dispatch3.Composer
import app.dispatch3.ComposerCore
import app.dispatch3.ComposerDefaults
import app.dispatch3.State
import app.dispatch3.StateHelpers
import app.dispatch3.WritableState
import app.queues.EventChannel
import app.shared.IndexedAction
import app.units.DpValue

val emptySpec: ColorScheme = SpecKeys.create(0.0f, 0.0f, null, 7)

/**
 * Used by animateDp when the defaults mask has 2 set; its threshold is a DpValue of 0.4.
 */
val defaultSpec: ColorScheme = run {
    // Reading the thresholds holder makes sure it is initialized first
    Thresholds.defaultValue
    val spec = SpecKeys.create(0.0f, 0.0f, DpValue(0.4f), 3)
    java.lang.Float.floatToRawIntBits(1.0f)
    java.lang.Float.floatToRawIntBits(1.0f)
    java.lang.Float.floatToRawIntBits(1.0f)
    java.lang.Float.floatToRawIntBits(1.0f)
    spec
}

fun animateDp(
    targetValue: Float,
    animationSpec: ColorScheme?,
    label: String?,
    composer: Composer,
    changed: Int,
    defaults: Int,
): State {
    // Bits 2 and 4 of defaults select the default spec and label
    val spec = if ((defaults and 2) != 0) defaultSpec else animationSpec
    val resolvedLabel = if ((defaults and 4) != 0) "DpAnimation" else label
    return animateDpCore(
        DpValue(targetValue),
        SpecKeys.VectorConverter,
        spec,
        null,
        resolvedLabel,
        composer,
        changed shl 6 and 0xe000,
        8
    )
}

fun animateDpCore(
    targetValue: Any?,
    typeConverter: TypeConverter,
    animationSpec: MotionSpec?,
    initialVelocityVector: Float?,
    label: String?,
    composer: Composer,
    changed: Int,
    defaults: Int,
): State {
    // Bit 8 of defaults drops the threshold argument
    val velocity = if ((defaults and 8) != 0) null else initialVelocityVector
    // Each remembered value below follows one pattern: read it, and only when it equals
    // ComposerDefaults.Empty create it and store it with updateRemembered, so later recompositions
    // reuse the same object.
    val composerCore = composer as ComposerCore
    var remembered = composerCore.rememberedValue()
    val empty = ComposerDefaults.Empty
    if (remembered === empty) {
        remembered = StateHelpers.mutableStateOf(null)
        composerCore.updateRemembered(remembered)
    }
    val holder: State = remembered as WritableState
    var animatableValue = composerCore.rememberedValue()
    if (animatableValue === empty) {
        animatableValue = FlipAnimation(targetValue, typeConverter, velocity)
        composerCore.updateRemembered(animatableValue)
    }
    val animatable = animatableValue as FlipAnimation
    val listenerState = StateHelpers.rememberUpdatedState(null, composerCore)
    var spec = animationSpec
    // When a threshold is supplied and differs from the spec's, the spec is rebuilt with the same
    // damping ratio and stiffness. For example, a threshold of 1.0 against a spec whose threshold
    // is 0.4 yields a new spec with threshold 1.0. Other spec types pass through unchanged.
    if (velocity != null && spec is ColorScheme) {
        if (spec.visibilityThreshold != velocity) {
            val dampingRatio = spec.dampingRatio
            val stiffness = spec.stiffness
            spec = ColorScheme(dampingRatio, stiffness, velocity)
        }
    }
    val specState = StateHelpers.rememberUpdatedState(spec, composerCore)
    var channelValue = composerCore.rememberedValue()
    if (channelValue === empty) {
        channelValue = ChannelFactory.create(-1, null, null, 6)
        composerCore.updateRemembered(channelValue)
    }
    val channel = channelValue as EventChannel
    // The send action is rebuilt only when the channel or target instance changes, so the side
    // effect always works with the current target.
    val sendChanged = composerCore.changedInstance(channel) or composerCore.changedInstance(targetValue)
    var sendAction = composerCore.rememberedValue()
    if (sendChanged || sendAction === empty) {
        sendAction = IndexedAction(19, channel, targetValue)
        composerCore.updateRemembered(sendAction)
    }
    StateHelpers.sideEffect(sendAction as () -> Any?, composerCore)
    // The launched block is rebuilt when any of its four captured inputs changes, while
    // launchedEffect itself is keyed only on the channel.
    val launchChanged = composerCore.changedInstance(channel) or composerCore.changedInstance(animatable) or
        composerCore.changed(specState) or composerCore.changed(listenerState)
    var launchBlock = composerCore.rememberedValue()
    if (launchChanged || launchBlock === empty) {
        val block = androidx.lifecycle.t0_2(channel, animatable, specState, listenerState, null)
        composerCore.updateRemembered(block)
        launchBlock = block
    }
    StateHelpers.launchedEffect(channel, launchBlock as (Any?, Any?) -> Any?, composerCore)
    // The holder is created holding null, so while it still holds null the FlipAnimation's own
    // state is returned.
    val value = holder.value as State?
    return value ?: animatable.state
}
