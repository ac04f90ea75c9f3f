/*
 * Immutable value that holds a remote config URL and a default namespace, endpoint and app id;
 * equality compares all four strings. The constructor takes them in the order URL, namespace,
 * endpoint, app id. A default version of 7 is not stored as a field, but hashCode folds it in and
 * toString prints it. Every field must be non-null, because equals and hashCode call methods on
 * each one.
 */
package ch.jalnomex.app.shared.analytics;

public final class PortalTrackerConfig {
    public final String defaultAppId;
    public final String defaultEndpoint;
    public final String defaultNamespace;
    public final String remoteConfigUrl;

    public PortalTrackerConfig(String str, String str2, String str3, String str4) {
        this.remoteConfigUrl = str;
        this.defaultNamespace = str2;
        this.defaultEndpoint = str3;
        this.defaultAppId = str4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PortalTrackerConfig) {
            PortalTrackerConfig portalTrackerConfig = (PortalTrackerConfig) obj;
            if (this.remoteConfigUrl.equals(portalTrackerConfig.remoteConfigUrl) && this.defaultNamespace.equals(portalTrackerConfig.defaultNamespace) && this.defaultEndpoint.equals(portalTrackerConfig.defaultEndpoint) && this.defaultAppId.equals(portalTrackerConfig.defaultAppId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the four fields with the usual multiplier of 31, then adds the fixed version 7,
        // whose Integer.hashCode is 7.
        int m = (((this.remoteConfigUrl.hashCode() * 31 + this.defaultNamespace.hashCode()) * 31 + this.defaultEndpoint.hashCode()) * 31 + this.defaultAppId.hashCode()) * 31;
        return Integer.hashCode(7) + m;
    }

    @Override
    public final String toString() {
        return "PortalTrackerConfig(remoteConfigUrl=" + this.remoteConfigUrl + ", defaultNamespace=" + this.defaultNamespace + ", defaultEndpoint=" + this.defaultEndpoint + ", defaultAppId=" + this.defaultAppId + ", defaultVersion=7)";
    }
}
