package app.review

import ap.i_2
import app.lambda.y_2
import jp.e_2
import app.util.ja_2
import yo.c_2
import zo.a_2

/** Three suspend lambdas merged into one class; [kind] selects the body. */
class ReviewDelayCoroutine(arity: Int, completion: c_2?, val kind: Int) :
    i_2(arity, completion), e_2 {

    /** Coroutine label for kinds 0 and 1; the received number for kind 2. */
    @JvmField
    var state = 0

    /**
     * Kind 2 keeps the received number in state, so state is not a label there.
     */
    override fun create(value: Any?, completion: c_2): c_2 = when (kind) {
        0 -> ReviewDelayCoroutine(2, completion, 0)
        1 -> ReviewDelayCoroutine(2, completion, 1)
        else -> {
            val coroutine = ReviewDelayCoroutine(2, completion, 2)
            coroutine.state = (value as Number).toInt()
            coroutine
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // Kind 0 ignores the event value; only the continuation matters.
        0 -> (create(p1 as ShowReviewDialog, p2 as c_2) as ReviewDelayCoroutine).invokeSuspend(Unit)
        1 -> {
            val flag = p1 as Boolean
            (create(flag, p2 as c_2) as ReviewDelayCoroutine).invokeSuspend(Unit)
        }
        else -> {
            val number = (p1 as Number).toInt()
            (create(number, p2 as c_2) as ReviewDelayCoroutine).invokeSuspend(Unit)
        }
    }

    /**
     * Kinds 0 and 1 use state as a label: 0 means not started, 1 means resumed after the delay,
     * any other value is an illegal resume.
     */
    public override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            0 -> {
                val suspended = a_2.COROUTINE_SUSPENDED
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // Resumed after the delay; the pending result is checked before returning.
                    ja_2.d(result)
                } else {
                    ja_2.d(result)
                    state = 1
                    // Delays 2000 ms; if suspended, the same instance resumes here later with
                    // state 1.
                    if (y_2.i(2000L, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            1 -> {
                val suspended = a_2.COROUTINE_SUSPENDED
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ja_2.d(result)
                } else {
                    ja_2.d(result)
                    state = 1
                    // Same shape as kind 0 but with a 250 ms delay.
                    if (y_2.i(250L, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            else -> {
                ja_2.d(result)
                // Kind 2 returns true only for a strictly positive number, so 0 and negatives give
                // false.
                return state > 0
            }
        }
    }
}
