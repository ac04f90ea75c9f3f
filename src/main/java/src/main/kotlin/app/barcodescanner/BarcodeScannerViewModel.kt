package app.barcodescanner

import androidx.camera.core.ImageAnalysis
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import webview.WebViewProvider
import app.holder.FeatureStorage
import app.holder.MultiTypeHolder
import app.links.DeeplinkRouter
import ch.jalnomex.app.shared.analytics.EventTracker
import ch.jalnomex.app.shared.webview.WebViewType
import java.util.concurrent.Executors

/**
 * The scan actions reach their collaborators and write their results through this view model's
 * public fields.
 */
class BarcodeScannerViewModel(
    val webViewType: WebViewType,
    val analysisUseCase: ImageAnalysis,
    val webViewProvider: WebViewProvider,
    val deeplinkHandler: DeeplinkRouter,
    val eventTracker: EventTracker,
    val settings: HostComponent,
    val uriResolver: MultiTypeHolder,
    val barcodeLookup: FeatureStorage,
) : ViewModel() {

    val shouldFinish = mutableStateOf(false)
    val isProcessing = mutableStateOf(false)
    val scanResult = mutableStateOf<app.barcodescanner.ScanResult?>(null)
    val isLoading = mutableStateOf(false)
    /**
     * True once any ScanResult is set; it is recomputed only when scanResult changes.
     */
    val hasScanResult = derivedStateOf { scanResult.value != null }
    private val executor = Executors.newSingleThreadExecutor()

    override fun onCleared() {
        // shutdown lets queued tasks finish but takes no new ones, so the executor's thread does
        // not outlive the view model.
        executor.shutdown()
    }

}
