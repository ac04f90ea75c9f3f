/*
 * Holds three bodies behind one invoke, and classId picks which one runs. The first renders the
 * push-permission banner with its text and button strings. The second builds a clickable modifier
 * around action. The third measures a child at a width taken from action. action is the only
 * shared value, and it is read again on every call.
 */
package app.notification.settings

import app.ui.internal.p0_2
import app.ui.internal.s0_2
import com.galaxusapp.R
import j1.k0_2
import j1.n0_2
import jp.f_2
import app.dispatch3.s_2
import app.util.rf_2

/**
 * classId is fixed at construction, so an instance always takes the same branch; any value other
 * than 0 or 1 falls to the measuring branch.
 */
class PushSettingsContent2(val action: jp.a_2, val classId: Int) : f_2 {
    override fun a(first: Any?, second: Any?, third: Any?): Any? {
        return when (this.classId) {
            0 -> {
                // second must be the composer here, or this cast throws ClassCastException.
                val composer = second as m2.n_2
                PushPermissionBanner.render(
                    o1.c_2.s(b3.n_2.a, 0.0f, 0.0f, 0.0f, 32, 7),
                    rf_2.c(composer, R.string.app_push_settings_push_systempermission),
                    rf_2.c(composer, R.string.app_push_settings_push_systempermission_button),
                    action,
                    composer,
                    6,
                )
                Unit
            }
            1 -> {
                val composer = second as s_2
                composer.a0(-756081143)
                // Whether k0_2.a yields an indication decides which of the two groups below runs.
                val indication = composer.j(k0_2.a) as n0_2?
                // Without an indication a remembered interaction source is used
                val interactionSource: m1.k?
                if (indication != null) {
                    composer.a0(-1604682242)
                    composer.q(false)
                    interactionSource = null
                } else {
                    composer.a0(-1604549624)
                    val remembered = composer.M()
                    // When the stored value equals m2.m_2.a, fe.b_2.q(composer) supplies it;
                    // otherwise the stored value is reused and cast to m1.k.
                    interactionSource = (if (remembered == m2.m_2.a) fe.b_2.q(composer) else remembered) as m1.k
                    composer.q(false)
                }
                // With an indication present, interactionSource stays null; in both cases action
                // is the last argument.
                val clickableModifier = j1.l.h(b3.n_2.a, interactionSource, indication, true, null, action)
                composer.q(false)
                clickableModifier
            }
            else -> {
                val scope = first as s0_2
                val measurable = second as p0_2
                val constraints = third as a5.a_2
                // action is invoked on every measure pass, so the width follows whatever it
                // returns at that moment.
                val minWidth = (action.invoke() as a5.f_2).a
                val packedConstraints = constraints.a
                // A minWidth equal to Float.NaN by a5.f_2.b gives 0; any other value is converted
                // with scope.h0 before a5.b_2.f combines it with the packed constraints.
                val width = a5.b_2.f(
                    if (!a5.f_2.b(minWidth, Float.NaN)) {
                        scope.h0(minWidth)
                    } else 0,
                    packedConstraints,
                )
                // The child is measured against constraints rebuilt from the incoming ones with
                // width set.
                val placeable = measurable.z(a5.a_2.a(constraints.a, width, 0, 0, 0, 14))
                // The result is sized to the placeable's a and b, with an empty map and a
                // placement body built from the placeable.
                scope.k0(placeable.a, placeable.b, emptyMap(), f2.g_2(placeable, 2))
            }
        }
    }
}
