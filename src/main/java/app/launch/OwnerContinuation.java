/*
 * Frame for MainAppStateHandler.setDisplayModeCookies: on resume it stores the result, sets the
 * sign bit of label to mark a resume, and calls setDisplayModeCookies again with this frame and a
 * null first argument.
 */
package app.launch;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation extends ContinuationImpl {
    public Object result;
    public final MainAppStateHandler handler;
    public int label;

    public OwnerContinuation(MainAppStateHandler mainAppStateHandler, Continuation continuation) {
        super(continuation);
        this.handler = mainAppStateHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.handler.setDisplayModeCookies(null, this);
    }
}
