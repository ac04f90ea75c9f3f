// Stand-in for the Snowplow Android tracker's emitter: keeps each event in a queue and posts the
// queued events not already being sent as a payload_data JSON to the collector's tp2 endpoint with
// OkHttp; events leave the queue once the collector answers 2xx. Snowplow.collectorEndpoint (a
// setting, e.g. a local collector on 127.0.0.1 for runs and tests) replaces the configured endpoint
// when set.
package com.snowplowanalytics.snowplow.controller

import com.snowplowanalytics.snowplow.Snowplow
import com.snowplowanalytics.snowplow.configuration.EmitterConfiguration
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

class EmitterController(
    private val network: NetworkConfiguration,
    private val configuration: EmitterConfiguration,
) {
    /** Events not yet accepted by the collector, oldest first. */
    val queue: MutableList<JSONObject> = ArrayList()

    /** Events of the queue posted and not yet answered, which a flush does not send again. */
    private val sending: MutableList<JSONObject> = ArrayList()

    /** Asks the collector not to keep the sender's network user id and IP address (SP-Anonymous). */
    var serverAnonymisation: Boolean
        get() = configuration.serverAnonymisation
        set(value) { configuration.serverAnonymisation = value }

    fun add(payload: JSONObject) {
        synchronized(queue) { queue.add(payload) }
        flush()
    }

    fun flush() {
        val batch = synchronized(queue) { (queue - sending).also { sending.addAll(it) } }
        if (batch.isEmpty()) return
        val endpoint = (Snowplow.collectorEndpoint ?: network.endpoint).trimEnd('/')
        val body = JSONObject()
            .put("schema", "iglu:com.snowplowanalytics.snowplow/payload_data/jsonschema/1-0-4")
            .put("data", JSONArray(batch))
            .toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = Request.Builder()
            .url("$endpoint/com.snowplowanalytics.snowplow/tp2")
            .apply { if (configuration.serverAnonymisation) header("SP-Anonymous", "*") }
            .post(body)
            .build()
        // A failed batch stays queued and is sent again only at the next add or flush, whereas the
        // tracker's emitter retries on its own.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                synchronized(queue) { sending.removeAll(batch) }
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    synchronized(queue) {
                        sending.removeAll(batch)
                        if (it.isSuccessful) queue.removeAll(batch)
                    }
                }
            }
        })
    }

    private companion object {
        val client = OkHttpClient()
    }
}
