/*
 * Each result passes its title and message resources through the constructor and shares one image
 * and button label, so the error dialog can show any of them through BarcodeError's members.
 * ProductNotFound and UnableToCheck carry no data. CannotBeOrdered also supplies the arguments its
 * message needs.
 */
package app.barcodescanner

import barcode.BarcodeError
import com.galaxusapp.R

/** What a barcode scan showed when it found no product page to open; the error dialog shows it. */
sealed class ScanResult(
    override val titleRes: Int,
    override val messageRes: Int,
) : BarcodeError {
    /**
     * Every result shows the same barcode image and the same button text.
     */
    override val imageRes get() = R.drawable.ic_barcode_image
    override val buttonTextRes get() = R.string.barcode_scanner_error_dialog_button

    /** The shop has no product with the scanned barcode. */
    data object ProductNotFound : ScanResult(R.string.barcode_scanner_error_not_found_title, R.string.barcode_scanner_error_not_found_message)

    /** The look-up failed. */
    data object UnableToCheck : ScanResult(R.string.barcode_scanner_error_unable_to_check_title, R.string.barcode_scanner_error_unable_to_check_message)

    /** The product was found but can't be ordered; its dialog names it. */
    data class CannotBeOrdered(val brandName: String, val productName: String) :
        ScanResult(R.string.barcode_scanner_error_cannot_be_ordered_title, R.string.barcode_scanner_error_cannot_be_ordered_message) {
        /**
         * The message's placeholders take the brand first and the product name second, so the
         * order of this array must match the string resource.
         */
        override val messageArgs: Array<out Any> get() = arrayOf(brandName, productName)
    }
}
