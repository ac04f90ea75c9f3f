/*
 * Holds one process-wide AtomicBoolean, starting false, giving atomic check-and-set across
 * threads.
 */
package app.payment;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ProcessingFlags {
    public static final AtomicBoolean isProcessing = new AtomicBoolean(false);
}
