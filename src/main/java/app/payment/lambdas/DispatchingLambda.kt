/*
 * Packs many small callbacks into one function object whose captured values are typed differently
 * per case. Each call casts the three captured values and runs one body chosen by the case index.
 * The bodies cover UI rendering, bottom-sheet and dialog coroutines, scroll-into-view bookkeeping,
 * slot-table trace building, two HTTPS backend calls, payment error reporting, list item
 * providers, permission handling and a tagged atomic counter. Bodies share no state with each
 * other, only what their captured objects hold. A value captured with the wrong type fails at the
 * cast with ClassCastException before any side effect of that case runs.
 */
package app.payment.lambdas

import androidx.lifecycle.b1_2
import androidx.lifecycle.i1_2

import bounds.BoundsSource
import callbacks.SheetHost
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.exception.TechnicalException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.boncard.BoncardType
import ch.jalnomex.app.shared.analytics.ScreenSubmit
import checks.Errors
import app.coroutine2.SuspendTask
import dialogs.DismissHandler
import elements.BaseContextWrapper
import elements.ElementBlock
import elements.FunctionArgument
import frames.FrameTrace
import app.compose2.StackTraceFrameKey
import geometry.Bounds
import http.HttpClient
import layout.NodeLayout
import layoutstate.RangeState
import lazylayout.KeyIndexMap
import lazylist.ItemScope
import app.list.LazyItemProvider
import lazylist.ListContent
import lazylist.ListScrollState
import network.HttpsSupport
import network.XmlTags
import notifications.PushTopic
import pages.PageStore
import app.payment.AliasRequest
import payment.DirectoryConfig
import payment.PaymentConfig
import payment.PaymentFlowViewModel
import app.payment.PaymentMethodViewModel
import app.payment.PaymentMethodViewModel2
import app.payment.PaymentMethodsViewModel
import payment.PaymentViewModel2
import payment.RedirectEntry
import payment.RedirectOptions
import app.payment.ResponseParseException
import app.payment.TokenResponse
import payment.TwintXmlCallback
import app.payment.XmlElementBuilder
import app.galdelix.GaldeLixEffect
import app.galdelix.GaldeLixViewModel
import relocation.RelocationNode
import results.ResultsState
import runtime.GroupWriter
import runtime.MutableValue
import runtime.SlotAnchor
import runtime.StateValue
import scrolling.ScrollAnimator
import scrolling.ScrollIntoViewNode
import scrolling.ScrollTargetHolder
import scrolling.ViewRequest
import sdk.AuthenticationResultHandler
import sdk.ClientInfo
import sheet.ExtraXmlWriter
import app.async.LazyState
import sheet.TransactionInfo
import sheet.WalledGardenDetector
import snapshot.CounterHolder
import sync.StateCounter
import sync.StateGuard
import app.lambda.CoroutineBuilders
import tasks.TaskScope
import tracing.GroupTraces
import units.Sizes
import vectors.GrowableVector
import xml.ElementContent

import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

import javax.net.ssl.HttpsURLConnection

import kotlin.jvm.internal.Ref

/** Function object shared by several lambdas: [caseIndex] selects the body, and the three captured values are cast per case. */
class DispatchingLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val caseIndex: Int,
) : () -> Any? {

    /**
     * Runs the body for caseIndex and returns its result: a rendered value, true, Unit, a list, a
     * provider, a bounds, a trace, a token or a response body. Any caseIndex not matched by 0
     * through 17 falls to the counter branch.
     */
    @Suppress("CyclomaticComplexMethod", "LongMethod", "ReturnCount", "UNCHECKED_CAST")
    override fun invoke(): Any? {
        // The casts at the top of each branch are the only checks on the captured values, so the
        // order of first, second and third must match what the branch expects.
        when (caseIndex) {
            0 -> {
                val argument = first as FunctionArgument
                val block = second as ElementBlock
                val wrapper = third as BaseContextWrapper
                // The argument must already have a renderer; a null one throws
                // NullPointerException here.
                val renderer = argument.renderer!!
                val elements = block.elements()
                return renderer.render(wrapper.options.mode, elements)
            }
            1 -> {
                val sheetState = first as LazyState
                val scope = second as TaskScope
                val targetState = third as LazyState
                // The sheet's confirmChange callback can veto the move to Expanded, and the launch
                // happens only when it returns true.
                if ((sheetState.dragState.confirmChange as (Any?) -> Any?).invoke(ExtraXmlWriter.Expanded) as Boolean) {
                    CoroutineBuilders.launch(scope, null, TransactionInfo(targetState, null, 6), 3)
                }
                // Returns true even when the change was vetoed and nothing was launched.
                return true
            }
            2 -> {
                val detector = first as WalledGardenDetector
                val scope = second as TaskScope
                val visible = third as MutableValue
                // Hides the detector and clears the visible flag only while it is showing, so
                // repeated calls after it is hidden do nothing.
                if (detector.isShowing()) {
                    CoroutineBuilders.launch(scope, null, SuspendTask(detector, null, 10), 3)
                    visible.value = false
                }
                return Unit
            }
            3 -> {
                val node = first as ScrollIntoViewNode
                val targetHolder = second as ScrollTargetHolder
                val animator = third as ScrollAnimator
                val requests = node.pendingRequests
                // Resume every queued request whose bounds are already visible, newest first.
                while (true) {
                    // The vector is read again on every pass because the resumed requests are
                    // removed from it inside the loop.
                    val vector = requests.items as GrowableVector
                    var size = vector.size
                    if (size == 0) {
                        break
                    }
                    if (size == 0) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    // The index now points at the newest request, which is the last slot of the
                    // vector.
                    size--
                    val bounds = (vector.content[size] as ViewRequest).currentBounds.invoke() as Bounds?
                    if (if (bounds == null) false else !ScrollIntoViewNode.isVisible(node, bounds, 0L, 0L, 3)) {
                        break
                    }
                    val current = requests.items as GrowableVector
                    (current.removeAt(current.size - 1) as ViewRequest).continuation.resumeWith(Result.success(Unit))
                }
                // Focus tracking stops once the focused bounds are fully visible, so later passes
                // no longer chase the focused item.
                if (node.trackingFocus) {
                    val focusedBounds = node.focusedBounds.invoke() as Bounds?
                    if (focusedBounds != null && ScrollIntoViewNode.isVisible(node, focusedBounds, 0L, 0L, 3)) {
                        node.trackingFocus = false
                    }
                }
                // The scroll target is recomputed after the queue is drained, so it reflects only
                // the requests still waiting.
                targetHolder.target = ScrollIntoViewNode.computeTarget(node, animator, 0L)
                return Unit
            }
            4 -> {
                val anchor = first as SlotAnchor?
                val writer = second as GroupWriter
                val resultsState = third as ResultsState
                // Without an anchor the writer stays where it is and tracing starts from its
                // current group.
                if (anchor != null) {
                    writer.advanceBy(writer.anchorIndex(anchor) - writer.currentGroup)
                }
                val currentGroup = writer.currentGroup
                var groupOffset: Int? = null
                // Frames are collected from the current group upward inside this writer's table.
                val frames = GroupTraces.collect(writer, null, currentGroup, null)
                val lastFrame = frames.lastOrNull()
                if (lastFrame != null) {
                    groupOffset = lastFrame.groupOffset
                }
                // With no frames, groupOffset stays null and the parent frames are used unchanged.
                var parentFrames = resultsState.framesFor(groupOffset)
                // Replaces the first parent frame with a key that keeps its groupKey but carries
                // the child's offset. For example, a head of key 42 and a last child offset of 3
                // becomes a frame with key 42 and offset 3, followed by the rest.
                if (groupOffset != null && parentFrames.isNotEmpty()) {
                    val head = parentFrames.first()
                    val rest = parentFrames.drop(1)
                    val groupKey = head.groupKey
                    parentFrames = listOf(StackTraceFrameKey(groupKey, null, groupOffset)) + rest
                }
                return FrameTrace(frames + parentFrames)
            }
            5 -> {
                val client = first as HttpClient
                val aliasRequest = second as AliasRequest
                val merchantProperties = third as Map<*, *>
                val config = client.config as DirectoryConfig
                // In mode 0 the template is formatted with "api" and the path is joined with no
                // separator. Any other mode appends the path after a slash.
                val url = when (config.mode) {
                    0 -> {
                        URL(
                            String.format(
                                config.urlTemplate,
                                "api",
                            ).plus("upp/services/v1/twintRegistration/startRegistration"),
                        )
                    }
                    else -> {
                        URL(config.urlTemplate + "/upp/services/v1/twintRegistration/startRegistration")
                    }
                }
                // A copy of the client properties is made so the element builder can add to it
                // without touching the client's own map.
                val supplierMap = LinkedHashMap((client.clientInfo as ClientInfo).properties())
                val builder = XmlElementBuilder()
                XmlElementBuilder.element(
                    builder,
                    "StartRegistrationRequest",
                    null,
                    null,
                    ElementContent(aliasRequest, supplierMap, merchantProperties, 18),
                    14,
                )
                // The XML is serialised only after the whole element tree is written by the
                // builder.
                val requestPayload: String = builder.output.toString()
                // Posts the XML with the application/xml content type and waits for the full
                // response string.
                val response: String =
                    HttpClient.send(client, url, requestPayload, "application/xml", false, 120)
                // BackendException and ResponseParseException pass through unchanged. Any other
                // failure is wrapped as a parse error, including the NullPointerException raised
                // when the transactionId or token tag is missing.
                try {
                    TwintXmlCallback.verify(response)
                    val transactionId = XmlTags.value(response, "transactionId", false)
                    val token = XmlTags.value(response, "token", false)
                    return TokenResponse(transactionId!!, token!!, null)
                } catch (e: BackendException) {
                    throw e
                } catch (e: ResponseParseException) {
                    throw e
                } catch (e: Exception) {
                    throw ResponseParseException("The status response cannot be parsed.", e)
                }
            }
            6 -> {
                val client = first as HttpClient
                val accessToken = second as String
                val idempotencyKey = third as String
                val config = client.config as DirectoryConfig
                // Builds the mobile transactions endpoint for API version v1, following the same
                // mode rule as the registration URL.
                val url = when (config.mode) {
                    0 -> {
                        URL(
                            String.format(
                                config.urlTemplate,
                                "api",
                            ).plus("v1").plus("/transactions/mobile/"),
                        )
                    }
                    else -> {
                        URL(config.urlTemplate.plus("/upp/api/").plus("v1").plus("/transactions/mobile/"))
                    }
                }

                // The access token goes in as a bearer credential, and the idempotency key lets
                // the backend recognise a repeated request.
                val headers: Map<String, String> = mapOf(
                    "Authorization" to "Bearer $accessToken",
                    "Idempotency-Key" to idempotencyKey,
                    "Client-Info" to (client.clientInfo as ClientInfo).header(),
                )
                HttpsSupport.prepare()
                val httpConnection = url.openConnection() as HttpsURLConnection
                val socketFactory = HttpsSupport.socketFactory
                // The custom socket factory is installed only when HttpsSupport provides one;
                // otherwise the platform default stays in effect.
                if (socketFactory != null) {
                    httpConnection.sslSocketFactory = socketFactory
                }
                HttpsSupport.prepare()
                httpConnection.useCaches = false
                for ((key, value) in headers) {
                    httpConnection.setRequestProperty(key, value)
                }
                // The connect and read timeouts are 30 seconds each.
                httpConnection.connectTimeout = 30000
                httpConnection.readTimeout = 30000
                HttpsSupport.prepare()
                HttpsSupport.configure(httpConnection, false)
                // Reading the input stream sends the request. An error status surfaces as an
                // IOException from the connection rather than as a returned body.
                val inputStream = httpConnection.inputStream
                return HttpsSupport.readFully(inputStream)
            }
            7 -> {
                val paymentMethodViewModel = first as PaymentMethodViewModel
                val exception = second as Exception
                val paymentMethod = third as PaymentMethodType
                // The progress indicator is cleared before the error is published, so the screen
                // is not left in a loading state.
                paymentMethodViewModel.progress.l(null)
                val status = if (exception is BackendException) exception else null
                // Prefers the transaction id from a backend error, and otherwise uses the id of
                // the view model's current transaction.
                val transactionId = status?.transactionId ?: paymentMethodViewModel.currentTransaction().transactionId
                // A TechnicalException is published as it is, and every other exception is wrapped
                // with the payment method and transaction id.
                paymentMethodViewModel.error.l(
                    if (exception is TechnicalException) exception else AuthenticationException(
                        exception,
                        paymentMethod,
                        transactionId,
                    ),
                )
                return Unit
            }
            8 -> {
                val viewModel = first as PaymentMethodsViewModel
                val chosenMethodIfApplicable = second as PaymentMethodType
                val chosenBoncard = third as BoncardType
                // The chosen method and Boncard type are written into the shared config before
                // observers are notified, so they read the new choice.
                val config = viewModel.config
                config.paymentMethod = chosenMethodIfApplicable
                config.boncardType = chosenBoncard
                viewModel.methodsLiveData.l(Unit)
                return Unit
            }
            9 -> {
                val handler = first as AuthenticationResultHandler
                val exception = second as BackendException
                val transactionId = third as String
                val methodsViewModel = handler.viewModel as i1_2
                (methodsViewModel as PaymentFlowViewModel).updateProgress(null)
                // The payment method must already be set in the config; a null one throws here
                // before the error is reported.
                val method = (handler.config as PaymentConfig).paymentMethod!!
                methodsViewModel.reportError(
                    AuthenticationException(
                        exception,
                        method,
                        transactionId,
                    ),
                )
                return Unit
            }
            10 -> {
                val paymentViewModel = first as PaymentViewModel2
                val exception = second as Exception
                val paymentMethod = third as PaymentMethodType
                paymentViewModel.progress.l(null)
                val backendException = if (exception is BackendException) exception else null
                // Unlike case 7, the fallback id comes from the global transaction registry rather
                // than from the view model.
                val transactionId = backendException?.transactionId
                    ?: TransactionRegistry.transactionModel.transactionId
                paymentViewModel.error.l(
                    if (exception is TechnicalException) exception else AuthenticationException(
                        exception,
                        paymentMethod,
                        transactionId,
                    ),
                )
                return Unit
            }
            11 -> {
                val viewModel = first as PaymentMethodViewModel2
                val exception = second as Exception
                val transactionId = third as String
                viewModel.progress.l(null)
                val errorLiveData = viewModel.error
                // Requires a payment method in the config. Every exception is wrapped here, with
                // no pass-through for technical errors.
                val method = viewModel.config.paymentMethod!!
                errorLiveData.l(
                    AuthenticationException(
                        exception,
                        method,
                        transactionId,
                    ),
                )
                return Unit
            }
            12 -> {
                val paymentMethodType = first as PaymentMethodType
                val appCallbackScheme = second as String
                val redirectOptions = third as RedirectOptions
                val appCallbackUrl = paymentMethodType.generateAppCallbackUrl(appCallbackScheme)
                // Returns exactly one redirect entry, built from the callback URL for this payment
                // method and the configured target.
                return listOf(RedirectEntry(appCallbackUrl, redirectOptions.target, 2))
            }
            13 -> {
                val contentState = first as StateValue
                val listState = second as ListScrollState
                val itemScope = third as ItemScope
                val content = contentState.value as ListContent
                // The key index map covers only the currently visible window of the list.
                val range = (listState.scrollPosition.visibleWindow as RangeState).value as IntRange
                val keyIndexMap = KeyIndexMap(range, content)
                // A fresh provider is built on each call from the current content snapshot and
                // scroll state.
                return LazyItemProvider(listState, content, itemScope, keyIndexMap)
            }
            14 -> {
                val viewModel = first as GaldeLixViewModel
                val action = second as () -> Any?
                val permissionGranted = third as MutableValue
                val tracker = viewModel.tracker
                // The submit is tracked before the permission check, so it is recorded whether or
                // not permission was granted.
                tracker.track(ScreenSubmit(listOf(PushTopic.ORDERSTATUSUPDATES)))
                if (permissionGranted.value as Boolean) {
                    action.invoke()
                } else {
                    // Without permission, the effect is launched in the view model's scope instead
                    // of running the action.
                    CoroutineBuilders.launch(
                        b1_2.k(viewModel),
                        null,
                        GaldeLixEffect(viewModel, null, 1),
                        3,
                    )
                }
                return Unit
            }
            15 -> {
                val relocationNode = first as RelocationNode
                // Null bounds mean there is nothing to bring into view, and the branch returns
                // null.
                val bounds = RelocationNode.localBounds(relocationNode, second as NodeLayout, third as BoundsSource)
                val result: Bounds?
                if (bounds != null) {
                    val scrollNode = relocationNode.scrollNode
                    // A zero viewport size means the scroll parent has not been placed yet, and
                    // illegalState is raised.
                    if (Sizes.same(scrollNode.viewportSize, 0L)) {
                        Errors.illegalState("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // Flipping both sign bits negates the packed offset.
                    result = bounds.translate(
                        scrollNode.relocationOffset(bounds, scrollNode.viewportSize, 0L) xor -0x7fffffff80000000L,
                    )
                } else {
                    result = null
                }
                return result
            }
            16 -> {
                val items = first as ArrayList<*>
                val pageStore = second as PageStore
                val onMissing = third as () -> Any?
                repeat(items.size - pageStore.pages().size) {
                    onMissing.invoke()
                }
                return Unit
            }
            17 -> {
                val scope = first as TaskScope
                val sheetState = second as LazyState
                val dismissHandler = third as DismissHandler
                // The dismiss handler is attached to the launched job, so it runs after the sheet
                // coroutine finishes or is cancelled.
                CoroutineBuilders.launch(scope, null, TransactionInfo(sheetState, null, 8), 3)
                    .onCompletion(SheetHost(3, dismissHandler))
                return Unit
            }
            else -> {
                val guard = first as StateGuard
                val holder = second as CounterHolder
                val expectedTag = third as Ref.IntRef
                // The guard is checked before the counter is read.
                guard.check()
                // The counter's AtomicInteger is used directly for the lock-free update below.
                val counter: AtomicInteger = holder.counter as StateCounter
                val tag = expectedTag.element
                var current: Int
                // Decrement only while bits 27..30 still hold the expected tag.
                do {
                    current = counter.get()
                } while (!counter.compareAndSet(current, if ((current ushr 27 and 0xf) == tag) current - 1 else current))
                return Unit
            }
        }
    }
}
