package sb;

/**
 * Receives values that are passed together with a coroutine continuation.
 */
public abstract class g_2<T> {
    /**
     * Handles a value passed with a continuation.
     *
     * @param value passed value
     * @param continuation coroutine continuation supplied by the caller
     * @return result object of the call
     */
    public abstract Object a(T value, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
}
