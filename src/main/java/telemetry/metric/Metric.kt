/*
 * Telemetry event with a message and insertion-ordered extra properties.
 */
package telemetry.metric

import java.util.LinkedHashMap

internal data class Metric(
    val message: String,
    val additionalProperties: LinkedHashMap<String, Any?>,
) : TelemetryEvent()
