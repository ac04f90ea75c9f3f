// Stand-in for the analytics (Snowplow) collector, which can't be reached here: a small HTTP server
// on 127.0.0.1 (the JDK's com.sun.net.httpserver) that takes the tracker's posts to
// /com.snowplowanalytics.snowplow/tp2, keeps each event of their payload_data with the post's
// SP-Anonymous header, and answers 200. Runs use the collector_url setting (port 8090), tests a free
// port in the system property collector.url.
// Run it alone with `main` (port from the first argument, else 8090).
package collector

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

class CollectorStandInServer private constructor(private val server: HttpServer) {

    /** One event as the collector received it. */
    class Received(val event: JSONObject, val anonymous: Boolean)

    /** The events received, oldest first. */
    val received: MutableList<Received> = CopyOnWriteArrayList()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        // Only posts to tp2 are taken, unlike the Snowplow collector, which also accepts GET
        // requests to /i.
        server.createContext("/com.snowplowanalytics.snowplow/tp2") { exchange ->
            exchange.use {
                val payload = JSONObject(it.requestBody.readBytes().decodeToString()).getJSONArray("data")
                val anonymous = it.requestHeaders.getFirst("SP-Anonymous") == "*"
                for (i in 0 until payload.length()) received += Received(payload.getJSONObject(i), anonymous)
                it.sendResponseHeaders(200, -1)
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    companion object {
        /** Starts a collector on 127.0.0.1; port 0 takes a free one. */
        fun start(port: Int = 0) = CollectorStandInServer(HttpServer.create(InetSocketAddress("127.0.0.1", port), 0))
    }
}

fun main(args: Array<String>) {
    val server = CollectorStandInServer.start(args.firstOrNull()?.toInt() ?: 8090)
    println("collector stand-in at ${server.url}")
}
