/*
 * Serializable url and title of a page, decoded from the JSON that sharePage receives.
 */
package app.webbridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ch.jalnomex.app.shared.appcontract.PageInfo")
internal data class PageInfo(
    val url: String,
    val title: String
) {
    companion object
}
