package app.webbridge

import kotlinx.serialization.Serializable

/**
 * What the page asks for when it closes the help assistant (closeZendaViaModal): the tree names none of its values
 * and reads none, so any action that the page sends is taken as it comes.
 */
@Serializable
@JvmInline
value class ZendaViaCloseAction(val value: String)
