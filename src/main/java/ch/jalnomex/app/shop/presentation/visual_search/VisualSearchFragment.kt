/*
 * Runs one visual search for a web page in the mode its arguments give. onCreate chooses between
 * the camera screen, the permission info screen and a direct camera request from the current
 * permission, a stored intro flag and the system's rationale hint. Two Compose states,
 * cameraPermitted and showsPermissionInfo, are written by onCreate and the permission callback and
 * read by the content, which redraws when they change. Three view models come from the arguments,
 * the image and barcode ones built around the same visual search one. Every exit, whether a
 * barcode, a picture or a cancel, first sends the opening page its code and then navigates up.
 */
package ch.jalnomex.app.shop.presentation.visual_search

import android.Manifest
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.barcodescanner.BarcodeScannerViewModel
import app.search.IntroPreferenceKeys
import app.search.VisualSearchScreen
import app.search.VisualSearchViewModel
import app.util.PermissionInfoContent
import app.webview.WebViewController
import app.webview.launchWebViewCoroutine
import ch.jalnomex.app.shared.analytics.AnalyticsEvent.Companion.BindScreen
import ch.jalnomex.app.shared.analytics.AnalyticsScreen
import ch.jalnomex.app.shared.analytics.AnalyticsSource
import ch.jalnomex.app.shared.analytics.EventTracker
import ch.jalnomex.app.shared.analytics.PermissionAllowed
import ch.jalnomex.app.shared.analytics.PermissionDenied
import ch.jalnomex.app.shared.analytics.PermissionImpression
import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration
import ch.jalnomex.app.shared.webview.WebViewType
import com.galaxusapp.R
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import tracking.AnalyticsScreenProvider
import vc.ImageSearchViewModel
import webview.WebViewProvider
import javax.inject.Inject

/**
 * The destination visualSearch (args webViewType, configuration): asks for the camera, or shows
 * the permission info screen, and then the visual search screen.
 */
@AndroidEntryPoint(Fragment::class)
class VisualSearchFragment : Hilt_VisualSearchFragment(), AnalyticsScreenProvider {

    /**
     * Set by Hilt before onCreate, like the other injected fields; reading one earlier throws
     * because it is still uninitialized.
     */
    @Inject
    lateinit var eventTracker: EventTracker

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var webViewProvider: WebViewProvider

    /**
     * Read once, on first use; a missing webViewType argument throws at the !!, so it must be in
     * the bundle before any view model factory or the content runs.
     */
    val webViewType: WebViewType by lazy {
        BundleCompat.getParcelable(requireArguments(), "webViewType", WebViewType::class.java)!!
    }
    /**
     * Also read once; the cast fails when the configuration argument is missing or of another
     * type.
     */
    val configuration: VisualSearchConfiguration by lazy {
        requireArguments().getSerializable("configuration") as VisualSearchConfiguration
    }

    /**
     * The when has no else, so a new configuration must be given a branch here, in analyticsSource
     * and in the content below before the code compiles.
     */
    override val analyticsScreen: AnalyticsScreen
        get() = when (configuration) {
            VisualSearchConfiguration.ImageSearch -> AnalyticsScreen.ImageSearch
            VisualSearchConfiguration.BarcodeScanner -> AnalyticsScreen.BarcodeScanner
        }

    /**
     * Built through Hilt's assisted factory with the configuration and scoped to this fragment;
     * created on first access, so the two view models below, which take it as an argument, share
     * this one instance.
     */
    val visualSearchViewModel: VisualSearchViewModel by viewModels(extrasProducer = {
        defaultViewModelCreationExtras.withCreationCallback<VisualSearchViewModel.Factory> { it.create(configuration) }
    })
    /**
     * Its factory reads visualSearchViewModel, so creating this one also creates that one if it
     * doesn't exist yet.
     */
    val imageSearchViewModel: ImageSearchViewModel by viewModels(extrasProducer = {
        defaultViewModelCreationExtras.withCreationCallback<ImageSearchViewModel.Factory> {
            it.create(webViewType, visualSearchViewModel)
        }
    })
    val barcodeScannerViewModel: BarcodeScannerViewModel by viewModels(extrasProducer = {
        defaultViewModelCreationExtras.withCreationCallback<BarcodeScannerViewModel.Factory> {
            it.create(webViewType, visualSearchViewModel)
        }
    })

    /** Whether the camera may be used; the screen shows the camera only then. */
    val cameraPermitted = mutableStateOf(false)

    /** The permission info screen: shown before the first request, and after a refusal. */
    val showsPermissionInfo = mutableStateOf(false)

    private val analyticsSource
        get() = when (configuration) {
            VisualSearchConfiguration.ImageSearch -> AnalyticsSource.VISUAL_SEARCH
            VisualSearchConfiguration.BarcodeScanner -> AnalyticsSource.BARCODE_SCANNER
        }

    /**
     * Registered as a property so registration happens before the fragment is created, as the
     * result API requires. Traced: granted=true gives cameraPermitted true and the search screen;
     * granted=false gives cameraPermitted false and showsPermissionInfo true, so the info screen
     * offers to retry or leave.
     */
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        eventTracker.trackPermissionDialog(
            if (granted) PermissionAllowed(source = analyticsSource) else PermissionDenied(source = analyticsSource)
        )
        cameraPermitted.value = granted
        showsPermissionInfo.value = !granted
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The two states are not saved, so every creation starts them here from the permission the
        // system reports now.
        cameraPermitted.value =
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        if (!cameraPermitted.value) {
            // An absent key reads false. A first visit therefore stores the flag and shows the
            // info screen. A later visit shows it again only when the system asks for a rationale,
            // and otherwise requests the camera at once.
            val introShown = sharedPreferences.getBoolean(IntroPreferenceKeys.visualSearchIntroShownKey.name, false)
            // The intro is shown once; later the camera is asked for straight away, unless the
            // system wants the rationale shown.
            if (!introShown || shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                // Stored before the info screen shows, so leaving from it still counts as the
                // intro having been shown.
                sharedPreferences.edit { putBoolean(IntroPreferenceKeys.visualSearchIntroShownKey.name, true) }
                showsPermissionInfo.value = true
            } else {
                // No info screen here; until the callback answers, both states are false and the
                // content draws nothing.
                requestCamera()
            }
        }
        // A product found (its deep link sent) or a picture taken for the search closes the screen.
        lifecycleScope.launch {
            // snapshotFlow turns the state into a flow and first { it } waits for the first true
            // value; touching barcodeScannerViewModel here creates it on first access. These waits
            // run in the fragment's scope, not the view's, so they outlast a view recreation and
            // end with the fragment.
            snapshotFlow { barcodeScannerViewModel.shouldFinish.value }.first { it }
            // answerPage suspends, so navigateUp runs only after the page has been sent its code.
            answerPage(3)
            findNavController().navigateUp()
        }
        lifecycleScope.launch {
            // Only the arrival of the first non-null result matters here; the result itself is not
            // used.
            imageSearchViewModel.imageSearchResult.filterNotNull().first()
            answerPage(4)
            findNavController().navigateUp()
        }
    }

    /** The page that opened the visual search hears how it ended (WebViewCoroutine: 2 cancelled, 3 barcode, 4 picture). */
    private suspend fun answerPage(opcode: Int) {
        (webViewProvider.sessions[webViewType] as WebViewController?)?.launchWebViewCoroutine(opcode)
    }

    /** Closed, or the camera refused on the info screen: the search ends without a result. */
    private fun cancel() {
        // A coroutine because answerPage suspends; the page gets its cancel code before the screen
        // leaves.
        lifecycleScope.launch {
            answerPage(2)
            findNavController().navigateUp()
        }
    }

    /**
     * Called from onCreate and from the info screen's continue button; each call logs an
     * impression, and the answer comes back through permissionRequest's callback.
     */
    private fun requestCamera() {
        eventTracker.trackPermissionDialog(PermissionImpression(source = analyticsSource))
        permissionRequest.launch(Manifest.permission.CAMERA)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition follows the fragment's view lifecycle while both states live in
            // fragment fields, so a recreated view draws the state the fragment already had.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Order matters: a permitted camera wins over the info screen, so a grant that
                // arrives while the info screen is up switches straight to the search. When both
                // states are false, as while the system dialog is open, nothing is drawn.
                when {
                    cameraPermitted.value -> VisualSearchScreen(
                        webViewType,
                        configuration,
                        visualSearchViewModel,
                        imageSearchViewModel,
                        barcodeScannerViewModel,
                        onClosePressed = ::cancel,
                    )

                    // Both modes wire the same two handlers: continue requests the camera, skip
                    // cancels the search.
                    showsPermissionInfo.value -> when (configuration) {
                        VisualSearchConfiguration.ImageSearch -> PermissionInfoContent(
                            R.string.visual_search_title_image_search,
                            R.string.visual_search_info_screen_title,
                            R.string.visual_search_info_screen_body,
                            R.string.visual_search_info_screen_button_continue,
                            R.string.visual_search_info_screen_button_skip,
                            R.drawable.ic_visual_search_info_screen,
                            R.string.visual_search_info_screen_privacy_disclaimer,
                            ::requestCamera,
                            ::cancel,
                        )

                        // The barcode mode passes null where the image mode passes its privacy
                        // disclaimer.
                        VisualSearchConfiguration.BarcodeScanner -> PermissionInfoContent(
                            R.string.visual_search_title_barcode_scanner,
                            R.string.barcode_scanner_info_screen_title,
                            R.string.barcode_scanner_info_screen_body,
                            R.string.barcode_scanner_info_screen_button_continue,
                            R.string.barcode_scanner_info_screen_button_skip,
                            R.drawable.ic_camera_permission_info,
                            null,
                            ::requestCamera,
                            ::cancel,
                        )
                    }
                }
                // The info screen of each mode is its own screen.
                if (!cameraPermitted.value && showsPermissionInfo.value) BindScreen(when (configuration) {
                    // The condition repeats the info branch of the when above, so this screen is
                    // bound exactly while the info screen is drawn.
                    VisualSearchConfiguration.ImageSearch -> AnalyticsScreen.VisualSearchPermissionInfo
                    VisualSearchConfiguration.BarcodeScanner -> AnalyticsScreen.BarcodeScannerPermissionInfo
                }, null)
            }
        }
}
