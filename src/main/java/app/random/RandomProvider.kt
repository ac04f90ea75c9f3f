/*
 * Wraps a Random, the default one unless given; nextInt(n) returns 0 to n-1.
 */
package app.random

import kotlin.random.Random

/** The random source for chance decisions, such as whether the onboarding survey is shown. */
class RandomProvider(private val random: Random = Random.Default) {
    fun nextInt(until: Int): Int = random.nextInt(until)
}
