/*
 * Carries a crash message, its Throwable and the thread dumps as a CrashEvent.
 */
package crash.report

import app.util.CrashEvent
import java.util.ArrayList

public data class RumReport(
    public val message: String,
    public val throwable: Throwable,
    public val threads: ArrayList<ThreadDump>
) : CrashEvent() {

    /**
     * Folds throwable first, then message and threads, with factor 31.
     */
    override fun hashCode(): Int {
        var result = throwable.hashCode()
        result = result * 31 + message.hashCode()
        result = result * 31 + threads.hashCode()
        return result
    }

    override fun toString(): String {
        return "Rum(throwable=$throwable, message=$message, threads=$threads)"
    }
}
