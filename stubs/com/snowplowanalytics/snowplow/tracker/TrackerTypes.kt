// Stand-in for the Snowplow Android tracker's platform, log level, logger and session types.
package com.snowplowanalytics.snowplow.tracker

/** Sent as the event's platform field. */
enum class DevicePlatform(val value: String) { Mobile("mob") }

enum class LogLevel { OFF, ERROR, DEBUG, VERBOSE }

/** Receives the tracker's own log messages. */
interface LoggerDelegate {
    fun error(tag: String, msg: String)
    fun debug(tag: String, msg: String)
    fun verbose(tag: String, msg: String)
}

class SessionState(val sessionId: String, val sessionIndex: Int)
