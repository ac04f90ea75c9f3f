/*
 * A zero-argument task whose kind selects one of 30 branches over a single captured target, which
 * each branch casts to the type it needs. Some branches act and return Unit: deactivating a
 * composition, flagging subcomposed nodes for recomposition and remeasure, marking child delegates
 * dirty, cancelling a scope, entering a store, dispatching positioned callbacks. Others compute a
 * value, such as a start timestamp, a database helper, a boolean condition or a user agent, or
 * build message text only when invoked. A few invoke a nested ProviderTask held as the target.
 * Nothing is cached, so every invoke repeats the work.
 */
package app.ui.internal

import animation.TransitionHolder
import build.DeviceSdkVersion
import ch.jalnomex.app.checkout.presentation.CheckoutFragment
import ch.jalnomex.app.zendavia.ZendaViaFragment
import ch.jalnomex.app.shop.presentation.webview.WebViewFragment2
import checks.RuntimeChecks
import collections.ListWrapper
import core.CoreState
import core.FeatureScope
import coroutines.ScopeSupport
import dispatch.PositionDispatcher
import drawing.DrawState
import holders.RefHolder
import modifiers.InvalidatableNode
import ndk.NdkReportStore
import network.NetworkConfig
import node.TreeNode
import platform.StoreOwner
import platform.ViewScopeHolder
import popup.PopupHost
import rum.ActivityTracker
import sdk.SdkCoreHandle
import sites.SiteConfig
import sqlite.DatabaseConfig
import sqlite.DatabaseOpenHelper
import store.ManagedStore
import telemetry.TelemetryEventId
import vectors.ItemVector
import visibility.EnterExitPhase

import android.database.sqlite.SQLiteOpenHelper
import android.os.SystemClock
import android.os.Trace

import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda

/**
 * target is the only captured state. Because each kind casts it, a target of the wrong type throws
 * ClassCastException only when invoke runs.
 */
class ProviderTask : Lambda<Any?>, Function0<Any?> {
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    constructor(i: Int, any: Any?) : super(0) {
        this.kind = i
        this.target = any
    }

    /**
     * Action kinds return Unit. The others return a String, Long, Boolean, SQLiteOpenHelper, the
     * result of createExecutor, or the cast target.
     */
    override fun invoke(): Any? {
        return when (this.kind) {
            0 -> {
                (target as WebViewManager).run {
                    // Deactivates only when the active state is false; a null composition is left
                    // alone.
                    if (!(activeState.value as Boolean)) composition?.deactivate()
                }
                Unit
            }
            1 -> {
                // The work below runs only when currentIndex differs from the root's folded child
                // count. For example, index 3 with 5 children triggers flagging and remeasure,
                // while 5 with 5 does nothing.
                val state = (target as PaymentViewModel2).subcompositionState()
                val root = state.root
                val childCount = ((root.foldedChildren() as ListWrapper).vector as ItemVector).size
                if (state.currentIndex != childCount) {
                    val nodeStates = state.nodeStates
                    val values = nodeStates.values
                    val metadata = nodeStates.metadata
                    // lastIndex is two less than the metadata length, so a metadata array shorter
                    // than two skips the scan entirely.
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        // Walk the metadata groups and flag every occupied slot for recomposition
                        var group = 0
                        while (true) {
                            var slot = metadata[group]
                            // A group is scanned only when this mask expression differs from the
                            // mask itself; otherwise the loop moves straight on to the next group.
                            if ((slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // count is 8 for groups before lastIndex and 7 at lastIndex. Group
                                // 2 with lastIndex 2 gives 0.inv() = -1 and ushr 31 = 1, so 8 - 1
                                // = 7; group 1 gives (-1).inv() = 0, so 8.
                                val count = 8 - ((group - lastIndex).inv() ushr 31)
                                for (offset in 0 until count) {
                                    // The low byte decides one slot, whose value sits at index
                                    // group*8 + offset; for example, group 1 offset 3 is
                                    // values[11]. Shifting by 8 then brings the next byte down.
                                    if ((0xffL and slot) < 128L) {
                                        (values[(group shl 3) + offset] as WebViewManager).forceRecompose = true
                                    }
                                    slot = slot shr 8
                                }
                                // A count below 8 means the group at lastIndex was just scanned,
                                // so the walk ends.
                                if (count != 8) {
                                    break
                                }
                            }
                            if (group == lastIndex) {
                                break
                            }
                            group++
                        }
                    }
                    // A root with a lookahead root gets a lookahead remeasure, and any other root
                    // gets a normal remeasure. Each is requested only if that measure is not
                    // already pending.
                    if (root.lookaheadRoot != null) {
                        if (!root.layoutDelegate.lookaheadMeasurePending) {
                            TreeNode.requestLookaheadRemeasure(root, false, 7)
                        }
                    } else if (!root.measurePending()) {
                        TreeNode.requestRemeasure(root, false, 7)
                    }
                }
                Unit
            }
            // The message kinds (2, 4, 5, 6, 9, 20, 24 and 28) build their string only when
            // invoked, so no concatenation or formatting happens unless the text is requested.
            2 -> "Unable to clear the NDK crash report file: " + (target as NdkReportStore).reportFile.absolutePath
            // Each call passes the name rum-activity-tracking to sdkCore.createExecutor and
            // returns the result.
            3 -> (target as ActivityTracker).sdkCore.createExecutor("rum-activity-tracking")
            4 -> "BackPressuredBlockingQueue reached capacity:1024"
            5 -> "Dropped scheduled item in LoggingScheduledThreadPoolExecutor queue: " + (target as Runnable)
            // Locale.US keeps the formatted text independent of the device locale; the Runnable in
            // kind 5 is added through its toString.
            6 -> String.format(
                Locale.US,
                "Already seen telemetry event with identity=%s, rejecting.",
                target as TelemetryEventId
            )
            7 -> {
                // The measure delegate is always marked dirty; the lookahead delegate is marked
                // only when it exists.
                val delegate = (target as TreeNode).layoutDelegate
                delegate.measureDelegate.childDelegatesDirty = true
                val lookahead = delegate.lookaheadDelegate
                if (lookahead != null) {
                    lookahead.childDelegatesDirty = true
                }
                Unit
            }
            8 -> {
                val startNanos: Long
                // From API level 24, Process.getStartElapsedRealtime is available. For example,
                // elapsedRealtime 10,000 ms and a start of 9,000 ms give 1,000 ms elapsed, so the
                // result is System.nanoTime() minus 1,000,000,000 ns, the process start on the
                // nanoTime scale. Older versions use CoreState.startupTimeNs.
                if ((target as DeviceSdkVersion).version >= 24) {
                    val elapsed = SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime()
                    startNanos = System.nanoTime() - TimeUnit.MILLISECONDS.toNanos(elapsed)
                } else {
                    startNanos = CoreState.startupTimeNs
                }
                startNanos
            }
            9 -> String.format(
                Locale.US,
                "No RumMonitor for the SDK instance with name %s found, returning no-op implementation.",
                (target as SdkCoreHandle).name
            )
            // Kinds 10, 12, 18 and 25 only return the target under its cast type. Kinds 11, 13 and
            // 26 invoke a nested ProviderTask and cast its result to p1_2.
            10 -> target as CheckoutFragment
            11 -> (target as ProviderTask).invoke() as androidx.lifecycle.p1_2
            12 -> target as WebViewFragment2
            13 -> (target as ProviderTask).invoke() as androidx.lifecycle.p1_2
            14 -> {
                // Cancels the holder's scope with a null cause.
                ScopeSupport.cancel((target as ViewScopeHolder).scope, null)
                Unit
            }
            // Kind 15 does nothing.
            15 -> Unit
            16 -> {
                val store = (target as StoreOwner).holder.store as ManagedStore
                // A disposed store is skipped. An already entered store triggers
                // RuntimeChecks.fail. enter runs before entered is set, so if enter throws, the
                // flag stays false.
                if (!store.disposed) {
                    if (store.entered) {
                        RuntimeChecks.fail("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?")
                    }
                    store.enter()
                    store.entered = true
                }
                Unit
            }
            // Invokes the Function0 held in the target's field a and discards its result.
            17 -> {
                ((target as kotlin.jvm.internal.z_2).a as Function0<*>).invoke()
                Unit
            }
            18 -> target as DrawState
            // True only when the popup has parent coordinates that are attached and its content
            // size is known. A null or detached parent gives false without reading the size.
            19 -> {
                val popup = target as PopupHost
                val coordinates = PopupHost.parentCoordinates(popup)
                (if (coordinates == null || !coordinates.isAttached()) null else coordinates) != null &&
                    popup.popupContentSize != null
            }
            20 -> String.format(
                Locale.US,
                "RUM feature received an event with unknown value of \"type\" property=%s.",
                (target as Map<*, *>)["type"]
            )
            // True only when both the transition's current state and the holder's target state are
            // PostExit; either one in another phase gives false.
            21 -> {
                val holder = target as TransitionHolder
                val current = holder.transition.currentState()
                val postExit = EnterExitPhase.PostExit
                current == postExit && holder.targetState.value == postExit
            }
            22 -> {
                (target as InvalidatableNode).invalidate()
                Unit
            }
            23 -> {
                val config = target as DatabaseConfig
                val context = config.context
                val name = config.name
                val helper: SQLiteOpenHelper
                // The no-backup directory is used only when a name is given and
                // useNoBackupDirectory is set; the name then becomes the absolute path of
                // File(noBackupFilesDir, name). Otherwise config.name, which may be null, is
                // passed unchanged.
                if (name != null && config.useNoBackupDirectory) {
                    val noBackupFilesDir = context.noBackupFilesDir
                    val absolutePath = File(noBackupFilesDir, name).absolutePath
                    helper = DatabaseOpenHelper(
                        context,
                        absolutePath,
                        RefHolder(23),
                        config.callback,
                        config.allowDataLossOnRecovery
                    )
                } else {
                    helper = DatabaseOpenHelper(
                        context,
                        config.name,
                        RefHolder(23),
                        config.callback,
                        config.allowDataLossOnRecovery
                    )
                }
                // Write-ahead logging is set on the new helper before it is returned, so callers
                // receive it already configured.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
                helper
            }
            24 -> String.format(
                Locale.US,
                "Feature \"%s\" has no event receiver registered, ignoring event.",
                (target as FeatureScope).feature.name
            )
            25 -> target as ZendaViaFragment
            26 -> (target as ProviderTask).invoke() as androidx.lifecycle.p1_2
            27 -> {
                val dispatcher = target as PositionDispatcher
                // pendingTask is cleared before dispatch, so any code run during dispatch already
                // sees no pending task.
                dispatcher.pendingTask = null
                // try/finally keeps beginSection and endSection paired on this thread even when
                // dispatch throws.
                Trace.beginSection("OnPositionedDispatch")
                try {
                    dispatcher.dispatch()
                } finally {
                    Trace.endSection()
                }
                Unit
            }
            28 -> "Unable to find host for site " + (target as SiteConfig).site + "; we will retry later."
            else -> {
                // Kind 29 and any other value build a user agent string from the http.agent system
                // property.
                val config = target as NetworkConfig
                val property = System.getProperty("http.agent")
                var userAgent: String?
                if (property != null) {
                    // Keep only tabs and printable ASCII characters
                    val builder = StringBuilder()
                    val length = property.length
                    for (index in 0 until length) {
                        val charAt = property[index]
                        // Keeps tabs and characters from space through tilde; for example,
                        // "ab\ncd" becomes "abcd".
                        if (charAt == '\t' || ' ' <= charAt && charAt < '\u007f') {
                            builder.append(charAt)
                        }
                    }
                    userAgent = builder.toString()
                } else {
                    userAgent = null
                }
                // A missing property becomes empty. An empty or whitespace-only result, including
                // one left empty after filtering, is replaced by a string built from the config's
                // SDK version and the device's OS version, model and build id.
                if (userAgent == null) {
                    userAgent = ""
                }
                if (userAgent.isBlank()) {
                    val sdkVersion = config.sdkVersion
                    val deviceInfo = config.deviceInfo
                    val osVersion = deviceInfo.osVersion()
                    val deviceModel = deviceInfo.deviceModel()
                    val buildId = deviceInfo.deviceBuildId()
                    userAgent = "Datadog/$sdkVersion (Linux; U; Android $osVersion; $deviceModel Build/$buildId)"
                }
                userAgent
            }
        }
    }
}
