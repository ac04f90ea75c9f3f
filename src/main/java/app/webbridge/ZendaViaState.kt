/*
 * Serializable enum of the assistant's four states with a fixed serial name; each constant is
 * encoded by its exact camel-case name, so renaming one changes what the page receives.
 */
package app.webbridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The help assistant's state as the page reads it (getZendaViaState); closed when no assistant is shown. The values
 * are those that the shared state maps to (app.core4.DisplayJsonParser.toLifecycleState, as WebViewState).
 */
@Serializable
@SerialName("ch.jalnomex.app.shared.appcontract.ZendaViaState")
enum class ZendaViaState {
    closed,
    inBackground,
    minimizedLiveChat,
    open,
}
