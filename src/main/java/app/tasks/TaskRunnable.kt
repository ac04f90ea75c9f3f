/*
 * Runs one short action chosen by a numeric id: run() switches on taskId, casts target to the type
 * that branch expects and acts on it, so an id paired with the wrong target fails with a
 * ClassCastException. Most branches make one or two calls. The larger ones load emoji font
 * metadata and report the result through the provider's callback, step every registered animation
 * handle by one frame and post the next frame, fold queued keyboard commands into at most one
 * restart and one show or hide, and refresh registry entries. The class keeps no state of its own
 * between runs, only what the targets hold.
 */
package app.tasks

import android.animation.ValueAnimator
import android.content.SharedPreferences
import android.graphics.Typeface
import android.hardware.camera2.CameraDevice
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import android.util.Log
import android.view.Choreographer
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import androidx.lifecycle.g1_2
import app.async.LazyState
import app.util.FontMetadataReader
import app.util.StateChecks
import app.util.TransactionInfo
import app.vision.DispatchCallback
import auth.AuthRefresher
import ch.datatrans.payment.ExternalProcessRelayActivity
import ch.datatrans.payment.bottomsheet.ErrorView
import channels.ChannelHolder
import com.datadog.android.rum.internal.domain.scope.RumRawEvent
import com.datadog.android.rum.internal.monitor.DatadogRumMonitor
import com.google.android.material.carousel.CarouselLayoutManager
import config.FeatureFlags
import core.CardFormState
import core.IntentTask
import delegates.LazyValue
import emoji.PaymentProvider
import events.EventDispatcher
import fragments.ActivityHost
import fragments.TokenManager
import ime.KeyboardToggle
import java.nio.MappedByteBuffer
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.concurrent.ScheduledFuture
import keyboard.KeyboardHolder
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import motion.ChoreographerBypass
import motion.FrameCallbackRunner
import motion.ScaleChangeListener
import r6.e_2
import registry.Registry
import registry.RegistryEntry
import registry.RegistryKey
import session.BatchQueue
import session.SessionController
import session.StateListener
import streams.Connection
import streams.Stream
import streams.StreamMap
import streams.Subscription
import textinput.EmptyValue
import textinput.Page
import tracking.Tracker
import typeface.TypefaceFactory
import upload.FileUploadInterceptor
import work.RefreshTask

/**
 * Runs one of several small tasks on [target], selected by [taskId].
 */
class TaskRunnable(@JvmField val taskId: Int, @JvmField val target: Any?) :
    Runnable {

    /**
     * The font fetch, typeface build and metadata read all run outside providerMin.lock. The lock
     * is taken only to check and call loadCallback, so each run delivers at most one of onLoaded
     * or onFailed, and cleanUp follows on both the success path and the failure path.
     */
    private fun loadEmojiMetadata() {
        val providerMin = target as PaymentProvider
        synchronized(providerMin.lock) {
            // Nothing to do once the load callback is gone.
            if (providerMin.loadCallback == null) {
                // Returning here also skips cleanUp, which runs only once a load has actually been
                // attempted.
                return
            }
        }
        try {
            // First fetch the font.
            val result = providerMin.fetchFont()
            val fetchResultCode = result.resultCode
            if (fetchResultCode == 2) {
                synchronized(providerMin.lock) {}
            }
            // Every non-zero code, 2 included, throws here and lands in the catch below, which
            // passes the RuntimeException to onFailed.
            if (fetchResultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ("
                            + fetchResultCode + ")")
            }

            // Then generates the Typeface from the response.
            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
            // The outer trace section covers both the typeface creation and the metadata read. The
            // nested finally blocks close the sections innermost first, so beginSection and
            // endSection stay paired even when a step throws.
            val cid: CardFormState = try {
                val context = providerMin.context
                val fonts = arrayOf(result)
                Trace.beginSection(FeatureFlags.traceLabel("TypefaceCompat.createFromFontInfo"))
                val t: Typeface? = try {
                    TypefaceFactory.impl.createFromFontInfo(context, fonts, 0)
                } finally {
                    Trace.endSection()
                }

                // Then start reading the font file.
                val bufToUse: MappedByteBuffer? =
                    TransactionInfo.mapFontFile(providerMin.context, result.uri)
                // CardFormState needs both the mapped buffer and the typeface. A null for either
                // becomes an exception, so the problem reaches onFailed instead of building a
                // partial result.
                if (bufToUse == null || t == null) {
                    throw RuntimeException("Unable to open file.")
                }
                Trace.beginSection("EmojiCompat.MetadataRepo.create")
                try {
                    CardFormState(t, FontMetadataReader.readMetadata(bufToUse))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }

            // The callback is read again under the lock because it may have been cleared while the
            // font was loading. In that case the safe call skips notification.
            synchronized(providerMin.lock) {
                providerMin.loadCallback?.onLoaded(cid)
            }
            providerMin.cleanUp()
        } catch (t: Throwable) {
            synchronized(providerMin.lock) {
                providerMin.loadCallback?.onFailed(t)
            }
            providerMin.cleanUp()
        }
    }

    /**
     * Ids 0 through 23 each select their own branch. Any other value, negatives included, falls
     * into the else branch, which expects a RefreshTask.
     */
    override fun run() {
        when (taskId) {
            0 -> {
                val lm: CarouselLayoutManager = target as CarouselLayoutManager
                lm.o0()
            } 1 -> {
                val upl: FileUploadInterceptor = target as FileUploadInterceptor
                upl.complete(null)
            } 2 -> {
                val sc: ScheduledFuture<*> = target as ScheduledFuture<*>
                // Passing true allows the future's task to be interrupted if it is already
                // running.
                sc.cancel(true)
            } 3 -> {
                val refActivity: ExternalProcessRelayActivity
                refActivity = target as ExternalProcessRelayActivity
                refActivity.finish()
            } 4 -> {
                val b: Button =target as Button
                b.setEnabled(true)
            } 5 -> {
                val refMe: ErrorView = target as ErrorView
                refMe.a.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            } 6 -> {
                val paymentSessionViewModel = target as CardFormState
                val cb = DispatchCallback(
                    0, paymentSessionViewModel
                )
                (paymentSessionViewModel.owner as EventDispatcher).dispatch(cb)
            }
           // The local extension runs with the handler as its receiver, so callbacks,
           // delayedStartTimes, listDirty, scaleListenerHolder and frameRunnable all refer to that
           // one object. The extension is called at the end of this branch.
           7 -> {
               // Advances every registered spring animation by one frame.
               fun ChoreographerBypass.inline() {
                   // key and snap are each read once before the loop, so every handle in this pass
                   // shares the same times. key is stored as the handle's i value, and snap is
                   // compared against delayed start times.
                   val key: Long = SystemClock.uptimeMillis()
                   @Suppress("UNCHECKED_CAST")
                   val animators = callbacks as ArrayList<e_2?>
                   val snap = SystemClock.uptimeMillis()
                   // The loop bound is fixed at the starting size. Handles that finish are set to
                   // null and listDirty is raised instead of removing them during the pass. The
                   // empty slots are compacted after the loop.
                   for (i in 0 until animators.size) {
                       val handle: e_2? = animators[i]
                       if (handle != null) {
                           // Animations with a delayed start wait until that time has passed.
                           val nextFrameTime =
                               this@inline.delayedStartTimes[handle] as Long?
                           if (nextFrameTime != null) {
                               // A start time equal to or later than snap keeps the handle
                               // waiting. Once that time has passed, the entry is removed so later
                               // frames skip this check.
                               if (nextFrameTime >= snap) {
                                   continue
                               }
                               this@inline.delayedStartTimes.remove(handle)
                           }
                           val lastFrameTime = handle.i
                           // An i of zero means the handle has had no frame yet. It then only
                           // records key and passes its current b to c, without stepping, so the
                           // first elapsed interval is measured from this frame.
                           if (lastFrameTime == 0L) {
                               handle.i = key
                               handle.c(handle.b)
                           } else {
                               handle.i = key
                               val scale = e_2.b().durationScale
                               // The elapsed time is divided by the duration scale. For example,
                               // 16 ms between frames at a scale of 0.5 gives a 32 ms step. A
                               // scale of zero uses Int.MAX_VALUE ms as the interval.
                               val timeElapsedInMs: Long =
                                   if (scale == 0.0f) 2147483647L
                                   else ((key - lastFrameTime) / scale).toLong()
                               val isLastUpdate: Int
                               // When o is set, b jumps straight to m.i, after any pending n has
                               // been applied, with a set to zero. This counts as the final
                               // update.
                               if (handle.o) {
                                   val pending = handle.n
                                   // A value of Float.MAX_VALUE in n is the sentinel for "no
                                   // pending value", and it is written back after n is consumed.
                                   if (pending != Float.MAX_VALUE) {
                                       handle.m.i = pending.toDouble()
                                       handle.n = Float.MAX_VALUE
                                   }
                                   handle.b = handle.m.i.toFloat()
                                   handle.a = 0f
                                   handle.o = false
                                   isLastUpdate = 1
                               } else {
                                   // When n is pending, the interval is split in two. The first
                                   // half steps toward the old m.i, then m.i is replaced by n, and
                                   // the second half continues from the first half's value and
                                   // velocity. For example, 32 ms becomes two 16 ms steps, and
                                   // integer division drops an odd millisecond.
                                   if (handle.n
                                       != Float.MAX_VALUE
                                   ) {
                                       val firstHalfState = handle.m.c(
                                           handle.b,
                                           handle.a.toDouble(),
                                           timeElapsedInMs / 2
                                       )
                                       val spring = handle.m
                                       spring.i = handle.n.toDouble()
                                       handle.n = Float.MAX_VALUE
                                       val secondHalfState = spring.c(
                                           firstHalfState.value,
                                           firstHalfState.velocity.toDouble(),
                                           timeElapsedInMs / 2
                                       )
                                       handle.b = secondHalfState.value
                                       handle.a = secondHalfState.velocity
                                   } else {
                                       val newSystemState =
                                           handle.m.c(handle.b, handle.a.toDouble(), timeElapsedInMs)
                                       handle.b = newSystemState.value
                                       handle.a = newSystemState.velocity
                                   }
                                   // Clamp the position to the allowed range before checking for rest.
                                   handle.b = min(
                                       max(handle.b, handle.h),
                                       handle.g
                                   )
                                   // The rest test needs both |a| below spring.e and the distance
                                   // from m.i below spring.d. When both hold, b is snapped exactly
                                   // to m.i and a is set to zero, which ends the animation.
                                   val spring = handle.m
                                   if (abs(handle.a) < spring.e &&
                                       abs(handle.b - spring.i.toFloat()) < spring.d
                                   ) {
                                       handle.b =
                                           handle.m.i.toFloat()
                                       handle.a = 0f
                                       isLastUpdate = 1
                                   } else {
                                       isLastUpdate = 0
                                   }
                               }
                               // The value is clamped again after snapping, so a target outside
                               // [h, g] still yields an in-range value. For example, h=0, g=1 and
                               // a target of 1.2 gives 1 before c is called.
                               val finalPos = max(
                                   min(handle.b, handle.g), handle.h)
                               handle.b = finalPos
                               handle.c(handle.b)
                               // To finish, the handle is unregistered: its delayed start is
                               // cleared, its slot is nulled with listDirty raised, and i is reset
                               // to 0, so a later start begins again with a first frame.
                               if (isLastUpdate != 0) {
                                   // End the animation and unregister it.
                                   val endListeners = handle.k
                                   handle.f = false
                                   val animationHandler = e_2.b()
                                   animationHandler.delayedStartTimes.remove(handle)
                                   val registered = animationHandler.callbacks
                                   val index = registered.indexOf(handle)
                                   if (index >= 0) {
                                       registered[index] = null
                                       animationHandler.listDirty = true
                                   }
                                   handle.i = 0L
                                   handle.c = false
                                   for (j in 0 until endListeners.size) {
                                       if (endListeners[j] != null) {
                                           if (handle.b < 1.0f) {
                                               throw NullPointerException()
                                           }
                                           throw NullPointerException()
                                       }
                                   }
                                   // Null listener slots are removed walking backward, so removals
                                   // do not shift the indices still to be visited.
                                   for (j in endListeners.size - 1 downTo 0) {
                                       if (endListeners[j] == null) {
                                           endListeners.removeAt(j)
                                       }
                                   }
                               }
                           }
                       }
                   }
                   // In case any animation was removed from the list, drop the empty slots.
                   if (this@inline.listDirty) {
                       // Compaction also walks from the end, so each removeAt leaves the unvisited
                       // indices valid.
                       for (i in animators.size - 1 downTo 0) {
                           if (animators[i] == null) {
                               animators.removeAt(i)
                           }
                       }

                       // unregisterDurationScaleChangeListener exists only from API 33. Once no
                       // handle remains, the scale listener is dropped and the holder's reference
                       // is cleared.
                       if (animators.size == 0 && Build.VERSION.SDK_INT >= 33) {
                           val holder = this@inline.scaleListenerHolder
                           ValueAnimator.unregisterDurationScaleChangeListener(
                               holder.listener as ScaleChangeListener
                           )
                           holder.listener = null
                       }
                       this@inline.listDirty = false
                   }

                   // Schedule the next frame, if there is anything left to animate.
                   if (animators.size > 0) {
                       // A frame callback is posted again only while handles remain, so the
                       // per-frame loop stops by itself once the list empties.
                       val controler = this@inline.scheduler
                       val fc = this@inline.frameRunnable
                       (controler.choreographer as Choreographer)
                           .postFrameCallback(FrameCallbackRunner(fc, 0))

                   }
               }
               ((target as ChoreographerBypass).dispatcher.handler as ChoreographerBypass).inline()

            } 8 -> {
                val dm: DatadogRumMonitor
                dm = target as DatadogRumMonitor
                dm.q(RumRawEvent.KeepAlive())
            } 9 -> {
                val topicPathSubscription =
                    target as Subscription
                topicPathSubscription.close()
            } 10 -> {
                val conn: Connection = target as Connection
                // released is set before notifyChanged, so anything reacting to the notification
                // already sees the flag.
                conn.released = true
                conn.notifyChanged()
            } 11 -> {
                val lockType: ChannelHolder = target as ChannelHolder
                // A null map releases nothing. Each value is cast to Stream, so a value of any
                // other type throws partway through the loop.
                val owner: StreamMap? = lockType.streams as StreamMap?
                owner?.values?.forEach { stream ->
                    (stream as Stream).release()
                }
            }
            12 -> {
                val m: Page = target as Page
                val andNow = m.bridge
                // frameTask is cleared first, so it is null even when the early return below is
                // taken.
                m.frameTask = null
                val queue  = m.commands
                val view  = m.view

                // Queued commands are dropped while another text editor holds focus.
                if (!view.isFocused) {
                    // If this view lacks focus while another text editor holds it, all queued
                    // commands are discarded and the keyboard is left untouched.
                    val focused = view.rootView.findFocus()
                    if (focused != null && focused.onCheckIsTextEditor()) {
                        queue.clear()
                        return
                    }
                }
                // Only the first size entries of content are read.
                val actions = queue.content
                val count = queue.size
                var lastKf: Boolean? = null
                var lastFc: Boolean? = null

                // The queue is folded in order. Ordinal 0 or 1 sets lastKf and sets lastFc to the
                // same value. Ordinals 2 and 3 set lastFc only while lastKf is not false. For
                // example, ordinal 1 followed by either 2 or 3 leaves both values false, so the
                // result is a hide followed by a restart.
                for (i in 0 until count) {
                    val action = actions[i] as EmptyValue
                    when (action.ordinal) {
                        0 -> {
                            lastKf = true
                            lastFc = lastKf
                        }
                        1 -> {
                            lastKf = false
                            lastFc = lastKf
                        }
                        // Keyboard visibility only counts while input is not being stopped.
                        2, 3 -> if (lastKf != false) {
                            lastFc = action == EmptyValue.ShowKeyboard
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                queue.clear()
                // A restart for true comes before show or hide, and a restart for false comes
                // after it. lastKf can hold only one value, so at most one restart happens per
                // pass.
                if (lastKf == true) {
                    val im = (andNow.inputMethodManager as LazyValue).value as InputMethodManager
                    im.restartInput(andNow.view as View)
                }
                if (lastFc != null) {
                   if(lastFc) {
                       ((andNow.keyboard as KeyboardHolder).controller as KeyboardToggle).show()
                   } else {
                       ((andNow.keyboard as KeyboardHolder).controller as KeyboardToggle).hide()
                   }
                }
                if (lastKf == false) {
                    val im = (andNow.inputMethodManager as LazyValue).value as InputMethodManager
                    im.restartInput
                        (andNow.view as View
                )}
            }
            13 ->
                loadEmojiMetadata()
            14 -> {
                val uiCheckBoxState = target as Tracker
                uiCheckBoxState.released = true
                uiCheckBoxState.notifyChanged()
            }
            15 -> {
                val queue: LazyState = target as LazyState
                val topicQueue = queue.items as StreamMap?
                topicQueue?.values?.forEach { stream ->
                    (stream as Stream).release()
                }
            }
            16 -> {
                val camera: CameraDevice = target as CameraDevice
                camera.close()
            }
            17 -> {
                val user = target as g1_2
                if (!user.b)
                {
                    val myClass = user.d as SessionController
                    StateChecks.verify(
                        null,
                        if (
                            myClass.session.state == 8 || myClass.session.state == 7
                        ) true else false
                    )
                    // isActive picks the direction: an active controller closes its session, and
                    // an inactive one opens it.
                    if (myClass.isActive())
                    {
                        myClass.session.close(true)
                    } else {
                        myClass.session.open(true)
                    }
                }
            }
            18 -> {
                val nv: BatchQueue = target as BatchQueue
                // Delivery happens while the lock is held, and the finally clears pending even
                // when deliver throws, so a batch that fails is not handed to deliver again.
                synchronized(nv.lock)   {
                    if (nv.pending.isNotEmpty()){
                        try {
                            nv.deliver(nv.pending)
                        }
                        finally {
                            nv.pending.clear()
                        }
                    }
                }
            }
            19 -> {
                @Suppress("UNCHECKED_CAST")
                val saves: LinkedHashSet<StateListener> = target as LinkedHashSet<StateListener>
                // Each listener is passed itself as the argument to onChanged.
                for (save in saves) {
                    save.onChanged(save)
                }
            }
            20 -> {
                val localCallbackRef : ActivityHost = (target as ActivityHost)
               localCallbackRef.run {
                   // savedState is handed to the manager once and then set to null, so the host no
                   // longer keeps it after restoring.
                   val host = controller
                   val b = savedState
                   host.manager.restoreState(b)
                   savedState = null
               }
            }
            21 ->{
                val tokenManager = target as TokenManager
                for (j in tokenManager.listeners) {
                    (j as AuthRefresher).javaClass
                }
          }

                // Every item is followed by the separator, the last one included. For example,
                // items a and b with separator "," are stored as "a,b,". The deque itself is the
                // lock held while it is iterated, and commit writes synchronously before the
                // branch returns.
                22 -> {
                val q = target as LazyState
                q.items.let { valueQueue ->
                    synchronized (valueQueue as ArrayDeque<*>) {
                        (q.preferences as SharedPreferences)
                            .edit()
                            .putString(
                                q.key as String,
                                kotlin.text.StringBuilder().run {
                                    @Suppress("UNCHECKED_CAST")
                                    (q.items as ArrayDeque<String>).forEach { str -> (append(str)
                                        .append(q.separator as String)) }
                                    toString()
                                }
                            )
                            .commit()
                    }
                }
            }
            23 -> {
                val _taskId  = target as IntentTask
                // The warning is logged before completion is finished with null.
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + _taskId.intent.action +
                            " finishing."
                )
                _taskId.completion.finish(null)
          }
            else -> {
                // prepare runs before registry.lock is taken. A null selection refreshes every
                // registered key.
                val task = target as RefreshTask
                task.prepare()
                val registry = task.registry as Registry
                val selected = task.selectedKeys as HashSet<*>?
                synchronized(registry.lock) {
                    // Refresh only the selected keys, or every registered one if none are selected.
                    for (entryKey in selected ?: registry.entries.keys) {
                        val key = entryKey as RegistryKey
                        // Selected keys that are no longer in entries are skipped, not refreshed.
                        if (registry.entries.containsKey(key)) {
                            registry.refresh(registry.entries[key] as RegistryEntry)
                        }
                    }
                }
            }

        }
    }
}
