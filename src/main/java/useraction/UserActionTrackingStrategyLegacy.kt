/*
 * Runs its work on each resume instead of at creation: if the inherited value a is set, it hands
 * the activity's window, the activity and a to b.a; otherwise it calls nd.b with fixed arguments.
 * On pause it rewrites the window callback when that callback is an f_2. Equality, hashing and
 * toString depend only on b.
 */
package useraction

import ah.d_2
import android.app.Activity
import ng.a_2
import ng.f_2
import app.util.nd

internal class UserActionTrackingStrategyLegacy(
    val b: a_2
) : d_2(), ug.c_2 {
    /**
     * A null window, or a callback that is not an f_2, leaves the window untouched. Otherwise the
     * callback becomes the f_2's c field, or null when c is an ng.c_2.
     */
    override fun onActivityPaused(activity: Activity) {
        val window = activity.window
        window?.let {
            val callback = it.callback
            if (callback is f_2) {
                val wrappedCallback = callback.c
                if (wrappedCallback is ng.c_2) {
                    it.callback = null
                } else {
                    it.callback = wrappedCallback
                }
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        val core = a
        if (core != null) {
            b.a(activity.window, activity, core)
        } else {
            nd.b(
                yd.a_2.b,
                3,
                yd.b_2.USER,
                ah.c_2.d,
                null,
                false,
                56
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as UserActionTrackingStrategyLegacy
        if (b != other.b) return false
        return true
    }

    override fun hashCode(): Int {
        return b.hashCode()
    }

    override fun toString(): String {
        return "UserActionTrackingStrategyLegacy($b)"
    }
}
