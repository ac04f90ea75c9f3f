/*
 * Builds a log event whenever it is invoked as a two-argument function and hands it to the
 * parent's batch writer. The event takes its fixed fields from the constructor, and the Datadog
 * context and thread name come from the moment of the call. Each call writes one event.
 */
package app.telemetry

import app.datadog.AttributesProvider
import app.datadog.DatadogContext
import app.datadog.UserInfoProvider
import app.storage.config.ItemPredicate
import app.util.LogUtils

class BatchUploadAction(
    val parent: ProcessingError,
    val loggerName: String?,
    val tags: LinkedHashMap<String, String>?,
    val startTime: Long?,
    val service: String?,
    val userInfo: UserInfoProvider?,
    val attributes: AttributesProvider?,
) : (DatadogContext, ItemPredicate) -> Unit {
    override fun invoke(
        datadogContext: DatadogContext,
        eventBatchWriter: ItemPredicate,
    ) {
        // The thread name is read when invoke runs, so it names the thread running the callback
        // rather than the thread that built this action. startTime must be non-null by then, or
        // the !! throws before anything is written. The priority 9 and the trailing argument 2 are
        // fixed.
        parent.batchWriter.write(
            eventBatchWriter,
            LogUtils.createLogEvent(
                featureStorage = parent.featureStorage,
                priority = 9,
                loggerName = loggerName,
                version = null,
                tags = tags,
                datadogAttributes = emptyMap(),
                timestamp = startTime!!,
                threadName = Thread.currentThread().name,
                datadogContext = datadogContext,
                hasLinkAttributes = true,
                service = service,
                inferGeolocation = false,
                inferSignals = false,
                userInfo = userInfo,
                attributes = attributes,
            ),
            2,
        )
    }
}
