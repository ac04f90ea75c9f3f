/*
 * Holds the scan screen's Compose state and connects the camera's image analysis to barcode
 * look-ups. onModeChanged sets the camera flag and, in barcode mode, installs an analyzer on a
 * single-thread executor. A decoded barcode sets isLoading and launches a ScanBarcodeAction in
 * viewModelScope, which later writes scanResult, isLoading and shouldFinish back on this object.
 * The analyzer reads isLoading and hasScanResult to decide whether a frame may start a look-up,
 * and onCleared stops the executor.
 */
package app.barcodescanner

import androidx.camera.core.ImageAnalysis
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.links.DeeplinkRouter
import app.search.SearchMode
import app.search.VisualSearchViewModel
import camera.StandInBarcodeRecognizer
import ch.jalnomex.app.shared.analytics.EventTracker
import ch.jalnomex.app.shared.webview.WebViewType
import core.UriResolver
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import java.util.concurrent.Executors

@HiltViewModel(assistedFactory = BarcodeScannerViewModel.Factory::class)
class BarcodeScannerViewModel @AssistedInject constructor(
    @Assisted val webViewType: WebViewType,
    @Assisted visualSearchViewModel: VisualSearchViewModel,
    val deeplinkHandler: DeeplinkRouter,
    val eventTracker: EventTracker,
    val uriResolver: UriResolver,
    val barcodeLookup: BarcodeLookup,
) : ViewModel() {

    /**
     * Read once from the visual search view model's current state, so later changes to
     * barcodeScanState are not picked up here.
     */
    val analysisUseCase: ImageAnalysis = visualSearchViewModel.barcodeScanState.value

    val shouldFinish = mutableStateOf(false)
    val isProcessing = mutableStateOf(false)
    val scanResult = mutableStateOf<app.barcodescanner.ScanResult?>(null)
    val isLoading = mutableStateOf(false)
    /**
     * Recomputed whenever scanResult changes, so setting scanResult back to null lets the analyzer
     * start a new look-up.
     */
    val hasScanResult = derivedStateOf { scanResult.value != null }

    /** The camera runs for scanning while barcode mode is on and no result is shown. */
    val isCameraEnabled = mutableStateOf(false)
    /**
     * One thread, so frames are handled one after another and the isLoading check and set never
     * run for two frames at once.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * In barcode mode each frame goes to the recognizer; the first barcode read is looked up, and
     * frames are skipped while a look-up runs or its result is shown.
     */
    fun onModeChanged(mode: SearchMode) {
        isCameraEnabled.value = mode == SearchMode.BarcodeScanner
        if (mode != SearchMode.BarcodeScanner) return
        analysisUseCase.setAnalyzer(executor) { frame ->
            val barcode = frame.use { StandInBarcodeRecognizer.decode(it.toBitmap()) }
            if (barcode != null && !isLoading.value && !hasScanResult.value) {
                isLoading.value = true
                viewModelScope.launch { ScanBarcodeAction(this@BarcodeScannerViewModel, barcode).lookup() }
            }
        }
    }

    override fun onCleared() {
        executor.shutdown()
    }

    @AssistedFactory
    interface Factory {
        fun create(webViewType: WebViewType, visualSearchViewModel: VisualSearchViewModel): BarcodeScannerViewModel
    }
}
