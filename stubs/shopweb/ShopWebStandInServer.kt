// Stand-in for the shop's web server, which can't be had here: a small HTTP server on 127.0.0.1
// (the JDK's com.sun.net.httpserver) that serves every portal, telling them apart by the Host
// header. It has the pages it is given (host and path) and answers 200 for those, the tracking
// links it is given with a redirect (302) to their page, and 404 for any other, with no body.
// Run it alone with `main` (port from the first argument, else 8087, that of the shop_web_url
// setting).
package shopweb

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections

class ShopWebStandInServer private constructor(private val server: HttpServer) {

    /** The pages the server has, as "host/path" (e.g. "www.shop-ch.example/de/s1/product/1"). */
    val pages: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /** The tracking links the server redirects, "host/path" to the address of their page. */
    val redirects: MutableMap<String, String> = Collections.synchronizedMap(HashMap())

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    fun addPage(host: String, path: String) {
        pages.add(host + path)
    }

    fun addRedirect(host: String, path: String, location: String) {
        redirects[host + path] = location
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
        val page = host + exchange.requestURI.path
        val location = redirects[page]
        if (location != null) {
            exchange.responseHeaders.add("Location", location)
            exchange.sendResponseHeaders(302, -1)
            return
        }
        val found = page in pages
        // Only the status tells whether the page is there; no body is sent.
        exchange.sendResponseHeaders(if (found) 200 else 404, -1)
    }

    companion object {
        /** Starts a server on 127.0.0.1; port 0 takes a free one. */
        fun start(port: Int = 0) = ShopWebStandInServer(HttpServer.create(InetSocketAddress("127.0.0.1", port), 0))
    }
}

fun main(args: Array<String>) {
    val server = ShopWebStandInServer.start(args.firstOrNull()?.toInt() ?: 8087)
    println("shop web server stand-in at ${server.url}")
}
