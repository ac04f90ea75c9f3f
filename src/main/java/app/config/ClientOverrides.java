/*
 * Supplies client identity values, such as app name, platform, device, locale, channel, session
 * and OS version, by returning this layer's field when it is non-null and otherwise delegating to
 * the parent layer. There is no built-in default, so a value unset along the whole chain comes
 * back as null. Several members have no field here and pass straight to the parent.
 */
package app.config;

import common.ClientAttribute;
import sdk.ClientInfo;

public final class ClientOverrides implements Settings2, ClientInfo {

    public  String osVersion;

    public  String deviceModel;

    public  String platform;

    public  String locale;

    public  String channel;

    public  String appName;

    public  String sessionId;

    /**
     * Next layer consulted for unset values; null marks the root of the chain.
     */
    public  ClientOverrides parent;

    @Override
    public String getAppName() { return appName != null ? appName : (parent != null ? parent.getAppName() : null); }

    /**
     * No field backs this value, so only a layer above can supply it; the root returns null.
     */
    @Override
    public Integer getVersionCode() { return (parent != null ? parent.getVersionCode() : null); }

    @Override
    public String getPlatform() { return  platform != null ? platform : (parent != null ? parent.getPlatform() : null); }

    @Override
    public String getDeviceModel() { return  deviceModel != null ? deviceModel : (parent != null ? parent.getDeviceModel() : null); }

    @Override
    public String getLocale() { return  locale != null ? locale : (parent != null ? parent.getLocale() : null); }

    @Override
    public String getChannel() { return  channel != null ? channel : (parent != null ? parent.getChannel() : null); }

    @Override
    public String getSessionId() { return sessionId != null ? sessionId : (parent != null ? parent.getSessionId() : null); }

    @Override
    public String getOsVersion() { return   osVersion != null ? osVersion : (parent != null ? parent.getOsVersion() : null); }

    /**
     * At the root this is false. Below the root the boxed parent result is never null, so the
     * value is simply the root's false.
     */
    @Override
    public boolean isEnabled() { return    (parent != null ? parent.isEnabled() : null) != null ? (parent != null ? parent.isEnabled() : null) : false; }
    /**
     * Both attribute getters pass straight up the chain and are null at the root.
     */
    @Override
    public ClientAttribute getPrimaryAttribute() { return (parent != null ? parent.getPrimaryAttribute() : null); }
    @Override
    public ClientAttribute getSecondaryAttribute() { return (parent != null ? parent.getSecondaryAttribute() : null); }
}
