package ch.jalnomex.app.shared.analytics

import errorlogging.ErrorLogger
import go.c_2

/**
 * Only f reports to the error logger; e and j drop every message.
 */
class SnowplowErrorLogger(private val emitter: ErrorLogger) : c_2 {

    // Tracker messages that are expected and not reported as errors
    private val ignoredMessages = listOf(
        "Emitter database empty",
        "No previous session info available"
    )

    override fun e(tag: String, msg: String) {
    }

    override fun j(tag: String, msg: String) {
    }

    override fun f(tag: String, msg: String) {
        // Substring match, so a message that merely contains an ignored phrase is dropped too.
        if (ignoredMessages.any { msg.contains(it) }) return
        val throwable = SnowplowError("$tag: $msg")
        emitter.log(throwable)
    }
}
