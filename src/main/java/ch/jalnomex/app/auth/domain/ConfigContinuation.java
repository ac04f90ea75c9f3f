/*
 * Suspend frame for AuthTracker.track. It keeps the cookie, session, timestamp and state values
 * across suspensions. On resumption it stores the result in key and calls track again with null
 * and this frame.
 */
package ch.jalnomex.app.auth.domain;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import cookie.Cookie;
import app.portal.config.SessionData;

public final class ConfigContinuation extends ContinuationImpl {
    public Cookie cookie;
    public Object key;
    public int label;
    public SessionData session;
    public int state;
    public long timestamp;
    public final AuthTracker owner;

    public ConfigContinuation(AuthTracker authTracker, ContinuationImpl continuation) {
        super(continuation);
        this.owner = authTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.key = obj;
        // The sign bit marks the frame as resumed; the lower bits keep the step.
        this.label |= Integer.MIN_VALUE;
        return this.owner.track(null, this);
    }
}
