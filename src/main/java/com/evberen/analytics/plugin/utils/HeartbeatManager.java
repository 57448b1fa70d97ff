/*
 * Sends a periodic heartbeat GET to the aggregation endpoint from one background thread, each
 * carrying a snapshot of the player read from a StateMachine. startHeartbeat schedules the task.
 * Each run overwrites state, position, duration, time stamp, bit rate, track name and a rising
 * counter in the caller's params map, serializes the map and records in lastSuccess whether the
 * request succeeded. stopHeartbeat and cancelHeartbeat both shut the thread down and differ only
 * in whether the counter restarts.
 */
package com.evberen.analytics.plugin.utils;

import analytics.HttpResponse;
import analytics.HttpUtil;

import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.plugin.vplayer.events.ContextKeys;
import com.evberen.plugin.vplayer.events.EventContextKeys;

import config.SdkConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import core.NamedThreadFactory;

import session.SessionConfig;

/**
 * Manages the heartbeat.
 */
public final class HeartbeatManager {

    private static final Logger logger = Logger.getLogger(HeartbeatManager.class.getSimpleName());

    private enum State { RUNNING, STOPPED }


    private ScheduledExecutorService scheduler;
    private State state;
    private static final HeartbeatManager instance = new HeartbeatManager();
    private Boolean active = false;
    private Boolean lastSuccess;
    private StateMachine stateMachine;
    /**
     * Numbers the heartbeats; stopHeartbeat sets it to null and it is recreated at 0 on next use,
     * so numbering starts again at 1.
     */
    private AtomicInteger eventCounter = new AtomicInteger(0);

    private HeartbeatManager() {
        state = State.STOPPED;
        this.lastSuccess = false;
    }

    public AtomicInteger getEventCounter() {
        if(eventCounter == null) {
            eventCounter = new AtomicInteger(0);
        }
        return eventCounter;
    }


    /**
     * Starts the heartbeat using the provided configuration.
     *
     * @param config the configuration to use
     * @param instance the state machine that supplies the player state
     * @param position
     * @param params the parameters sent with each heartbeat
     */
    public void startHeartbeat(SessionConfig config, StateMachine instance, Long position, Map<String, String> params) {
        this.active = false;

        // If a scheduler already exists the call does nothing, so a second start needs
        // stopHeartbeat or cancelHeartbeat first; the params and state machine from the first call
        // stay in use.
        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newScheduledThreadPool(1, new NamedThreadFactory());
        // The period is in seconds: a null rate gives one beat every 120 s, and the first beat
        // runs 1 s after scheduling.
        long heartbeatPeriod = config.getHeartbeatRate() == null ? 120 : config.getHeartbeatRate();
        this.stateMachine = instance;
        if (this.state != State.RUNNING) {
            Runnable task = new Runnable() {
                @Override
                public void run() {

                    // The caller's map is modified in place on every tick, so its other entries
                    // are resent each time and these keys always hold the latest values.
                    params.put(EventContextKeys.EVENT_TYPE.getParamKey(), EventContextKeys.HEART_BEAT.getParamKey());
                    params.put(ContextKeys.PLAYER_STATE.getParamKey(), stateMachine.getPlaybackState());
                    params.put(ContextKeys.PLAYER_POSITION.getParamKey(), String.valueOf(stateMachine.getPosition()));
                    params.put(ContextKeys.VIDEO_LENGTH.getParamKey(), String.valueOf(stateMachine.getDuration()));
                    params.put(ContextKeys.TIME_STAMP.getParamKey(), String.valueOf(System.currentTimeMillis()));
                    params.put(ContextKeys.BIT_RATE.getParamKey(), String.valueOf(stateMachine.getBitRate()));
                    params.put(ContextKeys.AUDIOTRACK_NAME.getParamKey(), stateMachine.getAudioTrackName());
                    if (eventCounter != null) {
                        params.put(ContextKeys.EVENT_COUNTER.getParamKey(), String.valueOf(eventCounter.incrementAndGet()));
                    } else {
                        eventCounter = new AtomicInteger(0);
                        params.put(ContextKeys.EVENT_COUNTER.getParamKey(), String.valueOf(eventCounter.incrementAndGet()));
                    }

                    String data = null;
                    try {
                        data = HttpUtil.serialize(params);
                        // This check means a run that starts after stop or cancel has cleared the
                        // scheduler still builds its data but sends nothing.
                        if(scheduler != null) {
                            HttpResponse response = null;
                            response = HttpUtil.get(SdkConfig.getAggregationPoint() + "?"
                                    + "data=" + URLEncoder.encode(data, "UTF-8") + "&analytics_id="+ URLEncoder.encode(SdkConfig.getAnalyticsId(), "UTF-8" ));
                            if (response != null && response.isSuccessful()) {
                                lastSuccess = true;
                            } else {
                                lastSuccess = false;
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        lastSuccess = false;
                    }
                }
            };
            scheduler.scheduleAtFixedRate(task, 1, heartbeatPeriod, TimeUnit.SECONDS);
        }
    }

    /**
     * Stops the heartbeat and resets the event counter. Can restart with startHeartbeat()
     */
    public void stopHeartbeat() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
            // shutdownNow also interrupts a heartbeat in flight. Example: after three beats, stop
            // then start makes the next counter 1, while cancelHeartbeat then start makes it 4.
            eventCounter = null;
        }
    }

    /**
     * Stops the heartbeat, keeping the event counter.
     */
    public void cancelHeartbeat() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    /**
     * @return the Singleton
     */
    public static HeartbeatManager getInstance() {
        return instance;
    }


}
