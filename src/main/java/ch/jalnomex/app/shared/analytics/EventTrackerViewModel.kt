package ch.jalnomex.app.shared.analytics

import androidx.lifecycle.ViewModel

/**
 * Holds the tracker in a ViewModel so screens can reach the same instance.
 */
class EventTrackerViewModel(val eventTracker: EventTracker) : ViewModel()
