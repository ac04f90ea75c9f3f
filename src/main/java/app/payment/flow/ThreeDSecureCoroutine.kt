/*
 * Runs one of three suspend routines chosen by caseIndex, and casts the three untyped arguments to
 * that routine's types. Case 0 runs a state block under a 1500 ms timeout and calls the config's
 * finish hook afterwards unless input is blocked. Case 1 pushes a value into a receiver and then
 * collects a flow built over it. Any other index posts a 3-D status request for a transaction and
 * passes the response payload to a callback.
 */
package app.payment.flow

import app.actions.ActionBlock
import app.actions.Callback
import app.blocks.StateBlock
import app.client.ClientInfo
import app.client.Info
import app.coroutine2.PaymentFlowCoroutine
import app.coroutines.FlowBuilder
import app.coroutines.FlowBuilders
import app.foundation.InputPriority
import app.functions.Launcher
import app.input.PaymentState
import app.maps.MapUtils
import app.payment.AliasRequest
import app.payment.ErrorReporter
import app.payment.PaymentOptions
import app.payment.PaymentResponse
import app.payment.PaymentTransaction
import app.payment.StatusRequest
import app.receiver.ReceiverState

class ThreeDSecureCoroutine(
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val caseIndex: Int,
) : suspend () -> Any {

    override suspend operator fun invoke(): Any {
        return when (caseIndex) {
            // A wrong argument type for the chosen case fails at these casts with a
            // ClassCastException before any work starts.
            0 -> this.runPaymentFlow(arg1 as PaymentConfig, arg2 as PaymentState, arg3 as InputPriority)
            1 -> this.runCoroutine(arg1 as ReceiverState, arg2, arg3 as Launcher)
            else -> this.run3DSecure(arg1 as ClientInfo, arg2 as String, arg3 as Callback)
        }
    }

    private suspend fun runPaymentFlow(
        config: PaymentConfig,
        state: PaymentState,
        flow: InputPriority,
    ): Any {
        try {
            PaymentFlowCoroutine.runWithTimeout(1500L, StateBlock(state, null, 11))
        } finally {
            // Because the check sits in finally, onFinished also runs when the block throws or is
            // cancelled, except when the priority is PreventUserInput.
            if (flow != InputPriority.PreventUserInput) {
                config.onFinished()
            }
        }
        return Unit
    }

    private suspend fun runCoroutine(
        receiver: ReceiverState,
        value: Any?,
        launcher: Launcher,
    ): Any {
        // The receiver takes the new value before the flow over it is built, and collect suspends
        // until that flow completes.
        receiver.update(value)
        val flow = FlowBuilder(receiver, 4)
        val block = ActionBlock(launcher, receiver, null, 21)
        FlowBuilders.collect(flow, block)
        return Unit
    }

    private suspend fun run3DSecure(
        client: ClientInfo,
        transactionId: String,
        callback: Callback,
    ): Any {
        val paymentOptions = client.payment as PaymentOptions
        // aliasInfo wins and keeps its own code; without it, defaultAlias is used with code 0, and
        // if both are null the !! throws.
        val request = paymentOptions.aliasInfo?.let { aliasInfo ->
            AliasRequest(aliasInfo.code, aliasInfo.url, aliasInfo.reference)
        } ?: paymentOptions.defaultAlias!!.let { state ->
            AliasRequest(0, state.url, state.reference)
        }
        val helperNetwork = ErrorReporter.httpClient()
        val hashMap = (helperNetwork.headerSource as Info).headers()
        val headers = hashMap.toMutableMap()
        val requestObject = MapUtils.singleEntry("uppTransactionId", transactionId)
        val transaction = PaymentTransaction()
        val versionMap = mapOf("version" to 1)
        // The request body sits under the directory3dService key with version 1, and the Callback
        // carries the alias URL, the uppTransactionId entry and the copied headers.
        PaymentTransaction.addObject(
            transaction,
            "directory3dService",
            versionMap,
            null,
            Callback(request.url, requestObject, headers, 17),
            12
        )
        val postData = transaction.content.toString()
        val resp = helperNetwork.execute(
            StatusRequest(helperNetwork, false, postData),
            "Unable to request 3-D status."
        ) as PaymentResponse
        // The status data is stored on the payment options before the callback sees the payload,
        // so code run by the callback can read the new status.
        paymentOptions.statusData = resp.statusData
        callback.accept(resp.payload)
        return Unit
    }
}
