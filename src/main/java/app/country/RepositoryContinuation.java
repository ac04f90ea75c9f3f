/*
 * A continuation that stores the resumed result, flags its label, and calls repository.emit again
 * with itself as the continuation.
 */
package app.country;

import app.coroutines.Continuation;

import app.coroutines.impl.ContinuationImpl;

import app.flow.ContinuationDispatcher;

/**
 * A continuation that stores the result of a repository call.
 */
public final class RepositoryContinuation extends ContinuationImpl {

    public int label;
    public Object result;
    public final ContinuationDispatcher repository;

    public RepositoryContinuation(ContinuationDispatcher repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the sign bit and keeps the low bits: label 1 becomes 0x80000001.
        this.label = this.label | Integer.MIN_VALUE;
        return repository.emit(null, this);
    }
}
