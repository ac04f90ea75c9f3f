/*
 * SheetHost is one function object whose invoke runs one of many unrelated behaviours, chosen by
 * the integer kind fixed at construction. The target given at construction is cast to whatever
 * type that kind expects, and the argument passed to invoke is cast the same way, so pairing a
 * kind with the wrong target or argument type fails with ClassCastException. Some kinds return a
 * value: a formatted string, a graph, a clamped delta or a validation result. Others change state
 * on the target or argument and return Unit. Kinds 0 through 15 each have their own branch, and
 * every other value falls through to the synchronized sink branch.
 */
package app.obfuscated.dispatch

import android.view.WindowInsetsController
import androidx.lifecycle.viewModelScope
import app.barcodescanner.BarcodeScannerViewModel
import ch.jalnomex.app.shop.presentation.visual_search.buildVisualSearchGraph
import collection.CollectionView
import collection.MapView
import app.lambda.CoroutineBuilders
import drawing.DrawScope
import editing.CommitTextCommand
import editing.DeleteAllCommand
import editing.DeleteSurroundingCommand
import editing.EditCommand
import editing.FinishComposingTextCommand
import editing.MoveCursorCommand
import editing.SelectAllCommand
import editing.SetComposingTextCommand
import editing.SetSelectionCommand
import emitter.RequestEmitter
import functions.ElementBlock
import input.PointerType
import input.SliderRange
import mapping.IndexMapper
import app.navigation.SheetModel
import network.RequestBuilder
import network.RequestSender
import app.onboarding2.OnboardingViewModel
import pending.PendingValue
import portal.PortalEntry
import requests.RequestSpec
import resources.ResourceLoader
import app.search.SystemBarsAppearance
import app.search.VisualSearchViewModel
import sheet.SheetTitle
import app.startup.SuspendTask
import sync.SynchronizedSink
import time.DurationHelper
import ui.CardScanCoroutine
import ui.IconPlacement
import ui.IconProvider
import ui.LayerSlot
import validation.ValidatorHolder
import values.EmptyValue
import viewmodel.ViewModelHolder
import viewtraversal.WindowInsetsHelper
import webview.WebViewManager
import websocket.WebSocketSession
import java.util.HashMap

class SheetHost(@JvmField val kind: Int, @JvmField val target: Any?) : ElementBlock {
    /**
     * Always builds kind 1 with the given command as target, so invoke formats commands and marks
     * the one identical to this command.
     */
    constructor(win: EditCommand, sink: ViewModelHolder) : this(1, win)

    /**
     * Any kind outside 0..15, such as 16 or -1, reaches the final else branch and expects a
     * SynchronizedSink target.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> (target as IndexMapper).map(arg as Int)
        1 -> {
            val ctx = target as EditCommand
            val key = arg as EditCommand
            // Identity, not equality, picks the marked line, so only the exact target instance
            // gets " > ". The three-space prefix keeps the other lines aligned, for example " >
            // SetSelection…" next to "   CommitTextCommand(text.length=5, newCursorPosition=1)".
            val prefix = if (ctx === key) " > " else "   "
            // The two text-carrying commands report only the text length, never the text. Other
            // known commands use their own toString, and unknown subclasses are named by simple
            // class name, with a fixed placeholder for anonymous ones.
            val desc = when (key) {
                is CommitTextCommand -> buildString {
                    append("CommitTextCommand(text.length=")
                    append(key.annotatedText.text.length)
                    append(", newCursorPosition=")
                    append(key.newCursorPosition)
                    append(')')
                }
                is SetComposingTextCommand -> buildString {
                    append("SetComposingTextCommand(text.length=")
                    append(key.annotatedText.text.length)
                    append(", newCursorPosition=")
                    append(key.newCursorPosition)
                    append(')')
                }
                is MoveCursorCommand -> key.toString()
                is SelectAllCommand -> key.toString()
                is DeleteSurroundingCommand -> key.toString()
                is SetSelectionCommand -> key.toString()
                is FinishComposingTextCommand -> "FinishComposingTextCommand()"
                is DeleteAllCommand -> "DeleteAllCommand()"
                else -> "Unknown EditCommand: ${key::class.simpleName ?: "{anonymous EditCommand}"}"
            }
            prefix + desc
        }
        2 -> buildVisualSearchGraph(target as VisualSearchViewModel, arg as WebViewManager)
        // The scan result is cleared before the task is launched on viewModelScope, so the task
        // starts from an empty result and is cancelled when the ViewModel is cleared.
        3 -> {
            val vm = target as BarcodeScannerViewModel
            vm.scanResult.value = null
            CoroutineBuilders.launch(vm.viewModelScope, null, SuspendTask(vm, null, 6), 3)
            Unit
        }
        4 -> {
            // The returned SystemBarsAppearance holds the appearance value read before the helper
            // was applied.
            val controller = target as WindowInsetsController
            val systemBarsAppearance = controller.systemBarsAppearance
            WindowInsetsHelper.applyAppearance(controller, systemBarsAppearance)
            SystemBarsAppearance(controller, systemBarsAppearance)
        }
        5 -> {
            (target as SheetModel).titleState.value = arg as SheetTitle
            Unit
        }
        // Copies request state from win.source and win.metadata onto the emitter in a fixed order.
        // The options, context, url, async and cancelled values are read once here, so changes to
        // them later in this block are not seen.
        6 -> {
            val win = target as RequestSpec
            val sink = arg as RequestEmitter
            val flags = sink.options
            val ctx = sink.context
            val uri = sink.url
            val async = sink.isAsync
            sink.method = win.source.method()
            val cancelled = sink.isCancelled
            // While async and not cancelled, each stage sends a RequestSender snapshot of the
            // emitter's current fields, so listeners see state build up step by step. When
            // statusCode is still null, the snapshot is null and send(null) is called. A null url
            // throws UninitializedPropertyAccessException.
            if (!cancelled && async) {
                val last = sink.statusCode
                val status = if (last != null) RequestSender(
                    RequestBuilder(ctx, uri ?: throw UninitializedPropertyAccessException("lateinit property uri has not been initialized")).also {
                        it.setMethod(sink.method)
                        it.setOptions(flags)
                        it.code = last.toInt()
                        it.contentType = sink.contentType
                        it.client = sink.client
                        it.policy = sink.policy
                        it.timeout = sink.timeout
                        it.headers = sink.headers
                    }) else null
                sink.send(status)
            }
            // Response headers are copied, and a snapshot is sent, only when the source reports
            // some.
            val meta = win.source.responseHeaders()
            if (meta != null) {
                sink.responseHeaders = meta
                if (!cancelled && async) {
                    val last = sink.statusCode
                    val status = if (last != null) RequestSender(
                        RequestBuilder(ctx, uri ?: throw UninitializedPropertyAccessException("lateinit property uri has not been initialized")).also {
                            it.setMethod(sink.method)
                            it.setOptions(flags)
                            it.code = last.toInt()
                            it.contentType = sink.contentType
                            it.client = sink.client
                            it.policy = sink.policy
                            it.timeout = sink.timeout
                            it.headers = sink.headers
                        }) else null
                    sink.send(status)
                }
            }
            // The source's sender is always sent, whether or not the request is async or
            // cancelled.
            sink.send(win.source.sender())
            sink.contentType = win.source.contentType()
            if (!cancelled && async) {
                val last = sink.statusCode
                val status = if (last != null) RequestSender(
                    RequestBuilder(ctx, uri ?: throw UninitializedPropertyAccessException("lateinit property uri has not been initialized")).also {
                        it.setMethod(sink.method)
                        it.setOptions(flags)
                        it.code = last.toInt()
                        it.contentType = sink.contentType
                        it.client = sink.client
                        it.policy = sink.policy
                        it.timeout = sink.timeout
                        it.headers = sink.headers
                    }) else null
                sink.send(status)
            }
            // In async mode the emitter keeps its existing client and policy, and snapshots use
            // those values instead of the source's.
            val client = win.source.client()
            if (!async) sink.client = client
            val policy = win.source.policy()
            if (!async) sink.policy = policy
            val statusCode = win.source.statusCode()
            sink.statusCode = statusCode
            if (!cancelled && async) {
                // Unlike the other stages, this snapshot is always built and uses the fresh
                // statusCode with !!, so a null status from the source throws NullPointerException
                // while async and not cancelled.
                val status = RequestSender(
                    RequestBuilder(ctx, uri ?: throw UninitializedPropertyAccessException("lateinit property uri has not been initialized")).also {
                        it.setMethod(sink.method)
                        it.setOptions(flags)
                        it.code = statusCode!!
                        it.contentType = sink.contentType
                        it.client = sink.client
                        it.policy = sink.policy
                        it.timeout = sink.timeout
                        it.headers = sink.headers
                    })
                sink.send(status)
            }
            sink.priority = win.metadata.priority()
            val prio = win.metadata.cacheOption()
            // Once isFrozen is set, the cache option is left unchanged.
            if (!sink.isFrozen.get()) sink.cacheOption = prio
            sink.etag = win.metadata.etag()
            sink.lastModified = win.metadata.lastModified()
            val retries = win.metadata.retries()
            if (!async) sink.retries = retries
            win.metadata.refresh()
            // A missing extras map becomes an empty HashMap, so the extras holder is never set to
            // null here.
            sink.extras.set(win.metadata.extras() ?: HashMap<Any, Any>())
            sink.applyExtras(win.metadata.extraOptions())
            val headers = win.source.headers()
            sink.headers = headers
            if (!cancelled && async) {
                val last = sink.statusCode
                val status = if (last != null) RequestSender(
                    RequestBuilder(ctx, uri ?: throw UninitializedPropertyAccessException("lateinit property uri has not been initialized")).also {
                        it.setMethod(sink.method)
                        it.setOptions(flags)
                        it.code = last.toInt()
                        it.contentType = sink.contentType
                        it.client = sink.client
                        it.policy = sink.policy
                        it.timeout = sink.timeout
                        it.headers = headers
                    }) else null
                sink.send(status)
            }
            // These three fields are written after the last snapshot, so no snapshot sent by this
            // call contains them.
            sink.finished.set(win.metadata.isFinished())
            sink.streamed = win.metadata.streamed()
            sink.cacheMode = win.metadata.cacheMode()
            Unit
        }
        7 -> {
            val win = target as IconProvider
            val sink = arg as DrawScope
            val icon = win.provideIcon()
            sink.drawWithLayer(LayerSlot.key, IconPlacement(PointerType.Cursor, icon, CardScanCoroutine.Middle, true))
            Unit
        }
        8 -> {
            // Clamps the delta so that the offset stays between 0 and the maximum offset.
            val win = target as SliderRange
            val sink = arg as Float
            // The sum is the prospective offset. With offset 30 and max 100, an argument of 90
            // gives 120, so 70 is applied and the offset lands on 100. An argument of -50 gives
            // -20, so -30 is applied and the offset lands on 0. The returned value is the delta
            // actually applied.
            val delta = sink + win.offset.value()
            val coerced = when {
                delta > win.maxOffset.value() -> win.maxOffset.value() - win.offset.value()
                delta < 0f -> -win.offset.value()
                else -> sink
            }
            win.offset.update(win.offset.value() + coerced)
            coerced
        }
        9 -> {
            (target as WebSocketSession).close(1001, null)
            Unit
        }
        // The identity check prints a collection that contains itself as "(this Collection)"
        // instead of recursing. A null element prints as "null".
        10 -> if (arg === (target as CollectionView)) "(this Collection)" else arg.toString()
        11 -> {
            val ctx = target as MapView
            val key = arg as Map.Entry<*, *>
            val desc = key.key
            // Key and value are each checked against the map itself, so an entry whose key is "a"
            // and whose value is the map prints as "a=(this Map)".
            val prefix = if (desc === ctx) "(this Map)" else desc.toString()
            val value = key.value
            val suffix = if (value === ctx) "(this Map)" else value.toString()
            buildString {
                append(prefix)
                append('=')
                append(suffix)
            }
        }
        12 -> {
            val win = target as OnboardingViewModel
            val sink = arg as PortalEntry
            win.selectPortal(sink)
            Unit
        }
        13 -> (target as EmptyValue).cached
        14 -> {
            val win = target as ValidatorHolder
            val sink = arg
            val validator = win.validator
            // With no validator set, every argument is treated as valid.
            if (validator != null) validator.validate(sink) else true
        }
        15 -> {
            val win = target as ResourceLoader
            val timeZone = DurationHelper.timeZone
            win.loaded = true
            Unit
        }
        else -> {
            // Under the lock, the node and its key must both be non-null. The node's pending value
            // is reused, or a new one is created and stored both on the node and in its cache
            // under that key. Doing this under the lock means concurrent callers sharing the lock
            // create and register at most one PendingValue per node before it is emitted.
            val win = target as SynchronizedSink
            synchronized(win.lock) {
                val s = win.node!!
                val l = s.key!!
                val index = s.index

                val cached = s.pending ?: PendingValue().also {
                    s.pending = it
                    s.cache.put(l, it)
                }
                s.emit(arg, index, l, cached)
            }
            Unit
        }
    }
}
