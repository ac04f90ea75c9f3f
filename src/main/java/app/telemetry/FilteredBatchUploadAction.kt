/*
 * Builds one log event per invocation and passes it to the parent's batch writer, with a
 * caller-chosen priority and message. Unlike BatchUploadAction it sets inferSignals to true and
 * passes no user info or attributes.
 */
package app.telemetry

import app.datadog.DatadogContext
import app.storage.config.ItemPredicate
import app.util.LogUtils

class FilteredBatchUploadAction(
    val parent: ProcessingError,
    val priority: Int,
    val message: String?,
    val tags: LinkedHashMap<String, String>?,
    val startTime: Long?,
    val service: String?,
) : (DatadogContext, ItemPredicate) -> Unit {
    override fun invoke(
        datadogContext: DatadogContext,
        eventBatchWriter: ItemPredicate,
    ) {
        // The message is passed in as loggerName, and the trailing argument is 1. startTime must
        // be non-null at call time, or the !! throws before the write.
        parent.batchWriter.write(
            eventBatchWriter,
            LogUtils.createLogEvent(
                featureStorage = parent.featureStorage,
                priority = priority,
                loggerName = message,
                version = null,
                tags = tags,
                datadogAttributes = emptyMap(),
                timestamp = startTime!!,
                threadName = Thread.currentThread().name,
                datadogContext = datadogContext,
                hasLinkAttributes = true,
                service = service,
                inferGeolocation = false,
                inferSignals = true,
            ),
            1,
        )
    }
}
