/*
 * Builds a form-urlencoded byte body once at construction from a map of keys to value lists, and
 * passes the url and false to AppError.
 */
package app.payment

import network.AppError
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

internal class FormUrlEncodedBody @Throws(UnsupportedEncodingException::class) constructor(
    url: String,
    charsetName: String,
    pathParams: Map<String, List<String>>,
) : AppError(url, false) {
    /**
     * Computed in the constructor, so an unknown charsetName throws UnsupportedEncodingException
     * out of construction.
     */
    val body: ByteArray = buildBody(pathParams, charsetName)

    companion object {
        private fun buildBody(
            rawRequest: Map<String, List<String>>,
            charsetName: String,
        ): ByteArray {
            val builder = StringBuilder()
            val entryIterator = rawRequest.entries.iterator()
            while (entryIterator.hasNext()) {
                val entry = entryIterator.next()
                // The key is encoded once and repeated for each value, e.g. {a:[1,2], b:[x]} gives
                // a=1&a=2&b=x.
                val key = URLEncoder.encode(entry.key, charsetName)
                val iterator = entry.value.iterator()
                while (iterator.hasNext()) {
                    val value = URLEncoder.encode(iterator.next(), charsetName)
                    builder.append(key)
                    builder.append("=")
                    builder.append(value)

                    if (iterator.hasNext()) {
                        builder.append("&")
                    }
                }

                // A key with an empty value list adds nothing itself but still appends the
                // separator, e.g. {a:[], b:[x]} gives &b=x.
                if (entryIterator.hasNext()) {
                    builder.append("&")
                }
            }
            // Kotlin's toByteArray defaults to UTF-8; the encoded text is all ASCII, so
            // charsetName only shapes the percent escapes.
            return builder.toString().toByteArray()
        }
    }
}
