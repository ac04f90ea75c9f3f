package app.links

import app.review.AppLinkTabResolver
import androidx.compose.runtime.mutableStateOf
import ch.jalnomex.app.shared.Deeplink
import ch.jalnomex.app.shared.portal.PortalRepository
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.domain.DeeplinkHandler
import ch.jalnomex.app.shop.presentation.webview.WebViewClosed
import ch.jalnomex.app.shop.presentation.webview.WebViewStateManager
import app.ui.compose.removeQueryParameter
import app.ui.compose.withPortal
import i9.LinkFilterConfig
import i9.LinkResolver
import i9.PageAvailabilityChecker
import java.net.URI
import jc.ErrorLogger
import k0.CookieStore
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.receiveAsFlow
import app.util.UriUtils
import ri.UriNormalizer
import app.platform.compat.ValueHolder

class DeeplinkRouter(
    val portalRepository: PortalRepository,
    val tabResolver: AppLinkTabResolver,
    val pageAvailabilityChecker: PageAvailabilityChecker,
    val linkFilterConfig: LinkFilterConfig,
    val cookieStore: CookieStore,
    val errorLogger: ErrorLogger,
    val zendaViaStateProvider: WebViewStateManager,
    val isInPortal: ValueHolder,
    val linkResolver: LinkResolver
) {
    /**
     * A rendezvous channel: send suspends until the tab change is collected. consumeAsFlow allows
     * only one collector.
     */
    val availablePromos = Channel<ChangeTab>()

    val tabChange = availablePromos.consumeAsFlow()
    val portalMismatchUri = MutableStateFlow<URI?>(null)
    val portalMismatch = portalMismatchUri.asStateFlow()

    val appLinkChannel = Channel<URI>()

    val appLinks = appLinkChannel.receiveAsFlow()
    /**
     * With no replay, deeplinks emitted while nobody collects are lost.
     */
    val showDigiClubCard = MutableSharedFlow<Deeplink>(replay = 0)
    val deeplinks = showDigiClubCard.asSharedFlow()

    val isLinkHandled = mutableStateOf(false)

    /**
     * Does nothing without a portal. Uses the portal-adjusted URI for the page check. A missing
     * page stores the original uri as a portal mismatch, and a failed check is only logged.
     */
    suspend fun routeUri(uri: URI, pageId: String?) {
        val portal = portalRepository.portalController.value ?: return

        val portalUri = cookieStore.process(UriNormalizer.normalize(uri)).withPortal(portal.id)
        when (val availability = pageAvailabilityChecker.checkPage(portalUri)) {
            is PageAvailable -> handleAssistantLink(portalUri, pageId)
            is PageUnavailable -> portalMismatchUri.value = uri
            is UnableToCheckPageAvailability -> errorLogger.log(
                availability.throwable,
                reason = DeeplinkHandler.PortalMismatchUnableToCheckPage
            )
        }
    }

    suspend fun handleAssistantLink(uri: URI, pageId: String?) {
        val deeplink = UriUtils.getQueryParameter(uri, "assistant")
        if (deeplink != null) {
            val state = zendaViaStateProvider.stateFlow.value
            // The assistant is closed first so that showAssistant starts from the closed state.
            if (state != WebViewClosed) {
                zendaViaStateProvider.mutableState.value = WebViewClosed
            }
            zendaViaStateProvider.showAssistant(deeplink)
        } else {
            zendaViaStateProvider.resetState()
        }
        // The assistant parameter is removed and dgAppLink=1 is added, so "/x?assistant=a" becomes
        // "/x?dgAppLink=1".
        val newUri = uri.removeQueryParameter("assistant")
        val addParameter = UriUtils.addQueryParameter(newUri, "dgAppLink", "1")
        emitDeeplink(addParameter, pageId = pageId)
    }

    /**
     * The tab order is requested, then path-based, then HOME. The tab change is sent before the
     * deeplink, and both calls suspend until they are received.
     */
    suspend fun emitDeeplink(uri: URI, requestedTab: Tab? = null, pageId: String? = null) {
        val tab = requestedTab ?: tabResolver.tabForPath(uri.path) ?: Tab.HOME
        val deeplink = Deeplink(tab, uri.toString(), pageId)
        this.availablePromos.send(ChangeTab(deeplink.tab))
        this.showDigiClubCard.emit(deeplink)
    }

    suspend fun handleIncomingUri(uri: URI, pageId: String?) {
        // Links are dropped without a portal. A resolve failure is logged and the link is dropped.
        if (portalRepository.portalController.value == null) return

        val result = runCatching { linkResolver.resolve(uri) }
        result.exceptionOrNull()?.let { errorLogger.log(it) }
        val resolvedUri = result.getOrNull() ?: return

        // This is set once resolution succeeds, even if the link is then forwarded as a plain
        // link.
        isLinkHandled.value = true

        // Links with excluded paths or query parameters, or on unknown hosts, are forwarded as plain links
        val config = linkFilterConfig
        val path = UriNormalizer.normalize(resolvedUri).path.lowercase()
        val isExcludedPath = config.excludedPaths.any { path.startsWith(it.lowercase()) }
        if (!isExcludedPath) {
            // Whole "key=value" pairs are compared without case, so an excluded entry must include
            // its value to match. A URI with no query never matches.
            val queryParams = resolvedUri.query?.split("&")?.map { it.lowercase() }?.toSet()
            val excludedParams = config.excludedQueryParams.map { it.lowercase() }.toSet()
            if ((queryParams?.intersect(excludedParams) ?: emptySet()).isEmpty()) {
                // A URI with no host makes host null, and lowercase() would throw.
                if (resolvedUri.host.lowercase() in config.hosts) {
                    if (isInPortal.matches(resolvedUri.toString())) {
                        handleAssistantLink(cookieStore.process(UriNormalizer.normalize(resolvedUri)), pageId)
                    } else {
                        routeUri(resolvedUri, pageId)
                    }
                    // A link handled in the app is never also sent on appLinkChannel.
                    return
                }
            }
        }

        appLinkChannel.send(resolvedUri)
    }
}
