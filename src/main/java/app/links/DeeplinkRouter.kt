/*
 * Turns incoming URIs into in-app navigation, or forwards them unchanged. handleIncomingUri
 * resolves the link and drops links with excluded paths or query parameters, or unknown hosts,
 * into appLinkChannel. Links on a known host go one of two ways. Links from the current portal go
 * straight to handleAssistantLink after redirectUri. Other links go to routeUri, which applies the
 * portal and checks that the page exists. handleAssistantLink sets the assistant web view state,
 * rewrites the query and calls emitDeeplink. emitDeeplink publishes a tab change and then the
 * deeplink, in that order. Every path except isUrlFromCurrentPortal does nothing useful without a
 * current portal.
 */
package app.links

import analytics.ErrorLogger
import app.review.AppLinkTabResolver
import androidx.compose.runtime.mutableStateOf
import app.session.LogoutPaths
import ch.jalnomex.app.shared.Deeplink
import ch.jalnomex.app.shared.portal.PortalRepository
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.domain.DeeplinkHandler
import ch.jalnomex.app.shop.domain.RemappedAppLinkError
import ch.jalnomex.app.shop.presentation.webview.WebViewClosed
import ch.jalnomex.app.shop.presentation.webview.WebViewStateManager
import app.ui.compose.removeQueryParameter
import app.ui.compose.withPortal
import i9.LinkFilterConfig
import i9.LinkResolver
import i9.PageAvailabilityChecker
import java.net.URI
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import app.util.UriUtils

class DeeplinkRouter(
    val portalRepository: PortalRepository,
    val tabResolver: AppLinkTabResolver,
    val pageAvailabilityChecker: PageAvailabilityChecker,
    val linkFilterConfig: LinkFilterConfig,
    val errorLogger: ErrorLogger,
    val zendaViaStateProvider: WebViewStateManager,
    val linkResolver: LinkResolver
) {
    /**
     * A rendezvous channel: send suspends until the tab change is collected. receiveAsFlow gives
     * each tab change to one collector, and a new collector (a new activity's) may follow.
     */
    val availablePromos = Channel<ChangeTab>()

    val tabChange = availablePromos.receiveAsFlow()
    /**
     * Holds the URI as routeUri received it, not the redirected, portal-applied one, when that
     * page is unavailable on the current portal.
     */
    val portalMismatchUri = MutableStateFlow<URI?>(null)
    val portalMismatch = portalMismatchUri.asStateFlow()

    /**
     * Rendezvous channel: the send in handleIncomingUri suspends until a collector of appLinks
     * takes the URI.
     */
    val appLinkChannel = Channel<URI>()

    val appLinks = appLinkChannel.receiveAsFlow()
    /**
     * With replay 0 and no buffer, emit waits for every current collector and is dropped if none
     * is collecting.
     */
    val showDigiClubCard = MutableSharedFlow<Deeplink>(replay = 0)
    val deeplinkFlow = showDigiClubCard.asSharedFlow()

    /**
     * Set to true once a link resolves, even if it is then forwarded as a plain link; nothing here
     * sets it back.
     */
    val isLinkHandled = mutableStateOf(false)

    /**
     * Returns silently when no portal is set; otherwise the three availability results lead to
     * navigation, a mismatch URI or only a logged error.
     */
    suspend fun routeUri(uri: URI, pageId: String?) {
        val portal = portalRepository.currentPortalFlow.value ?: return

        val portalUri = redirectUri(uri.normalize()).withPortal(portal)
        when (val availability = pageAvailabilityChecker.checkPage(portalUri)) {
            is PageAvailable -> handleAssistantLink(portalUri, pageId)
            is PageUnavailable -> portalMismatchUri.value = uri
            is UnableToCheckPageAvailability -> errorLogger.reportThrowable(
                availability.throwable,
                loggable = DeeplinkHandler.PortalMismatchUnableToCheckPage.INSTANCE
            )
        }
    }

    /**
     * For example, a link with assistant=chat opens the assistant with "chat", and then navigates
     * without that parameter and with dgAppLink=1 added.
     */
    suspend fun handleAssistantLink(uri: URI, pageId: String?) {
        val deeplink = UriUtils.getQueryParameter(uri, "assistant")
        if (deeplink != null) {
            val state = zendaViaStateProvider.stateFlow.value
            // An open assistant is set to WebViewClosed before the new deeplink is shown; a link
            // without the parameter resets the state instead.
            if (state != WebViewClosed) {
                zendaViaStateProvider.state.value = WebViewClosed
            }
            zendaViaStateProvider.showAssistant(deeplink)
        } else {
            zendaViaStateProvider.resetState()
        }
        val newUri = uri.removeQueryParameter("assistant")
        val addParameter = with(UriUtils) { newUri.withQueryParam("dgAppLink", "1") }
        emitDeeplink(addParameter, pageId = pageId)
    }

    suspend fun emitDeeplink(uri: URI, requestedTab: Tab? = null, pageId: String? = null) {
        // An explicit tab wins, then the tab mapped from the path, then HOME when neither gives
        // one.
        val tab = requestedTab ?: tabResolver.tabForPath(uri.path) ?: Tab.HOME
        val deeplink = Deeplink(tab, uri.toString(), pageId)
        // Because send suspends until the tab change is collected, collectors see the tab switch
        // before the deeplink is emitted.
        this.availablePromos.send(ChangeTab(deeplink.tab))
        this.showDigiClubCard.emit(deeplink)
    }

    suspend fun handleIncomingUri(uri: URI, pageId: String?) {
        if (portalRepository.currentPortalFlow.value == null) return

        // A failed resolve is logged and the link is dropped, leaving isLinkHandled unchanged.
        val result = runCatching { linkResolver.resolve(uri) }
        result.exceptionOrNull()?.let { errorLogger.reportThrowable(it) }
        val resolvedUri = result.getOrNull() ?: return

        isLinkHandled.value = true

        // Links with excluded paths or query parameters, or on unknown hosts, are forwarded as plain links
        val config = linkFilterConfig
        // An opaque URI (mailto:…) has no path and is taken as an empty one.
        val path = resolvedUri.normalize().path.orEmpty().lowercase()
        // Prefix match ignoring case: an excluded "/Account" also matches "/account/orders".
        val isExcludedPath = config.excludedPaths.any { path.startsWith(it.lowercase()) }
        if (!isExcludedPath) {
            // Parameters are compared as whole lowercased "key=value" strings: "a=1&B=2" becomes
            // {"a=1", "b=2"}, so an excluded entry must match the value too.
            val queryParams = resolvedUri.query?.split("&")?.map { it.lowercase() }?.toSet()
            val excludedParams = config.excludedQueryParams.map { it.lowercase() }.toSet()
            if ((queryParams?.intersect(excludedParams) ?: emptySet()).isEmpty()) {
                // A URI with no host makes host null, and it is forwarded as a plain link.
                if (resolvedUri.host?.lowercase()?.let { it in config.hosts } == true) {
                    // Links from the current portal skip the availability check; links from other
                    // known hosts get the current portal applied by routeUri.
                    if (isUrlFromCurrentPortal(resolvedUri.toString())) {
                        handleAssistantLink(redirectUri(resolvedUri.normalize()), pageId)
                    } else {
                        routeUri(resolvedUri, pageId)
                    }
                    return
                }
            }
        }

        // Reached by excluded paths or parameters and by hosts not in config.hosts.
        appLinkChannel.send(resolvedUri)
    }

    /**
     * Remaps paths the app doesn't handle: the login page and the listed paths go to the
     * home tab, checkout paths go to the cart tab.
     */
    fun redirectUri(uri: URI): URI {
        // The login and logout checks match anywhere in the path ("/de/customeraccount/login"),
        // while the checkout check only matches a path starting with "/checkout".
        val lowerPath = uri.path.lowercase()

        val loginPath = "/customeraccount/login".lowercase()
        if (lowerPath.contains(loginPath)) return buildAppLink(
            uri,
            Tab.HOME
        )

        LogoutPaths.paths.forEach {
            if (lowerPath.contains(it)) {
                return buildAppLink(uri, Tab.HOME)
            }
        }

        return if (lowerPath.startsWith("/checkout")) buildAppLink(
            uri,
            Tab.CART
        ) else uri
    }

    /**
     * Every remap is reported with the original URI before its path is replaced by the tab's path.
     */
    fun buildAppLink(uri: URI, newPath: Tab): URI {
        errorLogger.report(RemappedAppLinkError(), uri.toString())
        return with(UriUtils) { uri.withPath(newPath.path) }
    }

    /**
     * Throws when no portal is set; handleIncomingUri checks for a portal before calling it.
     */
    fun isUrlFromCurrentPortal(url: String): Boolean {
        val portal = portalRepository.currentPortalFlow.value
            ?: throw IllegalStateException("IsUrlFromCurrentPortalUseCase should not be used when there is no portal configured")
        val host: String? = URI(portal.baseUrl).host
        val urlHost: String? = runCatching { URI(url).host }.getOrNull()
        // Comparison ignores case; an unparsable URL gives a null host, and two null hosts count
        // as equal.
        return host.equals(urlHost, ignoreCase = true)
    }
}
