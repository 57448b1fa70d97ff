package app.epg;

import com.evberen.ott.epg.ScrollState;

/**
 * Callback interface for EPG scrolling events
 */
public interface EpgScrollCallback {
    /**
     * dx is the horizontal scroll change; the flags say which area scrolled.
     */
    void onScrollChanged(int dx, boolean programScroll, boolean channelScroll);
    void onScrollIdle();
    void onScrollStateChanged(ScrollState state);
}
