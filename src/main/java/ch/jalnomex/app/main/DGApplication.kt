/*
 * Below Android 12, sets the default night mode from the stored display mode; on every level, then
 * registers a process-wide lifecycle observer given this application.
 */
package ch.jalnomex.app.main

import android.app.Application
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ProcessLifecycleOwner
import dagger.hilt.android.HiltAndroidApp
import j9.SelectedDisplayModeUseCase
import javax.inject.Inject
import app.di.AppLifecycleObserver
import app.di.AppVitalsTracker
import ri.nightModeOf
import app.displaymode.DisplayMode

@HiltAndroidApp(Application::class)
class DGApplication : Hilt_DGApplication() {

    @Inject
    lateinit var selectedDisplayMode: SelectedDisplayModeUseCase

    @Inject
    lateinit var appMonitor: AppVitalsTracker

    override fun onCreate() {
        // Hilt injects the fields during the base onCreate, so they are read only after it.
        super.onCreate()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Maps by ordinal, so the stored enum's first three constants must keep this order;
            // any other ordinal throws.
            val mappedDisplayMode = when (selectedDisplayMode.store.displayMode.ordinal) {
                0 -> DisplayMode.Light
                1 -> DisplayMode.Dark
                2 -> DisplayMode.System
                else -> throw NoWhenBranchMatchedException()
            }
            AppCompatDelegate.setDefaultNightMode(nightModeOf(mappedDisplayMode))
        }

        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver(this))
    }
}
