/*
 * Stateless BarcodeScannerTracking value exposed as INSTANCE. All instances are equal to each
 * other, hashCode is a matching fixed constant, and toString returns the class's simple name.
 */
package ch.jalnomex.app.shared.analytics;

public final class BarcodeScannerScan extends BarcodeScannerTracking {
    public static final BarcodeScannerScan INSTANCE = new BarcodeScannerScan();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BarcodeScannerScan)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 755394621;
    }

    @Override
    public final String toString() {
        return "BarcodeScannerScan";
    }
}
