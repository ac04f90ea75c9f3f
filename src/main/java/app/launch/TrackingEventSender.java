/*
 * Applies each emitted DisplayMode, mapped by NightModeKt.nightModeOf, as AppCompat's app-wide
 * default night mode. It never suspends and holds no state, so the single shared instance can be
 * reused.
 */
package app.launch;

import androidx.appcompat.app.AppCompatDelegate;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.displaymode.DisplayMode;

import ri.NightModeKt;

public final class TrackingEventSender implements FlowCollector {
    public static final TrackingEventSender instance = new TrackingEventSender();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        AppCompatDelegate.setDefaultNightMode(NightModeKt.nightModeOf((DisplayMode) obj));
        return Unit.INSTANCE;
    }
}
