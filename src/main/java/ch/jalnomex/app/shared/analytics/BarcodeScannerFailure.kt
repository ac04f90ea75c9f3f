package ch.jalnomex.app.shared.analytics

/**
 * Carries only the scanned EAN.
 */
data class BarcodeScannerFailure(
    val ean: String
) : BarcodeScannerTracking()
