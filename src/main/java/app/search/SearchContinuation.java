/*
 * Continuation that stores a resumed result and re-enters a MappingCollector's collect with a null
 * argument and itself as continuation.
 */
package app.search;

import app.continuation.Continuation;
import app.coroutines.ContinuationImpl;
import app.galdelix.MappingCollector;

public final class SearchContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MappingCollector function;

    public SearchContinuation(MappingCollector mappingCollector, Continuation continuation) {
        super(continuation);
        this.function = mappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets label's sign bit before re-entry and passes collect's return value straight back.
        this.label |= Integer.MIN_VALUE;
        return this.function.collect(null, this);
    }
}
