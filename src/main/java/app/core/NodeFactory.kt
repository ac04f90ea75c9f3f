/*
 * Supplies a new TreeNode built with 3 on each call.
 */
package app.core

import app.functions.Supplier0
import kotlin.jvm.internal.Lambda

object  NodeFactory: Lambda<Any?>(0), Supplier0 {
    override fun invoke():  TreeNode {
        return TreeNode(3)
    }
}
