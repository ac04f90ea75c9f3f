/*
 * Pairs a wall-clock millisecond reading with a monotonic nanosecond reading, and compares, hashes
 * and prints the two as one value.
 */
package app.metrics;

public final class Timestamp {
    public final long nanoTime;

    public Timestamp() {
        // The two clocks are read by separate calls, back to back, so the readings are close in
        // time but not taken atomically.
        this(System.currentTimeMillis(), System.nanoTime());
    }

    public Timestamp(long timestamp, long nanoTime) {
        this.timestamp = timestamp;
        this.nanoTime = nanoTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Timestamp)) {
            return false;
        }
        Timestamp time = (Timestamp) obj;
        if (this.timestamp == time.timestamp && this.nanoTime == time.nanoTime) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long j = this.timestamp;
        long j2 = this.nanoTime;
        // Folds each long into an int the same way Long.hashCode does and combines them as 31
        // times the timestamp hash plus the nanoTime hash; for timestamp 1 and nanoTime 2 this
        // gives 31 + 2 = 33.
        return (((int) (j ^ (j >>> 32))) * 31) + ((int) (j2 ^ (j2 >>> 32)));
    }

    @Override
    public final String toString() {
        long j = this.timestamp;
        StringBuilder builder = new StringBuilder("Time(timestamp=").append(j).append(", nanoTime=");
        return builder.append(this.nanoTime).append(")").toString();
    }

    public final long timestamp;
}
