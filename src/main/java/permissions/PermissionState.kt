/*
 * Wraps one runtime permission for an Activity. Its status is read once into snapshot state at
 * construction, and a request goes through a launcher that the caller must assign before calling
 * requestPermission.
 */
package permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionState(
    private val permission: String,
    private val context: Context,
    private val activity: Activity
) : PermissionController {
    var launcher: ActivityResultLauncher<String>? = null

    /**
     * Read at construction; callers write checkPermission's new result back into it, so getState
     * follows it.
     */
    val state = mutableStateOf(checkPermission())

    /**
     * The denied result carries shouldShowRationale, which the platform reports as false both
     * before any request and after the user blocks further prompts.
     */
    fun checkPermission(): PermissionStatus =
        if (ContextCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            PermissionGranted
        } else {
            PermissionDenied(
                shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    permission
                )
            )
        }

    override fun requestPermission() {
        // launch returns Unit, so the elvis branch runs only when launcher is still null.
        launcher?.launch(permission) ?: throw IllegalStateException(
            "ActivityResultLauncher cannot be null"
        )
    }

    override fun getState(): PermissionStatus = state.value
}
