package com.evberen.ott.epg;

/**
 * Direction of the last scroll gesture of an {@link ObservableScrollView}.
 */
public enum ScrollState {
    /** The view did not move. */
    STOP,
    /** The content moved up (the user scrolled towards the end). */
    UP,
    /** The content moved down (the user scrolled towards the start). */
    DOWN
}
