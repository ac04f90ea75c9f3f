/*
 * A one-argument action that applies one NodeScope operation to every captured NodeItem in list
 * order. Kind 0 inserts, kinds 1 and 2 move, and any other kind removes. Each call passes 0 and 0
 * as the trailing arguments and returns Unit.
 */
package app.ui.internal

import app.util.MethodListBuilder
import java.util.ArrayList
import kotlin.jvm.internal.Lambda

class NodeListKindAction : Lambda<Any?>, Function1<Any?, Any?> {
    @JvmField
    val kind: Int

    @JvmField
    val nodes: ArrayList<NodeItem>

    constructor(i: Int, arrayList: ArrayList<NodeItem>) : super(1) {
        this.kind = i
        this.nodes = arrayList
    }

    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                val scope = p1 as NodeScope
                // The size is read once before the loop, so the number of calls is fixed when the
                // loop starts.
                val count = this.nodes.size
                for (index in 0 until count) {
                    NodeScope.insertNode(scope, nodes[index], 0, 0)
                }
            }
            1 -> {
                val scope = p1 as NodeScope
                val count = this.nodes.size
                for (index in 0 until count) {
                    NodeScope.moveNode(scope, nodes[index], 0, 0)
                }
            }
            2 -> {
                val scope = p1 as NodeScope
                // Has the same effect as kind 1, using a do-while loop. With lastIndex 2, indexes
                // 0, 1 and 2 are moved, because index++ compares the old value before stepping. A
                // negative lastIndex moves nothing.
                val lastIndex = MethodListBuilder.lastIndex(nodes)
                if (lastIndex >= 0) {
                    var index = 0
                    do {
                        NodeScope.moveNode(scope, nodes[index], 0, 0)
                    } while (index++ != lastIndex)
                }
            }
            else -> {
                val scope = p1 as NodeScope
                val count = this.nodes.size
                for (index in 0 until count) {
                    NodeScope.removeNode(scope, nodes[index], 0, 0)
                }
            }
        }
        return Unit
    }
}
