/*
 * Common contract for analytics entities: each supplies a name, a schema and a property map, and
 * the default method wraps schema and properties in a self-describing event.
 */
package app.analytics.snowplow;

import com.snowplowanalytics.snowplow.event.SelfDescribing;
import com.snowplowanalytics.snowplow.payload.SelfDescribingJson;
import java.util.Map;

public interface SnowplowContext {
    String getName();

    Map getProperties();

    String getSchema();

    default SelfDescribing toSelfDescribingJson() {
        String schema = getSchema();
        Map properties = getProperties();
        return new SelfDescribing(new SelfDescribingJson(schema, properties));
    }
}
