/*
 * Supplies a per-activity hook that runs before each activity is created. It passes the activity's
 * window, the activity and the inherited value a to b.a, or calls nd.b with fixed arguments when a
 * is null. Equality, hashing and toString depend only on b.
 */
package useraction

import ah.d_2
import android.app.Activity
import android.os.Bundle
import ng.a_2
import app.util.nd

internal class UserActionTrackingStrategyApi29(
    val b: a_2
) : d_2(), ug.c_2 {
    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        val core: ee.a_2? = a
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
        // The superclass hook runs in both branches, after the local work.
        super.onActivityPreCreated(activity, savedInstanceState)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as UserActionTrackingStrategyApi29
        if (b != other.b) return false
        return true
    }

    override fun hashCode(): Int {
        return b.hashCode()
    }

    override fun toString(): String {
        return "UserActionTrackingStrategyApi29($b)"
    }
}
