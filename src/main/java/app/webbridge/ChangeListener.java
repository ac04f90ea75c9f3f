/*
 * Single-method callback that receives a SettingsPage through onChange.
 */
package app.webbridge;

public interface ChangeListener {
    void onChange(SettingsPage settingsPage);
}
