/*
 * Resolves cache settings through layers linked by parent: each getter returns this layer's field
 * when it is set, otherwise asks the parent, and at the root uses SdkDefaults or false. The
 * parent's getter is evaluated twice, once for the null test and once for the value. A new
 * TimeSpan default is built on each call that reaches the root.
 */
package app.config;

import ch.jalnomex.app.shared.analytics.SessionUpdateConsumer;

import common.TimeSpan;

import java.util.concurrent.TimeUnit;

import sdk.SdkDefaults;
import util.UpdateListener;

/**
 * Cache settings layer; unset values fall back to the parent layer, then to {@link SdkDefaults}.
 */
public final class CachePolicy implements Settings2 {
    public CachePolicy parent;
    public TimeSpan staleAge;
    public  Boolean enabled;

    /**
     * A null argument leaves the field unset, so that value is inherited from the parent or the
     * default.
     */
    public CachePolicy(TimeSpan maxAge, TimeSpan staleAge) {
        if(maxAge!=null)
        this.maxAge = maxAge;
        if(staleAge!=null)
        this.staleAge = staleAge;
    }

    public CachePolicy() {
    }

    public  TimeSpan getStaleAge() { return staleAge == null ? (parent != null ? parent.getStaleAge() : null) != null ? (parent != null ? parent.getStaleAge() : null) : new TimeSpan(SdkDefaults.staleAgeSeconds, TimeUnit.SECONDS) : staleAge; }

    /**
     * The parent's primitive result is boxed and so never null, which means the false fallback
     * applies only at the root.
     */
    public  boolean isEnabled() { return enabled != null ? enabled : (parent != null ? parent.isEnabled() : null) != null ? (parent != null ? parent.isEnabled() : null) : false; }

    public  TimeSpan getMaxAge() { return  maxAge == null ? (parent != null ? parent.getMaxAge() : null) != null ? (parent != null ? parent.getMaxAge() : null) : new TimeSpan(SdkDefaults.maxAgeSeconds, TimeUnit.SECONDS) : maxAge; }

    public  TimeSpan maxAge;

    public  SessionUpdateConsumer analytics;

    public UpdateListener getAnalytics() {
        return analytics != null ? analytics : (parent != null ? parent.getAnalytics() : null);
    }

    /**
     * Reads no field of this layer; the answer always comes from the root layer, where it is
     * false.
     */
    public boolean isCacheDisabled() {
        return (parent != null ? parent.isCacheDisabled() : null) != null ? (parent != null ? parent.isCacheDisabled() : null) : false;
    }
}
