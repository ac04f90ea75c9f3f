/*
 * An immutable count badge value that holds a number and whether it came from the initial load.
 */
package app.shop.routing;

public final class NumberBadge {
    public final boolean initial;
    public final int number;

    public NumberBadge(int number, boolean initial) {
        this.number = number;
        this.initial = initial;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof NumberBadge)) {
            return false;
        }
        if (obj.getClass() != NumberBadge.class) {
            return false;
        }
        NumberBadge numberBadge = (NumberBadge) obj;
        // Only number is compared, so badges (3, true) and (3, false) are equal, and a StateFlow
        // holding one treats setting the other as no change.
        return this.number == numberBadge.number;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.initial) + (this.number * 31);
    }

    @Override
    public final String toString() {
        return "NumberBadge(number=" + this.number + ", initial=" + this.initial + ")";
    }
}
