package app.analytics;

import com.datadog.android.rum.internal.monitor.DatadogRumMonitor;

/**
 * Holds the Datadog RUM monitor together with a flag.
 */
public final class RumMonitorWrapper {
    public final DatadogRumMonitor monitor;
    /**
     * volatile so a write on one thread is seen by others without locking. It starts false.
     */
    public volatile boolean enabled;
    
    public RumMonitorWrapper(DatadogRumMonitor monitor) {
        this.monitor = monitor;
    }
}
