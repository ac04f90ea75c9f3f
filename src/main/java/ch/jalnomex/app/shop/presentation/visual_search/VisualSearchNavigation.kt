/*
 * Runs a nested nav host for visual search that chooses among the camera, rationale and
 * permission-request screens from the camera permission state and a stored preference. The start
 * destination is fixed on first composition. After that, an effect re-routes the inner controller
 * whenever the permission status or the preference changes. A separate effect pops the outer
 * controller, found from the hosting view, once the view model reports processing, which leaves
 * the visual search flow. All three screens share one hiltViewModel instance.
 */
package ch.jalnomex.app.shop.presentation.visual_search

import android.Manifest
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.findNavController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import permission.PermissionRequestRoute
import rationale.PermissionRationaleRoute
import rationale.PermissionRationaleScreen
import search.CameraRoute
import search.CameraScreen
import app.search.VisualSearchViewModel
import ui.AppTheme
import ui.PermissionRequestScreen

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun VisualSearchNavigation() {
    val viewModel: VisualSearchViewModel = hiltViewModel()
    val outerNavController = LocalView.current.findNavController()
    val navController = rememberNavController()

    // Keyed on the flag, so it re-runs on every change; only a true value pops the outer back
    // stack.
    LaunchedEffect(viewModel.isProcessing.value) {
        if (viewModel.isProcessing.value) outerNavController.popBackStack()
    }

    // Reads as true until the flow emits, so the scanner shortcut in the third branch below stays
    // off at first.
    val shouldRequestCameraPermissionFirst by viewModel.preferenceFlow.collectAsState(initial = true)
    val isBarcodeScannerEnabled = viewModel.isBarcodeScannerEnabled

    val permissionState = rememberPermissionState(Manifest.permission.CAMERA)
    val shouldShowRationale = permissionState.status.shouldShowRationale
    val isCameraPermissionGranted = permissionState.status.isGranted

    // Moves the flow to the screen that fits the current camera permission.
    LaunchedEffect(shouldShowRationale, isCameraPermissionGranted, shouldRequestCameraPermissionFirst) {
        val destination: Any = when {
            shouldShowRationale -> PermissionRationaleRoute
            isCameraPermissionGranted -> CameraRoute
            // With the permission not granted, no rationale due, the scanner on and a false
            // preference, this branch opens CameraRoute instead of asking for the permission.
            isBarcodeScannerEnabled && !shouldRequestCameraPermissionFirst -> CameraRoute
            else -> PermissionRequestRoute
        }
        // launchSingleTop stops a destination that is already on top, such as CameraRoute, from
        // being stacked a second time.
        navController.navigate(destination) { launchSingleTop = true }
    }

    // Chosen once, on first composition.
    val startDestination = remember<Any> {
        when {
            shouldShowRationale -> PermissionRationaleRoute
            isCameraPermissionGranted -> CameraRoute
            else -> PermissionRequestRoute
        }
    }

    AppTheme {
        NavHost(navController, startDestination) {
            composable<CameraRoute>(
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None },
            ) {
                CameraScreen(viewModel.state, viewModel.actions)
            }
            composable<PermissionRationaleRoute>(
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None },
            ) {
                PermissionRationaleScreen(viewModel.actions)
            }
            composable<PermissionRequestRoute>(
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None },
            ) {
                PermissionRequestScreen(viewModel.actions)
            }
        }
    }
}
