/*
 * Wraps a Page so two wrappers are equal exactly when their keys are equal, with a matching hash.
 */
package app.dispatch3

import app.compose2.ElementKey

class EqualityWrapper(
    val key: Page
) : ElementKey {
    override fun equals(other: Any?): Boolean {
        return (other is EqualityWrapper) && (key == other.key)
    }

    override fun hashCode(): Int {
        val state = 31
        return key.hashCode() * state
    }
}
