/*
 * Adapts an upstream flow by using an integer kind to choose which wrapping collector receives its
 * items. Each collect call builds a fresh wrapper around the downstream collector and then
 * delegates the whole collection to upstream. Kinds 0 to 16 map to a TransformingCollector or
 * StatefulCollector with a fixed code. Kind 17 maps to RelayCollector code 5. Every other value,
 * negatives included, falls through to RelayCollector code 6.
 */
package app.flow

import collectors.StatefulCollector
import kotlin.jvm.internal.x_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import relay.RelayCollector

class FlowMapper(
    @JvmField val upstream: Flow<Any?>,
    @JvmField val kind: Int,
) : Flow<Any?> {

    // Each kind wraps the downstream collector in its own transforming collector.
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            // Kind numbers and wrapper codes are not the same. For example, kind 1 passes code 8
            // and kind 16 passes code 28, so a kind change here must keep that pairing.
            0 -> upstream.collect(TransformingCollector(collector, 0))
            1 -> upstream.collect(TransformingCollector(collector, 8))
            // Kind 2 is the only StatefulCollector branch. It gets the result of a fresh x_2()
            // call on every collect, so separate collections do not share that argument.
            2 -> upstream.collect(StatefulCollector(x_2(), collector, 7))
            3 -> upstream.collect(TransformingCollector(collector, 9))
            4 -> upstream.collect(TransformingCollector(collector, 10))
            5 -> upstream.collect(TransformingCollector(collector, 11))
            6 -> upstream.collect(TransformingCollector(collector, 17))
            7 -> upstream.collect(TransformingCollector(collector, 18))
            8 -> upstream.collect(TransformingCollector(collector, 19))
            9 -> upstream.collect(TransformingCollector(collector, 20))
            10 -> upstream.collect(TransformingCollector(collector, 21))
            11 -> upstream.collect(TransformingCollector(collector, 22))
            12 -> upstream.collect(TransformingCollector(collector, 23))
            13 -> upstream.collect(TransformingCollector(collector, 24))
            14 -> upstream.collect(TransformingCollector(collector, 25))
            15 -> upstream.collect(TransformingCollector(collector, 26))
            16 -> upstream.collect(TransformingCollector(collector, 28))
            17 -> upstream.collect(RelayCollector(collector, 5))
            else -> upstream.collect(RelayCollector(collector, 6))
        }
    }
}
