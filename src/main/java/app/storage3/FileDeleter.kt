/*
 * Deletes a file or a whole directory tree and reports success as a Boolean, logging a
 * FileNotFoundException or SecurityException instead of throwing it.
 */
package app.storage3

import app.logging.InternalLogger
import app.logging.LogTarget.MAINTAINER
import app.logging.LogTarget.TELEMETRY
import java.io.File
import java.io.FileNotFoundException

internal class FileDeleter(
    private val internalLogger: InternalLogger
)  {
    operator fun invoke(target: File): Boolean {
        return try {
            // deleteRecursively returns false rather than throwing when some entries cannot be
            // deleted, and it continues past them, so a false result may still leave part of the
            // tree deleted.
            target.deleteRecursively()
        } catch (e: FileNotFoundException) {
            internalLogger.log(
                level = 5,
                logTargets = listOf(MAINTAINER, TELEMETRY),
                message = { "Failed to delete file. No such file: ${target.absolutePath}" },
                throwable = e)

            false
        } catch (e: SecurityException) {
            internalLogger.log(
                level = 5,
                logTargets = listOf(MAINTAINER, TELEMETRY),
                message = {
                    "Failed to delete file. The access to the file was denied by the security manager: ${target.absolutePath}"
                },
                throwable = e)
            false
        }
    }
}
