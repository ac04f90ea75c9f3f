/*
 * Callback envelope. Both fields default to null, so the JSON {} decodes with neither set.
 */
package app.webbridge

import kotlinx.serialization.Serializable

@Serializable
internal data class WebApiCallbackResult<T>(
    val data: T? = null,
    val error: WebApiCallResultError? = null
)
