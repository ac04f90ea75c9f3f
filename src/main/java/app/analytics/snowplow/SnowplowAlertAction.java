/*
 * Describes one fixed analytics event, an information alert shown after a deep link opens a page
 * unavailable in the user's portal, as an entity with its own schema and name. Every instance
 * carries identical properties, so all instances behave alike.
 */
package app.analytics.snowplow;

import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class SnowplowAlertAction implements SnowplowContext {

    public final Object properties;

    public SnowplowAlertAction() {
        Pair[] pairs = new Pair[3];
        pairs[0] = new Pair("objectAction", "informationalert_impression");
        pairs[1] = new Pair("alertTrigger", "deeplink_open");
        pairs[2] = new Pair("alertContent", new String[]{"page_unavailable_in_your_portal"});
        this.properties = MapsKt.mapOf(pairs);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality depends on type alone because the properties never vary between instances.
        return this == obj || obj instanceof SnowplowAlertAction;
    }

    @Override
    public final Map getProperties() {
        return (Map) this.properties;
    }

    @Override
    public final int hashCode() {
        // A constant hash, consistent with the type-only equality above.
        return (AlertEvent.InformationAlertImpression.hashCode() * 31 + 1909319683) * 31 - 1111080611;
    }

    @Override
    public final String toString() {
        return "SnowplowAlertAction(objectAction=" + AlertEvent.InformationAlertImpression
                + ", alertTrigger=deeplink_open, alertContent=page_unavailable_in_your_portal)";
    }

    @Override
    public final String getSchema() {
        return "iglu:ch.jalnomex/alert_action/jsonschema/1-0-0";
    }

    @Override
    public final String getName() {
        return "alert_action";
    }
}
