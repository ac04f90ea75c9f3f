// Stand-in for the remote log service (Datadog's logs SDK, whose internals the app copies): the
// service can't be reached here, so each log goes to logcat only, as the SDK's logcat handler does.
package app.handler

import android.util.Log

class LogcatLogHandler : LogHandler {
    override fun handle(level: Int, message: String, throwable: Throwable?, attributes: Map<*, *>, tags: Set<*>) {
        Log.println(level, "ShopLog", "$message $attributes" + (throwable?.let { "\n" + Log.getStackTraceString(it) } ?: ""))
    }
}
