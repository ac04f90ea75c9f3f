/*
 * Gathers view and resource helpers. releasePooledViews walks a view tree and releases the pooling
 * listeners that getPoolingContainerListenerHolder keeps in each view's tag. The holder is created
 * on first access. parseOs builds an Os from JSON in which name, version and version_major are
 * required. ViewUtils resolves colors, drawables and dimensions from styled attributes, first
 * through the referenced resource id and then through the array's own value.
 * rememberPermissionResult ties a PermissionState to the nearest Activity, and to a request
 * launcher while it stays in the composition.
 */
package app.util

import android.view.View
import viewtraversal.allViews
import com.galaxusapp.R
import gm.JsonObject
import gm.JsonParseException
import h6.PoolingContainerListenerHolder
import zg.Os
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import permissions.Granted
import permissions.PermissionCallback
import permissions.PermissionState
import android.app.Activity
import android.content.ContextWrapper
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.DisposableEffect
import preview.PreviewPermissionCallback
import resources.ResourceColors
import styles.CalendarItemStyleAttrs
import app.core4.ApplicationUtils
import app.backchannel.SessionHelper

fun View.releasePooledViews() {
    // Fetching the holder here also attaches an empty holder to any view that had none.
    allViews.forEach { view ->
        val listeners = view.getPoolingContainerListenerHolder().listeners
        // listeners are released from the last one to the first one
        for (index in listeners.lastIndex downTo 0) {
            listeners[index].onRelease()
        }
    }
}

public fun parseOs(json: JsonObject): Os {
    try {
        var name: String? = null
        // !! turns a missing name, version or version_major key into a NullPointerException, which
        // the catch below rethrows as JsonParseException. Only build may be absent.
        json.get("name")!!.let {
            it.asString.let { value ->
                name = value
            }
        }

        var version: String? = null
        json.get("version")!!.let {
            it.asString.let { value ->
                version = value
            }
        }

        var build: String? = null
        json.get("build")?.let {
            it.asString.let { value ->
                build = value
            }
        }

        var versionMajor: String? = null
        json.get("version_major")!!.let {
            it.asString.let { value ->
                versionMajor = value
            }
        }

        return Os(
            name = name!!,
            version = version!!,
            build = build,
            versionMajor = versionMajor!!,
        )
    } catch (e: IllegalStateException) {
        throw JsonParseException("Unable to parse json into type Os", e)
    } catch (e: NumberFormatException) {
        throw JsonParseException("Unable to parse json into type Os", e)
    } catch (e: NullPointerException) {
        throw JsonParseException("Unable to parse json into type Os", e)
    }
}

fun View.getPoolingContainerListenerHolder(): PoolingContainerListenerHolder {
    // The nullable cast lets an untagged view fall through to creating a holder. A tag of any
    // other type would throw ClassCastException.
    val existing = getTag(R.id.pooling_container_listener_holder_tag)
        as PoolingContainerListenerHolder?
    if (existing != null) return existing
    val new = PoolingContainerListenerHolder()
    // Once the new holder is stored, later calls on the same view return this instance, so
    // listeners added to it are kept.
    setTag(R.id.pooling_container_listener_holder_tag, new)
    return new
}

public object ViewUtils {
    /**
     * Determines whether a large font scale is applied in the current configuration.
     */
    public fun isLargeFontScale(context: Context): Boolean =
        context.resources.configuration.fontScale >= 1.3f

    /**
     * Remembers the state of [permission] and calls [onResult] with the result of a permission request.
     */
    @Composable
    public fun rememberPermissionResult(
        permission: String,
        onResult: (Boolean) -> Unit = {},
    ): PermissionCallback {
        // In inspection mode a callback fixed to Granted is returned, and no Activity lookup or
        // launcher is set up.
        if (LocalInspectionMode.current) return PreviewPermissionCallback(permission, Granted)
        val context = LocalContext.current
        val permissionState =
            remember {
                // Unwraps ContextWrapper layers through baseContext until an Activity is found.
                // Reaching a context that is not a wrapper ends the loop, and error then throws
                // IllegalStateException. remember has no keys, so the state is built once and is
                // not rebuilt if permission changes. applicationContext receives the composition's
                // own context, not its application context.
                var currentContext = context
                while (true) {
                    if (currentContext is ContextWrapper) {
                        if (currentContext is Activity) {
                            return@remember PermissionState(
                                permission = permission,
                                applicationContext = context,
                                activityContext = currentContext,
                            )
                        }
                        currentContext = currentContext.baseContext
                    } else break
                }

                // If we got here, we failed to find a valid activity
                error("Permissions should be called in the context of an Activity")
            }
        PermissionHandler.PermissionLifecycleEffect(permissionState)
        val launcher =
            rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                permissionState.refreshPermissionStatus()
                onResult(isGranted)
            }
        // Hand the launcher to the permission state while it is in the composition
        DisposableEffect(permissionState, launcher) {
            // The effect is keyed on both the state and the launcher. A new launcher replaces the
            // old one, and leaving the composition sets it back to null.
            permissionState.launcher = launcher
            onDispose {
                permissionState.launcher = null
            }
        }
        return permissionState
    }

    public fun resolveColorStateList(
        context: Context,
        array: TypedArray,
        index: Int,
    ): ColorStateList? {
        // A resource reference is tried first through ResourceColors. A literal color has resource
        // id 0 and goes straight to array.getColorStateList, as does a reference for which
        // ResourceColors returns null.
        if (array.hasValue(index)) {
            val sourceResId = array.getResourceId(index, 0)
            if (sourceResId != 0) {
                // Try and get a ColorStateList from the resource id
                ResourceColors.getColorStateList(context, sourceResId)?.let {
                    return it
                }
            }
        }
        // Otherwise default to the existing method
        return array.getColorStateList(index)
    }

    public fun resolveColorStateListFromWrapper(
        context: Context,
        wrapper: SessionHelper,
        index: Int,
    ): ColorStateList? {
        // Follows the same order as resolveColorStateList but reads the TypedArray held by wrapper
        // and falls back to getColorStateListCompat.
        if ((wrapper.typedArray as TypedArray).hasValue(index)) {
            val sourceResId = (wrapper.typedArray as TypedArray).getResourceId(index, 0)
            if (sourceResId != 0) {
                // Try and get a ColorStateList from the resource id
                ResourceColors.getColorStateList(context, sourceResId)?.let {
                    return it
                }
            }
        }

        return wrapper.getColorStateListCompat(index)
    }

    public fun resolveDrawable(
        context: Context,
        array: TypedArray,
        index: Int,
    ): Drawable? {
        // Follows the same resource-id-first rule as the color resolvers, using
        // ApplicationUtils.loadDrawable, then array.getDrawable when that yields nothing.
        if (array.hasValue(index)) {
            val sourceResId = array.getResourceId(index, 0)
            if (sourceResId != 0) {
                // Try and get a Drawable from the resource id
                ApplicationUtils.loadDrawable(context, sourceResId)?.let {
                    return it
                }
            }
        }
        // Otherwise default to the existing method
        return array.getDrawable(index)
    }

    public fun resolveDimensionAttr(
        context: Context,
        attr: Int,
    ): Int {
        // An attr of 0 returns 0 before any styled attributes are obtained.
        if (attr == 0) {
            return 0
        }

        val ta = context.obtainStyledAttributes(attr, CalendarItemStyleAttrs.attrs)
        val tv = TypedValue()
        // Read the value at index 4, falling back to index 2
        var value = ta.getValue(4, tv)
        if (!value) {
            value = ta.getValue(2, tv)
        }
        // The TypedArray is recycled right after the reads, since tv already holds the value that
        // was read.
        ta.recycle()

        if (value) {
            // sp values are multiplied by density and rounded, without the font scale; for
            // example, 10sp at density 2.0 gives 20 px. All other units go through
            // complexToDimensionPixelSize.
            if (tv.complexUnit == TypedValue.COMPLEX_UNIT_SP) {
                return Math.round(TypedValue.complexToFloat(tv.data) * context.resources.displayMetrics.density)
            } else {
                return TypedValue.complexToDimensionPixelSize(tv.data, context.resources.displayMetrics)
            }
        }
        // When neither index holds a value, the result is 0.
        return 0
    }
}
