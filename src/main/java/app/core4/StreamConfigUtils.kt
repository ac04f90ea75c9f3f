/*
 * Builds StreamConfig values and parses sample-rate settings from JSON into Configuration2. It
 * also sorts a surface size into a ResolutionTier for one stream index. selectStreamConfig looks
 * up that index's reference sizes in SurfaceSizeDefinition and compares pixel areas or exact sizes
 * against them. Its branch is picked by mode and then by ConfigSource, and all results are wrapped
 * by createStreamConfig.
 */
package app.core4

import android.util.Size
import app.delegate.ConfigSource
import app.delegate.ResolutionTier
import app.delegate.StreamConfig
import app.delegate.StreamType
import app.delegate.StreamUseCase
import app.delegate.SurfaceSizeDefinition
import json.JsonObject
import json.ParseException
import util.SizeUtils
import model.Configuration2

object StreamConfigUtils {
    /** 创建流配置 */
    fun createStreamConfig(streamType: StreamType, resolutionTier: ResolutionTier, streamUseCase: StreamUseCase): StreamConfig {
        return StreamConfig(
            streamType = streamType,
            streamResolution = resolutionTier,
            streamUseCase = streamUseCase
        )
    }

    /** JSON转配置对象 */
    fun parseConfiguration(json: JsonObject): Configuration2 {
        try {
            // session_sample_rate is required, and a missing value surfaces as a
            // NullPointerException that is rethrown below. The two other rates become null when
            // absent.
            val sessionSampleRate = json.get("session_sample_rate").getAsNumber()
            val sessionReplaySampleRate = json.get("session_replay_sample_rate")?.getAsNumber()
            val profilingSampleRate = json.get("profiling_sample_rate")?.getAsNumber()
            return Configuration2(sessionSampleRate, sessionReplaySampleRate, profilingSampleRate)
        } catch (e: IllegalStateException) {
            throw ParseException("Unable to parse json into type Configuration", e)
        } catch (e: NumberFormatException) {
            throw ParseException("Unable to parse json into type Configuration", e)
        } catch (e: NullPointerException) {
            throw ParseException("Unable to parse json into type Configuration", e)
        }
    }

    /** 核心流配置选择 */
    fun selectStreamConfig(
        index: Int,
        size: Size,
        surfaceSizeDefinition: SurfaceSizeDefinition,
        mode: Int,
        configSource: ConfigSource,
        streamUseCase: StreamUseCase
    ): StreamConfig {
        var resolutionTier = ResolutionTier.NOT_SUPPORT
        // An index with no entry in streamTypeMap falls back to PRIV.
        val streamType = StreamConfig.streamTypeMap.get(index) ?: StreamType.PRIV
        // Used only in the feature-combination branch, where an exact match with this size
        // upgrades an unmatched size to MAXIMUM.
        val minSize = surfaceSizeDefinition.maximumSizeMap.get(index)

        // Mode 1 checks only two thresholds, smallest first. With example areas of 921,600 for
        // 720p and 2,764,800 for 1440p, a 1600x1200 size (1,920,000) gets S1440P_4_3. Anything
        // above the 1440p area stays NOT_SUPPORT.
        if (mode == 1) {
            when {
                size.width * size.height <= SizeUtils.getArea(surfaceSizeDefinition.s720pSizeMap.get(index)) ->
                    resolutionTier = ResolutionTier.S720P_16_9
                size.width * size.height <= SizeUtils.getArea(surfaceSizeDefinition.s1440pSizeMap.get(index)) ->
                    resolutionTier = ResolutionTier.S1440P_4_3
            }
        } else if (configSource == ConfigSource.FEATURE_COMBINATION_TABLE) {
            // This branch needs an exact width and height match, not an area comparison.
            resolutionTier = StreamConfig.fixedSizeTiers
                .firstOrNull { tier -> size == tier.size }
                ?: ResolutionTier.NOT_SUPPORT
            if (resolutionTier == ResolutionTier.NOT_SUPPORT && size == minSize) {
                resolutionTier = ResolutionTier.MAXIMUM
            }
        } else {
            // Thresholds are checked in rising order and the first covering area wins, so
            // reordering these cases changes the tier.
            when {
                size.width * size.height <= SizeUtils.getArea(surfaceSizeDefinition.analysisSize) ->
                    resolutionTier = ResolutionTier.VGA
                size.width * size.height <= SizeUtils.getArea(surfaceSizeDefinition.previewSize) ->
                    resolutionTier = ResolutionTier.PREVIEW
                size.width * size.height <= SizeUtils.getArea(surfaceSizeDefinition.recordSize) ->
                    resolutionTier = ResolutionTier.RECORD
                else -> {
                    val maximumSize = surfaceSizeDefinition.maximumSizeMap.get(index)
                    val uCount = surfaceSizeDefinition.ultraMaximumSizeMap.get(index)
                    // 未超出最大尺寸（或无最大尺寸）且非模式2时直接返回 MAXIMUM
                    if (maximumSize == null || size.width * size.height <= maximumSize.width * maximumSize.height) {
                        if (mode != 2) {
                            resolutionTier = ResolutionTier.MAXIMUM
                            return createStreamConfig(streamType, resolutionTier, streamUseCase)
                        }
                    }
                    // A size that passes this check becomes ULTRA_MAXIMUM, whether it is above the
                    // maximum area or is in mode 2.
                    if (uCount != null && size.width * size.height <= uCount.width * uCount.height) {
                        resolutionTier = ResolutionTier.ULTRA_MAXIMUM
                    }
                }
            }
        }
        return createStreamConfig(streamType, resolutionTier, streamUseCase)
    }
}
