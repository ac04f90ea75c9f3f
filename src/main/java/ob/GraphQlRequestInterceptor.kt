/*
 * Rewrites GraphQL requests into persisted-query GET-style URLs and adds language and client
 * headers. The JSON body's operationName and extensions.persistedQuery.sha256Hash move into the
 * URL under the portal's base URL. Both keys are then removed from the body that is sent on.
 */
package ob

import ch.jalnomex.app.shared.language.LanguageSettings
import ch.jalnomex.app.shared.portal.PortalRepository
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject

class GraphQlRequestInterceptor(
    val languageSettings: LanguageSettings,
    val portalRepository: PortalRepository
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val builder = originalRequest.newBuilder()

        // A request without a body keeps its URL and body, but still gets the headers below.
        val body = runCatching {
            originalRequest.body?.let {
                val buffer = Buffer()
                it.writeTo(buffer)
                val jObjectPost = JSONObject(buffer.readUtf8())

                val operationName: String = jObjectPost.getString("operationName")
                val sha256hash: String = jObjectPost
                    .getJSONObject("extensions")
                    .getJSONObject("persistedQuery")
                    .getString("sha256Hash")

                val portal = portalRepository.currentPortalFlow.value
                val supergraphUrl = portal?.baseUrl?.let { "$it/graphql" }
                    ?: error("getSupergraphUrl without a portal should never happen")
                builder.url("${supergraphUrl}/o/$sha256hash/$operationName")

                jObjectPost.remove("extensions")
                jObjectPost.remove("operationName")

                // The body gets no media type here; Content-Type is set as a header below.
                builder.method(method = originalRequest.method, jObjectPost.toString().toRequestBody(null))
            }
        }

        // JSON errors or a missing portal are rethrown as IOException, the exception type OkHttp
        // interceptors report as a failed call.
        body.onFailure {
            throw IOException(it)
        }

        val appVersion = "1958"
        val accept = "Accept-Language"
        val acceptVal = languageSettings.languageFlow.value.language

        builder.header(accept, acceptVal)
        builder.header("Content-Type", "application/json")
        builder.header("x-dg-graphql-client-name", "android")
        // substringBefore("-") leaves "26.0.0" whole, so the header is "26.0.0.1958".
        builder.header("x-dg-graphql-client-version", "${"26.0.0".substringBefore("-")}.$appVersion")

        return chain.proceed(builder.build())
    }
}
