/*
 * An immutable small badge value: a count, a visibility flag and whether it came from the initial
 * load.
 */
package app.shop.routing;

public final class TinyBadge {
    public final int count;
    public final boolean visible;
    public final boolean initial;

    public TinyBadge(int count, boolean visible, boolean initial) {
        this.visible = visible;
        this.initial = initial;
        this.count = count;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof TinyBadge)) {
            return false;
        }
        if (obj.getClass() != TinyBadge.class) {
            return false;
        }
        TinyBadge tinyBadge = (TinyBadge) obj;
        // initial is ignored, so TinyBadge(0, false, true) equals TinyBadge(0, false, false), and
        // a StateFlow treats setting one after the other as no change.
        return this.visible == tinyBadge.visible && this.count == tinyBadge.count;
    }

    @Override
    public final int hashCode() {
        // Combines visible and count. For example, visible true and count 2 give 1231 * 31 + 2 =
        // 38163.
        return (Boolean.hashCode(this.visible) * 31) + this.count;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("TinyBadge(visible=");
        builder.append(this.visible);
        builder.append(", initial=");
        builder.append(this.initial);
        builder.append(", count=");
        builder.append(this.count);
        builder.append(")");
        return builder.toString();
    }
}
