/*
 * Exposes a minimum and a maximum timestamp as longs.
 */
package app.timing;

public interface TimeRange {
    long getMinTimestamp();

    long getMaxTimestamp();
}
