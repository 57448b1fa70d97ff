package callbacks;

/**
 * Told the result of loading content for the player: the loaded page, or null when loading failed.
 */
public interface ShowHideListener {

    void onResult(Object data);
}
