/*
 * Runs one of many small callbacks picked by an integer tag, with two untyped slots holding
 * whatever that callback needs. Callers pass the tag and both slots to the primary constructor.
 * The secondary constructors fill in a fixed tag and slot order for tags 17, 14 and 22. invoke
 * casts the slots back to the types its branch expects, so a slot of the wrong type fails with a
 * ClassCastException. Branches cover composition slot searches, HTTP/2 settings and stream
 * handling, file-chooser cancellation, back-handling decisions, coroutine launches, magnifier
 * positioning, back-stack trimming and menu intent dispatch.
 */
package app.compose

import app.ui.internal.d1_2

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.view.textclassifier.TextClassification

import androidx.lifecycle.b1_2

import app.core.l0_2

import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.webview.WebViewModel

import g2.a1_2
import g2.y0_2

import app.payment.flow.n2_2
import app.payment.flow.u3_2
import app.payment.flow.v0_2

import java.io.IOException

import kotlin.jvm.internal.Ref
import kotlin.math.abs

import app.dispatch3.c1_2
import app.dispatch3.f2_2
import app.dispatch3.o2_2

import app.util.yc_2

import ri.y8_2

/**
 * Each instance is immutable after construction; tag alone decides which branch of invoke runs.
 */
class DispatchLambda : jp.a_2 {
    val tag: Int
    val first: Any?
    val second: Any?

    constructor(tag: Int, first: Any?, second: Any?) {
        this.tag = tag
        this.first = first
        this.second = second
    }

    /**
     * Maps to tag 17, and the block is stored cast to ap.i_2, so branch 17 casts it back to jp.c_2
     * before launching.
     */
    constructor(scope: bq.v_2, block: jp.c_2) : this(17, scope, block as ap.i_2)
    /**
     * Maps to tag 14 with the slots swapped: first holds the settings reference and second the
     * connection, matching the casts in branch 14.
     */
    constructor(connection: dr.p_2, settingsRef: Ref.ObjectRef<*>) : this(14, settingsRef, connection)
    /**
     * Maps to tag 22; only state and entry are kept.
     */
    constructor(state: i7.p_2, entry: i7.n_2, saveState: Boolean) : this(22, state, entry)

    /**
     * Most branches return Unit; branches 8, 21 and 26 return a Boolean, and 1, 4 and 18 wrap
     * their result. Any tag other than 0 through 27 falls to the final branch.
     */
    override fun invoke(): Any {
        when (tag) {
    0 -> {
        val ref = this.first as Ref.ObjectRef<Any?>
        val producer = this.second as jp.a_2
        // Runs the producer now and publishes its result through the shared reference, so the
        // caller reads it after invoke returns.
        ref.element = producer.invoke()
        return Unit
    }
    1 -> {
        val function = this.first as c2.e_2
        return a5.j_2(m0.h_2.b(function.t((this.second as jp.a_2).invoke() as a4.u_2)))
    }
    2 -> {
        val runtime = this.first as y1.d_2
        val handle = this.second as y1.g_2
        runtime.d.b(handle)
        return Unit
    }
    3 -> {
        val context = this.first as Context
        val classification = this.second as TextClassification
        // Uses the text's hash as request code, falling back to 0 when the classification has no
        // text, so different texts get distinct pending intents.
        val requestCode = classification.text?.hashCode() ?: 0
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestCode,
            classification.intent,
            201326592
        )
        // Only on API 34 and above is the intent sent with an options bundle, and only there is a
        // cancelled intent caught and logged.
        if (Build.VERSION.SDK_INT >= 34) {
            try {
                pendingIntent.send(
                    ActivityOptionsHelper.configure(ActivityOptions.makeBasic()).toBundle()
                )
            } catch (e2: PendingIntent.CanceledException) {
                Log.e("TextClassification", "error sending pendingIntent: $pendingIntent error: $e2")
            }
        } else {
            pendingIntent.send()
        }
        return Unit
    }
    4 -> {
        val parent = this.first as a3.e_2
        val value = this.second
        val composition = parent.a
        val table = composition.c
        val groupAt = table.i()
        // Holds the position of the first group whose key, or whose slot, is the value itself or
        // an f2_2 wrapping it in its a field; it stays null when nothing matches.
        var found: a3.k? = null
        try {
            var index = 0
            search@ while (index < table.b) {
                if (groupAt.l(index)) {
                    val key = groupAt.n(index)
                    if (key === value || (key as? f2_2)?.a === value) {
                        // A match on the group key is recorded with a null slot, and a match in a
                        // slot is recorded with that slot's index.
                        found = a3.k(index, null)
                        break@search
                    }
                }
                val groups = groupAt.b
                val slotStart = o2_2.c(groups, index)
                val next = index + 1
                // Slot count of this group: start of the next group's slots (or the end) minus its own start
                val count = (if (next < groupAt.c) groups[next * 5 + 4] else groupAt.e) - slotStart
                var inner = 0
                while (inner < count) {
                    val args = groupAt.h(index, inner)
                    if (args === value || (args as? f2_2)?.a === value) {
                        found = a3.k(index, inner)
                        break@search
                    }
                    inner++
                }
                index = next
            }
        } finally {
            // Closes the reader even when the labelled break leaves the loop early.
            groupAt.c()
        }
        val searchResult = found
        val list = if (searchResult != null) {
            val slotIndex = searchResult.a
            val elementIndex = searchResult.b
            // Opens a second reader for the matched position, and it too is closed in a finally
            // block.
            val subIterator = table.i()
            val elements = try {
                e0.d_2.d(subIterator, slotIndex, elementIndex)
            } finally {
                subIterator.c()
            }
            vo.n_2.N(elements, composition.F())
        } else {
            // When the value is not in the table, an empty list is wrapped instead.
            emptyList<Any>()
        }
        return a3.a_2(list)
    }
    5 -> {
        (this.first as jp.c_2).b(this.second as ad.b_2)
        return Unit
    }
    6 -> {
        ((this.first as wf.a_2).b as ConnectivityManager).unregisterNetworkCallback(this.second as bc.a_2)
        return Unit
    }
    7 -> {
        val vm = this.first as ch.jalnomex.app.checkout.presentation.CheckoutViewModel
        val callback = this.second as b2.f_2
        // Clears the pending chooser request before answering the callback with an empty array,
        // the same cancel pattern used by branches 9 and 25.
        vm.fileChooserRequest.setValue(null)
        callback.b(emptyArray<Uri>())
        return Unit
    }
    8 -> {
        val eventPublisher = this.first as pc.d_2
        val condition = this.second as WebViewModel
        // Returns false whenever eventPublisher.a holds a view. Otherwise it returns true, except
        // on the HOME tab with no path, where the result follows canGoBack.
        var coerceToBackHandler = true
        if (eventPublisher.a.getValue() as View? != null) {
            coerceToBackHandler = false
        } else {
            val destination = condition.destination
            if (destination.tab == Tab.HOME && destination.path == null) {
                coerceToBackHandler = condition.canGoBack.getValue() as Boolean
            }
        }
        return coerceToBackHandler
    }
    9 -> {
        val vm = this.first as WebViewModel
        val callback = this.second as b2.f_2
        vm.fileChooserRequest.setValue(null)
        callback.b(emptyArray<Uri>())
        return Unit
    }
    10 -> {
        (this.first as d.i_2).c = this.second as jp.a_2
        return Unit
    }
    11 -> {
        (this.first as d.k).d = this.second as jp.e_2
        return Unit
    }
    12 -> {
        val connection = this.first as dr.p_2
        val stream = this.second as dr.x_2
        try {
            // A listener failure is logged and the stream is closed with PROTOCOL_ERROR. An
            // IOException from that close is ignored, so the branch never throws IOException.
            connection.a.b(stream)
        } catch (e3: IOException) {
            gr.e_2.a.j("Http2Connection.Listener failure for ${connection.c}", 4, e3)
            try {
                stream.c(dr.b_2.PROTOCOL_ERROR, e3)
            } catch (e4: IOException) {
            }
        }
        return Unit
    }
    13 -> {
        val handler = this.first as ch.jalnomex.app.shop.presentation.webview.ConnectionHandler
        val settings = this.second as dr.c0_2
        val adjustedSettings = Ref.ObjectRef<dr.c0_2>()
        val connection = handler.connection as dr.p_2
        var windowSizeDelta = 0L
        var streams: Array<dr.x_2>? = null
        // Locks x0 first and then the connection; keeping this order everywhere both are taken
        // avoids deadlock.
        synchronized(connection.x0) {
            synchronized(connection) {
                val oldSettings = connection.Z
                val newSettings = dr.c0_2()
                // Copies the old settings first and then the incoming ones, so incoming values
                // override and unset ones keep their previous value.
                newSettings.b(oldSettings)
                newSettings.b(settings)
                adjustedSettings.element = newSettings
                val delta = newSettings.a().toLong() - oldSettings.a().toLong()
                windowSizeDelta = delta
                // Streams are snapshotted only when a() changed and streams exist, so the update
                // loop below runs without the connection lock.
                if (delta != 0L && connection.b.isNotEmpty()) {
                    streams = connection.b.values.toTypedArray()
                }
                connection.Z = adjustedSettings.element
                val taskName = "${connection.c} onSettings"
                zq.c_2.b(
                    connection.j,
                    taskName,
                    0L,
                    DispatchLambda(connection, adjustedSettings),
                    6
                )
            }
            try {
                // Still holds the x0 lock but no longer the connection lock. A write failure shuts
                // the connection down with PROTOCOL_ERROR on both sides.
                connection.x0.d(adjustedSettings.element)
            } catch (e5: IOException) {
                connection.d(dr.b_2.PROTOCOL_ERROR, dr.b_2.PROTOCOL_ERROR, e5)
            }
        }
        val pendingStreams = streams
        if (pendingStreams != null) {
            for (stream in pendingStreams) {
                synchronized(stream) {
                    // If a() went from 100 to 150, each stream's e grows by 50 and its waiting
                    // threads are woken. If it fell to 80, e shrinks by 20 and nobody is woken.
                    stream.e += windowSizeDelta
                    if (windowSizeDelta > 0L) {
                        (stream as java.lang.Object).notifyAll()
                    }
                }
            }
        }
        return Unit
    }
    14 -> {
        val connection = this.second as dr.p_2
        val adjustedSettings = this.first as Ref.ObjectRef<*>
        connection.a.a(connection, adjustedSettings.element as dr.c0_2)
        return Unit
    }
    15 -> {
        (this.first as jp.c_2).b(this.second as eb.g_2)
        return Unit
    }
    16 -> {
        val viewModel = this.first as fb.j_2
        val portal = (this.second as fb.g_2).b
        // Clears h before launching the coroutine that handles the portal.
        viewModel.h.setValue(null)
        bq.y_2.u(b1_2.k(viewModel), null, androidx.lifecycle.k(viewModel, portal, null, 27), 3)
        return Unit
    }
    17 -> {
        val coroutineScope = this.first as bq.v_2
        val block = this.second as ap.i_2
        bq.y_2.u(coroutineScope, null, cb.j_2(block as jp.c_2, null), 1)
        return Unit
    }
    18 -> {
        val manager = this.first as y0_2
        val space = ((this.second as c1_2).getValue() as a5.l).a
        val box = manager.i()
        // Packed unspecified offset, returned when no magnifier position can be computed
        var result = 9205357640488583168L
        if (box != null) {
            val position = box.a
            val text = manager.m()
            if (text != null && text.b.length != 0) {
                val handle = manager.q.getValue() as v1.y_2?
                val handleBranch = if (handle == null) -1 else a1_2.`$SwitchMap$v1$y_2`[handle.ordinal]
                if (handleBranch != -1) {
                    val axisValue = when (handleBranch) {
                        // Branches 1 and 2 take the upper 32 bits of n().b, and branch 3 takes the
                        // lower 32 bits.
                        1, 2 -> manager.n().b shr 32
                        3 -> manager.n().b and 0xffffffffL
                        else -> throw bi.b_2()
                    }.toInt()
                    val recognition = manager.d
                    if (recognition != null) {
                        val topResult = recognition.d()
                        if (topResult != null) {
                            val recognizedModel = manager.d
                            if (recognizedModel != null) {
                                val labels = recognizedModel.a.a
                                if (labels != null) {
                                    val elementIndex = manager.b.b(axisValue)
                                    val expectedText = y8_2.c(elementIndex, 0, labels.b.length)
                                    // The score is the float stored in the upper 32 bits of
                                    // topResult.d(position).
                                    val score = java.lang.Float.intBitsToFloat((topResult.d(position) shr 32).toInt())
                                    val metrics = topResult.a
                                    val positions = metrics.b
                                    val expectedIndex = positions.d(expectedText)
                                    val positionLeft = metrics.d(expectedIndex)
                                    val positionRight = metrics.e(expectedIndex)
                                    // The two bounds can come in either order, so they are sorted
                                    // before clamping.
                                    val left = minOf(positionLeft, positionRight)
                                    val right = maxOf(positionLeft, positionRight)
                                    val clampedScore = y8_2.b(score, left, right)
                                    // A nonzero space rejects scores too far outside the bounds.
                                    // For example, a score of 120 clamped to 100 is 20 off; if
                                    // space's upper int is 30, half of it is 15, 20 > 15, and the
                                    // default is kept.
                                    if (space == 0L || !(abs(score - clampedScore) > (space shr 32).toInt() / 2)) {
                                        val leftBound = positions.f(expectedIndex)
                                        val rightBound = positions.b(expectedIndex)
                                        val centerX = leftBound + ((rightBound - leftBound) / 2f)
                                        // Packs the clamped score into the upper 32 bits and the
                                        // horizontal centre into the lower 32 bits.
                                        result = (clampedScore.toRawBits().toLong() shl 32) or
                                            (centerX.toRawBits().toLong() and 0xffffffffL)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return h3.b_2(result)
    }
    19 -> {
        (this.first as dq.i_2).l(this.second)
        return Unit
    }
    20 -> {
        val user = this.first as dh.b_2?
        val viewModel = this.second as hb.j_2
        val vendor = user?.m()
        // True only when a user and its vendor both exist and yc_2.b accepts the vendor.
        val blocked = if (user != null && vendor != null && yc_2.b(vendor)) true else false
        // && binds tighter than ||, so o is true when blocked, or when both d.a and c.b() are
        // false.
        viewModel.o.setValue(blocked || !viewModel.d.a && !viewModel.c.b())
        val set = viewModel.P()
        viewModel.n.setValue(set)
        bq.y_2.u(b1_2.k(viewModel), null, hb.f_2(viewModel, null, 1), 3)
        return Unit
    }
    21 -> {
        val sheetState = this.first as n2_2
        val scope = this.second as bq.v_2
        val shouldShow = sheetState.d.d as jp.c_2
        // Launches only when the predicate accepts PartiallyExpanded; the branch returns true
        // either way.
        if (shouldShow.b(i2.o2_2.PartiallyExpanded) as Boolean) {
            bq.y_2.u(scope, null, v0_2(sheetState, null, 7), 3)
        }
        return true
    }
    22 -> {
        val handler = this.first as i7.p_2
        val provider = this.second as i7.n_2
        synchronized(handler.a) {
            val backStack = handler.b
            // Keep the entries that come before the given one
            val retained = ArrayList<Any?>()
            for (value in backStack.getValue() as Iterable<*>) {
                // With entries [A, B, C] and provider B, only [A] is kept. If the provider is
                // absent, every entry is kept.
                if (value == provider) {
                    break
                }
                retained.add(value)
            }
            // The rewrite happens under handler.a, so readers holding that lock never see a
            // half-trimmed stack.
            backStack.k(null, retained)
        }
        return Unit
    }
    23 -> {
        val node = this.first as j1.m_2
        val measureResult = this.second as l0_2
        node.x0 = node.Z.a(measureResult.a.e(), measureResult.layoutDirection, measureResult)
        return Unit
    }
    24 -> {
        val resultRef = this.first as Ref.ObjectRef<Any?>
        val handle = this.second as j1.e0_2
        // Stores the lookup result in the shared reference for the caller to read after invoke.
        resultRef.element = c4.l.h(handle, d1_2.a)
        return Unit
    }
    25 -> {
        val vm = this.first as ja.o_2
        val callback = this.second as b2.f_2
        vm.t0.setValue(null)
        callback.b(emptyArray<Uri>())
        return Unit
    }
    26 -> {
        val coroutineScope = this.first as bq.v_2
        val sheetValue = this.second as u3_2
        bq.y_2.u(coroutineScope, null, k2.n_2(sheetValue, null, 0), 3)
        // Launches the sheet coroutine and reports true without waiting for it.
        return true
    }
    27 -> {
        val hook = this.first as k7.n_2
        val pendingBranchData = this.second as i7.n_2
        hook.i(pendingBranchData, false)
        return Unit
    }
    else -> {
        val layout = this.first as m2.s_2
        val instruction = this.second as m2.b1_2
        // Default branch for every tag not handled above; the final true argument is passed
        // unchanged.
        layout.D(instruction.a, instruction.g, instruction.b, true)
        return Unit
    }
}
    }
}
