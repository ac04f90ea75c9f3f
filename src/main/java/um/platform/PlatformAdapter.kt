/*
 * Implements many small platform-facing interfaces in one stateless class. Most members return
 * fixed values: empty strings, null, an empty list or a default upload status. A few delegate
 * straight to Android's CamcorderProfile or javax.crypto's KeyAgreement. create() builds
 * LoggingOptions and looks up a client in the shared RegistryHolder cache under a class-wide lock,
 * serialize() turns a NetworkInfo into JSON, and selectModule() prefers a remote version over a
 * local one. The companion holds static helpers for paths, camera capture types, replay flags,
 * vertical gradients and a byte-level binary search over a newline-separated table.
 */
package um.platform

import android.content.Context
import android.media.CamcorderProfile
import batches.BatchId
import bytes.ByteSequence
import bytes.DataBuffer
import bytes.FilePath
import camera.CameraUseCase
import camera.PreviewStream
import camera.StillCapture
import components.ServiceRegistrar
import config.CaptureType
import core.SdkCore
import crypto.CryptoEngineFactory
import app.parcel.Container
import factories.InstanceFactory
import futures.AsyncTransform
import futures.PendingResult
import futures.Results
import graphics.ColorValue
import graphics.GradientFill
import info.DeviceInfo
import instances.ComponentInstance
import java.io.File
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.concurrent.ConcurrentSkipListMap
import javax.crypto.KeyAgreement
import json.JsonObjectNode
import json.JsonValue
import jsonutil.JsonHelpers
import media.CamcorderProfiles
import messages.Attachable
import modules.Selection
import modules.VersionPolicy
import modules.VersionSource
import network.ConnectivityNames
import paths.PathParser
import registry.LazyCache
import registry.LoggingClient
import registry.LoggingOptions
import registry.RegistryHolder
import sdk.DeviceKind
import sdk.NetworkInfo
import sdk.SdkContext
import serialization.Serializer
import setup.SdkPlugin
import shared.RequiredComponent
import sharing.SharedStream
import upload.DataUploader
import upload.UploadStatus
import upload.UploadStatuses
import util.FeatureEntry
import video.VideoUseCases

class PlatformAdapter : Attachable, CamcorderProfiles, CryptoEngineFactory, VersionPolicy, DataUploader,
    DeviceInfo, InstanceFactory, Serializer, SdkPlugin, ServiceRegistrar, AsyncTransform {

    /**
     * Returns a new, empty ConcurrentSkipListMap on each call, so callers never share an instance
     * and each gets a sorted map that is safe for concurrent use.
     */
    override fun construct(): Any {
        return ConcurrentSkipListMap<Any, Any>()
    }

    override fun attach(context: Context?) {}

    override fun count(): Int? {
        return null
    }

    override fun get(cameraId: Int, quality: Int): CamcorderProfile? {
        return CamcorderProfile.get(cameraId, quality)
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(algorithm: String?, provider: Provider?): Any {
        if (provider == null) {
            return KeyAgreement.getInstance(algorithm)
        }
        return KeyAgreement.getInstance(algorithm, provider)
    }

    override fun label(): String {
        return ""
    }

    /**
     * Ignores all of its inputs and returns UploadStatuses.DEFAULT_STATUS.
     */
    override fun upload(
        context: SdkContext,
        batch: List<*>,
        batchMeta: ByteArray?,
        batchId: BatchId?
    ): UploadStatus {
        return UploadStatuses.DEFAULT_STATUS
    }

    override fun create(container: Container): Any {
        // The container entry must be a RequiredComponent, or the cast throws before any lock is
        // taken.
        val dependency = container.get(RequiredComponent::class.java) as RequiredComponent
        val lock = RegistryHolder::class.java
        synchronized(lock) {
            // Both required properties are always set, so this check never fails.
            val flags = (1 or 2).toByte()
            if (flags.toInt() != 3) {
                val builder = StringBuilder()
                if (flags.toInt() and 1 == 0) {
                    builder.append(" enableFirelog")
                }
                if (flags.toInt() and 2 == 0) {
                    builder.append(" firelogEventType")
                }
                val message = "Missing required properties:" + builder.toString()
                throw IllegalStateException(message)
            }
            val options = LoggingOptions()
            // Java monitors are reentrant, so taking the same class lock again here does not
            // block.
            synchronized(lock) {
                // The check and the assignment share the lock, so concurrent create calls install
                // only one LazyCache.
                if (RegistryHolder.cache == null) {
                    RegistryHolder.cache = LazyCache(0)
                }
                val client = RegistryHolder.cache!!.get(options) as LoggingClient
            }
        }
        // A new ComponentInstance(0) is returned whatever the cache lookup produced.
        return ComponentInstance(0)
    }

    override fun entries(): List<Any?> {
        return emptyList()
    }

    override fun title(): String {
        return ""
    }

    /**
     * The input must be a List; null or any other type makes the cast throw. Otherwise
     * Results.allOf combines the list into one PendingResult.
     */
    override fun apply(input: Any?): PendingResult {
        return Results.allOf(input as List<*>)
    }

    override fun caption(): String {
        return ""
    }

    override fun summary(): String {
        return ""
    }

    override fun details(): String {
        return ""
    }

    override fun tag(): String {
        return ""
    }

    override fun code(): String {
        return ""
    }

    override fun source(): String {
        return ""
    }

    override fun version(): String {
        return ""
    }

    override fun hasProfile(cameraId: Int, quality: Int): Boolean {
        return CamcorderProfile.hasProfile(cameraId, quality)
    }

    /**
     * Always writes connectivity, and adds each of the other six fields only when it is non-null,
     * so absent values are left out rather than written as JSON null. For example, connectivity
     * plus a carrier name gives an object with exactly two keys.
     */
    override fun serialize(model: Any?): String {
        val info = model as NetworkInfo
        val json = JsonObjectNode()
        val connectivity = info.connectivity
        json.add("connectivity", JsonValue(ConnectivityNames.toJson(connectivity)))
        val carrierName = info.carrierName
        if (carrierName != null) {
            json.addProperty("carrier_name", carrierName)
        }
        val carrierId = info.carrierId
        if (carrierId != null) {
            JsonHelpers.addLong(carrierId, json, "carrier_id")
        }
        val upKbps = info.upKbps
        if (upKbps != null) {
            JsonHelpers.addLong(upKbps, json, "up_kbps")
        }
        val downKbps = info.downKbps
        if (downKbps != null) {
            JsonHelpers.addLong(downKbps, json, "down_kbps")
        }
        val strength = info.strength
        if (strength != null) {
            JsonHelpers.addLong(strength, json, "strength")
        }
        val cellularTechnology = info.cellularTechnology
        if (cellularTechnology != null) {
            json.addProperty("cellular_technology", cellularTechnology)
        }
        return json.asObject().toString()
    }

    override fun variant(): String {
        return ""
    }

    override fun kind(): DeviceKind {
        return DeviceKind.MOBILE
    }

    override fun onInitialize(core: SdkCore?, context: Context) {}

    /**
     * The local version is queried only when the remote one is 0. Remote non-zero gives selection
     * 1; otherwise local non-zero gives -1. For example, remote 0 and local 5 give localVersion 5
     * and selection -1, and if both are 0, selection keeps the default from Selection().
     */
    override fun selectModule(context: Context?, moduleId: String?, versions: VersionSource): Selection {
        val result = Selection()
        result.remoteVersion = versions.remoteVersion(context, moduleId, true)
        if (result.remoteVersion != 0) {
            result.selection = 1
            return result
        }
        result.localVersion = versions.localVersion(context, moduleId)
        if (result.localVersion != 0) {
            result.selection = -1
        }
        return result
    }

    companion object {
        @JvmStatic
        fun toPath(text: String, normalize: Boolean): FilePath {
            val buffer = DataBuffer()
            buffer.writeUtf8(text)
            return PathParser.parse(buffer, normalize)
        }

        @JvmStatic
        fun toPath(file: File): FilePath {
            return toPath(file.toString(), false)
        }

        @JvmStatic
        fun captureTypeOf(useCase: CameraUseCase): CaptureType {
            if (useCase is PreviewStream) {
                return CaptureType.PREVIEW
            }
            if (useCase is StillCapture) {
                return CaptureType.IMAGE_CAPTURE
            }
            if (VideoUseCases.isVideoCapture(useCase)) {
                return CaptureType.VIDEO_CAPTURE
            }
            if (useCase is SharedStream) {
                return CaptureType.STREAM_SHARING
            }
            return CaptureType.UNDEFINED
        }

        @JvmStatic
        fun hasReplay(datadogContext: SdkContext, viewId: String): Boolean {
            val sessionReplay = datadogContext.featuresContext["session-replay"] as Map<*, *>?
            if (sessionReplay != null) {
                val viewEntry = sessionReplay[viewId] as? Map<*, *>
                val hasReplay = viewEntry?.get("has_replay") as? Boolean
                if (hasReplay != null) {
                    return hasReplay
                }
            }
            return false
        }

        // Gradient running from (0, 0) to (0, +infinity), offsets packed as two float bit patterns.
        @JvmStatic
        fun verticalGradient(colorStops: Array<FeatureEntry>): GradientFill {
            // Works on a copy, so changes the caller makes to the array later do not affect the
            // stops read below.
            val stops = colorStops.copyOf()
            // x sits in the high 32 bits and y in the low 32, each as raw float bits; here both
            // are 0.0f.
            val start = (0.0f.toRawBits().toLong() shl 32) or (0.0f.toRawBits().toLong() and 0xffffffffL)
            val end = (0.0f.toRawBits().toLong() shl 32) or
                (Float.POSITIVE_INFINITY.toRawBits().toLong() and 0xffffffffL)
            val colors = ArrayList<ColorValue>(stops.size)
            for (stop in stops) {
                // Each stop needs a ColorValue as second and a Number as first, or the casts
                // throw. Both lists keep input order, so index i in colors and in positions
                // describes the same stop.
                val value = (stop.second as ColorValue).value
                colors.add(ColorValue(value))
            }
            val positions = ArrayList<Float>(stops.size)
            for (stop in stops) {
                positions.add((stop.first as Number).toFloat())
            }
            return GradientFill(colors, positions, start, end)
        }

        /**
         * Binary search over newline-separated entries in [bytes] for the entry equal to
         * [labels] joined by '.', starting at [labelIndex].
         */
        @JvmStatic
        fun binarySearch(bytes: ByteSequence, labels: Array<ByteSequence>, labelIndex: Int): String? {
            // The window is [low, high) in bytes, and each step first snaps mid back to the start
            // of the entry that contains it.
            var high = bytes.size()
            var low = 0
            while (low < high) {
                var mid = (low + high) / 2
                // Walks back to the previous '\n', or to -1 so the first entry needs no leading
                // newline; start is then the entry's first byte.
                while (mid > -1 && bytes.byteAt(mid).toInt() != '\n'.code) {
                    mid--
                }
                val start = mid + 1
                var offset = 1
                var end: Int
                // The scan starts at offset 1, so entries are taken to be at least one byte long,
                // and every entry, the last included, must end with '\n'.
                while (true) {
                    end = start + offset
                    if (bytes.byteAt(end).toInt() == '\n'.code) {
                        break
                    }
                    offset++
                }
                val entryLength = end - start

                // Compares the dot-joined labels with the entry as unsigned bytes, and labelIndex
                // must be a valid index into labels. A dot is compared between labels with
                // labelByte set to -1, so the increment after the dot brings it to 0. The loop
                // stops on a mismatch, at the end of the entry, or at the end of the last label.
                var label = labelIndex
                var expectDot = false
                var labelByte = 0
                var entryByte = 0
                var compare: Int
                while (true) {
                    val labelValue: Int
                    if (expectDot) {
                        labelValue = '.'.code
                        expectDot = false
                    } else {
                        labelValue = labels[label].byteAt(labelByte).toInt() and 0xff
                    }
                    val entryValue = bytes.byteAt(start + entryByte).toInt() and 0xff
                    compare = labelValue - entryValue
                    if (compare != 0) {
                        break
                    }
                    entryByte++
                    labelByte++
                    if (entryByte == entryLength) {
                        break
                    }
                    if (labels[label].size() != labelByte) {
                        continue
                    }
                    if (label == labels.size - 1) {
                        break
                    }
                    label++
                    labelByte = -1
                    expectDot = true
                }

                // A positive compare means the key sorts after this entry, so low moves past its
                // newline; a negative one falls through to high = mid.
                if (compare >= 0) {
                    if (compare > 0) {
                        low = end + 1
                        continue
                    }
                    // With an equal prefix, the side with bytes left decides. Trace labels
                    // ["a","b"] against entry "a.b": after the last byte both remainders are 0, so
                    // "a.b" is returned. Leftover label bytes move low forward; leftover entry
                    // bytes fall through to high = mid.
                    val entryRemaining = entryLength - entryByte
                    var labelRemaining = labels[label].size() - labelByte
                    label++
                    while (label < labels.size) {
                        labelRemaining += labels[label].size()
                        label++
                    }
                    if (labelRemaining >= entryRemaining) {
                        if (labelRemaining <= entryRemaining) {
                            return bytes.substring(start, entryLength + start).string(Charsets.UTF_8)
                        }
                        low = end + 1
                        continue
                    }
                }
                high = mid
            }
            // Null means the window closed without an exact match.
            return null
        }
    }
}
