/*
 * Lays out scaffold content as a callable that receives padding values, a composer and change
 * flags. It opens three nested column nodes (outer padded, scrolling, fixed-width header) using
 * the same node setup sequence each time. Where the secondary panel lands depends on which node is
 * still open when it is drawn. Nesting is set only by the order of startReusableNode and
 * endGroup(true) calls, so moving one call moves content between columns.
 */
package app.ui.compose

import app.callbacks.Alignments
import app.callbacks.BaseModifier
import app.callbacks.ModifierMaterializer
import app.core.NodeOps
import backpressure.NodeSetup
import onboarding.PanelModel
import j1.ScrollModifiers
import jp.Lambda2
import jp.Lambda3
import app.dispatch3.NodeComposer
import app.dispatch3.NodeComposerImpl
import app.dispatch3.Updaters
import o1.Arrangements
import o1.ColumnPolicies
import o1.InsetValues
import o1.LayoutModifiers
import o1.SizeModifiers
import o1.WeightModifiers
import u2.ComposableBlock

/**
 * Scaffold body: a padded column with a scrolling column inside it. The scrolling column holds the
 * header column ([bodyContent] followed by the optional [overlay] after a [spacing] spacer). The secondary
 * panel built from [header] and [headerContent] scrolls with the content when [showSecondary] is false
 * and is pinned below the scrolling area when it is true.
 */
class ScaffoldLayout(
    val showSecondary: Boolean,
    val header: PanelModel,
    val headerContent: ComposableBlock,
    val bodyContent: ComposableBlock,
    val overlay: Lambda2?,
    val spacing: Float
) : Lambda3 {

    override fun invoke(o: Any?, o2: Any?, o3: Any?): Any? {
        val paddingValues = o as InsetValues
        val composer = o2 as NodeComposer
        var flags = o3 as Int
        // Passed as the change flags to bodyContent and overlay, so they receive no change
        // information from this layout.
        val noChanges: Int = 0
        // When mask 6 is clear, the padding is compared with changed(): 4 is set if it differs and
        // 2 if it does not.
        if ((flags and 6) == 0) {
            flags = flags or (if ((composer as NodeComposerImpl).changed(paddingValues)) 4 else 2)
        }
        // A skip is possible only when flags & 0x13 equals 18. For example, flags 2 after an
        // unchanged padding gives 2, so the body runs.
        val shouldRun = (flags and 0x13) != 18
        val skipBit = flags and 1
        val impl = composer as NodeComposerImpl
        if (impl.shouldExecute(skipBit, shouldRun)) {
            // Outer column filling the scaffold, inset by the padding values
            val outerModifier = LayoutModifiers.padding(SizeModifiers.fillMaxSize, paddingValues)
            val centerAlign = Alignments.centerHorizontally
            val top = Arrangements.top
            // The outer and scrolling columns both stack from the top and center their children
            // horizontally.
            val outerPolicy = ColumnPolicies.columnPolicy(top, centerAlign, impl, 48)
            val outerHash = impl.compoundKeyHash.hashCode()
            val outerLocals = impl.currentLocalMap()
            val outerMaterialized = ModifierMaterializer.materialize(outerModifier, impl)
            // One create function serves all three nodes in this method.
            val create = NodeOps.create
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(create)
            } else {
                impl.useNode()
            }
            // The setters are kept in locals because each later node applies the same ones in the
            // same order: policy, locals, key hash with reuse check, then modifier.
            val setPolicy = NodeOps.setPolicy
            Updaters.set(outerPolicy, setPolicy, impl)
            val setLocals = NodeOps.setLocals
            Updaters.set(outerLocals, setLocals, impl)
            val keyHash: Int? = outerHash
            val setKeyHash = NodeOps.setKeyHash
            Updaters.setCompositeKeyHash(impl, keyHash, setKeyHash)
            val reuseCheck = NodeOps.reuseCheck
            Updaters.applyReuseCheck(impl, reuseCheck)
            val setModifier = NodeOps.setModifier
            Updaters.set(outerMaterialized, setModifier, impl)

            // Scrolling column taking the remaining height
            val scrollModifier = ScrollModifiers.verticalScroll(
                WeightModifiers.fill().then(SizeModifiers.fillMaxWidth),
                ScrollModifiers.rememberScroll(impl)
            )
            val scrollPolicy = ColumnPolicies.columnPolicy(top, centerAlign, impl, 48)
            val scrollHash = impl.compoundKeyHash.hashCode()
            val scrollLocals = impl.currentLocalMap()
            val scrollMaterialized = ModifierMaterializer.materialize(scrollModifier, impl)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(create)
            } else {
                impl.useNode()
            }
            Updaters.set(scrollPolicy, setPolicy, impl)
            Updaters.set(scrollLocals, setLocals, impl)
            // Takes the same key-hash setter and reuse check that the outer node applies in two
            // separate calls.
            NodeSetup.applyKeyHash(scrollHash, impl, setKeyHash, impl, reuseCheck)
            Updaters.set(scrollMaterialized, setModifier, impl)
            // Together with the spacer emitted after the header column, this places a fill-weight
            // spacer on each side of the header column inside the scrolling column.
            LayoutModifiers.spacer(WeightModifiers.fill(), impl)

            // Header column with fixed width and padding
            val contentWidth = BackdropParts.contentWidth
            val base = BaseModifier
            // The header column has fixed width BackdropParts.contentWidth and symmetric padding
            // of 16 and 24, and it aligns children to the start rather than the center.
            val headerModifier = LayoutModifiers.paddingSymmetric(SizeModifiers.width(base, contentWidth), 16f, 24f)
            val headerPolicy = ColumnPolicies.columnPolicy(top, Alignments.start, impl, 0)
            val headerHash = impl.compoundKeyHash.hashCode()
            val headerLocals = impl.currentLocalMap()
            val headerMaterialized = ModifierMaterializer.materialize(headerModifier, impl)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(create)
            } else {
                impl.useNode()
            }
            Updaters.set(headerPolicy, setPolicy, impl)
            Updaters.set(headerLocals, setLocals, impl)
            NodeSetup.applyKeyHash(headerHash, impl, setKeyHash, impl, reuseCheck)
            Updaters.set(headerMaterialized, setModifier, impl)
            bodyContent.invoke(impl, noChanges)
            val overlayContent = overlay
            // Without an overlay no spacer is emitted, so spacing has no effect. With one, a
            // spacer of exactly spacing separates it from bodyContent.
            if (overlayContent == null) {
                impl.startReplaceGroup(-716305331)
            } else {
                impl.startReplaceGroup(-716305330)
                LayoutModifiers.spacer(SizeModifiers.requiredHeight(base, spacing), impl)
                overlayContent.invoke(impl, noChanges)
            }
            impl.endGroup(false)
            // Closes the header column node.
            impl.endGroup(true)
            LayoutModifiers.spacer(WeightModifiers.fill(), impl)

            val secondaryShown = showSecondary
            val model = header
            val content = headerContent
            // Secondary panel scrolls with the content
            if (!secondaryShown) {
                impl.startReplaceGroup(1356140309)
                BackdropParts.secondaryPanel(model, content, impl, 0)
            } else {
                impl.startReplaceGroup(1352269680)
            }
            impl.endGroup(false)
            // Closes the scrolling column, so anything emitted after this lies outside the scroll
            // area but still inside the outer column.
            impl.endGroup(true)
            // Secondary panel pinned below the scrolling area
            if (secondaryShown) {
                impl.startReplaceGroup(1387987423)
                BackdropParts.secondaryPanel(model, content, impl, 0)
            } else {
                impl.startReplaceGroup(1383883302)
            }
            impl.endGroup(false)
            // Closes the outer column node.
            impl.endGroup(true)
        } else {
            impl.skipToGroupEnd()
        }
        return Unit
    }
}
