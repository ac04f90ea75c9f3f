/*
 * Publishes a CannotBeOrdered scan result with the brand and product names to the scanner's view
 * model, then clears its loading flag.
 */
package app.ui

import app.barcodescanner.BarcodeScannerViewModel
import app.barcodescanner.ScanResult

/** Shows the dialog for a scanned product that can't be ordered, and ends the loading state. */
class ProductCannotBeOrderedAction(
    private val viewModel: BarcodeScannerViewModel,
    private val brandName: String,
    private val productName: String,
) {
    operator fun invoke() {
        viewModel.scanResult.value = ScanResult.CannotBeOrdered(brandName, productName)
        viewModel.isLoading.value = false
    }
}
