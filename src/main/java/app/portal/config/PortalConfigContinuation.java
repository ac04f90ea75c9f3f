/*
 * Resumes ComponentHolder.clearSiteData after a suspension. invokeSuspend stores the delivered
 * result, sets label's top bit and calls clearSiteData again with this object as its continuation.
 */
package app.portal.config;

import app.holder.ComponentHolder;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PortalConfigContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ComponentHolder block;
    public Region region;
    public SessionData portalConfig;

    public PortalConfigContinuation(ComponentHolder block, ContinuationImpl continuation) {
        super(continuation);
        this.block = block;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.block.clearSiteData(null, this);
    }
}
