/*
 * Collects range, clamping and coroutine-start helpers. The clamping functions for Int, Long,
 * Float and Double return the nearer bound when the value falls outside it and throw
 * IllegalArgumentException when the bounds are inverted. The coroutine helpers choose a wrapper
 * continuation by comparing the completion's context by identity with
 * EmptyCoroutineContext.INSTANCE: one wrapper type for that exact instance, and one that is also
 * given the context otherwise.
 */
package app.core4

import ap.BaseContinuationImpl
import ap.ContinuationImpl
import jp.Function2
import op.IntProgression
import op.IntRange
import op.LongRange
import app.coroutines3.Continuation
import app.coroutines3.EmptyCoroutineContext
import zo.ContextCoroutine
import zo.EmptyReceiverCoroutine
import zo.ReceiverContinuation
import zo.ReceiverCoroutine

object SuspendCancellable {
    @JvmStatic
    infix fun IntRange.step(step: Int): IntProgression {
        // The new step keeps the receiver's direction: a range whose own step is negative gets
        // -step, so stepping by 2 yields -2.
        require(step > 0) { "Step must be positive, was: $step." }
        return IntProgression(first, last, if (this.step > 0) step else -step)
    }

    /**
     * The upper bound is exclusive, so 0 until 3 gives 0..2. A bound of Int.MIN_VALUE returns
     * EMPTY because to - 1 would overflow to Int.MAX_VALUE.
     */
    @JvmStatic
    public infix fun Int.until(to: Int): IntRange = if (to <= Int.MIN_VALUE) IntRange
    .EMPTY else IntRange(this, to - 1, 1)

    @JvmStatic
    public fun coerceIn(value: Long, minimumValue: Long, maximumValue: Long): Long {
        // Example: value 5 with bounds 0 and 3 returns 3; value -1 returns 0.
        require(minimumValue <= maximumValue) { "Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue." }
        return when {
            value < minimumValue -> minimumValue
            value > maximumValue -> maximumValue
            else -> value
        }
    }

    @JvmStatic
    fun Double.coerceIn(minimumValue: Double, maximumValue: Double): Double {
        // A NaN value fails both comparisons and is returned as it is, and NaN bounds never
        // trigger the exception.
        if (minimumValue > maximumValue) {
            throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
        }
        return when {
            this < minimumValue -> minimumValue
            this > maximumValue -> maximumValue
            else -> this
        }
    }

    // Runs the block with a continuation wrapper chosen by the completion's context
    @JvmStatic
    fun Function2<Any?, Any?, Any?>.startCoroutineUninterceptedOrReturn(receiver: Any?, completion: Continuation<Any?>): Any? {
        // The block gets the wrapper in place of completion, and whatever it returns is passed
        // back unchanged, with no interception applied.
        val context = completion.context
        val continuation = if (context === EmptyCoroutineContext.INSTANCE) {
            EmptyReceiverCoroutine(completion)
        } else {
            ReceiverCoroutine(completion, context)
        }
        return invoke(receiver, continuation)
    }

    @JvmStatic
    fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
        require(minimumValue <= maximumValue) { "Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue." }
        return when {
            this < minimumValue -> minimumValue
            this > maximumValue -> maximumValue
            else -> this
        }
    }

    @JvmStatic
    public fun coerceIn(value: Float, minimumValue: Float, maximumValue: Float): Float {
        if (minimumValue > maximumValue) {
            throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
        }
        return when {
            value < minimumValue -> minimumValue
            value > maximumValue -> maximumValue
            else -> value
        }
    }

    @JvmName("coerceIn")
    @JvmStatic
    public fun Long.coerceIn(range: LongRange): Long {
        // For the range 0..5, the value 10 gives 5 and -3 gives 0.
        require(!range.isEmpty()) { "Cannot coerce value to an empty range: $range." }
        return when {
            this < range.first -> return range.first
            this > range.last -> return range.last
            else -> this
        }
    }

    /**
     * Only a ContinuationImpl has intercepted() called on it; any other continuation is returned
     * as it is.
     */
    @JvmStatic
    fun Continuation<Any?>.intercepted(): Continuation<Any?> =
            (this as? ContinuationImpl)?.intercepted() ?: this

    @JvmStatic
    fun Function2<Any?, Any?, Any?>.createCoroutineUnintercepted(receiver: Continuation<Any?>, completion: Continuation<Any?>): Continuation<Any?> {
        // A block that is already a BaseContinuationImpl builds its continuation through create;
        // any other block is wrapped together with its receiver and completion.
        return if (this is BaseContinuationImpl) {
            create(receiver, completion)
        } else {
            val context = completion.context
            return if (context === EmptyCoroutineContext.INSTANCE) {
                ReceiverContinuation(this, completion, receiver)
            } else {
                ContextCoroutine(completion, context, this, receiver)
            }
        }
    }
}
