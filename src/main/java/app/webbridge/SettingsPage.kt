package app.webbridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The settings screen a page asks for (openSettings); the tree names none of its values.
 */
@Serializable
@SerialName("ch.jalnomex.app.shared.appcontract.SettingsPage")
enum class SettingsPage
