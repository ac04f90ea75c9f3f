/*
 * Telemetry log that adds an optional throwable to message and context.
 */
package telemetry.metric

class MetricFailure(
    message: String,
    context: Map<String, Any?>?,
    val throwable: Throwable?,
) : TelemetryLog(message, context)
