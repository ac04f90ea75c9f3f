/*
 * Holds one frame's timing record in mutable public fields and gives it value-based equality,
 * hashing and a readable dump. equals and hashCode cover the same sixteen fields, so records that
 * compare equal always hash alike. Every field can be reassigned, so a record's hash changes after
 * mutation, and a record should not be mutated while it sits in a hash-based collection. toString
 * prints every field in the same order that hashCode folds them in, starting with droppedFrames.
 */
package app.metrics;

import app.compose.StringBuilderUtils;

public final class FrameMetricsData {
    public boolean firstDrawFrame;
    public long intendedVsyncTimestamp;
    public long vsyncTimestamp;
    public int droppedFrames;
    public long unknownDelayDuration;
    public long inputHandlingDuration;
    public long animationDuration;
    public long layoutMeasureDuration;
    public long drawDuration;
    public long syncDuration;
    public long commandIssueDuration;
    public long swapBuffersDuration;
    public long totalDuration;
    public long gpuDuration;
    public long deadline;
    /**
     * Compared in equals with Double.compare rather than ==, so two NaN rates count as equal while
     * 0.0 and -0.0 count as different, which keeps equals consistent with the Double.hashCode used
     * below.
     */
    public double displayRefreshRate;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FrameMetricsData)) {
            return false;
        }
        FrameMetricsData frameMetricsData = (FrameMetricsData) obj;
        // A difference in any one of the sixteen fields makes the records unequal; the int, long
        // and boolean checks come first and the double comparison last.
        if (this.droppedFrames != frameMetricsData.droppedFrames || this.unknownDelayDuration != frameMetricsData.unknownDelayDuration || this.inputHandlingDuration != frameMetricsData.inputHandlingDuration || this.animationDuration != frameMetricsData.animationDuration || this.layoutMeasureDuration != frameMetricsData.layoutMeasureDuration || this.drawDuration != frameMetricsData.drawDuration || this.syncDuration != frameMetricsData.syncDuration || this.commandIssueDuration != frameMetricsData.commandIssueDuration || this.swapBuffersDuration != frameMetricsData.swapBuffersDuration || this.totalDuration != frameMetricsData.totalDuration || this.firstDrawFrame != frameMetricsData.firstDrawFrame || this.intendedVsyncTimestamp != frameMetricsData.intendedVsyncTimestamp || this.vsyncTimestamp != frameMetricsData.vsyncTimestamp || this.gpuDuration != frameMetricsData.gpuDuration || this.deadline != frameMetricsData.deadline || Double.compare(this.displayRefreshRate, frameMetricsData.displayRefreshRate) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Seeds the hash with droppedFrames times 31, then each StringBuilderUtils step folds in
        // one more field with multiplier 31, so reordering these lines changes the resulting hash
        // values.
        int hashCode = Integer.hashCode(this.droppedFrames) * 31;
        hashCode = StringBuilderUtils.hashLong(hashCode, 31, this.unknownDelayDuration);
        hashCode = StringBuilderUtils.hashLong(hashCode, 31, this.inputHandlingDuration);
        hashCode = StringBuilderUtils.hashLong(hashCode, 31, this.animationDuration);
        hashCode = StringBuilderUtils.hashLong(hashCode, 31, this.layoutMeasureDuration);
        hashCode = StringBuilderUtils.hashLong(hashCode, 31, this.drawDuration);
        hashCode = StringBuilderUtils.hashLong(hashCode, 31, this.syncDuration);
        hashCode = StringBuilderUtils.hashLong(hashCode, 31, this.commandIssueDuration);
        hashCode = StringBuilderUtils.hashLong(hashCode, 31, this.swapBuffersDuration);
        hashCode = StringBuilderUtils.hashLong(hashCode, 31, this.totalDuration);
        hashCode = StringBuilderUtils.hashBoolean(hashCode, 31, this.firstDrawFrame);
        hashCode = StringBuilderUtils.hashLong(hashCode, 31, this.intendedVsyncTimestamp);
        hashCode = StringBuilderUtils.hashLong(hashCode, 31, this.vsyncTimestamp);
        hashCode = StringBuilderUtils.hashLong(hashCode, 31, this.gpuDuration);
        hashCode = StringBuilderUtils.hashLong(hashCode, 31, this.deadline);
        // The refresh rate's hash is added last, without a further multiply by 31.
        return Double.hashCode(this.displayRefreshRate) + hashCode;
    }

    @Override
    public final String toString() {
        return "FrameMetricsData(droppedFrames=" + this.droppedFrames + ", unknownDelayDuration=" + this.unknownDelayDuration
                + ", inputHandlingDuration=" + this.inputHandlingDuration + ", animationDuration=" + this.animationDuration
                + ", layoutMeasureDuration=" + this.layoutMeasureDuration + ", drawDuration=" + this.drawDuration
                + ", syncDuration=" + this.syncDuration + ", commandIssueDuration=" + this.commandIssueDuration
                + ", swapBuffersDuration=" + this.swapBuffersDuration + ", totalDuration=" + this.totalDuration
                + ", firstDrawFrame=" + this.firstDrawFrame + ", intendedVsyncTimestamp=" + this.intendedVsyncTimestamp
                + ", vsyncTimestamp=" + this.vsyncTimestamp + ", gpuDuration=" + this.gpuDuration
                + ", deadline=" + this.deadline + ", displayRefreshRate=" + this.displayRefreshRate + ")";
    }
}
