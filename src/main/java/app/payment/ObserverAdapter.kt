/*
 * Wraps a function as a LiveData Observer that forwards each change to the function and discards
 * its result. Equality and hashing follow the wrapped function.
 */
package app.payment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverAdapter(
    val mode: Int,
    val function: (Any?) -> Any?,
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    // Equal to any observer adapter that wraps the same function
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) function == other.functionDelegate else false

    /**
     * Uses the function's hash so that it stays consistent with equals.
     */
    override fun hashCode(): Int = function.hashCode()
}
