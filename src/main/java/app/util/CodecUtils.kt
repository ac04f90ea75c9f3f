/*
 * Three standalone helpers share no state and can be called in any order. One checks that a string
 * holds a hyphen at a given position. One writes a chosen run of a Long's bytes into a byte array,
 * two table-looked-up bytes per source byte. One pulls the failure out of a finished Future and
 * logs it.
 */
package app.util

import encoding.HexTable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import logging.InternalLogger
import logging.LogTarget
import messages.LogMessages

public fun checkHyphenAt(index: Int, input: String) {
    // An index outside the string makes this lookup throw before the hyphen check, so only
    // in-range positions reach the IllegalArgumentException.
    if (input[index] != '-') {
        throw IllegalArgumentException(
            "Expected '-' (hyphen) at index " + index + ", but was '" + input[index] + '\''
        )
    }
}

public fun writeLongAsHex(
    value: Long,
    output: ByteArray,
    outputOffset: Int,
    byteFrom: Int,
    byteTo: Int,
) {
    // byteFrom and byteTo count bytes from the most significant end, with byteTo exclusive. With
    // byteFrom 2 and byteTo 4, byteIndex runs 5 then 4, and four output bytes are written.
    var byteIndex = 7 - byteFrom
    val byteLastIndex = 8 - byteTo
    var targetIndex = outputOffset
    while (byteIndex >= byteLastIndex) {
        val octet = ((value shr (byteIndex shl 3)) and 0xFFL).toInt()
        val hex = HexTable.table[octet]
        // Each table entry packs two output bytes, and the upper one is written first, so every
        // source byte advances targetIndex by two.
        output[targetIndex++] = (hex shr 8).toByte()
        output[targetIndex++] = hex.toByte()
        byteIndex--
    }
}

/**
 * Logs the failure of [command] when it is a completed [Future], or the given [t].
 */
public fun logFutureFailure(
    command: Runnable?,
    t: Throwable?,
    logger: InternalLogger,
) {
    var cause = t
    // A given throwable wins. Otherwise only a Future that is already done is queried, so get()
    // returns or throws without waiting.
    if (cause == null && command is Future<*> && command.isDone) {
        try {
            command.get()
        } catch (ex: CancellationException) {
            cause = ex
        } catch (ex: ExecutionException) {
            // In case of a ExecutionException we want to log the real cause of
            // failure which is wrapped by it
            cause = ex.cause
        } catch (ex: InterruptedException) {
            // On interruption, cause stays null, so no command failure is logged.
            try {
                // Restore the interruption status.
                Thread.currentThread().interrupt()
            } catch (se: SecurityException) {
                InternalLogs.logForTarget(logger, 5, LogTarget.MAINTAINER, LogMessages.interruptFailure, se, false, 48)
            }
        }
    }
    if (cause != null) {
        InternalLogs.logForTargets(
            logger,
            5,
            listOf(LogTarget.USER, LogTarget.TELEMETRY),
            LogMessages.commandFailure,
            cause,
            48,
        )
    }
}
