// Stand-in for the Snowplow Android tracker (not served by any registry here): builds each event's
// payload in the tracker protocol (self-describing event, its entities and the global contexts)
// and hands it to the emitter, which posts it to the collector.
package com.snowplowanalytics.snowplow.controller

import com.snowplowanalytics.snowplow.configuration.EmitterConfiguration
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration
import com.snowplowanalytics.snowplow.configuration.SessionConfiguration
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration
import com.snowplowanalytics.snowplow.event.Event
import com.snowplowanalytics.snowplow.globalcontexts.GlobalContext
import com.snowplowanalytics.snowplow.tracker.LogLevel
import com.snowplowanalytics.snowplow.tracker.SessionState
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

class TrackerController(
    val namespace: String,
    network: NetworkConfiguration,
    private val trackerConfiguration: TrackerConfiguration,
    private val sessionConfiguration: SessionConfiguration?,
    emitterConfiguration: EmitterConfiguration,
) {
    val globalContexts = GlobalContextsController()
    val emitter = EmitterController(network, emitterConfiguration)

    /** Who the events are about. */
    val subject = SubjectController()

    var userAnonymisation: Boolean
        get() = trackerConfiguration.userAnonymisation
        set(value) { trackerConfiguration.userAnonymisation = value }

    private var session: SessionState? = null
    private var lastEventMillis = 0L

    /** Builds the event's payload and queues it on the emitter; returns the event id. */
    fun track(event: Event): UUID {
        val eventId = UUID.randomUUID()
        val now = System.currentTimeMillis()
        updateSession(now)
        // No client_session entity is added, unlike the tracker, which attaches the session to
        // each event when sessions are on.
        val contexts = JSONArray()
        (event.entities + globalContexts.contexts.values.flatMap { it.staticContexts })
            .forEach { contexts.put(it.toJson()) }
        val payload = JSONObject()
            .put("e", "ue")
            .put("eid", eventId.toString())
            .put("dtm", now.toString())
            .put("tna", namespace)
            .put("aid", trackerConfiguration.appId)
            .put("p", trackerConfiguration.devicePlatform.value)
            .put("ue_pr", JSONObject()
                .put("schema", "iglu:com.snowplowanalytics.snowplow/unstruct_event/jsonschema/1-0-0")
                .put("data", event.payload.toJson()).toString())
            .put("co", JSONObject()
                .put("schema", "iglu:com.snowplowanalytics.snowplow/contexts/jsonschema/1-0-1")
                .put("data", contexts).toString())
        if (!userAnonymisation) {
            subject.userId?.let { payload.put("uid", it) }
        }
        emitter.add(payload)
        if (trackerConfiguration.logLevel != LogLevel.OFF) {
            trackerConfiguration.loggerDelegate?.debug("Tracker", "Event queued: $eventId")
        }
        return eventId
    }

    /** Starts a new session at the first event and after the foreground timeout without events. */
    private fun updateSession(now: Long) {
        val config = sessionConfiguration ?: return
        val current = session
        // Only the foreground timeout counts here, unlike the tracker, which uses the background
        // timeout while the app is in the background.
        if (current == null || now - lastEventMillis > config.foregroundTimeout.toMillis()) {
            val next = SessionState(UUID.randomUUID().toString(), (current?.sessionIndex ?: 0) + 1)
            session = next
            config.onSessionUpdate?.invoke(next)
        }
        lastEventMillis = now
    }
}

/** The tracker's subject: the signed-in user's id, sent as uid unless the user is anonymised. */
class SubjectController {
    var userId: String? = null
}

/** The tracker's global contexts, one entry per tag. */
class GlobalContextsController {
    val contexts = LinkedHashMap<String, GlobalContext>()

    fun add(tag: String, context: GlobalContext): Boolean {
        if (contexts.containsKey(tag)) return false
        contexts[tag] = context
        return true
    }

    fun remove(tag: String): GlobalContext? = contexts.remove(tag)
}
