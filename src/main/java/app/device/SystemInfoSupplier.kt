/*
 * Exposes three shared suppliers selected by kind: a fixed error message, the os.arch property
 * defaulting to unknown, and the default time zone ID.
 */
package app.device

import java.util.TimeZone

class SystemInfoSupplier(val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> "Error handling system info broadcast intent."
        1 -> System.getProperty("os.arch") ?: "unknown"
        else -> TimeZone.getDefault().id
    }

    companion object {
        @JvmField
        val ERROR_MESSAGE = SystemInfoSupplier(0)

        @JvmField
        val ARCH = SystemInfoSupplier(1)

        @JvmField
        val TIME_ZONE_ID = SystemInfoSupplier(2)
    }
}
