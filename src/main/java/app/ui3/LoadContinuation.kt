/*
 * Holds the state that awaitGesture keeps across suspension. Resuming stores the result and calls
 * awaitGesture again with only this object.
 */
package app.ui3

import app.input.AwaitPointerEventScope
import app.state.GestureObserver
import app.util.awaitGesture
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation state of [awaitGesture].
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
class LoadContinuation(
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    /**
     * These fields keep awaitGesture's values between suspension and resumption.
     */
    var owner: kotlin.jvm.internal.v_2? = null
    var result: Any? = null
    var labelBits: Int = 0
    var scope: AwaitPointerEventScope? = null
    var state: GestureObserver? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the top bit of labelBits before re-entering. The other arguments are null, so the
        // call relies on the state kept in this object.
        this.labelBits = this.labelBits or Int.MIN_VALUE
        return awaitGesture(null, null, null, null, this)
    }
}
