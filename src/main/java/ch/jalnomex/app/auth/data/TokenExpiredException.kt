/*
 * Wraps a throwable as this exception's cause; data-class equality compares that throwable.
 */
package ch.jalnomex.app.auth.data

data class TokenExpiredException(val throwable: Throwable) : Exception(throwable)
