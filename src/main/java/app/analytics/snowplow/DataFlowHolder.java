package app.analytics.snowplow;

import coroutines.CoroutineLambda;
import eq.Flow;
import eq.FlowKt;
import eq.StateFlow;
import l6.DataStore;

/**
 * Turns a data store into a state flow that always holds a current value.
 */
public final class DataFlowHolder {
    public final DataStore source;
    public final StateFlow stateFlow;

    public DataFlowHolder(DataStore source, bq.r_2 dispatcher) {
        this.source = source;
        Flow data = source.getData();
        // Exposes the mapped store data as a state flow in a scope on the given dispatcher.
        this.stateFlow = FlowKt.stateIn(new CoroutineLambda(10, data, this), bq.y_2.b(dispatcher), eq.a1_2.a, null);
    }
}
