/*
 * Builds the one WebViewProvider and gives it a session factory. For each session, the factory
 * picks the tab from the view type and builds the web config. It then creates a WebView on the
 * current activity or the application context, wraps it in a WebViewController with the shared
 * policy, logger and app-wide services, attaches the screen's callbacks and loads the first URL.
 * The login URL policy and the contract logger are made once per provider and shared by all
 * sessions.
 */
package app.di

import analytics.ErrorLogger
import android.content.Context
import android.webkit.WebView
import app.analytics.snowplow.ConsentRepository
import app.async.Checkout
import app.async.ImageSearchRoutes
import app.async.DeepLink
import app.async.TabLink
import app.imagesearch.ImageSearchCache
import app.logging.ContractLogger
import app.policy.LoginUrlPolicy
import app.review.ReviewPrompter
import app.routing.HostConfig
import app.webbridge.AppContractWebViewConfigValues
import app.webbridge.NavigationWebViewConfigValues
import app.webview.WebViewController
import app.webview.WebViewSession
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.shared.analytics.EventTracker
import ch.jalnomex.app.shared.portal.PortalRepository
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.webview.WebViewStateManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import navigation.NavigationController
import webview.WebViewProvider

/** The web-view session registry that MainActivity and the web-view screens share. */
@Module
@InstallIn(SingletonComponent::class)
object WebViewModule {
    /**
     * The provider's work is handed Dispatchers.Default. The policy's host list is read from the
     * portal flow each time the policy calls its lambda, so a portal change reaches later checks.
     * With no portal, or a portal with no host, the list is empty.
     */
    @Provides
    @Singleton
    fun webViewProvider(
        authDomainRepository: AuthDomainRepository,
        webViewStateManager: WebViewStateManager,
        @ApplicationContext context: Context,
        portalRepository: PortalRepository,
        errorLogger: ErrorLogger,
        appVitalsTracker: AppVitalsTracker,
        navigationController: NavigationController,
        consentRepository: ConsentRepository,
        reviewPrompter: ReviewPrompter,
        eventTracker: EventTracker,
        imageSearchCache: ImageSearchCache,
    ) = WebViewProvider(authDomainRepository, webViewStateManager, Dispatchers.Default).apply {
        // Bridges answer only pages on the selected portal's host.
        val loginUrlPolicy = LoginUrlPolicy { listOfNotNull(portalRepository.currentPortalFlow.value?.host) }
        // One logger for all sessions, wrapping the injected error logger.
        val contractLogger = ContractLogger(errorLogger)
        // Each session is one WebView with its controller, which loads the session's URL at once.
        sessionFactory = WebViewSession.Factory { _, _, webViewType, url, headers, actionCreator, onbackcallbacks,
                                                  onMessageCallbacks, dialogCallbacks, onJsStatsChange, checkoutViewModel, downloadListener, _, _, _ ->
            val tab = when (webViewType) {
                is TabLink -> webViewType.tab
                is DeepLink -> webViewType.tab
                else -> Tab.HOME
            }
            // Only the Checkout type sets the second flag. A TabLink or DeepLink keeps its own
            // tab, and any other type uses Tab.HOME. For example, a TabLink for tab T gives
            // T.toAppTab() with false.
            val webConfig = AppContractWebViewConfigValues(
                NavigationWebViewConfigValues(tab.toAppTab(), webViewType == Checkout)
            )
            // The WebView uses the provider's activity when activity?.get() yields one, and
            // otherwise the application context. A null url becomes an empty string, and the same
            // policy instance serves both HostConfig and the controller.
            WebViewController(
                WebView(activity?.get() ?: context),
                webViewType,
                HostConfig(loginUrlPolicy),
                contractLogger,
                url.orEmpty(),
                loginUrlPolicy,
                appVitalsTracker,
                webConfig,
                navigationController,
                consentRepository,
                portalRepository,
                reviewPrompter,
                eventTracker,
                authDomainRepository,
                ImageSearchRoutes(imageSearchCache, portalRepository),
            ).apply {
                // The page's calls reach the screen that asked for the session.
                navigationDelegate = actionCreator
                settingsDelegate = onbackcallbacks
                visualSearchDelegate = onMessageCallbacks
                topicDelegate = dialogCallbacks
                zendaViaDelegate = onJsStatsChange
                googlePayDelegate = checkoutViewModel
                webView.setDownloadListener(downloadListener)
                // The page's print adapter goes to MainActivity, which collects uiState.
                printCallback = { adapter -> events.emit(adapter) }
                // Runs last, once every delegate, the download listener and the print callback are
                // set, so nothing the first load triggers finds them unset; an empty header map is
                // passed as null.
                loadInitialUrl(headers.ifEmpty { null })
            }
        }
    }
}
