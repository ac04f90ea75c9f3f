/*
 * Holds a fixed snapshot of a SettingsBuilder: the constructor copies each of the builder's eleven
 * values into a public final field, so reassigning builder fields afterwards does not change this
 * object.
 */
package app.util;

import settings.SettingsBuilder;

public final class ClientSettings {
    public final String author;
    public final Boolean enabled;
    public final String homepage;
    public final String label;
    public final Integer maxCount;
    public final Boolean premium;
    public final Integer priority;
    public final String summary;
    public final CardScanCoroutine source;
    public final String version;
    public final Boolean visible;

    /**
     * Each cast throws ClassCastException if the builder holds a value of another type. Null
     * passes every cast, so any field, including the boxed flags and counts, may end up null.
     */
    public ClientSettings(SettingsBuilder settings) {
        this.label = (String) settings.label;
        this.summary = (String) settings.summary;
        this.author = (String) settings.author;
        this.homepage = (String) settings.homepage;
        this.source = (CardScanCoroutine) settings.source;
        this.version = (String) settings.version;
        this.enabled = (Boolean) settings.enabled;
        this.visible = (Boolean) settings.visible;
        this.premium = (Boolean) settings.premium;
        this.priority = (Integer) settings.priority;
        this.maxCount = (Integer) settings.maxCount;
    }
}
