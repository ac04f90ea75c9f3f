/*
 * A one-argument action that applies a single captured NodeItem to the NodeScope it receives, with
 * the kind choosing insert, remove or move. Every call passes 0 and 0 as the last two arguments
 * and returns Unit.
 */
package app.ui.internal

import kotlin.jvm.internal.Lambda

class NodeKindAction : Lambda<Any?>, Function1<Any?, Any?> {
    @JvmField
    val kind: Int

    @JvmField
    val node: NodeItem

    constructor(nodeItem: NodeItem, i: Int) : super(1) {
        this.kind = i
        this.node = nodeItem
    }

    /**
     * Kind 0 inserts, kinds 2 and 3 move, and kinds 1, 4, 5 or any other value remove. A
     * non-NodeScope argument throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                NodeScope.insertNode(p1 as NodeScope, this.node, 0, 0)
            }

            1 -> {
                NodeScope.removeNode(p1 as NodeScope, this.node, 0, 0)
            }

            2 -> {
                NodeScope.moveNode(p1 as NodeScope, this.node, 0, 0)
            }
            3 -> {
                NodeScope.moveNode(p1 as NodeScope, this.node, 0, 0)
            }
            4 -> {
                NodeScope.removeNode(p1 as NodeScope, this.node, 0, 0)
            }
            5 -> {
                NodeScope.removeNode(p1 as NodeScope, this.node, 0, 0)
            }
            else -> {
                NodeScope.removeNode(p1 as NodeScope, this.node, 0, 0)
            }
        }
        return Unit
    }
}
