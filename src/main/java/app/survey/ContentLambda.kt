/*
 * Holds nine lambda bodies in one three-argument method a, and kind picks the body. Each body
 * reads captured values from first and second and call arguments from p1 to p3. Several kinds
 * guard their work with composer.R and call U when it returns false. Kinds 3 and 5 keep objects in
 * composer slots and make new ones only when M returns the m_2.a marker. Kind 6 appends a named
 * argument's values to a builder. The last kind sets a typeface span over a text range.
 */
package app.survey

import android.graphics.Typeface
import android.text.Spannable
import app.callbacks.q_2
import app.core.g_2
import ch.jalnomex.app.settings.featureFlags.screenBodyContent
import g2.i0_2
import g2.j0_2
import app.payment.flow.h3_2
import i7.p0_2
import jp.f_2
import app.dispatch3.m_2
import app.dispatch3.n_2
import app.dispatch3.s_2
import app.dispatch3.z2_2
import n4.f0_2
import o1.e1_2
import o1.i1_2
import o1.i_2
import o1.r_2
import o1.y0_2
import app.util.qf_2

/** Lambda bodies merged into one class; [kind] selects the body. */
class ContentLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : f_2 {
    /**
     * Takes its arguments in reverse order (second, first, kind) and passes them on to the primary
     * constructor.
     */
    constructor(second: jp.c_2, first: Any?, kind: Int) : this(kind, first, second)

    override fun a(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            val answerState = first as FreeTextAnswerState
            val onValueChange = second as jp.c_2
            val composer = p2 as n_2
            val measurePolicy = r_2.a(i_2.b, b3.c_2.m, composer, 0)
            composer as s_2
            val currentCompositeKeyHash = composer.T.hashCode()
            val compositionLocalMap = composer.l()
            val modifier = b3.n_2.a
            val modifierMaterialized = b3.a_2.c(modifier, composer)
            val nodeConstructor = g_2.b
            composer.d0()
            if (composer.S) {
                composer.k(nodeConstructor)
            } else {
                composer.n0()
            }
            m2.t_2.C(measurePolicy, g_2.e, composer)
            m2.t_2.C(compositionLocalMap, g_2.d, composer)
            m2.t_2.t(composer, currentCompositeKeyHash, g_2.f)
            m2.t_2.y(composer, g_2.g)
            m2.t_2.C(modifierMaterialized, g_2.c, composer)
            o1.c_2.d(i1_2.b(modifier, 8f), composer)
            // Passes the answer's value, placeholder, character limit and error flag with
            // onValueChange, plus false as the fourth argument and 384 as the last one.
            gc.d_2.k(
                answerState.value,
                onValueChange,
                i1_2.a,
                false,
                answerState.placeholder,
                answerState.characterLimit,
                answerState.isError,
                composer,
                384
            )
            // Each node opened by d0 and then k or n0 above is followed by q(true) once the
            // children are emitted.
            composer.q(true)
            Unit
        }

        1 -> {
            // Returns whatever screenBodyContent returns, without wrapping it.
            val result = screenBodyContent(first as Map<*, Any?>, second as jp.e_2, p1 as y0_2, p2 as n_2, p3 as Int)
            result
        }

        // p1 and p2 are not used, and first is forwarded with its type unchecked.
        2 -> {
            val onUndelivered = second as jp.c_2
            val context = p3 as yo.h_2
            gq.b_2.a(onUndelivered, first, context)
            Unit
        }

        3 -> {
            val targetProvider = first as jp.a_2
            val modifierFactory = second as jp.c_2
            val composer = p2 as n_2
            composer as s_2
            composer.a0(759876635)
            var savedState = composer.M()
            val empty = m_2.a
            // Identity with m_2.a marks an empty slot. Only then is a value built and handed to
            // k0, so later calls reuse the stored one.
            if (savedState === empty) {
                savedState = m2.t_2.p(targetProvider)
                composer.k0(savedState)
            }
            val targetState = savedState as z2_2
            var nextState = composer.M()
            if (nextState === empty) {
                val initialValue = (targetState.value as h3.b_2).a
                nextState = h1.d_2(h3.b_2(initialValue), j0_2.b, h3.b_2(j0_2.c), 8)
                composer.k0(nextState)
            }
            val animation = nextState as h1.d_2
            val animationChanged = composer.h(animation)
            var effect = composer.M()
            // The effect is rebuilt when h reports that animation changed, or when the slot is
            // empty.
            if (animationChanged || effect === empty) {
                effect = a1.b_2(targetState, animation, null, 10)
                composer.k0(effect)
            }
            m2.t_2.f(Unit, effect as jp.e_2, composer)
            val value = animation.c
            val valueChanged = composer.f(value)
            var valueProvider = composer.M()
            if (valueChanged || valueProvider === empty) {
                valueProvider = i0_2(value, 0)
                composer.k0(valueProvider)
            }
            // The q_2 that modifierFactory returns is the result of kind 3. a0(759876635) before
            // it and q(false) after it bracket the slot reads.
            val applied = modifierFactory.b(valueProvider as jp.a_2) as q_2
            composer.q(false)
            applied
        }

        4 -> {
            val drawableResId = first as Int?
            val text = second as String
            val changed = p3 as Int
            val composer = p2 as s_2
            // R gets changed and 1, and whether the bits 0x11 differ from 16. For example, changed
            // 16 gives false, changed 17 gives (1, true), and 0 gives (0, true).
            if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                val padding = 16f
                val modifier = b3.n_2.a
                val paddedModifier = o1.c_2.o(modifier, padding)
                val measurePolicy = e1_2.a(i_2.a, b3.c_2.k, composer, 48)
                val currentCompositeKeyHash = composer.T.hashCode()
                val compositionLocalMap = composer.l()
                val modifierMaterialized = b3.a_2.c(paddedModifier, composer)
                val nodeConstructor = g_2.b
                composer.d0()
                if (composer.S) {
                    composer.k(nodeConstructor)
                } else {
                    composer.n0()
                }
                m2.t_2.C(measurePolicy, g_2.e, composer)
                m2.t_2.C(compositionLocalMap, g_2.d, composer)
                m2.t_2.t(composer, currentCompositeKeyHash, g_2.f)
                m2.t_2.y(composer, g_2.g)
                m2.t_2.C(modifierMaterialized, g_2.c, composer)
                // A null drawableResId takes the -487790773 branch and draws no image. Otherwise
                // the image is 24f in size with the 16f padding as its third value. Both branches
                // close with q(false).
                if (drawableResId == null) {
                    composer.a0(-487790773)
                } else {
                    composer.a0(-487790772)
                    j1.l.c(
                        qf_2.b(drawableResId, composer, 0),
                        i1_2.g(o1.c_2.s(modifier, 0.0f, 0.0f, padding, 0.0f, 11), 24f),
                        null, null, 0.0f, null, composer, 440, 120
                    )
                }
                composer.q(false)
                // The text is emitted after the optional image and inside the same node, which
                // q(true) then closes.
                h3_2.b(text, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                composer.q(true)
            } else {
                composer.U()
            }
            Unit
        }

        5 -> {
            val overlayConfig = second as jp.c_2
            val overlay = first as k1.c_2
            val changed = p3 as Int
            val composer = p2 as s_2
            if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                var layoutConfig = composer.M()
                if (layoutConfig === m_2.a) {
                    layoutConfig = k1.d_2()
                    composer.k0(layoutConfig)
                }
                val windowInsetProvider = layoutConfig as k1.d_2
                // The list a is cleared before overlayConfig fills it, so each pass starts from an
                // empty list.
                windowInsetProvider.a.clear()
                overlayConfig.b(windowInsetProvider)
                windowInsetProvider.a(overlay, composer, 0)
            } else {
                composer.U()
            }
            Unit
        }

        6 -> {
            val args = first as Map<*, *>
            val builder = second as i9.i_2
            val argumentIndex = p1 as Int
            val argumentName = p2 as String
            val destination = p3 as p0_2
            // A missing argumentName throws NullPointerException here, and its value must be a
            // List.
            val argumentValue = args[argumentName]!! as List<*>
            // PATH is chosen only when destination is not i7.f_2 and k(argumentIndex) is false.
            // Otherwise QUERY is chosen.
            when (if (destination !is i7.f_2 && !(builder.b as kq.a_2).e().k(argumentIndex)) p7.f_2.PATH
            else p7.f_2.QUERY) {
                p7.f_2.PATH -> {
                    // A path argument must hold exactly one value. For example, builder.d "items"
                    // with ["42"] becomes "items/42", while ["1","2"] throws
                    // IllegalArgumentException.
                    if (argumentValue.size != 1) {
                        val argumentValue2 = fe.b_2.n("Expected one value for argument ", argumentName, ", found ")
                            .append(argumentValue.size).append("values instead.").toString()
                        val result = argumentValue2.toString()
                        throw IllegalArgumentException(result)
                    }
                    val value = vo.n_2.A(argumentValue) as String
                    builder.d = builder.d as String + "/" + value
                }

                p7.f_2.QUERY -> {
                    // Each list item is added as its own name/value pair, so ["a","b"] gives two
                    // calls.
                    for (arg in argumentValue) {
                        builder.b(argumentName, arg as String)
                    }
                }

                else -> throw bi.b_2()
            }
            Unit
        }

        7 -> {
            val valuesLambda = first as q7.f_2
            val scrollableState = second as q7.e_2
            val changed = p3 as Int
            val composer = p2 as s_2
            if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                valuesLambda.b.a(scrollableState, composer, 0)
            } else {
                composer.U()
            }
            Unit
        }

        else -> {
            val builder = first as Spannable
            val span = second as sc.b_2
            val params = p1 as f0_2
            val start = p2 as Int
            val end = p3 as Int
            val fontStyle = params.f
            // A missing c falls back to r4.s_2.e, a missing weight to 0, and a missing synthesis
            // to 65535.
            val targetStyle = params.c ?: r4.s_2.e
            val fontWeight = params.d?.a ?: 0
            val fontSynthesis = params.e?.a ?: 65535
            val slotResolver = span.b as v4.c_2
            val resolved = (slotResolver.e as r4.j_2).b(fontStyle, targetStyle, fontWeight, fontSynthesis)
            // A result that is not r4.c0_2 is wrapped in a new t.f_2 that replaces slotResolver.j,
            // and its c supplies the Typeface.
            val typeface = if (resolved !is r4.c0_2) {
                val tracker = t.f_2(resolved, slotResolver.j)
                slotResolver.j = tracker
                tracker.c as Typeface
            } else {
                resolved.a as Typeface
            }
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at start or end is not
            // covered by the span.
            builder.setSpan(q4.b_2(1, typeface), start, end, 33)
            Unit
        }
    }
}
