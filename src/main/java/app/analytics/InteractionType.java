package app.analytics;

/**
 * Types of user interactions that can be tracked.
 */
public enum InteractionType {
    /** Tap interaction */
    TAP,

    /** Scroll interaction */
    SCROLL,

    /** Swipe gesture */
    SWIPE,

    /** Click interaction */
    CLICK,

    /** Back navigation action */
    BACK,

    /**
     * For interactions outside the named kinds. Reordering constants changes ordinals.
     */
    CUSTOM
}
