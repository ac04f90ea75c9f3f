/*
 * Serializable error payload holding a message and an error type.
 */
package app.webbridge

import kotlinx.serialization.Serializable

@Serializable
internal data class WebApiCallResultError(
    val message: String,
    val type: String,
)
