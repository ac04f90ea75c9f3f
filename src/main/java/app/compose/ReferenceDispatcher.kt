/*
 * Turns one receiver into a parameterless callable whose behaviour is chosen by caseIndex. invoke
 * casts the stored receiver to the type that case expects and then does one of four things: calls
 * a method on it, launches a coroutine in its viewModelScope, updates a state flow, or returns a
 * computed value. Most cases return Unit, but cases 0, 7, 15 and 16 and the fallback return a real
 * result. Case 10 reconciles focus targets on a FocusOwner: it walks up from the active target,
 * assigns states to pending targets, resets the rest to Inactive, then clears the owner's pending
 * collections and dirty flag.
 */
package app.compose

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.contentcapture.ContentCaptureSession
import androidx.lifecycle.viewModelScope
import app.callbacks.NodeChain
import app.core.LayoutNode
import app.core.NodeCoordinator
import app.coroutine2.PaymentFlowCoroutine
import app.lambda.CoroutineBuilders
import app.notification.settings.PushSettingsCoroutine
import app.notification.settings.SettingsPushUiState
import app.notification.settings.SettingsPushViewModel
import app.payment.GooglePayMethod
import app.payment.KlarnaViewModel
import app.payment.PayPalViewModel
import app.payment.PaymentMethodViewModel2
import app.payment.PaymentViewModel2
import app.webview.ViewUtil
import app.webview.WebViewController
import actions.PortalTabViewModel
import app.ui.ComposeHost
import ch.jalnomex.app.checkout.presentation.CheckoutSuspendLambda2
import ch.jalnomex.app.checkout.presentation.CheckoutViewModel
import ch.jalnomex.app.shared.analytics.OpenSystemSettings
import ch.jalnomex.app.shop.presentation.webview.WebViewModel
import ch.jalnomex.app.shop.presentation.webview.WebViewModelLambda
import app.focus.FocusOwner
import app.focus.FocusState
import app.focus.FocusStateValue
import app.focus.FocusTarget
import app.capture.ContentCaptureSupport
import app.compat.ContentCaptureListener
import app.search.SearchFragment
import app.functions.Supplier
import app.resume.PreferenceKeys
import viewtraversal.ViewCaptureHelper
import app.host.ActivityHost
import app.util.AssertionUtil

/**
 * caseIndex is fixed at construction and is the only thing invoke switches on. The receiver handed
 * to the superclass must match the type the chosen case casts to, or invoke throws
 * ClassCastException.
 */
class ReferenceDispatcher(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    extra: Int,
    val caseIndex: Int,
) : kotlin.jvm.internal.i_2(arity, receiver, owner, name, signature, flags, extra), Supplier<Any?> {
    /**
     * Indices 18/19, 20/21, 22/23 and 24/25 behave identically in pairs. Any index without its own
     * branch, such as 26 or a negative value, reaches the final line and is treated as a
     * WebViewController check.
     */
    override fun invoke(): Any? {
        val index = this.caseIndex
        when (index) {
            0 -> return (this.receiver as ComposeHost).createContent()
            1 -> {
                val viewModel = this.receiver as CheckoutViewModel
                CoroutineBuilders.launch(viewModel.viewModelScope, null, CheckoutSuspendLambda2(viewModel, null, 5), 3)
                return Unit
            }
            2 -> {
                val viewModel = this.receiver as CheckoutViewModel
                // A secure page is reloaded in place; otherwise a checkout coroutine is launched,
                // so exactly one of the two happens per call.
                if (viewModel.isSecurePage()) {
                    viewModel.reload()
                } else {
                    CoroutineBuilders.launch(viewModel.viewModelScope, null, CheckoutSuspendLambda2(viewModel, null, 6), 3)
                }
                return Unit
            }
            3 -> {
                (this.receiver as CheckoutViewModel).handleBackNavigation()
                return Unit
            }
            4 -> {
                ViewUtil.close(this.receiver as ActivityHost)
                return Unit
            }
            5 -> {
                (this.receiver as WebViewModel).reloadPage()
                return Unit
            }
            6 -> {
                val viewModel = this.receiver as WebViewModel
                CoroutineBuilders.launch(viewModel.viewModelScope, null, WebViewModelLambda(viewModel, null, 4), 3)
                return Unit
            }
            7 -> {
                val view = this.receiver as View
                val sdk = Build.VERSION.SDK_INT
                // Content capture is enabled only from API 30, while the session lookup needs API
                // 29. On API 29 only the listener is built, and below 29 nothing happens.
                if (sdk >= 30) {
                    ViewCaptureHelper.enableContentCapture(view)
                }
                var captureListener: ContentCaptureListener? = null
                if (sdk >= 29) {
                    val session: ContentCaptureSession? = ContentCaptureSupport.sessionOf(view)
                    if (session != null) {
                        captureListener = ContentCaptureListener(6, session, view)
                    }
                }
                // Returns null, not Unit, when the API level is below 29 or no session exists, so
                // callers must accept a null result.
                return captureListener
            }
            8 -> {
                val context = this.receiver as Context
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // view intent.
                context.startActivity(intent)
                return Unit
            }
            9 -> {
                (this.receiver as PortalTabViewModel).selectedTab.setValue(null)
                return Unit
            }
            10 -> {
                val owner = this.receiver as FocusOwner
                val activeTargets = owner.activeTargets
                val activeSet = owner.activeSet
                val rootNode = owner.rootNode
                // activeFocusTarget decides the path. With no active target, every pending target
                // is reset. With an attached one, the ancestor walk runs first. With an unattached
                // one, both walks are skipped and only the final reset check and clearing run.
                val activeNode = rootNode.activeFocusTarget()
                if (activeNode == null) {
                    // Walk the occupied slots of the set's metadata groups and reset each target.
                    val elements = activeSet.elements
                    val metadata = activeSet.metadata
                    // metadata holds one Long per group of eight slots, and groups 0 through size
                    // minus 2 are scanned. A size below 2 means there is nothing to scan.
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slots = metadata[group]
                            // A group is skipped without visiting its slots when the mask test
                            // equals the constant. Otherwise its bytes are examined lowest first.
                            if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                                // count is 8 for every group before lastGroup and 7 for lastGroup
                                // itself. With lastGroup 2 at group 0, the difference -2 inverts
                                // to 1 and shifts to 0, giving 8. At group 2 the difference 0
                                // inverts to -1 and shifts to 1, giving 7.
                                val count = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until count) {
                                    // A slot byte below 128 counts as occupied, and its element at
                                    // group times 8 plus slot is reset. Shifting by 8 brings the
                                    // next slot's byte into the low position.
                                    if ((slots and 0xFFL) < 128L) {
                                        (elements[(group shl 3) + slot] as FocusTarget).applyFocusState(FocusStateValue.Inactive)
                                    }
                                    slots = slots shr 8
                                }
                                // Only the last group has count 7, so this break ends the scan
                                // there. The check below ends it when the last group was skipped
                                // by the mask test.
                                if (count != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                } else if (activeNode.isAttached) {
                    // refreshFocusState runs only when the active node is itself among the pending
                    // active targets.
                    if (activeTargets.contains(activeNode)) {
                        activeNode.refreshFocusState()
                    }
                    // The state is read after the possible refresh, so ancestors receive the
                    // refreshed value.
                    val focusState = activeNode.currentFocusState()
                    if (!activeNode.node.isAttached) {
                        AssertionUtil.fail("visitAncestors called on an unattached node")
                    }
                    // current starts at the active node's own chain entry and follows parent links
                    // before moving up to the next layout node.
                    var current: NodeChain? = activeNode.node
                    var layoutNode: LayoutNode? = NodeCoordinator.requireLayoutNode(activeNode)
                    var focusTargetCount = 0
                    // Visit the ancestors of the active node and update the targets still pending.
                    while (layoutNode != null) {
                        // A layout node whose aggregate child kind set has none of the 0x1400 bits
                        // is passed over without walking its chain.
                        if ((layoutNode.nodes.head.aggregateChildKindSet and 0x1400) != 0) {
                            while (current != null) {
                                val kindSet = current.kindSet
                                if ((kindSet and 0x1400) != 0) {
                                    if ((kindSet and 0x400) != 0) {
                                        // Entries carrying the 0x400 bit are counted outward from
                                        // the active node. If the active node carries it, it
                                        // counts as 1 and keeps its own state, and each further
                                        // such target (count 2, 3 and so on) becomes ActiveParent.
                                        // Only targets still in activeSet are changed.
                                        focusTargetCount++
                                    }
                                    if (current is FocusTarget && activeSet.contains(current)) {
                                        if (focusTargetCount <= 1) {
                                            current.applyFocusState(focusState)
                                        } else {
                                            current.applyFocusState(FocusStateValue.ActiveParent)
                                        }
                                        // Removing the target from activeSet keeps the final scan
                                        // from resetting it, so only targets not reached here end
                                        // up Inactive.
                                        activeSet.remove(current)
                                    }
                                }
                                current = current.parent
                            }
                        }
                        layoutNode = layoutNode.parent()
                        // Each parent layout node is walked from the tail of its chain. Once
                        // parent() returns null, current becomes null and both loops end.
                        current = layoutNode?.nodes?.tail
                    }
                    // Reset every target that was not reached from the active node.
                    val elements = activeSet.elements
                    val metadata = activeSet.metadata
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slots = metadata[group]
                            if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                                val count = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until count) {
                                    if ((slots and 0xFFL) < 128L) {
                                        (elements[(group shl 3) + slot] as FocusTarget).applyFocusState(FocusStateValue.Inactive)
                                    }
                                    slots = slots shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                }
                // The root is reset when no target is active after reconciliation or the root
                // focus node ended Inactive.
                if (rootNode.activeFocusTarget() == null || rootNode.rootFocusNode.currentFocusState() == FocusStateValue.Inactive) {
                    rootNode.resetFocus()
                }
                // Both pending collections and the dirty flag are cleared on every path through
                // this case, so the next dispatch starts empty.
                activeTargets.clear()
                activeSet.clear()
                owner.dirty = false
                return Unit
            }
            11 -> {
                val viewModel = this.receiver as SettingsPushViewModel
                // The event is tracked once per call, before the state update, even if the update
                // has to be retried.
                viewModel.eventTracker.track(OpenSystemSettings)
                val mutableUiState = viewModel.mutableUiState
                // If another writer changed the state between the read and compareAndSet, the copy
                // is rebuilt from the newer value, so no concurrent change is lost. The cast
                // throws if the flow holds another type.
                while (true) {
                    val value = mutableUiState.value
                    value as SettingsPushUiState
                    val update = value.copy(
                        openNotificationSettings = true
                    )
                    if (mutableUiState.compareAndSet(value, update)) {
                        break
                    }
                }
                return Unit
            }
            12 -> {
                val viewModel = this.receiver as SettingsPushViewModel
                val pending = viewModel.pendingCount
                // Calls made while pendingCount is above 1 only decrement it. Starting at 3, the
                // first two calls leave 2 and then 1; the third call sees 1 and reads the token,
                // leaving the count unchanged.
                if (pending > 1) {
                    viewModel.pendingCount = pending - 1
                } else {
                    val mutableUiState = viewModel.mutableUiState
                    while (true) {
                        val value = mutableUiState.value
                        value as SettingsPushUiState
                        val sharedPreferences: SharedPreferences = viewModel.sharedPreferences
                        // The token is read from shared preferences inside the retry loop, so each
                        // attempt uses the currently stored value, which may be null.
                        val token = PreferenceKeys.firebaseTokenDelegate.getValue(
                            sharedPreferences,
                            PreferenceKeys.properties[0]
                        ) as String?
                        val update = value.copy(
                            firebaseToken = token
                        )
                        if (mutableUiState.compareAndSet(value, update)) {
                            break
                        }
                    }
                }
                return Unit
            }
            13 -> {
                val viewModel = this.receiver as SettingsPushViewModel
                CoroutineBuilders.launch(viewModel.viewModelScope, null, PushSettingsCoroutine(viewModel, null, 0), 3)
                return Unit
            }
            14 -> {
                val viewModel = this.receiver as SettingsPushViewModel
                val clipboardManager: ClipboardManager = viewModel.clipboardManager
                val sharedPreferences: SharedPreferences = viewModel.sharedPreferences
                // The stored token is copied under a fixed label, read from preferences directly
                // rather than from the UI state.
                clipboardManager.setPrimaryClip(
                    ClipData.newPlainText(
                        "firebase push token",
                        PreferenceKeys.firebaseTokenDelegate.getValue(
                            sharedPreferences,
                            PreferenceKeys.properties[0]
                        ) as String?
                    )
                )
                return Unit
            }
            15 -> {
                // Returns the focus request's result instead of Unit.
                return FocusState.requestFocus(
                    (this.receiver as SearchFragment).searchFocus
                )
            }
            // Returns the host's activity; this is the case the secondary constructor selects.
            16 -> return (this.receiver as ActivityHost).requireActivity()
            17 -> {
                (this.receiver as PaymentMethodViewModel2).startPaymentFlow()
                return Unit
            }
            18 -> {
                (this.receiver as PaymentViewModel2).checkSubmitState()
                return Unit
            }
            19 -> {
                (this.receiver as PaymentViewModel2).checkSubmitState()
                return Unit
            }
            // Both indices launch the same coroutine on PayPalViewModel's scope. The
            // GooglePayMethod and KlarnaViewModel pairs below follow the same pattern.
            20, 21 -> {
                val viewModel = this.receiver as PayPalViewModel
                CoroutineBuilders.launch(viewModel.viewModelScope, null, PaymentFlowCoroutine(viewModel, null, 23), 3)
                return Unit
            }
            22, 23 -> {
                val viewModel = this.receiver as GooglePayMethod
                CoroutineBuilders.launch(viewModel.viewModelScope, null, PaymentFlowCoroutine(viewModel, null, 24), 3)
                return Unit
            }
            24, 25 -> {
                val viewModel = this.receiver as KlarnaViewModel
                CoroutineBuilders.launch(viewModel.viewModelScope, null, PaymentFlowCoroutine(viewModel, null, 27), 3)
                return Unit
            }
        }
        // This is the fallback for every index without its own branch. The receiver must be a
        // WebViewController, and the check's result becomes invoke's result.
        return WebViewController.isCurrentUrlSafe(this.receiver as WebViewController)
    }

    /**
     * Binds an ActivityHost with caseIndex 16, so invoke returns its requireActivity() result.
     * Arity 0 matches the parameterless invoke, and the name and signature strings are passed to
     * the superclass unchanged.
     */
    constructor(host: ActivityHost) : this(
        arity = 0,
        receiver = host,
        owner = ActivityHost::class.java,
        name = "requireActivity",
        signature = "requireActivity()Landroidx/fragment/app/FragmentActivity;",
        flags = 0,
        extra = 0,
        16
    )
}
