/*
 * An immutable pair of Range values with value-based equality, a matching hash and a compact text
 * form.
 */
package app.media;

public final class ValuePair {
    public final Range first;
    public final Range second;

    public ValuePair(Range first, Range second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && getClass() == obj.getClass()) {
            ValuePair p = (ValuePair) obj;
            // The order of the ranges matters, so a pair (a, b) does not equal (b, a).
            return this.first.equals(p.first) && this.second.equals(p.second);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = first.hashCode();
        result = 31 * result + second.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // When both ranges are equal the pair prints as one range, for example "[r]" instead of
        // "[r, r]".
        String s = first.equals(second) ? "" : ", " + second;
        return "[" + first + s + "]";
    }
}
