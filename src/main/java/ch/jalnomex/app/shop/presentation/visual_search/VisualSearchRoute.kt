/*
 * Wires three Hilt view models into the visual search screen and turns their state into platform
 * side effects. The current scan mode is forwarded to the search view model. Loading or preparing
 * state toggles back navigation, and pending work keeps the screen on. Each new search state may
 * trigger a one-shot haptic.
 */
package ch.jalnomex.app.shop.presentation.visual_search

import android.os.Build
import android.view.HapticFeedbackConstants

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.hilt.navigation.compose.hiltViewModel

import ui.AppTheme
import ui.VisualSearchScreen
import ui.findNavController

import viewmodel.ScanViewModel
import viewmodel.UploadViewModel
import viewmodel.VisualSearchViewModel

/**
 * API 30 and above gets the dedicated CONFIRM constant, and older devices fall back to
 * VIRTUAL_KEY.
 */
@JvmField
val successHaptic = if (Build.VERSION.SDK_INT >= 30) HapticFeedbackConstants.CONFIRM else HapticFeedbackConstants.VIRTUAL_KEY

/**
 * Same fallback, with REJECT for the failure case.
 */
@JvmField
val warnHaptic = if (Build.VERSION.SDK_INT >= 30) HapticFeedbackConstants.REJECT else HapticFeedbackConstants.VIRTUAL_KEY

@Composable
fun VisualSearchRoute() {
    val scanVm: ScanViewModel = hiltViewModel()
    val uploadVm: UploadViewModel = hiltViewModel()
    val visualSearchVm: VisualSearchViewModel = hiltViewModel()
    val view = LocalView.current
    val navigator = findNavController(view)

    val uiState = scanVm.currentMode()
    LaunchedEffect(uiState) {
        visualSearchVm.onModeChanged(uiState)
    }

    // derivedStateOf merges two flags so the effect below restarts only when the combined value
    // flips. For example, scanning finishing while an upload still prepares keeps it true.
    val isLoadingOrPreparing by remember {
        derivedStateOf { scanVm.isLoading.value || uploadVm.isPreparing.value }
    }
    LaunchedEffect(isLoadingOrPreparing) {
        // Back navigation is blocked while an image is being processed
        navigator.enableOnBackPressed(!isLoadingOrPreparing)
    }

    val isScanOrUploadPending by remember {
        derivedStateOf { visualSearchVm.isScanPending.value || uploadVm.isUploadPending.value }
    }
    LaunchedEffect(isScanOrUploadPending) {
        view.keepScreenOn = isScanOrUploadPending
    }

    val searchState = visualSearchVm.searchState.value
    LaunchedEffect(searchState) {
        // A null result ends this effect run without any feedback.
        val succeeded = visualSearchVm.consumeHapticResult() ?: return@LaunchedEffect
        view.performHapticFeedback(if (succeeded) successHaptic else warnHaptic)
    }

    AppTheme {
        VisualSearchScreen(
            scanViewModel = scanVm,
            upload = uploadVm,
            viewModel = visualSearchVm,
            onNavigationClicked = navigator::navigateUp,
        )
    }
}
