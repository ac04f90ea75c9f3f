/*
 * Successful barcode scan event with its EAN and fuzzy-match flag.
 */
package ch.jalnomex.app.shared.analytics

data class BarcodeScannerSuccess(val ean: String, val fuzzyMatch: Boolean) : BarcodeScannerTracking()
