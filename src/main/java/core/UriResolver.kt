/*
 * Builds page URIs from the repository's current portal. The portal's base URL resolves the given
 * URL, the query parameters are appended, and shop pages then go through withPortal. A failing
 * step returns null.
 */
package core

import app.ui.compose.withPortal
import ch.jalnomex.app.shared.portal.PortalRepository
import java.net.URI
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Resolves a URL (absolute, or a path on the shop) to a URI on the selected portal, with the given
 * query parameters added.
 */
class UriResolver(private val portalRepository: PortalRepository) {

    fun resolve(url: String, queryParameters: List<Pair<String, String>>): URI? {
        val portal = portalRepository.currentPortalFlow.value ?: return null
        val base = portal.baseUrl.toHttpUrlOrNull() ?: return null
        val resolved = base.resolve(url) ?: return null
        // Appended in list order after any query the URL already had; a name given twice appears
        // twice.
        val withQuery = queryParameters
            .fold(resolved.newBuilder()) { builder, (name, value) -> builder.addQueryParameter(name, value) }
            .build()
        val uri = withQuery.toUri()
        // Only the shop's own pages move to the selected portal; other hosts stay as they are.
        return if (uri.host == base.host || url.startsWith("/")) uri.withPortal(portal) else uri
    }
}
