/*
 * Frame for DeeplinkRouter.routeUri that keeps two URIs and a path across suspension; resuming
 * stores the result, sets the sign bit of state, not label, to mark a resume, and re-enters
 * routeUri with this frame.
 */
package app.links;

import java.net.URI;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UriParseContinuation extends ContinuationImpl {
    public URI resolvedUri;
    public Object result;
    public String path;
    public int state;
    public URI uri;
    public final DeeplinkRouter router;
    public int label;

    public UriParseContinuation(DeeplinkRouter deeplinkRouter, ContinuationImpl continuation) {
        super(continuation);
        this.router = deeplinkRouter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.router.routeUri(null, null, this);
    }
}
