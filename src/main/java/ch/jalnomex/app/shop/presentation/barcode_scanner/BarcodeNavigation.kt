/*
 * Runs the camera barcode scanner behind a small nested navigation graph that chooses between the
 * scanner, a permission rationale and a permission request screen based on the camera permission
 * state. The view model's closeScanner flag pops the enclosing navigation back one level and is
 * then acknowledged through onScannerNavigated. The permission state decides the first destination
 * and also drives an effect that moves to the rationale or scanner screen whenever the status
 * changes. The request screen launches the system prompt and records an analytics event.
 */
package ch.jalnomex.app.shop.presentation.barcode_scanner

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.findNavController

import barcodescanner.BarcodeScannerRoute
import barcodescanner.BarcodeScannerScreen
import barcodescanner.BarcodeScannerViewModel
import barcodescanner.CameraPermissionRationaleRoute
import barcodescanner.CameraPermissionRationaleScreen
import barcodescanner.CameraPermissionRequestRoute
import barcodescanner.CameraPermissionRequestScreen

import ch.jalnomex.app.shared.analytics.PermissionRequestEvent
import ch.jalnomex.app.shared.analytics.PermissionRequestSource
import ch.jalnomex.app.shared.analytics.PermissionType

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.shouldShowRationale

import ui.AppTheme
import ui.rememberCameraPermissionState

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun BarcodeNavigation() {
    val viewModel: BarcodeScannerViewModel = hiltViewModel()
    // This controller comes from the hosting view and is separate from the inner navController
    // created below; only it can leave the scanner flow.
    val parentNavController = LocalView.current.findNavController()
    val closeScanner: Boolean = viewModel.closeScanner.value

    // Keyed on the flag, the effect runs again on each change. When the flag is true,
    // onScannerNavigated is called after navigateUp; a false value does nothing.
    LaunchedEffect(closeScanner) {
        if (closeScanner) {
            parentNavController.navigateUp()
            viewModel.onScannerNavigated()
        }
    }

    val navController = rememberNavController()

    val permissionState = rememberCameraPermissionState(viewModel::trackPermissionResult)
    val shouldShowRationale = permissionState.status.shouldShowRationale
    val isGranted = permissionState.status.isGranted

    // The rationale takes priority over granted. launchSingleTop keeps repeated navigation to the
    // current route from stacking copies, and when neither condition is true the graph stays where
    // it is.
    LaunchedEffect(shouldShowRationale, isGranted) {
        when {
            shouldShowRationale -> navController.navigate(CameraPermissionRationaleRoute) { launchSingleTop = true }
            isGranted -> navController.navigate(BarcodeScannerRoute) { launchSingleTop = true }
        }
    }

    // The start destination is chosen once from the permission state at first composition
    val startDestination = remember {
        if (shouldShowRationale) {
            CameraPermissionRationaleRoute
        } else if (isGranted) {
            BarcodeScannerRoute
        } else {
            CameraPermissionRequestRoute
        }
    }

    AppTheme {
        NavHost(
            navController = navController,
            startDestination = startDestination
        ) {
            composable<BarcodeScannerRoute>(
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None }
            ) {
                // Reads the live status rather than the isGranted value captured above.
                BarcodeScannerScreen(permissionState.status.isGranted)
            }

            composable<CameraPermissionRationaleRoute>(
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None }
            ) {
                CameraPermissionRationaleScreen()
            }

            composable<CameraPermissionRequestRoute>(
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None }
            ) {
                // Tracking runs straight after the prompt is launched, so each tap sends one event
                // whatever the user answers.
                CameraPermissionRequestScreen(
                    onRequestPermission = {
                        permissionState.launchPermissionRequest()
                        viewModel.analyticsTracker.track(
                            PermissionRequestEvent(
                                PermissionType.CAMERA,
                                PermissionRequestSource.BARCODE_SCANNER
                            )
                        )
                    }
                )
            }
        }
    }
}
