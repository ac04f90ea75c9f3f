/*
 * Implements a single two-argument function object whose behaviour is chosen by caseIndex in one
 * when expression. Each instance holds a case number and one captured object, and invoke casts
 * that object and both arguments to the types its case expects. Several cases wrap work between a0
 * and q(false) calls on the first argument. Many others pass captured and p0 to a composable
 * together with m2.t_2.F(1) and return Unit. The rest compute values such as anchor maps, packed
 * offsets or delimiter matches. A caseIndex paired with arguments of the wrong types fails with a
 * ClassCastException at the first cast.
 */
package app.compose

import android.app.RemoteAction
import android.graphics.RectF
import android.view.textclassifier.TextClassification
import app.search.SearchMode
import app.search.VisualSearchFunction1
import app.shared.typography.CustomTypography
import app.shared.typography.LocalCustomTypography
import app.lambda.g1_2
import app.lambda.z0_2
import ch.jalnomex.app.checkout.presentation.CheckoutState
import com.galaxusapp.R
import content.ContentState
import content.ContentViewModel
import e1.n0_2
import app.payment.flow.h3_2
import app.payment.flow.m0_2
import app.payment.flow.n2_2
import app.payment.flow.o2_2
import l1.a2_2
import l1.z1_2
import app.dispatch3.b2_2
import app.dispatch3.f2_2
import app.dispatch3.i0_2
import app.dispatch3.v1_2
import app.dispatch3.y0_2
import app.dispatch3.z2_2
import pages.ContentFragment
import screens.ContentComposables
import screens.ScreenComposables
import ui.CheckoutComposables
import ui.SectionComposables
import ui.StringResources

/**
 * Both properties are fixed at construction and read on every invoke. Any caseIndex other than 0
 * to 28, including a negative one, falls through to the final else branch.
 */
class SwitchLambda(
    val caseIndex: Int,
    val captured: Any?,
) : (Any?, Any?) -> Any? {

    /**
     * The arity argument is accepted but not stored, so only caseIndex and captured affect
     * behaviour.
     */
    constructor(arity: Int, caseIndex: Int, captured: Any?) : this(caseIndex, captured)

    /**
     * The scope argument is discarded and caseIndex is fixed at 16, so invoke will treat p0 as
     * m2.s_2 and p1 as an Int.
     */
    constructor(scope: y0_2, captured: Any?) : this(16, captured)

    /**
     * p1 is ignored by the cases that only forward captured and p0. The return value is Unit, a
     * string, a Boolean, an Int, a Pair, null or a packed offset, depending on the case.
     */
    override fun invoke(p0: Any?, p1: Any?): Any? {
        return when (caseIndex) {
            // The label is read between composer.a0 with a fixed key and composer.q(false), so
            // every call makes the same pair of calls on the composer.
            0 -> {
                val item = captured as y1.d_2
                val composer = p0 as m2.s_2
                composer.a0(666084174)
                val label = item.b
                composer.q(false)
                label
            }
            1 -> {
                val classification = captured as TextClassification
                val composer = p0 as m2.s_2
                composer.a0(950061013)
                val label: CharSequence? = classification.label
                // If label is null, Kotlin's nullable toString yields the text "null" rather than
                // throwing.
                val text = label.toString()
                composer.q(false)
                text
            }
            2 -> {
                val action = captured as RemoteAction
                val composer = p0 as m2.s_2
                composer.a0(-1376593684)
                val title = action.title.toString()
                composer.q(false)
                title
            }
            3 -> {
                // This and the other forwarding cases (4, 5, 6, 9, 10, 11, 13, 15 and 28) ignore
                // p1 and always pass m2.t_2.F(1) as the last argument.
                cb.a_2.a(captured as cb.o_2, p0 as m2.n_2, m2.t_2.F(1))
                Unit
            }
            4 -> {
                CheckoutComposables.checkoutContent(captured as CheckoutState, p0 as m2.n_2, m2.t_2.F(1))
                Unit
            }
            5 -> {
                eb.a_2.a(captured as eb.f_2, p0 as m2.n_2, m2.t_2.F(1))
                Unit
            }
            6 -> {
                fb.a_2.c(captured as fb.j_2, p0 as m2.n_2, m2.t_2.F(1))
                Unit
            }
            // Acts as a fold step: p0 is the running count and p1 the next element. The result is
            // the incremented count on a match, or Int.MIN_VALUE as soon as a non-job element
            // differs from the collector's own element for the same key.
            7 -> {
                val collector = captured as fq.w_2
                var count = p0 as Int
                val element = p1 as yo.f_2
                val key = element.key
                val collectElement = collector.o.m(key)
                if (key === bq.s_2.b) {
                    val collectJob = collectElement as z0_2?
                    var emissionJob = element as z0_2?
                    var emissionParent: z0_2? = null
                    // Walks up the job hierarchy, skipping scope coroutines
                    while (emissionJob != null) {
                        // The walk stops at the collector's job or at the first job that is not a
                        // gq.r_2; it ends with null if the parent chain runs out first.
                        if (emissionJob === collectJob || emissionJob !is gq.r_2) {
                            emissionParent = emissionJob
                            break
                        }
                        val handle = g1_2.b.get(emissionJob) as bq.k?
                        emissionJob = handle?.parent
                    }
                    // Passes only when the emitting side resolves to exactly the collector's job,
                    // including when both are null.
                    check(emissionParent === collectJob) {
                        "Flow invariant is violated:\n" +
                            "\t\tEmission from another coroutine is detected.\n" +
                            "\t\tChild of $emissionParent, expected child of $collectJob.\n" +
                            "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                            "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                    }
                    // A null collector job still passes the check but does not add to the count.
                    if (collectJob != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    // Int.MIN_VALUE marks a mismatch. Later increments from such a low value stay
                    // far below any real count.
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                count
            }
            8 -> {
                val ref = captured as kotlin.jvm.internal.y_2
                val change = p0 as w3.t_2
                val offset = p1 as h3.b_2
                change.a()
                ref.a = offset.a
                Unit
            }
            9 -> {
                (captured as h1.g0_2).a(p0 as m2.n_2, m2.t_2.F(1))
                Unit
            }
            10 -> {
                hb.a_2.e(captured as hb.j_2, p0 as m2.n_2, m2.t_2.F(1))
                Unit
            }
            11 -> {
                (captured as m0_2).a(p0 as m2.n_2, m2.t_2.F(1))
                Unit
            }
            // Builds the drag anchors from the measured sheet size and picks a target anchor from
            // the current value's ordinal. For example, with maxHeight 1000, height 600 and
            // sheetState.a false, PartiallyExpanded is set at 500 and Expanded at 1000 - 600 =
            // 400.
            12 -> {
                val sheetState = captured as n2_2
                val size = p0 as a5.l
                val maxHeight = a5.a_2.g((p1 as a5.a_2).a)
                val anchors: MutableMap<o2_2, Float> = LinkedHashMap()
                var target = o2_2.Hidden
                anchors[target] = maxHeight
                // The low 32 bits of size.a are read as the height. PartiallyExpanded is added
                // only if the content is taller than half of maxHeight and sheetState.a is false.
                if ((size.a and 0xffffffffL).toInt() > maxHeight / 2 && !sheetState.a) {
                    anchors[o2_2.PartiallyExpanded] = maxHeight / 2.0f
                }
                val height = (size.a and 0xffffffffL).toInt()
                // A zero height leaves out Expanded, so only Hidden and possibly PartiallyExpanded
                // exist.
                if (height != 0) {
                    // Clamped at 0, so content taller than maxHeight puts Expanded at 0 rather
                    // than a negative value.
                    anchors[o2_2.Expanded] = Math.max(0.0f, maxHeight - height)
                }
                val draggableAnchors = k2.d0_2(anchors)
                val ordinal = ((sheetState.d.h as i0_2).value as o2_2).ordinal
                // Ordinal 0 keeps Hidden. Ordinal 1 moves to Expanded if that anchor exists.
                // Ordinal 2 prefers PartiallyExpanded, then Expanded. Any other ordinal throws
                // bi.b_2.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            throw bi.b_2()
                        }
                        if (anchors.containsKey(o2_2.PartiallyExpanded)) {
                            target = o2_2.PartiallyExpanded
                        } else if (anchors.containsKey(o2_2.Expanded)) {
                            target = o2_2.Expanded
                        }
                    } else {
                        if (anchors.containsKey(o2_2.Expanded)) {
                            target = o2_2.Expanded
                        }
                    }
                }
                Pair(draggableAnchors, target)
            }
            13 -> {
                ScreenComposables.screen(captured as k7.n_2, p0 as m2.n_2, m2.t_2.F(1))
                Unit
            }
            14 -> {
                val state = captured as a2_2
                val x = p0 as Float
                val y = p1 as Float
                bq.y_2.u(state.y0(), null, z1_2(state, x, y, null), 3)
                // The result is true no matter what the call above does with the new z1_2.
                true
            }
            15 -> {
                ContentComposables.content(captured as ContentState, p0 as m2.n_2, m2.t_2.F(1))
                Unit
            }
            16 -> {
                val composer = p0 as m2.s_2
                val changed = p1 as Int
                // The low bit of changed and whether its low two bits differ from 2 decide the
                // branch. For example, changed 3 passes (1, true) and changed 2 passes (0, false).
                // When R returns false, U is called instead of drawing the content.
                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    r7.a_2.a.a(captured, composer, 0)
                } else {
                    composer.U()
                }
                Unit
            }
            17 -> {
                val dispatcher = captured as i9.p_2
                // The three type checks are independent, so a value matching more than one type is
                // handled by each matching branch in order.
                if (p1 is m2.i_2) {
                    var releasing = dispatcher.h as n0_2?
                    if (releasing == null) {
                        releasing = n0_2()
                        dispatcher.h = releasing
                    }
                    releasing.k(p1)
                    (dispatcher.f as o2.b_2).b(p1)
                }
                if (p1 is f2_2) {
                    dispatcher.f(p1)
                }
                if (p1 is v1_2) {
                    p1.d()
                }
                Unit
            }
            18 -> {
                val recomposer = captured as b2_2
                val changed = p0 as Set<*>
                var continuation: Any? = null
                // Invalidations are collected and the continuation is fetched while holding
                // recomposer.c, but only if the state compares at or above Idle.
                synchronized(recomposer.c) {
                    if ((recomposer.u.value as m2.z1_2).compareTo(m2.z1_2.Idle) >= 0) {
                        val invalidations = recomposer.h
                        if (changed is o2.d_2) {
                            val set = changed.a
                            val elements = set.b
                            val metadata = set.a
                            val lastIndex = metadata.size - 2
                            // Scans the occupied slots of the scatter set's metadata
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var slot = metadata[i]
                                    // A byte below 128 marks an occupied slot. The test skips any
                                    // 8-slot group in which every byte has its high bit set, so
                                    // empty groups cost one comparison.
                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // For every group before the last one, i - lastIndex is
                                        // negative and count is 8. For the last group it is 0, its
                                        // inverse has the sign bit set, and count becomes 8 - 1 =
                                        // 7.
                                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until count) {
                                            if ((slot and 0xffL) < 128L) {
                                                // Group i holds slots i*8 through i*8+7, so i = 2
                                                // and j = 3 reads elements[19].
                                                val element = elements[(i shl 3) + j]
                                                if (element !is z2.z_2 || element.c(1)) {
                                                    invalidations.a(element)
                                                }
                                            }
                                            // Shifting by 8 moves the next slot's metadata byte
                                            // into the low byte for the next j.
                                            slot = slot shr 8
                                        }
                                        // Only the last group has count 7, so this exits the scan
                                        // after it.
                                        if (count != 8) {
                                            break
                                        }
                                    }
                                    if (i == lastIndex) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            for (element in changed) {
                                // A z2.z_2 is queued only when c(1) is true; every other element
                                // is always queued.
                                if (element is z2.z_2 && !element.c(1)) {
                                    continue
                                }
                                invalidations.a(element)
                            }
                        }
                        continuation = recomposer.C()
                    }
                }
                // The continuation is resumed only after the synchronized block ends, so the
                // resumed code never runs while recomposer.c is held.
                if (continuation != null) {
                    (continuation as bq.h_2<Unit>).resumeWith(Result.success(Unit))
                }
                Unit
            }
            // Sends the whole changed set to the channel once, at the first element that is not a
            // z2.z_2 or whose c(4) is true. If no element qualifies, nothing is sent. The scan
            // below has the same group layout as case 18.
            19 -> {
                val channel: dq.v_2 = captured as dq.e_2
                val changed = p0 as Set<*>
                if (changed is o2.d_2) {
                    val set = changed.a
                    val elements = set.b
                    val metadata = set.a
                    val lastIndex = metadata.size - 2
                    // Scans the occupied slots of the scatter set's metadata
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        val element = elements[(i shl 3) + j]
                                        if (element !is z2.z_2 || element.c(4)) {
                                            channel.l(changed)
                                            return Unit
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    return Unit
                }
                val iterable = changed as Iterable<*>
                // An empty collection returns at once without creating an iterator.
                if (iterable is Collection<*> && iterable.isEmpty()) {
                    return Unit
                }
                for (element in iterable) {
                    if (element is z2.z_2 && !element.c(4)) {
                        continue
                    }
                    channel.l(changed)
                    return Unit
                }
                Unit
            }
            20 -> {
                val comparator = captured as j3.d_2
                val first = i3.y_2.E(p0 as RectF)
                val second = i3.y_2.E(p1 as RectF)
                // Only a comparator.a of 13 uses first.g(second); every other value uses
                // second.a(first.b()).
                when (comparator.a) {
                    13 -> first.g(second)
                    else -> second.a(first.b())
                }
            }
            21 -> {
                val fragment = captured as ContentFragment
                val url = p0 as String
                val flag = p1 as Boolean
                val viewModel = fragment.viewModel
                // A null view model makes the call a no-op, so the URL is dropped.
                if (viewModel != null) {
                    (viewModel as ContentViewModel).openUrl(url, flag)
                }
                Unit
            }
            22 -> {
                val alignment = captured as b3.f_2
                val size = p0 as a5.l
                val direction = p1 as a5.m_2
                // Aligns along the width held in the upper 32 bits of size.a and puts the result
                // in the upper half with 0 in the lower half. A result of 100 gives 100 shl 32 =
                // 429496729600.
                val offset = (alignment.a(0, (size.a shr 32).toInt(), direction).toLong() shl 32) or (0L and 0xffffffffL)
                a5.j_2(offset)
            }
            23 -> {
                val alignment = captured as b3.g_2
                val size = p0 as a5.l
                // Aligns along the height in the low 32 bits and puts the result in the low half.
                // The mask stops a negative result such as -5 from filling the upper half with
                // ones.
                val offset = (0L shl 32) or (alignment.a(0, (size.a and 0xffffffffL).toInt()).toLong() and 0xffffffffL)
                a5.j_2(offset)
            }
            24 -> {
                val alignment = captured as b3.h_2
                val size = p0 as a5.l
                val direction = p1 as a5.m_2
                val offset = alignment.a(0L, size.a, direction)
                a5.j_2(offset)
            }
            25 -> {
                val holder = captured as r7.h_2
                val composer = p0 as m2.s_2
                val changed = p1 as Int
                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    holder.b.a(composer, 0)
                } else {
                    composer.U()
                }
                Unit
            }
            26 -> {
                val delimiters = captured as CharArray
                val sequence = p0 as CharSequence
                val startIndex = p1 as Int
                // The search starts at startIndex, and the final false argument is passed
                // unchanged.
                val index = rp.l.C(sequence, delimiters, startIndex, false)
                if (index >= 0) {
                    // The second value 1 matches the length of a single-character delimiter.
                    Pair(index, 1)
                } else {
                    null
                }
            }
            27 -> {
                val holder = captured as r7.c_2
                val composer = p0 as m2.s_2
                val changed = p1 as Int
                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    holder.c().invoke(composer, 0)
                } else {
                    composer.U()
                }
                Unit
            }
            28 -> {
                SectionComposables.section(captured as tb.a_2, p0 as m2.n_2, m2.t_2.F(1))
                Unit
            }
            else -> {
                val mode = captured as z2_2
                val composer = p0 as m2.s_2
                val changed = p1 as Int
                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    // Ordinal 0 picks the image search title and ordinal 1 the barcode scanner
                    // title. Any other ordinal still closes its a0 group with q(false) before
                    // throwing bi.b_2, so the calls stay paired.
                    val ordinal = (mode.value as SearchMode).ordinal
                    val title: String
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            composer.a0(-789603137)
                            composer.q(false)
                            throw bi.b_2()
                        }
                        composer.a0(-789597420)
                        title = StringResources.string(composer, R.string.visual_search_title_barcode_scanner)
                        composer.q(false)
                    } else {
                        composer.a0(-789601103)
                        title = StringResources.string(composer, R.string.visual_search_title_image_search)
                        composer.q(false)
                    }
                    val modifier = b3.n_2.a
                    var semanticsBlock = composer.M()
                    // The semantics block is built only when M returns m2.m_2.a. It is then stored
                    // with k0, so later calls get back the stored VisualSearchFunction1 from M
                    // instead of a new one.
                    if (semanticsBlock === m2.m_2.a) {
                        semanticsBlock = VisualSearchFunction1(16)
                        composer.k0(semanticsBlock)
                    }
                    val semanticsModifier = k4.p_2.b(modifier, false, semanticsBlock as (Any?) -> Unit)
                    // The button style is read from LocalCustomTypography through the composer, so
                    // it follows whatever CustomTypography the caller provides.
                    val textStyle = (composer.j(LocalCustomTypography) as CustomTypography).buttonPrimary
                    h3_2.b(title, semanticsModifier, i3.s_2.c, 0L, 0L, y4.k(3), 0L, 0, false, 0, 0, textStyle, composer, 384, 0, 130040)
                } else {
                    composer.U()
                }
                Unit
            }
        }
    }
}
