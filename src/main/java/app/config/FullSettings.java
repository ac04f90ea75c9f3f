/*
 * Resolves general client settings through layers linked by parent. Each getter returns this
 * layer's field when it is non-null, otherwise the parent's resolved value, and at the root a
 * default taken from SdkDefaults or a literal. Because the parent's boolean getters return
 * primitives that are boxed and never null, the literal or SdkDefaults fallback is reached only at
 * the root. Getters without a default, such as backoff and interceptors, return null when no layer
 * sets the value. The parent's getter is evaluated twice on delegation.
 */
package app.config;

import java.util.List;

import options.Backoff;
import options.CachingMode;
import options.Environment;
import options.RetryPolicy;
import sdk.SdkDefaults;

/**
 * Settings layer whose unset values fall back to the parent layer, then to {@link SdkDefaults}.
 */
public final class FullSettings implements Settings2 {

    public FullSettings parent;

    public static final int VERSION = 0;

    public String title;
    /** retry policy */
    public RetryPolicy retryPolicy;

    public  Backoff backoff;

    /**
     * Has no backing field; the value comes only from the parent chain, and the root returns null.
     */
    public CachingMode getCachePolicy(){ return parent != null ? parent.getCachePolicy() : null; }
    public  Boolean secure;
    /**
     * Raw List with no element type; the getter returns it as is, so callers cast the elements
     * themselves.
     */
    public  List interceptors;

    public Environment environment;

    public  Boolean debugMode;
    public  Boolean verboseLogging;
    public  Boolean logRequests;

    public  Boolean verifyCerts;
    public  Boolean strictMode;
    public Boolean encrypted;
    public  Boolean compress;
    public Boolean allowCookies;
    public Boolean prefetch;
    public Boolean offline;
    public Boolean sendMetrics;
    public Boolean crashReporting;
    public Boolean experimental;

    public String getTitle() {
        // Falls back to the empty string at the root, so this getter never returns null.
        return (title != null) ? title : (parent != null ? parent.getTitle() : null) != null ? (parent != null ? parent.getTitle() : null) : "";
    }

    public boolean isStrictMode() { return strictMode != null ? strictMode : (parent != null ? parent.isStrictMode() : null) != null ? (parent != null ? parent.isStrictMode() : null) : SdkDefaults.strictMode; }

    /**
     * Unlike most flags here, an unset sendMetrics defaults to true rather than to false or an
     * SdkDefaults value.
     */
    public boolean isSendMetrics() { return sendMetrics != null ? sendMetrics : (parent != null ? parent.isSendMetrics() : null) != null ? (parent != null ? parent.isSendMetrics() : null) : true; }

    public  boolean isOffline() { return offline != null ? offline : (parent != null ? parent.isOffline() : null) != null ? (parent != null ? parent.isOffline() : null) : SdkDefaults.offline; }

    /**
     * For example, with environment unset in a child and set in its parent, the child returns the
     * parent's value; if no layer sets it, the child returns SdkDefaults.environment.
     */
    public Environment getEnvironment() { return (environment != null) ? environment : (parent != null ? parent.getEnvironment() : null) != null ? (parent != null ? parent.getEnvironment() : null) : SdkDefaults.environment; }

    /**
     * debugMode, secure and experimental all default to the literal false at the root rather than
     * to SdkDefaults.
     */
    public boolean isDebugMode() { return debugMode != null ? debugMode : (parent != null ? parent.isDebugMode() : null) != null ? (parent != null ? parent.isDebugMode() : null) : false; }

    public boolean isVerboseLogging() { return verboseLogging != null ? verboseLogging : (parent != null ? parent.isVerboseLogging() : null) != null ? (parent != null ? parent.isVerboseLogging() : null) : SdkDefaults.verboseLogging; }

    public boolean isSecure() { return secure != null ? secure : (parent != null ? parent.isSecure() : null) != null ? (parent != null ? parent.isSecure() : null) : false; }

    public boolean isCrashReporting() { return crashReporting != null ? crashReporting : (parent != null ? parent.isCrashReporting() : null) != null ? (parent != null ? parent.isCrashReporting() : null) : SdkDefaults.crashReporting; }

    public  boolean isLogRequests() { return logRequests !=null?logRequests:(parent != null ? parent.isLogRequests() : null) != null ? (parent != null ? parent.isLogRequests() : null) : SdkDefaults.logRequests; }

    public RetryPolicy getRetryPolicy() { return (retryPolicy != null) ? retryPolicy : (parent != null ? parent.getRetryPolicy() : null) != null ? (parent != null ? parent.getRetryPolicy() : null) : SdkDefaults.retryPolicy; }

    /**
     * No default applies, so null is returned when no layer sets a backoff.
     */
    public Backoff getBackoff() { return (backoff != null) ? backoff : (parent != null ? parent.getBackoff() : null); }

    public boolean isCompress() { return compress != null ? compress : (parent != null ? parent.isCompress() : null) != null ? (parent != null ? parent.isCompress() : null) : SdkDefaults.compress; }

    /**
     * Returns the first non-null list found up the chain. A list set on a child hides the parent's
     * list entirely and is not merged with it.
     */
    public List getInterceptors() { return (interceptors != null) ? interceptors : (parent != null ? parent.getInterceptors() : null); }

    public boolean isPrefetch() { return prefetch != null ? prefetch : (parent != null ? parent.isPrefetch() : null) != null ? (parent != null ? parent.isPrefetch() : null) : SdkDefaults.prefetch; }

    public boolean isVerifyCerts() { return verifyCerts != null ? verifyCerts : (parent != null ? parent.isVerifyCerts() : null) != null ? (parent != null ? parent.isVerifyCerts() : null) : SdkDefaults.verifyCerts; }

    public boolean isEncrypted() { return encrypted != null ? encrypted : (parent != null ? parent.isEncrypted() : null) != null ? (parent != null ? parent.isEncrypted() : null) : SdkDefaults.encrypted; }

    public boolean isAllowCookies() { return allowCookies != null ? allowCookies : (parent != null ? parent.isAllowCookies() : null) != null ? (parent != null ? parent.isAllowCookies() : null) : SdkDefaults.allowCookies; }
    /**
     * Like getCachePolicy, this has no backing field and is null at the root.
     */
    public String getSource(){
        return parent != null ? parent.getSource() : null;
    }
    public  boolean isExperimental() { return experimental != null ? experimental : (parent != null ? parent.isExperimental() : null) != null ? (parent != null ? parent.isExperimental() : null) : false; }
    /**
     * Has no field of its own; the value comes from the root, which returns false.
     */
    public boolean isAllowed() {
        return (parent != null ? parent.isAllowed() : null) != null ? (parent != null ? parent.isAllowed() : null) : false;
    }
}
