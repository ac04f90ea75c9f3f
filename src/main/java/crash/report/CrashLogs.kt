/*
 * Holds one crash record as a CrashEvent: the crashing thread's name, its Throwable, a timestamp,
 * a message and the thread dumps. Hash code and string form are written by hand so that the fixed
 * logger name, kept outside the constructor, takes part in both.
 */
package crash.report

import app.util.CrashEvent
import java.util.ArrayList

public data class CrashLogs(

    /**
     * Current [Thread] name.
     */
    public val threadName: String,

    /**
     * A [Throwable] that caused the crash.
     */
    public val throwable: Throwable,

    /**
     * Time-stamp value.
     */
    public val timestamp: Long,

    /**
     * Message describing the crash.
     */
    public val message: String,

    /**
     * Dumps of the [Thread]s.
     */
    public val threads: ArrayList<ThreadDump>

) : CrashEvent() {

    /**
     * Set in the body, so every instance and every copy() gets the same value.
     */
    private val loggerName: String = "crash"

    override fun hashCode(): Int {
        var result = threadName.hashCode()
        result = result * 31 + throwable.hashCode()
        result = result * 31 + timestamp.hashCode()
        result = result * 31 + message.hashCode()
        result = result * 31 + loggerName.hashCode()
        result = result * 31 + threads.hashCode()
        return result
    }

    /**
     * The output starts with "Logs(", not the class name.
     */
    override fun toString(): String {
        return "Logs(threadName=$threadName, throwable=$throwable, timestamp=$timestamp, message=$message" +
            ", loggerName=$loggerName, threads=$threads)"
    }
}
