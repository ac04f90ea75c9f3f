package app.webbridge

import app.flow.FlowMapper
import backpressure.HashCombiner
import eq.ChannelFactory
import eq.collectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

// Odd indices run the request of the preceding even index under a one-second timeout;
// even indices run request 6 + index / 2 and turn an error reply into a failure.
class PollingLambda(val factory: ChannelFactory, val caseIndex: Int) {
    suspend operator fun invoke(scope: CoroutineScope): Result<Any> {
        if (caseIndex % 2 != 0) {
            return try {
                // The wrapped call uses caseIndex - 1, which is always even, so it never recurses
                // a second time; the timeout covers the whole request.
                withTimeout(1000L) { PollingLambda(factory, caseIndex - 1).invoke(this) }
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            }
        }
        // Example: caseIndex 4 runs request 8, and caseIndex 5 runs the same request under the
        // timeout.
        collectResult(FlowMapper(factory, 6 + (caseIndex / 2))).let { r ->
            r.error?.let { return Result.failure(Exception(HashCombiner.join(it.type, ",", it.message))) }
            // A reply with neither error nor data still succeeds, with Unit as its value.
            return Result.success(r.data ?: Unit)
        }
    }
}
