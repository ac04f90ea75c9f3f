/*
 * Serves as a set of callbacks for the wallet fragment, selected by kind, and each returns Unit.
 * Kind 0 sends a FullWalletRequest through a WalletClient built from the transaction's test flag.
 * It then registers a ResolveListener and a headless ResolverFragment so the result returns under
 * request code 3333. Kinds 1 and 3 complete or fail the transaction in the payment view model. The
 * remaining kinds forward to the processing view model's finish event, result state, overlay flag
 * and error fields.
 */
package app.payment

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.os.Bundle
import app.api.ApiSettings
import app.calls.CallBuilder
import app.functions.ElementBlock
import app.options.WalletOptionsBuilder
import app.platform.compat.ValueHolder as CompatValueHolder
import app.wallet.FullWalletRequest
import app.wallet.ResolveHelper
import app.wallet.ResolveListener
import app.wallet.ResolverFragment
import app.wallet.ValueHolder
import app.wallet.WalletApiInfo
import app.wallet.WalletClient
import ch.datatrans.payment.exception.TransactionException

internal class PaymentActionHandler(
    private val fragment: WalletFragment,
    private val kind: Int,
) : ElementBlock {
    override fun invoke(arg: Any?): Any {
        val result = Unit
        when (kind) {
            0 -> {
                val walletInfo = arg as FullWalletRequest
                val paymentTokenPayload =
                    (fragment.walletViewModel.value as WalletViewModel).transaction().config
                val context: Context = fragment.requireContext()
                // The transaction's isTesting flag picks environment 3, otherwise 1.
                val testEnv = paymentTokenPayload.isTesting
                val walletPreferences = WalletOptionsBuilder(2)
                val gateway = if (testEnv) 3 else 1
                walletPreferences.setEnvironment(gateway)
                val walletOptions =
                    ValueHolder(walletPreferences)
                val walletConnection =
                    WalletClient(context, WalletApiInfo.api, walletOptions, ApiSettings.defaults)
                val walletItemsFromJson =
                    CallBuilder.create()
                // The request object is wrapped as the call body, and autoResolve marks the call
                // for resolution through the helper below.
                walletItemsFromJson.body = CompatValueHolder(5, walletInfo)
                walletItemsFromJson.features = arrayOf(WalletApiInfo.feature)
                walletItemsFromJson.autoResolve = true
                walletItemsFromJson.methodKey = 23707
                val createParams = walletConnection.execute(1, walletItemsFromJson.build())
                val activity: Activity = fragment.requireActivity()
                val helperCode = ResolveHelper.code
                // Registers the listener and attaches a headless fragment that delivers the result for request code 3333
                val listener = ResolveListener()
                // A fresh id from incrementAndGet keys this listener in the listeners map; the
                // same id goes into the fragment's arguments and tag so the result can be matched
                // back to it.
                val callId = ResolveListener.nextCallId.incrementAndGet()
                listener.callId = callId
                ResolveListener.listeners.put(callId, listener)
                // The listener itself is posted to run after timeoutMillis, and it is also
                // attached to the call's completion.
                ResolveListener.handler.postDelayed(listener, ResolveHelper.timeoutMillis)
                createParams.addCompleteListener(listener)
                val transaction = activity.fragmentManager.beginTransaction()
                val resolveCallId = listener.callId
                val bundle = Bundle()
                bundle.putInt("resolveCallId", resolveCallId)
                bundle.putInt("requestCode", 3333)
                bundle.putLong("initializationElapsedRealtime", ResolveHelper.initializationElapsedRealtime)
                val resolverFragment: Fragment = ResolverFragment(0)
                resolverFragment.arguments = bundle
                // The tag ends with the call id, so concurrent requests add fragments with
                // distinct tags.
                transaction.add(
                    resolverFragment,
                    "com.google.android.gms.wallet.AutoResolveHelper" + listener.callId
                ).commit()
            }

            // Kind 1 completes the current wallet transaction through the payment view model.
            1 -> {
                ((fragment.paymentViewModel.value as PaymentViewModel2).completeTransaction((fragment.walletViewModel.value as WalletViewModel).transaction()))
            }

            2 -> (fragment.processingViewModel.value as ProcessingViewModel).finishEvent.setValue(result)
            3 -> {
                // A null exception makes the "!!" below throw.
                val dataMapError = arg as TransactionException?
                (fragment.paymentViewModel.value as PaymentViewModel2).failTransaction(
                    (fragment.walletViewModel.value as WalletViewModel).transaction(), dataMapError!!
                )
            }

            4 -> {
                val paymentResult = fragment.processingViewModel
                // Whether the argument is a result or null, it is stored in resultState as is.
                val processedResult = arg as ReturnedResult?
                if (processedResult != null) {
                    (paymentResult.value as ProcessingViewModel).resultState.setValue(processedResult)
                } else {
                    (paymentResult.value as ProcessingViewModel).resultState.setValue(null)
                }
            }

            5 -> {
                // A null flag makes the "!!" below throw.
                val errorResult = arg as Boolean?
                val value = fragment.processingViewModel.value as ProcessingViewModel
                value.overlayVisible.setValue(errorResult!!)
            }

            else -> {
                // The overlay is shown and errorState is set before errorEvent fires, so observers
                // of the event read the new state.
                val errorState = arg as ErrorState?
                val paymentResult = fragment.processingViewModel
                (paymentResult.value as ProcessingViewModel).overlayVisible.setValue(true)
                val value = paymentResult.value as ProcessingViewModel
                value.errorState = errorState!!
                value.errorEvent.setValue(result)
            }
        }
        return result
    }
}
