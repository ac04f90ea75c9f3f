package app.barcodescanner

/** What a barcode scan showed when it found no product page to open. */
sealed class ScanResult {
    /** The shop has no product with the scanned barcode. */
    data object ProductNotFound : ScanResult()

    /** The look-up failed. */
    data object UnableToCheck : ScanResult()

    /** The product was found but can't be ordered; its dialog names it. */
    data class CannotBeOrdered(val brandName: String, val productName: String) : ScanResult()
}
