/*
 * Routes callbacks from camera, task, window-inset, listener and logging APIs to one object stored
 * in target. A single class implements all of these interfaces, and the integer kind picks how
 * target is cast and used inside analyze, onComplete and attach. Most of the work is in analyze.
 * For scanner frames it builds a detection input from a JPEG or YUV image, logs throttled image
 * statistics, runs the detector and chains callbacks that dispatch results and close the frame.
 * For capture frames it turns the image into an upright JPEG byte array stored on the view model.
 * The class also creates instances of itself (kinds 6 and 7) as the success and completion
 * callbacks for scanner frames.
 */
package app.vision

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.SystemClock
import android.view.View

import androidx.camera.core.ImageProcessingUtil
import androidx.lifecycle.viewModelScope

import viewtraversal.InsetsDispatch
import viewtraversal.InsetsListener
import viewtraversal.InsetsSnapshot

import app.lambda.CoroutineBuilders

import blocks.SendBlock

import camera.AvailabilityFetcher
import camera.FrameAnalyzer
import camera.FrameProxy

import cameradevice.ControlSession
import cameradevice.ZslController

import camerasupport.ImageArrivalListener
import camerasupport.ImageQueueReader

import cancellation.CancelToken

import capture.CaptureViewModel

import channels.FailedResult
import channels.ProducerJob
import channels.SendingScope

import common.Checks
import common.LibraryVersions

import contexts.EmptyContext

import detection.DetectorClient

import events.EventBridge
import events.LogEvent

import failures.ErrorHandler

import filters.Matcher
import filters.Tagged

import futures.CompleterAttacher
import futures.ResultCompleter

import futureutils.AsyncMapping

import guard.GuardedWork

import java.io.ByteArrayOutputStream
import java.nio.Buffer
import java.util.ArrayList
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import app.continuations.TaskDispatcher

import app.util.CameraLog

import lazycache.KeyedCache

import listeners.ChangeListener

import logs.ErrorLog

import logsend.SendLogTask

import logstats.StatsBuilder

import mlerrors.DetectionException

import mlexec.BackgroundExecutor

import mlinput.FrameInput

import pending.ListenableResult

import pipelines.AsyncStep

import queries.StoreQuery

import records.StoredEvent

import registry.ListenerRegistry

import reporting.ErrorSource

import results.ResultTransform

import scanner.ScannerViewModel

import scanning.DetectTask

import services.PendingJob
import services.UploadWork
import services.WakeIntents

import sizing.Sizes

import store.EventDatabase

import surfaces.OutputSurface
import surfaces.PendingSurface

import tasks.CompletionListener
import tasks.ContinuationListener
import tasks.MainExecutors
import tasks.PendingResult
import tasks.Results
import tasks.SuccessListener

import telemetry.EventLogger
import telemetry.EventType
import telemetry.FormatKind
import telemetry.ImageStats
import telemetry.LoggerOptions
import telemetry.LoggerRegistry
import telemetry.SourceKind

import work.LaunchBlock
import work.TaskWatcher

/**
 * Only analyze, onComplete and attach look at kind. Every other override ignores it and casts
 * target to one fixed type, so a kind paired with a target of the wrong type fails with
 * ClassCastException.
 */
class DispatchCallback(val kind: Int, val target: Any) :
    GuardedWork, InsetsListener, CompletionListener, ErrorHandler, CompleterAttacher, SuccessListener,
    FrameAnalyzer, ImageArrivalListener, Matcher, AsyncMapping {

    /**
     * A frame is closed before this method returns, except when a scanner frame reaches the
     * detector. In that case closing is left to the kind-7 completion callback registered at the
     * end of that branch.
     */
    override fun analyze(frame: FrameProxy) {

        // Only 8 selects the scanner path; any other kind falls to the capture branch and casts
        // target to CaptureViewModel.
        when (kind) {
            8 -> {
                val viewModel = target as ScannerViewModel
                // Both flags must be true; otherwise the frame is dropped and closed at once in
                // the outer else.
                val flag = viewModel.isScanning.value && viewModel.isCameraReady.value

                if (flag) {
                    val analyzer = viewModel.analyzer
                    val onDetected = viewModel::onBarcodeDetected
                    val mediaImage = frame.delegate.mediaImage()
                    if (mediaImage != null) {
                        val rotation = frame.imageInfo.rotationDegrees()
                        // The elapsed time reported in the stats runs from here until after the
                        // logger has been looked up, so it covers input construction and the
                        // logger lookup.
                        val startTime = SystemClock.elapsedRealtime()
                        FrameInput.checkRotation(rotation)
                        // Any format other than these two throws IllegalArgumentException here,
                        // before either branch runs.
                        Checks.checkArgument(
                            "Only JPEG and YUV_420_888 are supported now",
                            mediaImage.format == 256 || mediaImage.format == 35
                        )
                        val planes = mediaImage.planes
                        val input: FrameInput
                        val byteSize: Int
                        // JPEG frames are decoded and rotated into an upright Bitmap, so
                        // FrameInput gets no rotation argument. The YUV branch instead passes the
                        // rotation along with the unrotated image.
                        if (mediaImage.format == 256) {
                            // For JPEG the reported size is the encoded byte count, read from the
                            // single plane's limit.
                            byteSize = mediaImage.planes[0].buffer.limit()
                            Checks.checkArgument("Only JPEG is supported now", mediaImage.format == 256)
                            val jpegPlanes = mediaImage.planes
                            if (jpegPlanes == null || jpegPlanes.size != 1) {
                                throw IllegalArgumentException(
                                    "Unexpected image format, JPEG should have exactly 1 image plane"
                                )
                            }
                            val buffer = jpegPlanes[0].buffer
                            (buffer as Buffer).rewind()
                            val remaining = buffer.remaining()
                            val bytes = ByteArray(remaining)
                            buffer.get(bytes)
                            val decoded = BitmapFactory.decodeByteArray(bytes, 0, remaining)
                            val width = decoded.width
                            val height = decoded.height
                            val rotated: Bitmap
                            // With rotation 0 no matrix is applied. With 90, a 640x480 decode
                            // becomes a 480x640 bitmap, and the true filter flag smooths the
                            // resampled pixels.
                            if (rotation == 0) {
                                rotated = Bitmap.createBitmap(decoded, 0, 0, width, height)
                            } else {
                                val matrix = Matrix()
                                matrix.postRotate(rotation.toFloat())
                                rotated = Bitmap.createBitmap(decoded, 0, 0, width, height, matrix, true)
                            }
                            input = FrameInput(rotated)
                        } else {
                            // Each non-null plane buffer is rewound so the detector reads every
                            // plane from its start.
                            for (plane in planes) {
                                if (plane.buffer != null) {
                                    (plane.buffer as Buffer).rewind()
                                }
                            }
                            val width = mediaImage.width
                            val height = mediaImage.height
                            input = FrameInput(mediaImage, width, height, rotation)
                            // The size is estimated from the first plane alone: a first-plane
                            // limit of 307200 gives 307200 * 3 / 2 = 460800.
                            byteSize = mediaImage.planes[0].buffer.limit() * 3 / 2
                        }
                        val format = mediaImage.format
                        val height = mediaImage.height
                        val width = mediaImage.width
                        val registryLock = LoggerRegistry::class.java
                        // The logger is fetched per frame from a shared KeyedCache keyed by
                        // options. The cache is created lazily, and creation and lookup both hold
                        // the LoggerRegistry class monitor, so concurrent frames see one cache.
                        // The nested lock on the same monitor is reentrant on the JVM.
                        val logger: EventLogger = synchronized(registryLock) {
                            // Both required options are always set, so this check never fails
                            val setFlags = (1 or 2).toByte()
                            if (setFlags.toInt() != 3) {
                                val builder = StringBuilder()
                                if ((setFlags.toInt() and 1) == 0) {
                                    builder.append(" enableFirelog")
                                }
                                if ((setFlags.toInt() and 2) == 0) {
                                    builder.append(" firelogEventType")
                                }
                                val text = "Missing required properties:" + builder.toString()
                                throw IllegalStateException(text)
                            }
                            val options = LoggerOptions()
                            synchronized(registryLock) {
                                if (LoggerRegistry.factory == null) {
                                    LoggerRegistry.factory = KeyedCache(2)
                                }
                                LoggerRegistry.factory!!.get(options) as EventLogger
                            }
                        }
                        val elapsed = SystemClock.elapsedRealtime() - startTime
                        val eventType = EventType.INPUT_IMAGE_CONSTRUCTION
                        val versionTask = logger.versionTask
                        val now = SystemClock.elapsedRealtime()
                        // The timestamps live on the shared logger and are keyed by event type, so
                        // the throttle applies across all frames. If the last log was at 10000 ms,
                        // a frame at 35000 is skipped (25000 is not above 30000) and one at 40001
                        // logs.
                        val lastLogged = logger.lastLoggedTimes
                        // Log this event at most once every 30 seconds
                        if (lastLogged[eventType] == null
                            || now - (lastLogged[eventType] as Long) > TimeUnit.SECONDS.toMillis(30L)
                        ) {
                            lastLogged[eventType] = now
                            val stats = StatsBuilder(0)
                            // Because only 256 and 35 pass the earlier check, this path yields
                            // only YUV_420_888 or, for the JPEG code, UNKNOWN_FORMAT.
                            stats.format = when (format) {
                                -1 -> FormatKind.BITMAP
                                35 -> FormatKind.YUV_420_888
                                842094169 -> FormatKind.YV12
                                16 -> FormatKind.NV16
                                17 -> FormatKind.NV21
                                else -> FormatKind.UNKNOWN_FORMAT
                            }
                            stats.source = SourceKind.ANDROID_MEDIA_IMAGE
                            // The masks clear the sign bit, so the stats never hold negative
                            // numbers. Non-negative values pass unchanged, for example 460800
                            // stays 460800.
                            stats.byteSize = byteSize and 0x7fffffff
                            stats.height = height and 0x7fffffff
                            stats.width = width and 0x7fffffff
                            stats.durationMs = 0x7fffffffffffffffL and elapsed
                            stats.rotation = rotation and 0x7fffffff
                            val imageStats = ImageStats(stats)
                            val bridge = EventBridge(28)
                            bridge.payload = imageStats
                            val event = LogEvent(bridge)
                            // The version comes from versionTask once it has succeeded; otherwise
                            // it is looked up directly by library name. Sending then runs on the
                            // background executor, so analysis does not wait for it.
                            val version = if (versionTask.isSuccessful()) {
                                versionTask.result() as String
                            } else {
                                LibraryVersions.instance.version(logger.libraryName)
                            }
                            BackgroundExecutor.INSTANCE.execute(SendLogTask(logger, event, version))
                        }
                        val detector = analyzer.scanner.value as DetectorClient
                        // Locking the detector keeps the closed check and the run submission
                        // together relative to other code that locks the same detector.
                        val detection: PendingResult = synchronized(detector) {
                            if (detector.closed.get()) {
                                Results.failed(DetectionException("This detector is already closed!", 14))
                            } else if (input.width >= 32 && input.height >= 32) {
                                detector.runner.run(
                                    detector.executor,
                                    DetectTask(detector, input),
                                    detector.cancellation.token as CancelToken
                                )
                            } else {
                                Results.failed(
                                    DetectionException("InputImage width and height should be at least 32!", 3)
                                )
                            }
                        }
                        // mapped is the result that the success and completion callbacks below
                        // attach to. The continuation links it to the detection result on the main
                        // executor, and flush is called after the listener is added.
                        val transform = ResultTransform()
                        val mainExecutor = MainExecutors.MAIN
                        val mapped = PendingResult()
                        val continuationListener = ContinuationListener(mainExecutor, transform, mapped)
                        detection.listeners.add(continuationListener)
                        detection.flush()
                        // On success the mapped value goes through the kind-6 callback to this
                        // dispatcher, which also holds the analyzer and onDetected.
                        val dispatcher = TaskDispatcher(25, analyzer, onDetected)
                        mapped.addSuccessListener(mainExecutor, DispatchCallback(6, dispatcher))
                        // Closing is tied to completion rather than success, so the frame stays
                        // open while detection runs asynchronously.
                        mapped.addCompleteListener(DispatchCallback(7, frame))
                    } else {
                        // A frame without a media image is not analysed and is closed at once.
                        frame.close()
                    }
                } else {
                    frame.close()
                }
            }


            else -> {
                val viewModel = target as CaptureViewModel
                // The flag is reset after the store, so one capture request consumes one frame.
                // Frames seen while it is false are closed untouched.
                val flag = viewModel.captureRequested.value
                if (flag) {
                    // Format 1 is copied raw into an ARGB_8888 bitmap, 35 is converted from YUV,
                    // and 256 or 4101 are decoded as JPEG bytes. Any other format throws
                    // IllegalArgumentException.
                    val format = frame.format
                    val bitmap: Bitmap
                    if (format != 1) {
                        if (format != 35) {
                            if (format != 256 && format != 4101) {
                                val text = "Incorrect image format of the input image proxy: " + frame.format +
                                    ", only ImageFormat.YUV_420_888 and PixelFormat.RGBA_8888 are supported"
                                throw IllegalArgumentException(text)
                            }
                            val jpegFormat = frame.format
                            if (jpegFormat != 256 && jpegFormat != 4101) {
                                val text = "Incorrect image format of the input image proxy: " + frame.format
                                throw IllegalArgumentException(text)
                            }
                            // The whole buffer capacity is copied and decoded. A null decode
                            // result becomes UnsupportedOperationException.
                            val buffer = frame.planes()[0].buffer()
                            val capacity = buffer.capacity()
                            val bytes = ByteArray(capacity)
                            (buffer as Buffer).rewind()
                            buffer.get(bytes)
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, capacity, null)
                                ?: throw UnsupportedOperationException("Decode jpeg byte array failed")
                        } else {
                            bitmap = ImageProcessingUtil.convertYUVToBitmap(frame)
                        }
                    } else {
                        // The copy uses the plane's row stride, so rows padded beyond width times
                        // 4 bytes are still placed correctly.
                        bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888)
                        (frame.planes()[0].buffer() as Buffer).rewind()
                        ImageProcessingUtil.copyByteBufferToBitmap(
                            bitmap,
                            frame.planes()[0].buffer(),
                            frame.planes()[0].rowStride()
                        )
                    }
                    // The bitmap is rotated by the frame's rotation so the stored JPEG is upright.
                    // At 90 degrees, a 640x480 source yields 480x640.
                    val rotationCompensation =
                        frame.imageInfo.rotationDegrees().toFloat()
                    val matrix = Matrix().apply { postRotate(rotationCompensation) }
                    val getRotate = Bitmap.createBitmap(
                        bitmap, 0, 0,
                        bitmap.width, bitmap.height,
                        matrix, true
                    )
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    // The image is re-encoded as JPEG at quality 85 whatever the source format
                    // was.
                    getRotate.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream)
                    val byteArray = byteArrayOutputStream.toByteArray()

                    viewModel.store.capturedImage = byteArray

                    // The coroutine is launched only after the bytes are stored on the view
                    // model's store, and the frame is closed right after the launch.
                    CoroutineBuilders.launch(viewModel.viewModelScope, null, LaunchBlock(viewModel, null, 8), 3)
                    frame.close()

                    viewModel.captureRequested.value = false
                } else {
                    frame.close()
                }
            }
        }
    }

    /**
     * The query runs inside a database transaction, and every returned event is passed to the
     * scheduler with the same arguments. There is no result, so null is returned.
     */
    override fun runGuarded(): Any? {
        val work = target as UploadWork

        for (event in (work.store as EventDatabase).inTransaction(StoreQuery(22)) as Iterable<StoredEvent>)
            (work.scheduler as EventBridge).schedule(event, 1, false)

        return null
    }

    /**
     * Every branch reacts to completion as such. Only kind 2 checks whether the task succeeded.
     */
    override fun onComplete(task: PendingResult) {
        when (kind) {
            2 -> {
                val watcher = target as TaskWatcher

                if (task.isSuccessful()) {
                    // The coroutine runs in a scope built from the watcher's context, and only
                    // when the task succeeded.
                    CoroutineBuilders.launch(
                        CoroutineBuilders.scopeOf(watcher.context),
                        null,
                        LaunchBlock(watcher, null, 0),
                        3
                    )
                } else task.exception()
            }
            16 -> {
                val job = target as PendingJob
                // The job's completion is set to null whether the task succeeded or failed.
                job.completion.setResult(null)
            }
            7 -> {
                val frame = target as FrameProxy
                // This is the kind-7 callback that analyze registers, and it ends the frame's
                // lifetime after detection.
                frame.close()
            }
            15 -> {
                WakeIntents.complete(target as Intent)
            }
            else -> {
                val future = target as ScheduledFuture<*>
                // Passing false lets a task that is already running finish; only pending execution
                // is cancelled.
                future.cancel(false)
            }
        }
    }

    // Removes the first registered entry equal to the target listener
    fun unregister() {
        val listener = target as ChangeListener
        // A new list is built and swapped in under the lock rather than editing in place, so code
        // still holding the old list is unaffected. For example, [a, b, a] minus a becomes [b, a].
        synchronized(ListenerRegistry.lock) {
            val list = ListenerRegistry.listeners
            val iterator = (list as Iterable<Any?>).iterator()
            var keep = false
            var removed = false
            val destination = ArrayList<Any?>(Sizes.sizeOrDefault(list as Iterable<Any?>, 10))
            while (iterator.hasNext()) {
                val element = iterator.next()
                // Once removed is set, later equal entries go to the else branch and are kept.
                if ((!removed) && element == listener) {
                    removed = true
                    keep = false
                } else {
                    keep = true
                }
                if (keep) {
                    destination.add(element)
                }
            }
            ListenerRegistry.listeners = destination
        }

    }

    /**
     * Kinds 5 and 4 store the completer on the target, to be completed later. Kinds 10 and any
     * other hand it to a runnable on the target's executor. Each returns a fixed descriptive
     * string.
     */
    override fun attach(completer: ResultCompleter): Any? {
        when (kind) {
            5 -> {
                val output = target as OutputSurface
                output.closeCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }
            10 -> {
                val control = target as ControlSession
                control.executor.execute(DispatchRunnable(14, control, completer))
                return "updateSessionConfigAsync"
            }
            4 -> {
                val surface = target as PendingSurface
                surface.completer = completer
                // The hash code lets the string tell separate surface instances apart.
                return "SettableFuture hashCode: ${surface.hashCode()}"
            }
            else -> {
                val fetcher = target as AvailabilityFetcher
                (fetcher.executor as Executor).execute(DispatchRunnable(19, fetcher, completer))
                return "FetchData for CameraAvailability"
            }
        }
    }


    /**
     * Matching compares only key, using Kotlin equality, so two null keys match.
     */
    override fun matches(candidate: Tagged): Boolean {
        val reference = target as Tagged
        return candidate.key == reference.key
    }

    override fun onImageArrived(reader: ImageQueueReader) {
        val control = target as ZslController
        try {
            // A null image means nothing is queued. IllegalStateException is logged and swallowed
            // so it does not leave the listener.
            val imageProxy = reader.acquireLatest()
            imageProxy?.let { control.ringBuffer.enqueue(it) }
        } catch (exception: IllegalStateException) {
            CameraLog.error(
                "ZslControlImpl",
                "Failed to acquire latest image IllegalStateException = ${exception.message}"
            )
        }
    }

    override fun onApplyInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot {
        val scope = target as SendingScope

        // The visibility result is pushed into the producer's channel each time insets are
        // applied.
        val boolean = insets.impl.isVisible(8)
        val producer = scope as ProducerJob
        val result = producer.channel.trySend(boolean)
        // Fall back to a blocking send when the channel rejects the value
        if (result is FailedResult) {
            val deferred =
                SendBlock(
                    producer,
                    boolean,
                    null,
                    6
                )
            // runBlocking holds the calling thread until SendBlock finishes, so inset dispatch
            // stalls while the channel cannot accept the value.
            CoroutineBuilders.runBlocking(
                EmptyContext.INSTANCE,
                deferred
            )
        }
        // The insets are always passed on through InsetsDispatch, whether or not the send needed
        // the blocking path.
        return InsetsDispatch.applyInsets(view, insets)
    }

    override fun onSuccess(o: Any?) {
        val dispatcher = target as TaskDispatcher
        // The success value is forwarded unchanged; this is the kind-6 callback created in
        // analyze.
        dispatcher.dispatch(o)
    }

    override fun apply(o: Any?): ListenableResult {
        val step = target as AsyncStep
        val result = step.run(o)
        // A step result that is not a ListenableResult fails here with ClassCastException.
        return result as ListenableResult
    }

    override fun onError(error: Throwable) {
        val source = target as ErrorSource

        val message = error.message
        // Throwables without a message are logged with a fixed placeholder. The source's tag must
        // be a String or the cast throws.
        val message1 = (message ?: "no message provided")
        ErrorLog.error(
            source.tag as String,
            message1, error
        )
    }
}
