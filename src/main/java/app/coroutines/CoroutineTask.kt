/*
 * Runs one of eleven coroutine bodies chosen by caseId. invoke builds a fresh copy through create
 * and runs its invokeSuspend once with a success Unit result. Bodies 0, 2, 5, 6 and the default
 * take the incoming value as arg1 on each create, while bodies 1, 3, 4, 7, 8 and 9 keep all three
 * captured values. No body suspends: each reads its captures, updates shared state such as a Ref
 * or a view model's state flow, or launches more coroutines, and then returns directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutines

import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.lifecycle.viewModelScope

import callbacks.NavigationCallback

import ch.jalnomex.app.shop.presentation.ShopFragment
import ch.jalnomex.app.shop.presentation.webview.WebViewBridge

import choice.DialogChoice

import detail.DetailTask
import detail.DetailViewModel

import dialog.DialogViewModel

import e0.v1_2

import jobs.DialogViewModelTask

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

import app.dispatch3.c1_2

import message.ToastMessageState

import messaging.MessageChannel

import navigation.NavigationHandler

import permission.PermissionUiState
import permission.PermissionViewModel

import presentation.ChannelCollectTask
import presentation.FragmentTask
import presentation.LaunchRequest
import presentation.WebViewState

import shop.ShopFragmentTask
import shop.ShopViewTask

import v1.o0_2

import w3.w_2

import z2.p_2

// Several coroutine bodies share this class; caseId selects the body and arg1..arg3 hold its captured values.
class CoroutineTask : SuspendLambda, Function2<Any?, Continuation<Any?>, Any?> {
    /**
     * Fixed at construction. Any value outside 0..9 runs the last body, and create rebuilds it as
     * 10.
     */
    @JvmField
    val caseId: Int
    /**
     * Mutable so that create can put the coroutine's incoming value here after construction, for
     * the cases that take one.
     */
    @JvmField
    var arg1: Any? = null
    @JvmField
    val arg2: Any?
    @JvmField
    val arg3: Any?

    constructor(
        p1: Any?,
        p2: Any?,
        completion: Continuation<Any?>?,
        caseId: Int,
    ) : super(2, completion) {
        this.caseId = caseId
        this.arg2 = p1
        this.arg3 = p2
    }

    /**
     * Used by the cases that capture three values up front; create copies all three, so arg1 keeps
     * its captured value.
     */
    constructor(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        completion: Continuation<Any?>?,
        caseId: Int,
    ) : super(2, completion) {
        this.caseId = caseId
        this.arg1 = p1
        this.arg2 = p2
        this.arg3 = p3
    }

    /**
     * Each call returns a new instance, so one lambda object can be started many times without the
     * runs sharing arg1.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val task = when (this.caseId) {
            0, 2, 5, 6 -> CoroutineTask(this.arg2, this.arg3, continuation, this.caseId).also { it.arg1 = value }
            1, 3, 4, 7, 8, 9 -> CoroutineTask(this.arg1, this.arg2, this.arg3, continuation, this.caseId)
            else -> CoroutineTask(this.arg2, this.arg3, continuation, 10).also { it.arg1 = value }
        }
        return task as Continuation<Unit>
    }

    /**
     * Cases 1 to 9 discard the body's result and return Unit. Case 0 returns its Boolean, and the
     * default case returns the second launched Job.
     */
    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
        val task = create(p1, p2) as CoroutineTask
        return when (this.caseId) {
            in 1..9 -> {
                task.invokeSuspend(Result.success(Unit))
                Unit
            }

            else -> task.invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        var ignoredResultChanged = false
        when (this.caseId) {
            0 -> {
                result.getOrThrow()
                val uiState = (this.arg1 as Pair<*, *>).first as b1.a_2
                val lastUiStateRef = this.arg2 as Ref.ObjectRef<Any?>
                val lastUiState = lastUiStateRef.element
                // The test is by identity, so a distinct but equal state object still counts as a
                // change. The first state seen, while the Ref holds null, is only recorded.
                if (lastUiState != null && uiState !== lastUiState) ignoredResultChanged = true
                if (ignoredResultChanged) {
                    val listener = this.arg3 as v1_2
                    listener.c()
                    listener.i.a(null)
                } else {
                    lastUiStateRef.element = uiState
                }
                // Returns true while the state is unchanged and false after a change. A change
                // does not update the Ref, so every later state that differs from the recorded one
                // also gives false.
                return !ignoredResultChanged
            }

            1 -> {
                result.getOrThrow()
                val finish = (this.arg3 as c1_2<*>).value as PermissionUiState
                // When a request is pending, arg1's h() runs if arg1 is not null, and then the
                // flag is reset.
                if (finish.shouldRequestPermission) {
                    (this.arg1 as dh.b_2?)?.h()
                    val state = (this.arg2 as PermissionViewModel).uiState
                    // Retries the copy-and-swap until no concurrent update intervened, so only
                    // shouldRequestPermission is cleared and fields written meanwhile are kept.
                    while (true) {
                        val prevValue = state.value
                        val nextValue = prevValue.copy(shouldRequestPermission = false)
                        if (state.compareAndSet(prevValue, nextValue)) break
                    }
                }
                return Unit
            }

            2 -> {
                result.getOrThrow()
                (this.arg1 as q6.a_2).e(this.arg2 as q6.d_2, this.arg3 as Long?)
                return Unit
            }

            3 -> {
                result.getOrThrow()
                val flows = (this.arg1 as c1_2<*>).value as Set<i7.n_2>
                val activityCenterDescription = this.arg2 as k7.n_2
                val descriptions = this.arg3 as p_2<i7.n_2>
                // Adds each flow from the set unless it is already in the list from
                // activityCenterDescription.b() or in descriptions. The list is reread on every
                // pass, so a flow added by c() is visible to later checks.
                for (flow in flows) {
                    val apiState = (activityCenterDescription.b().e.a.value as List<i7.n_2>)
                    val contains = apiState.contains(flow)
                    if (contains || descriptions.contains(flow)) continue
                    activityCenterDescription.b().c(flow)
                }
                return Unit
            }

            4 -> {
                result.getOrThrow()
                val cachedCoupon = this.arg1 as LaunchRequest?
                cachedCoupon?.let {
                    val b = this.arg2 as dh.b_2
                    val dialogOnClick = this.arg3 as d.o_2<Any?>
                    // A null request does nothing. Otherwise its input goes to dialogOnClick only
                    // when b.m() is dh.d_2.a, and b.h() runs in every other case.
                    if (b.m() == dh.d_2.a) {
                        dialogOnClick.a(it.input)
                    } else {
                        b.h()
                    }
                }
                return Unit
            }

            5 -> {
                val f = (this.arg1 as CoroutineScope)
                result.getOrThrow()
                val gr: Map<*, *> = qi.ub_2.b((this.arg2 as WebViewState).channels)
                val uiState = this.arg3 as WebViewBridge
                val list = ArrayList<Any?>(gr.size)
                // Launches one ChannelCollectTask per channel in the map from qi.ub_2.b, each as a
                // separate child of the scope in arg1 and all sharing one WebViewBridge.
                for (entry in gr.entries) {
                    val value = entry.value as MessageChannel
                    list.add(f.launch(block = ChannelCollectTask(value, uiState, null, 0) as suspend CoroutineScope.() -> Unit))
                }
                return Unit
            }

            6 -> {
                val f = (this.arg1 as CoroutineScope)
                result.getOrThrow()
                val container = (this.arg2 as ShopFragment)
                // Starts six sibling coroutines in the incoming scope: ShopFragmentTask variants 0
                // to 3, FragmentTask case 20 and a ShopViewTask bound to the View in arg3. They
                // are launched in this order but run independently.
                f.launch(block = ShopFragmentTask(container, null, 0) as suspend CoroutineScope.() -> Unit)
                f.launch(block = ShopFragmentTask(container, null, 1) as suspend CoroutineScope.() -> Unit)
                f.launch(block = ShopFragmentTask(container, null, 2) as suspend CoroutineScope.() -> Unit)
                f.launch(block = ShopFragmentTask(container, null, 3) as suspend CoroutineScope.() -> Unit)
                f.launch(block = FragmentTask(container, null, 20) as suspend CoroutineScope.() -> Unit)
                f.launch(block = ShopViewTask(container, this.arg3 as View, null, 0) as suspend CoroutineScope.() -> Unit)
                return Unit
            }

            7 -> {
                result.getOrThrow()
                val isSupported = (this.arg3 as c1_2<*>).value as Boolean
                // When the captured flag is true, DetailTask case 9 is launched in the view
                // model's scope. The callback in arg2 then runs at once, without waiting for that
                // task.
                if (isSupported) {
                    val viewModel = (this.arg1 as DetailViewModel)
                    viewModel.viewModelScope.launch(block = DetailTask(viewModel, null, 9) as suspend CoroutineScope.() -> Unit)
                    (this.arg2 as () -> Unit).invoke()
                }
                return Unit
            }

            8 -> {
                val viewModel = (this.arg1 as DialogViewModel)
                result.getOrThrow()
                // DISMISS hides the dialog and then navigates to the handler's route. CONFIRM
                // launches DialogViewModelTask case 6 and leaves visibility unchanged.
                when ((this.arg3 as c1_2<*>).value as DialogChoice) {
                    DialogChoice.DISMISS -> {
                        viewModel.isVisible.value = false
                        val handler = this.arg2 as NavigationHandler
                        handler.controller.navigate(handler.route, NavigationCallback(9, handler))
                    }

                    DialogChoice.CONFIRM -> viewModel.viewModelScope.launch(block = DialogViewModelTask(viewModel, null, 6) as suspend CoroutineScope.() -> Unit)
                }

                return Unit
            }

            9 -> {
                result.getOrThrow()
                val adapter = (this.arg1 as ToastMessageState)
                // arg2 is the format pattern and the message is its only argument: the pattern
                // "Saved %s" with the message "draft" shows "Saved draft". Clearing the value
                // afterwards keeps the same message from being shown twice.
                if (adapter.message.value != null) {
                    val formattedText = String.format((this.arg2 as String), adapter.message.value)
                    Toast.makeText((this.arg3 as Context), formattedText, Toast.LENGTH_LONG).show()
                    adapter.message.value = null
                }
                return Unit
            }

            else -> {
                result.getOrThrow()
                val flow = (this.arg1 as CoroutineScope)
                val r = (this.arg2 as w_2)
                val info = (this.arg3 as o0_2)
                // Both launches share r and info and use default start. Only the second Job is
                // returned, and invoke passes it back to its caller.
                flow.launch(start = CoroutineStart.DEFAULT, block = v1.t_2(r, info, null, 1) as suspend CoroutineScope.() -> Unit)
                return flow.launch(start = CoroutineStart.DEFAULT, block = v1.t_2(r, info, null, 2) as suspend CoroutineScope.() -> Unit)
            }
        }
    }
}
