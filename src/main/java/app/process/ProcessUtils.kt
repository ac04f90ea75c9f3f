/*
 * Exposes a zero default constant, and first use of the object runs a setup call with its name.
 */
package app.process

object ProcessUtils {
	@JvmField
	val DEFAULT_VALUE: Int = 0

	init {
		z8.m_2.f("ProcessUtils")
	}
}
