/*
 * Shared size thresholds and packed spacing values, built once when the class loads.
 */
package app.shared.typography;

import units.SizeEntry;
import units.SizeMap;
import units.SizeValue;
import units.Dp;

import metrics.DpConverter;

import collections.EntryMaps;

import packing.PackUtils;

public abstract class MotionThresholds {

    public static final SizeMap THRESHOLDS;
    public static final long SPACING_NONE;
    public static final long SPACING_SMALL;
    public static final long SPACING_MEDIUM;

    static {
        // Each of the three SizeConstants sizes (250, 400 and 600) becomes a key mapped to a
        // SizeValue of its DpConverter result, giving a map of exactly three entries.
        SizeEntry[] sizeEntryArr = new SizeEntry[3];
        Dp dp = SizeConstants.SMALL;
        sizeEntryArr[0] = new SizeEntry(dp, new SizeValue(DpConverter.convert(dp.value)));
        Dp dp2 = SizeConstants.MEDIUM;
        sizeEntryArr[1] = new SizeEntry(dp2, new SizeValue(DpConverter.convert(dp2.value)));
        Dp dp3 = SizeConstants.LARGE;
        sizeEntryArr[2] = new SizeEntry(dp3, new SizeValue(DpConverter.convert(dp3.value)));
        THRESHOLDS = new SizeMap(EntryMaps.mapOf(sizeEntryArr));
        // The three spacing values pack a float of 0, 0.005 or 0.01 with the same second argument,
        // so they differ only in that float.
        SPACING_NONE = PackUtils.pack(0, 8589934592L);
        SPACING_SMALL = PackUtils.pack((float) 0.005, 8589934592L);
        SPACING_MEDIUM = PackUtils.pack((float) 0.01, 8589934592L);
    }
}
