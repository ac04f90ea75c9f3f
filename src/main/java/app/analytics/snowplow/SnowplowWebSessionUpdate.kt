/*
 * Sends a single property, webSessionId, holding the id the caller passes in.
 */
package app.analytics.snowplow

/** Links the app's tracking to the web pages' session id, read from their session cookie. */
class SnowplowWebSessionUpdate(val updatedSessionId: String) : SnowplowContext {
    override fun getName() = "web_session_update"

    override fun getSchema() = "iglu:ch.jalnomex/web_session_update/jsonschema/1-0-0"

    override fun getProperties(): Map<String, Any?> = mapOf("webSessionId" to updatedSessionId)
}
