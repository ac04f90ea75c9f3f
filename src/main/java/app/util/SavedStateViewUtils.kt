/*
 * Keeps a SavedStateRegistryOwner on a view as a tag under a fixed id, and finds it by climbing
 * from a view through its parents until one carries that tag. It also formats service metadata as
 * comma-separated key:value pairs.
 */
package app.util

import android.view.View
import android.view.ViewParent
import androidx.savedstate.SavedStateRegistryOwner
import com.galaxusapp.R

object SavedStateViewUtils {

    /**
     * Walks up the view hierarchy and returns the first `SavedStateRegistryOwner` stored as a view tag.
     */
    fun View.findSavedStateOwner(): SavedStateRegistryOwner? {
        var view: View? = this
        while (view != null) {
            val owner = view.getTag(R.id.view_tree_saved_state_registry_owner) as? SavedStateRegistryOwner
            if (owner != null) {
                return owner
            }
            val parent: ViewParent? = getParentOrDisjointParent(view)
            // A parent that is not a View, or no parent at all, ends the walk, and the method
            // returns null.
            view = parent as? View
        }
        return null
    }

    /**
     * Stores the given `SavedStateRegistryOwner` as a tag on this view.
     */
    fun View.setSavedStateOwner(savedStateRegistryOwner: SavedStateRegistryOwner?) {
        setTag(R.id.view_tree_saved_state_registry_owner, savedStateRegistryOwner)
    }

    fun buildServiceInfoString(context: zd.a_2): String {
        return buildString {
            append("service:${context.c}")
            append(",")
            append("version:${context.e}")
            append(",")
            append("sdk_version:${context.h}")
            append(",")
            append("env:${context.d}")
            val variant = context.f
            // Variant is the only optional entry. With an empty variant the result ends at env,
            // e.g. "service:a,version:1,sdk_version:2,env:prod". With variant "b" it gains
            // ",variant:b".
            if (variant.isNotEmpty()) {
                append(",")
                append("variant:$variant")
            }
        }
    }
}
