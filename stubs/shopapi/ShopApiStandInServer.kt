// Stand-in for the shop's GraphQL API server, which can't be had here: a small HTTP server on
// 127.0.0.1 (the JDK's com.sun.net.httpserver) that takes the app's GraphQL POST requests at
// /graphql. It knows two operations: registerMobilePushNotificationSubscription keeps each token
// with its topics in memory (a new registration of a token replaces its topics), and the whole
// registration as sent (app version, bundle id, token, topics), and answers success;
// productByGtin answers the product that a test (or a run) gave it under that GTIN, else null. Any
// other operation, or a request it can't read, gets a GraphQL error.
// Run it alone with `main` (port from the first argument, else 8086, that of the shop_api_url setting).
package shopapi

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

class ShopApiStandInServer private constructor(private val server: HttpServer) {

    /** The push subscriptions received: token to topics. */
    val subscriptions: MutableMap<String, List<String>> = ConcurrentHashMap()

    /** The push registrations received, by token, each as its input was sent. */
    val registrations: MutableMap<String, Registration> = ConcurrentHashMap()

    data class Registration(val appVersion: String, val bundleId: String, val token: String, val topics: List<String>)

    /** The products it knows, by GTIN; it has none until it is given some. */
    val products: MutableMap<String, Product> = ConcurrentHashMap()

    data class Product(val isOrderingAllowed: Boolean, val relativeUrl: String, val name: String, val brand: String)

    val url: String get() = "http://127.0.0.1:${server.address.port}/graphql"

    init {
        server.createContext("/graphql") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val response = try {
            val request = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
            val query = request["query"]?.jsonPrimitive?.content.orEmpty()
            val variables = request["variables"]?.jsonObject ?: JsonObject(emptyMap())
            when {
                // The operation is chosen by a substring of the query text, and the query is never
                // parsed or validated against a schema, while a GraphQL server rejects a document
                // that does not validate. A query that mentions
                // registerMobilePushNotificationSubscription anywhere, even in a # comment, takes
                // the first branch.
                query.contains("registerMobilePushNotificationSubscription") -> registerMobilePushNotificationSubscription(variables)
                query.contains("productByGtin") -> productByGtin(variables)
                else -> error("unknown operation ${request["operationName"]}")
            }
        } catch (e: Exception) {
            buildJsonObject { put("errors", buildJsonArray { add(buildJsonObject { put("message", e.message) }) }) }
        }
        val bytes = response.toString().encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun registerMobilePushNotificationSubscription(variables: JsonObject): JsonObject {
        val input = variables.getValue("input").jsonObject
        val token = input.getValue("token").jsonPrimitive.content
        subscriptions[token] = input.getValue("topics").jsonArray.map { it.jsonPrimitive.content }
        registrations[token] = Registration(
            input.getValue("appVersion").jsonPrimitive.content,
            input.getValue("bundleId").jsonPrimitive.content,
            token,
            subscriptions.getValue(token),
        )
        return buildJsonObject {
            putJsonObject("data") {
                putJsonObject("registerMobilePushNotificationSubscription") { put("success", true) }
            }
        }
    }

    private fun productByGtin(variables: JsonObject): JsonObject {
        val product = products[variables.getValue("gtin").jsonPrimitive.content]
        return buildJsonObject {
            putJsonObject("data") {
                if (product == null) {
                    put("productByGtin", JsonNull)
                } else {
                    putJsonObject("productByGtin") {
                        put("isOrderingAllowed", product.isOrderingAllowed)
                        put("relativeUrl", product.relativeUrl)
                        put("name", product.name)
                        putJsonObject("brand") { put("name", product.brand) }
                    }
                }
            }
        }
    }

    companion object {
        /** Starts a server on 127.0.0.1; port 0 takes a free one. */
        fun start(port: Int = 0) = ShopApiStandInServer(HttpServer.create(InetSocketAddress("127.0.0.1", port), 0))
    }
}

fun main(args: Array<String>) {
    val server = ShopApiStandInServer.start(args.firstOrNull()?.toInt() ?: 8086)
    println("shop API stand-in at ${server.url}")
}
