/*
 * Runs one SheetState transition as a resumable coroutine, chosen by index: 0 and 7 expand the
 * sheet, 4 and 6 partially expand it, 2 and 5 show it, and any other index hides it. Every index
 * follows the same two-step state machine, where label 0 starts the call and label 1 handles
 * resumption after it suspended.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
@file:OptIn(ExperimentalMaterial3Api::class)

package app.payment.flow

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

// index selects which state transition this coroutine runs
class SpinnerIndicatorLambda(
    val source: SheetState,
    completion: Continuation<Any?>?,
    val index: Int,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, kotlin.Any?> {
    /**
     * Resume point: 0 before the transition starts, 1 once it has been launched; any other value
     * makes invokeSuspend throw.
     */
    var label = 0

    /**
     * Returns a new instance with the same sheet state and index, so every run starts at label 0;
     * the value argument is not used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(
        value: kotlin.Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> = SpinnerIndicatorLambda(source, completion as Continuation<Any?>, index)

    /**
     * The CoroutineScope argument is ignored; a fresh instance is built and run with a successful
     * Unit result as its first step.
     */
    override operator fun invoke(
        p1: CoroutineScope,
        p2: Continuation<Unit>,
    ): Any? = (create(p1, p2) as SpinnerIndicatorLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): kotlin.Any? {
        val suspended = COROUTINE_SUSPENDED
        when (index) {
            0, 7 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // label is set to 1 before the call so that, if the call suspends and
                        // later resumes this object, the label 1 branch runs.
                        label = 1
                        // This object is passed as the continuation; a COROUTINE_SUSPENDED result
                        // is passed up to the caller, any other result falls through to return
                        // Unit.
                        if (suspend { source.expand() }.startCoroutineUninterceptedOrReturn(this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        // On resumption a failed transition is rethrown here; otherwise the
                        // coroutine finishes with Unit.
                        result.throwOnFailure()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            4, 6 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        label = 1
                        if (suspend { source.partialExpand() }.startCoroutineUninterceptedOrReturn(this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            2, 5 -> {
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        label = 1
                        if (suspend { source.show() }.startCoroutineUninterceptedOrReturn(this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            else -> {
                // Every index outside 0, 2, 4, 5, 6 and 7, including 1, 3 and negative values,
                // ends up calling hide().
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        label = 1
                        if (suspend { source.hide() }.startCoroutineUninterceptedOrReturn(this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        result.throwOnFailure()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
        }
    }
}
