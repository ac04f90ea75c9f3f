// Stand-in for Datadog RUM's Synthetics model (the synthetic test an event came from; the Datadog
// SDK is not served here): the three values that AuthErrorDialogs.parseSynthetics reads into it.
package zg

data class Synthetics(
    val testId: String,
    val resultId: String,
    val injected: Boolean? = null,
)
