/*
 * Gathers small callbacks, factories and helpers behind one class whose variant field chooses the
 * results of create() and getState(). The working parts are a static piecewise-linear
 * interpolation that keeps the input's sign, a Signature lookup, a summary for list preferences
 * and a mapper from installer result codes to log messages. Error codes 6 to 8 go to the error log
 * and all other codes to the debug log. Many other overrides are empty, return null or return
 * their input.
 */
package profile.installer

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.modules.ModuleList
import batch.BatchWriter
import callbacks.EventCallback
import com.galaxusapp.R
import components.ComponentFactory
import constructors.ObjectConstructor
import container.ComponentContainer
import converters.MapConverter
import crypto.AlgorithmEngine
import diagnostics.InstallerCallback
import events.EventSink
import features.FeatureEntry
import functions.Transform
import gesture.GestureHandler
import idle.IdleState
import logging.LogHandler
import pending.PendingState
import protocol.RecordSource
import records.Record
import records.RecordHandler
import records.RecordState
import sdk.SdkHandle
import sdkcontext.ContextSnapshot
import sdkcontext.DatadogContext
import services.ContextService
import services.ProviderService
import services.ServiceDependency
import state.StateSnapshot
import state.StateSource
import summary.PreferenceSummarizer
import tracking.ViewTracker
import writer.ContextWriter
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature
import java.util.Arrays
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign

class ProfileInstallerFacade(@JvmField val variant: Int) :
    GestureHandler,
    LogHandler,
    StateSource,
    ObjectConstructor,
    EventCallback,
    Transform,
    PreferenceSummarizer,
    ComponentFactory,
    RecordHandler,
    InstallerCallback,
    AlgorithmEngine,
    EventSink,
    ContextWriter,
    ViewTracker {

    /**
     * Fixes variant at 1, so create() yields a ContextService and getState() a PendingState. It
     * also asks moduleList to auto-construct UseTorchAsFlashQuirk.
     */
    constructor(moduleList: ModuleList) : this(1) {
        moduleList.autoConstruct(UseTorchAsFlashQuirk::class.java)
    }

    companion object {

        @JvmField
        var instance: ProfileInstallerFacade? = null

        // Piecewise-linear lookup of |x| in xArray -> yArray, keeping the sign of x;
        // values past the last point are extrapolated along the line through the origin.
        @JvmStatic
        fun interpolate(x: Float, xArray: FloatArray, yArray: FloatArray): Float {
            val xAbs = Math.abs(x)
            val sign = sign(x)
            // binarySearch needs xArray sorted ascending, and yArray must be at least as long,
            // since both are read at the same indexes.
            val index = Arrays.binarySearch(xArray, xAbs)
            return if (index >= 0) {
                yArray[index] * sign
            } else {
                // A miss returns -(insertion point) - 1, so index1 is the insertion point minus
                // one: the last x below xAbs, or -1 when xAbs is below xArray[0]. Example: with
                // xArray [1,3] and x = -2, binarySearch gives -2, so index1 = 0.
                val index1 = -1 - index - 1
                if (index1 >= xArray.size - 1) {
                    val lastX = xArray[xArray.size - 1]
                    val lastY = yArray[xArray.size - 1]
                    // Past the last point, the slope lastY/lastX is applied to the signed x.
                    // Example: with xArray [1,3], yArray [2,6] and x = 5, the result is 6/3*5 =
                    // 10. A last x of 0 returns 0 to avoid dividing by zero.
                    return if (lastX == 0f) 0f else lastY / lastX * x
                } else {
                    var lastX: Float
                    var lastY: Float
                    var xCurrent: Float
                    var yCurrent: Float

                    // Below the first point, the segment starts at the origin. Example: with
                    // xArray [1], yArray [2] and x = 0.5, the result is 1.
                    if (index1 == -1) {
                        xCurrent = 0f
                        yCurrent = 0f
                        lastX = xArray[0]
                        lastY = yArray[0]
                    } else {
                        xCurrent = xArray[index1]
                        lastX = xArray[index1 + 1]
                        yCurrent = yArray[index1]
                        lastY = yArray[index1 + 1]
                    }

                    // Equal segment ends would divide by zero, so the fraction falls back to 0 and
                    // the start y is used.
                    val interpolatedX = if (xCurrent == lastX) {
                        0f
                    } else {
                        (xAbs - xCurrent) / (lastX - xCurrent)
                    }
                    // Continuing the example above: (2-1)/(3-1) = 0.5, so y = 2 + (6-2)*0.5 = 4,
                    // and the sign turns it into -4. The clamp keeps the fraction within 0 to 1.
                    val interpolatedY = yCurrent + (lastY - yCurrent) *
                            max(0.0f, min(1.0f, interpolatedX))

                    return interpolatedY * sign
                }
            }
        }
    }

    private fun releaseResources() {
    }

    private fun resetState() {
    }

    /**
     * Always a new LinkedHashSet, whatever the variant.
     */
    override fun construct(): Any {
        return LinkedHashSet<Any>()
    }

    override fun unregister(context: Context?) {}

    /**
     * The identity transform returns its input unchanged, including null.
     */
    override fun apply(input: Any?): Any? {
        return input
    }

    override fun write(datadogContext: DatadogContext, batchWriter: BatchWriter?) {}

    override fun getCurrentState(): RecordState? {
        return null
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(algorithm: String?, provider: Provider?): Any {
        if (provider == null) {
            return Signature.getInstance(algorithm)
        }
        return Signature.getInstance(algorithm, provider)
    }

    override fun onRecord(record: Record?, source: RecordSource?, replayed: Boolean) {}

    override fun create(container: ComponentContainer): Any {
        // Variant 19 wraps the container's provider for ServiceDependency. Every other variant
        // resolves Context at once and casts it.
        when (variant) {
            19 -> return ProviderService(container.getProvider(ServiceDependency::class.java))
            else -> return ContextService(container.get(Context::class.java) as Context)
        }
    }

    override fun getState(): StateSnapshot {
        // Variant 8 yields an IdleState, and every other variant a PendingState with a null
        // argument.
        when (variant) {
            8 -> return IdleState()
            else -> return PendingState(null)
        }
    }

    override fun onMessage(text: String?) {}

    override fun onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun provideSummary(preference: Preference): CharSequence? {
        // The entry is the label shown for the selected value. The cast fails for any preference
        // other than a ListPreference.
        val listPreference = preference as ListPreference
        // With no selected entry, the not-set string is returned.
        if (TextUtils.isEmpty(listPreference.entry)) {
            return listPreference.context.getString(R.string.not_set)
        }
        return listPreference.entry
    }

    override fun onResultReceived(code: Int, data: Any?) {
        // Code 9 and unknown codes map to an empty string, which is still logged at debug level.
        val result = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only codes 6, 7 and 8 are errors. For these, data must be a Throwable or null, or the
        // cast throws. Example: code 7 logs RESULT_IO_EXCEPTION at error level with data as the
        // throwable.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", result)
            return
        }
        Log.e("ProfileInstaller", result, data as Throwable?)
    }

    override fun createSnapshot(): ContextSnapshot {
        // A fresh snapshot is made on each call; nothing is cached.
        return ContextSnapshot()
    }

    override fun refresh() {
        val variant = this.variant
    }

    override fun log(
        level: Int,
        message: String?,
        throwable: Throwable?,
        attributes: LinkedHashMap<String, Any?>?,
        tags: HashSet<String>?
    ) {}

    override fun log(
        message: String,
        source: String?,
        attributes: LinkedHashMap<String, Any?>?,
        tags: HashSet<String>?
    ) {}

    fun track(name: String?, label: String?) {
        // Wraps name in a FeatureEntry tagged "track" and passes it to MapConverter.convert.
        MapConverter.convert(FeatureEntry("track", name))
    }

    override fun register(sdkCore: SdkHandle?, context: Context) {}
}
