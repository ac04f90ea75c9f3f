package crash.report

/**
 * Representation of a thread.
 */
public data class ThreadDump(

    /** The name of the [Thread] */
    public val name: String,

    /** The state of the [Thread] */
    public val state: String,

    /** The stack trace of the [Thread] */
    public val stack: String,

    /** Whether or not the [Thread] is crashed */
    public val crashed: Boolean
)
