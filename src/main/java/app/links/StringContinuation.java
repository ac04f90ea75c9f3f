/*
 * Frame for DeeplinkRouter.handleIncomingUri that keeps a name and an index across suspension;
 * resuming stores the result, sets the sign bit of state to mark a resume, and re-enters
 * handleIncomingUri with this frame.
 */
package app.links;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StringContinuation extends ContinuationImpl {
    public int index;
    public String name;
    public Object result;
    public int state;
    public final DeeplinkRouter router;

    public StringContinuation(DeeplinkRouter deeplinkRouter, ContinuationImpl continuation) {
        super(continuation);
        this.router = deeplinkRouter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.router.handleIncomingUri(null, null, this);
    }
}
