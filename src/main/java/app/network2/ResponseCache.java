/*
 * Keeps a ResponseStore delegate and a ConcurrentHashMap of entries; CACHE_EXPIRY_MILLIS is one
 * minute, that is 60000 ms.
 */
package app.network2;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.cache.Cache;
import app.store.ResponseStore;

public final class ResponseCache implements Cache {
    public static final long CACHE_EXPIRY_MILLIS = TimeUnit.MINUTES.toMillis(1L);
    public final ResponseStore delegate;
    /**
     * ConcurrentHashMap rejects null keys and values.
     */
    public final ConcurrentHashMap entries;

    public ResponseCache(ResponseStore delegate) {
        this.delegate = delegate;
        this.entries = new ConcurrentHashMap();
    }
}
