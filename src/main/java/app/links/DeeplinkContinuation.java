/*
 * Frame for DeeplinkRouter.emitDeeplink that keeps the Deeplink across suspension; resuming stores
 * the result, sets the sign bit of state to mark a resume, and re-enters emitDeeplink with this
 * frame and null arguments.
 */
package app.links;

import ch.jalnomex.app.shared.Deeplink;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeeplinkContinuation extends ContinuationImpl {
    public Deeplink deeplink;
    public Object result;
    public int state;
    public final DeeplinkRouter router;

    public DeeplinkContinuation(DeeplinkRouter deeplinkRouter, ContinuationImpl continuation) {
        super(continuation);
        this.router = deeplinkRouter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.router.emitDeeplink(null, null, null, this);
    }
}
