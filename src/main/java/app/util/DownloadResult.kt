package app.util

/** What DownloadStartHandler made of a download that the page offered (app.download). */
interface DownloadResult
