// Stand-in for the payment backend (the payment SDK's server), which can't be had here: a small
// HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver). It knows the transactions a test
// registers by mobile token (their methods, amount, currency, refno) and answers the SDK's init
// request (GET /upp/api/v1/transactions/mobile/ with "Authorization: Bearer <mobile token>") with
// them; an unknown token gets 404. It keeps every authorization it is sent (card:
// /upp/jsp/XML_authorizeSplit.jsp, Google Pay token: /upp/jsp/XML_WalletTransactionService.jsp)
// and answers them declined (an error element, unpaid) unless the test's own call authorize() said
// the backend pays.
// Run it alone with `main` (port from the first argument, else 8089, that of the payment_backend_url setting).
package paymentbackend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

class PaymentBackendStandInServer private constructor(private val server: HttpServer) {

    /** The authorization requests received: service name and XML body. */
    val authorizations: MutableList<Pair<String, String>> = CopyOnWriteArrayList()

    private val transactions: MutableMap<String, JsonObject> = ConcurrentHashMap()
    private val nextTransactionId = AtomicLong(230101000000000000)

    @Volatile
    private var pays = false

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/upp/api/v1/transactions/mobile/") { exchange -> exchange.use { init(it) } }
        server.createContext("/upp/jsp/") { exchange -> exchange.use { authorize(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    /** A transaction the merchant's backend opened for this mobile token (method codes such as "VIS", "PAY"). */
    fun register(mobileToken: String, methods: List<String>, amount: Int, currency: String, refno: String) {
        transactions[mobileToken] = buildJsonObject {
            put("merchantId", "1100000000")
            put("refno", refno)
            put("amount", amount)
            put("currency", currency)
            putJsonArray("paymentMethods") { methods.forEach { add(it) } }
        }
    }

    /** From now on authorizations are answered as paid. */
    fun authorize() {
        pays = true
    }

    private fun init(exchange: HttpExchange) {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val transaction = token?.let { transactions[it] }
        if (transaction == null) {
            send(exchange, 404, "application/json", """{"error":{"code":"TRANSACTION_NOT_FOUND"}}""")
        } else {
            send(exchange, 200, "application/json", transaction.toString())
        }
    }

    private fun authorize(exchange: HttpExchange) {
        val service = exchange.requestURI.path.substringAfterLast('/')
        val body = exchange.requestBody.readBytes().decodeToString()
        authorizations.add(service to body)
        val answer = if (pays) {
            "<response><uppTransactionId>${nextTransactionId.incrementAndGet()}</uppTransactionId><responseCode>01</responseCode></response>"
        } else {
            "<error><errorCode>1403</errorCode><errorMessage>declined</errorMessage></error>"
        }
        val root = service.removeSuffix(".jsp")
        send(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<$root>$answer</$root>")
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, text: String) {
        val bytes = text.encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        /** Starts a server on 127.0.0.1; port 0 takes a free one. */
        fun start(port: Int = 0) = PaymentBackendStandInServer(HttpServer.create(InetSocketAddress("127.0.0.1", port), 0))
    }
}

fun main(args: Array<String>) {
    val server = PaymentBackendStandInServer.start(args.firstOrNull()?.toInt() ?: 8089)
    println("payment backend stand-in at ${server.url}")
}
