/*
 * Implements one suspend two-argument function whose mode, fixed at construction, picks which of
 * seven bodies runs; p1 is always cast to a flow collector in the numbered modes, and p2 carries
 * the incoming value. The constructor arguments are untyped, so each body casts arg0 (and, for the
 * sink mode, arg1) to what it needs, and a wrong pairing of mode and argument throws
 * ClassCastException only when invoked. Modes 0 to 5 return Unit or a Boolean, and every other
 * mode runs the interaction body.
 */
package ch.jalnomex.app.auth.domain

import app.dispatch2.InteractionEvent
import java.net.URI
import kd.OperationRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import app.async.CombineTransform
import app.dispatch3.MutableValue
import wd.OperationCancelled
import wd.OperationCompleted
import wd.OperationGeneralError
import wd.OperationResult
import wd.OperationSuccess
import app.camera.preview.InteractionSink

// Suspend lambdas handed to flow operators; [mode] selects which body runs.
@Suppress("UNCHECKED_CAST")
class AuthFlowLambda(
    private val arg0: Any?,
    private val mode: Int,
    private val arg1: Any? = null,
) : suspend (Any?, Any?) -> Any? {

    /**
     * The transform becomes arg0 with mode 1, so each value is passed through it and the result
     * emitted.
     */
    constructor(transform: suspend (Any?) -> Any?) : this(transform, 1)

    /**
     * State goes in arg0 and the sink in arg1; mode 6 has no branch of its own and reaches the
     * else body.
     */
    constructor(sink: InteractionSink, state: MutableValue) : this(state, 6, sink)

    override suspend fun invoke(p1: Any?, p2: Any?): Any? {
        when (mode) {
            0 -> {
                val collector = p1 as FlowCollector<Any?>
                // A true value switches the collector to the repository's current portal flow, a
                // false one emits nothing.
                val source: Flow<Any?> = if (p2 as Boolean) {
                    (arg0 as AuthDomainRepository).portalRepository.currentPortal
                } else {
                    emptyFlow()
                }
                collector.emitAll(source)
                return Unit
            }
            1 -> {
                val collector = p1 as FlowCollector<Any?>
                val transform = arg0 as suspend (Any?) -> Any?
                collector.emit(transform(p2))
                return Unit
            }
            2 -> {
                val collector = p1 as FlowCollector<Any?>
                val values = p2 as Array<Any?>
                val transform = arg0 as CombineTransform
                // Only the first three array elements are used; a shorter array throws when
                // indexed.
                collector.emit(transform.transform(values[0], values[1], values[2]))
                return Unit
            }
            3 -> {
                val collector = p1 as FlowCollector<Any?>
                val values = p2 as Array<Any?>
                // The first two elements must be Booleans and the fifth a URI, or the casts throw.
                val transform = arg0 as suspend (Boolean, Boolean, Any?, Any?, URI) -> Any?
                collector.emit(
                    transform(values[0] as Boolean, values[1] as Boolean, values[2], values[3], values[4] as URI)
                )
                return Unit
            }
            4 -> {
                val collector = p1 as FlowCollector<Any?>
                val values = p2 as Array<Any?>
                val transform = arg0 as suspend (Any?, Any?) -> Any?
                collector.emit(transform(values[0], values[1]))
                return Unit
            }
            5 -> {
                val collector = p1 as FlowCollector<Any?>
                val result = p2 as OperationResult
                // Completion and cancellation emit nothing and return false.
                if (result is OperationCompleted || result is OperationCancelled) {
                    return false
                }
                // A success is emitted, then false is returned, the same answer as for completion.
                if (result is OperationSuccess) {
                    collector.emit(result)
                    return false
                }
                // A general error is printed rather than emitted, while any other result is
                // emitted; both return true.
                if (result is OperationGeneralError) {
                    val message = "Received general error while executing operation " +
                        (arg0 as OperationRequest).operation.name + ": " + result.message
                    println(message)
                } else {
                    collector.emit(result)
                }
                return true
            }
            else -> {
                val event = p2 as InteractionEvent
                (arg0 as MutableValue).value = true
                val sink = arg1 as InteractionSink
                val interaction = when (event.kind) {
                    0 -> event.interaction
                    else -> event.interaction
                }
                sink.emit(interaction)
                return Unit
            }
        }
    }
}
