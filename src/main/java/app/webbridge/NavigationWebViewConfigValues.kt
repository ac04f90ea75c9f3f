package app.webbridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Carries the tab to show and whether the web view is opened as a checkout modal.
 */
@Serializable
@SerialName("ch.jalnomex.app.shared.appcontract.NavigationWebViewConfigValues")
internal data class NavigationWebViewConfigValues(
    val tab: ReferenceTab,
    val isCheckoutModal: Boolean
) {
    companion object
}
