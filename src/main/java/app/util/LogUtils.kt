/*
 * Builds log event records for a feature storage. The caller's attributes are copied first. An
 * optional throwable is turned into error details: its printed stack trace, a fingerprint taken
 * from the attributes and any thread dumps. The result goes to createEvent together with the
 * remaining attributes and context. createEnumEntries only wraps an enum array in an
 * EnumEntriesList.
 */
package app.util

import bp.EnumEntriesList
import crash.report.ThreadDump
import app.holder.FeatureStorage
import zd.AttributesProvider
import zd.DatadogContext
import zd.UserInfo
import zf.ErrorDetails
import zf.EventRecord
import zf.ThreadEntry
import java.io.PrintWriter
import java.io.StringWriter

fun <E : Enum<E>> createEnumEntries(entries: Array<E>): EnumEntriesList<E> = EnumEntriesList(entries)

fun FeatureStorage.createLogEvent(
    level: Int,
    message: String,
    throwable: Throwable?,
    attributes: Map<String, Any?>,
    tags: Set<String>,
    timestampMs: Long,
    threadName: String,
    datadogContext: DatadogContext,
    sampleRate: Boolean,
    loggerName: String,
    bundleWithTraces: Boolean,
    bundleWithRum: Boolean,
    userInfo: UserInfo? = null,
    attributesProvider: AttributesProvider? = null,
    threadDumps: List<ThreadDump> = emptyList()
): EventRecord {
    // The map is copied, so removing the fingerprint key below never changes the caller's map.
    val eventAttributes = attributes.toMutableMap()
    var details: ErrorDetails? = null
    if (throwable != null) {
        // extract error fingerprint from attributes and remove it from the attributes map
        val fingerprint = eventAttributes.remove("_dd.error.fingerprint")
            // The key is removed even when its value is not a String; in that case the fingerprint
            // is null.
            as? String
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        // The stack trace text is captured by printing into a StringWriter. The flush makes sure
        // the PrintWriter has written everything before toString reads it.
        throwable.printStackTrace(printWriter)
        printWriter.flush()
        val throwableStackTrace = stringWriter.toString()
        // kind falls back to simpleName when canonicalName is null, as it is for anonymous and
        // local classes.
        details = ErrorDetails(
            kind = throwable.javaClass.canonicalName ?: throwable.javaClass.simpleName,
            message = throwable.message,
            stack = throwableStackTrace,
            fingerprint = fingerprint,
            threads = threadDumps.map {
                // Each dump is copied field by field. ifEmpty then turns an empty dump list into a
                // null threads value rather than an empty list.
                ThreadEntry(
                    name = it.name,
                    stack = it.stack,
                    state = it.state,
                    crashed = it.crashed
                )
            }.ifEmpty { null }
        )
    }

    // sampleRate and loggerName are passed on as sampled and serviceName. details stays null when
    // no throwable was given.
    return createEvent(
        level = level,
        message = message,
        details = details,
        attributes = eventAttributes,
        tags = tags,
        timestamp = timestampMs,
        threadName = threadName,
        datadogContext = datadogContext,
        sampled = sampleRate,
        serviceName = loggerName,
        bundleWithTraces = bundleWithTraces,
        bundleWithRum = bundleWithRum,
        userInfo = userInfo,
        attributesProvider = attributesProvider
    )
}
