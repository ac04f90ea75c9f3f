/*
 * Flow that collects a FlowMapper source through a MappedCollector built in mode 2 around the
 * downstream collector, so each value passes through that wrapper.
 */
package ch.jalnomex.app.checkout.presentation;

import core.Unit;
import coroutines.Continuation;
import flow.Flow;
import flow.FlowCollector;
import intrinsics.CoroutineSingletons;
import app.flow.FlowMapper;

public final class CheckoutFlowCollector implements Flow {
    public final FlowMapper source;

    public CheckoutFlowCollector(FlowMapper flowMapper) {
        this.source = flowMapper;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Wraps the downstream collector before collecting the source
        MappedCollector mappedCollector = new MappedCollector(2, collector);
        Object a = this.source.collect(mappedCollector, continuation);
        // The suspension marker is passed straight up so the caller suspends as well; any other
        // result completes with Unit, not the source's value.
        if (a == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return a;
        }
        return Unit.INSTANCE;
    }
}
