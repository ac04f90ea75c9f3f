/*
 * Declares a TaskException subtype built from a message and an optional cause.
 */
package app.tasks2

internal class LabeledTask : TaskException {
	constructor(message: String) : super(message, null)
	constructor(message: String, cause: Throwable?) : super(message, cause)
}
