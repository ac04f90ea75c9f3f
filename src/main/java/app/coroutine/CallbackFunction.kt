/*
 * Packs many small callbacks into one ElementBlock. The value of kind picks a branch of invoke.
 * The values first and second are the ones the callback was built with, and o is the argument it
 * is called with. Each branch casts these to the types it expects, so a kind paired with the wrong
 * values fails with a ClassCastException. Branches handed a ResultsState return an object built
 * from what they were given, such as a LifecycleDisposable, AuthRefresher, CardFormState or
 * EmptyDisposable, often after registering or storing one of those values. Any kind outside 0 to
 * 27 takes the else branch.
 */
package app.coroutine

import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.l0_2
import androidx.lifecycle.o1_2
import app.adapters.FunctionReferenceAdapter
import app.compose.CardFormState
import app.db.paths.TaskRunner
import app.dispatch3.FloatHolder
import app.dispatch3.ResultsState
import app.dispatch3.ValueHolder
import app.zendavia.ZendaViaViewModel
import app.lambda.CoroutineBuilders
import app.lambda.TaskScope
import app.payment.flow.DraggableSheetState
import app.payment.flow.IndicatorDefaults
import app.payment.flow.SheetScaling
import app.survey.SurveyItem
import app.util.DestinationHierarchy
import app.util.GraphUtils
import app.util.StoreLookup
import app.webbridge.PushFeatureRegistry
import callbacks.CallbackRegistry
import ch.jalnomex.app.checkout.presentation.CheckoutViewModel
import ch.jalnomex.app.settings.featureFlags.onFeatureFlagToggled
import ch.jalnomex.app.shop.presentation.webview.WebViewModel
import closing.CloseableScope
import completion.CancellationHandle
import completion.CompletionHandle
import completion.CompletionRegistry
import drawing.DrawingScope
import drawing.FillStyle
import drawing.StrokeStyle
import effects.RegisteredCallback
import effects.ResultLauncher
import effects.SimpleCallback
import functions.ElementBlock
import functions.Function2
import functions.Supplier
import graphics.ColorValue
import graphics.FillBrush
import graphics.LayerScope
import graphics.OutlineShape
import graphics.ShapePath
import graphics.TransformOrigins
import kotlin.jvm.internal.Ref
import motion.MotionChange
import motion.MotionState
import motionhost.MotionTracker
import navigation.BackStackEntry
import navigation.ControllerHolder
import navigation.Destination
import navigation.DestinationGraph
import navigation.DestinationNavigator
import navigation.NavOptionsScope
import navigation.NavigateOptions
import navigation.TransactionInfo
import nodes.ContentDrawingScope
import overlay.EmptyDisposable
import overlay.OverlayCallback
import overlay.OverlayController
import overlay.OverlayEntry
import overlay.OverlayHost
import overlay.OverlayListener
import overlay.ProgressAnimatable
import overlay.StartAnimationBlock
import permissions.PermissionState
import scheduling.HandlerExecutor
import sizes.IndicatorSizes
import units.DpValue

class CallbackFunction(
  val kind: Int,
  val first: Any?,
  val second: Any?
) : ElementBlock {

  /**
   * Returns whatever the chosen branch yields: Unit for plain side effects, a handle object for
   * setup branches, or a possibly null BackStackEntry for kind 23.
   */
  override fun invoke(o: Any?): Any? {
    return when (kind) {
      0 -> {
        val lifecycleResource = first as LifecycleOwner?
        val holder = second as LifecycleDispatcher
        val handle = o as ResultsState
        // The observer shares holder with the LifecycleDisposable returned below. On dispose, that
        // object detaches the same entry and drives holder to the target state of ON_DESTROY.
        val entry = LifecycleStateObserver(0, holder)
        lifecycleResource?.lifecycle?.a(entry)
        // Without an owner, nothing else moves holder, so it is set straight to the target state
        // of ON_RESUME (RESUMED) and synced here.
        if (lifecycleResource == null) {
          holder.state = Lifecycle.Event.ON_RESUME.targetState
          holder.sync()
        }
        LifecycleDisposable(lifecycleResource, entry, holder, 1)
      }

      1 -> {
        val callback = first as Function2?
        val handle = second as SurveyItem
        val value = o as String
        callback?.invoke(handle, value)
        Unit
      }

      2 -> {
        val state = first as l0_2
        val incoming = second as Ref.BooleanRef
        val value = o
        // Together, the two null-aware tests equal existing != value. So the value is passed on
        // when it differs from d() or while the flag is set. For example, existing null, value
        // null and the flag false does nothing.
        val existing = state.d()
        if (
          incoming.element ||
          (existing == null && value != null) ||
          (existing != null && existing != value)
        ) {
          // The flag is cleared before k, so only the first call is forced through; later calls
          // need a changed value.
          incoming.element = false
          state.k(value)
        }
        Unit
      }

      3 -> {
        val vm = first as CheckoutViewModel
        val launcher = second as FunctionReferenceAdapter
        val uris = arrayOf(o as Uri)
        // The pending request is reset to null before the chosen Uri is delivered as a one-element
        // array. Kind 4 and the else branch repeat this for their own view models.
        vm.fileChooserRequest.value = null
        launcher.deliver(uris)
        Unit
      }

      4 -> {
        val vm = first as WebViewModel
        val launcher = second as FunctionReferenceAdapter
        val uris = arrayOf(o as Uri)
        vm.fileChooserRequest.value = null
        launcher.deliver(uris)
        Unit
      }

      5 -> {
        val cleanup = first as HandlerExecutor
        val cancellable = second as TaskRunner
        val cause = o as Throwable
        // The cause is not inspected. Any pending post of the TaskRunner is simply removed from
        // the handler.
        cleanup.handler.removeCallbacks(cancellable)
        Unit
      }

      6 -> {
        val context = first as CallbackRegistry
        val callback = second as RegisteredCallback
        val handle = o as ResultsState
        // The returned AuthRefresher carries the same registry and callback, tagged 1 here and 2
        // for the SimpleCallback in kind 7.
        context.register(callback)
        AuthRefresher(1, context, callback)
      }

      7 -> {
        val context = first as CallbackRegistry
        val callback = second as SimpleCallback
        val handle = o as ResultsState
        context.register(callback)
        AuthRefresher(2, context, callback)
      }

      8 -> {
        val trackAnalytics = first as Function2
        val feature = second as PushFeatureRegistry
        val enabled = o as Boolean
        // Returns whatever onFeatureFlagToggled returns for the tracking function, the feature and
        // the new flag.
        onFeatureFlagToggled(trackAnalytics, feature, enabled)
      }

      9 -> {
        val permission = first as PermissionState
        val callback = second as ElementBlock
        val value = o as Boolean
        // The status is re-read and stored before the callback runs, so anything the callback
        // reads from state already holds the fresh status.
        val current = permission.checkPermission()
        permission.state.value = current
        callback.invoke(value)
        Unit
      }

      10 -> {
        val permission = first as PermissionState
        val launcher = second as ResultLauncher
        val handle = o as ResultsState
        // The launcher is kept on the permission state, and the returned CardFormState(5, ...) is
        // built around that same state.
        permission.launcher = launcher
        CardFormState(5, permission)
      }

      11 -> {
        val navigator = first as Lifecycle
        val listener = second as LifecycleEventObserver
        val handle = o as ResultsState
        navigator.a(listener)
        AuthRefresher(5, navigator, listener)
      }

      12 -> {
        val callback = first as Supplier
        val listener = second as o1_2
        val handle = o
        // The supplier must return a Boolean or the cast throws. Only on true is the entry keyed
        // by o removed from the listener's stores, and a() is called only if such an entry
        // existed.
        val done = callback.invoke() as Boolean
        if (done) {
          val result = StoreLookup.of(listener).stores.remove(handle) as o1_2?
          if (result != null) {
            result.a()
          }
        }
        Unit
      }

      13 -> {
        val condition = first as Supplier
        val onTrue = second as Supplier?
        val withSubScope = o as CloseableScope
        // The condition is called for its effects and its result is dropped. A null onTrue counts
        // as true, and the scope is then closed.
        condition.invoke()
        val flag = if (onTrue != null) onTrue.invoke() as Boolean else true
        if (flag) {
          withSubScope.close()
        }
        Unit
      }

      14 -> {
        val context = first as OverlayHost
        val listene = second as OverlayEntry
        val handle = o as ResultsState
        // The entry is registered before visible turns true. The returned AuthRefresher(6, ...)
        // carries both the host and the entry.
        context.entries.register(listene)
        context.visible.value = true
        AuthRefresher(6, context, listene)
      }

      15 -> {
        val context = first as TaskScope
        val listener = second as OverlayController
        val handle = o as ResultsState
        // The animation block is launched as a coroutine in the given scope. Nothing is
        // registered, so an EmptyDisposable is returned rather than an AuthRefresher.
        CoroutineBuilders.launch(context, null, StartAnimationBlock(listener, null), 1)
        EmptyDisposable()
      }

      16 -> {
        val context = first as OverlayController
        val shadow = second as OverlayController
        val handle = o as ResultsState
        // Kinds 16 to 18 each return an AuthRefresher carrying the controller and the second
        // value. Kind 16 adds it to children and kind 18 to listeners, while kind 17 adds nothing
        // and only wraps the pair.
        context.children.add(shadow)
        AuthRefresher(7, context, shadow)
      }

      17 -> {
        val context = first as OverlayController
        val listener = second as OverlayCallback
        val handle = o as ResultsState
        AuthRefresher(8, context, listener)
      }

      18 -> {
        val context = first as OverlayController
        val listener = second as OverlayListener
        val handle = o as ResultsState
        context.listeners.add(listener)
        AuthRefresher(9, context, listener)
      }

      19 -> {
        val context = first as DraggableSheetState
        val canvasIndex = second as ProgressAnimatable
        val graphicsLayer = o as LayerScope
        val previousRotation = (context.dragState.offset as FloatHolder).floatValue()
        // height is stored in the low 32 bits of the packed size
        val progress = Float.fromBits((graphicsLayer.size and 0xffffffffL).toInt())
        // Skipping NaN values and a zero height keeps the division below defined. The pivot's y
        // fraction is (offset + height) / height, which is 1 + offset / height. For example,
        // offset -50 and height 200 give 150 / 200 = 0.75, while x stays at 0.5.
        if (!previousRotation.isNaN() && !progress.isNaN() && progress != 0f) {
          // Both scale factors are derived from the animatable's current value, read once per
          // call.
          val sliceAnimProgress = (canvasIndex.currentValue() as Number).toFloat()
          graphicsLayer.setScaleX(SheetScaling.horizontalScale(graphicsLayer, sliceAnimProgress))
          graphicsLayer.setScaleY(SheetScaling.verticalScale(graphicsLayer, sliceAnimProgress))
          graphicsLayer.setPivot(TransformOrigins.of(0.5f, (previousRotation + progress) / progress))
        }
        Unit
      }

      20 -> {
        val colorState = first as ValueHolder
        val widthState = second as ValueHolder
        val receiver = o as DrawingScope
        // A ring is drawn first. Its radius is half the diameter minus half the border width, and
        // because a stroke is centred on its path, the outer edge lands at half the diameter. For
        // example, diameter 20 dp at density 2 gives a 20 px radius and a 2 dp border gives 4 px,
        // so the stroke sits at 18 px and spans 16 to 20 px.
        val separatorSize = receiver.toPx(IndicatorDefaults.borderWidth)
        val color = (colorState.value as ColorValue).packed
        val diameter = IndicatorSizes.diameter
        val half = 2f
        val radius = receiver.toPx(diameter / half)
        val halfSeparator = separatorSize / half
        DrawingScope.drawCircle(
          receiver,
          color,
          radius - halfSeparator,
          0L,
          StrokeStyle(separatorSize, 0f, 0, 0, 30),
          108
        )
        // The inner filled circle is drawn only for a width above zero. Its radius is the width in
        // px less the same half border, using the same color.
        if (DpValue.compare((widthState.value as DpValue).value, 0) > 0) {
          DrawingScope.drawCircle(
            receiver,
            (colorState.value as ColorValue).packed,
            receiver.toPx((widthState.value as DpValue).value) - halfSeparator,
            0L,
            FillStyle,
            108
          )
        }
        Unit
      }

      21 -> {
        val tracker = first as MotionTracker
        val animatable = second as MotionState
        val reader = o as MotionState
        // Each call replaces lastChange with a new MotionChange that pairs the captured state with
        // the argument.
        val current = MotionChange(animatable, reader)
        tracker.lastChange.value = current
        Unit
      }

      22 -> {
        val destination = first as Destination
        val controller = (second as ControllerHolder).controller
        val options = o as NavOptionsScope
        val anim = options.anim
        // Enter and exit animations are zeroed on every call, whether or not the destination is a
        // graph.
        anim.enter = 0
        anim.exit = 0
        if (destination is DestinationGraph) {
          // The loop ends with no popUpTo change when an item from
          // DestinationHierarchy.of(destination) equals the current destination's parent. Only
          // when the items run out without a match is popUpTo set to the start destination of the
          // controller's graph, with saveState true and inclusive taken from a new
          // TransactionInfo.
          val iterator = DestinationHierarchy.of(destination).iterator()
          do {
            if (!iterator.hasNext()) {
              options.popUpToId = GraphUtils.startDestinationOf(controller.graph()).descriptor.id
              options.popUpToInclusive = false
              val ti = TransactionInfo()
              ti.saveState = true
              options.popUpToInclusive = ti.inclusive
              options.popUpToSaveState = ti.saveState
              return Unit
            }
            val item = iterator.next() as Destination
            val current = controller.currentDestination()
          } while (item != current?.parent)
        }
        Unit
      }

      23 -> {
        val navigator = first as DestinationNavigator
        val navigateOptions = second as NavigateOptions?
        val entry = o as BackStackEntry
        val handle = entry.arguments
        val destination = entry.destination
        // The result stays null when the entry has no destination or navigate returns null. If
        // navigate returns the same destination, the incoming entry is reused. Otherwise a new
        // entry is created for the target, built from target.withDefaultArgs of the entry's args.
        var result: BackStackEntry? = null
        if (destination != null) {
          val target = navigator.navigate(destination, handle.args(), navigateOptions)
          if (target != null) {
            result = if (target == destination) entry
            else navigator.state().createBackStackEntry(target, target.withDefaultArgs(handle.args()))
          }
        }
        result
      }

      24 -> {
        val job = first as CompletionRegistry
        val handle = second as CompletionHandle
        val cause = o as Throwable
        // The cause is not inspected; the handle is simply unregistered. Kind 27 does the same for
        // a CancellationHandle.
        job.unregister(handle)
        Unit
      }

      25 -> {
        val cached = first as ShapePath
        val radius = second as FillBrush
        val drawer = o as ContentDrawingScope
        // Content is drawn first so that the path, filled with the brush, lies on top of it. Kind
        // 26 does the same with the path of an OutlineShape.
        drawer.drawContent()
        DrawingScope.drawPath(drawer, cached, radius, 0f, null, 60)
        Unit
      }

      26 -> {
        val cached = first as OutlineShape
        val radius = second as FillBrush
        val drawer = o as ContentDrawingScope
        drawer.drawContent()
        DrawingScope.drawPath(drawer, cached.path, radius, 0f, null, 60)
        Unit
      }

      27 -> {
        val job = first as CompletionRegistry
        val handle = second as CancellationHandle
        val cause = o as Throwable
        job.unregister(handle)
        Unit
      }

      else -> {
        // Same steps as kinds 3 and 4, for a ZendaViaViewModel. Every kind without its own branch
        // ends here, so a mismatched kind fails on this cast.
        val vm = first as ZendaViaViewModel
        val launcher = second as FunctionReferenceAdapter
        val uris = arrayOf(o as Uri)
        vm.fileChooserRequest.value = null
        launcher.deliver(uris)
        Unit
      }
    }
  }
}
