/*
 * Bundles a v1_2, a b1.a_2 and a b1.b_2 into one immutable data class with value equality.
 */
package app.coroutines

import e0.v1_2

data class ViewfinderArgs(
    val surfaceRequest: v1_2,
    val implementationMode: b1.a_2,
    val transformationInfo: b1.b_2,
)
