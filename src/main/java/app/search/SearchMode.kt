/*
 * Two constants for the visual search screen's image and barcode modes.
 */
package app.search

/** The two modes of the visual search screen; the current one is kept under "current_mode". */
enum class SearchMode {
    ImageSearch,
    BarcodeScanner,
}
