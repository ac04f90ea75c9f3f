/*
 * Wraps a Task as a Runnable, naming it by replacing NamePatterns matches in rawName with
 * underscores and lowercasing the result.
 */
package app.runnable

import app.vision.Task
import java.util.Locale

internal class NamedRunnable(
	rawName: String,
	val delegate: Task
) : Runnable {

	val name: String = NamePatterns.pattern.matcher(rawName)
		.replaceAll("_")
		.lowercase(Locale.US)

	override fun run() {
		delegate.run()
	}
}
