/*
 * Hosts the model's WebView in Compose and turns the model's events into navigation. A
 * LaunchedEffect collects model.events: paths are resolved through urlResolver into checkout or
 * extra web view requests, and settings requests go to the matching callback. The page state
 * decides which WebView is attached, and while it is null nothing is drawn. The WebView is moved
 * into a swipe refresh layout, and back presses walk its history before leaving the page.
 */
package app.util

import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.webbridge.SettingsPage
import app.webview.TouchSlopSwipeRefreshLayout
import ch.jalnomex.app.shared.analytics.AnalyticsEvent
import ch.jalnomex.app.shop.presentation.webview.WebViewEvent
import ch.jalnomex.app.shop.presentation.webview.WebViewModel
import java.net.URL
import navigation.OpenVisualSearch

/**
 * The tab's page: the session's web view under pull to refresh, which reloads the page; back and
 * the model's events that leave the page go to the screen's callbacks.
 */
@Composable
fun WebViewContent(
    model: WebViewModel,
    onCloseApp: () -> Unit,
    onBackPressed: () -> Unit,
    onOpenLanguageSettings: () -> Unit,
    onOpenPortalSettings: () -> Unit,
    onOpenPushSettings: () -> Unit,
    onOpenDisplayModeSettings: () -> Unit,
    onOpenFeatureFlags: () -> Unit,
    onOpenLicenses: () -> Unit,
    onPushAdditionalWebView: (URL) -> Unit,
) {
    // Keyed on model, so a new model cancels the old collector and starts collecting its own
    // events; an event whose path does not resolve to a URL is dropped without any navigation.
    LaunchedEffect(model) {
        model.events.collect { event ->
            when (event) {
                // The checkout opens over the shop on the page's path (ShopEventCollector navigates).
                is WebViewEvent.OpenCheckoutModal -> model.urlResolver.resolve(event.navigationInfo.path, emptyList())
                    ?.let { model.tabManager.tabRequests.emit(navigation.OpenCheckout(it.toString())) }
                WebViewEvent.NavigateBack -> onBackPressed()
                // A path of the shop opens in another web view over this one.
                is WebViewEvent.OpenPath ->
                    model.urlResolver.resolve(event.path, emptyList())?.let { onPushAdditionalWebView(it.toURL()) }
                // The page's visual search opens over the shop (ShopViewModel hands it to the navigation).
                is WebViewEvent.VisualSearch -> model.tabManager.tabRequests.emit(OpenVisualSearch(model.webViewType, event.configuration))
                // The settings screen the page asks for (openSettings).
                is WebViewEvent.OpenView -> when (event.view) {
                    // The branch must name every SettingsPage value, so a new page does not
                    // compile until it is given a callback here.
                    SettingsPage.Language -> onOpenLanguageSettings()
                    SettingsPage.Portal -> onOpenPortalSettings()
                    SettingsPage.Push -> onOpenPushSettings()
                    SettingsPage.DisplayMode -> onOpenDisplayModeSettings()
                    SettingsPage.FeatureFlags -> onOpenFeatureFlags()
                    SettingsPage.Licenses -> onOpenLicenses()
                }
            }
        }
    }

    // Asks for the storage permission that a download of the page waits for.
    FileDownloadComposable.renderFileDownloadState(model.downloads)
    // The tab's own screen view, each time the page is resumed.
    AnalyticsEvent.BindScreen(model.tab.toScreen(), null)

    // collectAsState recomposes this function whenever the page state changes, so a new page swaps
    // the hosted WebView.
    val page by model.pageState.collectAsState()
    // Returns early while there is no page, so neither the back handler nor the view below is set
    // up until one exists.
    val webView = page?.webView ?: return

    // Back goes back in the page first, then off this page (onBackPressed).
    WhenResumed(enabled = true) {
        // canGoBack follows the WebView's own history, so back steps through earlier pages and
        // calls onBackPressed only from the first one.
        if (webView.canGoBack()) webView.goBack() else onBackPressed()
    }

    // key(webView) makes a new WebView dispose the old AndroidView, whose onRelease detaches the
    // old view, and reruns the factory for the new one; without it the factory would not run
    // again.
    key(webView) {
        AndroidView(
            factory = { context ->
                TouchSlopSwipeRefreshLayout(context).apply {
                    // The session keeps its web view across screens; it leaves the one before.
                    (webView.parent as? ViewGroup)?.removeView(webView)
                    // A view can have only one parent, so addView throws IllegalStateException
                    // unless the removal above has run.
                    addView(webView)
                    setOnRefreshListener {
                        model.refresh()
                        // The spinner is cleared as soon as refresh() returns, not when the page
                        // finishes loading.
                        isRefreshing = false
                    }
                }
            },
            modifier = Modifier.fillMaxSize(),
            onRelease = { it.removeView(webView) },
        )
    }
}
