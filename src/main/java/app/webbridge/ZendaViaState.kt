package app.webbridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The help assistant's state as the page reads it (getZendaViaState); the tree names only closed, the state given when no assistant is shown.
 */
@Serializable
@SerialName("ch.jalnomex.app.shared.appcontract.ZendaViaState")
enum class ZendaViaState {
    closed,
}
