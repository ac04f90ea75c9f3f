/*
 * Converts serialized or integer-coded forms into app and platform values. deserializeUris reads
 * content URI triggers from an object stream. parseDevice builds a Device from optional JSON
 * fields. The map functions translate integer codes. mapWorkStateToInt turns a WorkInfo.State into
 * a code from 0 to 5, which mapWorkState then shifts to 1 through 6. The other mappers likewise
 * shift each accepted code up by one and throw IllegalArgumentException for anything else.
 */
package app.util

import android.net.Uri
import android.os.Build
import androidx.work.WorkInfo
import gm.JsonObject
import gm.JsonParseException
import app.work.ContentUriTrigger
import zg.Device
import zg.DeviceType
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.util.LinkedHashSet

/**
 * The LinkedHashSet keeps the order in which triggers are read and stores equal triggers only
 * once.
 */
fun deserializeUris(bytes: ByteArray): LinkedHashSet<ContentUriTrigger> {
    val result = LinkedHashSet<ContentUriTrigger>()
    // Empty input returns an empty set without opening any stream.
    if (bytes.isEmpty()) return result

    ByteArrayInputStream(bytes).use { bais ->
        try {
            ObjectInputStream(bais).use { ois ->
                val n = ois.readInt()
                repeat(n) {
                    val uri = Uri.parse(ois.readUTF())
                    val descendants = ois.readBoolean()
                    result.add(ContentUriTrigger(descendants, uri))
                }
            }
        } catch (e: IOException) {
            // An IOException partway through is only printed, and the triggers read so far are
            // still returned.
            e.printStackTrace()
        }
    }
    return result
}

public fun parseDevice(json: JsonObject): Device {
    try {
        var type: DeviceType? = null
        json.get("type")?.let {
            // A value that matches no DeviceType jsonName makes first throw
            // NoSuchElementException, which is not among the exceptions wrapped below.
            it.asString?.let { value ->
                type = DeviceType.values().first { it.jsonName == value }
            }
        }

        var name: String? = null
        json.get("name")?.let {
            it.asString.let { value ->
                name = value
            }
        }

        var model: String? = null
        json.get("model")?.let {
            it.asString.let { value ->
                model = value
            }
        }

        var brand: String? = null
        json.get("brand")?.let {
            it.asString.let { value ->
                brand = value
            }
        }

        var architecture: String? = null
        json.get("architecture")?.let {
            it.asString.let { value ->
                architecture = value
            }
        }

        var locale: String? = null
        json.get("locale")?.let {
            it.asString.let { value ->
                locale = value
            }
        }

        var locales: List<String?>? = null
        json.get("locales")?.let {
            // Each array element is read with asString, so locales keeps the JSON order.
            locales = it.asJsonArray.map { jsonValue ->
                jsonValue.asString
            }
        }

        var timeZone: String? = null
        json.get("time_zone")?.let {
            it.asString.let { value ->
                timeZone = value
            }
        }

        var batteryLevel: Number? = null
        json.get("battery_level")?.let {
            // battery_level and brightness_level keep the Number as read, with no range check or
            // rounding.
            it.asNumber.let { value ->
                batteryLevel = value
            }
        }

        var powerSavingMode: Boolean? = null
        json.get("power_saving_mode")?.let {
            it.asBoolean.let { value ->
                powerSavingMode = value
            }
        }

        var brightnessLevel: Number? = null
        json.get("brightness_level")?.let {
            it.asNumber.let { value ->
                brightnessLevel = value
            }
        }

        // Every field is optional, so an empty JSON object yields a Device with all fields null.
        return Device(
            type = type,
            name = name,
            model = model,
            brand = brand,
            architecture = architecture,
            locale = locale,
            locales = locales,
            timeZone = timeZone,
            batteryLevel = batteryLevel,
            powerSavingMode = powerSavingMode,
            brightnessLevel = brightnessLevel,
        )
    } catch (e: IllegalStateException) {
        throw JsonParseException("Unable to parse json into type Device", e)
    } catch (e: NumberFormatException) {
        throw JsonParseException("Unable to parse json into type Device", e)
    } catch (e: NullPointerException) {
        throw JsonParseException("Unable to parse json into type Device", e)
    }
}

fun mapBackoffPolicy(backoffPolicy: Int): Int {
    // Only 0 and 1 are accepted, and they become 1 and 2.
    return when (backoffPolicy) {
        0 -> 1
        1 -> 2
        else -> throw IllegalArgumentException(
            "Could not convert $backoffPolicy to BackoffPolicy",
        )
    }
}

fun mapNetworkType(networkType: Int): Int {
    return when (networkType) {
        0 -> 1
        1 -> 2
        2 -> 3
        3 -> 4
        4 -> 5
        // Code 5 maps to 6 only when SDK_INT is at least R. On older releases it throws like an
        // unknown code.
        5 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) 6
        else throw IllegalArgumentException(
            "Could not convert $networkType to NetworkType",
        )
        else -> throw IllegalArgumentException(
            "Could not convert $networkType to NetworkType",
        )
    }
}

/**
 * Only 0 and 1 are accepted, and they become 1 and 2; any other code throws.
 */
fun mapOutOfQuotaPolicy(outOfQuotaPolicy: Int): Int {
    return when (outOfQuotaPolicy) {
        0 -> 1
        1 -> 2
        else -> throw IllegalArgumentException(
            "Could not convert $outOfQuotaPolicy to OutOfQuotaPolicy",
        )
    }
}

/**
 * Accepts codes 0 through 5 and shifts each up by one, so the output of mapWorkStateToInt always
 * has a mapping.
 */
fun mapWorkState(workState: Int): Int {
    return when (workState) {
        0 -> 1
        1 -> 2
        2 -> 3
        3 -> 4
        4 -> 5
        5 -> 6
        else -> throw IllegalArgumentException(
            "Could not convert $workState to State",
        )
    }
}

fun mapWorkStateToInt(state: WorkInfo.State): Int {
    // The when covers each WorkInfo.State constant, so it needs no else branch, and a newly added
    // constant would stop it from compiling. For example, RUNNING gives 1, which mapWorkState
    // turns into 2.
    return when (state) {
        WorkInfo.State.ENQUEUED -> 0
        WorkInfo.State.RUNNING -> 1
        WorkInfo.State.SUCCEEDED -> 2
        WorkInfo.State.FAILED -> 3
        WorkInfo.State.BLOCKED -> 4
        WorkInfo.State.CANCELLED -> 5
    }
}
