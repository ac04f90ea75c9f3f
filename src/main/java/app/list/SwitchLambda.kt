/*
 * Bundles many unrelated two-argument functions into one class and picks the behaviour by kind
 * each time invoke runs. Some branches turn state into saveable lists or maps, and some restore
 * enum values from SharedPreferences. Others emit Compose content or look up strings through the
 * composer they receive, and two take an accumulator and the next coroutine context element.
 * Arguments arrive untyped and each branch casts them, so a caller must pair a kind with matching
 * argument types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.list

import android.content.SharedPreferences
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.TransformOrigin
import app.displaymode.DisplayMode
import app.offline.OfflineIcon
import app.payment.flow.models.ItemOption
import app.ui.banner.Banner
import app.ui.compose.EventTag
import app.ui.compose.EventTagList
import app.ui.compose.MessageScreen
import app.ui.icon.PaymentIcon
import app.ui.modifier.Modifiers
import app.util.DisplayAction
import app.util.PainterResources
import app.util.StringResources
import com.galaxusapp.R
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class SwitchLambda(val kind: Int) :
    Function2<Any?, Any?, Any?> {

    /**
     * The first argument is discarded, and only kind selects the branch.
     */
    constructor(ignored: Int, kind: Int) : this(kind)

    /**
     * A cast that does not match the chosen kind throws ClassCastException. The saving branches
     * and the identity branch ignore obj.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        // Any kind outside 0 to 25 falls to the else branch and returns true.
        when (this.kind) {
            0 -> {
                val state = obj2 as LazyListState
                // Saves a list position as two ints, for example [4, 120] for item 4 scrolled 120
                // px.
                return listOf(state.firstVisibleItemIndex, state.firstVisibleItemScrollOffset)
            }
            1 -> {
                val composer = obj as Composer
                val changed = (obj2 as Int).toInt()
                // When the lowest two flag bits are exactly 2, shouldExecute gets false and the
                // composer may skip, while changed values of 0, 1 or 3 all pass true. The same
                // test guards every content branch below.
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    MessageScreen(
                        null,
                        StringResources.string(composer, R.string.feature_update_push_title), null, null, 0.0f,
                        StringResources.string(composer, R.string.feature_update_push_body),
                        composer, 0, 29
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val composer = obj as Composer
                val changed = (obj2 as Int).toInt()
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    EventTagList(
                        listOf(EventTag.DISPATCH, EventTag.DELAY),
                        composer, 6
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val holder = obj2 as LazySaveableStateHolder
                val map = holder.performSave()
                // An empty save returns null, so nothing is stored for this holder.
                return if (map.isEmpty()) null else map
            }
            4 -> {
                val sharedPreferences = obj as SharedPreferences
                val key = obj2 as String
                // -1 comes back when the key is absent, and it yields null unless some DisplayMode
                // has id -1. The first matching entry wins.
                val iOrDefault = sharedPreferences.getInt(key, -1)
                for (option in DisplayMode.entries) {
                    if (option.id == iOrDefault) {
                        return option
                    }
                }
                return null
            }
            5 -> {
                val composer = obj as Composer
                val changed = (obj2 as Int).toInt()
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    // Unlike kind 1, this screen shows an icon and passes different flag
                    // arguments.
                    MessageScreen(
                        OfflineIcon, StringResources.string(composer, R.string.offline_title), null, null, 0.0f,
                        StringResources.string(composer, R.string.no_internet),
                        composer, 6, 28
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                // The incoming content fades in on a spring with damping ratio 1 and stiffness
                // 1600. The outgoing content shrinks to 70% around its centre on a softer spring
                // of stiffness 400.
                val enter = fadeIn(spring(1.0f, 1600.0f))
                val exit = scaleOut(spring(stiffness = 400.0f), 0.7f, TransformOrigin.Center)
                return ContentTransform(enter, exit)
            }
            7 -> {
                val composer = obj as Composer
                // obj2 is ignored, so the callee always gets flags derived from 1, whatever the
                // caller passed.
                DisplayAction.input(composer, updateChangedFlags(1))
                return Unit
            }
            8 -> {
                val composer = obj as Composer
                DisplayAction.output(composer, updateChangedFlags(1))
                return Unit
            }
            9 -> {
                val composer = obj as Composer
                // Makes the same call as kind 8.
                DisplayAction.output(composer, updateChangedFlags(1))
                return Unit
            }
            10 -> {
                val composer = obj as Composer
                val changed = (obj2 as Int).toInt()
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    PaymentIcon.draw(PainterResources.painter(R.drawable.ic_barcode_scanner, composer, 6), null, null, 0L, composer, 56, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            11 -> {
                val it = obj2 as TextFieldScrollerPosition
                // Saves the scroll offset together with whether the orientation is vertical.
                return listOf(it.offset, it.orientation == Orientation.Vertical)
            }
            12 -> {
                val composer = obj as Composer
                val changed = (obj2 as Int).toInt()
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    val painter = PainterResources.painter(R.drawable.ic_no_camera_permission, composer, 6)
                    Banner.draw(
                        painter, Modifiers.sized(Modifiers.Empty, 274),
                        null,
                        null,
                        0.0f,
                        null,
                        composer, 440, 120,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            13 -> {
                val holder = obj2 as SaveableStateHolderImpl
                // savedStates is the holder's own map, so it is updated in place and that same map
                // is returned.
                val savedStates = holder.savedStates
                // stores each registry's current state, dropping the ones with nothing to save
                holder.registries.forEach { key, registry ->
                    val map = registry.performSave()
                    if (map.isEmpty()) {
                        // Removing the key drops state saved earlier for a registry that now has
                        // nothing to save.
                        savedStates.remove(key)
                    } else {
                        savedStates.put(key, map)
                    }
                }
                // Returns null when no registry kept anything, so an empty holder saves nothing.
                return if (savedStates.isEmpty()) null else savedStates
            }
            14 -> {
                // Returns obj2 unchanged and ignores obj.
                return obj2
            }
            15 -> {
                val composer = obj as Composer
                val changed = (obj2 as Int).toInt()
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    EventTagList(
                        listOf(
                            EventTag.DISPATCH, EventTag.CART,
                            EventTag.PRODUCT_AVAILABILITY,
                        ),
                        composer, 6
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                val sharedPreferences2 = obj as SharedPreferences
                val key = obj2 as String
                // A missing key returns null at once. Otherwise the first ItemOption whose value
                // matches is returned, or null if none does.
                val stringFromCacheId = sharedPreferences2.getString(key, null) ?: return null
                for (option in ItemOption.entries) {
                    if (option.value == stringFromCacheId) {
                        return option
                    }
                }
                return null
            }
            17 -> {
                val acc = obj as String
                val element = obj2 as CoroutineContext.Element
                // Joins element strings: an empty accumulator with A gives "A", and then "A" with
                // B gives "A, B".
                return if (acc.length == 0) {
                    element.toString()
                } else {
                    "$acc, $element"
                }
            }
            18 -> {
                val context = obj as CoroutineContext
                val element = obj2 as CoroutineContext.Element
                // Removing the element's key first makes a new element replace any old one with
                // the same key instead of adding a second.
                val removed = context.minusKey(element.key)
                if (removed === EmptyCoroutineContext) {
                    // With nothing else left, the element alone is the result and needs no
                    // combined wrapper.
                    return element
                }
                // keeps the continuation interceptor last in the combined context
                val interceptor = removed[ContinuationInterceptor.Key]

                return if (interceptor == null) {
                    CombinedContext(removed, element)
                } else {
                    // For a context holding Job and an interceptor plus a new element E, left is
                    // Job and the result is ((Job, E), interceptor). If only the interceptor was
                    // there, the result becomes (E, interceptor).
                    val left = removed.minusKey(ContinuationInterceptor.Key)
                    if (left === EmptyCoroutineContext) {
                        CombinedContext(element, interceptor)
                    } else {
                        CombinedContext(CombinedContext(left, element), interceptor)
                    }
                }
            }
            19 -> {
                val composer = obj as Composer
                // Each string lookup sits in its own replaceable group with a distinct key, and
                // the group is closed before the text is returned.
                composer.startReplaceableGroup(1597170194)
                val text = StringResources.string(composer, R.string.onboarding_survey_v2_reason_purchasing)
                composer.endReplaceableGroup()
                // The text is returned rather than emitted, so the caller decides where it
                // appears.
                return text
            }
            20 -> {
                val composer = obj as Composer
                composer.startReplaceableGroup(449803403)
                val text = StringResources.string(composer, R.string.onboarding_survey_v2_reason_convenience)
                composer.endReplaceableGroup()
                return text
            }
            21 -> {
                val composer = obj as Composer
                composer.startReplaceableGroup(1063914458)
                // Formats the loyalty text with the app name as its single argument.
                val text = StringResources.formatted(R.string.onboarding_survey_v2_reason_loyalty, arrayOf(StringResources.string(composer, R.string.app_name)), composer)
                composer.endReplaceableGroup()
                return text
            }
            22 -> {
                val composer = obj as Composer
                composer.startReplaceableGroup(1679029333)
                // Formats the curiosity text with the app name in the same way.
                val text = StringResources.formatted(R.string.onboarding_survey_v2_reason_curiosity, arrayOf(StringResources.string(composer, R.string.app_name)), composer)
                composer.endReplaceableGroup()
                return text
            }
            23 -> {
                val composer = obj as Composer
                composer.startReplaceableGroup(-180594389)
                val text = StringResources.string(composer, R.string.onboarding_survey_v2_reason_offers)
                composer.endReplaceableGroup()
                return text
            }
            24 -> {
                val composer = obj as Composer
                composer.startReplaceableGroup(354968946)
                val text = StringResources.string(composer, R.string.onboarding_survey_v2_reason_exclusive_features)
                composer.endReplaceableGroup()
                return text
            }
            25 -> {
                val composer = obj as Composer
                composer.startReplaceableGroup(-592329564)
                val text = StringResources.string(composer, R.string.onboarding_survey_v2_reason_other)
                composer.endReplaceableGroup()
                return text
            }
            else -> return true
        }
    }
}
