/*
 * Pairs a scanner action with an optional EAN. getProperties sends the action's objectAction
 * string, and a null EAN goes out as a null value under ean.
 */
package app.analytics.snowplow

/** Barcode scanner action; only success and failure carry the scanned EAN. */
class SnowplowBarcodeScannerEvent(
    val action: SnowplowBarcodeScannerAction,
    val ean: String?,
) : SnowplowContext {
    override fun getName() = "barcode_scanner_action"

    override fun getSchema() = "iglu:ch.jalnomex/barcode_scanner_action/jsonschema/1-0-0"

    override fun getProperties(): Map<String, Any?> = mapOf(
        "objectAction" to action.objectAction,
        "ean" to ean,
    )
}
