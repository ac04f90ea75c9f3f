/*
 * Value type that names an encoding; equality, hashing and printing all depend only on the name.
 */
package events;

public final class Encoding {

    public final String name;

    public Encoding(String str) {
        // A null name is rejected here, so equals and hashCode can dereference it without a check.
        if (str == null) {
            throw new NullPointerException("name is null");
        }
        this.name = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) obj).name);
    }

    @Override
    public final int hashCode() {
        // Mixing in 1000003 keeps the result apart from the bare string hash; a name hash of 0
        // gives 1000003.
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Encoding{name=\"");
        return sb.append(this.name).append("\"}").toString();
    }
}
