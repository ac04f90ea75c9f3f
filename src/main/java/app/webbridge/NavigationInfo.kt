package app.webbridge

import kotlinx.serialization.Serializable

/**
 * Decoded from the page's JSON; both tab and path are required.
 */
@Serializable
data class NavigationInfo(
    val tab: AuthRefresher,
    val path: String
)
