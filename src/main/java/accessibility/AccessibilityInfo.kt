package accessibility

import app.metrics.DeviceInfo

/**
 * Representing current global platform accessibility
 * state.
 */
public data class AccessibilityInfo(

    /** The text size setting. */
    val textSize: String? = null,

    /** Whether a screen reader is enabled. */
    val isScreenReaderEnabled: Boolean? = null,

    /** Whether color inversion is enabled. */
    val isColorInversionEnabled: Boolean? = null,

    /** Whether closed captioning is enabled. */
    val isClosedCaptioningEnabled: Boolean? = null,

    /** Whether reduced animations are enabled. */
    val isReducedAnimationsEnabled: Boolean? = null,

    /** Whether screen pinning is enabled. */
    val isScreenPinningEnabled: Boolean? = null,

    /** Whether right-to-left layout is enabled. */
    val isRtlEnabled: Boolean? = null
) : DeviceInfo
