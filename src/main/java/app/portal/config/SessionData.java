/*
 * Immutable value holding one portal's connection settings: host, region, numeric ids,
 * identity-provider URL, and OAuth client and tenant. The constructor derives baseUrl from host.
 * equals and hashCode use the seven constructor arguments, and toString adds the fixed redirect
 * scheme.
 */
package app.portal.config;

public final class SessionData {
    public final String host;
    public final Region portal;
    public final int portalId;
    public final int mandatorId;
    public final String idpUrl;
    public final String oAuthClientId;
    public final String oAuthTenant;
    public final String baseUrl;
    // The sign-in's redirect URIs start with it (AndroidManifest's RedirectUriReceiverActivity).
    public final String redirectScheme = "com.shopapp://";

    public SessionData(String host, Region portal, int portalId, int mandatorId, String idpUrl, String oAuthClientId, String oAuthTenant) {
        this.host = host;
        this.portal = portal;
        this.portalId = portalId;
        this.mandatorId = mandatorId;
        this.idpUrl = idpUrl;
        this.oAuthClientId = oAuthClientId;
        this.oAuthTenant = oAuthTenant;
        this.baseUrl = "https://".concat(host);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof SessionData) {
            SessionData sessionData = (SessionData) obj;
            // Strings are compared with equals, and portal is compared by identity, which is
            // correct for enum constants.
            if (this.host.equals(sessionData.host) && this.portal == sessionData.portal && this.portalId == sessionData.portalId && this.mandatorId == sessionData.mandatorId && this.idpUrl.equals(sessionData.idpUrl) && this.oAuthClientId.equals(sessionData.oAuthClientId) && this.oAuthTenant.equals(sessionData.oAuthTenant)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // -2099551789 stands for the hash of the fixed redirect scheme
        return this.oAuthTenant.hashCode() + ((((this.idpUrl.hashCode() + ((((this.portal.hashCode() + (this.host.hashCode() * 31)) * 31 + this.portalId) * 31 + this.mandatorId) * 31)) * 31 - 2099551789) * 31) + this.oAuthClientId.hashCode()) * 31;
    }

    public String toString() {
        // Prints under the name PortalConfig rather than SessionData, and lists every field except
        // baseUrl.
        StringBuilder sb = new StringBuilder("PortalConfig(host=");
        sb.append(this.host);
        sb.append(", portal=");
        sb.append(this.portal);
        sb.append(", portalId=");
        sb.append(this.portalId);
        sb.append(", mandatorId=");
        sb.append(this.mandatorId);
        sb.append(", idpUrl=");
        // The redirect scheme is written as fixed text here.
        sb.append(this.idpUrl).append(", redirectScheme=com.shopapp://, oAuthClientId=").append(this.oAuthClientId).append(", oAuthTenant=");
        return sb.append(this.oAuthTenant).append(")").toString();
    }
}
