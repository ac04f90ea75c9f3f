/*
 * Hosts the app's navigation and turns the view model's state and event streams into screen
 * actions. Before creation, attachBaseContext wraps the base context in the saved language so
 * every resource lookup uses it. onCreate installs the splash screen, inflates the layout and
 * navigation graph, and then starts one coroutine per view-model stream: onboarding launches,
 * forced-update navigation, deep links, browser links, recreation on language change, review
 * prompts, printing, sign-in and screen flags. Web views live in a shared provider that holds this
 * activity only weakly and are destroyed with it.
 */
package ch.jalnomex.app.main.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import ch.jalnomex.app.main.appstate.MainAppState
import ch.jalnomex.app.shared.analytics.EventTracker
import com.galaxusapp.R
import com.galaxusapp.databinding.MainActivityBinding
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors
import app.shop.routing.StateHolder
import app.util.BrowserLauncher
import java.lang.ref.WeakReference
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.core4.AuthErrorDialogs
import app.launch.InAppReviewLauncher
import app.launch.MainViewModel
import mainscreen.NavigationListener
import onboarding.LaunchOnboardingScreenActivityContract
import app.review.ReviewPrompter
import webview.AppContractCookieManager
import webview.WebViewProvider

@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Scoped to the activity through viewModels(), so the same instance survives a recreate and
     * keeps flags such as onboardingPending.
     */
    val viewModel: MainViewModel by viewModels()
    @Inject lateinit var snowplowTrackerManager: EventTracker
    @Inject lateinit var appContractCookieManager: AppContractCookieManager

    @Inject lateinit var analyticsHelper: ReviewPrompter

    @Inject lateinit var helper: InAppReviewLauncher

    /** Launches the onboarding screen and hands its result to the view model. */
    private val activityResultLauncher =
        registerForActivityResult(LaunchOnboardingScreenActivityContract()) { result ->
            viewModel.onOnboardingResult(result)
        }

    /** Opens the sign-in (or sign-out) page and hands its answer to the view model. */
    private val loginLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            viewModel.onLoginResult(result.data)
        }

    @Inject lateinit var webViewProvider: WebViewProvider
    @Inject lateinit var fullscreenViewManager: StateHolder
    /**
     * The context as it was before localization; the print collector reads the print manager from
     * it.
     */
    private lateinit var originalBaseContext: Context
    private lateinit var binding: MainActivityBinding

    /**
     * Reads the current language synchronously, before any view exists, then sets the process
     * default locale and wraps the base in a configuration context. For example, the tag "de-CH"
     * gives a German locale for Switzerland, so strings resolve from that language's resources.
     */
    override fun attachBaseContext(base: Context) {
        originalBaseContext = base
        EntryPointAccessors.fromApplication(base, LanguageSettingsEntryPoint::class.java).let {
            val languageConfig = it.languageSettings().languageFlow.value

            val languageTag = languageConfig.language
            val locale = Locale.forLanguageTag(languageTag)
            Locale.setDefault(locale)

            val config = base.resources.configuration
            config.setLocale(locale)

            super.attachBaseContext(base.createConfigurationContext(config))
        }
    }

    /** Shows the current fullscreen view, if there is one. */
    @Composable
    fun FullscreenContent() {
        // collectAsState recomposes on each emission, and a null value removes the fullscreen view
        // from the composition.
        val fullScreenView = fullscreenViewManager.flow.collectAsState().value
        if (fullScreenView != null) {
            AndroidView(factory = { fullScreenView })
        }
    }

    override fun onDestroy() {
        // Each session's WebView is destroyed before the map is cleared, so none outlives the
        // activity.
        webViewProvider.sessions.forEach { (url, controller) -> controller.webView.destroy() }
        webViewProvider.sessions.clear()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate so the splash screen can take over the launch window.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // Held weakly so the provider does not keep a destroyed activity alive.
        webViewProvider.activity = WeakReference(this)
        setTheme(R.style.AppTheme)
        val viewBinding = MainActivityBinding.inflate(layoutInflater)

        setContentView(viewBinding.root)
        binding = viewBinding
        viewBinding.fullscreenContainer.setContent { FullscreenContent() }

        snowplowTrackerManager.startTracking(lifecycleScope)
        lifecycleScope.launch { appContractCookieManager.syncCookies() }

        // Register lifecycle callback for Snowplow tracking
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            NavigationListener(),
            true,
        )

        val navHostFragment = getNavHostFragment()
        val navController = navHostFragment?.navController
        if (navController != null) {
            // The graph is set in code, so without a nav host no destination exists and later
            // navigate calls are skipped by the null checks.
            navController.graph = navController.navInflater.inflate(R.xml.nav_graph_main)
        }

        // Only on first creation; after a recreate the saved state is non-null, so the launch
        // intent is not handled twice.
        if (savedInstanceState == null) {
            viewModel.handleStartIntent(intent)
        }

        // An Onboarding state launches the screen unless a launch is pending (also across a
        // recreate); its result returns through onOnboardingResult.
        lifecycleScope.launch {
            viewModel.appState.collect { state ->
                if (state is MainAppState.Onboarding && !viewModel.onboardingPending) {
                    // Set before launching, so a repeated Onboarding emission while the screen is
                    // opening does not start a second one.
                    viewModel.onboardingPending = true
                    activityResultLauncher.launch(state.configuration)
                }
                if (state is MainAppState.ForcedUpdate) {
                    val navController = getNavHostFragment()?.navController
                    // A repeated ForcedUpdate emission leaves the stack alone once the update
                    // screen is shown; otherwise the stack is first popped back to the shop and
                    // the update screen then opens on top of it.
                    if (navController?.currentDestination?.id != R.id.forceUpdateFragment) {
                        navController?.navigate(R.id.action_global_popUpTo_shopFragment)
                        navController?.navigate(R.id.action_shopFragment_to_forceUpdateFragment)
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Without a nav host the link is dropped.
            viewModel.deepLinks.collect { uri -> getNavHostFragment()?.navController?.navigate(uri) }
        }
        // Links that leave the app open in the browser while the activity is started.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.deeplinkState.collect { uri -> BrowserLauncher.openUrl(this@MainActivity, uri, viewModel.featureFlags) }
            }
        }
        // Recreating reruns attachBaseContext, which reads the new language.
        lifecycleScope.launch { viewModel.languageChanges.collect { recreate() } }
        lifecycleScope.launch { viewModel.reviewRequests.collect { helper.requestReview(this@MainActivity) } }
        lifecycleScope.launch {
            viewModel.navigateUpEvents.collect { getNavHostFragment()?.navController?.navigateUp() }
        }
        lifecycleScope.launch { viewModel.sessionResets.collect { webViewProvider.clearSessions() } }
        // A page's print adapter goes to the system's print manager, taken from the activity's own
        // base context, whose outer context is this activity (the print manager prints only from an
        // activity; the localized context's is not this activity's); without one nothing is printed.
        lifecycleScope.launch {
            webViewProvider.uiState.collect {
                val printManager = originalBaseContext.getSystemService(Context.PRINT_SERVICE) as? PrintManager
                printManager?.print(getString(R.string.app_name), it as PrintDocumentAdapter, null)
            }
        }
        lifecycleScope.launch {
            viewModel.tabSelections.collect { destinationId ->
                getNavHostFragment()?.navController?.navigate(destinationId)
            }
        }
        // The sign-in screen's answer comes back through loginLauncher to onLoginResult.
        lifecycleScope.launch { viewModel.loginEventFlow.collect { loginLauncher.launch(it.intent) } }
        // Sign-in failures show their dialog while the activity is started.
        lifecycleScope.launch {
            viewModel.loginErrorFlow.flowWithLifecycle(lifecycle).collect { AuthErrorDialogs.showAuthError(this@MainActivity, it) }
        }
        lifecycleScope.launch { viewModel.titles.collect { title = it } }
        // The session is restored and its token refreshed on every return to the foreground.
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.RESUMED) { viewModel.execute() } }
        lifecycleScope.launch {
            viewModel.keepScreenOn.collect { keepOn -> window.decorView.keepScreenOn = keepOn }
        }
        binding.root
    }

    /**
     * Returns null when the fragment is missing or is not a NavHostFragment, so callers chain with
     * safe calls.
     */
    fun getNavHostFragment(): NavHostFragment? =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment

    /** Handles new intents dispatched while the Activity is running. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see this one rather than the launch
        // intent.
        setIntent(intent)
        viewModel.handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // retrieve remote configuration
        viewModel.fetchRemoteConfiguration()
        // try logging an open event for the review dialog
        viewModel.dgReviewManager.logAppOpen()
    }
}
