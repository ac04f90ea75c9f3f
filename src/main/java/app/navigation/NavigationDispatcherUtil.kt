/*
 * Finds the navigation event dispatcher for a composable. It first checks a composition local,
 * then walks up the Android view tree to the nearest view tagged with a dispatcher. It returns
 * null when neither source yields one.
 */
package app.navigation

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalView
import app.navigation.event.NavigationEventDispatcher
import app.util.ViewUtils
import com.galaxusapp.R

/**
 * The null default makes the view-tree search the fallback when no value is provided for this
 * local.
 */
private val DispatcherKey = staticCompositionLocalOf<NavigationEventDispatcher?> { null }

@Composable
@ReadOnlyComposable
fun findNavigationEventDispatcher(): NavigationEventDispatcher? {
    val parentNavigationEventDispatcher = DispatcherKey.current
    if (parentNavigationEventDispatcher != null) return parentNavigationEventDispatcher

    // Walk up the view tree until a view carries the dispatcher tag.
    var currentView: View? = LocalView.current
    while (currentView != null) {
        val dispatcher = currentView.getTag(R.id.view_tree_navigation_event_dispatcher_owner) as? NavigationEventDispatcher
        if (dispatcher != null) return dispatcher

        // A parent that is not a View becomes null and ends the loop.
        currentView = ViewUtils.parentOf(currentView) as? View
    }

    return null
}
