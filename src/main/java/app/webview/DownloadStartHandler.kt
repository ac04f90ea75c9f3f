/*
 * Handles a WebView download request by working out a filename, then either enqueuing the download
 * or deferring it until storage permission is granted. The filename comes first from a
 * filename*=UTF-8 value in the Content-Disposition header. That value is stripped of quotes,
 * URL-decoded and cut to its last path segment. When any of those steps yields nothing, URLUtil
 * guesses the name instead. The outcome goes to the view model, either as pendingDownload plus
 * permissionRequired or as downloadedPath.
 */
package app.webview

import android.webkit.DownloadListener
import android.webkit.URLUtil
import app.download.DownloadPermissionRequired
import app.download.DownloadSucceeded
import app.download.PendingDownload
import app.downloads.DownloadViewModel
import app.util.DownloadResult
import java.net.URLDecoder
import java.util.regex.Pattern

class DownloadStartHandler(val viewModel: DownloadViewModel) : DownloadListener
{
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long
    )
    {
        // A null url, content disposition or MIME type throws NullPointerException here, before
        // any filename work.
        val url = url!!
        val contentDisposition = contentDisposition!!
        val mimeType = mimeType!!
        val holder = viewModel.holder
        var filename: String? = null
        // For attachment; filename*=UTF-8''my%20file.pdf, the text after the marker is
        // ''my%20file.pdf. Quote removal leaves my%20file.pdf, and decoding gives my file.pdf.
        if (contentDisposition.contains("filename*=UTF-8", false))
        {
            val splitFilename = contentDisposition.split("filename*=UTF-8")
            if (splitFilename.size > 1)
            {
                val rawFilename = splitFilename[1]
                // The pattern matches runs of single or double quotes, so replaceAll deletes every
                // quote character anywhere in the remaining text.
                val regex = Pattern.compile("['\"]*") // Remove quotes
                val matcher = regex.matcher(rawFilename)
                val sanitizedFilename = matcher.replaceAll("")
                // Malformed percent escapes make decode throw IllegalArgumentException, which
                // turns into null and so falls through to the guessed name.
                val decodedFilename = try {
                    URLDecoder.decode(sanitizedFilename, "UTF-8") // Remove url encoding
                } catch (e: IllegalArgumentException) {
                    null
                }
                filename = decodedFilename?.let { baseName(it) }
            }
        }
        if (filename == null)
        {
            filename = URLUtil.guessFileName(url, contentDisposition, mimeType)
        }

        val viewModelHolder = holder.second
        // Downloads right away when the storage permission is not needed or already granted
        val result: DownloadResult =
            if (viewModelHolder.wrappedComponent.storagePermissionNotRequired ||
                viewModelHolder.context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0
            ) {
                // The request is enqueued and success is reported at once; nothing here waits for
                // the download itself.
                holder.enqueue(url, filename)
                DownloadSucceeded(filename)
            } else {
                // The URL and filename are kept so the download can be retried once permission is
                // granted.
                DownloadPermissionRequired(PendingDownload(url, filename))
            }
        when (result)
        {
            is DownloadPermissionRequired -> {
                viewModel.pendingDownload = result.pendingDownload
                viewModel.permissionRequired.value = true
            }
            is DownloadSucceeded -> {
                viewModel.downloadedPath.value = result.filename
            }
        }
    }

    // Keeps only the text after the last forward or back slash, trimmed. An empty result, ".", or
    // ".." returns null so the caller uses URLUtil's guess.
    private fun baseName(name: String): String?
    {
        val base = name.substringAfterLast('/').substringAfterLast('\\').trim()
        return if (base.isEmpty() || base == "." || base == "..") null else base
    }
}
