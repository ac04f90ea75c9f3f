/*
 * An abstract holder that stores its Function2 argument as FunctionReferenceImpl; any other
 * function type fails the cast during construction.
 */
package app.ui.internal

abstract class FunctionHolder(function: Function2<*, *, *>) {
    @JvmField
    val functionRef = function as kotlin.jvm.internal.FunctionReferenceImpl
}
