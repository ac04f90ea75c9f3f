/*
 * Shared one-argument functions whose behavior depends on kind. Kind 0 converts the Number and
 * returns Unit. Kind 1 returns a BoundedEntry's value. Other kinds return bounds.d minus bounds.b.
 * invoke always reads one argument, whatever arity was given.
 */
package app.text2

import kotlin.jvm.internal.Lambda

public class FieldAccessor(
    arity: Int,
    val kind: Int,
) : Lambda<Any?>(arity), kotlin.jvm.functions.Function1<Any?, Any?> {

    companion object {
        @JvmField
        val CONSUMER = FieldAccessor(1, 0)

        @JvmField
        val VALUE_GETTER = FieldAccessor(1, 1)

        @JvmField
        val EXTENT_GETTER = FieldAccessor(1, 2)
    }

    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                (input as Number).toLong()
                Unit
            }
            1 -> {
                val area = input as BoundedEntry
                area.value
            }
            else -> {
                val area = input as BoundedEntry
                // For example, b = 10 and d = 35 gives 25.
                val width = area.bounds.d - area.bounds.b
                width
            }
        }
    }
}
