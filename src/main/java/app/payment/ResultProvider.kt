/*
 * Runs one small job on an untyped source, with the job chosen by kind, and casts the source to
 * whatever that kind expects. Most kinds cast or unwrap a holder and return its value. The others
 * fetch the input method service, build an input connection, write a state value, format a log
 * message or move files between folders. A source of the wrong type for its kind fails with
 * ClassCastException.
 */
package app.payment

import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelStoreOwner
import ch.jalnomex.app.shop.presentation.ShopFragment
import common.ViewRef
import events.MappedEvent
import holders.PendingHolder
import holders.ValueHolder
import input.ConnectionSource
import java.io.File
import java.util.Locale
import logging.LogCategory
import messages.MessageBuilder
import results.ResultSource
import sources.ValueSource
import state.StateHolder
import tasks.ActionRequest
import tasks.FileMoveTask
import util.FileUtils
import wrappers.ResultWrapper

class ResultProvider(@JvmField val kind: Int, @JvmField val source: Any?) : () -> Any? {
    /**
     * Any kind outside 0 to 17 falls through to loading from a ValueSource.
     */
    override operator fun invoke(): Any? = when(kind) {
        0 -> source as ContentOwner
        1 -> (source as SwipeFragmentHolder).fragment as SwipeFragment
        2 -> (source as ResultHolder).delegate.result()
        3 -> (source as ResultProvider).source as ContentOwner
        4 -> (source as ResultHolder).delegate.result()
        5 -> source as DetailOwner
        6 -> source as OverviewOwner
        // Writes Unit into the holder's state and returns Unit, so only the write matters to
        // callers.
        7 -> {
            (source as StateHolder).state.value = Unit
            Unit
        }
        8 -> source as ShopFragment
        // Unlike kind 3, which reads the nested provider's source, this runs the nested provider
        // and casts what it returns.
        9 -> (source as ResultProvider).invoke() as ViewModelStoreOwner
        10 -> ((source as ViewRef).view as View).context.getSystemService("input_method") as InputMethodManager
        11 -> BaseInputConnection((source as ConnectionSource).view, false)
        12 -> ResultWrapper((source as ResultSource).delegate.read())
        13 -> {
            // Moves every file of srcDir into destDir; true when srcDir is missing or every file was moved.
            val task = source as FileMoveTask
            val logger = task.loggerHolder.logger
            val srcDir = task.srcDir
            val destDir = task.destDir
            if (!FileUtils.existsSafe(srcDir, logger)) {
                // A missing source counts as success and is logged only to maintainers at level 3.
                // Every failure below logs at level 5 to both maintainers and telemetry.
                logger.log(3, LogCategory.MAINTAINER, MessageBuilder(srcDir, 7))
                true
            } else if (!FileUtils.isDirectorySafe(srcDir, logger)) {
                logger.log(5, listOf(LogCategory.MAINTAINER, LogCategory.TELEMETRY), MessageBuilder(srcDir, 8))
                false
            } else {
                // A missing destination is created. One that exists but is not a directory stops
                // the move before any file is touched.
                val destReady =
                        if (!FileUtils.existsSafe(destDir, logger)) {
                            if (!FileUtils.mkdirsSafe(destDir, logger)) {
                                logger.log(5, listOf(LogCategory.MAINTAINER, LogCategory.TELEMETRY), MessageBuilder(srcDir, 9))
                                false
                            } else {
                                true
                            }
                        } else if (!FileUtils.isDirectorySafe(destDir, logger)) {
                            logger.log(5, listOf(LogCategory.MAINTAINER, LogCategory.TELEMETRY), MessageBuilder(destDir, 10))
                            false
                        } else {
                            true
                        }
                // The && keeps srcDir from being listed when the destination is not ready. The all
                // call stops at the first file that fails to move, leaving later files where they
                // were; a null or empty listing gives true.
                destReady &&
                        (FileUtils.listFilesSafe(srcDir, logger) ?: emptyArray()).all { file ->
                            var renamed = false
                            // renameTo signals failure by returning false or by throwing; a throw
                            // is logged and counted as not moved.
                            try {
                                renamed = file.renameTo(File(destDir, file.name))
                            } catch (e: SecurityException) {
                                logger.log(5, listOf(LogCategory.MAINTAINER, LogCategory.TELEMETRY), MessageBuilder(file, 3), e)
                            } catch (e: Exception) {
                                logger.log(5, listOf(LogCategory.MAINTAINER, LogCategory.TELEMETRY), MessageBuilder(file, 4), e)
                            }
                            renamed
                        }
            }
        }
        14 -> {
            val request = source as ActionRequest
            request.handler.handle(request.input)
        }
        15 -> (source as ValueHolder).value
        16 -> (source as PendingHolder).resolve()
        17 -> String.format(
            Locale.US,
            "LogEventMapper: the returned mapped object was not the same instance as the original object. This event will be dropped: %s",
            source as MappedEvent
        )
        else -> (source as ValueSource).load()
    }
}
