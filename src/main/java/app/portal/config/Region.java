package app.portal.config;

/**
 * The shop's portals, one a country. key is what the preferences store for the selected portal.
 */
public enum Region {
    GALAXUS_CH("ch"),
    GALAXUS_DE("de"),
    GALAXUS_AT("at"),
    GALAXUS_FR("fr"),
    GALAXUS_IT("it"),
    GALAXUS_NL("nl"),
    GALAXUS_BE("be");

    public final String key;

    Region(String key) {
        this.key = key;
    }
}
