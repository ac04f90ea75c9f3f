/*
 * Provides one coroutine body class whose integer variant selects one of four suspending routines,
 * each split into numbered steps kept in label so that a resume continues where the last
 * suspension left off. create copies the captured first, packedValue and second fields into a
 * fresh instance; in variants 1 and 3 it also stores the coroutine receiver in receiver. invoke
 * builds that instance and runs invokeSuspend on it. receiver also holds per-run state: the node
 * for variant 0 and, in variant 2, the release object between its two emits.
 */
package app.adapters

import android.view.textclassifier.TextClassifier
import app.lambda.v_2
import app.lambda.z0_2
import g2.p0_2
import g2.p_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.w_2
import l1.f2_2
import l1.h2_2
import app.util.ja_2

/**
 * Suspend lambda shared by several call sites; [variant] selects the body.
 */
class SuspendLambdaAdapter(
    @JvmField val first: Any?,
    @JvmField val packedValue: Long,
    @JvmField val second: Any?,
    completion: Continuation<Any?>?,
    @JvmField val variant: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Resume point of the state machine: 0 on first run, and set before each suspending call so
     * the next invokeSuspend resumes after that call.
     */
    @JvmField
    var label: Int = 0

    @JvmField
    var receiver: Any? = null

    /**
     * Builds variant 1; the text layout goes into first and the text into second, the reverse of
     * the order in which they are passed.
     */
    constructor(
        packedValue: Long,
        textLayout: p_2,
        sequence: CharSequence,
        completion: Continuation<Any?>?
    ) : this(textLayout, packedValue, sequence, completion, 1)

    constructor(
        node: OffsetTargetNode,
        packedValue: Long,
        target: c2.f_2,
        request: OffsetRequest,
        completion: Continuation<Any?>?
    ) : this(target, packedValue, request, completion, 0) {
        // Builds variant 0; the node is kept in receiver because first and second already hold the
        // target and the request.
        receiver = node
    }

    /**
     * Variants 0 and 2 ignore value; variant 0 carries its node across through the constructor
     * instead.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        when (variant) {
            0 -> {
                SuspendLambdaAdapter(
                    receiver as OffsetTargetNode, packedValue, first as c2.f_2, second as OffsetRequest,
                    completion as Continuation<Any?>
                )
            }

            1 -> {
                SuspendLambdaAdapter(
                    packedValue, first as p_2, second as CharSequence,
                    completion as Continuation<Any?>
                ).apply {
                    receiver = value
                }
            }

            2 -> {
                SuspendLambdaAdapter(
                    first as z0_2, packedValue, second as m1.k,
                    completion as Continuation<Any?>, 2
                )
            }

            else -> {
                SuspendLambdaAdapter(
                    first as h2_2, packedValue, second as w_2,
                    completion as Continuation<Any?>, 3
                ).apply {
                    receiver = value
                }
            }
        } as Continuation<Unit>

    /**
     * Each branch checks p1 against the receiver type its variant expects, then runs a fresh copy
     * so this instance's label is never reused.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (variant) {
            0 -> (create(p1 as v_2, p2 as Continuation<*>) as SuspendLambdaAdapter).invokeSuspend(
                Unit
            )

            1 -> (create(
                p1 as TextClassifier, p2 as Continuation<*>
            ) as SuspendLambdaAdapter).invokeSuspend(Unit)

            2 -> (create(p1 as v_2, p2 as Continuation<*>) as SuspendLambdaAdapter).invokeSuspend(
                Unit
            )

            else -> (create(p1 as f2_2, p2 as Continuation<*>) as SuspendLambdaAdapter).invokeSuspend(
                Unit
            )
        }

    override fun invokeSuspend(result: Any?): Any? {
        when (variant) {
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ja_2.d(result)
                        // With no pending work the wait is skipped and the request goes straight
                        // to the target.
                        val pending = (receiver as OffsetTargetNode).pending
                        if (pending != null) {
                            label = 1
                            // Waits on pending.Y before delivering the request, so the target
                            // never gets the request while earlier work is still pending.
                            if (p0_2(pending.Y, this, 0).invokeSuspend(Unit) === suspended) {
                                return suspended
                            }
                        }
                    }

                    1 -> ja_2.d(result)

                    2 -> {
                        ja_2.d(result)
                        return Unit
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val target = first as c2.f_2
                val request = second as OffsetRequest
                // label is set to 2 before the call, so a resume after target.a returns Unit
                // without calling the target again.
                label = 2
                if (target.a(request, this) === suspended) {
                    return suspended
                }
                return Unit
            }

            1 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ja_2.d(result)
                        val classifier = receiver as TextClassifier
                        val textLayout = first as p_2
                        val text = second as CharSequence
                        label = 1
                        // The text, packedValue and classifier go to p_2.a in a single step;
                        // resuming at label 1 just returns Unit.
                        if (p_2.a(textLayout, text, packedValue, classifier, this) === suspended) {
                            return suspended
                        }
                    }

                    1 -> ja_2.d(result)

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            2 -> {
                val interactions = second as m1.k
                val suspended = COROUTINE_SUSPENDED
                val release: m1.n_2
                if (label == 2) {
                    release = receiver as m1.n_2
                    ja_2.d(result)
                } else {
                    when (label) {
                        0 -> {
                            ja_2.d(result)
                            val job = first as z0_2
                            label = 1
                            // The press is built only after the job first's z completes.
                            if (job.z(this) === suspended) {
                                return suspended
                            }
                        }

                        1 -> ja_2.d(result)

                        3 -> {
                            ja_2.d(result)
                            return Unit
                        }

                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    val press = m1.m_2(packedValue)
                    release = m1.n_2(press)
                    // release is saved in receiver before the press is emitted, because a resume
                    // at label 2 takes it from there instead of building a new one.
                    receiver = release
                    label = 2
                    if (interactions.a(press, this) === suspended) {
                        return suspended
                    }
                }
                // receiver is cleared before the release is emitted; by then it is no longer
                // needed for any resume.
                receiver = null
                label = 3
                // The release always follows its press on the same interactions object, and label
                // 3 makes a resume after it return Unit.
                if (interactions.a(release, this) === suspended) {
                    return suspended
                }
                return Unit
            }

            else -> {
                val state = first as h2_2
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ja_2.d(result)
                        val scope = receiver as f2_2
                        // The end value comes from state.g applied to packedValue; the run in
                        // h1.e_2.e starts at 0.0f and reports through the a2.n_2 step built from
                        // the previous value, the state and the scope.
                        val targetValue = state.g(packedValue)
                        val previous = second as w_2
                        val step = a2.n_2(previous, state, scope, 7)
                        label = 1
                        if (h1.e_2.e(0.0f, targetValue, null, step, this, 12) === suspended) {
                            return suspended
                        }
                    }

                    1 -> ja_2.d(result)

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
        }
    }
}
