/*
 * Holds a JSON string together with the ETag string that accompanies it.
 */
package app.payment

internal data class ETagJsonResult(
    val json: String,
    val etag: String,
)
