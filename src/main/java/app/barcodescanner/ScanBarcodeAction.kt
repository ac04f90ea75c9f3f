/*
 * Turns one decoded barcode into a screen outcome by asking barcodeLookup and branching on the
 * result type. A found product is tracked as a success, and a second action is built with the
 * product's relative URL in the barcode slot so that it can be resolved into a deeplink. A product
 * that cannot be ordered is tracked with the flag set and handed to ProductCannotBeOrderedAction.
 * The other two outcomes store a ScanResult and clear isLoading.
 */
package app.barcodescanner

import androidx.lifecycle.viewModelScope
import app.links.NotFoundLookup
import app.links.ProductCannotBeOrdered
import app.links.ProductFound
import app.links.UnableToCheckLookup
import app.ui.ProductCannotBeOrderedAction
import ch.jalnomex.app.shared.analytics.BarcodeScannerFailure
import ch.jalnomex.app.shared.analytics.BarcodeScannerSuccess
import kotlinx.coroutines.launch

class ScanBarcodeAction(
    private val viewModel: BarcodeScannerViewModel,
    private val barcode: String
)  {
    suspend fun lookup() {
        when (val lookup = viewModel.barcodeLookup.lookup(barcode)) {
            is ProductFound -> {
                viewModel.eventTracker.trackBarcodeScan(BarcodeScannerSuccess(barcode, false))
                viewModel.viewModelScope.launch { ScanBarcodeAction(viewModel, lookup.relativeUrl).resolveDeeplink() }
            }

            is ProductCannotBeOrdered -> {
                viewModel.eventTracker.trackBarcodeScan(BarcodeScannerSuccess(barcode, true))
                viewModel.viewModelScope.launch { ProductCannotBeOrderedAction(viewModel, lookup.brandName, lookup.productName)() }
            }

            is NotFoundLookup -> {
                viewModel.eventTracker.trackBarcodeScan(BarcodeScannerFailure(barcode))
                viewModel.scanResult.value = app.barcodescanner.ScanResult.ProductNotFound
                viewModel.isLoading.value = false
            }

            is UnableToCheckLookup -> {
                // Unlike the not-found case, this outcome is not tracked.
                viewModel.scanResult.value = app.barcodescanner.ScanResult.UnableToCheck
                viewModel.isLoading.value = false
            }
        }
    }


    /**
     * Here barcode holds the relative URL passed in by lookup, not a scanned code.
     */
    private suspend fun resolveDeeplink() {
        val url = viewModel.uriResolver.resolve(
            barcode,
            listOf("dgAppBarcodeScanner" to "true")
        )
        url?.let { viewModel.deeplinkHandler.emitDeeplink(it) }
        // Set even when resolve returns null and no deeplink was emitted.
        viewModel.shouldFinish.value = true
    }
}
