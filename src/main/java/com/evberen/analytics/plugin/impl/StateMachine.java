/*
 * Tracks one media player's playback state and position data for the whole process and turns state
 * changes into callbacks on an InitResult listener. Callers feed it positions, duration, bit rate
 * and track name through setters, then call updatePlayerState, which records the new state and
 * sends the listener a map from buildPositionParams. reportError and releaseSession use the
 * message and ad builders instead. getPlaybackState condenses the current state into one of four
 * labels. setEventListener must be called before updatePlayerState or reportError, which use the
 * listener with no null check. stopSession and releaseSession skip their callback when no listener
 * is set, then clear position data through resetState.
 */
package com.evberen.analytics.plugin.impl;

import com.evberen.plugin.vplayer.events.ContextKeys;
import com.evberen.plugin.vplayer.events.EventContextKeys;

import java.util.LinkedHashMap;
import java.util.Map;

import core.Event;

import session.InitResult;

public final class StateMachine {

    public enum PlayerState {
        /**
         * The player is in stopped state
         */
        STOPPED,
        /**
         * The player is in playing state
         */
        PLAYING,
        /**
         * The player is in continue playing state
         */
        CONTINUE_PLAYING,
        /**
         * The player is in buffer start state
         */
        BUFFERSTART,
        /**
         * The player is in buffer end state
         */
        BUFFEREND,
        /**
         * The player is in buffer end paused state.
         */
        BUFFEREND_PAUSED,
        /**
         * The player is in paused state
         */
        PAUSED,
        /**
         * The player is in resumed state
         */
        RESUMED,
        /**
         * The player is in seek state
         */
        SEEK,
        /**
         * The player is in seek paused state.
         */
        SEEK_PAUSED,
        /**
         * The player is in load state
         */
        LOAD,
        /**
         * The player is in unknown state
         */
        UNKNOWN


    }

    private static final StateMachine instance = new StateMachine();

    private InitResult eventListener;
    private PlayerState currentState = PlayerState.UNKNOWN;
    private PlayerState previousState;
    /**
     * Position, duration and the seek bounds use -1 for unknown, which is also what resetState
     * restores; startPosition and endPosition begin at 0 but become -1 after the first reset.
     */
    private Long position = -1L;
    private Long duration = -1L;
    /**
     * Only releaseSession reads this flag: when it is set, one ad callback carrying adType is sent
     * before the release callback, and the flag is cleared.
     */
    private boolean pendingStop = false;
    private int bitRate = -1;


    private String contentId;

    private String sessionId;

    private Long startPosition = 0L;
    private Long endPosition = 0L;
    private String audioTrackName = "-1";
    private String adType = "0";
    private StateMachine() {
    }

    /**
     * All three builders fill the same nine keys into a LinkedHashMap and put -1 in fields that do
     * not apply; here only position, ad type and duration carry data, and the time stamp is
     * wall-clock milliseconds.
     */
    public Map<String, String> buildAdParams(long position, String adType) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(ContextKeys.TIME_STAMP.getParamKey(), String.valueOf(System.currentTimeMillis()));
        params.put(ContextKeys.PLAYER_POSITION.getParamKey(), String.valueOf(position));
        params.put(ContextKeys.START_TIME_POSITION.getParamKey(), String.valueOf(-1));
        params.put(ContextKeys.END_TIME_POSITION.getParamKey(), String.valueOf(-1));
        params.put(ContextKeys.BIT_RATE.getParamKey(), String.valueOf(-1));
        params.put(ContextKeys.AD_TYPE.getParamKey(), adType);
        params.put(ContextKeys.EVENT_MESSAGE.getParamKey(), String.valueOf(-1));
        params.put(ContextKeys.VIDEO_LENGTH.getParamKey(), String.valueOf(getDuration()));
        params.put(ContextKeys.AUDIOTRACK_NAME.getParamKey(), String.valueOf(-1));
        return params;
    }
    /**
     * Example: position 30000, start and end -1, bit rate 2500 and track name en give
     * PLAYER_POSITION 30000, BIT_RATE 2500, AUDIOTRACK_NAME en, AD_TYPE and EVENT_MESSAGE -1, and
     * the current duration; real seek bounds are passed only for the SEEK states.
     */
    public Map<String, String> buildPositionParams(long position, long start, long end) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(ContextKeys.TIME_STAMP.getParamKey(), String.valueOf(System.currentTimeMillis()));
        params.put(ContextKeys.PLAYER_POSITION.getParamKey(), String.valueOf(position));
        params.put(ContextKeys.START_TIME_POSITION.getParamKey(), String.valueOf(start));
        params.put(ContextKeys.END_TIME_POSITION.getParamKey(), String.valueOf(end));
        params.put(ContextKeys.AD_TYPE.getParamKey(), String.valueOf(-1));
        params.put(ContextKeys.EVENT_MESSAGE.getParamKey(), String.valueOf(-1));
        params.put(ContextKeys.BIT_RATE.getParamKey(), String.valueOf(getBitRate()));
        params.put(ContextKeys.AUDIOTRACK_NAME.getParamKey(), getAudioTrackName());
        params.put(ContextKeys.VIDEO_LENGTH.getParamKey(), String.valueOf(getDuration()));
        return params;
    }



    /**
     * Carries the message in EVENT_MESSAGE; bit rate and track name are sent as -1 even when they
     * are known.
     */
    public Map<String, String> buildMessageParams(long position, String message) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(ContextKeys.TIME_STAMP.getParamKey(), String.valueOf(System.currentTimeMillis()));
        params.put(ContextKeys.PLAYER_POSITION.getParamKey(), String.valueOf(position));
        params.put(ContextKeys.START_TIME_POSITION.getParamKey(), String.valueOf(-1));
        params.put(ContextKeys.END_TIME_POSITION.getParamKey(), String.valueOf(-1));
        params.put(ContextKeys.BIT_RATE.getParamKey(), String.valueOf(-1));
        params.put(ContextKeys.AD_TYPE.getParamKey(), String.valueOf(-1));
        params.put(ContextKeys.EVENT_MESSAGE.getParamKey(), message);
        params.put(ContextKeys.VIDEO_LENGTH.getParamKey(), String.valueOf(getDuration()));
        params.put(ContextKeys.AUDIOTRACK_NAME.getParamKey(), String.valueOf(-1));
        return params;
    }

    public void stopSession() {
        if(eventListener != null) {
            eventListener.onStop(buildPositionParams(getPosition(), -1,-1));
        }
        // The reset comes after the callback, so the stop map still carries the position that was
        // reached.
        resetState();
    }
    public void releaseSession() {
        if(pendingStop){
            pendingStop = false;
            eventListener.onAd(buildAdParams(getPosition(), adType));
        }
        if(eventListener != null) {
            eventListener.onRelease(buildPositionParams(getPosition(), -1,-1));
        }
        resetState();
    }

    /**
     * Clears only position, duration, seek bounds, state and track name; bit rate, previousState,
     * content id, session id, adType and pendingStop carry over into the next session.
     */
    public StateMachine resetState() {
        this.position = -1L;
        this.duration = -1L;
        this.startPosition = -1L;
        this.endPosition = -1L;
        this.currentState = PlayerState.UNKNOWN;
        setAudioTrackName("-1");
        return this;
    }

    public void reportError(String error_message) {

        eventListener.onError(buildMessageParams(getPosition(), error_message));
        // The error callback goes out first, then stopSession sends the stop callback and clears
        // the position data.
        stopSession();
    }

    public void updatePlayerState(PlayerState playerState) {
        // The new state is stored before dispatch, so getPlaybackState called from inside a
        // callback already reflects it.
        this.currentState = playerState;
        switch (playerState) {
            case PLAYING:
                eventListener.onPlaying(buildPositionParams(getPosition(), -1, -1));
                break;
            case PAUSED:
                // previousState is updated after every call, so PAUSED then PAUSED sends one pause
                // callback, while PAUSED, PLAYING, PAUSED sends two.
                if (previousState != PlayerState.PAUSED) { // we don't update when previous state is the same as the current state
                    eventListener.onPaused(buildPositionParams(getPosition(), -1, -1));
                }
                break;
            case BUFFERSTART:
                eventListener.onBufferStart(buildPositionParams(getPosition(), -1, -1));
                break;
            case BUFFEREND:
            case BUFFEREND_PAUSED:
                eventListener.onBufferEnd(buildPositionParams(getPosition(), -1, -1));
                break;
            case SEEK_PAUSED:
            // Both seek states send the stored start and end positions, so setStartPosition and
            // setEndPosition must be called before the seek is reported.
            case SEEK:
                eventListener.onSeek(buildPositionParams(getPosition(), getStartPosition(), getEndPosition()));
                break;
            case LOAD:
                eventListener.onLoad(buildPositionParams(getPosition(), -1, -1));
                break;
            case RESUMED:
                // After its callback, RESUMED falls through to the shared break below;
                // CONTINUE_PLAYING and STOPPED send nothing, and UNKNOWN has no case, so it is
                // only recorded.
                eventListener.onResumed(buildPositionParams(getPosition(), -1, -1));
            case CONTINUE_PLAYING:
            case STOPPED:
                break;
        }
        previousState = playerState;
    }

    public static StateMachine getInstance() {
        return instance;
    }

    public void setEndPosition(Long endPosition) {
        this.endPosition = endPosition;
    }

    public void setStartPosition(Long startPosition) {
        this.startPosition = startPosition;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setPreviousState(PlayerState previousState) {
        this.previousState = previousState;
    }

    public String getAudioTrackName() {
        return audioTrackName;
    }

    public int getBitRate() {
        return bitRate;
    }

    public Long getPosition() {
        return position;
    }

    /**
     * Example mappings: RESUMED and BUFFEREND count as playing, BUFFEREND_PAUSED and SEEK_PAUSED
     * as paused, and LOAD as idle, so the buffering label appears only for BUFFERSTART.
     */
    public String getPlaybackState() {
        switch (currentState) {
            case PLAYING:
            case RESUMED:
            case CONTINUE_PLAYING:
            case SEEK:
            case BUFFEREND:
                return "playing";

            case BUFFERSTART:
                return "buffering";

            case PAUSED:
            case BUFFEREND_PAUSED:
            case SEEK_PAUSED:
                return "paused";

            case STOPPED:
            case LOAD:
            case UNKNOWN:
            default:
                return "idle";

        }
    }

    public String getContentId() {
        return contentId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Long getEndPosition() {
        return endPosition;
    }

    public Long getStartPosition() {
        return startPosition;
    }

    public Long getDuration() {
        return duration;
    }

    public void parseEventType(Event event) {
       String eventType =  (String) event.getParams().get(EventContextKeys.EVENT_TYPE.getParamKey());
       // The EVENT_TYPE value is cast to String and passed to EventContextKeys.parse; whatever
       // parse returns is not kept here.
       EventContextKeys.parse(eventType);
    }

    public void setEventListener(InitResult eventListener) {
        this.eventListener = eventListener;
    }

    public void setAudioTrackName(String audioTrackName) {
        this.audioTrackName = audioTrackName;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void updateBitRate(int bitrate) {
        // Values below -1 are ignored and the previous bit rate stays, while -1 is accepted as the
        // unknown marker: with 2500 stored, -5 leaves 2500 in place but -1 replaces it.
        if (bitrate >= -1) {
            setBitRate(bitrate);
        }
    }


    public void setPosition(Long position) {
        this.position = position;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
