package app.analytics.session;

/**
 * Told whether the analytics config could be applied.
 */
public interface InitListener {
    void onSuccess();

    /**
     * Carries the reason the config could not be applied.
     */
    void onFailure(String error);
}
