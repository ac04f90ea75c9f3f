package app.storage;

import androidx.lifecycle.viewmodel.internal.SynchronizedObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * Holds keyed and unkeyed closeables together with a closed flag.
 */
public final class ClosableRegistry {
    public volatile boolean isClosed;
    public final SynchronizedObject lock = new SynchronizedObject();
    public final LinkedHashMap keyedCloseables = new LinkedHashMap<>();
    public final LinkedHashSet closeables = new LinkedHashSet<>();

    /**
     * Closes the given closeable, if any, and rethrows a failure as an unchecked exception.
     */
    public static void closeQuietly(AutoCloseable autoCloseable) {
        try {
            if (autoCloseable != null) {
                autoCloseable.close();
            }
        } catch (Exception exception) {
            // Any failure from close, checked or not, is wrapped in a RuntimeException, so callers
            // never see a checked exception but do see every failure.
            throw new RuntimeException(exception);
        }
    }
}
