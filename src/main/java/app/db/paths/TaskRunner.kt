/*
 * Runs one of many small jobs chosen by an integer kind, so a single Runnable type can be handed
 * to executors, handlers or futures for each of them. The constructor fixes kind, target and
 * argument. run() switches on kind and casts target and argument to the types that branch expects,
 * so a mismatched pair fails with ClassCastException only when run. Any kind other than 0 through
 * 28 falls to the last branch. Branches share no state through this class; each works only on the
 * objects it was given.
 */
package app.db.paths

import activity.BackDispatcher
import activity.LifecycleRegistryHolder
import android.app.Activity
import android.app.ApplicationExitInfo
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.Process
import android.os.StrictMode
import android.util.LongSparseArray
import androidx.lifecycle.j0_2
import androidx.lifecycle.n0_2
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.async.LazyState
import app.compose.StringBuilderUtils
import app.coroutine.LifecycleEventHandler
import app.platform.compat.DeferredProvider
import app.platform.compat.ValueHolder
import app.tasks.TaskCompletion
import app.tasks.TaskRunnable
import app.util.DebugLog
import app.util.FeatureCalls
import app.util.LogCalls
import app.util.SnapshotRestorer
import backpressure.CameraHandle
import backpressure.CameraObserver
import backpressure.CameraOwner
import crashreport.EventSender
import backpressure.HashCombiner
import backpressure.ResultConsumer
import batches.Batch
import callbacks.ActivityTrackingTask
import callbacks.CallbackMessages
import callbacks.ClockSource
import camera.CameraEvent
import camera.CameraRuntime
import camera.CameraUpdate
import camera.QueuedExecutor
import camera.StreamCoordinator
import camera.StreamRequest
import camerastate.StateTracker
import clocks.SyncedClock
import completion.TaskInfo
import constraints.ViewHolder
import controllers.ControllerLookup
import defaults.ClockDefaults
import emission.ErrorHandler
import emission.EventEmitter
import events.TelemetryEventObserver
import execution.OrderedExecutor
import exitinfo.DefaultExitInfoProcessor
import exitinfo.ExitInfoTask
import exitinfo.ExitMessages
import exitinfo.NativeCrashReport
import futures.Cancelled
import futures.ResultFuture
import jobs.BackgroundJob
import logging.EmissionLog
import logs.LogTarget
import logs.SdkLoggers
import messages.ErrorMessages
import ntp.NtpClient
import ntp.NtpSyncer
import pending.PendingResult
import pipeline.Pipeline
import pipelineitems.PipelineItem
import prefs.PrefsAdapter
import records.TimedRecord
import requests.CacheBinding
import requests.RefreshRequest
import sdk.CoreComponents
import sdk.CoreMessages
import sdk.FeatureStorage
import sources.TaskSource
import stages.Releasable
import state.StateSnapshot
import sync.SyncComponent
import telemetry.metric.MetricSample
import timeservers.NtpServer
import timeservers.SyncLogger
import trackers.FunctionBindingListener
import uploads.TelemetryEvent
import uploads.TimeConversions
import work.RetryResult
import workerlogs.WorkerLogTags
import workers.FlushWriter
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class TaskRunner(
    @JvmField public val kind: Int,
    @JvmField public val target: Any?,
    @JvmField public val argument: Any?,
) : Runnable {

  public override fun run() {
    when (kind) {
      // Kind 0 hands the refresh request back to its refresher, with false as the second argument.
      0 -> (target as AuthRefresher).finish(argument as RefreshRequest, false)
      1 -> {
        val sessionHolder = target as SessionHolder
        val future = argument as PendingResult
        // Propagates cancellation: the pending result is cancelled, with interruption allowed,
        // only when the session's future already holds Cancelled; any other state leaves it
        // untouched.
        if (sessionHolder.resultFuture.value is Cancelled) {
          future.cancel(true)
        }
      }
      2 -> {
        val tracker = target as ActivityTrackingTask
        val activity = argument as Activity
        val logger = tracker.logger()
        try {
          val sdkCore = tracker.sdkCore
          // Without an SDK core there is no controller to look up, so the miss is logged at level
          // 3 to the user target and tracking is skipped.
          val controller = if (sdkCore != null) {
            ControllerLookup.find(sdkCore)
          } else {
            LogCalls.log(SdkLoggers.fallback, 3, LogTarget.USER, CallbackMessages.missingCore, null, false, 56)
            null
          }
          controller?.track(activity, emptyMap())
        } catch (e: Exception) {
          LogCalls.logToTargets(
              logger,
              5,
              listOf(LogTarget.MAINTAINER, LogTarget.TELEMETRY),
              ErrorMessages.trackingFailed,
              e,
              48
          )
        }
      }
      3 -> {
        val holder = target as LifecycleRegistryHolder
        val dispatcher = argument as BackDispatcher
        holder.lifecycle.a(LifecycleEventHandler(2, dispatcher, holder))
      }
      4 -> (target as Pipeline).submit(argument as PipelineItem)
      5 -> SnapshotRestorer.restore(target as StateSnapshot, argument as LongSparseArray<*>)
      6 -> {
        val event = target as CameraEvent
        val consumer = argument as ResultConsumer
        consumer.accept(event)
      }
      7 -> {
        val runtime = target as CameraRuntime
        val taskInfo = argument as TaskInfo
        val tc = runtime.control
        val sdkCore = tc.cache
        // All four collections and the count are reset under the cache's lock, so no other holder
        // of that lock sees them half cleared.
        synchronized(sdkCore.lock) {
          sdkCore.entries.clear()
          sdkCore.requests.clear()
          sdkCore.callbacks.clear()
          sdkCore.results.clear()
          sdkCore.count = 0
        }
        tc.registry.reset()
        // The executor shutdown and thread quit happen only when a handler thread exists; shutdown
        // is skipped if the delegate is already shut down, checked under the executor's lock.
        if (runtime.handlerThread != null) {
          val executor = runtime.executor
          if (executor is QueuedExecutor) {
            synchronized(executor.lock) {
              if (!executor.delegate.isShutdown) {
                executor.delegate.shutdown()
              }
            }
          }
          runtime.handlerThread.quit()
        }
        // The task info completes with null on both paths, including when there was no handler
        // thread.
        taskInfo.complete(null)
      }
      8 -> {
        val first = target as Releasable
        val second = argument as Releasable?
        first.release()
        second?.release()
      }
      9 -> {
        val update = target as CameraUpdate
        val consumer = argument as ResultConsumer
        consumer.accept(update)
      }
      10 -> (target as StreamCoordinator).attach(argument as StreamRequest)
      11 -> {
        val report = target as NativeCrashReport
        val exitInfo = argument as ApplicationExitInfo
        val user = LogTarget.USER
        val core = report.core
        val scope = core.currentScope()
        // With no current scope, only a level 3 message is logged and the exit info is dropped.
        if (scope != null) {
          val processor = report.processorLazy.value as DefaultExitInfoProcessor
          val exitContext = report.exitContext
          val processorCore = processor.core
          // A missing stored value, or one that is not a TimedRecord, ends the branch without
          // logging.
          val record = processor.store.read(scope) as? TimedRecord
          if (record != null) {
            val lastTimestamp = record.timestamp
            // Only exits strictly newer than the stored record are reported: with a record at 900,
            // an exit at 1000 proceeds, while one at 900 or earlier is ignored.
            if (exitInfo.timestamp > lastTimestamp) {
              val feature = processorCore.getFeature("rum")
              // If the rum feature is not registered, the exit is logged at level 4 rather than
              // reported.
              if (feature == null) {
                LogCalls.log(processorCore.logger(), 4, user, ExitMessages.rumMissing, null, false, 56)
              } else {
                FeatureCalls.withFeature(feature, ExitInfoTask(record, processor, exitInfo, exitContext, 0))
              }
            }
          }
        } else {
          LogCalls.log(core.logger(), 3, user, ExitMessages.scopeMissing, null, false, 56)
        }
      }
      12 -> {
        val provider = target as DeferredProvider
        val delegate = argument as LazyState
        // provide() may succeed once; a delegate that is already set makes a second call throw.
        if (provider.delegate !== DeferredProvider.UNSET) {
          throw IllegalStateException("provide() can be called only once.")
        }
        // The pending handler is taken and cleared, and the delegate stored, in one locked step,
        // so this block hands the handler out at most once; the handler is then called outside the
        // lock.
        val handler = synchronized(provider) {
          val pending = provider.handler
          provider.handler = null
          provider.delegate = delegate
          pending
        }
        // A handler that was waiting gets the delegate now.
        handler?.handle(delegate)
      }
      13 -> {
        val value = target as ValueHolder
        val action = argument as LazyState
        // Under the holder's lock, a null value means the action is queued in kind for later;
        // otherwise action.get() is evaluated now, while the lock is still held, and its result is
        // appended to value.
        synchronized(value) {
          if (value.value == null) {
            value.kind.add(action)
          } else {
            value.value.add(action.get())
          }
        }
      }
      14 -> {
        val list = target as List<ViewHolder>
        val functionBindingListener = argument as FunctionBindingListener
        for (i in list) {
          // The listener's state is read again for each holder, and each holder's current state is
          // set before it is notified with its own callback.
          val current = functionBindingListener.state
          i.currentState = current
          i.notifyChanged(i.callback, current)
        }
      }
      15 -> {
        val task = target as TaskRunnable
        val r = argument as Runnable
        // Priority and strict-mode policy are applied to the current thread and are not restored
        // after r returns, so they stay on whichever thread ran this; a null policy leaves the
        // existing one in place.
        Process.setThreadPriority(task.threadPriority)
        val policy = task.threadPolicy
        if (policy != null) {
          StrictMode.setThreadPolicy(policy)
        }
        r.run()
      }
      16 -> {
        val callable = target as Callable<*>
        val out = (argument as TaskSource).completion as TaskCompletion
        // Exceptions from call() become the completion's failure; a Throwable that is not an
        // Exception, such as an Error, escapes run() and leaves the completion unset.
        try {
          out.setResult(callable.call())
        } catch (e: Exception) {
          out.setException(e)
        }
      }
      17 -> {
        val components = target as CoreComponents
        var appContext = argument as Context
        // Device-protected storage is used when available, so the stored clock data can be read
        // before the user unlocks; a null result keeps the given context.
        val context = appContext.createDeviceProtectedStorageContext()
        if (context != null) {
          appContext = context
        }
        val hosts = listOf(
            NtpServer.NTP_0,
            NtpServer.NTP_1,
            NtpServer.NTP_2,
            NtpServer.NTP_3
        ).map { it.host }
        val minutes = TimeUnit.MINUTES
        // Intervals are in milliseconds: 30 minutes is 1,800,000 and 5 minutes is 300,000.
        // NtpSyncer receives shortInterval before longInterval.
        val longInterval = minutes.toMillis(30L)
        val shortInterval = minutes.toMillis(5L)
        val syncLogger = SyncLogger(components.logger, 0)
        val minWait = ClockDefaults.minWaitMs
        val timeout = ClockDefaults.timeoutMs
        val clockSource = ClockSource(5)
        val sharedPreferences = appContext.getSharedPreferences("com.lyft.kronos.shared_preferences", 0)
        val prefsAdapter = PrefsAdapter(13, sharedPreferences)
        val firstClient = NtpClient()
        val secondClient = NtpClient()
        val syncComponent = SyncComponent(clockSource, firstClient, secondClient)
        val cacheBinding = CacheBinding(5, prefsAdapter, clockSource)
        val syncer = NtpSyncer(
            syncComponent,
            clockSource,
            cacheBinding,
            syncLogger,
            hosts,
            minWait,
            shortInterval,
            longInterval,
            timeout
        )
        val syncedClock = SyncedClock(syncer, clockSource)
        // If start() throws IllegalStateException, it is logged at level 5 and not rethrown, so
        // the time provider and synced clock below are still installed.
        try {
          syncer.start()
        } catch (e: IllegalStateException) {
          LogCalls.log(
              components.logger,
              5,
              LogTarget.MAINTAINER,
              CoreMessages.syncFailed,
              e,
              false,
              48
          )
        }
        components.timeProvider = SyncComponent(11, syncedClock)
        components.syncedClock = syncedClock
      }
      18 -> {
        val featureStorage = target as FeatureStorage
        val msg = argument as TelemetryEvent
        val metadata = msg.info
        val rumEventStorage = featureStorage.getFeature("rum")
        // Without a rum feature, the event is dropped with no log.
        if (rumEventStorage != null) {
          val featureName = msg.flag
          // Start and end times are converted separately, and the status is mapped to a code,
          // before the sample is sent.
          val c = TimeConversions.elapsedOf(metadata.startTime)
          val b = TimeConversions.durationOf(metadata.endTime)
          val tags = StringBuilderUtils.toCode(metadata.status)
          rumEventStorage.sendEvent(MetricSample(featureName, c, b, false, tags))
        }
      }
      19 -> {
        val executor = target as OrderedExecutor
        val runnable = argument as Runnable
        try {
          runnable.run()
        } finally {
          executor.scheduleNext()
        }
      }
      20 -> {
        val flushWriter = target as FlushWriter
        val holder = argument as ResultFuture
        val value = flushWriter.future.value
        // A cancelled writer future cancels the holder and the worker is never started; otherwise
        // the holder follows whatever future worker.start() returns.
        if (value is Cancelled) {
          holder.cancel(true)
        } else {
          holder.setFrom(flushWriter.worker.start())
        }
      }
      21 -> {
        val camera = target as CameraHandle
        val observer = argument as n0_2
        camera.cameraInfo().cameraState().i(observer)
      }
      22 -> {
        val owner = target as CameraOwner
        val observer = argument as CameraObserver
        owner.controls().removeObserver(observer)
      }
      23 -> {
        val m = target as HashCombiner
        val deferrableSurface = argument as CameraHandle
        // Removal and the empty check share the lock, so only the removal that empties the set
        // completes the completer with null and clears both it and the pending future.
        synchronized(m.lock) {
          m.surfaces.remove(deferrableSurface)
          if (m.surfaces.isEmpty()) {
            m.completer.set(null)
            m.completer = null
            m.pendingFuture = null
          }
        }
      }
      24 -> {
        val surface = target as EventSender
        val stackTrace = argument as String
        try {
          // Blocks until the termination future finishes, then decrements the shared used count
          // and logs it together with the total.
          surface.terminationFuture.get()
          surface.logCount(EventSender.usedCount.decrementAndGet(), "Surface terminated", EventSender.totalCount.get())
        } catch (e: Exception) {
          DebugLog.error("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace)
          synchronized(surface.lock) {
            throw IllegalArgumentException(
                String.format(
                    "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                    surface,
                    surface.closed,
                    surface.useCount
                ), e
            )
          }
        }
      }
      25 -> {
        val emitter = target as EventEmitter
        val callContext = argument as TelemetryEventObserver
        val batchWriter = emitter.store
        // Before the database is ready, the event is kept in the in-memory buffer under the
        // writer's lock; after that it goes straight into the database.
        if (!batchWriter.isDatabaseReady()) {
          synchronized(batchWriter) {
            (batchWriter.buffer as ArrayList<Any?>).add(callContext)
          }
        } else {
          batchWriter.ensureOpen()
          batchWriter.insert(callContext)
        }
        val store = emitter.store
        // Size counts rows in the events table once the database is ready, and otherwise the
        // buffer length.
        val size = if (store.isDatabaseReady()) {
          store.ensureOpen()
          DatabaseUtils.queryNumEntries(store.database as SQLiteDatabase, "events")
        } else {
          (store.buffer as ArrayList<*>).size.toLong()
        }
        // Emission needs both the threshold and winning the false-to-true flip of emitting, so
        // concurrent callers start at most one emission. With a threshold of 10, the tenth stored
        // event triggers it unless one is already running.
        if (size >= emitter.config.batchThreshold && emitter.emitting.compareAndSet(false, true)) {
          try {
            emitter.prepare()
            emitter.emit(emitter.batchSource.get() as Batch)
          } catch (t: Throwable) {
            // On failure, emitting is reset to false so a later event can try again; after a
            // successful emit, this branch leaves the flag set.
            emitter.emitting.set(false)
            EmissionLog.error(emitter.logger, "Received error during emission process: %s", t)
          }
        }
      }
      26 -> {
        val runnable = target as Runnable?
        val errorHandler = argument as ErrorHandler?
        if (runnable != null) {
          try {
            runnable.run()
          } catch (e: Throwable) {
            errorHandler?.onError(e)
          }
        }
      }
      27 -> StateTracker.update(target as StateTracker, argument as j0_2)
      28 -> {
        val job = target as BackgroundJob
        val latch = argument as CountDownLatch
        try {
          job.run()
        } finally {
          latch.countDown()
        }
      }
      else -> {
        // Reached for every kind not matched above, whether negative or above 28, so target must
        // then be a ConstraintTrackingWorker and argument a PendingResult.
        val constraintTrackingWorker = target as ConstraintTrackingWorker
        val innerFuture = argument as PendingResult
        synchronized(constraintTrackingWorker.f) {
          if (constraintTrackingWorker.g) {
            val h = constraintTrackingWorker.h
            val tag = WorkerLogTags.TAG
            h.set(RetryResult())
          } else {
            constraintTrackingWorker.h.setFrom(innerFuture)
          }
        }
      }
    }
  }
}
