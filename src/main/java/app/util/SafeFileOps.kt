package app.util

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.io.File
import java.nio.charset.Charset

/**
 * Shows [topBar] above a vertically scrollable area that centers [content]
 * with a maximum width and a horizontal padding depending on the window width.
 */
@Composable
fun ScrollableScreenLayout(
    topBar: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // The width class is read once per composition, so a window resize reaches the padding below
    // through recomposition.
    val widthClass = windowWidthClass(currentWindowSize())
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        topBar()
        Box(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.Center,
        ) {
            val horizontalPadding = when (widthClass) {
                WindowWidthClass.COMPACT -> PaddingValues(horizontal = 16.dp)
                WindowWidthClass.EXPANDED -> PaddingValues(horizontal = 32.dp)
            }
            // The padding sits inside the 1120dp cap, so on expanded windows content is at most
            // 1120 - 2 * 32 = 1056dp wide.
            Box(modifier = Modifier.widthIn(max = 1120.dp).padding(horizontalPadding)) {
                content()
            }
        }
    }
}

/**
 * Lists the files of a directory.
 * Returns null if permission is denied or any error occurs.
 */
internal fun File.listFiles(
    internalLogger: InternalLogger
): Array<File>? {
    // Inside the lambda, listFiles() resolves to the File member, because members win over
    // extensions, so this does not call itself.
    return runSafely(
        defaultValue = null,
        internalLogger = internalLogger
    ) { listFiles() }
}

/**
 * Creates the directories of this path.
 * Returns false if permission is denied or any error occurs.
 */
internal fun File.mkdirs(
    internalLogger: InternalLogger
): Boolean {
    return runSafely(
        defaultValue = false,
        internalLogger = internalLogger
    ) { mkdirs() }
}

/**
 * Reads text from a file with the given charset.
 * Returns null if the file doesn't exist, can't be read or any error occurs.
 */
internal fun File.readText(
    charset: Charset,
    internalLogger: InternalLogger
): String? {
    // Pre-check: file must exist and be readable
    if (!exists(internalLogger) || !isReadable(internalLogger)) {
        // A missing or unreadable file returns null without reading. The checks above may still
        // log their own failures.
        return null
    }

    // The file can disappear after the checks pass; that failure is caught here and also yields
    // null.
    return runSafely(
        defaultValue = null,
        internalLogger = internalLogger,
        operation = { readText(charset) }
    )
}

// ===========================================
// Core Logging Pattern
// ===========================================

/**
 * Executes a file operation and returns [defaultValue] on error,
 * logging the error to the maintainer and telemetry targets.
 */
private fun <T> File.runSafely(
    defaultValue: T,
    internalLogger: InternalLogger,
    operation: File.() -> T
): T {
    // Every failure is logged to both targets.
    val target = listOf(LogTarget.MAINTAINER, LogTarget.TELEMETRY)
    return try {
        // Only Exception subclasses are caught, so Errors such as OutOfMemoryError still
        // propagate.
        operation()
    } catch (e: SecurityException) {
        // The message lambda is built only if the logger uses it, and $this is the File receiver.
        internalLogger.log(
            5,
            target,
            { "Permission denied accessing file: $this" },
            e
        )
        defaultValue
    } catch (e: Exception) {
        internalLogger.log(
            5,
            target,
            { "Error accessing file: $this" },
            e
        )
        defaultValue
    }
}

// ===========================================
// File Property Extensions
// ===========================================

/**
 * Checks if file can be read.
 * Returns false if permission is denied or any error occurs.
 */
internal fun File.isReadable(internalLogger: InternalLogger): Boolean {
    return runSafely(
        defaultValue = false,
        internalLogger = internalLogger
    ) { canRead() }
}

/**
 * Checks if file can be written.
 * Returns false if permission is denied or any error occurs.
 */
internal fun File.isWritable(internalLogger: InternalLogger): Boolean {
    return runSafely(
        defaultValue = false,
        internalLogger = internalLogger
    ) { canWrite() }
}

/**
 * Checks if file exists.
 * Returns false if permission is denied or any error occurs.
 */
internal fun File.exists(internalLogger: InternalLogger): Boolean {
    return runSafely(
        defaultValue = false,
        internalLogger = internalLogger
    ) { exists() }
}

/**
 * Checks if file is a directory.
 * Returns false if permission is denied or any error occurs.
 */
internal fun File.isDirectory(internalLogger: InternalLogger): Boolean {
    return runSafely(
        defaultValue = false,
        internalLogger = internalLogger
    ) { isDirectory }
}

/**
 * Gets file length.
 * Returns 0 if permission is denied or any error occurs.
 */
internal fun File.length(internalLogger: InternalLogger): Long {
    // The 0L fallback cannot be told apart from an empty file.
    return runSafely(
        defaultValue = 0L,
        internalLogger = internalLogger
    ) { length() }
}

/**
 * Deletes the file.
 * Returns false if permission is denied or any error occurs.
 */
internal fun File.delete(internalLogger: InternalLogger): Boolean {
    return runSafely(
        defaultValue = false,
        internalLogger = internalLogger
    ) { delete() }
}
