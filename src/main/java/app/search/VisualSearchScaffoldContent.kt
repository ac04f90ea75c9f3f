package app.search

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import e0.x1_2
import app.ui.compose.FullScreenLoadingIndicator
import app.util.f1_2
import tc.BarcodeScannerViewModel
import app.ui.screen.CameraPreview
import app.ui.screen.ModeOverlay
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
    f1_2.b()
    val isLoading = remember {
        derivedStateOf { barcodeViewModel.isLoading.value || imageSearchViewModel.isLoading.value }
    }
    // Image search drives the camera unless it disabled it; barcode mode follows the scanner.
    var isCameraActive = !imageSearchViewModel.isCameraDisabled.value
    when (modeState.value) {
        SearchMode.ImageSearch -> Unit
        SearchMode.BarcodeScanner -> isCameraActive = barcodeViewModel.isCameraEnabled.value
    }
    CameraPreview(
        isCameraActive,
        visualSearchViewModel.isProcessing.value,
        visualSearchViewModel.imageSearchState.value,
        arrayOf<x1_2>(visualSearchViewModel.barcodeScanState.value),
    )
    f1_2.a()
    // While either search is loading, a full-screen indicator replaces the mode overlay and
    // controls.
    if (isLoading.value) {
        FullScreenLoadingIndicator(style = i3.s_2.f)
    } else {
        ModeOverlay(paddingValues, modeState.value)
        VisualSearchControls(
            { imageSearchViewModel.onPickImageClick() },
            { visualSearchViewModel.modeStore.value = SearchMode.ImageSearch },
            { visualSearchViewModel.modeStore.value = SearchMode.BarcodeScanner },
            paddingValues,
            modeState.value,
            isEnabled,
        )
    }
}
