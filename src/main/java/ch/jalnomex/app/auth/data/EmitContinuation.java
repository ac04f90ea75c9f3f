/*
 * Stores the resume result and label for ContinuationDispatcher.emit and re-enters emit with
 * itself when resumed.
 */
package ch.jalnomex.app.auth.data;

import app.flow.ContinuationDispatcher;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspension state of {@link ContinuationDispatcher#emit}. */
public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ContinuationDispatcher dispatcher;

    public EmitContinuation(ContinuationDispatcher continuationDispatcher, Continuation continuation) {
        super(continuation);
        this.dispatcher = continuationDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The value emit returns, suspension marker included, is passed back as is, with no Result
        // wrapping.
        return this.dispatcher.emit(null, this);
    }
}
