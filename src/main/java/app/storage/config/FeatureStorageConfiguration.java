/*
 * Value object holding four storage limits: largest item, items per batch, largest batch, and the
 * threshold at which a batch counts as old. It also provides a shared DEFAULT instance. equals,
 * hashCode and toString each cover all four fields.
 */
package app.storage.config;

import app.compose.StringBuilderUtils;

public final class FeatureStorageConfiguration {
    /**
     * Arguments follow constructor order: maxItemSize 524288 (512 × 1024), maxItemsPerBatch 500,
     * maxBatchSize 4194304 (4 × 1024 × 1024) and oldBatchThreshold 64800000. With these values, a
     * full batch fits 4194304 / 524288 = 8 maximum-size items.
     */
    public static final FeatureStorageConfiguration DEFAULT = new FeatureStorageConfiguration(524288, 500, 4194304, 64800000);
    public final long maxBatchSize;
    public final long maxItemSize;
    public final int maxItemsPerBatch;
    public final long oldBatchThreshold;

    /**
     * Parameter order differs from field declaration order, so positional calls must follow this
     * signature.
     */
    public FeatureStorageConfiguration(long maxItemSize, int maxItemsPerBatch, long maxBatchSize, long oldBatchThreshold) {
        this.maxItemSize = maxItemSize;
        this.maxItemsPerBatch = maxItemsPerBatch;
        this.maxBatchSize = maxBatchSize;
        this.oldBatchThreshold = oldBatchThreshold;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FeatureStorageConfiguration)) {
            return false;
        }
        FeatureStorageConfiguration featureStorageConfiguration = (FeatureStorageConfiguration) obj;
        return this.maxItemSize == featureStorageConfiguration.maxItemSize && this.maxItemsPerBatch == featureStorageConfiguration.maxItemsPerBatch && this.maxBatchSize == featureStorageConfiguration.maxBatchSize && this.oldBatchThreshold == featureStorageConfiguration.oldBatchThreshold;
    }

    public int hashCode() {
        // Starts from maxItemSize's hash times 31, mixes in maxItemsPerBatch and maxBatchSize
        // through the StringBuilderUtils helpers, then adds oldBatchThreshold's hash.
        return Long.hashCode(this.oldBatchThreshold) + StringBuilderUtils.hashLong(StringBuilderUtils.hashInt(Long.hashCode(this.maxItemSize) * 31, 31, this.maxItemsPerBatch), 31, this.maxBatchSize);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("FeatureStorageConfiguration(maxItemSize=");
        sb.append(this.maxItemSize);
        sb.append(", maxItemsPerBatch=");
        sb.append(this.maxItemsPerBatch);
        sb.append(", maxBatchSize=");
        sb.append(this.maxBatchSize);
        sb.append(", oldBatchThreshold=");
        sb.append(this.oldBatchThreshold);
        sb.append(")");
        return sb.toString();
    }
}
