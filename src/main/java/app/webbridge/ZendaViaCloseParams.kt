/*
 * Serializable close request: an action plus an optional path, null when omitted.
 */
package app.webbridge

import kotlinx.serialization.Serializable

@Serializable
data class ZendaViaCloseParams(
    val action: ZendaViaCloseAction,
    val path: String? = null,
)
