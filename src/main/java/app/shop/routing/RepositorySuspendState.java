/*
 * Continuation state for a suspended call into the repository's emit. On resume it stores the
 * result, sets the sign bit of label while keeping its lower bits, and passes itself back to emit
 * with a null value.
 */
package app.shop.routing;

import ap.ContinuationImpl;
import app.flow.ContinuationDispatcher;
import app.coroutines3.Continuation;

public final class RepositorySuspendState extends ContinuationImpl {
    public int label;
    public Object result;
    public final ContinuationDispatcher repository;

    public RepositorySuspendState(ContinuationDispatcher superEmitter, Continuation continuation) {
        super(continuation);
        this.repository = superEmitter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.emit(null, this);
    }
}
