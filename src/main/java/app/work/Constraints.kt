/*
 * Holds a set of work-scheduling requirements as an immutable value, with equals and hashCode
 * written by hand over the fields. The eight constructor fields take part in equals, and the same
 * set of fields except requiredNetworkType feeds hashCode. The companion exposes one shared
 * default instance.
 */
package app.work

class Constraints(
    val requiredNetworkType: Int,
    val requiresCharging: Boolean,
    val requiresDeviceIdle: Boolean,
    val requiresBatteryNotLow: Boolean,
    val requiresStorageNotLow: Boolean,
    val contentTriggerUpdateDelayMillis: Long,
    val contentTriggerMaxDelayMillis: Long,
    val contentUriTriggers: Set<ContentUriTrigger>,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requiring the same runtime class makes equals symmetric and lets the cast below succeed.
        if (other == null || javaClass != other.javaClass) return false
        other as Constraints
        if (requiresCharging != other.requiresCharging) return false
        if (requiresDeviceIdle != other.requiresDeviceIdle) return false
        if (requiresBatteryNotLow != other.requiresBatteryNotLow) return false
        if (requiresStorageNotLow != other.requiresStorageNotLow) return false
        if (contentTriggerUpdateDelayMillis != other.contentTriggerUpdateDelayMillis) return false
        if (contentTriggerMaxDelayMillis != other.contentTriggerMaxDelayMillis) return false
        if (requiredNetworkType != other.requiredNetworkType) return false
        return contentUriTriggers == other.contentUriTriggers
    }

    override fun hashCode(): Int {
        var result = requiredNetworkType.hashCode()
        // Each boolean contributes 1 or 0 before the running value is multiplied by 31.
        result = 31 * result + if (requiresCharging) 1 else 0
        result = 31 * result + if (requiresDeviceIdle) 1 else 0
        result = 31 * result + if (requiresBatteryNotLow) 1 else 0
        result = 31 * result + if (requiresStorageNotLow) 1 else 0
        // The Long folds into an Int by xoring its high and low halves: for -1L, ushr 32 gives
        // 0x00000000FFFFFFFF, the xor gives 0xFFFFFFFF00000000, and toInt keeps the low half, 0.
        result = 31 * result +
            (contentTriggerUpdateDelayMillis xor (contentTriggerUpdateDelayMillis ushr 32)).toInt()
        result = 31 * result +
            (contentTriggerMaxDelayMillis xor (contentTriggerMaxDelayMillis ushr 32)).toInt()
        // A Set hash is the sum of its element hashes, so it does not depend on iteration order
        // and matches set equality.
        result = 31 * result + contentUriTriggers.hashCode()
        return result
    }

    companion object {

        /**
         * Default [Constraints].
         */
        @JvmField
        val DEFAULT = Constraints(
            requiredNetworkType = 1,
            requiresCharging = false,
            requiresDeviceIdle = false,
            requiresBatteryNotLow = false,
            requiresStorageNotLow = false,
            contentTriggerUpdateDelayMillis = -1L,
            contentTriggerMaxDelayMillis = -1L,
            contentUriTriggers = emptySet(),
        )
    }
}
