/*
 * Parses a sampling Configuration from JSON and turns motion samples into velocity records. Each
 * position and delta is a Long packing two Float bit patterns, x in the high 32 bits and y in the
 * low 32. dispatchVelocity keeps up to three recent samples in Page.samples, with Page.index as
 * the next slot to overwrite, and averages their positions. It may project the result onto one
 * axis, then hands it with the sample's timestamp to the RetryPolicy in policyHolder. The
 * getOriented helpers apply the same projection to one sample without smoothing.
 */
package app.core4

import app.payment.lambdas.Page
import gm.JsonObject
import gm.ParseException
import h3.VelocityMath
import app.coroutines2.Orientation
import t3.Sample
import t3.SampleConfig
import vd.RetryPolicy
import x3.PolicyHolder
import zg.Configuration

object MotionVelocityUtils {
    @JvmStatic
    fun parseConfiguration(json: JsonObject): Configuration {
        try {
            // session_sample_rate is required; the replay and profiling rates are optional and
            // become null when absent.
            return Configuration(
                    sessionSampleRate = json["session_sample_rate"].asNumber(),
                    replaysSessionSampleRate = json["session_replay_sample_rate"]?.asNumber(),
                    profilesSampleRate = json["profiling_sample_rate"]?.asNumber()
            )
        } catch (e: IllegalStateException) {
            throw ParseException("Unable to parse json into type Configuration", e)
        } catch (e: NumberFormatException) {
            throw ParseException("Unable to parse json into type Configuration", e)
        } catch (e: NullPointerException) {
            throw ParseException("Unable to parse json into type Configuration", e)
        }
    }

    @JvmStatic
    fun dispatchVelocity(
        policyHolder: PolicyHolder,
        sample: Sample,
        orientation: Orientation?,
        strategy: SampleConfig,
        state: Page,
        windowSize: Long
    ) {
        val samples = state.samples
        val currentPosition = sample.position
        var smoothedX = Float.fromBits((currentPosition shr 32).toInt())
        var smoothedY = Float.fromBits(currentPosition.toInt())

        // A down sample that has not changed starts over, so the buffer and its write index are
        // reset.
        if (sample.down && !sample.changed) {
            state.index = 0
            samples.clear()
        }

        // Average the position over the last three samples, replacing the oldest one in turn
        if (!sample.isUpChange() && (
                    sample.changed || !sample.down)
        ) {
            // Averaging runs only when changed and down are both true or both false. The list
            // grows to three entries, then writes go to samples[index] with index cycling 0, 1, 2;
            // with x values 1, 2 and 6 stored, smoothedX is 3.0.
            if (samples.size == 3) {
                samples[state.index++] = sample
            } else {
                samples.add(sample)
            }
            if (state.index == 3) {
                state.index = 0
            }

            val recentX = samples.map { Float.fromBits((it.position shr 32).toInt()) }
            smoothedX = recentX.average().toFloat()
            val recentY = samples.map { Float.fromBits((it.position and 0xFFFFFFFFL).toInt()) }
                    .average()
            smoothedY = recentY.toFloat()
        }

        // Masking the low half keeps y's sign bit from spreading into the high 32 bits.
        var position = (smoothedX.toRawBits()
                .toLong() shl 32) or (smoothedY.toRawBits().toLong() and  0xFFFFFFFF)
        // With no orientation the averaged position is recorded unprojected at the end.
        if (orientation != null) {
            // Keep only the chosen axis and move it onto the orientation's axis
            val orientationPosition = when (strategy.axis) {
                1 -> Float.fromBits((position shr 32).toInt())
                2 -> Float.fromBits((position and 0xFFFFFFFFL).toInt())
                else -> {
                    (policyHolder.policy as RetryPolicy).record(
                            sample.timestamp,
                            VelocityMath.scale(position, windowSize)
                    )
                    return
                }
            }
            // Horizontal puts the chosen value in the x half, any other orientation in the y half;
            // the other half holds the bits of 0.0f, which are all zero. An axis other than 1 or 2
            // records the unprojected average instead.
            val position = if (orientation === Orientation.Horizontal) {
                (orientationPosition.toRawBits()
                        .toLong() shl 32) or (0.0f.toRawBits().toLong() and  0xFFFFFFFF)
            } else {
                (0.0f.toRawBits()
                        .toLong() shl 32) or (orientationPosition.toRawBits().toLong() and 
                         0xFFFFFFFF)
            }
            (policyHolder.policy as RetryPolicy).record(
                    sample.timestamp,
                    VelocityMath.scale(position, windowSize)
            )
            return
        }
        (policyHolder.policy as RetryPolicy).record(
                sample.timestamp, VelocityMath.scale(position, windowSize)
        )
    }

    @JvmStatic
    fun Sample.isUpChange(): Boolean = changed && !down

    @JvmStatic
    fun getOrientedDelta(sample: Sample, orientation: Orientation?, strategy: SampleConfig): Long {
        // Same projection as dispatchVelocity but on the raw delta: axis 1 takes x, axis 2 takes
        // y, and a null orientation or any other axis returns the delta untouched.
        val delta: Long = sample.delta
        if (orientation === null) {
            return delta
        }
        val orientationDelta = when (strategy.axis) {
            1 -> Float.fromBits((delta shr 32).toInt())
            2 -> Float.fromBits((delta and  0xFFFFFFFFL).toInt())
            else -> return delta
        }

        return if (orientation === Orientation.Horizontal) {
            (orientationDelta.toRawBits().toLong() shl 32) or (0.0f.toRawBits().toLong() and 
             0xFFFFFFFF)
        } else {
            (0.0f.toRawBits().toLong() shl 32) or (orientationDelta.toRawBits()
                    .toLong() and  0xFFFFFFFF)
        }
    }

    @JvmStatic
    fun getOrientedPosition(sample: Sample, orientation: Orientation?, strategy: SampleConfig): Long {
        // Unlike dispatchVelocity, this uses the sample's own position with no averaging.
        if (orientation === null) {
            return sample.position
        }

        var orientationPosition = when (strategy.axis) {
            1 -> Float.fromBits((sample.position shr 32).toInt())
            2 -> Float.fromBits((sample.position and  0xFFFFFFFFL).toInt())
            else -> return sample.position
        }
        return if (orientation === Orientation.Horizontal) {
            (orientationPosition.toRawBits()
                    .toLong() shl 32) or (0.0f.toRawBits().toLong() and  0xFFFFFFFF)
        } else {
            (0.0f.toRawBits().toLong() shl 32) or (orientationPosition.toRawBits()
                    .toLong() and  0xFFFFFFFF)
        }
    }
}
