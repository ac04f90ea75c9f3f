/*
 * Runs one of several unrelated suspend bodies behind a single function object, chosen by the
 * integer caseId that the constructors fix. Each constructor fills the three slots primary,
 * secondary and payload, and invoke casts them back to the types its branch expects, so a case id
 * paired with the wrong slot contents fails with ClassCastException. The argument passed to invoke
 * is read per branch as a CoroutineScope, a FlowCollector, a ProduceStateScope or not at all.
 * Branches for cases 2, 12 and 13 act as flow bodies that emit into the collector, case 3 returns
 * an awaited result, and the rest return Unit.
 */
package app.coroutines2

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.webkit.CookieManager
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset
import browser.BrowserViewModel
import app.shop.routing.OpenVisualSearch
import bounds.BoundsSource
import cancellation.CancellationHandler
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import ch.jalnomex.app.auth.data.TransformedFlow
import ch.jalnomex.app.auth.domain.AuthFilter
import ch.jalnomex.app.checkout.presentation.StatePredicate
import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration
import ch.jalnomex.app.shared.webview.WebViewType
import collectors.ValueCollector
import com.google.gson.Gson
import cookies.WebCookies
import coordinates.NodeCoordinates
import editing.EditSession
import errors.MultipartException
import handlers.GestureHandler
import app.core4.SuspendCancellable
import http.Header
import http.NetworkResponse
import input.PointerSample
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import main.MainActivity
import multipart.AbortCollectionException
import multipart.MultipartPart
import app.multipart.MultipartReader
import multipart.OwnedCollector
import multipart.PartSource
import nodes.NodeOwner
import okio.buffer
import operations.FlowForwarder
import operations.StateUpdater
import operations.VersionPredicate
import payment.PaymentResult
import payment.PaymentViewModel
import app.payment.PreferencesStore
import app.barcodescanner.BarcodeScannerViewModel
import scopes.HandlerScope
import scrolling.BoundsProvider
import scrolling.VisibilityRequestNode
import selection.SelectionHandle
import session.CookieCallback
import session.SessionCookie
import storage.CompletionTask
import storage.DataState
import storage.ErrorState
import storage.FinalState
import storage.PersistentStore
import storage.StaleState
import storage.StoreTask
import storage.UninitializedState
import storage.UpdateMessage
import streams.ForwardingCollector
import streams.SourceFlow
import text.InputState
import text.InputStateReader
import usage.UsageTracker
import webviews.WebViewTask
import workers.ActorTask

// One suspend body shared by several call sites; caseId selects which one runs.
class CoroutineTask private constructor(
    val caseId: Int,
    var primary: Any?,
    var secondary: Any?,
    val payload: Any?,
) : suspend (Any?) -> Any? {

    /**
     * Case 1: the block goes in primary and the job in payload, so invoke waits for that job
     * before running the block.
     */
    constructor(job: Job, block: suspend (CoroutineScope) -> Unit) : this(1, block, null, job)

    /**
     * General form: the arguments fill primary, secondary and payload in that order, and the case
     * id comes last.
     */
    constructor(first: Any?, second: Any?, third: Any?, caseId: Int) : this(caseId, first, second, third)

    /**
     * Leaves primary null, for branches that read only secondary and payload.
     */
    constructor(second: Any?, third: Any?, caseId: Int) : this(caseId, null, second, third)

    /**
     * Case 0: pointer block, target and sample, in that slot order.
     */
    constructor(block: suspend (PointerTarget, Offset) -> Unit, target: PointerTarget, sample: PointerSample) :
        this(0, block, target, sample)

    /**
     * Case 3: the transform sits in primary and is handed to the store's writer.
     */
    constructor(store: PersistentStore, transform: suspend (Any?) -> Any?) : this(3, transform, null, store)

    /**
     * Case 2: only the store is kept, and the collector arrives as the invoke argument.
     */
    constructor(store: PersistentStore) : this(2, null, null, store)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> {
                val block = primary as suspend (PointerTarget, Offset) -> Unit
                // Only the sample's position reaches the block.
                block(secondary as PointerTarget, (payload as PointerSample).position)
            }

            // join returns once the job completes, whether it finished or was cancelled, so the
            // block starts afterwards either way.
            1 -> {
                (payload as Job).join()
                (primary as suspend (CoroutineScope) -> Unit)(p1 as CoroutineScope)
            }

            2 -> {
                val store = payload as PersistentStore
                val collector = p1 as FlowCollector<Any?>
                // The starting state is read under the store scope's context, not the caller's.
                val startState = withContext(store.scope.coroutineContext, StoreTask(store, null, 2))
                // Only a DataState produces a first emission. A FinalState ends the body without
                // emitting anything, an ErrorState rethrows its stored error, and uninitialized or
                // stale states are rejected with IllegalStateException.
                when (startState) {
                    is DataState -> collector.emit(startState.value)
                    is UninitializedState -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    is ErrorState -> throw startState.error
                    is FinalState -> return Unit
                    is StaleState -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    else -> throw NoWhenBranchMatchedException()
                }
                // Later cache states pass the start hook, end at the first state the takeWhile
                // predicate rejects, and skip leading states for as long as the predicate built
                // from startState holds.
                val updates = TransformedFlow(
                    4,
                    store.cache.flow
                        .onStart(StoreTask(store, null, 0))
                        .takeWhile(StatePredicate(2, null, 4))
                        .dropWhile(VersionPredicate(startState, null, 18)),
                ).onCompletion(CompletionTask(store, null))
                // The collector therefore sees the start value first and then the filtered
                // updates, and CompletionTask runs however the stream ends: normally, by error, or
                // by cancellation.
                collector.emitAll(updates)
            }

            3 -> {
                val store = payload as PersistentStore
                val scope = p1 as CoroutineScope
                // The writer completes this deferred when it handles the message, and invoke
                // suspends on it at the end.
                val ack = CompletableDeferred<Any?>()
                val current = store.cache.currentState()
                // A loaded state is handed to the writer only by its version.
                val state = if (current is DataState) StaleState(current.version) else current
                val message = UpdateMessage(primary as suspend (Any?) -> Any?, ack, state, scope.coroutineContext)
                val actor = store.writer
                // trySend never suspends. A closed queue rethrows its close cause, or
                // ClosedSendChannelException when it closed normally, and any other failure trips
                // the check below.
                val result = actor.queue.trySend(message)
                if (result.isClosed) {
                    throw result.exceptionOrNull() ?: ClosedSendChannelException("Channel was closed normally")
                }
                check(!result.isFailure)
                // Only the first pending message starts the consumer.
                if (actor.pending.count.getAndIncrement() == 0) {
                    // getAndIncrement returns the old count, so moving from 0 to 1 launches
                    // ActorTask, while a call that finds 2 pending only raises the count to 3.
                    actor.scope.launch(block = ActorTask(actor, null, 29))
                }
                return ack.await()
            }

            4 -> (secondary as m2.a2_2).a(p1 as CoroutineScope, payload as NodeOwner)

            5 -> {
                val flow = payload as Flow<Any?>
                val context = secondary as CoroutineContext
                val scope = p1 as ProduceStateScope<Any?>
                // With no extra context, the flow is collected directly in the produceState
                // coroutine. Otherwise collection is moved into the given context through
                // FlowForwarder.
                if (context == EmptyCoroutineContext) {
                    flow.collect(StateUpdater(scope, 2))
                } else {
                    withContext(context, FlowForwarder(flow, scope, null, 1))
                }
            }

            6 -> {
                val method = payload as SavedPaymentMethod
                val tracker = (secondary as PaymentViewModel).usageTracker
                // A result with a reference deletes the alias's stored usage entry. Any other
                // outcome, including a null result, records a use instead.
                val result = primary as PaymentResult?
                if (result != null && result.reference != null) {
                    val alias = method.alias
                    val preferences = tracker.preferences as PreferencesStore
                    val key = UsageTracker.keyFor(alias)
                    val editor: SharedPreferences.Editor = preferences.sharedPreferences.edit()
                    editor.remove(key)
                    // commit writes synchronously, and its boolean result is not checked.
                    editor.commit()
                } else {
                    val alias = method.alias
                    val entry = tracker.entryFor(alias)
                    // The timestamp is the current time rendered with the tracker's own formatter.
                    val date = (tracker.dateFormat as SimpleDateFormat).format(Calendar.getInstance().time)
                    entry.lastUsed = date
                    entry.count++
                    val preferences = tracker.preferences as PreferencesStore
                    val key = UsageTracker.keyFor(alias)
                    val json = Gson().toJson(entry)
                    // The entry is stored as Gson JSON under the same keyFor(alias) key that the
                    // other branch removes.
                    preferences.putString(key, json, true)
                }
            }

            7 -> {
                val activity = primary as MainActivity
                val uri = secondary as Uri
                val navigator = activity.navigator
                // The Android Uri's host is passed where this URI constructor takes an authority,
                // so the port and user info are not carried over. Illegal characters are quoted,
                // and an invalid result throws URISyntaxException.
                val target = URI(uri.scheme, uri.host, uri.path, uri.query, uri.fragment)
                val intent = payload as Intent
                // API 33 added the typed getParcelableExtra overload, and older releases need the
                // deprecated untyped one. A missing referrer is passed on as null.
                val referrer: Uri? = if (Build.VERSION.SDK_INT >= 33) {
                    intent.getParcelableExtra("android.intent.extra.REFERRER", Uri::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra("android.intent.extra.REFERRER")
                }
                navigator.openDeepLink(target, referrer?.toString())
            }

            8 -> {
                val webCookies = primary as WebCookies
                val url = secondary as String
                val cookie = payload as SessionCookie
                // The coroutine resumes only when CookieCallback resumes the continuation, and
                // this wait is not cancellable.
                suspendCoroutine<Unit> { continuation ->
                    (webCookies.cookieManager as CookieManager).setCookie(url, cookie.headerValue(), CookieCallback(continuation))
                }
            }

            9 -> {
                val events = (primary as BrowserViewModel).events
                val type = secondary as WebViewType
                val configuration = payload as VisualSearchConfiguration
                events.send(OpenVisualSearch(type, configuration))
            }

            10 -> {
                val node = primary as VisibilityRequestNode
                val scroller = node.scroller
                val provider = BoundsProvider(node, secondary as NodeCoordinates, payload as BoundsSource)
                // Nothing is queued when the bounds are unknown or already visible.
                val bounds = provider.invoke()
                if (bounds != null && !scroller.isVisible(bounds)) {
                    suspendCancellableCoroutine<Unit> { continuation ->
                        val request = ScrollRequest(provider, continuation)
                        val queue = scroller.requestQueue
                        val requests = queue.requests
                        // Bounds are read again here, and a null result resumes the caller at once
                        // without queuing the request.
                        val requestBounds = provider.invoke()
                        if (requestBounds == null) {
                            continuation.resume(Unit)
                        } else {
                            // The handler gets both the queue and this request, and runs if the
                            // waiting caller is cancelled.
                            continuation.invokeOnCancellation(CancellationHandler(5, queue, request))
                            val range = 0 until requests.size
                            val first = range.first
                            var index = range.last
                            // Walk from the newest request back and insert after the first one that contains this one.
                            insert@ run {
                                if (first <= index) {
                                    while (true) {
                                        // Example: the queue holds A, a large area, and B inside
                                        // A, and a new C lies inside B. At index 1, B∩C equals C,
                                        // so C goes to index 2. If C only contained B, the walk
                                        // would move on to A, and C would land at index 1 if A
                                        // contains C.
                                        val otherBounds = (requests.content[index] as ScrollRequest).currentBounds.invoke()
                                        if (otherBounds != null) {
                                            val intersection = requestBounds.intersect(otherBounds)
                                            if (intersection == requestBounds) {
                                                requests.add(index + 1, request)
                                                return@insert
                                            }
                                            // Bounds that neither contain the new request nor are
                                            // contained by it lead to the cancellation loop below,
                                            // with this cause.
                                            if (intersection != otherBounds) {
                                                val cause = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                                for (i in requests.size - 1..index) {
                                                    (requests.content[i] as ScrollRequest).continuation.cancel(cause)
                                                }
                                            }
                                        }
                                        if (index == first) {
                                            break
                                        }
                                        index--
                                    }
                                }
                                // Reached only when no queued request contains the new one, so it
                                // goes to the front.
                                requests.add(0, request)
                            }
                            // An animation that is already running is not relaunched.
                            if (!scroller.isAnimating) {
                                scroller.launchAnimation(0L)
                            }
                        }
                    }
                }
            }

            11 -> {
                val state = primary as InputState
                val session = secondary as EditSession
                val handle = payload as SelectionHandle
                // snapshotFlow emits whenever state read by the reader changes, and it does not
                // complete on its own, so this branch suspends until it is cancelled.
                snapshotFlow(InputStateReader(state, 2))
                    .collect(ValueCollector(eq.z_2(state, session, handle, 5), 2))
            }

            12 -> {
                val collector = p1 as FlowCollector<Any?>
                val source = secondary as SourceFlow
                val filter = payload as AuthFilter
                // The owned collector pairs the filter with the downstream collector, so an abort
                // can be traced back to this collection.
                val ownedCollector = OwnedCollector(filter, collector)
                try {
                    source.collect(ForwardingCollector(14, ownedCollector))
                } catch (e: AbortCollectionException) {
                    // Only the abort raised by this collector ends the flow quietly.
                    if (e.owner !== ownedCollector) {
                        throw e
                    }
                }
            }

            13 -> {
                val response = payload as NetworkResponse
                val readerRef = secondary as Ref.ObjectRef<MultipartReader?>
                val collector = p1 as FlowCollector<Any?>
                val body = response.body
                // A missing Content-Type, or one without a boundary parameter, ends in
                // MultipartException, and surrounding single or double quotes are stripped from
                // the value.
                val contentType = SuspendCancellable.contentType(response.headers)
                val boundary = contentType
                    ?.split(*charArrayOf())
                    ?.map { it.trim() }
                    ?.firstOrNull { it.startsWith("boundary=") }
                    ?.split(*charArrayOf())
                    ?.getOrNull(1)
                    ?.trim('"', '\'')
                    ?: throw MultipartException("Expected the Content-Type to have a boundary parameter", null)
                // The reader is published through the caller's ref instead of a local variable, so
                // the ref's holder sees the same reader.
                readerRef.element = MultipartReader(body, boundary)
                while (true) {
                    // Each pass yields at most one part, and a finished reader yields none, which
                    // ends the body.
                    val reader = readerRef.element!!
                    val source = reader.source
                    val dashBoundary = reader.boundary
                    if (reader.closed) {
                        throw IllegalStateException("closed")
                    }
                    var part: MultipartPart? = null
                    if (!reader.finished) {
                        // Only before the first part may the body open directly with the dash
                        // boundary. Otherwise the rest of the previous part is skipped in chunks
                        // of at most 8192 bytes until none remain, and then the delimiter is
                        // skipped.
                        if (reader.partCount == 0 && source.rangeEquals(0L, dashBoundary)) {
                            source.skip(dashBoundary.size.toLong())
                        } else {
                            // Drain whatever is left of the previous part.
                            while (true) {
                                val toSkip = reader.remainingBytes(8192L)
                                if (toSkip == 0L) {
                                    break
                                }
                                source.skip(toSkip)
                            }
                            source.skip(reader.delimiter.size.toLong())
                        }
                        var whitespace = false
                        parts@ while (true) {
                            // select returns the index of the matched boundary option, or -1 for
                            // no match. Options 0 and 2 end the body, 1 opens a part, and 3 and 4
                            // record whitespace.
                            when (source.select(reader.boundaryOptions)) {
                                -1 -> {
                                    if (source.exhausted()) {
                                        throw MultipartException("premature end of multipart body", null)
                                    }
                                    throw MultipartException("unexpected characters after boundary", null)
                                }

                                // A closing boundary with no parts before it is an error. Setting
                                // finished makes later passes skip reading and return.
                                0 -> {
                                    if (reader.partCount == 0) {
                                        throw MultipartException("expected at least 1 part", null)
                                    }
                                    reader.finished = true
                                    break@parts
                                }

                                1 -> {
                                    reader.partCount++
                                    val headers = ArrayList<Header>()
                                    while (true) {
                                        // okio throws EOFException when no line break arrives
                                        // before the source runs out. An empty line ends the
                                        // headers and starts the part body.
                                        val line = source.readUtf8LineStrict()
                                        if (line.isEmpty()) {
                                            val partSource = PartSource(reader)
                                            reader.currentPart = partSource
                                            part = MultipartPart(headers, partSource.buffer())
                                            break@parts
                                        }
                                        val colon = line.indexOf(':')
                                        // A header line without a colon fails this check.
                                        // Otherwise "Content-Type:  text/plain" becomes the name
                                        // "Content-Type" and the value "text/plain".
                                        check(colon != -1) { "Unexpected header: $line" }
                                        val name = line.substring(0, colon).trim()
                                        val value = line.substring(colon + 1).trim()
                                        headers.add(Header(name, value))
                                    }
                                }

                                2 -> {
                                    // Once whitespace has been seen, this option is rejected as
                                    // unexpected characters.
                                    if (whitespace) {
                                        throw MultipartException("unexpected characters after boundary", null)
                                    }
                                    if (reader.partCount == 0) {
                                        throw MultipartException("expected at least 1 part", null)
                                    }
                                    reader.finished = true
                                    break@parts
                                }

                                3, 4 -> whitespace = true
                            }
                        }
                    }
                    if (part == null) {
                        return Unit
                    }
                    // Only the part's body is emitted, not its headers. The next pass drains any
                    // unread body bytes before looking for the next boundary.
                    collector.emit(part.body)
                }
            }

            14 -> {
                val viewModel = primary as BarcodeScannerViewModel
                val registry = viewModel.webViewRegistry
                val type = viewModel.webViewType
                val holder = registry.views[type]
                if (holder != null) {
                    // The WebViewTask runs on the main dispatcher, and only when a view is
                    // registered for this type.
                    withContext(Dispatchers.Main, WebViewTask(holder, null, 3))
                }
                // The two strings are joined with one space, so "abc" and "123" give "abc 123".
                val query = "${secondary as String} ${payload as String}"
                // Navigation happens only when the builder returns a URI, but isFinished is set
                // either way.
                val uri = viewModel.urlBuilder.buildUri("/search", mapOf("" to query, "dgAppBarcodeScanner" to "true"))
                if (uri != null) {
                    viewModel.navigator.navigate(uri)
                }
                viewModel.isFinished.value = true
            }

            else -> {
                // Any case id not matched above lands here. The scope and gesture handler are
                // wrapped together, and the block's result is discarded.
                val handlerScope = HandlerScope(p1 as CoroutineScope, payload as GestureHandler)
                (secondary as suspend (HandlerScope) -> Any?)(handlerScope)
            }
        }
        return Unit
    }
}
