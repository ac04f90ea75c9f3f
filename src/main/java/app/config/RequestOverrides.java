/*
 * Resolves network request settings through layers linked by parent: each getter prefers this
 * layer's field, then the parent's resolved value, then NetworkDefaults at the root. The
 * primitive-returning parent getters never yield null once boxed, so a default from
 * NetworkDefaults is used only at the root. Headers and callback have no default and may be null.
 */
package app.config;

import app.async.LazyState;
import java.util.LinkedHashMap;
import java.util.Map;
import network.NetworkDefaults;
import sp.a_2;
import store.Storage;

/** Settings layer whose unset values fall back to the parent layer, then to {@link NetworkDefaults}. */
public final class RequestOverrides implements Settings2 {

    public RequestOverrides parent;

    public Integer batchSize;

    public Integer retries;

    /**
     * Only the field a of this value is read, in getDelay.
     */
    public a_2 delay;
    public Storage storage;
    public Long deadline;

    public Long connectTimeout;

    public Long readTimeout;

    public Boolean followRedirects;

    public Boolean verbose;

    /**
     * Holds the headers for this layer. A map set here replaces the parent's headers instead of
     * being merged with them.
     */
    public  LinkedHashMap headers;

    public RequestOverrides() {

    }

    /**
     * Same precedence as the other getters, written as explicit steps: own field, then parent,
     * then NetworkDefaults.storage.
     */
    public Storage getStorage() {
        Storage result = storage;
        if (result == null) {
            result = (parent != null) ? parent.getStorage() : null;
        }
        if (result == null) {
            result = NetworkDefaults.storage;
        }
        return result;
    }

    public  long getConnectTimeout() {
        return (connectTimeout != null) ? connectTimeout : ((parent != null) ? parent.getConnectTimeout() : null) != null ? ((parent != null) ? parent.getConnectTimeout() : null) : NetworkDefaults.connectTimeout;
    }

    public  long getReadTimeout() {
        return (readTimeout != null) ? readTimeout : ((parent != null) ? parent.getReadTimeout() : null) != null ? ((parent != null) ? parent.getReadTimeout() : null) : NetworkDefaults.readTimeout;
    }


    /**
     * No default applies, so this is null when no layer sets headers.
     */
    public Map getHeaders() {
        return (headers != null) ? headers : ((parent != null) ? parent.getHeaders() : null);
    }


    public int getRetries() {
        return (retries != null) ? retries : ((parent != null) ? parent.getRetries() : null) != null ? ((parent != null) ? parent.getRetries() : null) : NetworkDefaults.retries;
    }


    /**
     * No field backs this value; the callback is read only from the chain, and the root returns
     * null.
     */
    public LazyState getCallback() {
        return (parent != null) ? parent.getCallback() : null;
    }

    public long getDelay() {
        // The parent's long is wrapped in a new a_2 only for the null test and is then read back
        // through a. The wrapping is done twice, and the parent's delay is computed twice.
        return (delay != null) ? delay.a : ((parent != null) ? new a_2(parent.getDelay()) : null) != null ? ((parent != null) ? new a_2(parent.getDelay()) : null).a : NetworkDefaults.delay;
    }

    public long getDeadline() {
        return (deadline != null) ? deadline : ((parent != null) ? parent.getDeadline() : null) != null ? ((parent != null) ? parent.getDeadline() : null) : NetworkDefaults.deadline;
    }

    /**
     * Forwards the call up to the root and clears nothing in any layer, including this one.
     */
    public void reset() {
        if (parent != null) {
            parent.reset();
        }
    }

    public boolean isVerbose() {
        return (verbose != null) ? verbose : ((parent != null) ? parent.isVerbose() : null) != null ? ((parent != null) ? parent.isVerbose() : null) : NetworkDefaults.verbose;
    }

    public boolean isFollowRedirects() {
        // Defaults to false at the root instead of a NetworkDefaults value.
        return (followRedirects != null) ? followRedirects : ((parent != null) ? parent.isFollowRedirects() : null) != null ? ((parent != null) ? parent.isFollowRedirects() : null) : false;
    }

    public int getBatchSize() {
        return (batchSize != null) ? batchSize : ((parent != null) ? parent.getBatchSize() : null) != null ? ((parent != null) ? parent.getBatchSize() : null) : NetworkDefaults.batchSize;
    }

    public boolean isAllowed() {
        // Has no field of its own; the result is the root layer's false.
        return ((parent != null) ? parent.isAllowed() : null) != null ? ((parent != null) ? parent.isAllowed() : null) : false;
    }

}
