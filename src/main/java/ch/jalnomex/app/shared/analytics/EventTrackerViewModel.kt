package ch.jalnomex.app.shared.analytics

import androidx.lifecycle.ViewModel
import com.snowplowanalytics.snowplow.event.ScreenView

/**
 * Holds the tracker in a ViewModel so screens can reach the same instance.
 */
class EventTrackerViewModel(val eventTracker: EventTracker) : ViewModel() {

    /** A screen view named after the screen, dropped like every event while there is no tracker. */
    fun trackScreen(screen: AnalyticsScreen) {
        eventTracker.trackerFlow.value?.track(ScreenView(screen.name))
    }
}
