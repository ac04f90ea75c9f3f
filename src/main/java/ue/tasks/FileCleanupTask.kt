/*
 * Runnable that checks its first and then its second directory, logs missingSource or
 * missingTarget to the maintainer target and returns at the first null one, and otherwise hands
 * itself to Retry.withDelay inside RetryBlock(13, this).
 */
package ue.tasks

import callbacks.RetryBlock
import java.io.File
import java.util.concurrent.TimeUnit
import logging.InternalLogger
import logging.LogTarget
import app.storage3.FileDeleter
import support.Logging
import support.Retry

class FileCleanupTask(
    val dataDirectory: File?,
    val pendingFile: File?,
    val fileDeleter: FileDeleter?,
    val internalLogger: InternalLogger
) : Runnable {

    override fun run() {
        val target = LogTarget.MAINTAINER

        if (dataDirectory == null) {
            Logging.logToTarget(
                internalLogger,
                4,
                target,
                ProcessingError.missingSource,
                null,
                false,
                56
            )
            return
        }

        if (pendingFile == null) {
            Logging.logToTarget(
                internalLogger,
                4,
                target,
                ProcessingError.missingTarget,
                null,
                false,
                56
            )
            return
        }

        Retry.withDelay(
            DELAY_NANOS,
            internalLogger,
            RetryBlock(13, this)
        )
    }

    /**
     * 500 ms converted to nanoseconds, 500,000,000, passed as the delay to Retry.withDelay.
     */
    companion object {
        @JvmField
        val DELAY_NANOS: Long = TimeUnit.MILLISECONDS.toNanos(500L)
    }
}
