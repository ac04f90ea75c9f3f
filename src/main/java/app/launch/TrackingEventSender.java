package app.launch;

import display.DisplayModeMapper;

import eq.k;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.stateflow.DisplayMode;

/**
 * A stateless collector shared as one instance; every display mode it receives is mapped and
 * passed on in order.
 */
public final class TrackingEventSender implements k {
    public static final TrackingEventSender instance = new TrackingEventSender();

    @Override
    public final Object d(Object obj, Continuation continuation) {
        j.q_2.k(DisplayModeMapper.map((DisplayMode) obj));
        return Unit.INSTANCE;
    }
}
