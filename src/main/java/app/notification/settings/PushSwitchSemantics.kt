/*
 * Applied to a semantics receiver, it records the switch as On or Off from checked under v_2.J,
 * hands contentDescription to x_2.d, adds v_2.i only while not enabled, and registers a
 * PushSwitchClickAction built from onCheckedChange and the current checked value.
 */
package app.notification.settings

import jp.c_2
import k4.v_2
import k4.x_2
import k4.z_2

class PushSwitchSemantics(
    val checked: Boolean,
    val contentDescription: String,
    val enabled: Boolean,
    val onCheckedChange: c_2,
) : c_2 {
    override fun b(o: Any?): Any? {
        val clearAndSetSemantics = o as z_2
        x_2.f(clearAndSetSemantics, 2)
        val state = if (checked) {
            m4.a_2.On
        } else {
            m4.a_2.Off
        }
        clearAndSetSemantics.d(v_2.J, state)
        x_2.d(clearAndSetSemantics, contentDescription)
        if (!enabled) {
            clearAndSetSemantics.d(v_2.i, Unit)
        }
        x_2.c(clearAndSetSemantics, PushSwitchClickAction(onCheckedChange, checked, 0))
        return Unit
    }
}
