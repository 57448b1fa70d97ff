package sb;

/**
 * A sequence that can produce a derived sequence from a count.
 */
public interface c_2<T> extends kotlin.sequences.Sequence<T> {
    /**
     * Returns a sequence derived from this one for the given count.
     *
     * @param n number of elements the derived sequence is based on
     * @return the derived sequence
     */
    public kotlin.sequences.Sequence<T> a(int n);
}
