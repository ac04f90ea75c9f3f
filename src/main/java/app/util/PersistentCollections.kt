/*
 * Converts JSON and plain collections into persistent types: the format check accepts only version
 * 2, and the list and set converters return inputs that already have the target type as they are,
 * otherwise building from the shared empty instance.
 */
package app.util

internal object PersistentCollections {
	fun parseFormatVersion(reader: gm.v_2): pi.v_2 {
		return try {
			check(reader.r("format_version").k() == 2L)
			pi.v_2(4)
		} catch (e: IllegalStateException) {
			throw gm.w_2("Unable to parse json into type Dd", e)
		} catch (e: NumberFormatException) {
			throw gm.w_2("Unable to parse json into type Dd", e)
		} catch (e: NullPointerException) {
			throw gm.w_2("Unable to parse json into type Dd", e)
		}
	}

	fun <T> toPersistentList(elements: List<T>): vp.b_2<T> {
		if (elements is vp.b_2) return elements
		if (elements is wp.a_2) return elements
		
		// A vp.d_2 input is converted by calling i() on it.
		val baseList = (if (elements is vp.d_2) (elements as wp.d_2).i() else null)
		if (baseList != null) return baseList
		
		val result = wp.g_2.b
		// Empty input returns the shared empty list. When the total is at most 32 entries, the
		// elements are copied into one flat array: an empty base plus 5 elements gives a 5-slot
		// array, while 40 elements go through the d_2 builder.
		return if (elements.isEmpty()) result as vp.b_2<T>
		else if (result.a.size + elements.size <= 32) {
			
			val newRoot = result.a.copyOf(result.a.size + elements.size) as Array<Any?>
			var index = result.a.size
			for (element in elements) {
				newRoot[index++] = element
			}
			wp.g_2(newRoot)
		} else {
			wp.d_2(result, null, result.a, 0).apply { addAll(elements) }.i()
		}
	}

	fun <T> toPersistentSet(iterable: Iterable<T>): vp.c_2<T> {
		return if (iterable is vp.c_2) iterable
		else if (iterable is vp.e_2) (iterable as zp.c_2<T>).f()
		else if (iterable is Collection) {
			if (iterable.isEmpty()) zp.b_2.d
			else zp.c_2(zp.b_2.d).apply { addAll(iterable) }.f()
		}
		else zp.c_2(zp.b_2.d).apply { addAll(iterable) }.f()
	}
}
