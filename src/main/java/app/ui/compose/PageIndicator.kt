/*
 * Hand-expanded composable that shows a row of page items as they are added to a list. Two
 * slot-held objects, the visible-item list and a finished flag, are shared between the stored
 * reveal block and the drawing loop: the block fills the list, either one element at a time or all
 * at once, then sets the flag. The row is sized from the full page count. Every element already in
 * the list is drawn under its own key, with a different g1.q0 value chosen while revealing is
 * unfinished and animateReveal holds. When the body ends, the restart slot gets a
 * PageIndicatorLambda that calls this function again with the same pages.
 */
package app.ui.compose

import android.content.Context
import android.provider.Settings
import android.view.accessibility.AccessibilityManager

/**
 * Width of one item; the row width is this times the page count plus the gaps.
 */
val ItemSize = 86f

/**
 * Gap between items: added count - 1 times to the row width and also passed to o1.i_2.g.
 */
val ItemSpacing = 8f

fun PageIndicator(pages: List<*>, composer: m2.n_2, changed: Int) {
    val currentComposer = composer as m2.s_2
    currentComposer.b0(-894789)
    // When R returns false nothing below is drawn and only U is called; the restart block at the
    // end is set in both cases.
    if (currentComposer.R(changed and 1, (changed and 3) != 2)) {
        // Each slot below follows one pattern: M is read, and only when it returns this sentinel
        // is a new object built and handed to k0; otherwise the returned object is used.
        val empty = m2.m_2.a
        var storedItems = currentComposer.M()
        if (storedItems === empty) {
            storedItems = z2.p_2<Any?>()
            currentComposer.k0(storedItems)
        }
        @Suppress("UNCHECKED_CAST")
        val visibleItems = storedItems as z2.p_2<Any?>
        var storedFinished = currentComposer.M()
        if (storedFinished === empty) {
            storedFinished = m2.t_2.v(false)
            currentComposer.k0(storedFinished)
        }
        val finishedRevealing = storedFinished as m2.c1_2
        // Items are revealed one by one unless system animations are off or touch exploration is on
        val animateReveal = run {
            val context = currentComposer.j(d4.p0_2.b) as Context
            val resolver = context.contentResolver
            // Reveal steps are skipped only when all three global scales are exactly 0; a missing
            // setting counts as 1, so one nonzero scale is enough to go on to the accessibility
            // check.
            if (Settings.Global.getFloat(
                    resolver,
                    "animator_duration_scale",
                    1.0f
                ) == 0.0f && Settings.Global.getFloat(
                    resolver,
                    "transition_animation_scale",
                    1.0f
                ) == 0.0f && Settings.Global.getFloat(resolver, "window_animation_scale", 1.0f) == 0.0f
            ) {
                false
            } else {
                val accessibilityManager =
                    (context.getSystemService("accessibility") as AccessibilityManager)
                // False only when accessibility is enabled and touch exploration is on; for
                // example, accessibility on with touch exploration off still gives true.
                !accessibilityManager.isEnabled || !accessibilityManager.isTouchExplorationEnabled
            }
        }
        // The non-short-circuit or makes both g and h run on every pass, even when the first
        // already returns true.
        val inputsChanged = currentComposer.g(animateReveal) or currentComposer.h(pages)
        var storedReveal = currentComposer.M()
        // A new reveal block replaces the stored one when g or h returned true, or on the first
        // pass; otherwise the stored block is kept.
        if (inputsChanged || storedReveal === empty) {
            val reveal: suspend bq.v_2.() -> Unit = {
                if (animateReveal) {
                    // Each element goes to index 0, so the list ends in reverse of the order
                    // vo.n_2.T yields, with the newest element at the front.
                    for (element in vo.n_2.T(pages)) {
                        bq.y_2.i(600L)
                        visibleItems.add(0, element)
                        bq.y_2.i(500L)
                    }
                } else {
                    // Without animation every page is appended in order in one step.
                    visibleItems.addAll(pages)
                }
                finishedRevealing.setValue(true)
            }
            storedReveal = reveal
            currentComposer.k0(storedReveal)
        }
        // The block given to m2.t_2.f is always the slot-held one, so it changes only when the
        // check above rebuilt it.
        @Suppress("UNCHECKED_CAST")
        m2.t_2.f(true, storedReveal as suspend bq.v_2.() -> Unit, currentComposer)
        val count = pages.size
        val itemsWidth = ItemSize * count
        val spacing = ItemSpacing
        val modifier = b3.n_2.a
        // Row width covers all pages even before they are added: 3 pages give 3 * 86 + 2 * 8 =
        // 274; the third argument is NaN.
        val rowModifier = o1.i1_2.c(modifier, (count - 1) * spacing + itemsWidth, Float.NaN)
        val layoutDirection = o1.r_2.a(o1.i_2.g(spacing), b3.c_2.m, currentComposer, 6)
        val hashCode = currentComposer.T.hashCode()
        val scrollState = currentComposer.l()
        val flingBehavior = b3.a_2.c(rowModifier, currentComposer)
        val nodeFactory = c4.g_2.b
        currentComposer.d0()
        if (currentComposer.S) {
            currentComposer.k(nodeFactory)
        } else {
            currentComposer.n0()
        }
        m2.t_2.C(layoutDirection, c4.g_2.e, currentComposer)
        m2.t_2.C(scrollState, c4.g_2.d, currentComposer)
        m2.t_2.t(currentComposer, hashCode, c4.g_2.f)
        m2.t_2.y(currentComposer, c4.g_2.g)
        m2.t_2.C(flingBehavior, c4.g_2.c, currentComposer)
        currentComposer.a0(-1324448485)
        // Only elements already added by the reveal block are drawn; each is cast to
        // CardScanCoroutine and keyed by its key through Y.
        val iterator = visibleItems.listIterator()
        while (iterator.hasNext()) {
            val element = iterator.next() as CardScanCoroutine
            currentComposer.Y(-1117706593, element.key)
            var storedState = currentComposer.M()
            if (storedState === empty) {
                storedState = h1.l0_2(false)
                currentComposer.k0(storedState)
            }
            val state = storedState as h1.l0_2
            // The state's c is set to true on every pass, whatever it held before.
            state.c.setValue(true)
            val items = b3.a_2.a(modifier, cb.b_2(9))
            val animation: g1.q0
            // The first branch applies only while the finished flag is false and animateReveal is
            // true; after the block sets the flag, or when animation is off, g1.p0_2.a is used.
            if (!(finishedRevealing.getValue() as Boolean) && animateReveal) {
                currentComposer.a0(-1117695334)
                var storedConfig = currentComposer.M()
                if (storedConfig === empty) {
                    // Built once and kept in its slot, so later passes reuse the same config.
                    storedConfig = a1.f_2(20)
                    currentComposer.k0(storedConfig)
                }
                val elementBlock = storedConfig as jp.c_2
                val contract = h1.j0_2()
                elementBlock.b(contract)
                animation = g1.k0_2.c(h1.k0_2(contract), 0.8f)
                    .a(g1.k0_2.a(h1.e_2.o(0.0f, 200.0f, null, 5), 2))
                currentComposer.q(false)
            } else {
                currentComposer.a0(-1117687155)
                currentComposer.q(false)
                animation = g1.p0_2.a
            }
            g1.y_2.b(
                state,
                items,
                animation,
                null,
                null,
                u2.e_2.d(1047642852, bq.g_2(4, element), currentComposer),
                currentComposer,
                1572870
            )
            currentComposer.q(false)
        }
        currentComposer.q(false)
        currentComposer.q(true)
    } else {
        currentComposer.U()
    }
    // Set even when the body was skipped, so a restart calls PageIndicatorLambda kind 0 with these
    // pages.
    val restartScope = currentComposer.s()
    if (restartScope != null) {
        restartScope.d = PageIndicatorLambda(changed, pages)
    }
}
