/*
 * Continuation that resumes a suspended Flow.collect call on its owner flow, keeping the resumed
 * result and the state label between suspensions.
 */
package app.multipart;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.Flow;

public final class CollectContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    // The owner's collect(collector, continuation) is kotlinx's Flow.collect.
    public final Flow owner;

    public CollectContinuation(Flow flowCollector, Continuation continuation) {
        super(continuation);
        this.owner = flowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets label's sign bit, then re-enters the owner's collect with a null collector and this
        // object as continuation, passing its return value straight back.
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
