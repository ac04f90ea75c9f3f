package app.multipart;

import app.continuation.Continuation;
import app.coroutines.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FlowCollector owner;

    public CollectContinuation(FlowCollector flowCollector, Continuation continuation) {
        super(continuation);
        this.owner = flowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume so collect picks up from the saved label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
