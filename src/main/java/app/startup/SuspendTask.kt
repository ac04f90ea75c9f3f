/*
 * Runs one of a fixed set of suspend actions chosen by an integer id, casting the untyped receiver
 * to whatever type that id expects. Ids 0 to 11 each have a case, and every other id, negatives
 * included, falls through to a checkout store update. A receiver of the wrong type fails with
 * ClassCastException at the cast.
 */
package app.startup

import app.dispatch2.FunctionDispatcher
import app.coroutine.MultiStepSuspendLambda
import ch.jalnomex.app.checkout.presentation.CheckoutStoreUpdate
import e0.j1_2
import e0.k0_2
import e2.ScopedTaskRunner
import i9.AnimationController
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.webview.WebViewController
import app.webview.WebViewControllerAction
import app.vision.DispatchCallback
import q6.b_2
import app.tasks2.c_2
import r4.Operation
import app.offline.RefreshViewModel
import app.search.VisualSearchViewModel
import app.search.VisualSearchViewModel2
import tc.CallbackViewModel
import vc.WebViewScreenViewModel
import vd.f_2
import w3.i0_2
import xc.StoreWriter

/**
 * Runs the suspend action selected by [taskId] on [receiver];
 * [state] is the index passed on to task 5.
 */
class SuspendTask(
    val receiver: Any,
    val taskId: Int,
    val state: Int = 0
) {
    suspend fun run() {
        when (taskId) {
            0 -> {
                val recv = receiver as AppDependencies
                // Same signal AppDependencies.refresh sends, but without a fetch; emit suspends
                // until subscribers take it and returns at once if there are none.
                recv.events.emit(
                    Unit
                )
            }

            1 -> {
                val l = receiver as AnimationController
                val q = l.target as h1.l
                h1.e_2.g(
                    q,
                    0f,
                    h1.e_2.o(
                        0f,
                        400f,
                        0.5f,
                        1
                    ),
                    FunctionDispatcher(22)
                )
            }

            2 -> {
                val t = receiver as Operation
                t.perform()
            }
            3 -> {
                val vm = receiver as RefreshViewModel
                vm.refresher.refresh()
            }
            4 -> {
                val r = receiver as VisualSearchViewModel
                val s: WebViewController? = r.webViewProvider.sessions[r.webViewType]
                if (s != null) {
                    // With no session stored for webViewType this step is skipped, yet
                    // isProcessing still becomes true; otherwise action code 2 runs on the main
                    // dispatcher, and isProcessing is set only after it returns.
                    withContext(
                        Dispatchers.Main,
                        WebViewControllerAction(
                            s,
                            null,
                            2
                        )
                    )
                }
                r.isProcessing.value = true
            }
            5 -> {
                val i = receiver as VisualSearchViewModel2
                val imageState = i.imageSearchState.value as j1_2
                // The same state index is tested against both states independently, so neither,
                // one or both calls may run; each cast throws if the flow holds another state
                // type.
                if (imageState.A(state)) {
                    imageState.F()
                }
                val barcodeState = i.barcodeScanState.value as k0_2
                if (barcodeState.A(state)) {
                    barcodeState.I()
                }
            }
            6 -> {
                val t = receiver as CallbackViewModel
                t.registry.register(
                    t.key,
                    DispatchCallback(
                        8,
                        t
                    )
                )
                // The callback is registered before the two-second wait, so cancelling during the
                // delay leaves it registered while isReady stays false.
                delay(2.seconds)
                t.isReady.value = true
            }

            7 -> {
                val runner = receiver as ScopedTaskRunner
                // coroutineScope returns only after the lambda and every coroutine it launches
                // finish; if one fails, the others are cancelled and the error is rethrown from
                // run.
                coroutineScope(
                    MultiStepSuspendLambda(
                        runner,
                        null,
                        10
                    )
                )
            }
            8 -> {
                val d = receiver as WebViewScreenViewModel
                val r =
                    d.webViewProvider.sessions[d.webViewType]
                if (r != null) {
                    // Mirrors case 4 with action code 4, then waits 500 ms, so isReady lags
                    // isProcessing by at least that long.
                    withContext(
                        Dispatchers.Main,
                        WebViewControllerAction(
                            r,
                            null,
                            4
                        )
                    )
                }
                d.isProcessing.value = true
                delay(500.milliseconds)
                d.isReady.value = true
            }
            9 -> {
                val j = receiver as f_2
                val map = j.c() as Map<String, Any?>
                val t = map["type"]
                // type is compared with equals against strings: an ack is ignored, an error throws
                // with the whole map in the message, and anything else, including a missing type
                // that reads as null, is only printed.
                when {
                    t == "connection_ack" -> { }
                    t == "connection_error" -> throw c_2(
                        null,
                        "Connection error:\n$map"
                    )
                    else -> {
                        val message = "unknown message while waiting for connection_ack: '$t"
                        println(message)
                    }
                }
            }
            10 -> {
                f_2.d(
                    (receiver as Ref.ObjectRef<*>).element!! as f_2
                )
            }
            11 -> {
                val m = receiver as i0_2
                with(m.Y) {
                    m.invoke()
                }
            }
            else -> {
                // Reached for ids 12 and above and for negative ids.
                val writer = receiver as StoreWriter
                val store = writer.store
                store.a(
                    b_2(
                        CheckoutStoreUpdate(
                            2,
                            null,
                            6
                        ),
                        null,
                        1
                    )
                )
            }
        }
    }


}
