/*
 * Reads fields from the event JSON the collector server received. screenView unwraps the event
 * data in ue_pr and checks its schema. context picks one entry of the co contexts array by schema.
 * madeSince compares dtm, read as a Long, with a start time taken from System.currentTimeMillis.
 */
package analytics

import collector.CollectorStandInServer
import org.json.JSONObject

/** The name of the screen view that the collector got, or null for another event. */
internal fun CollectorStandInServer.Received.screenView(): String? =
    JSONObject(event.getString("ue_pr")).getJSONObject("data")
        .takeIf { it.getString("schema") == "iglu:com.snowplowanalytics.mobile/screen_view/jsonschema/1-0-0" }
        ?.getJSONObject("data")?.getString("name")

/** The data of the event's context of that name. */
internal fun CollectorStandInServer.Received.context(name: String): JSONObject {
    // single throws when the named context is missing or appears twice, which fails the calling
    // test.
    val contexts = JSONObject(event.getString("co")).getJSONArray("data")
    return (0 until contexts.length()).map { contexts.getJSONObject(it) }
        .single { it.getString("schema") == "iglu:ch.jalnomex/$name/jsonschema/1-0-0" }.getJSONObject("data")
}

/** Made by this test's app: a tracker of an earlier test may still send what it had queued to this collector. */
internal fun CollectorStandInServer.Received.madeSince(time: Long): Boolean = event.getString("dtm").toLong() >= time
