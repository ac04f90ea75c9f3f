package app.util

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.core.MultiComparator
import dc.Entry

// MARK: - Theme Resolution

/** Returns the TypedValue for the given theme attribute. */
fun Context.resolveThemeAttribute(@AttrRes attributeResId: Int): TypedValue? {
    val outValue = TypedValue()
    // Returns null when the theme doesn't define the attribute. References are resolved to their
    // final value.
    return takeIf { theme.resolveAttribute(attributeResId, outValue, true) }?.let { outValue }
}

/** Returns the boolean value for the given theme attribute. */
fun Context.getBooleanAttribute(@AttrRes attributeResId: Int, defaultValue: Boolean) =
    resolveThemeAttribute(attributeResId)?.takeIf { it.type == TypedValue.TYPE_INT_BOOLEAN }?.data?.let { it != 0 }
        ?: defaultValue

/**
 * Returns the TypedValue for a given theme attribute.
 *
 * @param attributeResId The theme attribute id.
 * @param context The context to use to resolve the attribute within the theme.
 * @param errorMessageComponent The component name to use in the exception message.
 * @return The resolved TypedValue, if found.
 * @throws IllegalArgumentException When the theme attribute isn't found.
 */
fun requireThemeAttribute(@AttrRes attributeResId: Int, context: Context, errorMessageComponent: String): TypedValue {
    return requireNotNull(context.resolveThemeAttribute(attributeResId)) {
        // The message is only built when resolution fails. getResourceName here can itself throw
        // if the id is unknown.
        String.format(
            "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your"
                    + " theme to inherit from Theme.MaterialComponents (or a descendant).",
            errorMessageComponent,
            context.resources.getResourceName(attributeResId))
    }
}

// MARK: - Reordering

/** Sorts the entries by their resolved label text. */
@Composable
fun List<Entry>.sortByComparator(): List<Entry> {
    // The comparator is remembered so recomposition doesn't create a new one. Labels are resolved
    // on every call.
    val comparator = remember { MultiComparator(1) }
    return map { Pair(it, stringResource(it.labelRes)) }
        .sortedWith(compareBy(comparator) { it.second })
        .map { it.first }
}
