/*
 * Holds the preference key that stores whether the visual search image-search intro has been
 * shown.
 */
package app.search;

import app.prefs.PreferenceKey;

public abstract class IntroPreferenceKeys {
    public static final PreferenceKey visualSearchIntroShownKey = new PreferenceKey("visualSearchImageSearchIntroShown");
}
