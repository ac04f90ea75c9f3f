/*
 * Copies portal and mandator ids, language and theme into the meta context's properties.
 */
package app.analytics.snowplow

/** The colour scheme the app shows the shop in. */
enum class PortalTheme { LIGHT, DARK, SYSTEM }

/** Where the events come from: the portal, its mandator, the app's language and its theme. */
class SnowplowMetaContext(
    val portalId: Int,
    val mandatorId: Int,
    val language: String,
    val theme: PortalTheme,
) : SnowplowContext {
    override fun getName() = "meta"

    override fun getSchema() = "iglu:ch.jalnomex/meta/jsonschema/1-0-0"

    /**
     * The theme goes out as its lower-cased constant name, e.g. DARK becomes "dark"; renaming a
     * constant changes the value sent.
     */
    override fun getProperties(): Map<String, Any?> = mapOf(
        "portalId" to portalId,
        "mandatorId" to mandatorId,
        "language" to language,
        "theme" to theme.name.lowercase(),
    )
}
