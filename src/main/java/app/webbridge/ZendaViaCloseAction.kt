package app.webbridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What the page asks for when it closes the help assistant (closeZendaViaModal); the tree names none of its values.
 */
@Serializable
@SerialName("ch.jalnomex.app.shared.appcontract.ZendaViaCloseAction")
enum class ZendaViaCloseAction
