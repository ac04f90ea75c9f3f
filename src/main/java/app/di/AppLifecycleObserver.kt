/*
 * Records the wall-clock time of the first lifecycle start in the application's monitor.
 */
package app.di

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ch.jalnomex.app.main.DGApplication

class AppLifecycleObserver(val application: DGApplication) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) = with(application) {
        // Only the first onStart writes, and later starts keep the original time.
        if (appMonitor.startTimeMillis == null) {
            appMonitor.startTimeMillis = System.currentTimeMillis()
        }
    }
}
