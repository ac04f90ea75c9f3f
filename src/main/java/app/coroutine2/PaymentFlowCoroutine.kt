/*
 * Runs one of many suspending tasks against an untyped receiver, chosen by the integer case index
 * fixed at construction, and casts the receiver to the type that task expects. The tasks cover
 * flow collection, preference reads and writes, UI state updates, and a payment flow: Google Pay
 * readiness, card registration, module, PayPal, wallet and Klarna requests, transaction cancel and
 * connection error handling. The payment tasks share one pattern. They call the backend executor,
 * write the result into view model state, and map SSLException, ConnectionException and any other
 * exception to dialogs or view model handlers. Only the fallback scroll task reads targetIndex.
 */
package app.coroutine2

import android.util.Log
import android.widget.Magnifier
import androidx.compose.runtime.withFrameMillis
import androidx.datastore.preferences.core.edit
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.exception.ModuleMissingException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.jalnomex.app.shared.portal.PortalRepository
import com.galaxusapp.R
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import events.EventViewModel
import events.TriggerEvent
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import mapping.toWalletDetails
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import payment.Backend
import payment.CardRegistrationViewModel
import payment.ConnectionException
import payment.ErrorDialog
import payment.GooglePayRequests
import payment.GooglePayViewModel
import app.payment.KlarnaViewModel
import payment.MessageText
import payment.ModulePaymentViewModel
import app.payment.PayPalViewModel
import payment.PaymentDetails
import app.payment.PaymentErrorHandler
import payment.PaymentMethodSelectionViewModel
import app.payment.PaymentMethodViewModel
import app.payment.PaymentParameters
import payment.PaymentScreen
import payment.PaymentViewModel2
import payment.RetryDialog
import app.payment.TokenResponse
import app.payment.TransactionRequest
import payment.WalletDetails
import payment.WalletResponse
import portal.PortalObserver
import portal.PortalStateSources
import session.SessionStore
import settings.SettingsStore
import source.DataSource
import storage.PreferencesReader
import visits.VisitTracker

/**
 * The receiver's runtime type must match the cast in the branch that caseIndex selects, or that
 * branch throws ClassCastException. targetIndex is read only by scrollToTarget and defaults to 0.
 */
class PaymentFlowCoroutine(
    private val receiver: Any,
    private val caseIndex: Int,
    private val targetIndex: Int = 0,
) {

    /**
     * Branches that call members only for their side effects end with Unit, so every case yields a
     * value. Any index outside 0..28, including a negative one, falls through to scrollToTarget.
     */
    suspend fun invoke(): Any? = when (caseIndex) {
        0 -> collectSource()
        1 -> awaitSurfaceReplacement()
        2 -> storeVisitDay()
        // This terminal collect with no action runs the flow only for its side effects and drops
        // every emitted value.
        3 -> (receiver as Flow<*>).collect()
        4 -> {
            @Suppress("UNCHECKED_CAST")
            (receiver as suspend () -> Any?).invoke()
            Unit
        }
        5 -> {
            (receiver as s1.c_2).a(null)
            Unit
        }
        6 -> {
            h1.z0_2.D(receiver as h1.z0_2)
            Unit
        }
        7 -> readPreferences()
        8 -> {
            (receiver as i2.o0_2).e.c(0f)
            Unit
        }
        9 -> {
            (receiver as h1.d_2).c(0f)
            Unit
        }
        10 -> collectInteractions()
        11 -> {
            (receiver as g2.q0).b()
            Unit
        }
        12 -> emitTrigger()
        13 -> collectDragEvents()
        14 -> {
            qi.df_2.a(receiver as j1.e0_2, null)
            Unit
        }
        15 -> updateMagnifier()
        16 -> drainChannel()
        17 -> collectPortalState()
        18 -> observeChanges()
        19 -> isReadyToPay()
        20 -> showCreditCardAfterDelay()
        21 -> registerCard()
        22 -> startModulePayment()
        23 -> requestPayPalToken()
        24 -> startWallet()
        25 -> cancelTransaction()
        26 -> launchInIo()
        27 -> requestKlarnaToken()
        28 -> handleConnectionError()
        else -> scrollToTarget()
    }

    /**
     * sendUpdates pushes values into the channelFlow's producer scope. Each value then passes
     * through holder.transform, and the observer receives the results in emission order. The call
     * suspends until sendUpdates returns and the flow completes, or until the caller is cancelled.
     */
    private suspend fun collectSource() {
        val observer = receiver as SourceObserver
        val holder = observer.holder
        val source = holder.source as DataSource
        channelFlow { source.sendUpdates(this) }
            .map { holder.transform(it) }
            .collect { observer.onUpdate(it) }
    }

    /**
     * Suspends until cancelled and acts only at that point. Cancellations whose message lacks the
     * marker text are caught too, so the function returns normally instead of rethrowing.
     */
    private suspend fun awaitSurfaceReplacement() {
        try {
            awaitCancellation()
        } catch (e: CancellationException) {
            val message = e.message
            // Only a replaced surface releases the current one.
            if (message != null && message.contains("Surface replaced")) {
                val surface = receiver as e0.v1_2
                surface.c()
                surface.i.a(null)
            }
        }
    }

    /**
     * Stores today as a count of days since the epoch, so the day after the epoch is stored as 1.
     * edit applies the change as one transaction and suspends until it is written.
     */
    private suspend fun storeVisitDay() {
        val tracker = receiver as VisitTracker
        val epochDay = tracker.clock.today().toEpochDay()
        tracker.dataStore.edit { preferences -> preferences[tracker.lastVisitDayKey] = epochDay }
    }

    /**
     * Reads only the first snapshot. A data flow that completes without emitting gives null, which
     * becomes an empty map, the same result as empty storage.
     */
    private suspend fun readPreferences(): Map<*, *> {
        val preferences = (receiver as PreferencesReader).dataStore.data.firstOrNull()
        return preferences?.asMap() ?: emptyMap<Any, Any>()
    }

    /**
     * Suspends for as long as the flow keeps emitting and holds the latest value in previous.
     */
    private suspend fun collectInteractions() {
        var previous: Any? = null
        val state = receiver as i2.l3_2
        state.o.a.collect { value -> previous = value }
    }

    /**
     * Publishes the single TriggerEvent object. emit is suspending, so this returns only after the
     * events flow accepts it.
     */
    private suspend fun emitTrigger() {
        (receiver as EventViewModel).events.emit(TriggerEvent)
    }

    /**
     * Keeps a sliding window of the last three values. Each new value shifts first into second and
     * second into third, dropping the oldest. After a, b, c, d arrive, first is d, second is c and
     * third is b.
     */
    private suspend fun collectDragEvents() {
        var first: Any? = null
        var second: Any? = null
        var third: Any? = null
        val state = receiver as j1.z_2
        state.o.a.collect { value ->
            third = second
            second = first
            first = value
        }
    }

    /**
     * Never returns normally. The first receive waits for a signal before the loop starts, and
     * each later signal triggers one more update. Only cancellation or an exception from receive
     * on a closed channel ends it.
     */
    private suspend fun updateMagnifier(): Nothing {
        val node = receiver as j1.q0
        node.z0?.receive()
        while (true) {
            if (node.u0 != null) {
                // Suspends until the next frame, so the magnifier update runs after that frame.
                withFrameMillis { }
                node.u0?.let { (it.b as Magnifier).update() }
            }
            node.z0?.receive()
        }
    }

    /**
     * Suspends until one element arrives and returns it. receive throws if the channel is closed
     * before any element arrives.
     */
    private suspend fun drainChannel(): Any? {
        val channel = (receiver as e0.e1_2).f as Channel<*>
        return coroutineScope { channel.receive() }
    }

    /**
     * Turns session and settings into flags that are true when their state is non-null. combine
     * emits nothing until all three flows have emitted once. After that, any change re-emits a
     * triple with the latest values of the other two.
     */
    private suspend fun collectPortalState() {
        val sources = receiver as PortalStateSources
        val portals = (sources.repository as PortalRepository).portals
        val session = (sources.session as SessionStore).state.map { it != null }
        val settings = (sources.settings as SettingsStore).state.map { it != null }
        combine(portals, session, settings) { portal, hasSession, hasSettings ->
            Triple(portal, hasSession, hasSettings)
        }.collect { sources.update(it) }
    }

    /**
     * Treats the first emission as the initial state and forwards only later ones. For emissions
     * A, B, C, onChanged receives B and C.
     */
    private suspend fun observeChanges() {
        val observer = receiver as PortalObserver
        var initialized = false
        observer.source.updates().collect { value ->
            if (initialized) {
                observer.onChanged(value)
            } else {
                initialized = true
            }
        }
    }

    /**
     * Builds an IsReadyToPay JSON request at API version 2.0 with the base card method and the
     * existingPaymentMethodRequired flag. It then blocks on the task for up to 5000 ms. JSON,
     * execution, interruption and timeout failures all resume with false, so callers see true or
     * false for those cases. Tasks.await throws IllegalStateException on the main thread, so this
     * must run off it.
     */
    private suspend fun isReadyToPay(): Boolean {
        val viewModel = receiver as PaymentMethodViewModel
        return suspendCoroutine { continuation ->
            try {
                val requests = viewModel.requests as GooglePayRequests
                val request = JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)
                request.put("allowedPaymentMethods", JSONArray().put(requests.baseCardPaymentMethod()))
                request.put("existingPaymentMethodRequired", requests.config.existingPaymentMethodRequired)
                val readyToPayRequest = IsReadyToPayRequest.fromJson(request.toString())
                val context = viewModel.context
                // The view model flag picks the Google Pay test environment or the production one.
                val environment = if (viewModel.isTestEnvironment) {
                    WalletConstants.ENVIRONMENT_TEST
                } else {
                    WalletConstants.ENVIRONMENT_PRODUCTION
                }
                val paymentsClient = Wallet.getPaymentsClient(
                    context,
                    Wallet.WalletOptions.Builder().setEnvironment(environment).build(),
                )
                val task = paymentsClient.isReadyToPay(readyToPayRequest)
                try {
                    continuation.resume(Tasks.await(task, 5000L, TimeUnit.MILLISECONDS) as Boolean)
                } catch (e: ExecutionException) {
                    continuation.resume(false)
                } catch (e: InterruptedException) {
                    continuation.resume(false)
                } catch (e: TimeoutException) {
                    continuation.resume(false)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                continuation.resume(false)
            }
        }
    }

    /**
     * Cancellation during the delay skips the screen switch entirely.
     */
    private suspend fun showCreditCardAfterDelay() {
        val viewModel = receiver as PaymentMethodSelectionViewModel
        delay(viewModel.delayMillis)
        viewModel.screen.l(PaymentScreen.CREDIT_CARD)
    }

    /**
     * Loading is set before submitting, so it is visible while the card is sent.
     */
    private suspend fun registerCard() {
        val viewModel = receiver as CardRegistrationViewModel
        val dialog = viewModel.dialog
        viewModel.loading.l(true)
        try {
            viewModel.submitCard()
        } catch (e: SSLException) {
            dialog.l(
                ErrorDialog(
                    R.string.datatrans_sdk_error_title_generic,
                    R.string.datatrans_sdk_error_message_no_secure_connection,
                ) { viewModel.cancel() }
            )
        } catch (e: ConnectionException) {
            viewModel.handleConnectionError()
        } catch (e: Exception) {
            val state = viewModel.state
            // Prefers the id carried by a BackendException over the state's id. A BackendException
            // with id X reports X even when the state holds another id.
            val transactionId = (e as? BackendException)?.transactionId ?: state.transactionId
            val onConfirm = { viewModel.finishWithError(e, transactionId) }
            // With a payment present, the dialog uses the payment title and stops here. Otherwise
            // it uses the registration-failed title. Both dialogs use the invalid-card message and
            // the same onConfirm.
            if (state.payment != null) {
                dialog.l(
                    ErrorDialog(
                        R.string.datatrans_sdk_error_title_payment,
                        R.string.datatrans_sdk_error_message_invalid_credit_card,
                        onConfirm,
                    )
                )
                return
            }
            dialog.l(
                ErrorDialog(
                    R.string.datatrans_sdk_error_title_registration_failed,
                    R.string.datatrans_sdk_error_message_invalid_credit_card,
                    onConfirm,
                )
            )
        }
    }

    /**
     * An SSL failure offers a retry that calls start again. Connection and JSON errors both go to
     * handleConnectionError. Each remaining case shows an error dialog whose confirm action
     * finishes with the caught exception.
     */
    private suspend fun startModulePayment() {
        val viewModel = receiver as ModulePaymentViewModel
        val dialog = viewModel.dialog
        try {
            viewModel.startPayment()
        } catch (e: SSLException) {
            dialog.l(
                RetryDialog(
                    R.string.datatrans_sdk_error_message_no_secure_connection,
                    viewModel::start,
                    { viewModel.cancel() },
                )
            )
        } catch (e: ConnectionException) {
            viewModel.handleConnectionError()
        } catch (e: JSONException) {
            viewModel.handleConnectionError()
        } catch (e: ModuleMissingException) {
            // A missing module puts its payment method type into the dialog message.
            val paymentMethodType = e.paymentMethodType
            dialog.l(
                ErrorDialog(
                    R.string.datatrans_sdk_error_title_generic,
                    MessageText(1, paymentMethodType),
                ) { viewModel.finishWithError(e) }
            )
        } catch (e: Exception) {
            dialog.l(
                ErrorDialog(
                    R.string.datatrans_sdk_error_title_generic,
                    R.string.datatrans_sdk_error_message_generic,
                ) { viewModel.finishWithError(e) }
            )
        }
    }

    /**
     * An alias takes precedence over details. It becomes PaymentDetails with amount 0 and an empty
     * last field. Without an alias, details must be non-null, or the NullPointerException from !!
     * reaches the generic clause and handleError.
     */
    private suspend fun requestPayPalToken() {
        val viewModel = receiver as PayPalViewModel
        try {
            val alias = viewModel.paymentState().alias
            val details = if (alias != null) {
                PaymentDetails(0, alias.currency, alias.merchantId, alias.refNo, alias.sign, alias.language, "")
            } else {
                viewModel.paymentState().details!!
            }
            val executor = Backend.executor()
            val type = PaymentMethodType.PAY_PAL
            val options = viewModel.paymentState().options
            val response = executor.request(
                { executor.requestToken(details, type, options) },
                "Unable to request Token.",
            ) as TokenResponse
            // The transaction id is stored before the redirect URL and launch event are published,
            // so anything reacting to them can already read it.
            viewModel.paymentState().transactionId = response.transactionId
            viewModel.redirectUrl.l(response.token)
            viewModel.launchEvent.l(null)
        } catch (e: SSLException) {
            // Both connection error dialogs retry through startAliasRequest.
            viewModel.showSecureConnectionError(viewModel::startAliasRequest)
        } catch (e: ConnectionException) {
            viewModel.showConnectionError(viewModel::startAliasRequest)
        } catch (e: Exception) {
            viewModel.handleError(e, PaymentMethodType.PAY_PAL)
        }
    }

    /**
     * Precedence is the reverse of the PayPal flow: details are used first, and the alias is
     * converted only when details is null. A missing walletConfig throws from !!, and
     * handleWalletError receives that exception.
     */
    private suspend fun startWallet() {
        val viewModel = receiver as GooglePayViewModel
        try {
            val details = viewModel.paymentState().details
            val walletDetails = if (details != null) {
                WalletDetails(
                    details.amount,
                    details.currency,
                    details.merchantId,
                    details.refNo,
                    details.sign,
                    details.language,
                )
            } else {
                viewModel.paymentState().alias!!.toWalletDetails()
            }
            val executor = Backend.executor()
            val config = viewModel.walletConfig!!
            val type = PaymentMethodType.GOOGLE_PAY
            val response = executor.request(
                { executor.startWallet(config, walletDetails, type) },
                "Unable to start wallet service.",
            ) as WalletResponse
            // The response is saved before branching, so both paths can read it later.
            viewModel.walletResponse = response
            val paymentData = response.paymentData
            // A null completed counts as not completed. In that case paymentData goes to the card
            // data handler together with the expiry date.
            if (response.completed == true) {
                viewModel.completeWithToken(paymentData)
                return
            }
            viewModel.cardDataHandler.submit(paymentData, response.expiryDate)
        } catch (e: SSLException) {
            viewModel.showSecureConnectionError(viewModel::startWalletRequest)
        } catch (e: ConnectionException) {
            viewModel.handleConnectionError()
        } catch (e: Exception) {
            viewModel.handleWalletError(e)
        }
    }

    /**
     * The request is built before the try, so transactionId and either alias or details must be
     * set, or the exception leaves this function without posting cancelResult. Alias requests send
     * amount 0.
     */
    suspend fun cancelTransaction() {
        val vm = receiver as PaymentViewModel2
        val request = if (vm.paymentState().alias == null) {
            val t = vm.paymentState().details!!
            val m = vm.paymentState().transactionId!!
            TransactionRequest(t.amount, m, t.merchantId, t.refNo, t.sign, t.language, t.currency)
        } else {
            val alias = vm.paymentState().alias!!
            val m = vm.paymentState().transactionId!!
            TransactionRequest(0, m, alias.merchantId, alias.refNo, alias.sign, alias.language, alias.currency)
        }
        try {
            val executor = Backend.executor()
            executor.request(
                { executor.cancelTransaction(request) },
                "Unable to request a transaction cancel.",
            ) as String
        } catch (e: Exception) {
            Log.e("DTPL", "Twint not cancelled on server", e)
        } finally {
            vm.cancelResult.l(Unit)
        }
    }

    /**
     * Runs checkSubmitState on the IO dispatcher and waits for its result. The new scope is not a
     * child of the caller, so cancelling the caller stops the waiting but not the work.
     */
    suspend fun launchInIo(): Any? {
        val viewModel = receiver as PaymentMethodViewModel
        return CoroutineScope(Dispatchers.IO).async { viewModel.checkSubmitState() }.await()
    }

    /**
     * A null details value throws from !!, and handleError then receives it with the Klarna type.
     */
    suspend fun requestKlarnaToken() {
        val vm = receiver as KlarnaViewModel
        try {
            val details = vm.paymentState().details!!
            val executor = Backend.executor()
            val type = PaymentMethodType.KLARNA
            val options = vm.paymentState().options
            val klarnaResponse = executor.request(
                { executor.requestToken(details, type, options) },
                "Unable to request Token.",
            ) as TokenResponse
            val str3 = klarnaResponse.sessionId
            // The launch needs a non-empty session id. A null or "" id skips storing the
            // transaction id and calls handleMissingToken.
            if (!str3.isNullOrEmpty()) {
                vm.paymentState().transactionId = klarnaResponse.transactionId
                vm.launchEvent.l(PaymentParameters(klarnaResponse.token, str3))
                return
            }
            vm.handleMissingToken()
        } catch (e: SSLException) {
            // Both connection error dialogs retry through startTokenRequest.
            vm.showSecureConnectionError(vm::startTokenRequest)
        } catch (e: ConnectionException) {
            vm.showConnectionError(vm::startTokenRequest)
        } catch (e: Exception) {
            vm.handleError(e, PaymentMethodType.KLARNA)
        }
    }

    /**
     * SSL and connection failures post retry dialogs that differ only in their message and both
     * retry via retry(). Other exceptions post through l instead of k, choosing backendErrorFor
     * for a BackendException and errorFor otherwise.
     */
    suspend fun handleConnectionError() {
        val vm = receiver as PaymentErrorHandler
        try {
            vm.checkConnection()
        } catch (e: SSLException) {
            vm.dialog.k(
                RetryDialog(
                    R.string.datatrans_sdk_error_message_no_secure_connection,
                    { vm.retry() },
                    { vm.cancel() },
                )
            )
        } catch (e: ConnectionException) {
            vm.dialog.k(
                RetryDialog(
                    R.string.datatrans_sdk_error_message_connection_retry,
                    { vm.retry() },
                    { vm.cancel() },
                )
            )
        } catch (e: Exception) {
            vm.dialog.l(if (e is BackendException) vm.backendErrorFor(e) else vm.errorFor(e))
        }
    }

    /**
     * Moves to targetIndex with offset 0, then clears position.d and calls k on state.k when it is
     * non-null.
     */
    private fun scrollToTarget() {
        val state = receiver as q1.r_2
        val position = state.e
        // Cached layout data is dropped when the target differs from the current position.
        if ((position.b as m2.i1_2).g() != targetIndex || (position.c as m2.i1_2).g() != 0) {
            // Worked example with targetIndex 3: at index 3 with offset 0, items are kept. At
            // index 3 with offset 12, or at index 4, they are cleared and b is reset.
            val items = state.n
            items.c()
            items.b = null
        }
        position.i(targetIndex, 0)
        position.d = null
        state.k?.k()
    }
}
