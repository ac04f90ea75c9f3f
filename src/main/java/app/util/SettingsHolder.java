/*
 * Exposes a Settings object through a single getter.
 */
package app.util;

import config.Settings;

public interface SettingsHolder {
    Settings getSettings();
}
