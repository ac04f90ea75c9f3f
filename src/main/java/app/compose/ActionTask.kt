/*
 * Runs one of many small actions, chosen by the integer kind and applied to the single target
 * given at construction, and returns that action's result or Unit. Each branch casts target to the
 * type it expects, so a kind paired with a target of another type fails with ClassCastException
 * when invoked. The actions cover UI node bounds and invalidation, intents, a connection ping,
 * saved state, descriptors and measuring a streamed body. Any kind outside 0 to 28 falls to the
 * body-measuring branch.
 */
package app.compose

import actions.PaymentMethodClickAction
import android.app.Activity
import android.app.ActivityOptions
import android.app.PendingIntent
import android.app.RemoteAction
import android.os.Build
import android.util.Log
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.b1_2
import androidx.lifecycle.c0_2
import androidx.lifecycle.k1_2
import androidx.lifecycle.p1_2
import app.adapters.NodeBounds
import app.adapters.TrackedNode
import app.continuations.CardScanner
import app.continuations.ScanLimits
import app.core.NodeCoordinator
import app.dispatch2.CaseDispatcher
import app.io.SkippingSink
import app.io.StreamedBody
import app.lambda.ValueSource
import app.payment.flow.CallbackNode
import app.payment.flow.ValueNode
import app.util.MathUtils
import backpressure.HashCombiner
import buffering.Buffers
import ch.jalnomex.app.auth.data.AuthProviderHolder
import ch.jalnomex.app.licenses.LicensesFragment
import ch.jalnomex.app.shop.presentation.webview.WebViewModel
import ch.jalnomex.app.update.presentation.forced.ForcedUpdateFragment
import descriptors.ContextDescriptor
import descriptors.Descriptor
import descriptors.DescriptorKind
import drawing.DrawNode
import factories.ProviderFactory
import functions.Supplier
import geometry.Bounds
import geometry.BoundsSession
import graphics.Colors
import graphics.SizeTracker
import http2.Connection
import http2.ErrorCode
import input.InputConnectionOwner
import input.InputMethodHost
import insets.InsetLocals
import insets.InsetSnapshot
import insets.InsetValues
import insets.InsetsNode
import items.ResolvedItem
import java.io.File
import java.io.IOException
import modifiers.CachingNode
import modifiers.LayoutCachingNode
import navigation.BackStackEntry
import navmodels.HandleViewModel
import owners.OwnerObserver
import owners.ScopedOwner
import host.ComposeHost
import resolution.Resolver
import resolution.ResolverSource
import selection.ModeHolder
import serializers.BaseSerializer
import storage.FileRegistry
import support.DirectoryConfig
import support.FragmentNavigation
import units.Dimension

/**
 * Holds nothing but kind and target, so each invocation reads the target's current state again
 * rather than a cached result.
 */
class ActionTask(
    val kind: Int,
    val target: Any?,
) : Supplier {
    override fun invoke(): Any? = when (kind) {
        0 -> (target as ComposeHost).computeBounds()
        1 -> (target as BoundsSession).close()
        2 -> {
            val pendingIntent = (target as RemoteAction).actionIntent
            // On API 34 and newer the intent is sent with options built from
            // ActivityOptions.makeBasic and passed through WebViewManager.configure, and a
            // cancelled intent is only logged; on older versions no options are passed and a
            // CanceledException reaches the caller.
            if (Build.VERSION.SDK_INT >= 34) {
                try {
                    pendingIntent.send(WebViewManager.configure(ActivityOptions.makeBasic()).toBundle())
                } catch (e: PendingIntent.CanceledException) {
                    Log.e("TextClassification", "error sending pendingIntent: $pendingIntent error: $e")
                }
            } else {
                pendingIntent.send()
            }
            Unit
        }
        3 -> b1_2.j(target as p1_2)
        4 -> {
            val node = target as TrackedNode
            // A detached node yields Bounds.EMPTY instead of being measured.
            if (node.isAttached) NodeBounds.boundsOf(node) else Bounds.EMPTY
        }
        5 -> {
            val owner = target as ScopedOwner
            owner.lifecycle.a(OwnerObserver(0, owner))
            Unit
        }
        6 -> (target as AuthProviderHolder).provider.get()
        7 -> {
            val viewModel = target as WebViewModel
            val handle = viewModel.savedStateHandle
            // The call on handle with null and the redirect_path key sits in finally, so it runs
            // whether or not resolveLink throws.
            try {
                viewModel.resolveLink(handle.b("redirect_path") as String?)
            } finally {
                handle.d(null, "redirect_path")
            }
        }
        8 -> {
            (target as ForcedUpdateFragment).activity?.finish()
            Unit
        }
        9 -> {
            val connection = target as Connection
            // An IOException while writing the ping fails the whole connection with PROTOCOL_ERROR
            // passed as both codes, so the exception never reaches the caller.
            try {
                connection.writer.ping(2, 0, false)
            } catch (e: IOException) {
                val code = ErrorCode.PROTOCOL_ERROR
                connection.failConnection(code, code, e)
            }
            Unit
        }
        10 -> ((target as InputMethodHost).view as View).context.getSystemService("input_method") as InputMethodManager
        11 -> {
            val view = target as InputConnectionOwner
            BaseInputConnection(view.view, false)
        }
        // Maps ordinals 0 to 3 to the same integer, e.g. ordinal 2 returns 2; any other ordinal
        // throws NoWhenBranchMatchedException.
        12 -> when ((target as ModeHolder).mode().ordinal) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            else -> throw NoWhenBranchMatchedException()
        }
        13 -> {
            // The cache is cleared before measure, layer and draw are invalidated, so the next
            // pass recomputes from scratch; branch 14 repeats this for LayoutCachingNode, and both
            // return true.
            val node = target as CachingNode
            node.cache = null
            NodeCoordinator.invalidateMeasure(node)
            NodeCoordinator.invalidateLayer(node)
            NodeCoordinator.invalidateDraw(node)
            true
        }
        14 -> {
            val node = target as LayoutCachingNode
            node.cache = null
            NodeCoordinator.invalidateMeasure(node)
            NodeCoordinator.invalidateLayer(node)
            NodeCoordinator.invalidateDraw(node)
            true
        }
        // A null activity counts as not changing configurations, so the result is true unless an
        // activity exists and is changing configurations.
        15 -> (target as Activity?)?.isChangingConfigurations != true
        16 -> Colors.wrap((target as ValueSource).current())
        17 -> {
            val settings = target as SizeTracker
            // A missing source stores 0L instead of keeping the previous size.
            settings.size = settings.source?.measure() ?: 0L
            Unit
        }
        18 -> {
            NodeCoordinator.invalidateDraw(target as DrawNode)
            Unit
        }
        19 -> {
            (target as CallbackNode).callback.invoke()
            Unit
        }
        20 -> (target as ValueNode).value
        21 -> {
            val context = target as CardScanner
            // Interpolates between ScanLimits.MIN and ScanLimits.MAX by the scanner's progress
            // before wrapping the value as a Dimension.
            val initial = MathUtils.lerp(ScanLimits.MIN, ScanLimits.MAX, context.progress())
            Dimension(initial)
        }
        22 -> {
            val nav = (target as BackStackEntry).stateHolder
            // Both checks run before any view model is obtained: an unattached entry, or one whose
            // lifecycle registry reports DESTROYED, throws IllegalStateException; otherwise the
            // handle comes from a HandleViewModel obtained through ProviderFactory for the entry
            // and its view model owner.
            if (!nav.attached) {
                throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
            }
            if ((nav.lifecycleRegistry as c0_2).d == Lifecycle.State.DESTROYED) {
                throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
            }
            (ProviderFactory.create(nav.entry as BackStackEntry, (nav.viewModelOwner as Lazy<*>).value as k1_2, 4)
                .obtain(HandleViewModel::class) as HandleViewModel).handle
        }
        23 -> {
            val modifier = target as InsetsNode
            // The snapshot copies left, top, right and bottom from the freshly read values; a null
            // source leaves the snapshot null as well.
            modifier.source = NodeCoordinator.currentValueOf(modifier, InsetLocals.KEY) as InsetValues?
            modifier.snapshot = modifier.source?.let { InsetSnapshot(it.left, it.top, it.right, it.bottom) }
            Unit
        }
        24 -> {
            FragmentNavigation.of(target as LicensesFragment).navigateUp()
            Unit
        }
        25 -> {
            val builder = target as BaseSerializer
            // Pairs an OPEN descriptor named kotlinx.serialization.Polymorphic, which has no
            // element descriptors, with the serializer's context class.
            ContextDescriptor(
                DirectoryConfig.buildDescriptor("kotlinx.serialization.Polymorphic", DescriptorKind.OPEN, arrayOf<Descriptor>(), CaseDispatcher(24, builder)),
                builder.contextClass
            )
        }
        // Only the first element is used; an empty list throws IndexOutOfBoundsException.
        26 -> ((target as ArrayList<*>).get(0) as PaymentMethodClickAction).perform()
        27 -> Resolver.resolve((target as ResolverSource).current()) as ResolvedItem
        28 -> {
            val file = target as File
            // Removal happens under FileRegistry.LOCK and is keyed by the absolute path, so two
            // File objects naming the same absolute path match the same entry.
            synchronized(FileRegistry.LOCK) {
                FileRegistry.ACTIVE_PATHS.remove(file.absolutePath)
            }
            Unit
        }
        else -> {
            // Writes the body into a counting sink to measure its length.
            val channel = target as StreamedBody
            val sink = SkippingSink()
            val bufferedSink = Buffers.buffer(sink)
            channel.writeTo(bufferedSink)
            // Flushing pushes bytes still held in the buffer into the sink, so skippedBytes counts
            // the whole body when it is read.
            bufferedSink.flush()
            val skipped = sink.skippedBytes
            // If parts still holds any entry after writing, the error from HashCombiner.errorFor
            // is thrown instead of returning the count.
            val iter = channel.parts.values.iterator()
            if (iter.hasNext()) {
                throw HashCombiner.errorFor(iter)
            }
            skipped
        }
    }
}
