package app.coroutine;

import app.dispatch3.MutableValue;

import base.Unit;

import coroutines.Continuation;

import flow.Collector;

/**
 * Collector that writes each emitted value into the held MutableValue.
 */
public final class StateSetter implements Collector {
    public final MutableValue state;
    public final int kind;

    public StateSetter(MutableValue state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object emit(Object obj, Continuation completion) {
        // Every kind takes the same path: store the value, then return Unit.
        switch (this.kind) {
            case 0:
                this.state.setValue(obj);
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(obj);
                return Unit.INSTANCE;
            case 2:
                this.state.setValue(obj);
                return Unit.INSTANCE;
            default:
                this.state.setValue(obj);
                return Unit.INSTANCE;
        }
    }
}
