/*
 * Logs each request and its response through the dispatcher and passes the request down the chain
 * in between. The request line, headers and body are logged before proceeding, and the status
 * code, headers and body after. The log level sets how much detail appears.
 */
package httplogging

import app.async.LazyState
import app.dispatch2.FunctionDispatcher
import app.io.Header
import app.io.ResponseData
import app.payment.lambdas.Chain
import or.e_2

internal class HttpLoggingInterceptor(
    private val logger: FunctionDispatcher,
) : Interceptor {

    /**
     * The level is fixed at BODY, so every call takes both the header path and the body path.
     */
    private val logLevel = LogLevel.BODY

    override suspend fun intercept(request: LazyState, chain: Chain): ResponseData {

        if (logLevel == LogLevel.NONE) return chain.proceed(request)

        val logHeaders = (logLevel == LogLevel.HEADERS || logLevel == LogLevel.BODY)
        val logBody = logLevel == LogLevel.BODY

        logger.log(request.method.name + ' ' + request.url)
        if (logHeaders) {
            request.headers.forEach { (n, v) ->
                logger.log("$n: $v")
            }
            logger.log("[end of headers]")
        }

        var requestToLog = request
        val body = request.body
        if (logBody && body != null) {
            val buffer = nr.g_2()
            // The body is written into a buffer once. Those same bytes are logged as text and then
            // sent as the new body with the original content type, so the source body is never
            // written twice.
            body.writeTo(buffer)
            val snapshot = buffer.q(buffer.b)
            logger.log(snapshot.r())
            val newBuilder = LazyState.newBuilder(request)
            val contentType = body.contentType()
            newBuilder.body = e2.k().apply {
                a = contentType
                b = snapshot
            }
            requestToLog = newBuilder.build()
        }

        logger.log("")
        val originalResponseData = chain.proceed(requestToLog)

        logger.log("HTTP: ${ originalResponseData.code }")
        if (logHeaders) {
            originalResponseData.headers.forEach { (n, v) ->
                logger.log("$n: $v")
            }
            logger.log("[end of headers]")
        }

        if (logBody) {
            // At BODY level the response is rebuilt with the same code, a copy of its headers and
            // the wrapped body. At lower levels the original response is returned unchanged.
            val combinedHeaders = ArrayList<Header>()
            val responseBody = nr.b_2.c(e_2(originalResponseData.body, this))
            combinedHeaders.addAll(originalResponseData.headers)
            return ResponseData(originalResponseData.code, combinedHeaders, responseBody)
        }
        return originalResponseData
    }
}
