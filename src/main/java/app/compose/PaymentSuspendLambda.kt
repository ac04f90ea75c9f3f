/*
 * Runs one of nine suspending bodies, picked by kind, as a resumable state machine whose progress
 * is kept in label. invoke builds a fresh instance, through create or directly, and starts it with
 * a successful Unit result. invokeSuspend then runs until a suspending call returns
 * COROUTINE_SUSPENDED; on resume, result carries the awaited value or failure. The bodies show and
 * later hide a card form's text action menu, publish a pending request while it is awaited, ask
 * for the notification permission, collect a view-model stream, read a store's state or a file,
 * run a session block, fetch a redirect URL and request 3-D status. first and second hold each
 * body's two inputs, and kinds 4 and 5 also reuse first to keep a value across a suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.compose

import android.os.Looper
import android.view.ActionMode
import android.view.View
import app.cardform.CardFormViewModel
import app.checkout.ParameterSource
import app.checkout.PaymentSession
import app.core4.SuspendCancellable
import app.dispatch.TaskDispatcher
import app.lambda.SuspendBlock
import app.lambda.ThreeDsRequest
import app.menu.ComposeHost
import app.menu.PendingRequest
import app.menu.RequestHost
import app.payment.AliasInfo
import app.payment.PaymentCardDetails
import app.payment.PaymentClientProvider
import app.payment.PaymentConfig
import app.payment.PaymentData
import app.payment.PaymentListener
import app.payment.PaymentOptions
import app.payment.PaymentRequestTask
import app.payment.PaymentVersionRequest
import app.payment.RedirectUrlResult
import app.payment.XmlElementBuilder
import app.permission.PermissionRequester
import app.preferences.PreferenceMap
import app.preferences.StreamSerializer
import app.redirect.PaymentRedirect
import app.payment.PaymentMethodListener
import app.state.StateHolder
import app.storage.FailedRead
import app.storage.FileSource
import app.storage.ReadState
import app.storage.StoreCore
import app.stream.StreamCollector
import app.stream.ViewModelStream
import app.support.ContinuationUtils
import app.support.StorageErrors
import app.util.CloseableUtils
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.SavedCard
import ch.jalnomex.app.shop.presentation.webview.ResumeContinuation
import ch.jalnomex.app.shop.presentation.webview.WebViewFunction
import jp.f_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * first and second are the two inputs of the body chosen by kind, and are cast to that body's
 * types only when used. first is mutable because kinds 4 and 5 store a pending failure or an open
 * stream in it before suspending. The arity 1 given to SuspendLambda matches the single
 * Continuation parameter of invoke.
 */
class PaymentSuspendLambda(
    var first: Any?,
    val second: Any?,
    completion: Continuation<Any?>?,
    val kind: Int,
) : SuspendLambda(1, completion), (Continuation<Any?>) -> Any? {

    /**
     * 0 means the body has not started, and 1 or 2 means it is resuming after the first or second
     * suspension point. Every body throws IllegalStateException on entry with any other value.
     */
    var label: Int = 0

    /**
     * Used by kinds 4 and 5, which need only second; first starts as null and serves only as
     * storage across a suspension.
     */
    constructor(second: Any?, completion: Continuation<Any?>?, kind: Int) : this(null, second, completion, kind)

    /**
     * Each call runs a new instance, so label starts at 0 and the receiver's own state is left
     * untouched. The value returned is either the body's final result or COROUTINE_SUSPENDED.
     */
    override fun invoke(completion: Continuation<Any?>): Any? {
        return when (kind) {
            0 -> (create(completion) as PaymentSuspendLambda).invokeSuspend(Result.success(Unit))
            1 -> (create(completion) as PaymentSuspendLambda).invokeSuspend(Result.success(Unit))
            2 -> (create(completion) as PaymentSuspendLambda).invokeSuspend(Result.success(Unit))
            3 -> (create(completion) as PaymentSuspendLambda).invokeSuspend(Result.success(Unit))
            4 -> (create(completion) as PaymentSuspendLambda).invokeSuspend(Result.success(Unit))
            5 -> (create(completion) as PaymentSuspendLambda).invokeSuspend(Result.success(Unit))
            // Kinds 6 to 8 build the instance here with the same casts create uses, so they start
            // from the same state as the kinds that go through create.
            6 -> PaymentSuspendLambda(first as PaymentSession?, second as Function1<*, *>?, completion, 6)
                .invokeSuspend(Result.success(Unit))
            7 -> PaymentSuspendLambda(first as PaymentRedirect?, second, completion, 7)
                .invokeSuspend(Result.success(Unit))
            else -> PaymentSuspendLambda(first as PaymentSession?, second as PaymentMethodListener?, completion, 8)
                .invokeSuspend(Result.success(Unit))
        }
    }

    /**
     * Copies first and second into a new instance with nullable casts, so a null input passes here
     * and fails only when the body casts it to a non-null type. Kinds 4 and 5 drop first, kind 7
     * passes second uncast, and any kind outside 0 to 7 is rebuilt as kind 8.
     */
    override fun create(completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (kind) {
            0 -> PaymentSuspendLambda(first as CardFormFragment?, second as ComposeHost?, continuation, 0)
            1 -> PaymentSuspendLambda(first as RequestHost?, second as PendingRequest?, continuation, 1)
            2 -> PaymentSuspendLambda(first as PermissionRequester?, second as StateHolder?, continuation, 2)
            3 -> PaymentSuspendLambda(first as CardFormViewModel?, second as f_2?, continuation, 3)
            4 -> PaymentSuspendLambda(second as StoreCore?, continuation, 4)
            5 -> PaymentSuspendLambda(second as FileSource?, continuation, 5)
            6 -> PaymentSuspendLambda(first as PaymentSession?, second as Function1<*, *>?, continuation, 6)
            7 -> PaymentSuspendLambda(first as PaymentRedirect?, second, continuation, 7)
            else -> PaymentSuspendLambda(first as PaymentSession?, second as PaymentMethodListener?, continuation, 8)
        } as Continuation<Unit>
    }

    /**
     * In each branch, result.getOrThrow at label 0 rethrows a failure handed in at the start. At a
     * later label, it yields the awaited value or rethrows the failure the awaited call ended
     * with.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (this.kind) {
            0 -> {
                val cardFormFragment: CardFormFragment = this.first as CardFormFragment
                val dismissHandle = cardFormFragment.dismissHandle
                val view: View = cardFormFragment.view
                // label is read once into i, because the body sets label to 1 before suspending
                // and later checks must still see the entry value.
                val i = label
                val paymentFormState: PaymentFormState?
                if (i == 0) {
                    result.getOrThrow()
                    // A new form state is made for each run, and awaiting its completion below
                    // keeps the menu up until that completion finishes.
                    paymentFormState = PaymentFormState()
                    val composeHost = this.second as ComposeHost
                    val textActionMenuBuilder =
                        TextActionMenuBuilder(cardFormFragment, composeHost, 0)
                    val textActionMenuBuilder2 =
                        TextActionMenuBuilder(cardFormFragment, composeHost, 1)
                    // The two menu builders share the fragment and host and differ only in their
                    // index, 0 or 1; both are combined with the form state and view into one
                    // builder.
                    var menuBuilder = DeferredTask(paymentFormState, textActionMenuBuilder, textActionMenuBuilder2, view)
                    // Optional hook that can replace the builder; if it returns null, the
                    // untransformed builder is used.
                    val function2 = cardFormFragment.menuTransform
                    if (function2 != null) {
                        val transformed = function2.invoke(menuBuilder) as DeferredTask?
                        if (transformed != null) {
                            menuBuilder = transformed
                        }
                    }
                    // When the current thread's looper differs from the view handler's looper, the
                    // menu is posted to the view instead of started here. If the view has no
                    // handler and the current thread has no looper, both sides are null and the
                    // menu is started directly.
                    if (Looper.myLooper() != view.handler?.looper) {
                        // A new task is built for this call's builder and form state. It is kept on
                        // the fragment so that removeCallbacks below cancels this same instance if
                        // it has not run yet.
                        val showTask = TaskDispatcher(cardFormFragment, menuBuilder, paymentFormState, 1)
                        cardFormFragment.showTask = showTask
                        view.post(showTask)
                    } else {
                        // The builder is wrapped as the ActionMode callback, and type 1 is
                        // ActionMode.TYPE_FLOATING. If startActionMode returns null, the body ends
                        // with Unit without awaiting the form state and without the cleanup below.
                        val paymentMethodSession = PaymentMethodSession(menuBuilder)
                        var callback: ActionMode.Callback = paymentMethodSession
                        val mode = view.startActionMode(callback, 1) ?: return Unit
                        cardFormFragment.actionMode = mode
                    }
                } else if (i == 1) {
                    // On resume there is no form state to await, so result is checked below
                    // instead, and a failure in it reaches the same cleanup.
                    paymentFormState = null
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    if (paymentFormState != null) {
                        // label is set before the await, so a resume enters the i == 1 path
                        // instead of building a second menu.
                        label = 1
                        if (paymentFormState.completion.await(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        result.getOrThrow()
                    }
                } catch (e: Throwable) {
                    // A failure or cancellation runs the same teardown as normal completion and
                    // then rethrows the error unchanged.
                    dismissHandle.dismiss()
                    if (Looper.myLooper() != view.handler?.looper) {
                        var hideTask = cardFormFragment.hideTask
                        if (hideTask == null) {
                            // The hide task is created once per fragment and reused by later runs.
                            hideTask = FeatureEntry(0, cardFormFragment)
                            cardFormFragment.hideTask = hideTask
                        }
                        view.post(hideTask)
                    } else {
                        cardFormFragment.actionMode?.finish()
                    }
                    // If the show task was posted but has not run yet, removing it stops the menu
                    // from appearing after teardown.
                    val showTask = cardFormFragment.showTask
                    if (showTask != null) {
                        view.removeCallbacks(showTask)
                    }
                    cardFormFragment.actionMode = null
                    throw e
                }
                // Normal teardown: dismiss the handle, hide or finish the action mode on the
                // view's thread, cancel any pending show task and forget the mode.
                dismissHandle.dismiss()
                if (Looper.myLooper() != view.handler?.looper) {
                    var hideTask = cardFormFragment.hideTask
                    if (hideTask == null) {
                        hideTask = FeatureEntry(0, cardFormFragment)
                        cardFormFragment.hideTask = hideTask
                    }
                    view.post(hideTask)
                } else {
                    cardFormFragment.actionMode?.finish()
                }
                val showTask = cardFormFragment.showTask
                if (showTask != null) {
                    view.removeCallbacks(showTask)
                }
                cardFormFragment.actionMode = null
                return Unit
            }
            1 -> {
                // Publishes the pending request as the active one for as long as its completion is
                // awaited, then clears it.
                val pendingRequest = this.second as PendingRequest
                val activeRequest = (this.first as RequestHost).activeRequest
                val i = label
                if (i == 0) {
                    result.getOrThrow()
                } else if (i != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    if (i == 0) {
                        // The value is set only on the first pass, while both the normal path and
                        // the catch path clear it to null.
                        activeRequest.setValue(pendingRequest)
                        label = 1
                        if (pendingRequest.completion.await(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        // A failure delivered on resume is rethrown here and caught below, so the
                        // active request is cleared in that case too.
                        result.getOrThrow()
                    }
                } catch (e: Throwable) {
                    activeRequest.setValue(null)
                    throw e
                }
                activeRequest.setValue(null)
                return Unit
            }
            2 -> {
                val i = label
                if (i != 0) {
                    if (i != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // On resume, the value the continuation was resumed with becomes this body's
                    // result unchanged.
                    return result.getOrThrow()
                }
                result.getOrThrow()
                val permissionRequester = this.first as PermissionRequester
                val mutableState = this.second as StateHolder
                label = 1
                // A cancellable continuation on the intercepted self is published in the state
                // holder, and a cancellation handler on the same holder is registered. Both are in
                // place before the permission request is launched.
                val continuation = SuspendCancellable(1, ContinuationUtils.intercepted(this))
                continuation.initCancellability()
                mutableState.setValue(ResumeContinuation(continuation, 0))
                continuation.invokeOnCancellation(WebViewFunction(1, mutableState))
                permissionRequester.launch("android.permission.POST_NOTIFICATIONS")
                // Whatever getResult yields, including COROUTINE_SUSPENDED, goes straight to the
                // caller as this body's result.
                return continuation.getResult()
            }
            3 -> {
                val i = label
                if (i != 0) {
                    if (i != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val cardFormViewModel = this.first as CardFormViewModel
                    // The stream is built from the view model with index 3, and each item goes to
                    // a block that wraps the action and the view model. The body returns Unit once
                    // collection ends.
                    val viewModelStream = ViewModelStream(cardFormViewModel, 3)
                    val action = this.second as f_2
                    val suspendBlock = SuspendBlock(action, cardFormViewModel, null, 20)
                    label = 1
                    if (StreamCollector.collect(viewModelStream, suspendBlock, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            4 -> {
                // Reads the store's state, and on any failure returns a FailedRead that pairs the
                // store's current version with the error. The second element of the returned pair
                // is always true.
                val store = this.second as StoreCore
                val i = label
                var readState: ReadState? = null
                // Label 2 means the version lookup after a failure has resumed, so the failure is
                // restored from first, where it was saved before suspending.
                if (i == 2) {
                    val failure = this.first as Throwable
                    val version = result.getOrThrow()
                    readState = FailedRead((version as Number).toInt(), failure)
                } else {
                    var failure: Throwable? = null
                    var outcome: Any? = null
                    if (i == 0) {
                        result.getOrThrow()
                        try {
                            label = 1
                            // A failure thrown by the read itself is captured below instead of
                            // propagating, so it can be reported with a version.
                            outcome = StoreCore.readState(store, true, this)
                            if (outcome === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } catch (e: Throwable) {
                            failure = e
                        }
                    } else if (i == 1) {
                        try {
                            // On resume, a failure of the read arrives through result and is
                            // captured the same way.
                            outcome = result.getOrThrow()
                        } catch (e: Throwable) {
                            failure = e
                        }
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    if (failure == null) {
                        try {
                            // A read outcome of the wrong type also counts as a failure through
                            // the cast exception.
                            readState = outcome as ReadState?
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    // A failed read is reported together with the current version.
                    if (failure != null) {
                        val coordinator = store.coordinator()
                        // The failure must be kept in first, because a local variable is not
                        // preserved across the suspension that follows.
                        this.first = failure
                        label = 2
                        val version = coordinator.currentVersion()
                        if (version === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        // Example: a read that throws at label 0 sets failure; if currentVersion
                        // returns 5, the body returns Pair(FailedRead(5, failure), true).
                        readState = FailedRead((version as Number).toInt(), failure)
                    }
                }
                return Pair(readState, true)
            }
            5 -> {
                // Reads the file through the serializer, retrying once when the first open or read
                // reports FileNotFoundException, and returns a default PreferenceMap when the file
                // does not exist.
                val file = (this.second as FileSource).file
                val i = label
                val serializer = StreamSerializer.INSTANCE
                // Label 2 means the second read has resumed, so its stream is restored from first.
                val stream: FileInputStream = if (i == 2) {
                    this.first as FileInputStream
                } else {
                    if (i == 0) {
                        result.getOrThrow()
                    } else if (i != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        // At label 1, the first stream is the one saved in first before
                        // suspending.
                        val firstStream = if (i == 0) FileInputStream(file) else this.first as FileInputStream
                        var read: Any? = null
                        try {
                            if (i == 0) {
                                // The open stream is saved before the read suspends, so the
                                // resumed pass can close it.
                                this.first = firstStream
                                label = 1
                                read = serializer.read(firstStream)
                                if (read === COROUTINE_SUSPENDED) {
                                    return COROUTINE_SUSPENDED
                                }
                            } else {
                                read = result.getOrThrow()
                            }
                        } catch (e: Throwable) {
                            // The stream is closed with the error attached, and the error is
                            // rethrown. A FileNotFoundException thrown by the read is caught by
                            // the outer handler and leads to the retry path.
                            CloseableUtils.closeFinally(firstStream, e)
                            throw e
                        }
                        CloseableUtils.closeFinally(firstStream, null)
                        // A successful first read returns the decoded value directly.
                        return read
                    } catch (e: FileNotFoundException) {
                        // Handled by the second attempt below.
                    }
                    // Read again only if the file exists, otherwise use the default value.
                    if (!file.exists()) {
                        // A missing file is not an error: the result is a new PreferenceMap built
                        // with true.
                        return PreferenceMap(true)
                    }
                    try {
                        // The stream opened here becomes stream. If the file exists but opening
                        // reports FileNotFoundException, the error is converted by StorageErrors
                        // with the parent directory path.
                        FileInputStream(file)
                    } catch (e: Exception) {
                        throw if (e is FileNotFoundException) StorageErrors.fromFileNotFound(file.parent, e) else e
                    }
                }
                var value: Any? = null
                try {
                    if (i == 2) {
                        value = result.getOrThrow()
                    } else {
                        // As in the first attempt, the stream and label 2 are stored before the
                        // read, so the resumed pass can restore and close it.
                        this.first = stream
                        label = 2
                        value = serializer.read(stream)
                    }
                } catch (e: Throwable) {
                    // The stream is closed with the error attached and the error is rethrown. Only
                    // a FileNotFoundException is converted, and any other Exception is rethrown
                    // unchanged.
                    try {
                        CloseableUtils.closeFinally(stream, e)
                        throw e
                    } catch (failure: Exception) {
                        throw if (failure is FileNotFoundException) {
                            StorageErrors.fromFileNotFound(file.parent, failure)
                        } else {
                            failure
                        }
                    }
                }
                // The suspension check applies only to a read started in this pass, because on
                // resume value already holds the result.
                if (i != 2 && value === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                try {
                    // Closing after a successful read can still fail; that failure is converted
                    // the same way before it reaches the caller.
                    CloseableUtils.closeFinally(stream, null)
                    return value
                } catch (e: Exception) {
                    throw if (e is FileNotFoundException) StorageErrors.fromFileNotFound(file.parent, e) else e
                }
            }
            6 -> {
                val i = label
                if (i != 0) {
                    if (i != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // Runs the given block through the session and returns Unit once it completes.
                    val paymentSession = this.first as PaymentSession
                    val block = this.second as Function1<*, *>
                    label = 1
                    if (paymentSession.run(block, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            7 -> {
                val paymentRedirect = this.first as PaymentRedirect
                val i = label
                val response: Any?
                if (i != 0) {
                    if (i != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    response = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // Requests a redirect URL for the redirect's card details, method type and
                    // config, and passes the reference and URL from the response to the redirect's
                    // listener.
                    val client = PaymentClientProvider.client()
                    val cardDetails = paymentRedirect.cardDetails as PaymentCardDetails?
                    val methodType = paymentRedirect.methodType as PaymentMethodType?
                    val config = paymentRedirect.config as PaymentConfig?
                    label = 1
                    // label was set to 1 just above, before the request, so a resume takes the
                    // value from result instead of sending the request again.
                    val target = this.second
                    response = client.execute(
                        PaymentRequestTask(
                            client,
                            cardDetails,
                            methodType,
                            config,
                            target,
                            2,
                        ),
                        "Unable to request Redirect Url.",
                        this,
                    )
                    if (response === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // The response must be a RedirectUrlResult; the listener also receives the
                // redirect's method type, read again here because it is not kept across the
                // suspension.
                val redirectUrlResult = response as RedirectUrlResult
                (paymentRedirect.listener as PaymentListener).onRedirectResult(
                    redirectUrlResult.reference,
                    redirectUrlResult.url,
                    paymentRedirect.methodType as PaymentMethodType?,
                )
                return Unit
            }
            else -> {
                // Builds an XML request for the 3-D status, stores the returned status in the
                // session options and passes the returned result to the listener.
                val paymentSession = this.first as PaymentSession
                val i = label
                val response: Any?
                if (i != 0) {
                    if (i != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    response = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val paymentOptions = paymentSession.options as PaymentOptions
                    val paymentTransaction = paymentOptions.transaction
                    var isZeroAmount = false
                    val aliasInfo: AliasInfo
                    // Amount, currency and merchant id come from the transaction when there is
                    // one. Otherwise they come from the merchant with amount 0, and the merchant
                    // must then be non-null or the !! throws.
                    if (paymentTransaction != null) {
                        aliasInfo =
                            AliasInfo(paymentTransaction.amount, paymentTransaction.currency, paymentTransaction.merchantId)
                    } else {
                        val merchantInfo = paymentOptions.merchant
                        aliasInfo = AliasInfo(0, merchantInfo!!.currency, merchantInfo.merchantId)
                    }
                    // Example: with no transaction, the amount is 0, so isZeroAmount is true and
                    // is passed into the version request.
                    if (aliasInfo.amount == 0) {
                        isZeroAmount = true
                    }
                    // An alias is sent only when the saved payment method is a SavedCard with a
                    // non-null alias.
                    val savedMethod = (paymentSession.options as PaymentOptions).savedPaymentMethod
                    val savedCard = if (savedMethod is SavedCard) savedMethod else null
                    val client = PaymentClientProvider.client()
                    val alias = savedCard?.alias
                    label = 1
                    // The client's default parameters are copied into a new LinkedHashMap before
                    // being handed to the request content.
                    val defaults = LinkedHashMap((client.defaults as ParameterSource).parameters())
                    // Request parameters: currency always, and aliasCC only when an alias is
                    // present.
                    val hashMap = HashMap<String?, String?>()
                    hashMap["currency"] = aliasInfo.currency
                    if (alias != null) {
                        hashMap["aliasCC"] = alias
                    }
                    val xmlBuilder = XmlElementBuilder()
                    val attributes = mapOf(Pair("version", 1))
                    // Appends a directory3dService element with a version attribute of 1, whose
                    // content comes from a ThreeDsRequest built with the merchant id, the
                    // parameters and the defaults.
                    XmlElementBuilder.appendElement(
                        xmlBuilder,
                        "directory3dService",
                        attributes,
                        null,
                        ThreeDsRequest(aliasInfo.merchantId, hashMap, defaults, 17),
                        12,
                    )
                    val requestBody = xmlBuilder.content.toString()
                    // The request carries the zero-amount flag and the XML body; the body suspends
                    // here until the response arrives.
                    response = client.execute(
                        PaymentVersionRequest(client, isZeroAmount, requestBody),
                        "Unable to request 3-D status.",
                        this,
                    )
                    if (response === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // The response must be PaymentData. Its status is written into the session options
                // before its result is passed to the listener.
                val paymentData = response as PaymentData
                (paymentSession.options as PaymentOptions).threeDsStatus = paymentData.status
                (this.second as PaymentMethodListener).accept(paymentData.result)
                return Unit
            }
        }
    }
}
