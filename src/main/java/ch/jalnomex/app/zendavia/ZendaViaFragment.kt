package ch.jalnomex.app.zendavia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.lambda.h_2
import ch.jalnomex.app.shared.analytics.AnalyticsScreen
import ch.jalnomex.app.shared.analytics.BindScreen
import d4.t1_2
import dagger.hilt.android.AndroidEntryPoint
import fd.d_2
import app.theme.LocalAppTheme
import javax.inject.Inject
import kotlinx.coroutines.launch
import mc.ZendaViaService
import n4.d0_2
import o1.w
import app.util.FileDownloadEffect
import ri.FileUploadHandler
import w6.ActivityHost

@AndroidEntryPoint
class ZendaViaFragment : ActivityHost() {

    @Inject
    lateinit var zendaViaService: ZendaViaService

    var job: h_2? = null

    val viewModel: ZendaViaViewModel by viewModels()
    private val activityResultLauncher =
        registerForActivityResult(d_2(2), ZendaViaActivityResult(fragment = this))

    /**
     * Prefill runs on the view lifecycle scope, so it is cancelled when the view is destroyed, and
     * only when an assistant context is present.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.assistantContext?.let { viewModel.prefill(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(t1_2.b)
            setContent { ZendaViaContent(viewModel) }
        }
    }

    @Composable
    fun ZendaViaContent(viewModel: ZendaViaViewModel) {
        val webView by viewModel.webViewFlow.collectAsState(initial = null)
        val checkoutFlow by viewModel.checkoutFlow.collectAsState()
        val pullToRefreshEnabled = viewModel.pullToRefreshEnabled.value

        // Keyed on the flag, so the progress is hidden each time refresh becomes enabled, not on
        // every recomposition.
        LaunchedEffect(pullToRefreshEnabled) {
            if (pullToRefreshEnabled) {
                viewModel.hideProgress()
            }
        }

        FileUploadHandler(viewModel.uploadState.value)
        FileDownloadEffect(viewModel.analyticsTracker)
        // Back presses go to the view model while this content is composed, instead of the default
        // activity back handling.
        BackHandler {
            viewModel.onBackPressed()
        }
        // The web view is only shown while this flag is off
        if (!pullToRefreshEnabled) {
            CenterAlignedWebView(webView, checkoutFlow)
        }
        // Screen binding sits after the web view branch, so it is reported whether or not the web
        // view is shown.
        BindScreen(AnalyticsScreen.ZendaVia, null)
    }

    @Composable
    fun CenterAlignedWebView(webView: WebView?, isCheckout: Boolean) {
        Scaffold(
            modifier = Modifier.w(d0_2(8)),
            containerColor = LocalAppTheme.current.colors.background,
        ) { padding ->
            WebViewContainer(webView, isCheckout, Modifier.padding(padding))
        }
    }
}
