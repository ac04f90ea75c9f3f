/*
 * Builds structured error log entries and hands them to LogDispatcher.dispatchLog along with the
 * logger. Both report paths join a build-number-and-timestamp map from buildCommonParams with
 * per-call fields from buildErrorParams. report uses the AppError description as the message.
 * reportThrowable uses the throwable's message and also passes the throwable itself.
 */
package analytics

import app.imagesearch.LogDispatcher
import device.DeviceInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ErrorLogger(
    val logger: LogDispatcher,
    val deviceInfo: DeviceInfo,
) {
    /**
     * This formatter is shared by every call and writes ISO-8601 UTC timestamps with milliseconds
     * and a literal Z; Locale.US keeps the digits ASCII.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    // ── AppError (abstract class) ──────────────────────────────────────────────

    fun report(
        type: AppError,
        url: String? = null,
        payload: String? = null,
        extras: Map<String, Any?> = emptyMap(),
    ) {
        // Uses the simple name of the runtime subclass, not the declared AppError type.
        val eventType = type::class.java.simpleName
        val errorParams = buildErrorParams(
            url = url,
            payload = payload,
            eventType = eventType,
        )
        val commonParams = buildCommonParams()
        // In Kotlin map addition the right-hand map wins on duplicate keys, so caller extras
        // override both generated maps.
        val allParams = commonParams + errorParams + extras
        LogDispatcher.dispatchLog(logger, 6, type.description, null, allParams)
    }

    // ── Throwable ─────────────────────────────────────────────────────────────

    fun reportThrowable(
        throwable: Throwable,
        payload: String? = null,
        loggable: LoggableError? = null,
    ) {
        // errorType is recorded only when a LoggableError is supplied; otherwise buildErrorParams
        // leaves the key out.
        val eventType = loggable?.let { it::class.java.simpleName }
        val errorParams = buildErrorParams(
            url = null,
            payload = payload,
            eventType = eventType,
        )
        val extras = buildCommonParams() + errorParams
        // A throwable with a null message is logged as "no message".
        LogDispatcher.dispatchLog(logger, 5, throwable.message ?: "no message", throwable, extras)
    }

    fun buildErrorParams(
        url: String?,
        payload: String?,
        eventType: String?,
    ) : MutableMap<String, Any?> {
        return mutableMapOf<String, Any?>(
            "buildNumber" to 1958
        ).apply {
            // Null arguments are omitted from the map rather than stored as null values.
            url?.let { put("url", it) }
            payload?.let { put("payload", it) }
            eventType?.let { put("errorType", it) }
        }
    }

    fun buildCommonParams(): Map<String, Any?> {
        val deviceDateTimeStamp = dateFormat.format(
            Date(System.currentTimeMillis())
        )
        return mapOf(
            "buildNumber" to deviceInfo.buildNumber,
            "deviceDateTimeStamp" to deviceDateTimeStamp
        )
    }
}
