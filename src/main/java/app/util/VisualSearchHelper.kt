/*
 * Renders the camera-permission info screen for image search or barcode scanning, and applies
 * view-translation results to nodes found by id. PermissionInfoScreen gets a view model created
 * with the configuration and tracks the camera permission result. It picks text and icon resources
 * per configuration and passes them with continue and skip callbacks to PermissionInfoContent,
 * then records a screen view. applyTranslationResponses walks each response and calls a node's
 * stored action with the translated text when every nullable lookup along the way succeeds.
 */
package app.util

import android.Manifest
import android.util.LongSparseArray
import android.view.translation.TranslationResponseValue
import android.view.translation.ViewTranslationResponse
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import androidx.hilt.navigation.compose.hiltViewModel
import app.translation.TranslationResponses
import app.visualsearch.VisualSearchViewModel
import ch.jalnomex.app.shared.analytics.AnalyticsScreen
import ch.jalnomex.app.shared.analytics.TrackScreenView
import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration
import com.galaxusapp.R
import permissions.Granted

object VisualSearchHelper {
    @Composable
    fun PermissionInfoScreen(configuration: VisualSearchConfiguration) {
        // The factory callback passes configuration to factory.create, so the view model receives
        // it when Hilt creates the instance.
        val viewModel = hiltViewModel<VisualSearchViewModel, VisualSearchViewModel.Factory> { factory ->
            factory.create(configuration)
        }
        val navigation = LocalView.current.findNavController()
        // Permission results go to viewModel.onCameraPermissionResult. permissionGranted reflects
        // the state at this composition.
        val permissionState = ViewUtils.rememberPermissionResult(
            Manifest.permission.CAMERA,
            viewModel::onCameraPermissionResult
        )
        val permissionGranted = permissionState.state == Granted

        val title = when (configuration) {
            VisualSearchConfiguration.ImageSearch -> R.string.visual_search_title_image_search
            VisualSearchConfiguration.BarcodeScanner -> R.string.visual_search_title_barcode_scanner
        }
        val permissionInfoTitle = when (configuration) {
            VisualSearchConfiguration.ImageSearch -> R.string.visual_search_info_screen_title
            VisualSearchConfiguration.BarcodeScanner -> R.string.barcode_scanner_info_screen_title
        }
        val permissionInfoBody = when (configuration) {
            VisualSearchConfiguration.ImageSearch -> R.string.visual_search_info_screen_body
            VisualSearchConfiguration.BarcodeScanner -> R.string.barcode_scanner_info_screen_body
        }
        val continueButton = when (configuration) {
            VisualSearchConfiguration.ImageSearch -> R.string.visual_search_info_screen_button_continue
            VisualSearchConfiguration.BarcodeScanner -> R.string.barcode_scanner_info_screen_button_continue
        }
        val skipButton = when (configuration) {
            VisualSearchConfiguration.ImageSearch -> R.string.visual_search_info_screen_button_skip
            VisualSearchConfiguration.BarcodeScanner -> R.string.barcode_scanner_info_screen_button_skip
        }
        val icon = when (configuration) {
            VisualSearchConfiguration.ImageSearch -> R.drawable.ic_visual_search_info_screen
            VisualSearchConfiguration.BarcodeScanner -> R.drawable.ic_camera_permission_info
        }
        // Only image search supplies a privacy disclaimer; barcode scanning passes null.
        val callToActionDisclaimer = when (configuration) {
            VisualSearchConfiguration.ImageSearch -> R.string.visual_search_info_screen_privacy_disclaimer
            VisualSearchConfiguration.BarcodeScanner -> null
        }

        // Continue hands the permission state and its granted flag to viewModel.onAction to decide
        // the next step. Skip only navigates up.
        PermissionInfoContent(
            title,
            permissionInfoTitle, 
            permissionInfoBody,
            continueButton,
            skipButton,
            icon,
            callToActionDisclaimer,
            { viewModel.onAction(permissionState, permissionGranted) },
            navigation::navigateUp
        )

        val analyticsScreen = when (configuration) {
            VisualSearchConfiguration.ImageSearch -> AnalyticsScreen.VisualSearchPermissionInfo
            VisualSearchConfiguration.BarcodeScanner -> AnalyticsScreen.BarcodeScannerPermissionInfo
        }
        TrackScreenView(analyticsScreen, null)
    }

    fun applyTranslationResponses(
        viewTranslationOwner: d3.d_2,
        responses: LongSparseArray<ViewTranslationResponse>
    ) {
        // Iterates by index with keyAt and get. Each key is both the translation id and the id
        // used to find the node.
        for (i in 0 until responses.size()) {
            val responseId: Long = responses.keyAt(i)
            val response: ViewTranslationResponse? = responses.get(responseId)
            if (response != null) {
                // Responses without a text value, or whose value has null text, are skipped with
                // no effect.
                val value: TranslationResponseValue? = TranslationResponses.getTextValue(response)
                if (value != null) {
                    val translatedText = value.text
                    if (translatedText != null) {
                        // The Long key is converted to Int for the lookup. A missing entry or node
                        // skips this response.
                        val nodeEntry = viewTranslationOwner.c().b(responseId.toInt()) as k4.s_2?
                        if (nodeEntry != null) {
                            val node = nodeEntry.a
                            if (node != null) {
                                val properties = node.d
                                // Looks up the entry stored under k4.m_2.l_2 in the node's
                                // properties. If it is absent, or it holds no action, nothing is
                                // called.
                                val actionHolder = properties.a.g(k4.m_2.l_2) as k4.a_2?
                                if (actionHolder != null) {
                                    val action = actionHolder.b as ((n4.g_2) -> Boolean)?
                                    if (action != null) {
                                        // The translated CharSequence is converted to a String and
                                        // wrapped in n4.g_2. The Boolean the action returns is
                                        // ignored.
                                        action(n4.g_2(translatedText.toString()))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
