/*
 * A two-argument callback whose kind field picks one of four behaviours over two captured values.
 * Kind 0 runs captured content inside a reusable composer group keyed on a WebViewManager's active
 * flag, and deactivates that group when the flag is false. Kind 1 draws a Coordinator by observing
 * the reads of a DrawBlock. Kind 2 records a SemanticsItem whose id is not in a TrackedSet and
 * signals a change. Kind 3, which the OwnerView constructor selects, and any other kind set an
 * OwnerView's content. Every branch returns Unit.
 */
package app.ui.internal

import changes.GroupOperation
import composer.ComposerErrors
import composer.ComposerSupport
import composer.GroupComposer
import composer.GroupComposerImpl
import graphics.DrawCanvas
import kotlin.jvm.internal.Lambda
import layers.DrawLayer
import node.Coordinator
import node.CoordinatorCallbacks
import node.DrawBlock
import node.OwnerLookup
import platform.OwnerContent
import platform.OwnerView
import platform.TrackedSet
import semantics.SemanticsItem
import tracking.ChangeCollector

/**
 * The casts in invoke assume that first and second hold the types the kind expects. A mismatch
 * throws ClassCastException when invoke runs, not at construction.
 */
class ComposeGroupLambda : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    @JvmField
    val kind: Int

    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    constructor(ownerView: OwnerView, content: Function2<*, *, *>, changed: Int) : this(
        3,
        ownerView,
        content
    )

    /**
     * Arity 2 is passed to Lambda to match Function2, and the three fields are assigned once here.
     */
    constructor(i: Int, any: Any?, any2: Any?) : super(2) {
        this.kind = i
        this.first = any
        this.second = any2
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.kind) {
            0 -> {
                val composer = p1 as GroupComposer
                val flags = (p2 as Number).toInt()
                // Kotlin's infix and binds tighter than !=, so only the low two bits decide
                // shouldRun. Flags 2 or 6 give 2, so shouldRun is false; flags 0, 1 or 3 give
                // true. Bit 0 is passed to shouldExecute separately.
                val shouldRun = flags and 3 != 2
                val composerImpl = composer as GroupComposerImpl
                if (composerImpl.shouldExecute(flags and 1, shouldRun)) {
                    // The active flag is read from the manager's state on every run and serves as
                    // both the group key and the input to changed().
                    val value = (this.first as WebViewManager).activeState.value as Boolean
                    val active = value
                    val content = this.second as Function2<Any?, Any?, Any?>
                    composerImpl.startReusableGroup(value)
                    // changed(active) is called before branching, so it runs on both paths; only
                    // the inactive path reads hasChanged.
                    val hasChanged = composerImpl.changed(active)
                    if (active) {
                        content.invoke(composerImpl, 0)
                    } else {
                        // On the inactive path nothing may have been emitted in this group yet;
                        // otherwise runtimeError is raised.
                        if (composerImpl.groupNodeCount != 0) {
                            ComposerErrors.runtimeError("No nodes can be emitted before calling deactivateToEndGroup")
                        }
                        // While inserting there is no existing group to skip or deactivate, so the
                        // inactive path does nothing more.
                        if (!composerImpl.inserting) {
                            if (!hasChanged) {
                                // The state is inactive and unchanged, so the existing group is
                                // skipped as it stands.
                                composerImpl.skipReaderToGroupEnd()
                            } else {
                                // The state just changed to inactive. The group's range, from
                                // currentGroup to currentEnd, is captured before skipGroup moves
                                // the reader. Pending ups and downs are then flushed, a
                                // DEACTIVATE_CURRENT_GROUP operation is queued, and invalidations
                                // within that range are removed.
                                val reader = composerImpl.reader
                                val start = reader.currentGroup
                                val end = reader.currentEnd
                                val recorder = composerImpl.changeRecorder
                                recorder.pushPendingUpsAndDowns(false)
                                recorder.changeList.operations.push(GroupOperation.DEACTIVATE_CURRENT_GROUP)
                                ComposerSupport.removeInvalidations(composerImpl.invalidations, start, end)
                                composerImpl.reader.skipGroup()
                            }
                        }
                    }

                    // Reuse mode is cleared (reusingGroup set to -1, reusing set to false) once
                    // the reader's parent is the group where reuse started.
                    if (composerImpl.reusing && composerImpl.reader.parent == composerImpl.reusingGroup) {
                        composerImpl.reusingGroup = -1
                        composerImpl.reusing = false
                    }

                    // Closes the group that startReusableGroup opened, on both the active and the
                    // inactive path.
                    composerImpl.endGroup(false)
                } else {
                    // When shouldExecute returns false, the whole group, including the content, is
                    // skipped.
                    composerImpl.skipToGroupEnd()
                }
            }
            1 -> {
                val canvas = p1 as DrawCanvas
                val layer = p2 as DrawLayer
                val coordinator = this.first as Coordinator
                val layoutNode = coordinator.layoutNode
                // requireOwner is reached only for an attached node. The canvas and layer are set
                // on the coordinator before observeReads is called with drawBlock and
                // ON_DRAW_CHANGED.
                if (layoutNode.isAttached()) {
                    coordinator.drawCanvas = canvas
                    coordinator.drawLayer = layer
                    val snapshotObserver = (OwnerLookup.requireOwner(layoutNode) as OwnerView).snapshotObserver
                    val callback = CoordinatorCallbacks.ON_DRAW_CHANGED
                    val drawBlock = this.second as DrawBlock
                    snapshotObserver.observer.observeReads(coordinator, callback, drawBlock)
                    coordinator.drawSkipped = false
                } else {
                    // A detached node is not drawn; drawSkipped true records that this pass did
                    // not run.
                    coordinator.drawSkipped = true
                }
            }
            2 -> {
                val index = (p1 as Number).toInt()
                val item = p2 as SemanticsItem
                val collector = this.second as ChangeCollector
                // Only items whose id is absent from the tracked set are recorded at the given
                // index, and this happens on every such call. The result of trySend is not
                // checked.
                if (!(this.first as TrackedSet).ids.contains(item.id)) {
                    collector.record(index, item)
                    collector.changes.trySend(Unit)
                }
            }
            else -> {
                val composer = p1 as GroupComposer
                (p2 as Number).toInt()
                // Hands the captured view and content to OwnerContent.setContent, with
                // updateChangedFlags(1) as the changed flags.
                OwnerContent.setContent(
                    this.first as OwnerView,
                    this.second as Function2<Any?, Any?, Any?>,
                    composer,
                    ComposerSupport.updateChangedFlags(1)
                )
            }
        }
        return Unit
    }
}
