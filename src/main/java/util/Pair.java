/*
 * Immutable two-value tuple with null-safe equality.
 */
package util;

import java.util.Objects;

public final class Pair {
    public final Object first;
    public final Object second;

    public Pair(Object f, Object s) {
        first = f;
        second = s;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair p = (Pair) o;
        return Objects.equals(p.first, first) && Objects.equals(p.second, second);
    }

    @Override
    public final int hashCode() {
        Object f = first;
        int hfirst = f == null ? 0 : f.hashCode();
        Object s = second;
        int hsecond = s == null ? 0 : s.hashCode();
        // XOR treats nulls as 0 and ignores order, so Pair(a, b) and Pair(b, a) share a hash, and
        // Pair(x, x) hashes to 0.
        return hfirst ^ hsecond;
    }

    @Override
    public final String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
