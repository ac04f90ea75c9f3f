package ch.jalnomex.app.shared.analytics

import analytics.ErrorLogger
import com.snowplowanalytics.snowplow.tracker.LoggerDelegate

/**
 * Only error reports to the error logger; debug and verbose drop every message.
 */
class SnowplowErrorLogger(private val emitter: ErrorLogger) : LoggerDelegate {

    // Tracker messages that are expected and not reported as errors
    private val ignoredMessages = listOf(
        "Emitter database empty",
        "No previous session info available"
    )

    override fun debug(tag: String, msg: String) {
    }

    override fun verbose(tag: String, msg: String) {
    }

    override fun error(tag: String, msg: String) {
        // Substring match, so a message that merely contains an ignored phrase is dropped too.
        if (ignoredMessages.any { msg.contains(it) }) return
        val throwable = SnowplowError("$tag: $msg")
        emitter.report(throwable)
    }
}
