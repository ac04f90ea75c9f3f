/*
 * Declares the analytics operations the app calls: screen views, interactions, named events,
 * targets and errors, each with an attribute map. It also declares reads and writes of global
 * attributes and access to the RUM monitor wrapper.
 */
package app.analytics;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Interface for analytics tracking operations.
 */
public interface AnalyticsTracker {

    void trackScreenView(Activity activity, String screenName);

    void trackInteraction(InteractionType type, String name, Map attributes);

    void trackEvent(String key, String name, Map attributes);

    void trackInteractionAttributes(InteractionType type, LinkedHashMap attributes);

    void trackTarget(Object target, Map attributes);

    void addError(String message, int source, Throwable throwable, Map attributes);

    /**
     * Takes a LinkedHashMap, so the attributes passed in keep their insertion order.
     */
    void setAttributes(LinkedHashMap attributes);

    Map getAttributes();

    /**
     * Returns the wrapper that pairs the RUM monitor with its volatile enabled flag.
     */
    RumMonitorWrapper getRumMonitor();
}
