/*
 * Serializable enum of the settings screens a page can request; each constant decodes from its
 * exact name, and WebViewContent maps each to one callback.
 */
package app.webbridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The settings screen a page asks for (openSettings): the screens that the tab page's callbacks open
 * (WebViewScreen: the tab's four settings and, over the shop, the feature flags and the licences).
 */
@Serializable
@SerialName("ch.jalnomex.app.shared.appcontract.SettingsPage")
enum class SettingsPage {
    Language,
    Portal,
    Push,
    DisplayMode,
    FeatureFlags,
    Licenses,
}
