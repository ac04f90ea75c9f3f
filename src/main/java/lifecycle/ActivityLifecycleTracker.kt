/*
 * Turns per-activity lifecycle callbacks into app-wide foreground, background, start and stop
 * signals by counting resumed and started activities in atomic counters. A signal fires only when
 * a count crosses between zero and one and the matching flag shows the app was in the opposite
 * state. That way, repeated crossings without a state change do not send the same signal twice.
 * Created, save-state and destroyed events are ignored.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal class ActivityLifecycleTracker(
    val callback: LifecycleCallback
) : Application.ActivityLifecycleCallbacks {
    val resumedCount = AtomicInteger(0)
    val startedCount = AtomicInteger(0)
    val isPaused = AtomicBoolean(true)
    val isStopped = AtomicBoolean(true)

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
    }

    override fun onActivityPaused(activity: Activity) {
        // Example: with one resumed activity, pausing it drops the count from 1 to 0.
        // getAndSet(true) returns false only if the app was in the foreground, so onBackground
        // fires once.
        if (resumedCount.decrementAndGet() == 0 && !isPaused.getAndSet(true)) {
            callback.onBackground()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (resumedCount.incrementAndGet() == 1 && isPaused.getAndSet(false)) {
            callback.onForeground()
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (startedCount.incrementAndGet() == 1 && isStopped.getAndSet(false)) {
            callback.onStart()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Unlike the other callbacks, this one reads isPaused rather than flipping its own flag
        // first. isStopped is set only after onStop, so the next start from zero fires onStart
        // again.
        if (startedCount.decrementAndGet() == 0 && isPaused.get()) {
            callback.onStop()
            isStopped.set(true)
        }
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {
    }

    override fun onActivityDestroyed(activity: Activity) {}
}
