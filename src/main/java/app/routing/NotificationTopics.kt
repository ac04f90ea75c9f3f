/*
 * Builds a shop URI from the current portal's base URL, a target path and query parameters.
 */
package app.routing

import ch.jalnomex.app.shared.portal.PortalRepository
import java.net.URI
import javax.inject.Inject

/** Resolves a push notification's target path against the current portal's shop. */
class NotificationTopics @Inject constructor(private val portalRepository: PortalRepository) {

    /** Null while no portal is selected or when the path and parameters make no valid URI. */
    fun resolveUri(absoluteTargetPath: String, params: Map<String, String>): URI? {
        val portal = portalRepository.currentPortalFlow.value ?: return null
        // Joined unescaped: {a=1, b=2} gives a=1&b=2. No params gives null, so the path's own
        // query stays.
        val query = params.entries.joinToString("&") { (key, value) -> "$key=$value" }.ifEmpty { null }
        // The five-argument URI quotes illegal characters; given params replace any query in the
        // path rather than merge with it.
        return runCatching { URI(portal.baseUrl + absoluteTargetPath).let { URI(it.scheme, it.authority, it.path, query ?: it.query, it.fragment) } }
            .getOrNull()
    }
}
