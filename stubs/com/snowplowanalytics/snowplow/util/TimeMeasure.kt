// Stand-in for the Snowplow Android tracker's duration value.
package com.snowplowanalytics.snowplow.util

import java.util.concurrent.TimeUnit

class TimeMeasure(val value: Long, val unit: TimeUnit) {
    fun toMillis(): Long = unit.toMillis(value)
}
