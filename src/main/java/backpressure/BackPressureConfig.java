/*
 * Stateless value that describes a back-pressure strategy with capacity 1024, two singleton
 * handlers and the IGNORE_NEWEST mitigation. All of these are constants, not stored fields.
 */
package backpressure;

import app.compose.StringBuilderUtils;

import hashing.ObjectStringStarter;

public final class BackPressureConfig {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // With no fields to compare, any two BackPressureConfig instances are equal as long as
        // each handler singleton equals itself.
        if (obj instanceof BackPressureConfig) {
            ThresholdHandler thresholdHandler = ThresholdHandler.INSTANCE;
            if (ThresholdHandler.INSTANCE.equals(thresholdHandler)) {
                ItemDropHandler itemDropHandler = ItemDropHandler.INSTANCE;
                if (ItemDropHandler.INSTANCE.equals(itemDropHandler)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is built from constants alone, so every instance shares one hash code, which
        // agrees with equals.
        return ObjectStringStarter.hashOf(2) + ((ItemDropHandler.INSTANCE.hashCode() + ((ThresholdHandler.INSTANCE.hashCode() + (Integer.hashCode(1024) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BackPressureStrategy(capacity=1024, onThresholdReached=");
        sb.append(ThresholdHandler.INSTANCE);
        sb.append(", onItemDropped=");
        sb.append(ItemDropHandler.INSTANCE);
        sb.append(", backpressureMitigation=");
        return StringBuilderUtils.build(sb, "IGNORE_NEWEST", ")");
    }
}
