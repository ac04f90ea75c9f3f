/*
 * Frame for UriResolver.resolve that keeps a URI across suspension; resuming stores the result,
 * sets the sign bit of state to mark a resume, and re-enters resolve with this frame and a null
 * first argument.
 */
package app.links;

import java.net.URI;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import resolver.UriResolver;

public final class UriTargetContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public URI uri;
    public final UriResolver resolver;

    public UriTargetContinuation(UriResolver uriResolver, ContinuationImpl continuation) {
        super(continuation);
        this.resolver = uriResolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.resolver.resolve(null, this);
    }
}
