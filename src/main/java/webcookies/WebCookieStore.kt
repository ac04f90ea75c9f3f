/*
 * Wraps CookieManager's callback-based setCookie in a suspend function. The call moves to the
 * given dispatcher, and the coroutine resumes with the Boolean the callback delivers.
 */
package webcookies

import android.webkit.CookieManager
import cookie.Cookie
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The web views' cookie jar: CookieManager used on [dispatcher] (the main thread, as WebView cookie
 * work expects).
 */
class WebCookieStore(
    val cookieManager: CookieManager,
    private val dispatcher: CoroutineDispatcher,
) {
    /** Sets [cookie] for [url] and returns once the cookie manager has taken it. */
    suspend fun setCookie(url: String, cookie: Cookie) = withContext(dispatcher) {
        // The result is the callback's value, which tells whether the manager accepted the cookie.
        suspendCoroutine<Boolean> { continuation ->
            cookieManager.setCookie(url, cookie.toSetCookieHeader()) { continuation.resume(it) }
        }
    }
}
