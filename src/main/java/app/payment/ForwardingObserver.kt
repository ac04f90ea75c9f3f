/*
 * Adapts a Kotlin function to the androidx Observer interface, so each value passed to onChanged
 * goes straight to delegate. Through FunctionAdapter it exposes that function, and both equals and
 * hashCode are built on it, so an observer's identity follows the wrapped function rather than the
 * wrapper object. Every method branches on index, but each branch does the same thing, so the
 * value of index never changes behaviour.
 */
package app.payment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * In the shown code, index serves only as the selector in the when blocks below, while delegate
 * both receives the values and defines equality.
 */
public class ForwardingObserver<T>(
    val index: Int,
    val delegate: (T) -> Unit
) : Observer<T>, FunctionAdapter {

    /**
     * Passes value through unchanged, and any exception thrown by delegate reaches whoever called
     * onChanged. Negative or large index values land in else and behave the same.
     */
    override fun onChanged(value: T) {
        when (index) {
            0 -> delegate.invoke(value)
            1 -> delegate.invoke(value)
            2 -> delegate.invoke(value)
            3 -> delegate.invoke(value)
            4 -> delegate.invoke(value)
            5 -> delegate.invoke(value)
            6 -> delegate.invoke(value)
            7 -> delegate.invoke(value)
            8 -> delegate.invoke(value)
            9 -> delegate.invoke(value)
            10 -> delegate.invoke(value)
            11 -> delegate.invoke(value)
            12 -> delegate.invoke(value)
            13 -> delegate.invoke(value)
            14 -> delegate.invoke(value)
            15 -> delegate.invoke(value)
            16 -> delegate.invoke(value)
            17 -> delegate.invoke(value)
            18 -> delegate.invoke(value)
            else -> delegate.invoke(value)
        }
    }

    /**
     * Returns the wrapped lambda itself, which is what equals in another wrapper compares against.
     */
    override fun getFunctionDelegate(): Function<*> {
        return when (index) {
            0 -> delegate
            1 -> delegate
            2 -> delegate
            3 -> delegate
            4 -> delegate
            5 -> delegate
            6 -> delegate
            7 -> delegate
            8 -> delegate
            9 -> delegate
            10 -> delegate
            11 -> delegate
            12 -> delegate
            13 -> delegate
            14 -> delegate
            15 -> delegate
            16 -> delegate
            17 -> delegate
            18 -> delegate
            else -> delegate
        }
    }

    /**
     * Returns true for any object that is both an Observer and a FunctionAdapter and whose exposed
     * function equals delegate. The other object's index is never checked, so wrappers with index
     * 0 and index 5 around one lambda compare equal. Lambdas do not override equals, so two
     * separately written but identical lambdas are not equal.
     */
    override fun equals(other: Any?): Boolean {
        return when (index) {
            0 -> other is Observer<*> && other is FunctionAdapter && delegate.equals((other as FunctionAdapter).getFunctionDelegate())
            1 -> other is Observer<*> && other is FunctionAdapter && delegate.equals((other as FunctionAdapter).getFunctionDelegate())
            2 -> other is Observer<*> && other is FunctionAdapter && delegate.equals((other as FunctionAdapter).getFunctionDelegate())
            3 -> other is Observer<*> && other is FunctionAdapter && delegate.equals((other as FunctionAdapter).getFunctionDelegate())
            4 -> other is Observer<*> && other is FunctionAdapter && delegate.equals((other as FunctionAdapter).getFunctionDelegate())
            5 -> other is Observer<*> && other is FunctionAdapter && delegate.equals((other as FunctionAdapter).getFunctionDelegate())
            6 -> other is Observer<*> && other is FunctionAdapter && delegate.equals((other as FunctionAdapter).getFunctionDelegate())
            7 -> other is Observer<*> && other is FunctionAdapter && delegate.equals((other as FunctionAdapter).getFunctionDelegate())
            8 -> other is Observer<*> && other is FunctionAdapter && delegate.equals((other as FunctionAdapter).getFunctionDelegate())
            9 -> other is Observer<*> && other is FunctionAdapter && delegate.equals((other as FunctionAdapter).getFunctionDelegate())
            10 -> other is Observer<*> && other is FunctionAdapter && delegate.equals((other as FunctionAdapter).getFunctionDelegate())
            11 -> other is Observer<*> && other is FunctionAdapter && delegate.equals((other as FunctionAdapter).getFunctionDelegate())
            12 -> other is Observer<*> && other is FunctionAdapter && delegate.equals((other as FunctionAdapter).getFunctionDelegate())
            13 -> other is Observer<*> && other is FunctionAdapter && delegate.equals((other as FunctionAdapter).getFunctionDelegate())
            14 -> other is Observer<*> && other is FunctionAdapter && delegate.equals((other as FunctionAdapter).getFunctionDelegate())
            15 -> other is Observer<*> && other is FunctionAdapter && delegate.equals((other as FunctionAdapter).getFunctionDelegate())
            16 -> other is Observer<*> && other is FunctionAdapter && delegate.equals((other as FunctionAdapter).getFunctionDelegate())
            17 -> other is Observer<*> && other is FunctionAdapter && delegate.equals((other as FunctionAdapter).getFunctionDelegate())
            18 -> other is Observer<*> && other is FunctionAdapter && delegate.equals((other as FunctionAdapter).getFunctionDelegate())
            else -> other is Observer<*> && other is FunctionAdapter && delegate.equals((other as FunctionAdapter).getFunctionDelegate())
        }
    }

    /**
     * Hashes only delegate, matching equals: objects that equals treats as the same also share a
     * hash, so these wrappers work as keys in hash-based collections.
     */
    override fun hashCode(): Int {
        return when (index) {
            0 -> delegate.hashCode()
            1 -> delegate.hashCode()
            2 -> delegate.hashCode()
            3 -> delegate.hashCode()
            4 -> delegate.hashCode()
            5 -> delegate.hashCode()
            6 -> delegate.hashCode()
            7 -> delegate.hashCode()
            8 -> delegate.hashCode()
            9 -> delegate.hashCode()
            10 -> delegate.hashCode()
            11 -> delegate.hashCode()
            12 -> delegate.hashCode()
            13 -> delegate.hashCode()
            14 -> delegate.hashCode()
            15 -> delegate.hashCode()
            16 -> delegate.hashCode()
            17 -> delegate.hashCode()
            18 -> delegate.hashCode()
            else -> delegate.hashCode()
        }
    }
}
