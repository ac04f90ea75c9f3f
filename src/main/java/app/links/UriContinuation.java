/*
 * Frame for DeeplinkRouter.handleAssistantLink that keeps a name, a path and a URI across
 * suspension; resuming stores the result, sets the sign bit of state to mark a resume, and
 * re-enters handleAssistantLink with this frame.
 */
package app.links;

import java.net.URI;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UriContinuation extends ContinuationImpl {
    public String name;
    public Object result;
    public String path;
    public int state;
    public URI uri;
    public final DeeplinkRouter router;

    public UriContinuation(DeeplinkRouter deeplinkRouter, ContinuationImpl continuation) {
        super(continuation);
        this.router = deeplinkRouter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.router.handleAssistantLink(null, null, this);
    }
}
