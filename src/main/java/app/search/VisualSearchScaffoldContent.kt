/*
 * Lays out the visual search body: a camera preview that is composed whatever the loading state,
 * then either a full-screen loading indicator or the viewfinder with the mode controls. The
 * camera's on/off flag is chosen per mode from the two feature view models. The mode buttons write
 * straight to the shared mode store, and the caller feeds that store's flow back in as modeState.
 */
package app.search

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.camera.core.UseCase
import app.ui.compose.FullScreenLoadingIndicator
import app.barcodescanner.BarcodeScannerViewModel
import app.ui.screen.CameraPreview
import app.ui.screen.ViewFinder
import app.ui.screen.VisualSearchControls
import vc.ImageSearchViewModel

@Composable
internal fun VisualSearchScaffoldContent(
    paddingValues: PaddingValues,
    imageSearchViewModel: ImageSearchViewModel,
    barcodeViewModel: BarcodeScannerViewModel,
    visualSearchViewModel: VisualSearchViewModel,
    isEnabled: Boolean,
    modeState: State<SearchMode>,
) {
    // Remembered without keys, so the derived state keeps reading the view models passed on first
    // composition; loading in either one swaps the viewfinder and controls for the indicator.
    val isLoading = remember {
        derivedStateOf { barcodeViewModel.isLoading.value || imageSearchViewModel.isLoading.value }
    }
    // Image search drives the camera unless it disabled it; barcode mode follows the scanner.
    var isCameraActive = !imageSearchViewModel.isCameraDisabled.value
    when (modeState.value) {
        SearchMode.ImageSearch -> Unit
        SearchMode.BarcodeScanner -> isCameraActive = barcodeViewModel.isCameraEnabled.value
    }
    // Reading the two Lazy values builds the Preview and the ImageAnalysis on first composition,
    // and later compositions get the same instances.
    CameraPreview(
        isCameraActive,
        visualSearchViewModel.flashlightOn.collectAsState().value,
        visualSearchViewModel.imageSearchState.value,
        arrayOf<UseCase>(visualSearchViewModel.barcodeScanState.value),
    )
    if (isLoading.value) {
        FullScreenLoadingIndicator()
    } else {
        ViewFinder(paddingValues, modeState.value)
        // Mode buttons only set modeStore; the new mode comes back through modeState on the next
        // recomposition, and the buttons are hidden when isEnabled is false.
        VisualSearchControls(
            paddingValues,
            modeState.value,
            hideModeButtons = !isEnabled,
            takePicture = { imageSearchViewModel.onPickImageClick() },
            switchToImageSearch = { visualSearchViewModel.modeStore.value = SearchMode.ImageSearch },
            switchToBarcodeScanner = { visualSearchViewModel.modeStore.value = SearchMode.BarcodeScanner },
        )
    }
}
