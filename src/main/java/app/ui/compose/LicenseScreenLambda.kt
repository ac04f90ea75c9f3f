/*
 * Packs many unrelated two-argument function bodies into one class, with the constructor's kind
 * choosing which body runs. The bodies cover several jobs: composable content for the licenses
 * screen (close button, title, settings content), folds over request and thread contexts, turning
 * a JSON object into a License, line queries on text layout, serializer lookups, failing a pending
 * update message, and savers that flatten text styling values into lists for state saving. Every
 * branch casts its untyped arguments, so passing the wrong pair for a kind throws
 * ClassCastException.
 */
package app.ui.compose

import app.actions.ActionLambda
import app.context.CombinedRequestContext
import app.context.EmptyRequestContext
import app.context.RequestContext
import app.context.RequestContextElement
import app.datastore.UpdateMessage
import app.foundation.ScrollPosition
import app.geometry.OffsetValue
import app.graphics.ColorValue
import app.graphics.ShadowSpec
import app.lambda.FailedCompletion
import app.lambda.ThreadBoundElement
import app.lambda.internal.ContextState
import app.licenses.License
import app.navigation.NavigationController
import app.notification.settings.SettingsComposablesKt
import app.payment.flow.ModalSheetState
import app.payment.flow.SheetPosition
import app.payment.flow.TextComposables
import app.runtime.ComposerDefaults
import app.runtime.ComposerImpl
import app.runtime.SnapshotState
import app.saveable.SaveScope
import app.serialization.NullableSerializers
import app.serialization.SerializerLookup
import app.serialization.core.ElementClassifierLambda
import app.serialization.modules.ModuleDefaults
import app.shared.typography.CustomTypography
import app.shared.typography.TypographyLocals
import app.text.AnnotationRange
import app.text.PackedTextRange
import app.text.StyledText
import app.text.TextSavers
import app.text.UrlLink
import app.text.intl.LocaleTag
import app.text.style.BaselineOffset
import app.text.style.Decoration
import app.text.style.GeometricTransform
import app.text.style.Indent
import app.ui.internal.TextLayoutInfo
import app.unit.TextSize
import app.util.ContentWrapper
import app.util.Lists
import app.util.PainterResources
import app.util.StringResources
import com.galaxusapp.R
import org.json.JSONObject
import java.util.concurrent.CancellationException
import kotlin.reflect.KClass

/** Several two-argument lambdas merged into one class; [kind] selects the body. */
class LicenseScreenLambda(@JvmField val kind: Int) : (Any?, Any?) -> Any? {
    /**
     * The kind is fixed at construction, so each instance always runs the same branch. Composable
     * branches expect (composer, changed flags), and fold and saver branches expect (accumulator
     * or scope, item).
     */
    override fun invoke(p0: Any?, p1: Any?): Any? = when (kind) {
        0 -> {
            val composer = p0 as ComposerImpl
            val changed = p1 as Int
            // The low bits of changed, together with shouldExecute, decide whether this group must
            // run. When it may be skipped, skipToGroupEnd keeps the composer's slot table aligned
            // without emitting anything.
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                val icon = PainterResources.painterResource(R.drawable.ic_close, composer, 6)
                val string: String = StringResources.stringResource(composer, R.string.back)
                // On first composition rememberedValue returns the empty sentinel, so the click
                // action is created once and stored. Later recompositions reuse that same instance
                // instead of allocating a new lambda.
                var onClick: Any? = composer.rememberedValue()
                if (onClick === ComposerDefaults.empty) {
                    onClick = ActionLambda(5)
                    composer.updateRememberedValue(onClick)
                }
                LicenseComponents.iconButton(null, icon, string, onClick as () -> Unit, null, composer, 3136, 17)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }

        1 -> {
            val composer = p0 as ComposerImpl
            val changed = p1 as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                TextComposables.text("leading icon", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }

        2 -> {
            // Counts the thread-bound elements of a context while folding it
            val element = p1
            var result: Any? = p0
            if (element is ThreadBoundElement) {
                // The accumulator runs from 0, to the single element, to a count. Folding from 0
                // over three thread-bound elements: the first sees count 0 and yields that
                // element. The second sees a non-Int, so count defaults to 1 and it yields 2. The
                // third yields 3. Elements of any other type leave the accumulator unchanged.
                val count: Int = p0 as? Int ?: 1
                result = if (count == 0) element else count + 1
            }
            result
        }

        3 -> {
            // Keeps the first thread-bound element found. A non-null accumulator wins over p1, and
            // p1 counts only if it is a ThreadBoundElement.
            var found: ThreadBoundElement? = p0 as ThreadBoundElement?
            if (found == null) {
                found = p1 as? ThreadBoundElement
            }
            found
        }

        4 -> p0 as ContextState

        5 -> {
            val composer = p0 as ComposerImpl
            val changed = p1 as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                SettingsComposablesKt.content(null, composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }

        6 -> {
            val composer = p0 as ComposerImpl
            val changed = p1 as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                ContentWrapper.wrap(SettingsComposablesKt.contentLambda, composer, 6)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }

        7 -> {
            val json: JSONObject = p0 as JSONObject
            val key: String = p1 as String
            // Only name is read with getString, so a missing name throws JSONException. The other
            // fields use optString and do not throw when absent. The caller's key is stored as the
            // last constructor argument.
            License(
                json.getString("name"),
                json.optString("url"),
                json.optString("year"),
                json.optString("spdxId"),
                json.optString("content"),
                key,
            )
        }

        // Ignores p0 and reads the sheet's current position from the draggable's snapshot state.
        // The cast fails if that state does not hold a SheetPosition.
        8 -> ((p1 as ModalSheetState).draggable.current as SnapshotState<*>).value as SheetPosition

        9 -> (p0 as TextLayoutInfo).lineStart(p1 as Int)
        10 -> (p0 as TextLayoutInfo).lineEnd(p1 as Int)
        11 -> (p0 as TextLayoutInfo).lineTop(p1 as Int)
        12 -> (p0 as TextLayoutInfo).lineBottom(p1 as Int)
        13 -> (p1 as ScrollPosition).valueState.intValue()
        14 -> (p1 as NavigationController).saveState()
        15 -> {
            val composer = p0 as ComposerImpl
            val changed = p1 as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                val text: String = StringResources.stringResource(composer, R.string.app_licenses_title)
                val style = (composer.consume(TypographyLocals.localCustomTypography) as CustomTypography).title
                TextComposables.text(text, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131070)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }

        16 -> {
            val context = p0 as RequestContext
            val element = p1 as RequestContextElement
            // Adds an element to a context by replacing any element with the same key. For
            // example, {A, B} plus B2 gives minusKey → {A}, then Combined({A}, B2). {B} plus B2
            // leaves the empty context, so B2 alone is returned with no wrapper.
            val remaining = context.minusKey(element.key)
            if (remaining !== EmptyRequestContext.instance) CombinedRequestContext(remaining, element) else element
        }

        17 -> {
            val clazz = p0 as KClass<*>
            val types = p1 as List<*>
            // The !! turns a null parameter-serializer lookup into a NullPointerException instead
            // of returning null.
            val serializers = SerializerLookup.serializersForParameters(ModuleDefaults.empty, types, true)!!
            SerializerLookup.parametrizedSerializerOrNull(clazz, serializers, ElementClassifierLambda(0, types))
        }

        18 -> {
            val clazz = p0 as KClass<*>
            val types = p1 as List<*>
            val serializers = SerializerLookup.serializersForParameters(ModuleDefaults.empty, types, true)!!
            val serializer = SerializerLookup.parametrizedSerializerOrNull(clazz, serializers, ElementClassifierLambda(1, types))
            // Same lookup as kind 17, with the found serializer wrapped as nullable. A failed
            // lookup still yields null rather than a nullable wrapper.
            if (serializer != null) NullableSerializers.nullable(serializer) else null
        }

        19 -> {
            val message = p0 as UpdateMessage
            val cause: Throwable? = p1 as Throwable?
            val ack = message.ack
            // A null cause means the scope ended without an error, so a CancellationException is
            // used to still complete the ack exceptionally and release whoever waits on it.
            val failure: Throwable = cause
                ?: CancellationException("DataStore scope was cancelled before updateData could complete")
            ack.makeCompleting(FailedCompletion(failure, false))
            Unit
        }

        20 -> {
            val values = arrayOfNulls<Any>(2)
            val scope = p0 as SaveScope
            val styledText = p1 as StyledText
            // The saved form is [plain text, saved annotation list]. The annotations go through
            // their own saver with the same scope.
            values[0] = styledText.text
            values[1] = TextSavers.save(styledText.annotations, TextSavers.annotationListSaver, scope)
            Lists.of(*values)
        }

        21 -> (p1 as Decoration).mask
        22 -> {
            val transform = p1 as GeometricTransform
            val values = arrayOf(transform.scaleX, transform.skewX)
            Lists.of(*values)
        }

        23 -> {
            val values = arrayOfNulls<Any>(2)
            val scope = p0 as SaveScope
            val indent = p1 as Indent
            val saver = TextSavers.textUnitSaver
            // Both indent values are wrapped as TextSize so the shared text-unit saver can store
            // them. The result is [first line, rest lines].
            values[0] = TextSavers.save(TextSize(indent.firstLine), saver, scope)
            values[1] = TextSavers.save(TextSize(indent.restLine), saver, scope)
            Lists.of(*values)
        }

        24 -> (p1 as LocaleTag).tag
        25 -> {
            val values = arrayOfNulls<Any>(2)
            val scope = p0 as SaveScope
            val link = p1 as UrlLink
            values[0] = link.url
            values[1] = TextSavers.save(link.styles, TextSavers.linkStylesSaver, scope)
            Lists.of(*values)
        }

        26 -> (p1 as BaselineOffset).multiplier
        27 -> {
            val scope = p0 as SaveScope
            val list = p1 as List<*>
            // Indexed loop over a pre-sized list. Each element must be an AnnotationRange, or the
            // cast throws partway through the list.
            val saved = ArrayList<Any?>(list.size)
            val count = list.size
            var i = 0
            while (i < count) {
                saved.add(TextSavers.save(list[i] as AnnotationRange, TextSavers.annotationRangeSaver, scope))
                i = i + 1
            }
            saved
        }

        28 -> {
            // The range is packed into one long: start in the high half, end in the low half
            val range = p1 as PackedTextRange
            // Worked example: packed = (3 shl 32) or 7 gives high 3 and low 7, so the list is [3,
            // 7]. The mask keeps the low half from sign-extending into the high half.
            val high: Int = (range.packed shr 32).toInt()
            val low: Int = (range.packed and 0xffffffffL).toInt()
            val values = arrayOf(high, low)
            Lists.of(*values)
        }

        else -> {
            val values = arrayOfNulls<Any>(3)
            val scope = p0 as SaveScope
            val shadow = p1 as ShadowSpec
            // Colour and offset are wrapped before going through their savers. The blur radius is
            // stored as is, giving a three-entry list.
            values[0] = TextSavers.save(ColorValue(shadow.color), TextSavers.colorSaver, scope)
            values[1] = TextSavers.save(OffsetValue(shadow.offset), TextSavers.offsetSaver, scope)
            values[2] = shadow.blurRadius
            Lists.of(*values)
        }
    }
}
