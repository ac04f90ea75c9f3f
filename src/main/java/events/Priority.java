/*
 * Three event priority levels, whose declaration order gives the ordinals DEFAULT 0, VERY_LOW 1
 * and HIGHEST 2.
 */
package events;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
