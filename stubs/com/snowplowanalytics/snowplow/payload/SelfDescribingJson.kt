// Stand-in for the Snowplow Android tracker's self-describing JSON (a schema and its data).
package com.snowplowanalytics.snowplow.payload

import org.json.JSONObject

class SelfDescribingJson(val schema: String, val data: Map<*, *>) {
    fun toJson(): JSONObject = JSONObject().put("schema", schema).put("data", JSONObject(data))
}
