package app.download

import app.util.DownloadResult

/** A download that waits for the storage permission. */
class PendingDownload(val url: String, val filename: String)

/** The download was enqueued under [filename]. */
class DownloadSucceeded(val filename: String) : DownloadResult

/** The storage permission is asked for first; [pendingDownload] waits for its answer. */
class DownloadPermissionRequired(val pendingDownload: PendingDownload) : DownloadResult
