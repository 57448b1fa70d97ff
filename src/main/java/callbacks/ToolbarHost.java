package callbacks;

/**
 * Implemented by the host activity: lets fragments drive the toolbar, search, menu and docked player.
 */
public interface ToolbarHost {

    void setTitle(String title);

    void setToolbarPadding(boolean isPortrait, int padding, boolean animate);

    void setToolbarOpaque(boolean opaque);

    void setSubHeaderVisible(boolean visible);

    void showToolbar(boolean show, int padding, boolean animate);

    void setToolbarVisible(boolean visible, int padding, boolean animate);

    void setDockPlayerVisible(boolean visible);

    void showBackButton(boolean show);

    void setBackVisible(boolean visible);

    void showSearchView(boolean show);

    void setSearchVisible(boolean visible, boolean animate);

    void setMenuEnabled(boolean enabled);

    void setMenuVisible(boolean visible);

    void setLogoVisible(boolean visible);

    void setHomeEnabled(boolean enabled);

    void onCastLoaded();

    void onPlayerResumed();

    void onPlayerClosed();
}
