/*
 * Runnable that logs missingDirectory to the maintainer target and returns when its directory is
 * null, and otherwise hands itself to Retry.withDelay inside RetryBlock(14, this) with a 500 ms
 * delay.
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

class FileMoveTask(
    val dataDirectory: File?,
    val fileMover: FileDeleter,
    val internalLogger: InternalLogger
) : Runnable {

    override fun run() {
        if (dataDirectory == null) {
            Logging.logToTarget(
                internalLogger,
                4,
                LogTarget.MAINTAINER,
                ProcessingError.missingDirectory,
                null,
                false,
                56
            )
            return
        }

        Retry.withDelay(
            DELAY_NANOS,
            internalLogger,
            RetryBlock(14, this)
        )
    }

    /**
     * The same 500,000,000 ns as FileCleanupTask's delay, kept as a separate constant.
     */
    companion object {
        @JvmField
        val DELAY_NANOS: Long = TimeUnit.MILLISECONDS.toNanos(500L)
    }
}
