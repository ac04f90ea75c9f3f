package app.util

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import ch.jalnomex.app.shop.presentation.webview.WebViewModel
import java.net.URL

// (out: activityEvent, launchEvent, handleActivityEvent and handleLaunchEvent are members of no
// version of WebViewModel in the tree, and nothing calls WebViewEffects)
// /**
//  * Runs the view model's activity related effects; does nothing without an activity.
//  */
// @Composable
// fun WebViewEffects(model: WebViewModel) {
//     // Returning before any remember call means no launcher is registered and no effects run
//     // without an activity.
//     val activity = LocalActivity.current ?: return
//
//     // The handler is kept in state so the launcher callback, registered once, always sees the
//     // handler most recently set by the model.
//     var pendingResultHandler by remember { mutableStateOf<((ActivityResult) -> Unit)?>(null) }
//     val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
//         pendingResultHandler?.invoke(result)
//         // Clearing the handler delivers each result once; a result arriving with no handler set is
//         // dropped.
//         pendingResultHandler = null
//     }
//
//     // Reading .value here subscribes to the event, and a new value cancels the running effect and
//     // starts another.
//     val activityEvent = model.activityEvent.value
//     LaunchedEffect(activityEvent) {
//         model.handleActivityEvent(activity)
//     }
//
//     val launchEvent = model.launchEvent.value
//     LaunchedEffect(launchEvent) {
//         model.handleLaunchEvent(activity, launcher) { pendingResultHandler = it }
//     }
// }

/**
 * Renders content only after the lifecycle is resumed.
 */
@Composable
fun ShowWhenResumed(content: @Composable () -> Unit) {
    // The flag never returns to false, so after the first resume the content stays composed
    // through later pauses.
    var isResumed by remember { mutableStateOf(false) }

    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        isResumed = true
    }

    if (isResumed) {
        content()
    }
}

/**
 * Handles back presses while the lifecycle is at least resumed.
 */
@Composable
fun WhenResumed(
    enabled: Boolean,
    onBack: () -> Unit,
) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    // Collecting the state flow recomposes on every lifecycle change, so the BackHandler leaves
    // composition once the lifecycle drops below RESUMED.
    val isResumed = lifecycle.currentStateFlow.collectAsState().value >= Lifecycle.State.RESUMED

    if (isResumed) {
        BackHandler(enabled) {
            onBack()
        }
    }
}

/**
 * Shows the web view screen once the lifecycle has been resumed.
 */
@Composable
fun WebViewScreen(
    // the host fragment's view model (hilt-navigation-compose's hiltViewModel is not in the build)
    model: WebViewModel,
    onBackPressed: () -> Unit,
    onCloseApp: () -> Unit,
    onOpenLanguageSettings: () -> Unit,
    onOpenPortalSettings: () -> Unit,
    onOpenPushSettings: () -> Unit,
    onOpenDisplayModeSettings: () -> Unit,
    onOpenFeatureFlags: () -> Unit,
    onOpenLicenses: () -> Unit,
    onPushAdditionalWebView: (URL) -> Unit,
) {
    ShowWhenResumed {
        WebViewContent(
            model = model,
            onCloseApp = onCloseApp,
            onBackPressed = onBackPressed,
            onOpenLanguageSettings = onOpenLanguageSettings,
            onOpenPortalSettings = onOpenPortalSettings,
            onOpenPushSettings = onOpenPushSettings,
            onOpenDisplayModeSettings = onOpenDisplayModeSettings,
            onOpenFeatureFlags = onOpenFeatureFlags,
            onOpenLicenses = onOpenLicenses,
            onPushAdditionalWebView = onPushAdditionalWebView,
        )
    }
}

/**
 * Formats [length] elements of [array] starting at [offset] as "[a, b, ...]",
 * writing "(this Collection)" for elements that are [thisCollection] itself.
 */
fun subarrayToString(array: Array<out Any?>, offset: Int, length: Int, thisCollection: Collection<*>): String {
    // Capacity is only a hint; for example, length 4 reserves 14 chars and the builder grows if
    // needed.
    val builder = StringBuilder(length * 3 + 2)
    builder.append("[")
    for (index in 0 until length) {
        if (index > 0) {
            builder.append(", ")
        }
        // offset + length must not exceed the array size, or this throws
        // ArrayIndexOutOfBoundsException.
        val element = array[offset + index]
        // An identity check keeps a collection that contains itself from recursing forever.
        if (element === thisCollection) {
            builder.append("(this Collection)")
        } else {
            builder.append(element)
        }
    }
    return builder.append("]").toString()
}

/**
 * Sets the elements from [fromIndex] until [toIndex] to null.
 */
fun Array<Any?>.clearRange(fromIndex: Int, toIndex: Int) {
    // toIndex is exclusive, and fromIndex >= toIndex clears nothing.
    for (index in fromIndex until toIndex) {
        this[index] = null
    }
}
