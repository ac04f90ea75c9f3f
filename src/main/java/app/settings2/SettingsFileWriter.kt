/*
 * Serializes a CookieConsentDto into the settings entry through the file system inherited from
 * FileWriterBase. It refuses to write once the shared closed flag is set.
 */
package app.settings2

import ch.jalnomex.app.Settings.CookieConsentDto
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean
import l6.v0_2
import l6.y0_2
import nr.m_2
import nr.z_2

class SettingsFileWriter(settingsFileSystem: m_2, settingsFile: z_2, deviceInfo: ah.a_2) : FileWriterBase(settingsFileSystem, settingsFile, deviceInfo), y0_2 {

    /**
     * value must be a CookieConsentDto, or the cast throws and that exception is rethrown
     * unchanged.
     */
    override suspend fun c(value: Any?) {
        if ((closed.flag as AtomicBoolean).get()) {
            throw IllegalStateException("This scope has already been closed.");
        }
        try {
            fileSystem.P(entry).use { handle ->
                nr.b_2.b(nr.u_2.d(handle)).use { buffer ->
                    val a1: CookieConsentDto = (value as CookieConsentDto)
                    a1.writeTo(v0_2(buffer))
                    handle.flush()
                }
            }
        } catch (e2: Exception) {
            // Only FileNotFoundException is converted, through ri.c6_2.b with the entry's c() as a
            // string. Anything else propagates as is.
            throw if (e2 is FileNotFoundException) ri.c6_2.b(entry.c().toString(), e2) else e2
        }
    }
}
