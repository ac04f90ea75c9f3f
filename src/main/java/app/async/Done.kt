/*
 * A fun interface, so the callback can be given as a lambda.
 */
package app.async

/** PrintBridge's callback: the page asked to print. */
fun interface Done {
    fun invoke()
}
