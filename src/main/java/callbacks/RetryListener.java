package callbacks;

/**
 * Called when the user asks to retry a failed load.
 */
public interface RetryListener {

    void onRetry();
}
