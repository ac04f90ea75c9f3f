/*
 * Frame-time callback that forwards each frame time to SpecKeys.doAnimationFrame, together with
 * the stored scope, duration scale, states and onFrame.
 */
package app.animation2

import kotlin.jvm.internal.Ref

class FrameCallback(
    val scopeRef: Ref.ObjectRef<FrameScope?>,
    val durationScale: Float,
    val frameState: FrameState,
    val motionState: MotionState,
    val onFrame: (Any?) -> Unit,
) : (Long) -> Unit {

    override fun invoke(frameTimeNanos: Long) {
        // scopeRef must be filled before the first frame arrives; a null element throws here.
        val scope = scopeRef.element!!
        SpecKeys.doAnimationFrame(scope, frameTimeNanos, durationScale, frameState, motionState, onFrame)
    }
}
