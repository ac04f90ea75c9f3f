/*
 * Shared base for user contexts that fixes the entity name to user and the schema.
 */
package app.analytics.snowplow;

public abstract class UserContextBase implements SnowplowContext {
    @Override
    public final String getName() {
        return "user";
    }

    @Override
    public final String getSchema() {
        return "iglu:ch.jalnomex/user/jsonschema/1-0-0";
    }
}
