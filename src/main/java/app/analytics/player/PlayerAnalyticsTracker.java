/*
 * Collects video player events, adds metadata, device, build, session and player-state fields to
 * each one, and hands them to a shared event queue for a remotely configured collector. init uses
 * the collector URL and heartbeat rate cached in preferences, or fetches remote config when
 * needed; both paths end in applyConfig, which sets global SDK settings and starts the queue.
 * onMetadata must run before any event, because it stores the base parameter map that every later
 * event reads. startSession opens a play session, sends the init event and schedules the
 * heartbeat, and the playback-end callbacks close the session again.
 */
package app.analytics.player;

import analytics.ConfigCallback;
import analytics.DeviceUtils2;
import analytics.HttpUtil;
import analytics.PrefsStore;

import config.SdkConfig;

import constants.ConfigKeys;

import core.NamedThreadFactory;

import app.analytics.session.InitListener;
import app.analytics.session.InitResult;
import session.SessionConfig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.evberen.analytics.plugin.events.EventQueueManager;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.analytics.plugin.utils.HeartbeatManager;
import com.evberen.plugin.vplayer.events.ContextKeys;
import com.evberen.plugin.vplayer.events.EventContextKeys;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerAnalyticsTracker extends AnalyticsPlugin {
    /**
     * Heartbeat rate in seconds, kept as a string because it is stored in preferences and JSON;
     * createConfig parses it with Long.parseLong, so it must stay numeric.
     */
    String heartbeatRate = "20";
    String collectorUrl;
    /**
     * Becomes the auth token through applyConfig; set by init and replaced whenever metadata
     * carries a session key.
     */
    String sessionKey;
    /**
     * Start time in epoch milliseconds of the open play session, or null when none is open; it
     * gates event tracking and heartbeat start.
     */
    private Long playSessionStart = null;
    /**
     * Base metadata map stored by onMetadata; putProductParams and putBuildInfo read it on every
     * event, so it must be set before the first event.
     */
    private Map<String, String> params;
    private Context context;
    private InitListener initListener;
    /**
     * Receives the remote config response; both the parsed and the fallback paths persist the
     * values, apply them and notify the listener only while a context is still held.
     */
    ConfigCallback configCallback = new ConfigCallback() {
        @Override
        public void onResult(String response) {
            try {
                JSONObject object = new JSONObject(response);
                if (object.has("hb_rate")) {
                    heartbeatRate = object.getString("hb_rate");
                }
                collectorUrl = object.has("collector_api") ? "https://" + object.getString("collector_api") : "";

                if (!SdkConfig.enabled) {
                    Log.e("Player Analytics", "Is Activity exists?" + activityVisible);
                }
                // Context is null after onRelease, so a response arriving later reports failure
                // instead of writing preferences.
                if (context != null) {
                    PrefsStore.putString(context, PrefsStore.PREFS_NAME, ConfigKeys.KEY_COLLECTOR_URL, collectorUrl);
                    PrefsStore.putString(context, PrefsStore.PREFS_NAME, ConfigKeys.KEY_HB_RATE, heartbeatRate);
                    // Values are persisted first so the next init can take the cached path without
                    // fetching again.
                    applyConfig(createConfig());

                    if (initListener != null) {
                        initListener.onSuccess();
                    }

                } else {
                    if (initListener != null) {
                        initListener.onFailure("init failed");
                    }

                }
            } catch (JSONException e) {
                // Unparseable config: fall back to the default heartbeat rate and collector
                heartbeatRate = "20";
                collectorUrl = "https://collector.example/analytics/partner";

                if (context != null) {
                    PrefsStore.putString(context, PrefsStore.PREFS_NAME, ConfigKeys.KEY_COLLECTOR_URL, collectorUrl);
                    PrefsStore.putString(context, PrefsStore.PREFS_NAME, ConfigKeys.KEY_HB_RATE, heartbeatRate);
                    applyConfig(createConfig());
                    if (initListener != null) {
                        initListener.onSuccess();
                    }

                } else {
                    if (initListener != null) {
                        initListener.onFailure("init failed");
                    }
                }
            }
        }
    };
    /**
     * Tracks whether an activity of the app is in the foreground; updated only by the lifecycle
     * callbacks below.
     */
    boolean activityVisible = false;
    String appVersion = "";
    /**
     * Single-thread scheduler used only to delay the heartbeat start; the end callbacks shut it
     * down and null it, and startSession creates a new one.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1, new NamedThreadFactory());
    /**
     * Shared singleton; its event counter is also what numbers every event sent here.
     */
    private final HeartbeatManager heartbeat = HeartbeatManager.getInstance();
    private EventQueueManager eventQueue;
    private SessionConfig sessionConfig;
    private StateMachine stateMachine;

    public PlayerAnalyticsTracker(Context context, StateMachine stateMachine) {
        this.context = context;
        this.stateMachine = stateMachine;
        // Lifecycle callbacks are registered only when the context is an Activity; any other
        // context gets no automatic heartbeat cancellation.
        registerActivityCallbacks(this.context);
    }

    /**
     * Uses the heartbeat's shared atomic counter; a reset sets it to 0 and the increment then
     * gives 1, so after a reset the events are numbered "1", "2", "3" and so on.
     */
    private void incrementEventCounter(Map<String, String> params, boolean isResetCounter) {
        if (isResetCounter) {
            heartbeat.getEventCounter().set(0);
        }

        params.put(ContextKeys.EVENT_COUNTER.getParamKey(), String.valueOf(heartbeat.getEventCounter().incrementAndGet()));
    }

    private void putProductParams(Map<String, String> params) {
        params.put(ContextKeys.PRODUCT_NAME.getParamKey(), valueOrDefault(this.params.get(ContextKeys.PRODUCT_NAME.getParamKey())));
        params.put(ContextKeys.VENDOR_ID.getParamKey(), valueOrDefault(this.params.get(ContextKeys.VENDOR_ID.getParamKey())));
        params.put(ContextKeys.USER_ID.getParamKey(), valueOrDefault(this.params.get(ContextKeys.USER_ID.getParamKey())));
        params.put(ContextKeys.CONTENT_TYPE.getParamKey(), valueOrDefault(this.params.get(ContextKeys.CONTENT_TYPE.getParamKey())));
        params.put(ContextKeys.CHANNEL_ID.getParamKey(), valueOrDefault(this.params.get(ContextKeys.CHANNEL_ID.getParamKey())));
        params.put(ContextKeys.PROGRAM_ID.getParamKey(), valueOrDefault(this.params.get(ContextKeys.PROGRAM_ID.getParamKey())));

        params.put(ContextKeys.EPG_START_TIME.getParamKey(), valueOrDefault(this.params.get(ContextKeys.EPG_START_TIME.getParamKey())));
        params.put(ContextKeys.EPG_END_TIME.getParamKey(), valueOrDefault(this.params.get(ContextKeys.EPG_END_TIME.getParamKey())));
        params.put(ContextKeys.IS_PROMOTIONAL.getParamKey(), valueOrDefault(this.params.get(ContextKeys.IS_PROMOTIONAL.getParamKey())));
        params.put(ContextKeys.VOD_STREAM_POSITION.getParamKey(), valueOrDefault(this.params.get(ContextKeys.VOD_STREAM_POSITION.getParamKey())));
        params.put(ContextKeys.VOD_STREAM_POSITION.getParamKey(), valueOrDefault(this.params.get(ContextKeys.VOD_STREAM_POSITION.getParamKey())));
    }

    /**
     * The play session key is the session start time in milliseconds, so every event of one
     * session carries the same value.
     */
    private void putSessionParams(Map<String, String> params) {
        if (playSessionStart != null && !"".equals(playSessionStart)) {
            params.put(ContextKeys.PLAY_SESSION_KEY.getParamKey(), String.valueOf(playSessionStart));
        }
        params.put(ContextKeys.TIME_STAMP.getParamKey(), String.valueOf(System.currentTimeMillis()));

        if (sessionConfig != null) {
            params.put(ContextKeys.SESSION_KEY.getParamKey(), String.valueOf(sessionConfig.getSessionKey()));
        }
    }

    /**
     * Writes the analytics id into the global SdkConfig and, once the queue exists, into the queue
     * as well; a missing id becomes "-1".
     */
    private void putAnalyticsId(Map<String, String> map) {
        SdkConfig.setAnalyticsId(valueOrDefault(map.get(ContextKeys.ANALYTICS_ID.getParamKey())));

        if (eventQueue != null) {
            eventQueue.setAnalyticsId(SdkConfig.getAnalyticsId());
        }
    }

    /**
     * Only a map that contains the key triggers a new config; a key present with a null or empty
     * value still becomes "-1" and is applied as the token.
     */
    private void applySessionKey(Map<String, String> map) {
        if (map.containsKey(ContextKeys.SESSION_KEY.getParamKey())) {
            sessionKey = valueOrDefault(map.get(ContextKeys.SESSION_KEY.getParamKey()));
            applyConfig(createConfig());
        }
    }

    /**
     * Fields are added in a fixed order, and later steps overwrite earlier ones on the same key.
     */
    private void sendEvent(EventContextKeys contextKeys, Map<String, String> params) {
        params.put(EventContextKeys.EVENT_TYPE.getParamKey(), contextKeys.getParamKey());

        putSessionParams(params);
        putAppInfo(params);
        putBuildInfo(params);
        putPlayerState(params);

        // Event type "1" starts a new sequence, so the counter is reset
        if (contextKeys.getParamKey().equalsIgnoreCase("1")) {
            incrementEventCounter(params, true);
        } else {
            incrementEventCounter(params, false);
        }

        // Runs last, so the product, channel, program and user fields from the stored metadata
        // overwrite whatever the caller passed for those keys.
        putProductParams(params);

        // Events before startSession or after a playback end are built but dropped; the queue's
        // result is fed back to the state machine.
        if (playSessionStart != null) {
            stateMachine.parseEventType(eventQueue.trackEvent(params));
        }
    }

    /**
     * Fills every expected key in place, with missing or empty values becoming "-1", and returns
     * the same map instance; onMetadata keeps it as the base map.
     */
    private Map buildParams(Map<String, String> map) {
        putAnalyticsId(map);
        applySessionKey(map);

        map.put(ContextKeys.IS_SUBSCRIBED.getParamKey(), valueOrDefault(map.get(ContextKeys.IS_SUBSCRIBED.getParamKey())));
        map.put(ContextKeys.SEASON_NUMBER.getParamKey(), valueOrDefault(map.get(ContextKeys.SEASON_NUMBER.getParamKey())));
        map.put(ContextKeys.PARTNER_ID.getParamKey(), valueOrDefault(map.get(ContextKeys.PARTNER_ID.getParamKey())));
        map.put(ContextKeys.PARTNER_NAME.getParamKey(), valueOrDefault(map.get(ContextKeys.PARTNER_NAME.getParamKey())));
        map.put(ContextKeys.METADATA_ID.getParamKey(), valueOrDefault(map.get(ContextKeys.METADATA_ID.getParamKey())));
        map.put(ContextKeys.COUNTRY.getParamKey(), valueOrDefault(map.get(ContextKeys.COUNTRY.getParamKey())));
        map.put(ContextKeys.STATE.getParamKey(), valueOrDefault(map.get(ContextKeys.STATE.getParamKey())));
        map.put(ContextKeys.CITY.getParamKey(), valueOrDefault(map.get(ContextKeys.CITY.getParamKey())));

        map.put(ContextKeys.AD_TYPE.getParamKey(), valueOrDefault(map.get(ContextKeys.AD_TYPE.getParamKey())));
        map.put(ContextKeys.CHANNEL_NAME.getParamKey(), valueOrDefault(map.get(ContextKeys.CHANNEL_NAME.getParamKey())));
        map.put(ContextKeys.PROGRAM_ID.getParamKey(), valueOrDefault(map.get(ContextKeys.PROGRAM_ID.getParamKey())));
        map.put(ContextKeys.CHANNEL_ID.getParamKey(), valueOrDefault(map.get(ContextKeys.CHANNEL_ID.getParamKey())));
        map.put(ContextKeys.PROGRAM_NAME.getParamKey(), valueOrDefault(map.get(ContextKeys.PROGRAM_NAME.getParamKey())));

        map.put(ContextKeys.SUB_CATEGORY.getParamKey(), valueOrDefault(map.get(ContextKeys.SUB_CATEGORY.getParamKey())));
        map.put(ContextKeys.AUTO_PLAY.getParamKey(), valueOrDefault(map.get(ContextKeys.AUTO_PLAY.getParamKey())));
        map.put(ContextKeys.ANALYTICS_ID.getParamKey(), valueOrDefault(map.get(ContextKeys.ANALYTICS_ID.getParamKey())));
        map.put(ContextKeys.VENDOR_ID.getParamKey(), valueOrDefault(map.get(ContextKeys.VENDOR_ID.getParamKey())));
        map.put(ContextKeys.ATTRIBUTE1.getParamKey(), valueOrDefault(map.get(ContextKeys.ATTRIBUTE1.getParamKey())));
        map.put(ContextKeys.ATTRIBUTE2.getParamKey(), valueOrDefault(map.get(ContextKeys.ATTRIBUTE2.getParamKey())));
        map.put(ContextKeys.ATTRIBUTE3.getParamKey(), valueOrDefault(map.get(ContextKeys.ATTRIBUTE3.getParamKey())));
        map.put(ContextKeys.INTERNET_PROVIDER.getParamKey(), valueOrDefault(map.get(ContextKeys.INTERNET_PROVIDER.getParamKey())));

        map.put(ContextKeys.STREAM_URL.getParamKey(), valueOrDefault(map.get(ContextKeys.STREAM_URL.getParamKey())));
        map.put(ContextKeys.LANGUAGE.getParamKey(), valueOrDefault(map.get(ContextKeys.LANGUAGE.getParamKey())));
        map.put(ContextKeys.NAVIGATION_FROM.getParamKey(), valueOrDefault(map.get(ContextKeys.NAVIGATION_FROM.getParamKey())));
        // The box id is resolved through DeviceUtils2 from the supplied value and the context, not
        // through valueOrDefault.
        map.put(ContextKeys.BOX_ID.getParamKey(), DeviceUtils2.getAndroidId(context, map.get(ContextKeys.BOX_ID.getParamKey())));

        // The CDN field is derived from the stream URL after defaulting, so a missing URL is
        // passed on as "-1".
        map.put(ContextKeys.CONTENT_DELIVERY_NETWORK.getParamKey(), DeviceUtils2.getCdnProvider(valueOrDefault(map.get(ContextKeys.STREAM_URL.getParamKey()))));
        map.put(ContextKeys.APP_VERSION.getParamKey(), DeviceUtils2.getAppVersion(context));
        map.put(ContextKeys.USER_ID.getParamKey(), valueOrDefault(map.get(ContextKeys.USER_ID.getParamKey())));
        map.put(ContextKeys.DEVICE_CLIENT.getParamKey(), valueOrDefault(map.get(ContextKeys.DEVICE_CLIENT.getParamKey())));

        map.put(ContextKeys.EPISODE_NUMBER.getParamKey(), valueOrDefault(map.get(ContextKeys.EPISODE_NUMBER.getParamKey())));
        map.put(ContextKeys.DEVICE_ID.getParamKey(), valueOrDefault(map.get(ContextKeys.DEVICE_ID.getParamKey())));
        map.put(ContextKeys.DEVICE_TYPE.getParamKey(), valueOrDefault(map.get(ContextKeys.DEVICE_TYPE.getParamKey())));
        map.put(ContextKeys.CONTENT_TYPE.getParamKey(), valueOrDefault(map.get(ContextKeys.CONTENT_TYPE.getParamKey())));
        map.put(ContextKeys.PRODUCT_NAME.getParamKey(), valueOrDefault(map.get(ContextKeys.PRODUCT_NAME.getParamKey())));
        map.put(ContextKeys.VIDEO_LIST.getParamKey(), valueOrDefault(map.get(ContextKeys.VIDEO_LIST.getParamKey())));
        map.put(ContextKeys.CLIENT_IP.getParamKey(), valueOrDefault(map.get(ContextKeys.CLIENT_IP.getParamKey())));

        map.put(ContextKeys.GENRE.getParamKey(), valueOrDefault(map.get(ContextKeys.GENRE.getParamKey())));

        return map;
    }

    /**
     * The callbacks fire for every activity of the application, not just the one passed in.
     */
    private void registerActivityCallbacks(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    activityVisible = true;
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    activityVisible = true;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    activityVisible = true;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Pausing or stopping any activity cancels the running heartbeat; nothing here
                    // restarts it on resume.
                    if (heartbeat != null)
                        heartbeat.cancelHeartbeat();
                    if (!SdkConfig.enabled) {
                        Log.e("TAG", "Stopped Heart beat:");
                    }
                    activityVisible = false;
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (heartbeat != null)
                        heartbeat.cancelHeartbeat();
                    if (!SdkConfig.enabled) {
                        Log.e("TAG", "Stopped Heart beat:");
                    }
                    activityVisible = false;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    activityVisible = false;
                }
            });
        }
    }

    /**
     * Called from both init paths, from the config callback and from applySessionKey, so new
     * metadata with a session key restarts the queue and resets the state machine.
     */
    private void applyConfig(SessionConfig sessionConfig) {
        Log.e("Analytics", "url" + sessionConfig.getCollectorUrl());
        SdkConfig.setAggregationPoint(sessionConfig.getCollectorUrl());
        SdkConfig.setAuthToken(sessionConfig.getSessionKey());

        // Stored here; until some applyConfig call has run, eventQueue stays null and startSession
        // does nothing.
        eventQueue = EventQueueManager.getInstance()
                .start();

        stateMachine.resetState();

        this.sessionConfig = sessionConfig;
    }

    private void putAppInfo(Map<String, String> map) {
        map.put(ContextKeys.ANALYTICS_VERSION.getParamKey(), SdkConfig.apiVersion);
        map.put(ContextKeys.APP_VERSION.getParamKey(), getAppVersion());
        map.put(ContextKeys.AUDIOTRACK_NAME.getParamKey(), stateMachine.getAudioTrackName());
        map.put(ContextKeys.BIT_RATE.getParamKey(), String.valueOf(stateMachine.getBitRate()));
    }

    /**
     * Used only for the session-init event; the "-1" values fill the position, length and message
     * fields that have no value before playback.
     */
    private void putDeviceInfo(Map<String, String> map) {
        map.put(ContextKeys.ANALYTICS_VERSION.getParamKey(), SdkConfig.apiVersion);
        map.put(ContextKeys.DEVICE_OS.getParamKey(), SdkConfig.platform);
        map.put(ContextKeys.CONNECTION_TYPE.getParamKey(), DeviceUtils2.getNetworkType(context));

        map.put(ContextKeys.VIDEO_LENGTH.getParamKey(), "-1");
        map.put(ContextKeys.BIT_RATE.getParamKey(), "-1");
        map.put(ContextKeys.END_TIME_POSITION.getParamKey(), "-1");
        map.put(ContextKeys.PLAYER_POSITION.getParamKey(), "-1");
        map.put(ContextKeys.EVENT_MESSAGE.getParamKey(), "-1");
        map.put(ContextKeys.START_TIME_POSITION.getParamKey(), "-1");
        map.put(ContextKeys.CARRIER.getParamKey(), DeviceUtils2.getSimOperator(context));
        map.put(ContextKeys.PLAYER_NAME.getParamKey(), stateMachine.getContentId());
        map.put(ContextKeys.AUDIOTRACK_NAME.getParamKey(), "-1");
        map.put(ContextKeys.PLAYER_VERSION.getParamKey(), stateMachine.getSessionId());
    }

    /**
     * Device type, client and box id come from the stored metadata map, not from the event map, so
     * they stay constant across a session.
     */
    private void putBuildInfo(Map<String, String> map) {
        map.put(ContextKeys.DEVICE_OS_VERSION.getParamKey(), Build.VERSION.RELEASE);
        map.put(ContextKeys.DEVICE_BRAND.getParamKey(), Build.MANUFACTURER);
        map.put(ContextKeys.DEVICE_MODEL.getParamKey(), Build.MODEL);

        map.put(ContextKeys.DEVICE_TYPE.getParamKey(), valueOrDefault(this.params.get(ContextKeys.DEVICE_TYPE.getParamKey())));
        map.put(ContextKeys.DEVICE_CLIENT.getParamKey(), valueOrDefault(this.params.get(ContextKeys.DEVICE_CLIENT.getParamKey())));
        map.put(ContextKeys.BOX_ID.getParamKey(), valueOrDefault(this.params.get(ContextKeys.BOX_ID.getParamKey())));
    }

    /**
     * Reads versionName once and caches it; if the package lookup fails the value stays empty and
     * the lookup is retried on the next call.
     */
    public String getAppVersion() {
        if (context == null) return "";

        if (appVersion.length() == 0) {
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            return appVersion;
        }
        return appVersion;
    }

    /**
     * Normalises missing data to the string "-1": null gives "-1", "" gives "-1", and "abc" is
     * returned unchanged.
     */
    public String valueOrDefault(String v) {

        if (v != null) {
            if (v.length() <= 0) {
                return "-1";
            } else
                return v;
        } else {
            return "-1";

        }
    }

    /**
     * Stores the key, listener and debug flag, then picks between cached config and a remote
     * fetch; the debug flag also selects the debug config URL.
     */
    public InitResult<String, String> init(boolean enableDebug, String clientKey, String sessionKey, InitListener listener) {
        this.sessionKey = sessionKey;
        this.initListener = listener;
        SdkConfig.enabled = enableDebug;
        SdkConfig.setHttpMethod("POST");

        collectorUrl = PrefsStore.getString(context, PrefsStore.PREFS_NAME, ConfigKeys.KEY_COLLECTOR_URL, "");
        if (collectorUrl != null && collectorUrl.regionMatches(true, 0, "http://", 0, 7)) {
            collectorUrl = "https://" + collectorUrl.substring(7);
        }

        // The "0" default has one character, so the cached path below replaces it with "20".
        heartbeatRate = PrefsStore.getString(context, PrefsStore.PREFS_NAME, ConfigKeys.KEY_HB_RATE, "0");

        // First-launch time in epoch milliseconds, 0 meaning never recorded; it anchors the config
        // refresh period.
        Long dateFirstLaunch = PrefsStore.getLong(context, PrefsStore.PREFS_NAME, "date_firstlaunch", 0L);

        // The remote config is fetched on first launch, once the refresh period has passed,
        // or when no collector URL is cached yet
        if (dateFirstLaunch == 0l) {
            dateFirstLaunch = System.currentTimeMillis();
            PrefsStore.putLong(context, PrefsStore.PREFS_NAME, "date_firstlaunch", dateFirstLaunch);

            HttpUtil.FetchTask fetchTask = new HttpUtil.FetchTask(configCallback);
            fetchTask.execute(((enableDebug ? SdkConfig.debugConfigUrl : SdkConfig.configUrl) + clientKey));

        } else {
            // The period is converted from days to milliseconds, for example 7 days gives
            // 604,800,000 ms; because date_firstlaunch is written only on the first launch, every
            // init after the period has passed fetches again.
            if (System.currentTimeMillis() >= dateFirstLaunch + (ConfigKeys.CONFIG_REFRESH_DAYS * 24 * 60 * 60 * 1000)) {
                HttpUtil.FetchTask fetchTask = new HttpUtil.FetchTask(configCallback);
                fetchTask.execute(((enableDebug ? SdkConfig.debugConfigUrl : SdkConfig.configUrl) + clientKey));

            } else {

                if (collectorUrl != null && collectorUrl.length() > 0) {

                    // Any cached rate shorter than two characters, such as "0" or "5", is replaced
                    // with "20"; "30" is kept.
                    if (heartbeatRate != null && heartbeatRate.length() < 2) {
                        heartbeatRate = "20";
                    }
                    if (initListener != null) {
                        initListener.onSuccess();
                    }
                    applyConfig(createConfig());
                } else {

                    HttpUtil.FetchTask fetchTask = new HttpUtil.FetchTask(configCallback);
                    fetchTask.execute((enableDebug ? SdkConfig.debugConfigUrl : SdkConfig.configUrl) + clientKey);

                }
            }
        }
        // Returns the tracker itself as the init result; when a fetch was started, configuration
        // finishes later in configCallback.
        return this;
    }


    @Override
    public void onPlaybackEnd(Map<String, String> map) {
        sendEvent(EventContextKeys.PLAYBACK_END, map);
        heartbeat.stopHeartbeat();
        playSessionStart = null;

        if (scheduler != null) {
            // shutdownNow also discards the pending heartbeat-start task if the session ends
            // before its delay runs out.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    @Override
    public void onPlaybackEndUser(Map<String, String> map) {
        sendEvent(EventContextKeys.PLAYBACK_ENDUSER, map);
        heartbeat.stopHeartbeat();

        playSessionStart = null;

        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    @Override
    public void startSession() {
        stateMachine.resetState();
        stateMachine.setEventListener(this);

        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(1, new NamedThreadFactory());
        }


        // Without a queue, which only applyConfig creates, no session is opened and no heartbeat
        // is scheduled.
        if (eventQueue != null) {
            eventQueue.start();


            Map<String, String> map = new LinkedHashMap<>();
            // Set before the init event so that sendEvent tracks it and adds the play session key.
            playSessionStart = System.currentTimeMillis();

            map.putAll(params);
            putDeviceInfo(map);
            putBuildInfo(map);

            sendEvent(EventContextKeys.SESSION_INIT, map);

            // Position fields built once at session start and handed to the heartbeat as a fixed
            // template.
            final Map positionParams = stateMachine.buildPositionParams(-1L, -1L, -1L);
            putSessionParams(positionParams);
            putProductParams(positionParams);
            putBuildInfo(positionParams);
            putAppInfo(positionParams);


            // Heartbeats start after the configured delay, as long as the session is still running
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Rechecks the session and scheduler when the delay expires, so a session
                        // ended in the meantime starts no heartbeat.
                        if (playSessionStart != null && !"".equals(playSessionStart) && null != scheduler) {

                            heartbeat.startHeartbeat(sessionConfig, stateMachine, playSessionStart, positionParams);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            };

            // The heartbeat rate doubles as the initial delay in seconds, for example "20" starts
            // heartbeats 20 seconds after session start; 120 is used only if the config returns
            // null.
            long initialDelay = (sessionConfig.getHeartbeatRate() == null) ? 120 : sessionConfig.getHeartbeatRate();

            scheduler.schedule(task, initialDelay, TimeUnit.SECONDS);
        }
    }

    private void putPlayerState(Map<String, String> map) {
        map.put(ContextKeys.PLAYER_STATE.getParamKey(), stateMachine.getPlaybackState());
    }

    /**
     * The returned config reads the fields each time it is asked, so later changes to the rate,
     * URL or key show through; a non-numeric rate throws NumberFormatException.
     */
    private SessionConfig createConfig() {

        return new SessionConfig() {
            @Override
            public Long getHeartbeatRate() {
                return Long.parseLong(heartbeatRate);
            }

            @Override
            public String getCollectorUrl() {
                return collectorUrl;
            }

            @Override
            public String getSessionKey() {
                return sessionKey;
            }
        };
    }


    @Override
    public void onBufferEnd(Map<String, String> map) {
        sendEvent(EventContextKeys.BUFFER_END, map);
    }

    @Override
    public void onBufferStart(Map<String, String> map) {
        sendEvent(EventContextKeys.BUFFER_START, map);
    }

    @Override
    public void onMetadata(Map<String, String> map) {
        // Replaces the base map used by every later event and may also reapply config through
        // applySessionKey.
        params = buildParams(map);
    }

    @Override
    public void onError(Map<String, String> map) {
        sendEvent(EventContextKeys.ERROR, map);
    }

    @Override
    public void onSeek(Map<String, String> map) {
        sendEvent(EventContextKeys.SEEK, map);
    }

    @Override
    public void onPlaybackStarted(Map<String, String> map) {
        sendEvent(EventContextKeys.PLAYBACK_STARTED, map);
    }

    @Override
    public void onPlaybackResume(Map<String, String> map) {
        sendEvent(EventContextKeys.PLAYBACK_RESUME, map);

    }

    @Override
    public void onPlayerLoad(Map<String, String> map) {
        sendEvent(EventContextKeys.PLAYERLOAD, map);

    }

    @Override
    public void onAdEnded(Map<String, String> map) {
        sendEvent(EventContextKeys.ADENDEDUSER, map);

    }

    @Override
    public void onPlaybackPause(Map<String, String> map) {
        sendEvent(EventContextKeys.PLAYBACK_PAUSE, map);
    }

    @Override
    public void onRelease() {
        // After this the config callback reports failure, getAppVersion returns an empty string
        // until a version was cached, and device lookups get a null context.
        context = null;
    }

}
