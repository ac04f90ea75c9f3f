/*
 * Runs one of three lookups for a TaskOwner and a ComposeHost. Kinds 0 and 1 pass a nested
 * supplier to the owner's executor under the name dataBuilder or positioner with the matching
 * owner key, then read the value that DispatchLambda leaves in a shared Ref. Kind 1 nests a
 * DeferredTask of kind 2, which maps the origin of the owner's coordinates through the host's
 * transform.
 */
package app.compose

import app.ui.internal.Coordinates
import functions.Supplier
import geometry.Bounds
import host.ComposeHost
import kotlin.jvm.internal.Ref
import positioning.Position

class DeferredTask(
    val owner: TaskOwner,
    val source: ComposeHost,
    val kind: Int,
) : Supplier {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val key = owner.dataBuilderKey
            val taskProvider = ActionTask(0, source)
            val result = Ref.ObjectRef<Any?>()
            owner.executor.execute("dataBuilder", key, DispatchLambda(0, result, taskProvider))
            // The Ref is read right after execute returns, so a value is present only if the
            // supplier ran before that; otherwise UninitializedPropertyAccessException is thrown.
            val value = result.element
                ?: throw UninitializedPropertyAccessException("lateinit property result has not been initialized")
            value as Bounds
        }
        1 -> {
            val key = owner.positionerKey
            val taskProvider = DeferredTask(owner, source, 2)
            val result = Ref.ObjectRef<Any?>()
            owner.executor.execute("positioner", key, DispatchLambda(0, result, taskProvider))
            val value = result.element
                ?: throw UninitializedPropertyAccessException("lateinit property result has not been initialized")
            value as Position
        }
        else -> {
            val inner = owner.coordinatesProvider.invoke() as Coordinates
            source.transformFor(inner).transform(inner.positionOf(0L))
        }
    }
}
