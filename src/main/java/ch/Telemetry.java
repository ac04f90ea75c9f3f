/*
 * Immutable telemetry record that bundles a device, an os value, a usage value and a map of
 * additional properties, compared and hashed field by field.
 */
package ch;

import java.util.LinkedHashMap;

public final class Telemetry {
    public static final String[] fieldNames = {"device", "os", "type", "usage"};
    public final TelemetryDevice device;
    public final WebViewManager os;
    public final AddViewLoadingTime usage;
    public final LinkedHashMap additionalProperties;

    public Telemetry(TelemetryDevice device, WebViewManager webViewManager, AddViewLoadingTime addViewLoadingTime, LinkedHashMap linkedHashMap) {
        this.device = device;
        this.os = webViewManager;
        this.usage = addViewLoadingTime;
        this.additionalProperties = linkedHashMap;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            // Every field must be non-null, since each is dereferenced here and in hashCode; map
            // equality compares entries and ignores insertion order.
            return (other instanceof Telemetry) && this.device.equals(((Telemetry) other).device) && this.os.equals(((Telemetry) other).os) && this.usage.equals(((Telemetry) other).usage) && this.additionalProperties.equals(((Telemetry) other).additionalProperties);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31, device first, giving ((device*31 + os)*31 +
        // usage)*31 + additionalProperties.
        return this.additionalProperties.hashCode() + ((this.usage.hashCode() + ((this.os.hashCode() + (this.device.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Telemetry(device=" + this.device + ", os=" + this.os + ", usage=" + this.usage + ", additionalProperties=" + this.additionalProperties + ')';
    }
}
