package storage

import android.content.ClipboardManager
import java.net.URI

/**
 * Reads the image URL the user last copied: the primary clip of the system clipboard when its text
 * is an http(s) URL.
 */
class CookieStore(private val clipboardManager: ClipboardManager) {

    /** A copied image URL; [id] tells one clipboard entry from another (its copy time). */
    data class ClipboardImageUrl(val url: String, val id: String)

    fun getLastValidClipboardImageUrl(): ClipboardImageUrl? {
        val clip = clipboardManager.primaryClip ?: return null
        if (clip.itemCount == 0) return null
        val text = clip.getItemAt(0).text?.toString()?.trim() ?: return null
        val uri = runCatching { URI(text) }.getOrNull() ?: return null
        if (uri.scheme != "http" && uri.scheme != "https") return null
        return ClipboardImageUrl(text, clip.description.timestamp.toString())
    }
}
