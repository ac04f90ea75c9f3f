/*
 * Stateless BarcodeScannerTracking value exposed as INSTANCE. Any two instances compare equal,
 * hashCode returns a fixed constant to match, and toString returns the class name.
 */
package ch.jalnomex.app.shared.analytics;

public final class BarcodeScannerOpen extends BarcodeScannerTracking {
    public static final BarcodeScannerOpen INSTANCE = new BarcodeScannerOpen();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BarcodeScannerOpen)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 755288074;
    }

    @Override
    public final String toString() {
        return "BarcodeScannerOpen";
    }
}
