/*
 * Hosts the visual search screen in a view whose context chain leads to an Activity. It forwards
 * each mode change from the shared view model to the barcode and image search view models, and
 * mirrors their states onto the window and view: status bar appearance, keep-screen-on, haptics
 * and the display rotation used for analysis. Inside the theme, a Scaffold holds the top bar and
 * the scaffold content. In barcode mode a bottom sheet shows a scan result error until it is
 * dismissed, and the current mode picks the analytics screen bound on each composition.
 */
package app.search

import android.os.Build
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import android.app.Activity
import android.content.ContextWrapper
import ch.jalnomex.app.shared.analytics.AnalyticsScreen
import ch.jalnomex.app.shared.analytics.AnalyticsEvent.Companion.BindScreen
import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration
import ch.jalnomex.app.shared.webview.WebViewType
import app.util.BarcodeErrorContent
import app.util.VisualSearchTheme
import app.ui.screen.VisualSearchTopBar
import app.barcodescanner.BarcodeScannerViewModel
import vc.ImageSearchViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Both values are fixed once, when the file's top-level properties are initialised, and they
 * differ only from API level R onward.
 */
val sdkDependentFlagA = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) 0x10 else 0x1
val sdkDependentFlagB = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) 0x11 else 0x1

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VisualSearchScreen(
    webViewType: WebViewType,
    configuration: VisualSearchConfiguration,
    // The fragment hands in its view models, built by their assisted factories from the
    // configuration and webViewType (hilt-navigation-compose's hiltViewModel is not in the build).
    visualSearchViewModel: VisualSearchViewModel,
    imageSearchViewModel: ImageSearchViewModel,
    barcodeScannerViewModel: BarcodeScannerViewModel,
    onClosePressed: () -> Unit,
) {
    val view = LocalView.current
    // Unwraps ContextWrapper base contexts until an Activity turns up; the sequence ends at the
    // first context that is not a wrapper, and first() then throws if no Activity was found.
    val activity = generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().first()
    val insetsController = WindowCompat.getInsetsController(activity.window, view)

    val modeState = visualSearchViewModel.modeFlow.collectAsState()
    // Restarts only when the mode value changes; the barcode view model hears of it before the
    // image search one.
    LaunchedEffect(modeState.value) {
        barcodeScannerViewModel.onModeChanged(modeState.value)
        imageSearchViewModel.onModeChanged(modeState.value)
    }

    val isLightSystemBars = imageSearchViewModel.isLightSystemBars.value
    LaunchedEffect(isLightSystemBars) {
        insetsController.isAppearanceLightStatusBars = isLightSystemBars
    }

    // The screen stays on while either camera is in use: the scanner's camera is enabled or image
    // search has not disabled its own.
    val keepsScreenOn = remember {
        derivedStateOf {
            barcodeScannerViewModel.isCameraEnabled.value || !imageSearchViewModel.isCameraDisabled.value
        }
    }
    LaunchedEffect(keepsScreenOn.value) {
        view.keepScreenOn = keepsScreenOn.value
    }

    val isScanning = remember {
        derivedStateOf { barcodeScannerViewModel.isCameraEnabled.value }
    }
    // Haptic feedback on the view is allowed only while the barcode scanner's camera is enabled.
    LaunchedEffect(isScanning.value) {
        view.isHapticFeedbackEnabled = isScanning.value
    }
    // A scan that opens its page confirms on the view (flag A), one that shows its error rejects (flag B).
    LaunchedEffect(barcodeScannerViewModel.shouldFinish.value, HapticFeedbackEffect(view, barcodeScannerViewModel.shouldFinish, null, 0) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(barcodeScannerViewModel.hasScanResult.value, HapticFeedbackEffect(view, barcodeScannerViewModel.hasScanResult, null, 1) as suspend CoroutineScope.() -> Unit)

    // The display rotation is re-read whenever the orientation or the hosting view changes.
    val currentConfiguration = LocalConfiguration.current
    val currentView = LocalView.current
    val rotation = remember(currentConfiguration.orientation, currentView) {
        currentView.display.rotation
    }
    // Keeps the analysis use case's target rotation in step with the display; reading the Lazy
    // here may build the ImageAnalysis before the content does.
    LaunchedEffect(rotation) {
        visualSearchViewModel.barcodeScanState.value.targetRotation = rotation
    }

    VisualSearchTheme {
        // A second collection of the same flow, read inside the theme, so the scaffold content and
        // the outer effects see the same mode.
        val currentMode = visualSearchViewModel.modeFlow.collectAsState()
        // The content's mode buttons are shown only when the screen was configured for image
        // search.
        Scaffold(topBar = { VisualSearchTopBar(visualSearchViewModel, onClosePressed) }) { paddingValues ->
            VisualSearchScaffoldContent(
                paddingValues = paddingValues,
                imageSearchViewModel = imageSearchViewModel,
                barcodeViewModel = barcodeScannerViewModel,
                visualSearchViewModel = visualSearchViewModel,
                isEnabled = configuration == VisualSearchConfiguration.ImageSearch,
                modeState = currentMode,
            )
        }
    }

    // In barcode mode a scan that opens no page shows its error (in the light theme); closing it
    // clears the result, and the scanner reads the next barcode again.
    val scanResult = barcodeScannerViewModel.scanResult.value
    if (modeState.value == SearchMode.BarcodeScanner && scanResult != null) {
        // The same lambda serves the sheet's own dismissal and the error content's button;
        // clearing scanResult removes the sheet on the next composition.
        val dismiss = { barcodeScannerViewModel.scanResult.value = null }
        ModalBottomSheet(onDismissRequest = dismiss) {
            BarcodeErrorContent(scanResult, dismiss)
        }
    }

    // The analytics screen follows the mode and is bound again on every composition.
    val screen = when (modeState.value) {
        SearchMode.ImageSearch -> AnalyticsScreen.ImageSearch
        SearchMode.BarcodeScanner -> AnalyticsScreen.BarcodeScanner
    }
    BindScreen(screen, null)
}
