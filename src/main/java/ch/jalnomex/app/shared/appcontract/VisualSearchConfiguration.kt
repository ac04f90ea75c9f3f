/*
 * VisualSearchFragment reads it from its arguments and branches on it for screen, source and
 * texts.
 */
package ch.jalnomex.app.shared.appcontract

/** What the page asks visual search to open: the image search or the barcode scanner. */
enum class VisualSearchConfiguration {
    ImageSearch,
    BarcodeScanner,
}
