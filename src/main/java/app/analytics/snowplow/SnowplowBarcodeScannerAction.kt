/*
 * The string, not the constant's name, is what SnowplowBarcodeScannerEvent sends for each scanner
 * step.
 */
package app.analytics.snowplow

/** The barcode scanner's tracked actions, each with the objectAction it is sent as. */
enum class SnowplowBarcodeScannerAction(val objectAction: String) {
    BarcodeScannerOpen("barcodescanner_open"),
    BarcodeScannerScan("barcodescanner_scan"),
    BarcodeScannerSuccess("barcodescanner_success"),
    BarcodeScannerFailure("barcodescanner_failure"),
}
