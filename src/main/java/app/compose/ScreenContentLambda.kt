/*
 * Runs one of fourteen bodies chosen by kind behind a single two-argument invoke. Eleven of them
 * treat p1 and p2 as a composer and an int and build UI from the three captured values. Kind 3
 * reads SharedPreferences, and kinds 6 and 7 take floats. The constructors only fill first,
 * second, third and kind, so the captured values must match the casts of the chosen branch or
 * invoke throws ClassCastException. Branches 2, 4 and 12 create a StateSetterLambda, ClickLambda,
 * SemanticsLambda or CountrySelectLambda, and branch 0 likewise creates a StateSetterLambda. Each
 * is created and handed to composer.k0 only when composer.M returns the shared sentinel, or when a
 * checked input reports a change.
 */
package app.compose

import app.ui.internal.q0
import actions.ActionsKt
import actions.ActionsState
import android.content.SharedPreferences
import buttons.ComposableSingletons
import ch.jalnomex.app.main.presentation.MainActivity
import ch.jalnomex.app.onboarding.navigation.OnboardingNavigationKt
import ch.jalnomex.app.shop.presentation.visual_search.VisualSearchNavigationKt
import com.galaxusapp.R
import countries.Country
import countrypicker.CountryPickerKt
import countrypicker.CountrySelectLambda
import designsystem.ButtonStyle
import designsystem.ComponentsKt
import designsystem.IndicatorState
import g2.y0_2
import h1.s1_2
import h1.z0_2
import app.payment.flow.h3_2
import kotlin.jvm.internal.Ref
import l1.f2_2
import l1.h2_2
import lambdas.SemanticsLambda
import language.AppLanguage
import app.dispatch3.c1_2
import app.dispatch3.q1_2
import app.dispatch3.z2_2
import o1.i1_2
import onboarding.OnboardingState
import app.util.rf_2
import app.util.yd_2
import theme.Typography
import theme.TypographyKt
import visualsearch.VisualSearchState

/**
 * The meaning of first, second and third depends on kind. For example, kind 4 expects the selected
 * Country, the country list and the select callback, in that order.
 */
class ScreenContentLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    // Selects which body invoke runs.
    @JvmField val kind: Int,
) : jp.e_2 {

    /**
     * The extra argument is not stored in any field, so only kind decides which body runs.
     */
    constructor(first: Any?, second: Any?, third: Any?, extra: Int, kind: Int) : this(first, second, third, kind)

    /**
     * Builds a kind-2 instance. The order differs from the fields: selectedState goes to second
     * and onSelect to third, matching the casts in branch 2.
     */
    constructor(options: List<*>, onSelect: jp.c_2, selectedState: c1_2) : this(options, selectedState, onSelect, 2)

    /**
     * Most branches return Unit. Kinds 3, 9 and 10 return the result of their call, and kind 3
     * falls back to third when that result is null.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Results of composer.M are compared with this sentinel by identity. A match means nothing
        // has been stored yet at that position, so a new object is built.
        val empty = m2.m_2.a
        val companion = b3.n_2.a
        when (kind) {
            0 -> {
                val boxModifier = first as b3.q_2
                val coordinatesState = second as c1_2
                val content = third as u2.d_2
                val composer = p1 as m2.s_2
                val changed = p2 as Int

                // The arguments come from the low bits of changed. For changed = 3 they are (1,
                // true), and for changed = 2 they are (0, false). When the call returns false, the
                // body is replaced by composer.U, and the same check guards branches 2, 4, 12 and
                // else.
                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    var onPositioned = composer.M()
                    if (onPositioned === empty) {
                        // Kind 0 of StateSetterLambda writes whatever argument it receives into
                        // coordinatesState. The callback captures no other input, so it is built
                        // only on the sentinel match.
                        onPositioned = StateSetterLambda(coordinatesState, 0)
                        composer.k0(onPositioned)
                    }
                    val positioned = a4.x_2.m(boxModifier, onPositioned as jp.c_2)
                    val measurePolicy: q0 = o1.m_2.d(b3.c_2.a, true)
                    val compositeKeyHash = composer.T.hashCode()
                    val locals: q1_2 = composer.l()
                    val materialized = b3.a_2.c(positioned, composer)
                    val nodeFactory = c4.g_2.b
                    // Emits the layout node and applies its measure policy, locals and modifier.
                    composer.d0()
                    // composer.S selects between composer.k with the node factory and composer.n0.
                    // The five setter calls below run in both cases.
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    // The measure policy, locals, key hash, the c4.g_2.g entry and the
                    // materialized modifier are applied in this fixed order. Branches 2, 4 and 12
                    // repeat it before emitting their children.
                    m2.t_2.C(measurePolicy, c4.g_2.e, composer)
                    m2.t_2.C(locals, c4.g_2.d, composer)
                    m2.t_2.t(composer, compositeKeyHash, c4.g_2.f)
                    m2.t_2.y(composer, c4.g_2.g)
                    m2.t_2.C(materialized, c4.g_2.c, composer)
                    ContentHelpers.emitBoxContent(0, content, composer, true)
                } else {
                    composer.U()
                }
                return Unit
            }
            1 -> {
                val item = first as ad.e_2
                val onChange = second as jp.c_2
                val content = third as jp.e_2
                val composer = p1 as m2.n_2
                p2 as Int
                // The captured values and the composer are forwarded. The last int is built by
                // m2.t_2.F(1) rather than taken from p2.
                qi.c1_2.e(item, onChange, content, composer, m2.t_2.F(1))
                return Unit
            }
            2 -> {
                val onSelect = third as jp.c_2
                // Held as z2_2 so its value can be read. Each language in the loop is compared
                // with it.
                val selectedState: z2_2 = second as c1_2
                val composer = p1 as m2.s_2
                val changed = p2 as Int

                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    val columnPolicy = o1.r_2.a(o1.i_2.b, b3.c_2.m, composer, 0)
                    val compositeKeyHash = composer.T.hashCode()
                    val locals: q1_2 = composer.l()
                    val materialized = b3.a_2.c(companion, composer)
                    val nodeFactory = c4.g_2.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    m2.t_2.C(columnPolicy, c4.g_2.e, composer)
                    m2.t_2.C(locals, c4.g_2.d, composer)
                    m2.t_2.t(composer, compositeKeyHash, c4.g_2.f)
                    m2.t_2.y(composer, c4.g_2.g)
                    m2.t_2.C(materialized, c4.g_2.c, composer)
                    // The semantics lambda captures nothing, so it is built only when the sentinel
                    // matches.
                    var semantics = composer.M()
                    if (semantics === empty) {
                        semantics = SemanticsLambda(15)
                        composer.k0(semantics)
                    }
                    val titleModifier = k4.p_2.b(companion, false, semantics as jp.c_2)
                    h3_2.b(
                        rf_2.c(composer, R.string.language), titleModifier, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        (composer.j(TypographyKt.LocalTypography) as Typography).titleStyle, composer, 0, 0, 131068
                    )
                    o1.c_2.d(i1_2.b(companion, 32), composer)
                    // This composer.a0 call is paired with composer.q(false) after the loop. The
                    // final composer.q(true) closes the sequence begun by composer.d0 above.
                    composer.a0(-114832545)
                    for (element in first as List<*>) {
                        val language = element as AppLanguage
                        val label = language.labelRes
                        // A null value marks no language as selected. Exactly one radio item is
                        // selected when the value equals one list element.
                        val isSelected = language == selectedState.value as AppLanguage?
                        val inputsChanged = composer.f(onSelect) or composer.d(language.ordinal)
                        // The two checks are joined with or rather than ||, so
                        // composer.f(onSelect) and composer.d(ordinal) are both called on every
                        // pass. A new ClickLambda is built if either returns true or nothing is
                        // stored yet.
                        var onClick = composer.M()
                        if (inputsChanged || onClick === empty) {
                            onClick = ClickLambda(15, onSelect, language)
                            composer.k0(onClick)
                        }
                        ComponentsKt.RadioItem(label, null, isSelected, onClick as jp.a_2, composer, 0, 2)
                    }
                    composer.q(false)
                    composer.q(true)
                } else {
                    composer.U()
                }
                return Unit
            }
            3 -> {
                val read = first as jp.e_2
                val key = second as String
                val preferences = p1 as SharedPreferences
                p2 as String
                val value = read.invoke(preferences, key)
                // The key comes from second, not from p2. For example, when read yields null for
                // that key, the captured third value is returned instead.
                return value ?: third
            }
            4 -> {
                val selected = first as Country
                val countries = second as List<*>
                val onSelect = third as jp.c_2
                val composer = p1 as m2.s_2
                val changed = p2 as Int

                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    val columnPolicy = o1.r_2.a(o1.i_2.b, b3.c_2.m, composer, 0)
                    val compositeKeyHash = composer.T.hashCode()
                    val locals: q1_2 = composer.l()
                    val materialized = b3.a_2.c(companion, composer)
                    val nodeFactory = c4.g_2.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    m2.t_2.C(columnPolicy, c4.g_2.e, composer)
                    m2.t_2.C(locals, c4.g_2.d, composer)
                    m2.t_2.t(composer, compositeKeyHash, c4.g_2.f)
                    m2.t_2.y(composer, c4.g_2.g)
                    m2.t_2.C(materialized, c4.g_2.c, composer)
                    var semantics = composer.M()
                    if (semantics === empty) {
                        semantics = SemanticsLambda(17)
                        composer.k0(semantics)
                    }
                    val titleModifier = k4.p_2.b(companion, false, semantics as jp.c_2)
                    h3_2.b(
                        rf_2.c(composer, R.string.app_settings_country_title), titleModifier, 0L, 0L, 0L, null, 0L, 0,
                        false, 0, 0, (composer.j(TypographyKt.LocalTypography) as Typography).titleStyle, composer,
                        0, 0, 131068
                    )
                    o1.c_2.d(i1_2.b(companion, 32), composer)
                    // Only onSelect is checked, since CountrySelectLambda captures nothing else
                    // from this scope.
                    val callbackChanged = composer.f(onSelect)
                    var onCountrySelected = composer.M()
                    if (callbackChanged || onCountrySelected === empty) {
                        onCountrySelected = CountrySelectLambda(0, onSelect)
                        composer.k0(onCountrySelected)
                    }
                    CountryPickerKt.CountryPicker(selected, countries, onCountrySelected as jp.c_2, null, composer, 0)
                    // No composer.a0 call is made in this branch, so only the composer.q(true)
                    // matching composer.d0 follows the picker.
                    composer.q(true)
                } else {
                    composer.U()
                }
                return Unit
            }
            5 -> {
                val state = first as i7.n_2
                val options = second as y2.c_2
                val content = third as u2.d_2
                val composer = p1 as m2.n_2
                p2 as Int
                // Kinds 5 and 11 pass m2.t_2.F(385) as the last int, while kinds 1 and 8 pass
                // m2.t_2.F(1).
                ri.r_2.a(state, options, content, composer, m2.t_2.F(385))
                return Unit
            }
            6 -> {
                val scope = first as bq.v_2
                val scrollState = second as z0_2
                val spec = third as i7.n_2
                val offset = p1 as Float
                p2 as Float
                // Only p1 is read, as the offset. It is bundled with the captured scroll state and
                // spec into s1_2, which bq.y_2.u receives together with the captured scope.
                bq.y_2.u(scope, null, s1_2(offset, scrollState, spec, null), 3)
                return Unit
            }
            7 -> {
                val consumed = first as Ref.FloatRef
                val logic = second as h2_2
                val scrollScope = third as f2_2
                val value = p1 as Float
                p2 as Float
                // Only the part of value not yet recorded in consumed is processed. For example,
                // value 30 with consumed.element 10 sends 20 through logic.d and then logic.h.
                val delta = logic.h(logic.d(value - consumed.element))
                val target: h2_2 = scrollScope.a
                val applied = logic.d(logic.g(target.c(target.k_2, delta, 1)))
                // The amount added is what the target call returned after logic.g and logic.d,
                // which can be less than delta. Keeping this running total means a later call with
                // value 30 again processes only what is still missing.
                consumed.element += applied
                return Unit
            }
            8 -> {
                val onFirst = first as jp.a_2
                val onSecond = second as jp.a_2
                val state = third as ActionsState
                val composer = p1 as m2.n_2
                p2 as Int
                ActionsKt.Actions(onFirst, onSecond, state, composer, m2.t_2.F(1))
                return Unit
            }
            9 -> {
                // second is passed uncast. The destination's result becomes the result of invoke.
                return VisualSearchNavigationKt.VisualSearchDestination(
                    first as i7.g0_2, second, third as VisualSearchState, p1 as m2.n_2, p2 as Int
                )
            }
            10 -> {
                return OnboardingNavigationKt.OnboardingDestination(
                    first as z2_2, second as OnboardingState, third as MainActivity, p1 as m2.n_2, p2 as Int
                )
            }
            11 -> {
                val modifier = first as b3.q_2
                val style = second as y0_2
                val content = third as u2.d_2
                val composer = p1 as m2.n_2
                p2 as Int
                v1.g0_2.e(modifier, style, content, composer, m2.t_2.F(385))
                return Unit
            }
            12 -> {
                val onPrimaryClick = first as jp.a_2
                val onSecondaryClick = second as jp.a_2
                val indicatorState = third as IndicatorState
                val composer = p1 as m2.s_2
                val changed = p2 as Int

                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    val columnPolicy = o1.r_2.a(o1.i_2.b, b3.c_2.m, composer, 0)
                    val compositeKeyHash = composer.T.hashCode()
                    val locals: q1_2 = composer.l()
                    val materialized = b3.a_2.c(companion, composer)
                    val nodeFactory = c4.g_2.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    m2.t_2.C(columnPolicy, c4.g_2.e, composer)
                    m2.t_2.C(locals, c4.g_2.d, composer)
                    m2.t_2.t(composer, compositeKeyHash, c4.g_2.f)
                    m2.t_2.y(composer, c4.g_2.g)
                    m2.t_2.C(materialized, c4.g_2.c, composer)
                    // One fillWidth value is shared by both buttons and the page indicator.
                    val fillWidth: o1.a0_2 = i1_2.a
                    ComponentsKt.Button(
                        onPrimaryClick, fillWidth, false, null, ComposableSingletons.firstButtonContent, composer,
                        24624, 12
                    )
                    o1.c_2.d(i1_2.b(companion, 4), composer)
                    ComponentsKt.Button(
                        onSecondaryClick, fillWidth, false, ButtonStyle.LINK,
                        ComposableSingletons.secondButtonContent, composer, 27696, 4
                    )
                    // The indicator only shows when there is more than one page.
                    if (indicatorState.pages.size > 1) {
                        // The two arms use different composer.a0 keys, and the single
                        // composer.q(false) below follows either one. For example, one page takes
                        // the else key and emits neither the 12-unit spacer nor the indicator.
                        composer.a0(885566038)
                        o1.c_2.d(i1_2.b(companion, 12), composer)
                        ComponentsKt.PageIndicator(fillWidth, indicatorState, 0L, 0L, composer, 6)
                    } else {
                        composer.a0(882372418)
                    }
                    composer.q(false)
                    composer.q(true)
                } else {
                    composer.U()
                }
                return Unit
            }
            else -> {
                // Reached for kind 13 or any value above 12. The class and method names in first
                // and second are handed with the composer to yd_2.d.
                val className = first as String
                val methodName = second as String
                val args = third as Array<Any?>
                val composer = p1 as m2.s_2
                val changed = p2 as Int

                if (composer.R(changed and 1, (changed and 3) != 2)) {
                    // copyOf passes a copy of the whole argument array, so the call receives the
                    // captured arguments.
                    yd_2.d(className, methodName, composer, *args.copyOf(args.size))
                } else {
                    composer.U()
                }
                return Unit
            }
        }
    }
}
