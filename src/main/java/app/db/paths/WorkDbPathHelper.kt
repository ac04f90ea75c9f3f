/*
 * Holds the work database log tag and the SQLite sidecar file suffixes.
 */
package app.db.paths

import work.WorkLogger

object WorkDbPathHelper {
    @JvmField
    val TAG: String = WorkLogger.tagWithPrefix("WrkDbPathHelper")

    @JvmField
    val sidecarSuffixes = arrayOf("-journal", "-shm", "-wal")
}
