/*
 * Serializable pair of an experiment id and its chosen variant number, carried as JSON.
 */
package app.webbridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ch.jalnomex.app.shared.appcontract.ABTestVariant")
internal data class ABTestVariant(
    val experimentId: String,
    val selectedVariant: Double
) {
    companion object
}
