/*
 * Implements three suspend lambdas in one class, and kind picks the body. Kind 0 waits 2000 ms,
 * kind 1 waits 250 ms, and kind 2 returns whether the number it was given is positive. invoke
 * calls create to get a fresh instance with the same kind, then runs that instance's invokeSuspend
 * once. For kinds 0 and 1, state acts as a label. At 0 the delay is started and the label moves to
 * 1. If the delay suspends, COROUTINE_SUSPENDED is passed back, and the later resume re-enters at
 * label 1 and finishes with Unit. For kind 2, create stores the argument in state before it runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.review

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.delay

/** Three suspend lambdas merged into one class; [kind] selects the body. */
class ReviewDelayCoroutine(arity: Int, completion: Continuation<Any?>?, val kind: Int) :
    SuspendLambda(arity, completion), Function2<Any?, Any?, Any?> {

    /** Coroutine label for kinds 0 and 1; the received number for kind 2. */
    @JvmField
    var state = 0

    /**
     * Each call builds a new instance, so the receiver's own state is never changed by invoke.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (kind) {
        0 -> ReviewDelayCoroutine(2, completion as Continuation<Any?>, 0)
        1 -> ReviewDelayCoroutine(2, completion as Continuation<Any?>, 1)
        else -> {
            val coroutine = ReviewDelayCoroutine(2, completion as Continuation<Any?>, 2)
            // The value must be a Number. For example, 3 gives state 3 and a result of true, while
            // 0 or -2 gives false.
            coroutine.state = (value as Number).toInt()
            coroutine
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // The first argument is only cast to ShowReviewDialog. Its value is not kept for kind 0.
        0 -> (create(p1 as ShowReviewDialog, p2 as Continuation<*>) as ReviewDelayCoroutine).invokeSuspend(Result.success(Unit))
        1 -> {
            val flag = p1 as Boolean
            (create(flag, p2 as Continuation<*>) as ReviewDelayCoroutine).invokeSuspend(Result.success(Unit))
        }
        else -> {
            val number = (p1 as Number).toInt()
            (create(number, p2 as Continuation<*>) as ReviewDelayCoroutine).invokeSuspend(Result.success(Unit))
        }
    }

    /**
     * The result value is never read. Only a failure in it matters, and it is rethrown.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                // Any label other than 0 or 1 means the body was resumed without having been
                // started.
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // On resume, a failure from the delay, such as cancellation, is rethrown here.
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    state = 1
                    // Passing this as the completion makes the finished delay resume this object,
                    // which re-enters invokeSuspend with state already 1.
                    if (suspend { delay(2000L) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            1 -> {
                val suspended = COROUTINE_SUSPENDED
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    state = 1
                    if (suspend { delay(250L) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            else -> {
                // Kind 2 never suspends and returns its Boolean directly.
                result.throwOnFailure()
                return state > 0
            }
        }
    }
}
