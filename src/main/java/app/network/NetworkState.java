package app.network;

/**
 * Data class to hold the network capabilities of a device.
 * @param isConnected Indicates whether the device is connected to a network.
 * @param isValidated Indicates whether the network connection can reach beyond the local network.
 * @param isMetered Indicates whether the network connection is metered.
 * @param isNotRoaming Indicates whether the network connection is not roaming.
 */
public final class NetworkState {

    public final boolean isConnected;
    public final boolean isValidated;
    public final boolean isMetered;
    public final boolean isNotRoaming;

    public NetworkState(boolean isConnected,
                        boolean isValidated,
                        boolean isMetered,
                        boolean isNotRoaming) {
        this.isConnected = isConnected;
        this.isValidated = isValidated;
        this.isMetered = isMetered;
        this.isNotRoaming = isNotRoaming;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NetworkState)) {
            return false;
        } else {
            NetworkState state = (NetworkState) other;
            // All four flags must match; the order of checks only affects which mismatch returns
            // false first.
            if (this.isConnected != state.isConnected) {
                return false;
            } else if (this.isValidated != state.isValidated) {
                return false;
            } else if (this.isMetered != state.isMetered) {
                return false;
            } else {
                return this.isNotRoaming == state.isNotRoaming;
            }
        }
    }

    @Override
    public int hashCode() {
        // Each flag adds 0 or 1 in base 31 order, e.g. all true gives ((1*31+1)*31+1)*31+1 =
        // 30784.
        int result = isConnected ? 1 : 0;
        result = (31 * result + (isValidated ? 1 : 0));
        result = (31 * result + (isMetered ? 1 : 0));
        result = (31 * result + (isNotRoaming ? 1 : 0));
        return result;
    }

    @Override
    public String toString() {
        return "NetworkState(isConnected=" + isConnected +
                ", isValidated=" + isValidated +
                ", isMetered=" + isMetered +
                ", isNotRoaming=" + isNotRoaming + ')';
    }
}
