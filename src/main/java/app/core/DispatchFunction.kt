/*
 * Packs many unrelated one-argument callbacks into one class. invoke2 casts its argument and the
 * captured target to the types a given kind expects, runs that kind's branch, and returns either a
 * computed value or NoValue.INSTANCE. Kind and target are fixed at construction, so a caller must
 * pair each kind with a target of the matching type, or the cast in that branch throws
 * ClassCastException. Branches share no state beyond the target, though kind 12 builds a fresh
 * instance of itself to recurse over linked nodes. Any kind above 28 falls into the final branch.
 */
package app.core

import android.app.Activity
import android.content.res.Resources
import android.graphics.Rect
import android.os.CancellationSignal
import android.view.MotionEvent
import app.access.AccessNode
import app.access.AccessProperties
import app.access.AccessReceiver
import app.access.AccessValue
import app.anim.ValueSource
import app.async.ResultCallback
import app.base.NoValue
import app.canvas.CanvasScope
import app.collection.ItemVector
import app.color.LabColor
import app.colorspace.ColorSpace
import app.colorspace.ColorSpaces
import app.coroutines.Launcher
import app.drawing.DrawContext
import app.drawutil.CanvasState
import app.effects.DisposeAction
import app.focus.FocusState
import app.focus.FocusTarget
import app.functions.UnaryFunction
import app.geometry.Offsets
import app.gesture.PendingRequest
import app.gesture.TouchOwner
import app.graphics.ColorFactory
import app.graphics.ColorValue
import app.graphics.LayerProperties
import app.graphics.LayerSpec
import app.handle.Handle
import app.input.InputEvent
import app.layer.DrawLayer
import app.modifier.ModifierItem
import app.monitor.CounterEntry
import app.platform.compat.ValueHolder
import app.pointer.GestureEvent
import app.pointer.GestureHandler
import app.runtime.MutableValueState
import app.runtime.ValueState
import app.saved.StateEntry
import app.shadow.ShadowSpec
import app.snapshot.ChangeTracker
import app.state.NodeFilter
import app.ui.internal.FunctionHolder
import app.ui.internal.InsetsRulers
import app.ui.internal.InsetsValues
import app.ui.internal.RectRulers
import app.ui.internal.RulerPair
import app.unit.DisplayScale
import app.unit.PackedOffset
import app.view.SurfaceNode
import app.view.TouchDispatcher
import app.widget.AccessTexts
import app.widget.EntryTracker
import app.widget.InsetsNode
import app.widget.LayerView
import app.widget.Startup
import app.widget.ViewTracker
import com.datadog.android.rum.internal.monitor.DatadogRumMonitor
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Lambda

// One function object whose body is chosen by [kind]; [target] is the value it was created with.
class DispatchFunction(val kind: Int, val target: Any?) : Lambda<Any?>(1), UnaryFunction {

    /**
     * Checks kind against 0 through 28 in turn, and the first match runs and returns. Kinds that
     * act for side effects return NoValue.INSTANCE, predicates return a Boolean, and mapping kinds
     * return the converted value.
     */
    override fun invoke2(arg: Any?): Any? {
        if (kind == 0) {
            val node = arg as NodeCoordinator
            val keyboard = target as ButtonAction
            // A node whose placeOrder is Int.MAX_VALUE is skipped entirely, and no lines are
            // recorded for it.
            if (node.placeOrder() != Int.MAX_VALUE) {
                // When lines were used during measure, children are laid out first so the line map
                // read below holds current values.
                if (node.lines().usedDuringMeasure) {
                    node.layoutChildren()
                }
                // Each line of this node is added to the target with the node's inner node as its
                // source.
                for (entry in node.lines().lineMap.entries) {
                    ButtonAction.addLine(keyboard, entry.key as FunctionHolder, (entry.value as Number).toInt(), node.innerNode())
                }
                // Walk up the wrapping chain until the owner's inner node is reached
                var parent = node.innerNode().wrappedBy!!
                // Stops at the owner's inner node. The !! on wrappedBy throws if the chain ends
                // before reaching it, so the owner must wrap this node.
                while (parent != (keyboard.owner as NodeCoordinator).innerNode()) {
                    // For each ancestor, every line key it holds is added again with the position
                    // that ancestor reports, so a line is recorded at each wrapping level.
                    keyboard.linesOf(parent).keys.forEach {
                            entry ->
                        ButtonAction.addLine(keyboard, entry as FunctionHolder, keyboard.positionOf(parent, entry), parent)
                    }
                    parent = parent.wrappedBy!!
                }
            }
            return NoValue.INSTANCE
        } else if (kind == 1) {
            val observer = arg as ModifierItem?
            val entry: ItemVector = target as ItemVector
            // The item is appended even when null, and true is returned for every item.
            entry.add(observer)
            return true
        } else if (kind == 2) {
            // Resolves the focus state against the current value of the captured focus target.
            return (arg as FocusState).resolve((target as FocusTarget).value)
        } else if (kind == 3) {
            val owner = target as InsetsNode
            val scope = (arg as PlacementScope)
            val windowInsets = owner.view.insetsListener.activeCount.intValue()
            // Rulers are placed only while the insets listener counts at least one active source;
            // with a count of zero the scope is left untouched.
            if (windowInsets > 0) {
                scope.changed = true
                val room = scope.layoutOwner
                val coordinator = room.coordinates()
                // The position is recomputed from the root only while it still equals this packed
                // constant; once set, later passes keep it.
                if (PackedOffset.equal(scope.position, 9223372034707292159L)) {
                    scope.position = Offsets.round(coordinator.toRoot(0L))
                    scope.size = coordinator.size()
                }
                val yof = room.layoutNode().layoutDelegate
                yof.markDirty()
                val r = coordinator.size()
                val windowInsetsStart = owner.view.insetsListener.insetValues
                // Size is packed into one Long with width in the high 32 bits and height in the
                // low 32 bits. For example, 0x00000064000000C8 gives width 100 and height 200.
                val width = (r shr 32).toInt()
                val height = (r and 0xffffffffL).toInt()

                // For each ruler pair, the start and end rulers are placed, and the source and
                // target rulers are placed only while the insets value reports visible.
                for(insets in InsetsRulers.rulers) {
                    // The !! throws if insetValues lacks an entry for a ruler listed in
                    // InsetsRulers.rulers.
                    val insetsAnimation = windowInsetsStart.get(insets)!! as InsetsValues
                    val i = insets as RulerPair
                    InsetsRulers.placeRuler(scope, i.startRuler, insetsAnimation.startValue, width, height)
                    if (insetsAnimation.visible.value as Boolean){
                        InsetsRulers.placeRuler(scope, insetsAnimation.sourceRuler, insetsAnimation.sourceValue, width, height)
                        InsetsRulers.placeRuler(scope, insetsAnimation.targetRuler, insetsAnimation.targetValue, width, height)
                    }
                    InsetsRulers.placeRuler(scope, i.endRuler, insetsAnimation.endValue, width, height)
                }
                val windowInsetsSet = owner.view.insetsListener.rectStates
                if (windowInsetsSet.isNotEmpty()) {
                    val animationListener = owner.view.insetsListener.rectRulers
                    val content = windowInsetsSet.content
                    val size = windowInsetsSet.size
                    // Rect states and rect rulers are read by the same index, so rectRulers must
                    // hold at least as many entries as rectStates. Each rect's four edges set the
                    // matching ruler values.
                    for (i in 0 until size) {
                        val insets: ValueState = content[i] as MutableValueState
                        val animation = animationListener.get(i) as RectRulers
                        val rect = insets.value as Rect
                        scope.setValue(animation.left(), rect.left)
                        scope.setValue(animation.top(), rect.top)
                        scope.setValue(animation.right(), rect.right)
                        scope.setValue(animation.bottom(), rect.bottom)
                    }
                }
            }
            return NoValue.INSTANCE
        } else if (kind == 4) {
            // Applies the captured filter to the node's config, not to the node itself.
            return (target as NodeFilter).test((arg as AccessNode).config)
        } else if (kind == 5) {
            return AccessTexts.describe((arg as AccessNode?), (target as Resources?))
        } else if (kind == 6) {
            // Builds a DisposeAction of kind 4 around the tracker; the action is returned, not run
            // here.
            return DisposeAction(4, (target as ViewTracker))
        } else if (kind == 7) {
            // The compare-and-set lets only the call that flips Startup.started from false to true
            // resume the callback. Later calls, from this or any other instance, just return.
            if (Startup.started.compareAndSet(false, true)) {
                (target as ResultCallback).resume(NoValue.INSTANCE)
            }
            return NoValue.INSTANCE
        } else if (kind == 8) {
            // Hands the scope's canvas and graphics layer to the view's draw block; with a null
            // block nothing is drawn.
            val owner = (arg as CanvasScope)
            (target as LayerView).drawBlock?.invoke(owner.context().canvas(), (owner.context().graphicsLayer as DrawLayer))
            return NoValue.INSTANCE
        } else if (kind == 9) {
            val source = arg as StateEntry
            // A pending value is released and then cleared, so a second call for the same entry
            // does not release it again.
            val parent = source.pending
            if (parent != null) {
                source.release(parent)
                source.pending = null
            }
            val observer  = target as EntryTracker
            val entry: ItemVector = observer.entries
            val node = entry.content
            val size = entry.size
            var index = 0
            // Linear search by equality for the first slot holding source. index becomes -1 when
            // source is absent, and in that case nothing is removed.
            while (true) {
              if (index >= size) {
                index = -1
                break
              }
              val i = index
              val item = node[i]
              if (item == source) {
                break
              }
              index++
            }
            if (index >= 0) {
                entry.removeAt(index)
            }
            // onEmpty fires whenever the vector is empty after this step, including when source
            // was absent and the vector was already empty.
            if (entry.size == 0) {
                observer.onEmpty.invoke()
            }
            return NoValue.INSTANCE
        } else if (kind == 10) {
            (target as TreeNode).applyScale((arg as DisplayScale?))
            return NoValue.INSTANCE
        } else if (kind == 11) {
            val event = arg as InputEvent?
            val surface = target as SurfaceNode
            // Launches the handling coroutine only while the surface is attached, so events
            // arriving after detach are dropped.
            if (surface.attached) {
                Launcher.launch(surface.scope(), null, androidx.lifecycle.k(surface, event, null, 19), 3)
            }
            return NoValue.INSTANCE
        } else if (kind == 12) {
            val camera = arg as TraversalNode
            // A detached node skips its subtree. For an attached node, the linked node is visited
            // with a new kind-12 function over the same holder, and its descendants are walked
            // only when that visit returns ContinueTraversal.
            return if (camera.node.attached) {
                val map = camera.linked
                if (map != null) {
                    val range = target as ValueHolder
                    val bitmap = DispatchFunction(12, range)
                    if (bitmap.invoke2(map) == TraversalAction.ContinueTraversal) {
                        Traversals.visitDescendants(map, bitmap)
                    }
                }
                // Links are cleared after the visit whether or not linked was set.
                camera.linked = null
                camera.parentNode = null
                TraversalAction.ContinueTraversal
            } else {
                TraversalAction.SkipSubtreeAndContinueTraversal
            }
        } else if (kind == 13) {
            val saleStatus = arg as ObservedScope
            (target as ChangeTracker).track(saleStatus)
            // finish runs only after track returns normally; if track throws, finish is skipped.
            saleStatus.finish()
            return NoValue.INSTANCE
        } else if (kind == 14) {
            val area = (arg as LayerProperties)
            val bottomView = target as ShadowSpec
            // Elevation is scaled by density, so an elevation of 4 at density 2.5 sets a shadow
            // elevation of 10.
            area.setShadowElevation(area.density() * bottomView.elevation)
            area.setShape(bottomView.shape)
            area.setClip(bottomView.clip)
            area.setAmbientColor(bottomView.ambientColor)
            area.setSpotColor(bottomView.spotColor)
            return NoValue.INSTANCE
        } else if (kind == 15) {
            // Plain equality predicate, where a null argument matches a null target.
            return arg == target
        } else if (kind == 16) {
            val model = arg as LabColor
            // Components are clamped before the color is built: lightness and alpha to 0..1, and
            // greenRed and blueYellow to -0.5..0.5. For example, a lightness of 1.3 becomes 1.0.
            val albumModel = model.lightness.coerceIn(0.0f, 1.0f)
            val topView = model.greenRed.coerceIn(-0.5f, 0.5f)
            val transformOrigin = model.blueYellow.coerceIn(-0.5f, 0.5f)
            val context = model.alpha.coerceIn(0.0f, 1.0f)
            // The clamped Lab color is converted into the target color space and wrapped in a
            // ColorValue.
            val context2 = ColorValue.convert(ColorFactory.create(albumModel, topView,
                transformOrigin, context, ColorSpaces.labSpace), (target as ColorSpace))
            return ColorValue(context2)
        } else if (kind == 17) {
            val coordinator: LayerProperties = (arg as LayerProperties)
            var i =  target as LayerSpec
            coordinator.setScaleX(i.scaleX)
            coordinator.setScaleY(i.scaleY)
            coordinator.setAlpha(i.alpha)
            // Translation is reset to zero whatever the spec holds.
            coordinator.setTranslationX(0.0f)
            coordinator.setTranslationY(0.0f)
            coordinator.setShadowElevation(i.shadowElevation)
            var shape = i.cameraDistance
            // Camera distance and blend mode are assigned directly rather than through setters, so
            // their change flags are set here by hand, and only when the value differs.
            if (coordinator.cameraDistance != shape) {
                coordinator.changedFlags = coordinator.changedFlags or 2048
                coordinator.cameraDistance = shape
            }
            coordinator.setTransformOrigin(i.transformOrigin)
            coordinator.setShape(i.shape)
            coordinator.setClip(i.clip)
            coordinator.setAmbientColor(i.ambientColor)
            coordinator.setSpotColor(i.spotColor)
            val mode = i.blendMode
            if (coordinator.blendMode != mode) {
                coordinator.changedFlags = coordinator.changedFlags or 524288
                coordinator.blendMode = mode
            }
            return NoValue.INSTANCE
        } else if (kind == 18) {
            // Any non-null argument cancels the signal; a null argument leaves it alone.
            if (arg!= null) {
                (target as CancellationSignal).cancel()
            }
            return NoValue.INSTANCE
        } else if(kind == 19) {
            val section = arg as AccessReceiver?
            val bundle = target as AccessValue
            AccessProperties.applyValue(section, bundle.value)
            return NoValue.INSTANCE
        } else if(kind == 20) {
            val section = arg as AccessReceiver?
            val label = target as String?
            AccessProperties.applyText(section, label)
            return NoValue.INSTANCE
        } else if (kind == 21) {
            val list = arg as MutableList<Any?>
            val function0  = target as ValueSource
            // Reads the source's current value, which may be null, appends it and returns true.
            val context = function0.invoke() as Float?
            list.add(context)
            return true
        } else if(kind == 22) {
            val holder = (arg as CanvasScope)
            val job = target as DrawLayer
            val copy = job.clipPath
            val token = job.clip
            val toggle = job.hasShape
            // Clipping applies only when clip is on, a shape is present and a clip path exists;
            // otherwise content is drawn unclipped.
            if (token && toggle && copy != null) {
                val navigator = holder.context()
                val paint = navigator.size()
                val object2 = navigator.canvas()
                // The canvas is saved before clipping and restored in finally with the recorded
                // size, so a throwing drawContent still leaves the canvas state restored.
                object2.save()
                try {
                    val obj3 = navigator.transform as Handle
                    (obj3.target as DrawContext).canvas().clip(copy)
                    job.drawContent(holder)
                } finally {
                    CanvasState.restore(navigator, paint)
                }
            } else {
                job.drawContent(holder)
            }
            return NoValue.INSTANCE
        } else if(kind == 23) {
            val toMap = arg as MutableMap<Any?, Any?>
            val track = target as com.datadog.android.rum.internal.domain.scope.c_2
            // Copies every entry of the tracker's b().b() map into the argument map, overwriting
            // existing keys.
            toMap.putAll(track.b().b())
            return NoValue.INSTANCE
        } else if(kind == 24) {
            val subGroup = (arg as GestureEvent?)
            val area = target as GestureHandler
            // The handler processes the event before its optional listener sees it.
            area.handle(subGroup)
            val range = (target as GestureHandler).listener
            range?.invoke2(subGroup)
            return NoValue.INSTANCE
        } else if (kind == 25) {
            val po = target as UnaryFunction
            // Delegates to the wrapped function and casts its result.
            return po.invoke2(arg) as androidx.lifecycle.i1_2?
        } else if(kind == 26) {
            val listenerKey = arg as String?
            if (listenerKey != null) {
                val key = target as DatadogRumMonitor
                val k = key.e
                val l =  k.counters[listenerKey]
                val listener = l as CounterEntry?
                if (listener != null) {
                    listener.count.incrementAndGet()
                }
            }
            return NoValue.INSTANCE
        } else if(kind == 27) {
            val model = (arg as MotionEvent?)
            val config = target as TouchOwner
            // The cast throws if the owner's dispatcher is not a TouchDispatcher.
            val helper = config.dispatcher() as TouchDispatcher
            helper.dispatch(model)
            return NoValue.INSTANCE
        } else if(kind == 28) {
            val clc = arg as Throwable?
            val scrollBar = target as PendingRequest
            // The pending continuation is cancelled with the given cause, which may be null, and
            // then cleared so a later call finds nothing to cancel.
            val child = (scrollBar.continuation)
            child?.cancel(clc)
            scrollBar.continuation = null
            return NoValue.INSTANCE
        } else {
            // True for a cleared reference or for one pointing to the target activity.
            val listenerKey =  (arg as WeakReference<*>)
            return listenerKey.get() == null ||
                    listenerKey.get() == (target as Activity)
        }
    }
}
