/*
 * Suspends for 500 milliseconds only when the value is true and enabled is set.
 */
package app.flow

import kotlinx.coroutines.delay

class DelayedToggle(
    @JvmField val source: ConfigSource,
    @JvmField val enabled: Boolean,
) {

    suspend operator fun invoke(value: Boolean) {
        if (value && enabled) delay(500)
    }
}
