/*
 * ScreenLambda is one three-argument lambda class whose kind picks the body. Kind 0 fills the
 * licenses screen content: it pads a modifier, builds a click handler over the licenses and the
 * selection holder, and draws the list through n9_2.a. Any other kind draws a sheet through u1_2.a
 * with a close callback built from a stored coroutine scope, the sheet state and the action. Both
 * return z_2.a.
 */
package app.ui

import app.lambda.v_2
import app.payment.flow.n2_2
import app.continuations.k0_2
import app.dispatch3.c1_2
import app.dispatch3.m_2
import app.dispatch3.n_2
import app.dispatch3.s_2
import app.dispatch3.t_2
import o1.u_2
import o1.y0_2
import app.list.r_2
import app.util.u1_2
import ri.n9_2
import uo.z_2

class ScreenLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : jp.f_2 {
    /**
     * p1 is the slot argument, p2 the composer and p3 the changed flags; the fields are read
     * according to kind.
     */
    override fun a(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val listState = first as r_2
                val selectedLicense = third as c1_2
                val paddingValues = p1 as y0_2
                val composer = p2 as n_2
                var changed = p3 as Int
                // The padding bits are added only when the caller left bits 6 clear; the mask 0x13
                // against 18 then decides skipping.
                if ((changed and 6) == 0) {
                    changed = changed or if ((composer as s_2).f(paddingValues)) {
                        4
                    } else {
                        2
                    }
                }
                val composerImpl = composer as s_2
                if (composerImpl.R(changed and 1, (changed and 0x13) != 18)) {
                    val modifier = o1.c_2.n(b3.n_2.a, paddingValues)
                    val licenses = second
                    val licensesChanged = composerImpl.h(licenses)
                    var onLicenseClick = composerImpl.M()
                    // The click handler is rebuilt when h(licenses) is true or the slot is empty,
                    // so a new list yields a handler that sees it.
                    if (licensesChanged || onLicenseClick == m_2.a) {
                        onLicenseClick = k0_2(4, licenses, selectedLicense)
                        composerImpl.k0(onLicenseClick)
                    }
                    n9_2.a(
                        modifier,
                        listState,
                        null,
                        null,
                        null,
                        null,
                        false,
                        null,
                        onLicenseClick as jp.c_2,
                        composerImpl,
                        0
                    )
                } else {
                    composerImpl.U()
                }
                return z_2.a
            }
            else -> {
                val sheetContent = first as tc.d_2
                val infoSheetState = second as n2_2
                val sheetAction = third as tc.c_2
                val columnScope = p1 as u_2
                val composer = p2 as n_2
                val changed = p3 as Int
                val composerImpl = composer as s_2
                // Bits for the column scope are never added, so the mask is 0x11 and the skip
                // value is 16; changed 16 passes false.
                if (composerImpl.R(changed and 1, (changed and 0x11) != 16)) {
                    var scopeHolder = composerImpl.M()
                    val empty = m_2.a
                    // The coroutine scope is created once and reused, so the callback below stays
                    // tied to one scope.
                    if (scopeHolder == empty) {
                        scopeHolder = t_2.n(composerImpl)
                        composerImpl.k0(scopeHolder)
                    }
                    val coroutineScope = scopeHolder as v_2
                    // Boolean or evaluates every operand, so all three checks run on each pass
                    // rather than stopping at the first true one.
                    val inputsChanged = composerImpl.h(coroutineScope) or composerImpl.f(infoSheetState) or composerImpl.h(sheetAction)
                    var onClose = composerImpl.M()
                    if (inputsChanged || onClose == empty) {
                        onClose = ar.b_2(coroutineScope, infoSheetState, sheetAction, 17)
                        composerImpl.k0(onClose)
                    }
                    u1_2.a(
                        sheetContent,
                        onClose as jp.a_2,
                        composerImpl,
                        0
                    )
                } else {
                    composerImpl.U()
                }
                return z_2.a
            }
        }
    }
}
