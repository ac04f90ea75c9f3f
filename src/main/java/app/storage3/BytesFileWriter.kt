/*
 * Writes and reads whole files as byte arrays, logging I/O and security failures instead of
 * throwing them. write returns false on failure, and readBytes returns an empty array, so callers
 * cannot tell an empty file from a missing, directory or unreadable one. Each write holds an
 * exclusive file lock while the bytes are written.
 */
package app.storage3

import app.logging.InternalLogger
import app.logging.LogTarget.MAINTAINER
import app.logging.LogTarget.TELEMETRY
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class BytesFileWriter(private val internalLogger: InternalLogger) :
    ProcessingError<ByteArray> {

    override fun write(file: File, data: ByteArray, append: Boolean): Boolean {
        return try {
            // Only IOException and SecurityException are caught here, so any other exception
            // reaches the caller.
            writeBytes(file, append, data)
            true
        } catch (e: IOException) {
            internalLogger.log(
                level = 5,
                logTargets = listOf(MAINTAINER, TELEMETRY),
                message = { "Could not write to file system. File: ${file.absolutePath}" },
                throwable = e
            )
            false
        } catch (e: SecurityException) {
            internalLogger.log(
                level = 5,
                logTargets = listOf(MAINTAINER, TELEMETRY),
                message = {
                    "Failed to write to file system. The access to the file was denied: ${file.absolutePath}"
                },
                throwable = e
            )
            false
        }
    }

    fun readBytes(file: File): ByteArray {
        return try {
            when {
                // Checked before reading so that a missing file or a directory logs its own reason
                // without raising an exception.
                !file.exists() -> {
                    internalLogger.log(
                        level = 5,
                        logTargets = listOf(MAINTAINER, TELEMETRY),
                        message = { "Failed to read bytes from file. The file does not exist: ${file.absolutePath}" }
                    )
                    EMPTY_BYTES
                }

                file.isDirectory -> {
                    internalLogger.log(
                        level = 5,
                        logTargets = listOf(MAINTAINER, TELEMETRY),
                        message = { "Failed to read bytes from file. The file is a directory: ${file.absolutePath}" }
                    )
                    EMPTY_BYTES
                }

                else -> file.readBytes()
            }
        } catch (e: IOException) {
            internalLogger.log(
                level = 5,
                logTargets = listOf(MAINTAINER, TELEMETRY),
                message = { "Failed to read bytes from file. File: ${file.absolutePath}" },
                throwable = e
            )
            EMPTY_BYTES
        } catch (e: SecurityException) {
            internalLogger.log(
                level = 5,
                logTargets = listOf(MAINTAINER, TELEMETRY),
                message = {
                    "Failed to read bytes from file. The access to the file was denied: ${file.absolutePath}"
                },
                throwable = e
            )
            EMPTY_BYTES
        }
    }

    private companion object {
        private val EMPTY_BYTES = ByteArray(0)

        private fun writeBytes(file: File, append: Boolean, data: ByteArray) {
            FileOutputStream(file, append).use { outputStream ->
                val lock = outputStream.channel.lock()
                try {
                    outputStream.write(data)
                } finally {
                    lock.release()
                }
            }
        }
    }
}
