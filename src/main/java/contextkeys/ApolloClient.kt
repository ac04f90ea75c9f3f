/*
 * Assembles a GraphQL client from a builder. It requires a server URL and builds an HTTP
 * transport, creating a default engine with 60-second timeouts when none is supplied. It also
 * builds a WebSocket transport and wires both transports into a NetworkInterceptor. Coroutine work
 * goes through an IO-dispatcher scope held in a DispatcherContext. close cancels that scope and
 * then closes both transports.
 */
package contextkeys

import app.ui3.ServerUrl
import client.HttpClient
import clientutil.DurationHelper
import graphql.ScalarAdapters
import graphql.SubscriptionProtocol
import http.BuiltInInterceptor
import http.HttpEngine
import httptransport.HttpNetworkTransport
import interceptor.NetworkInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import request.RequestComposer
import subscription.ProtocolFactory
import subscription.WebSocketNetworkTransport
import transport.NetworkTransport
import transport.defaultClientBuilder
import websocket.WebSocketEngine
import java.io.Closeable

class ApolloClient(builder: ApolloClientBuilder) : Closeable {
    val interceptors = builder.customInterceptors
    val scalarAdapters = ScalarAdapters(builder.scalarAdaptersBuilder.adapters, null, null)
    val applicationInterceptors = builder.applicationInterceptors
    val autoPersistQueries: Boolean = builder.autoPersistQueries
    val subscriptionProtocol: SubscriptionProtocol? = builder.subscriptionProtocol
    val sendApqExtensions: Boolean? = builder.sendApqExtensions
    val httpTransport: NetworkTransport
    val webSocketTransport: NetworkTransport
    val context: DispatcherContext
    val networkInterceptor: NetworkInterceptor

    init {
        // Throws IllegalStateException with this message when no server URL was set, which
        // guarantees the non-null assertion below cannot fail.
        check(builder.serverUrl != null) { "Apollo: 'serverUrl' is required" }
        val transportInterceptors = ArrayList<Any>()
        val headers = ArrayList<Any>()
        val serverUrl = builder.serverUrl!!
        var engine: HttpEngine? = builder.httpEngine
        transportInterceptors.clear()
        transportInterceptors.addAll(builder.httpInterceptors)
        val requestComposer = RequestComposer(serverUrl, 6)
        if (headers.isNotEmpty()) {
            transportInterceptors.add(BuiltInInterceptor(1, headers))
        }
        // Only a builder without its own engine gets the default client and its timeouts.
        if (engine == null) {
            // Shared client builder with 60 s connect and read timeouts
            val clientBuilder = defaultClientBuilder
            clientBuilder.connectTimeout = DurationHelper.checkDuration(60000L)
            clientBuilder.readTimeout = DurationHelper.checkDuration(60000L)
            engine = HttpEngine(HttpClient(clientBuilder))
        }
        val transport = HttpNetworkTransport()
        transport.requestComposer = requestComposer
        transport.engine = engine
        transport.interceptors = transportInterceptors
        transport.exposeErrorBody = false
        transport.engineInterceptor = BuiltInInterceptor(0, transport)
        this.httpTransport = transport

        // The WebSocket transport is addressed with the same server URL as the HTTP transport.
        val wsUrl = builder.serverUrl
        this.webSocketTransport = if (wsUrl == null) {
            this.httpTransport
        } else {
            val wsHeaders = ArrayList<Any>()
            val url = ServerUrl(wsUrl, null, 4)
            var wsEngine: WebSocketEngine? = builder.webSocketEngine
            // Falls back to a WebSocket engine over a new HttpClient when the builder supplied
            // none.
            if (wsEngine == null) {
                wsEngine = WebSocketEngine(HttpClient(defaultClientBuilder))
            }
            WebSocketNetworkTransport(url, wsHeaders, wsEngine, 60000L, ProtocolFactory(0), null)
        }

        val dispatcher = Dispatchers.IO
        // The CoroutineScope factory adds its own Job when the context has none, which is what
        // makes the scope cancellable in close.
        this.context = DispatcherContext(dispatcher, CoroutineScope(dispatcher))
        // The interceptor gets both transports, so it can pick between HTTP and WebSocket.
        this.networkInterceptor = NetworkInterceptor(this.httpTransport, this.webSocketTransport)
    }

    override fun close() {
        // Cancelling the scope first stops coroutines launched on it before the transports are
        // closed.
        this.context.scope.cancel(null)
        this.httpTransport.closeAll()
        this.webSocketTransport.closeAll()
    }
}
