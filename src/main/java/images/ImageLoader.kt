package images

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Loads a thumbnail of an image: scheme-less URLs get https, the image service is asked for a fit
 * inside 100x100, and any failure gives null.
 */
class ImageLoader(private val client: OkHttpClient) {

    suspend fun load(uri: URI): Bitmap? = withContext(Dispatchers.IO) {
        try {
            val absolute = if (uri.scheme == null) URI("https:$uri") else uri
            val url = absolute.toString().toHttpUrlOrNull()
                ?.newBuilder()?.addQueryParameter("fit", "inside|100:100")?.build()
                ?: return@withContext null
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                response.body?.byteStream()?.let(BitmapFactory::decodeStream)
            }
        } catch (e: Exception) {
            null
        }
    }
}
