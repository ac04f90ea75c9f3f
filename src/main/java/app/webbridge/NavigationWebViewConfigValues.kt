/*
 * Serializable pair of an AppTab and a flag marking a checkout modal, matched by its fixed serial
 * name.
 */
package app.webbridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import webbridge.AppTab

@Serializable
@SerialName("ch.jalnomex.app.shared.appcontract.NavigationWebViewConfigValues")
internal data class NavigationWebViewConfigValues(
    val tab: AppTab,
    val isCheckoutModal: Boolean
) {
    companion object
}
