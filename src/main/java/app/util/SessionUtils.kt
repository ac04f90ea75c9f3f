package app.util

import android.hardware.camera2.CameraCharacteristics
import android.os.Build

object SessionUtils {

    fun parseSession(v: JsonObjectHolder): SessionData {
        // A missing or wrongly typed "id" ends up as one of the three exceptions below. Each is
        // rethrown as ParseException with the cause kept.
        try {
            return SessionData(v.get("id").asString())
        } catch (ex: IllegalStateException) {
            throw ParseException("Unable to parse json into type Session", ex)
        } catch (ex: NumberFormatException) {
            throw ParseException("Unable to parse json into type Session", ex)
        } catch (ex: NullPointerException) {
            throw ParseException("Unable to parse json into type Session", ex)
        }
    }

    /**
     * Check if camera is backward compatible
     * @param cameraId the camera id to check the capabilities of
     * @param cameraCharacteristicsProvider provides the characteristics of the camera
     * @return True if the camera is backward compatible (capability 0 is found), or false if
     *            1. the camera does not expose a list of supported capabilities, or
     *            2. the camera does not list the backward compatible capability
     * @throws CameraAccessError if any camera API request fails. The exception contains a
     * {@link CameraAccessWrapper} around the original error
     */
    @Throws(CameraAccessError::class)
    fun isBackwardCompatible(
        cameraId: String,
        cameraCharacteristicsProvider: CameraCharacteristicsProvider,
    ): Boolean {
        // Under Robolectric every camera is treated as backward compatible.
        if ("robolectric" == Build.FINGERPRINT) {
            return true
        }

        // The camera may not list any capabilities.
        val capabilities: IntArray = try {
            // Any characteristics lookup failure is wrapped, so callers see only
            // CameraAccessError.
            cameraCharacteristicsProvider.get(cameraId)
                .get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
        } catch (ce: CameraCharacteristicsException) {
            throw CameraAccessError(CameraAccessWrapper(ce))
        } ?: return false
        // One matching entry is enough; order and duplicates do not matter.
        return capabilities.any { it == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE }
    }
}
