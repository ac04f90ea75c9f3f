/*
 * Turns a web view download into a DownloadManager request, or parks it until the answer to the
 * storage permission request arrives. The pending download and the two Compose states are plain
 * fields that callers set and read. onStoragePermissionResult clears the pending download and the
 * permission flag before it acts on the answer.
 */
package app.downloads

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.compose.runtime.mutableStateOf
import app.download.PendingDownload
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * A web view's file downloads: DownloadStartHandler enqueues each one through [holder], or keeps it
 * in [pendingDownload] while FileDownloadComposable asks for the storage permission, whose answer
 * comes to [onStoragePermissionResult].
 */
class DownloadViewModel @Inject constructor(@ApplicationContext context: Context) {
    /**
     * Built from the system DownloadManager, cast without a null check, and a client over the
     * context and a StorageAccess.
     */
    val holder = Downloader(
        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager,
        DownloadClient(context, StorageAccess()),
    )

    var pendingDownload: PendingDownload? = null

    /** Set while the storage permission is to be asked for. */
    val permissionRequired = mutableStateOf(false)

    /** The name of the file last enqueued. */
    val downloadedPath = mutableStateOf<String?>(null)

    /** A granted permission enqueues the download that waited for it; a refused one drops it. */
    fun onStoragePermissionResult(granted: Boolean) {
        // The pending download is taken and cleared before anything else, so a repeated answer
        // finds null and enqueues nothing. For example, pending (u, "a.pdf") with granted true
        // enqueues u as a.pdf and sets downloadedPath to "a.pdf". With granted false the download
        // is simply dropped.
        val pending = pendingDownload
        pendingDownload = null
        permissionRequired.value = false
        if (granted && pending != null) {
            holder.enqueue(pending.url, pending.filename)
            downloadedPath.value = pending.filename
        }
    }
}

/** The system's DownloadManager (as ComponentRegistry.createDownloader hands it on) and its client. */
class Downloader(private val downloadManager: DownloadManager, val second: DownloadClient) {
    /** The file goes to the public Downloads folder under [filename]. */
    fun enqueue(url: String, filename: String): Long = downloadManager.enqueue(
        DownloadManager.Request(Uri.parse(url))
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
    )
}

class DownloadClient(val context: Context, val wrappedComponent: StorageAccess)

class StorageAccess {
    /** From Android 10 on, the public Downloads folder takes the download without the storage permission. */
    val storagePermissionNotRequired: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
