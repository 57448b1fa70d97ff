package com.evberen.ott.enums;

/**
 * Why a concurrent-stream poll is made: START when playback begins, POLL for the periodic
 * keep-alive that follows.
 */
public enum ConcurrentStreamStatus {
    /**
     * Marks the first poll of a playback; every later poll uses POLL.
     */
    START,
    POLL
}
