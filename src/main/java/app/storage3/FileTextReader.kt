package app.storage3

import java.io.File
import java.io.InputStreamReader
import java.nio.charset.Charset

/**
 * Returns a List<String> for mode 0 and a String otherwise, so callers must cast.
 */
internal class FileTextReader(
    private val charset: Charset,
    private val mode: Int
) : (File) -> Any {
    override fun invoke(file: File): Any {
        // Mode 0 reads the file as a list of lines, any other mode as a single text
        return when (mode) {
            0 -> buildList {
                // Lines come without their terminators, and use closes the reader even if reading
                // throws.
                file.inputStream().bufferedReader(charset).use { reader -> reader.lineSequence().forEach { add(it) } }
            }
            else -> InputStreamReader(file.inputStream(), charset).use { it.readText() }
        }
    }
}
