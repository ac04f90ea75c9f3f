// Stand-in for the Snowplow Android tracker's events: a self-describing event and a screen view.
package com.snowplowanalytics.snowplow.event

import com.snowplowanalytics.snowplow.payload.SelfDescribingJson
import java.util.UUID

abstract class Event {
    /** Contexts sent with this event only. */
    val entities: MutableList<SelfDescribingJson> = ArrayList()

    abstract val payload: SelfDescribingJson
}

open class SelfDescribing(override val payload: SelfDescribingJson) : Event()

class ScreenView(val name: String) : Event() {
    override val payload = SelfDescribingJson(
        "iglu:com.snowplowanalytics.mobile/screen_view/jsonschema/1-0-0",
        mapOf("name" to name, "id" to UUID.randomUUID().toString()),
    )
}
