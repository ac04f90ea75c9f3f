/*
 * Implements twelve callback interfaces in one class. What each call does depends on the kind code
 * and the delegate object the instance was built with. Each override casts delegate to the type
 * its case needs, then either forwards to it or does the work itself. The class holds no state
 * beyond those two fields, so shared state lives in delegates: a camera registry guarded by its
 * lock, an insets tracker's cached insets, or an event store's SQLite database. In the shutdown
 * case of attachCompleter, the class builds another instance with kind 17, which lands in the same
 * method's default branch and parks the completer on the registry. sendRequest POSTs a gzipped
 * JSON log batch and turns connection and encoding failures into status results instead of
 * exceptions.
 */
package app.dispatch

import activityresult.ActivityResult
import activityresult.ResultCallback
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.b1_2
import androidx.lifecycle.m0_2
import callbacks.TwoArgCallback
import callbacks.ValueReceiver
import camera.CameraRequest
import camera.CameraRuntime
import camera.CaptureResult
import camera.CaptureResultConsumer
import camera.ImageForwarder
import camera.RequestHandler
import cameracore.CameraHandle
import cameracore.CameraRegistry
import cameracore.ImageAvailableListener
import cameracore.ImageSource
import ch.datatrans.payment.ExternalProcessRelayActivity
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.jalnomex.app.zendavia.ZendaViaFragment
import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.shared.analytics.EventTracker
import ch.jalnomex.app.shared.analytics.FirebaseInstallationPrefs
import com.galaxusapp.R
import common.ActivityOutcome
import common.CameraLog
import common.FutureAdapter
import coroutines.CoroutineLauncher
import coroutines.ResumableContinuation
import cursorlambdas.CursorFunction
import dbcallbacks.OpenHelperCallback
import encoders.DataEncoder
import encoding.EncodingException
import eventstore.EventStore
import forms.PendingRequest
import forms.RequestResult
import futurelisteners.ListenableResult
import futures.CompleterFuture
import futures.FutureCompleter
import futures.FutureResolver
import handlers.OneArgHandler
import healthmetrics.ClientMetrics
import healthmetrics.DropReason
import immediate.ImmediateFuture
import insets.InsetsImpl
import insets.InsetsListener
import insets.WindowInsetsHolder
import insetstracking.InsetsCallback
import insetstracking.InsetsTracker
import insetvalues.InsetValues
import jsonencoding.EncoderConfig
import jsonencoding.JsonValueWriter
import kotlinsupport.LazyValue
import kotlinsupport.SuspendTask
import logging.LogRequestBatch
import logging.LogResponse
import app.launch.MainViewModel
import metrics.MetricsBuilder
import outcomes.CancelledOutcome
import outcomes.SuccessOutcome
import payment.AppPaymentFragment
import payment.AppPaymentViewModel
import payment.BasePaymentViewModel
import payment.ErrorDialog
import payment.FormResultReceiver
import payment.FormattedMessage
import payment.PaymentFormFragment
import payment.PaymentProcessingViewModel
import payment.ThirdPartyPaymentFragment
import payment.ThirdPartyViewModel
import payment.WalletPaymentFragment
import payment.WalletStatusViewModel
import payment.WalletViewModel
import payment.WebPaymentFragment
import payment.WebPaymentViewModel
import providers.InstanceProvider
import requests.HttpRequest
import results.ResultSink
import runnables.RunnableTask
import settings.SettingsData
import sqlite.OpenHelper
import sqlite.OpenHelperConfiguration
import sqlite.OpenHelperFactory
import sqliteframework.FrameworkOpenHelper
import stdlib.LazyRef
import stdlib.UnitValue
import support.ExecutorProvider
import support.ThreadGuard
import support.TransportLog
import synchronization.GuardedSection
import tasks.PendingTask
import tasks.SuccessContinuation
import tasks.SuccessListener
import tasks.TaskCompleteListener
import tasks.TaskFactory
import transport.TransportBackend
import uploads.Uploader
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Callback shared by several call sites; [kind] selects which behaviour runs
 * against [delegate].
 */
class TaskDispatcher2(
    @JvmField val kind: Int,
    @JvmField val delegate: Any,
) : FutureResolver,
    OpenHelperFactory,
    TaskCompleteListener,
    SuccessListener,
    CaptureResultConsumer,
    RequestHandler,
    ImageAvailableListener,
    InsetsListener,
    ResultCallback,
    InstanceProvider,
    SuccessContinuation,
    GuardedSection {

    /**
     * Kind 10 counts and forwards the image. Every other kind drains the source: it acquires
     * whatever image is pending and closes it at once, so the image is not left open.
     */
    override fun onImageAvailable(imageSource: ImageSource) {
        when (kind) {
            10 -> {
                val forwarder = delegate as ImageForwarder
                // The counter is bumped under the forwarder's own lock, so it agrees with any
                // other code that reads or changes imageCount under that lock.
                synchronized(forwarder.lock) {
                    forwarder.imageCount++
                }
                // Forwarding runs after the synchronized block ends, so forwardImage is called
                // without holding forwarder.lock.
                forwarder.forwardImage(imageSource)
            }
            else -> {
                try {
                    // A null result means nothing was pending, and then nothing is logged or
                    // closed.
                    val image: AutoCloseable? = imageSource.acquireImage()
                    if (image != null) {
                        // Reached only when an image was really acquired, so the guard check and
                        // the warning never run for an empty source.
                        ThreadGuard.check()
                        CameraLog.warn(
                            "CaptureNode",
                            "Discarding ImageProxy which was inadvertently acquired: $image",
                        )
                        // Closing returns the discarded image. An IllegalStateException from
                        // acquire or close is swallowed by the catch below and is not passed to
                        // the caller.
                        image.close()
                    }
                } catch (e: IllegalStateException) {
                    // The image could not be acquired or closed; nothing to discard.
                }
            }
        }
    }

    /**
     * A failed task is ignored, and the stored installation id keeps its previous value.
     */
    override fun onComplete(task: PendingTask) {
        val tracker = delegate as EventTracker
        if (task.isSuccessful()) {
            val preferences: SharedPreferences = tracker.preferences
            val result = task.getResult()
            // The cast requires a String result. A null or non-String result throws here before
            // anything is written.
            val installationId = result as String
            // The id is written through the delegated preference property, with properties[0] as
            // the property metadata that setValue expects, into the tracker's SharedPreferences.
            FirebaseInstallationPrefs.installationId.setValue(
                preferences,
                FirebaseInstallationPrefs.properties[0],
                installationId,
            )
        }
    }

    @Throws(IOException::class)
    fun sendRequest(request: HttpRequest): com.google.crypto.tink.shaded.protobuf.d_2 {
        val backend = delegate as TransportBackend
        val url = request.url as URL
        val tag = "TRuntime." + "CctTransportBackend"
        // The message is built only when the tag's log level allows it, which matches the Log.i
        // call below.
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30000 ms, while the read timeout comes from the backend
        // instance.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Automatic redirects are turned off so that 301, 302 and 307 reach the redirect branch at
        // the end and the caller receives the Location target.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        // These headers declare a gzip-compressed JSON body, which matches the GZIPOutputStream
        // and JSON writer below. Accept-Encoding pairs with the decompression applied when the
        // response reports gzip.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The key header is added only when the request carries a key; a null key just leaves the
        // header off.
        val apiKey = request.apiKey as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The nested use blocks close the gzip stream and then the connection's output stream
            // even when encoding throws. Closing the GZIPOutputStream is what writes the gzip
            // trailer.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val dataEncoder: DataEncoder = backend.dataEncoder
                    val body = request.body as LogRequestBatch
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    val config = dataEncoder.config as EncoderConfig
                    // The writer is assembled from the encoder's configuration, so the encoder's
                    // config must be an EncoderConfig or the cast above throws a
                    // ClassCastException.
                    val jsonWriter = JsonValueWriter(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallback,
                        config.ignoreNulls,
                    )
                    jsonWriter.add(body)
                    // After close, the BufferedWriter is flushed explicitly so that any characters
                    // still buffered reach the gzip stream before the use blocks close it.
                    jsonWriter.close()
                    jsonWriter.writer.flush()
                }
            }
        } catch (e: ConnectException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return com.google.crypto.tink.shaded.protobuf.d_2(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return com.google.crypto.tink.shaded.protobuf.d_2(500, null, 0L)
        } catch (e: EncodingException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return com.google.crypto.tink.shaded.protobuf.d_2(400, null, 0L)
        } catch (e: IOException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return com.google.crypto.tink.shaded.protobuf.d_2(400, null, 0L)
        }
        // Reading the status sits outside the try, so an IOException here propagates to the caller
        // rather than becoming a 400 or 500 result.
        val responseCode = connection.responseCode
        val statusTag = "TRuntime." + "CctTransportBackend"
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        TransportLog.debug(
            "CctTransportBackend",
            "Content-Encoding: %s",
            connection.getHeaderField("Content-Encoding"),
        )
        // 200 parses the body for a wait time. Any other non-redirect code, such as 404 or 308,
        // returns that code with no URL and zero wait. Only 301, 302 and 307 fall through to the
        // redirect handling.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return com.google.crypto.tink.shaded.protobuf.d_2(responseCode, null, 0L)
            }
            return connection.inputStream.use { inputStream ->
                val stream: InputStream =
                    if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                        GZIPInputStream(inputStream)
                    } else {
                        inputStream
                    }
                stream.use {
                    // The parsed nextRequestWaitMillis is passed back alongside the 200 status.
                    // Both streams are closed by their use blocks once parsing ends.
                    val nextRequestWaitMillis =
                        LogResponse.parse(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                    com.google.crypto.tink.shaded.protobuf.d_2(responseCode, null, nextRequestWaitMillis)
                }
            }
        }
        // Redirects are handed back with their target location.
        val location = connection.getHeaderField("Location")
        // If the Location header is missing, the URL constructor throws MalformedURLException, an
        // IOException that reaches the caller.
        return com.google.crypto.tink.shaded.protobuf.d_2(responseCode, URL(location), 0L)
    }

    /**
     * Passes the value through unchanged to the delegate's receive.
     */
    override fun onSuccess(value: Any?) {
        (delegate as ValueReceiver).receive(value)
    }

    /**
     * Passes the capture result straight to the delegate's deliver, with no filtering.
     */
    override fun accept(result: CaptureResult) {
        (delegate as ResultSink).deliver(result)
    }

    /**
     * Dispatches an activity or permission result by kind, and the cases for kinds 12 and 16
     * expect value types other than ActivityResult. Unit is fetched once and sent as the payload
     * for every cancel event below.
     */
    override fun onResult(value: Any?) {
        val unit = UnitValue.INSTANCE
        when (kind) {
            12 -> {
                // The pending flag is cleared before delivery. A null result then throws at the !!
                // below with pending already false.
                val request = delegate as PendingRequest
                val result = value as RequestResult?
                request.pending = false
                val receiver = request.target as FormResultReceiver
                receiver.receive(result!!)
            }
            16 -> {
                // The stored continuation is resumed with the granted flag and then cleared, so a
                // later result cannot resume it twice. If none is stored, only the clearing
                // happens. A null value fails the Boolean cast.
                val fragment = delegate as ZendaViaFragment
                val granted = value as Boolean
                val continuation: ResumableContinuation? = fragment.resultContinuation
                continuation?.resumeWith(granted)
                fragment.resultContinuation = null
            }
            // The result is handed to the relay activity's static a together with the activity
            // itself.
            21 -> ExternalProcessRelayActivity.a(
                delegate as ExternalProcessRelayActivity,
                value as ActivityResult,
            )
            // Result code -1 completes processing with the web view model's current state, and any
            // other code sends a cancel event instead.
            22 -> {
                val fragment = delegate as WebPaymentFragment
                val processingViewModel: LazyValue = fragment.processingViewModel
                val result = value as ActivityResult
                if (result.resultCode == -1) {
                    (processingViewModel.getValue() as PaymentProcessingViewModel).complete(
                        (fragment.paymentViewModel.getValue() as WebPaymentViewModel).currentState(),
                    )
                } else {
                    (processingViewModel.getValue() as PaymentProcessingViewModel).cancelEvents.l(unit)
                }
            }
            // Result code 13 shows an error dialog. Code -1 checks the returned transaction id.
            // Any other code completes processing with the current app payment state.
            23 -> {
                val fragment = delegate as AppPaymentFragment
                val processingViewModel: LazyValue = fragment.processingViewModel
                val paymentViewModel: LazyValue = fragment.paymentViewModel
                val result = value as ActivityResult
                val resultCode = result.resultCode
                // Both branches build the same app-not-installed dialog with the MOBILE_PAY title.
                // Only the dialog action differs, depending on whether exactly one payment method
                // is offered.
                if (resultCode == 13) {
                    val viewModel: BasePaymentViewModel = paymentViewModel.getValue() as AppPaymentViewModel
                    val context: Context = fragment.requireContext()
                    val dialogEvents: m0_2 = viewModel.dialogEvents
                    // The title is resolved against the fragment's context, so the fragment must
                    // be attached when this result arrives.
                    val title = PaymentMethodType.MOBILE_PAY.`getTitle$lib_release`().a(context)
                    if (viewModel.currentState().paymentMethods.size == 1) {
                        val action = TwoArgCallback(15, viewModel, title)
                        dialogEvents.l(
                            ErrorDialog(
                                R.string.datatrans_sdk_error_title_generic,
                                FormattedMessage(R.string.datatrans_sdk_error_message_app_not_installed, title, title),
                                action,
                            ),
                        )
                    } else {
                        // With zero or several payment methods, the dialog's action is the
                        // one-argument handler instead of the title-carrying callback.
                        val action = OneArgHandler(19, viewModel)
                        dialogEvents.l(
                            ErrorDialog(
                                R.string.datatrans_sdk_error_title_generic,
                                FormattedMessage(R.string.datatrans_sdk_error_message_app_not_installed, title, title),
                                action,
                            ),
                        )
                    }
                } else if (resultCode == -1) {
                    // The id stays null when the result carries no data or no
                    // extra_transaction_id, and that case completes processing directly.
                    var transactionId: String? = null
                    val data = result.data
                    if (data != null) {
                        transactionId = data.getStringExtra("extra_transaction_id")
                    }
                    if (transactionId != null) {
                        // Example: if the state holds id A and the result returns A, processing
                        // completes. If the result returns B and redirectUrl is set, the relay
                        // activity is launched. If it returns B with no redirectUrl, a cancel
                        // event is sent.
                        if ((paymentViewModel.getValue() as AppPaymentViewModel).currentState().transactionId == transactionId) {
                            (processingViewModel.getValue() as PaymentProcessingViewModel).complete(
                                (paymentViewModel.getValue() as AppPaymentViewModel).currentState(),
                            )
                        } else if (fragment.redirectUrl != null) {
                            // The relay intent carries redirectUrl under REDIRECT_URL in its
                            // extras and is started through the fragment's relayLauncher.
                            val intent = Intent(fragment.requireContext(), ExternalProcessRelayActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("REDIRECT_URL", fragment.redirectUrl)
                            intent.putExtras(bundle)
                            fragment.relayLauncher.launch(intent)
                        } else {
                            (processingViewModel.getValue() as PaymentProcessingViewModel).cancelEvents.l(unit)
                        }
                    } else {
                        (processingViewModel.getValue() as PaymentProcessingViewModel).complete(
                            (paymentViewModel.getValue() as AppPaymentViewModel).currentState(),
                        )
                    }
                } else {
                    (processingViewModel.getValue() as PaymentProcessingViewModel).complete(
                        (paymentViewModel.getValue() as AppPaymentViewModel).currentState(),
                    )
                }
            }
            // This kind ignores the result entirely and completes with the third-party view
            // model's current state.
            24 -> {
                val fragment = delegate as ThirdPartyPaymentFragment
                (fragment.processingViewModel.getValue() as PaymentProcessingViewModel).complete(
                    (fragment.paymentViewModel.getValue() as ThirdPartyViewModel).currentState(),
                )
            }
            // Unlike kind 22, a non -1 result sends the cancel event to the wallet status view
            // model rather than to the processing view model.
            25 -> {
                val fragment = delegate as WalletPaymentFragment
                val result = value as ActivityResult
                if (result.resultCode == -1) {
                    (fragment.processingViewModel.getValue() as PaymentProcessingViewModel).complete(
                        (fragment.paymentViewModel.getValue() as WalletViewModel).currentState(),
                    )
                } else {
                    (fragment.statusViewModel.getValue() as WalletStatusViewModel).cancelEvents.l(unit)
                }
            }
            else -> {
                // Any kind not listed above reaches this branch, which expects a MainActivity
                // delegate and an ActivityResult value.
                val activity = delegate as MainActivity
                val result = value as ActivityResult
                val resultCode = result.resultCode
                val outcome: ActivityOutcome?
                if (resultCode != -1) {
                    outcome = if (resultCode == 0) CancelledOutcome.INSTANCE else null
                } else {
                    val data = result.data
                    outcome = if (data != null) SuccessOutcome(data) else null
                }
                // A null outcome launches nothing, so unexpected result codes are dropped without
                // reaching the view model.
                if (outcome != null) {
                    val viewModel: MainViewModel = activity.mainViewModel
                    CoroutineLauncher.launch(b1_2.k(viewModel), null, SuspendTask(outcome, viewModel, null, 17), 3)
                }
            }
        }
    }

    /**
     * Ignores the source and hands back the delegate this instance was built with.
     */
    override fun provide(source: LazyValue): Any {
        return delegate
    }

    /**
     * Stores or wires up the completer and returns a label string for the future. Kind 0 keeps the
     * completer on the listener, kind 8 runs the camera shutdown, and every other kind parks it on
     * a registry.
     */
    override fun attachCompleter(completer: FutureCompleter): Any? {
        when (kind) {
            0 -> {
                val listener = delegate as RequestCompleteListener
                listener.completer = completer
                return "RequestCompleteListener[$listener]"
            }
            // The controller is released first. Then the registry's shutdown future is obtained
            // under its lock, and the completer is finished by a task on the runtime executor once
            // that future is done.
            8 -> {
                val runtime = delegate as CameraRuntime
                runtime.controller.release()
                val registry: CameraRegistry = runtime.registry
                val shutdownFuture: ListenableResult = synchronized(registry.lock) {
                    // With no cameras left, a shutdown already in progress is reused through
                    // deinitFuture. Otherwise an immediate null-result future lets the shutdown
                    // finish at once.
                    if (registry.cameras.isEmpty()) {
                        registry.deinitFuture ?: ImmediateFuture.NULL_RESULT
                    } else {
                        var future: CompleterFuture? = registry.deinitFuture
                        // The future's resolver is a kind 17 instance, which reaches the default
                        // branch below and stores its completer on registry.deinitCompleter. If
                        // getFuture calls it on this thread, the nested lock on registry.lock does
                        // not block, because JVM monitors are reentrant.
                        if (future == null) {
                            future = FutureAdapter.getFuture(TaskDispatcher2(17, registry))
                            registry.deinitFuture = future
                        }
                        // Every camera is recorded in releasingCameras before its release starts.
                        // Each release future then notifies the registry through a RunnableTask on
                        // the direct executor.
                        registry.releasingCameras.addAll(registry.cameras.values)
                        for (camera in registry.cameras.values as Collection<CameraHandle>) {
                            camera.release().addListener(RunnableTask(23, registry, camera), ExecutorProvider.direct())
                        }
                        // The map is cleared inside the lock, so a second shutdown call sees an
                        // empty registry and returns the same deinitFuture instead of releasing
                        // again.
                        registry.cameras.clear()
                        future
                    }
                }
                // The completer is finished only after the registry future completes, on
                // runtime.executor rather than on the thread that completed the registry future.
                shutdownFuture.addListener(RunnableTask(7, runtime, completer), runtime.executor)
                return "CameraX shutdownInternal"
            }
            else -> {
                // Reached by the kind 17 resolver built above, among other kinds. The completer is
                // stored under the registry lock so it pairs safely with the lock-guarded shutdown
                // code.
                val registry = delegate as CameraRegistry
                synchronized(registry.lock) {
                    registry.deinitCompleter = completer
                }
                return "CameraRepository-deinit"
            }
        }
    }

    /**
     * Each case runs inside a SQLite transaction. endTransaction in finally rolls the work back
     * whenever setTransactionSuccessful was not reached, for example after a query or cast throws.
     */
    override fun execute(): Any? {
        when (kind) {
            27 -> {
                val store = delegate as EventStore
                // The builder starts with an empty source list, an empty namespace and null window
                // and global metrics. The CursorFunction below receives the store, the map and the
                // builder, and its result must be a ClientMetrics.
                val builder = MetricsBuilder(9)
                builder.window = null
                builder.logSourceMetrics = ArrayList<Any?>()
                builder.globalMetrics = null
                builder.appNamespace = ""
                val map = HashMap<Any?, Any?>()
                val db: SQLiteDatabase = store.getDb()
                db.beginTransaction()
                val metrics = try {
                    val collected = EventStore.tryWithCursor(
                        db.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>(),
                        ),
                        CursorFunction(store, map, builder, 6),
                    ) as ClientMetrics
                    db.setTransactionSuccessful()
                    collected
                } finally {
                    db.endTransaction()
                }
                return metrics
            }
            28 -> {
                val store = delegate as EventStore
                // Example: if the clock reads 1000000 and eventCleanUpAge is 600000, the cutoff is
                // 400000. Events with timestamp_ms below 400000 are counted per transport and then
                // deleted.
                val cutoff = store.clock.getTime() - store.config.eventCleanUpAge
                val db: SQLiteDatabase = store.getDb()
                db.beginTransaction()
                val deleted = try {
                    val args = arrayOf(cutoff.toString())
                    val cursor: Cursor = db.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args,
                    )
                    // Each grouped row records its count as dropped with MESSAGE_TOO_OLD before
                    // the delete, so the drop metrics and the removal commit or roll back
                    // together.
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.recordLogEventDropped(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        // The cursor is closed in finally even if recording a drop throws, and
                        // that exception then also rolls back the transaction.
                        cursor.close()
                    }
                    // The same args array reuses the cutoff computed earlier, so the count and the
                    // delete cover the same rows. The number of deleted rows is the method's
                    // result.
                    val removed = db.delete("events", "timestamp_ms < ?", args)
                    db.setTransactionSuccessful()
                    removed
                } finally {
                    db.endTransaction()
                }
                return deleted
            }
            else -> {
                // Clears all dropped-event counts and stamps the current clock time as the last
                // metrics upload. Both statements share one transaction, so neither applies if the
                // other fails.
                val store = (delegate as Uploader).metricsStore as EventStore
                val db: SQLiteDatabase = store.getDb()
                db.beginTransaction()
                try {
                    db.compileStatement("DELETE FROM log_event_dropped").execute()
                    db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime())
                        .execute()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                return null
            }
        }
    }

    /**
     * Ignores the incoming value and returns an already completed task holding the delegate as
     * SettingsData.
     */
    override fun then(value: Any?): PendingTask {
        return TaskFactory.completed(delegate as SettingsData)
    }

    /**
     * Kind 11 tracks system and stable insets for registered listeners. Every other kind lays out
     * a payment form's footer, padding and minimum height. Both branches return the holder they
     * received.
     */
    override fun onApplyInsets(view: View, insets: WindowInsetsHolder): WindowInsetsHolder {
        when (kind) {
            11 -> {
                val tracker = delegate as InsetsTracker
                val listeners: ArrayList<*> = tracker.listeners
                val impl: InsetsImpl = insets.impl
                // Each inset set is the InsetValues.max of two masks, computed once with
                // visibility taken into account and once ignoring it.
                val systemInsets = InsetValues.max(impl.getInsets(519), impl.getInsets(64))
                val stableInsets = InsetValues.max(
                    impl.getInsetsIgnoringVisibility(519),
                    impl.getInsetsIgnoringVisibility(64),
                )
                // Listeners are notified only when either inset set differs from the cached one.
                // The cache is updated first, then each listener gets both values and
                // dispatchInsets, from the last index to the first.
                if (!systemInsets.equals(tracker.currentInsets) || !stableInsets.equals(tracker.currentStableInsets)) {
                    tracker.currentInsets = systemInsets
                    tracker.currentStableInsets = stableInsets
                    for (i in listeners.size - 1 downTo 0) {
                        val listener = listeners[i] as InsetsCallback
                        listener.insets = systemInsets
                        listener.stableInsets = stableInsets
                        listener.dispatchInsets()
                    }
                }
                return insets
            }
            else -> {
                val fragment = delegate as PaymentFormFragment
                val impl: InsetsImpl = insets.impl
                val footer: View = fragment.footer
                val minimumContentHeight: LazyRef = fragment.minimumContentHeight
                // The footer is shown only when mask 8 is not visible and is removed from layout
                // otherwise.
                footer.visibility = if (!impl.isVisible(8)) View.VISIBLE else View.GONE
                val bottomInsets: InsetValues = impl.getInsets(527)
                val bottom = bottomInsets.bottom
                // Only the bottom padding changes, taken from the bottom of mask 527. The left,
                // top and right padding stay as they were.
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
                val imeInsets: InsetValues = impl.getInsets(8)
                // Example: with a minimum of 800, a height of 600 and an imeInsets bottom of 150,
                // 750 is at most 800, so the minimum height becomes 800. A height of 700 gives
                // 850, which exceeds 800, so the minimum height resets to 0.
                view.minimumHeight =
                    if (view.height + imeInsets.bottom <= (minimumContentHeight.getValue() as Number).toInt()) {
                        (minimumContentHeight.getValue() as Number).toInt()
                    } else {
                        0
                    }
                return insets
            }
        }
    }

    /**
     * Forwards the camera request unchanged to the delegate's own handler.
     */
    override fun onRequest(request: CameraRequest) {
        (delegate as RequestHandler).onRequest(request)
    }

    /**
     * A null or empty database name throws IllegalArgumentException before any helper is built.
     * Otherwise a FrameworkOpenHelper is created from the delegate context, the name, the
     * configuration's callback and two true flags.
     */
    override fun create(configuration: OpenHelperConfiguration): OpenHelper {
        val context = delegate as Context
        val name: String? = configuration.name
        val callback = configuration.callback as OpenHelperCallback
        if (name == null || name.length == 0) {
            throw IllegalArgumentException(
                "Must set a non-null database name to a configuration that uses the no backup directory.",
            )
        }
        return FrameworkOpenHelper(context, name, callback, true, true)
    }
}
