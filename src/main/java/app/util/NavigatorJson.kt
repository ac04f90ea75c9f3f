/*
 * Turns JSON readers and annotated classes into typed values: disposition parsing rewraps the
 * three caught exception types as gm.w_2, and navigator names are cached per class.
 */
package app.util

internal object NavigatorJson {
	fun parseDisposition(reader: gm.v_2): zg.v0_2 {
		return try {
			zg.v0_2(
				reader.r("disposition")?.m()?.let { disposition ->
					w.t_2.l(2).first { zg.f_2.c(it) == disposition }
				} ?: 0
			)
		} catch (e: IllegalStateException) {
			throw gm.w_2("Unable to parse json into type Csp", e)
		} catch (e: NumberFormatException) {
			throw gm.w_2("Unable to parse json into type Csp", e)
		} catch (e: NullPointerException) {
			throw gm.w_2("Unable to parse json into type Csp", e)
		}
	}

	fun getNavigatorName(type: Class<*>): String =
		i7.u0_2.b.getOrPut(type) {
			type.getAnnotation(i7.s0_2::class.java)?.value
				?.takeIf { it.isNotEmpty() }
				?: throw IllegalArgumentException("No @Navigator.Name annotation found for ${type.simpleName}")
		} as String
}
