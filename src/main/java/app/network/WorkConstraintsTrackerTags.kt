/*
 * Holds a shared log tag for WorkConstraintsTracker messages, built with WorkManager's Logger
 * prefix.
 */
package app.network

import androidx.work.Logger

abstract class WorkConstraintsTrackerTags {
    companion object {
        @JvmField
        val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")
    }
}
