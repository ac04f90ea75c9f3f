/*
 * Renders the licenses screen. showLicensesScreen calls kc.a, then showLicensesList, then reports
 * AnalyticsScreen.Licenses. showLicensesList loads library data, keeps only entries with an
 * organization or developers, and passes the list and a selected-license holder to ScreenLambda;
 * while the holder is non-null, showDescription shows that library's license text. showDetails
 * lays out the name, version, author and license name of one library. Each function opens a keyed
 * group, folds its parameters' flags into a dirty mask, runs the body or calls U, and stores a
 * restart object in the d field of s() before it returns.
 */
package app.ui

import app.compose.u_2
import android.content.Context
import app.callbacks.q_2
import app.core.g_2
import ch.jalnomex.app.shared.analytics.AnalyticsEvent
import ch.jalnomex.app.shared.analytics.AnalyticsScreen
import ch.jalnomex.app.shared.analytics.ComposableRestartLambda
import d4.p0_2
import fn.i_2
import fn.l
import app.theme.j_2
import app.payment.flow.c2_2
import app.payment.flow.h3_2
import app.dispatch3.c1_2
import app.dispatch3.m_2
import app.dispatch3.n_2
import app.dispatch3.s_2
import app.dispatch3.z2_2
import o1.e1_2
import o1.i1_2
import o1.r0_2
import o1.r_2
import app.util.kc

@JvmField
val sharedState = u2.d_2(-1749023485, gc.e_2(15), false)

fun showDescription(license: i_2, onBackPressed: jp.a_2, composer: n_2, changed: Int) {
    val composerImpl = composer as s_2
    composerImpl.b0(807276184)
    // The license bits are only computed when the caller left bits 6 clear. For example, changed 0
    // with h(license) true gives dirty 4.
    var dirty = if ((changed and 6) == 0) {
        (if (composerImpl.h(license)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or if (composerImpl.h(onBackPressed)) 32 else 16
    }
    // If neither parameter was flagged and bit 1 is clear, dirty is 2|16 = 18 and the masked test
    // passes false to R.
    if (composerImpl.R(dirty and 1, (dirty and 0x13) != 18)) {
        // Only the first entry of license.i is used; the same lookup appears in showDetails.
        val licenseEntry = vo.n_2.B(license.i) as l?
        if (licenseEntry == null) {
            // Each early exit stores a restart object with its own code (1, 2, 3), while the
            // normal path ends with code 0.
            composerImpl.s()?.d = DescriptionRestartLambda(license, onBackPressed, changed, 1)
            return
        }
        val content = licenseEntry.e
        // The license text comes with HTML line breaks
        val text = if (content != null) {
            rp.s_2.n(rp.s_2.n(content, "<br />", "\n"), "<br/>", "\n")
        } else {
            null
        }
        if (text == null) {
            composerImpl.s()?.d = DescriptionRestartLambda(license, onBackPressed, changed, 2)
            return
        }
        if (rp.l.D(text)) {
            composerImpl.s()?.d = DescriptionRestartLambda(license, onBackPressed, changed, 3)
            return
        }
        // The onBackPressed bits (0x70) are passed on with 0x180 added; dirty 0x20 becomes 0x1A0.
        gc.d_2.c(
            licenseEntry.a,
            onBackPressed,
            u2.e_2.d(-886851394, ec.b_2(text, 6, 0.toByte()), composerImpl),
            composerImpl,
            (dirty and 0x70) or 0x180
        )
    } else {
        composerImpl.U()
    }
    composerImpl.s()?.d = DescriptionRestartLambda(license, onBackPressed, changed, 0)
}

fun showDetails(license: i_2, modifier: q_2, composer: n_2, changed: Int) {
    val composerImpl = composer as s_2
    composerImpl.b0(-894985399)
    // Unlike showDescription, the license bit is always ORed in, even when the caller already set
    // bits 6.
    var dirty = changed or (if (composerImpl.h(license)) 4 else 2)
    if ((changed and 0x30) == 0) {
        dirty = dirty or if (composerImpl.f(modifier)) 32 else 16
    }
    if (composerImpl.R(dirty and 1, (dirty and 0x13) != 18)) {
        // The column node is built in a fixed order: factory, policy, locals, compound key,
        // updater, modifier. The row below repeats it with the same g_2 setters.
        val columnPolicy = r_2.a(o1.i_2.b, b3.c_2.m, composerImpl, 0)
        val compoundKey = composerImpl.T.hashCode()
        val locals = composerImpl.l()
        val columnModifier = b3.a_2.c(modifier, composerImpl)
        val nodeFactory = g_2.b
        composerImpl.d0()
        if (composerImpl.S) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.n0()
        }
        val policySetter = g_2.e
        m2.t_2.C(columnPolicy, policySetter, composerImpl)
        val localsSetter = g_2.d
        m2.t_2.C(locals, localsSetter, composerImpl)
        val keySetter = g_2.f
        m2.t_2.t(composerImpl, compoundKey, keySetter)
        val nodeUpdater = g_2.g
        m2.t_2.y(composerImpl, nodeUpdater)
        val modifierSetter = g_2.c
        m2.t_2.C(columnModifier, modifierSetter, composerImpl)
        val rowPolicy = e1_2.a(o1.i_2.a, b3.c_2.j, composerImpl, 0)
        val rowCompoundKey = composerImpl.T.hashCode()
        val rowLocals = composerImpl.l()
        val rowModifier = b3.a_2.c(b3.n_2.a, composerImpl)
        composerImpl.d0()
        if (composerImpl.S) {
            composerImpl.k(nodeFactory)
        } else {
            composerImpl.n0()
        }
        m2.t_2.C(rowPolicy, policySetter, composerImpl)
        m2.t_2.C(rowLocals, localsSetter, composerImpl)
        fe.b_2.t(rowCompoundKey, composerImpl, keySetter, composerImpl, nodeUpdater)
        m2.t_2.C(rowModifier, modifierSetter, composerImpl)
        val name = license.c
        val typography = fc.d_2.a
        val titleStyle = (composerImpl.j(typography) as fc.a_2).b
        // The weight checked here is the same 1.0f passed to r0_2 for the name text.
        if (!(1.0f > 0.0)) {
            p1.a_2.a("invalid weight; must be greater than zero")
        }
        h3_2.b(name, r0_2(1.0f, true), 0L, 0L, 0L, null, 0L, 0, false, 0, 0, titleStyle, composerImpl, 0, 0, 131068)
        o1.c_2.d(i1_2.k(8), composerImpl)
        val version = license.b
        if (version == null) {
            // The two branches open groups under different keys (…656 and …657), so the null and
            // non-null version cases stay apart. q(false) closes whichever was opened.
            composerImpl.a0(381939656)
        } else {
            composerImpl.a0(381939657)
            h3_2.b(version, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 0, 0, 262142)
        }
        composerImpl.q(false)
        // This q(true) closes the row opened above, and the one at the end of the body closes the
        // column.
        composerImpl.q(true)
        // Organization name, else the first developer's name
        val author = license.g?.a ?: (vo.n_2.C(license.f) as fn.c_2?)?.a
        // The author line, like the version and license-name lines, gets its own group key for
        // each branch.
        if (author != null) {
            composerImpl.a0(662109733)
            h3_2.b(author, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 0, 0, 262142)
        } else {
            composerImpl.a0(657121647)
        }
        composerImpl.q(false)
        val licenseEntry = vo.n_2.B(license.i) as l?
        if (licenseEntry == null) {
            composerImpl.a0(662227005)
        } else {
            composerImpl.a0(662227006)
            // The license name uses style d of the same typography, whereas the title uses style
            // b.
            h3_2.b(
                licenseEntry.a, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                (composerImpl.j(typography) as fc.a_2).d, composerImpl, 0, 0, 131070
            )
        }
        composerImpl.q(false)
        composerImpl.q(true)
    } else {
        composerImpl.U()
    }
    composerImpl.s()?.d = ComposableRestartLambda(license, modifier, changed, 5)
}

fun showLicensesScreen(onBackPressed: jp.a_2, composer: n_2, changed: Int) {
    val composerImpl = composer as s_2
    composerImpl.b0(1101520230)
    // Only one parameter, so the mask is 3 and the skip value is 2.
    val dirty = (if (composerImpl.h(onBackPressed)) 4 else 2) or changed
    if (composerImpl.R(dirty and 1, (dirty and 3) != 2)) {
        // Shifting by 3 moves the onBackPressed bits into the second slot; dirty 4 becomes 32.
        kc.a(false, onBackPressed, composerImpl, (dirty shl 3) and 0x70, 1)
        // Only bits 0xe are forwarded, which drops bit 1.
        showLicensesList(onBackPressed, composerImpl, dirty and 0xe)
        AnalyticsEvent.trackScreen(AnalyticsScreen.Licenses, null, composerImpl, 6)
    } else {
        composerImpl.U()
    }
    composerImpl.s()?.d = cb.f_2(changed, 13, onBackPressed)
}

fun showLicensesList(onBackPressed: jp.a_2, composer: n_2, changed: Int) {
    val composerImpl = composer as s_2
    composerImpl.b0(-1881373200)
    val dirty = changed or (if (composerImpl.h(onBackPressed)) 4 else 2)
    if (composerImpl.R(dirty and 1, (dirty and 3) != 2)) {
        val context = composerImpl.j(p0_2.b) as Context
        val contextChanged = composerImpl.h(context)
        var loader = composerImpl.M()
        val empty = m_2.a
        // The loader is rebuilt when h(context) is true or the slot is still empty; otherwise the
        // stored one is reused.
        if (contextChanged || loader == empty) {
            loader = a1.b_2(context, null, 11)
            composerImpl.k0(loader)
        }
        // A null value or a null list leaves licenses null, which then falls back to vo.s_2.a.
        val value = m2.t_2.w(null, loader as jp.e_2, composerImpl).value as en.d_2?
        var licenses: Any? = null
        val allLibraries = value?.a
        if (allLibraries != null) {
            val list = ArrayList<Any?>()
            // Entries without organization and developers are left out
            for (item in allLibraries as Iterable<*>) {
                val library = item as i_2
                if (library.g == null && library.f.isEmpty()) {
                    continue
                }
                list.add(item)
            }
            licenses = list
        }
        if (licenses == null) {
            licenses = vo.s_2.a
        }
        var selectedHolder = composerImpl.M()
        // The selection holder starts as null and is created only once, so it survives
        // recomposition.
        if (selectedHolder == empty) {
            selectedHolder = m2.t_2.v(null)
            composerImpl.k0(selectedHolder)
        }
        val selectedLicense = selectedHolder as c1_2
        val listState = q1.t_2.a(composerImpl)
        var derivedHolder = composerImpl.M()
        // The derived state is made once from the first listState; the top-bar lambda receives it
        // together with onBackPressed.
        if (derivedHolder == empty) {
            derivedHolder = m2.t_2.p(ListStateLambda(listState, 0))
            composerImpl.k0(derivedHolder)
        }
        val listDerivedState = derivedHolder as z2_2
        val backgroundColor = (composerImpl.j(j_2.a) as hc.c0_2).j.a
        // The top bar and the content are passed as keyed lambdas; the content lambda is
        // ScreenLambda kind 0 with the list state, the filtered list and the selection holder.
        c2_2.a(
            null,
            u2.e_2.d(959892916, u_2(22, listDerivedState, onBackPressed), composerImpl),
            null,
            null,
            null,
            0,
            backgroundColor,
            0L,
            null,
            u2.e_2.d(-380744513, ScreenLambda(listState, licenses, selectedLicense, 0), composerImpl),
            composerImpl,
            805306416,
            445
        )
        val selected = selectedLicense.value as i_2?
        if (selected == null) {
            composerImpl.a0(1336384329)
        } else {
            composerImpl.a0(1336384330)
            var onDismiss = composerImpl.M()
            if (onDismiss == empty) {
                // The dismiss callback is cached once around the same holder, so the description
                // always works on the current selection.
                onDismiss = a2.m_2(selectedLicense, 7)
                composerImpl.k0(onDismiss)
            }
            // Passing 48 sets both 0x30 bits, so showDescription does not query onDismiss.
            showDescription(selected, onDismiss as jp.a_2, composerImpl, 48)
        }
        composerImpl.q(false)
    } else {
        composerImpl.U()
    }
    composerImpl.s()?.d = cb.f_2(changed, 14, onBackPressed)
}
