package ob

import okhttp3.Interceptor
import okhttp3.Response

/** Mode 0 adds the system user agent header; any other mode passes the request on unchanged. */
class UserAgentInterceptor(
    val mode: Int
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        when (mode) {
            0 -> {
                val originalRequest = chain.request()

                val builder = originalRequest.newBuilder()
                // The !! throws if the system property "http.agent" is not set.
                builder.header("user-agent", System.getProperty("http.agent")!!)

                return chain.proceed(builder.build())
            }
            else -> {
                // The request is rebuilt unchanged so both branches proceed the same way.
                val builder = chain.request().newBuilder()

                return chain.proceed(builder.build())
            }
        }
    }
}
