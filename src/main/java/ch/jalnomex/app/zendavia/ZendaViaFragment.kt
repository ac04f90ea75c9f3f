package ch.jalnomex.app.zendavia

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.webview.WebViewController
import app.zendavia.ZendaViaActions
import app.zendavia.ZendaViaStartupLambda
import ch.jalnomex.app.shared.analytics.AnalyticsScreen
import ch.jalnomex.app.shared.analytics.AnalyticsEvent.Companion.BindScreen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import notifications.PushPermissionManager

@AndroidEntryPoint(Fragment::class)
class ZendaViaFragment : Hilt_ZendaViaFragment() {

    // (out: mc.ZendaViaService is in no file of the tree; this class never read it)

    var job: Job? = null

    val viewModel: ZendaViaViewModel by viewModels()

    /** The page's push topics (ZendaViaEventCollector). */
    @Inject
    lateinit var pushNotificationsHandler: PushPermissionManager

    /** Waits for the answer to the system's notification prompt (ZendaViaActivityResult). */
    var permissionContinuation: CancellableContinuation<Boolean>? = null

    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ZendaViaActivityResult(fragment = this))

    /** The system's notification prompt; true when the user allows notifications. */
    suspend fun requestNotificationPermission(): Boolean = suspendCancellableCoroutine { continuation ->
        // Stored before the launch, so an answer that comes back at once still finds it.
        permissionContinuation = continuation
        activityResultLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * The screen's collectors run on the view lifecycle scope, so they are cancelled when the view
     * is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // (out: the model's assistantContext and prefill are in no version of it)
        viewLifecycleOwner.lifecycleScope.launch(block = ZendaViaStartupLambda(this, 2))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { ZendaViaContent(viewModel) }
        }
    }

    @Composable
    fun ZendaViaContent(viewModel: ZendaViaViewModel) {
        val session by viewModel.webViewState.collectAsState()
        val webView = (session as WebViewController?)?.webView
        // The assistant is never the checkout (its model has no checkout flow) and does not take
        // pull to refresh (togglePullToRefresh is unexpected there).
        // (out: the model's checkoutFlow, pullToRefreshEnabled, hideProgress, uploadState and
        // analyticsTracker are in no version of it, nor ri.FileUploadHandler, FileDownloadEffect)

        // Back presses go to the view model while this content is composed, instead of the default
        // activity back handling.
        BackHandler {
            ZendaViaActions(viewModel, 0).invoke()
        }
        CenterAlignedWebView(webView, false)
        // Screen binding sits after the web view, so it is reported whether or not the session has
        // a web view yet.
        BindScreen(AnalyticsScreen.ZendaVia, null)
    }

    @Composable
    fun CenterAlignedWebView(webView: WebView?, isCheckout: Boolean) {
        Scaffold(
            // (out: the modifier o1.w(n4.d0_2(8)) is in no file of the tree)
            containerColor = MaterialTheme.colorScheme.background,
        ) { padding ->
            WebViewContainer(webView, isCheckout, Modifier.padding(padding))
        }
    }
}
