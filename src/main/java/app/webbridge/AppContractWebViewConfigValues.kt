/*
 * Serializable config holder wrapping the web view's navigation settings.
 */
package app.webbridge

import kotlinx.serialization.Serializable

@Serializable
internal data class AppContractWebViewConfigValues(
    val navigation: NavigationWebViewConfigValues,

)
