package app.analytics.snowplow;

import java.util.Map;

public interface SnowplowContext {
    String getName();

    Map getProperties();

    String getSchema();

    /**
     * Wraps schema and properties in a self-describing JSON payload for the tracker.
     */
    default bo.k toSelfDescribingJson() {
        String schema = getSchema();
        Map properties = getProperties();
        return new bo.k(new fo.a_2(properties, schema));
    }
}
