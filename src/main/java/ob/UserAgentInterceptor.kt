package ob

import br.FileUploadInterceptor
import sk.Request
import wq.Response
import wq.ViewStateCallback

/** Mode 0 adds the system user agent header; any other mode passes the request on unchanged. */
class UserAgentInterceptor(
    val mode: Int
) : ViewStateCallback {
    override fun intercept(chain: FileUploadInterceptor): Response {
        when (mode) {
            0 -> {
                val originalRequest = chain.request()

                val builder = originalRequest.newBuilder()
                // The !! throws if the system property "http.agent" is not set.
                builder.header("user-agent", System.getProperty("http.agent")!!)

                return chain.proceed(Request(builder))
            }
            else -> {
                // The request is rebuilt unchanged so both branches proceed the same way.
                val builder = chain.request().newBuilder()

                return chain.proceed(Request(builder))
            }
        }
    }
}
