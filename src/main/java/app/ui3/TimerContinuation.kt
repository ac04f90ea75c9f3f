/*
 * Holds the state that awaitTimedGesture keeps across suspension, including the timeout duration.
 * Resuming stores the result and calls awaitTimedGesture again with only this object.
 */
package app.ui3

import app.input.AwaitPointerEventScope
import app.text.DragObserver
import app.util.awaitTimedGesture
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/**
 * Continuation state of [awaitTimedGesture].
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
class TimerContinuation(
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    /**
     * owner, duration, scope and state keep awaitTimedGesture's values between suspension and
     * resumption.
     */
    var owner: Ref.LongRef? = null
    var duration: Long = 0L
    var result: Any? = null
    var scope: AwaitPointerEventScope? = null
    var state: DragObserver? = null
    var labelBits: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the resume in the top bit of labelBits. The null and zero arguments leave
        // awaitTimedGesture to use the fields saved here.
        this.labelBits = this.labelBits or Int.MIN_VALUE
        return awaitTimedGesture(null, null, null, 0, this)
    }
}
