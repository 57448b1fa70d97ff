/*
 * Connects the video player to the analytics plugin through static state that every instance
 * shares: one StateMachine, one player handle from PlayerInitializer, a ready flag, the current
 * activity and the SDK. initTracker, also run by AnalyticsInitializer.init, starts the plugin, and
 * the listener it gets sets ready. sendEvent builds a parameter map from SDK preferences, IP info
 * and constants, and sendParams pushes it, starting the tracker again if it is missing or not
 * ready. Instance methods copy seek and play/pause changes onto the state machine; release and
 * reset drop shared state.
 */
package app.utils;

import android.app.Activity;
import android.util.Log;

import app.analytics.player.PlayerInitializer;
import app.analytics.session.InitListener;
import app.analytics.session.InitResult;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.plugin.vplayer.events.ContextKeys;

import common.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PlayerAnalytics {
    private static StateMachine stateMachine;
    private static InitResult<String, String> player;
    private static boolean ready = false;
    private static Activity activity;
    boolean active = false;

    private static OttSDK ottSdk;


    /**
     * Stores into the shared static activity, so the newest instance's activity is the one
     * buildParams and sendParams use.
     */
    public PlayerAnalytics(Activity activity) {
        this.activity = activity;
    }


    private Map<String,String> buildParams(String contentSourceId,String navigationFrom,String streamUrl){
        Map<String,String> params = new HashMap<>();
        // The SDK is created from the activity only when none is held yet.
        if(ottSdk==null && activity!=null){
            ottSdk = OttSdkBridge.createSdk(activity);
        }

        PreferenceManager preferenceManager = ottSdk.getPreferenceManager();
        // "-1" is the value for anything unknown. Each IP-based field keeps it when the IP info is
        // missing or the field is null or empty.
        String publicIpAddress = "-1";
        String country = "-1";
        String city = "-1";
        String state = "-1";
        if(preferenceManager.getIpInfo()!=null) {
            publicIpAddress = preferenceManager.getIpInfo().getTrueIP() != null && preferenceManager.getIpInfo().getTrueIP().length()>0 ? preferenceManager.getIpInfo().getTrueIP() : "-1";
            country = preferenceManager.getIpInfo().getCountry() != null && preferenceManager.getIpInfo().getCountry().length()>0 ? preferenceManager.getIpInfo().getCountry() : "-1";
            city = preferenceManager.getIpInfo().getCity() != null && preferenceManager.getIpInfo().getCity().length()>0 ? preferenceManager.getIpInfo().getCity() : "-1";
            state = preferenceManager.getIpInfo().getRegion() != null && preferenceManager.getIpInfo().getRegion().length()>0 ? preferenceManager.getIpInfo().getRegion(): "-1";
        }
        // Subscription flag: "-1" with no logged user or no package list, "1" with at least one
        // package, "0" with an empty list.
        String isSubscribed = preferenceManager.getLoggedUser()!=null && preferenceManager.getLoggedUser().getPackages()!=null  ? preferenceManager.getLoggedUser().getPackages().size()>0?"1":"0" : "-1";


        params.put(ContextKeys.ANALYTICS_ID.getParamKey(),CardHelper.getSdkKey());
        params.put(ContextKeys.METADATA_ID.getParamKey(),contentSourceId);

        params.put(ContextKeys.SESSION_KEY.getParamKey(),preferenceManager.getSessionId());

        params.put(ContextKeys.DEVICE_TYPE.getParamKey(),"mobileapp");

        params.put(ContextKeys.SEASON_NUMBER.getParamKey(),"-1");

        params.put(ContextKeys.SUB_CATEGORY.getParamKey(),"-1");
        params.put(ContextKeys.CHANNEL_ID.getParamKey(), AppConstants.counter.toString());
        params.put(ContextKeys.CHANNEL_NAME.getParamKey(),AppConstants.emptyValueM);
        params.put(ContextKeys.PROGRAM_NAME.getParamKey(),AppConstants.emptyValueN);
        params.put(ContextKeys.EPISODE_NUMBER.getParamKey(), "-1");
        params.put(ContextKeys.PARTNER_ID.getParamKey(),"-1");
        params.put(ContextKeys.PARTNER_NAME.getParamKey(),"-1");
        params.put(ContextKeys.CONTENT_TYPE.getParamKey(),AppConstants.unsetValueU);
        params.put(ContextKeys.GENRE.getParamKey(),AppConstants.unsetValueS);

        params.put(ContextKeys.LANGUAGE.getParamKey(),AppConstants.unsetValueT);

        // USER_ID starts as "-1" and is replaced below by the logged user's id as text; for
        // example, 42 becomes "42".
        params.put(ContextKeys.USER_ID.getParamKey(),"-1");
        params.put(ContextKeys.PROGRAM_ID.getParamKey(), AppConstants.secondCounter.toString());
        // navigationFrom is lowercased here, so it must not be null.
        params.put(ContextKeys.NAVIGATION_FROM.getParamKey(),navigationFrom.toLowerCase());
        params.put(ContextKeys.VENDOR_ID.getParamKey(),preferenceManager.getTenantCode());
        params.put(ContextKeys.IS_SUBSCRIBED.getParamKey(),isSubscribed);
        params.put(ContextKeys.BOX_ID.getParamKey(),preferenceManager.getDeviceUniqueId());

        if(preferenceManager.getLoggedUser()!=null){
            params.put(ContextKeys.USER_ID.getParamKey(),preferenceManager.getLoggedUser().getUserId()+"");
        }
        params.put(ContextKeys.DEVICE_TYPE.getParamKey(),"mobileapp");
        params.put(ContextKeys.DEVICE_CLIENT.getParamKey(),"android");
        params.put(ContextKeys.DEVICE_ID.getParamKey(),preferenceManager.getYuppDeviceId()+"");
        params.put(ContextKeys.AUTO_PLAY.getParamKey(),AppConstants.falseString);

        // The CDN name is read from the full URL, query string included, before the URL is cut
        // below.
        params.put(ContextKeys.CONTENT_DELIVERY_NETWORK.getParamKey(),resolveCdn(streamUrl));
        params.put(ContextKeys.INTERNET_PROVIDER.getParamKey(),"-1");

        //EPG values
        params.put(ContextKeys.EPG_START_TIME.getParamKey(), AppConstants.unsetValueQ);
        params.put(ContextKeys.EPG_END_TIME.getParamKey(), AppConstants.unsetValueR);
        Logger2.log("OTTAnalytics", AppConstants.unsetValueQ + "  " + AppConstants.unsetValueR);


        params.put(ContextKeys.CLIENT_IP.getParamKey(),publicIpAddress);
        params.put(ContextKeys.PRODUCT_NAME.getParamKey(),preferenceManager.getTenantCode());
        String[] cleanUrl = streamUrl.split(Pattern.quote("?"));
        if(cleanUrl.length>1){
            streamUrl = cleanUrl[0];
        }
        if(streamUrl.equalsIgnoreCase("")){
            params.put(ContextKeys.STREAM_URL.getParamKey(),"-1");
        } else{
            params.put(ContextKeys.STREAM_URL.getParamKey(),streamUrl);
        }
        params.put(ContextKeys.AD_TYPE.getParamKey(),"-1");
        params.put(ContextKeys.COUNTRY.getParamKey(),country);
        params.put(ContextKeys.CITY.getParamKey(),city);
        params.put(ContextKeys.STATE.getParamKey(),state);
        return  params;
    }


    /**
     * Releases the plugin handle and clears the handle, ready flag, activity and SDK. The state
     * machine is kept, and only reset clears it.
     */
    public static void release() {
        if (player != null) {
            player.release();
        }
        player = null;
        ready = false;
        activity = null;
        ottSdk = null;
    }


    public static class AnalyticsInitializer {
        public static void init(Activity sourceActivity) {
            try {
                // The activity is stored before the tracker starts so that a later restart in
                // sendParams can reuse it; a failure is only logged.
                activity = sourceActivity;
                initTracker(sourceActivity, new InitListener() {
                    @Override
                    public void onFailure(String error) {
                        ready = false;
                    }
                    @Override
                    public void onSuccess() {
                        ready = true;
                    }
                });
            } catch (Exception e) {
                Log.e("OTTAnalytics", "Failed to initialize LivePass");
                e.printStackTrace();
            }
        }
    }

    /**
     * The state machine an analytics session is configured on: content, session, positions and
     * player state, which PlaybackTracker keeps up to date.
     */
    public static StateMachine getAnalyticsConfig() {
        return getStateMachine();
    }

    /**
     * Taken from StateMachine.getInstance on first use and cached until reset.
     */
    public static StateMachine getStateMachine() {
        if (stateMachine == null) {
            stateMachine = StateMachine.getInstance();
        }
        return stateMachine;
    }


    /**
     * Replaces the stored SDK and player handle with new ones, and the session id comes from the
     * SDK preferences. ready changes only when the plugin calls the listener.
     */
    public static void initTracker(Activity activity, InitListener listener) {
        ottSdk = OttSDK.getInstance();
        if (ottSdk == null)
            ottSdk = OttSdkBridge.createSdk(activity);


        player = PlayerInitializer.start(
                activity,
                getStateMachine(),
                AppConstants.environment,
                CardHelper.getSdkKey(),
                ottSdk.getPreferenceManager().getSessionId(),
                listener
        );

    }

    private static void sendParams(Map<String, String> params) {
        StateMachine stateMachine = getStateMachine();
        // The content id and session id fields are set to a fixed player name and version string
        // on every send.
        stateMachine.setContentId("ExoPlayer");
        stateMachine.setSessionId("2.15.1");
        Logger2.log("CA_EXO_PLAYER_VERSION", "2.15.1");
        // The tracker is started again when there is no handle or the last start did not report
        // success. The params then go to whatever handle is stored, even if ready is still false.
        if (player == null || !ready)
            initTracker(activity, new InitListener() {
                @Override
                public void onFailure(String error) {
                    ready = false;
                }

                @Override
                public void onSuccess() {
                    ready = true;
                }
            });
        if (params != null)
            player.sendParams(params);
    }

    public void stopSafe() {
        try {
            stopSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first match wins, so a URL with both "akamai" and "lime" gives "akamai". Null or no
     * match gives "others".
     */
    public String resolveCdn(String streamUrl){
        if (streamUrl == null) return "others";
        if (streamUrl.contains("akamai")) return "akamai";
        if (streamUrl.contains("lime")) return "limelight";
        if (streamUrl.contains("bitgravity")) return "bitgravity";
        return "others";
    }

    /**
     * onStart ends the state machine's session and onStop releases it. Both do nothing before the
     * state machine exists.
     */
    public void onStart() {
        if (stateMachine != null)
            stateMachine.stopSession();
    }

    public void onStop() {
        if (stateMachine != null)
            stateMachine.releaseSession();
    }

    /**
     * Marks the seek span on the state machine and sets SEEK or SEEK_PAUSED from isPlaying.
     * isPlaying is unboxed, so it must not be null.
     */
    public void onSeek(long position, long startposition, Boolean isPlaying) {
        Logger2.log("Seek", "end" + position);

        if (getStateMachine() != null) {
            getStateMachine().setStartPosition(startposition);
            getStateMachine().setEndPosition(position);
            getStateMachine().setPosition(position);

            if (isPlaying)
                getStateMachine().updatePlayerState(StateMachine.PlayerState.SEEK);
            else {
                getStateMachine().updatePlayerState(StateMachine.PlayerState.SEEK_PAUSED);
            }
        }
    }

    /**
     * Records only where a seek began; onSeek sets the start again together with the end.
     */
    public void onSeekStart(long startposition) {
        Logger2.log("Seek", "start" + startposition);
        if (getStateMachine() != null) {
            getStateMachine().setStartPosition(startposition);
        }
    }

    /**
     * Stops the plugin handle; the state machine and ready flag are left as they are.
     */
    public void stopSession() {
        if (player != null)
            player.stop();
    }

    public void setPlaying(boolean isPlaying) {

        if (getStateMachine() != null) {
            if (isPlaying) getStateMachine().updatePlayerState(StateMachine.PlayerState.PLAYING);
            else getStateMachine().updatePlayerState(StateMachine.PlayerState.PAUSED);
        }
    }

    /**
     * Drops the cached state machine so the next getStateMachine fetches it again.
     */
    public static void reset() {
        stateMachine = null;
    }

    /**
     * Arguments are reordered here: buildParams takes the content source id first and the stream
     * URL last.
     */
    public void sendEvent(String streamUrl,String navigationFrom,String contentSourceId) {
        sendParams(buildParams(contentSourceId,navigationFrom,streamUrl));
    }

}
