/*
 * Boots and holds one process-wide SDK object that wires a single preference manager into catalog,
 * user, status, payment and app managers and hands them out through getters. The init entry points
 * build it once, then after a short posted delay check connectivity, fetch the tenant's init
 * document, start a location lookup, reuse or create a session, optionally run an SSO or deeplink
 * step, and fetch configuration, plus remote channels on devices other than phone and tablet.
 * Progress is reported in steps of 10, 40 (only when a session is created), 70 and 100, and
 * results come back through the same callback. The static sInstance and deeplink fields are shared
 * by every path. The class also offers URL, locale, time-zone and logging helpers.
 */
package com.evberen.ottsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;

import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.Application.AppManagerImp;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManagerImpl;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.Payment.PaymentManagerImpl;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManagerImp;
import com.evberen.ottsdk.managers.Status.StatusManager;
import com.evberen.ottsdk.managers.Status.StatusManagerImp;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.managers.User.UserManagerImpl;
import com.evberen.ottsdk.model.AppInitialData;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.RemoteChannel;
import com.evberen.ottsdk.model.ResourceProfile;
import com.evberen.ottsdk.model.SessionInfo;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.UserAuthSSO;
import com.evberen.ottsdk.model.user.UserAuthSSORequestBody;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.PreferencesUtils;
import com.evberen.ottsdk.utils.ValidatorUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class OttSDK {


    private PreferenceManager preferenceManager;
    private MediaCatalogManager mediaCatalogManager;
    private UserManager userManager;
    private StatusManager statusManager;
    private PaymentManager paymentManager;
    private AppManager appManager;
    private Context mContext;
    /**
     * Singleton reference, set as soon as createAllObjects runs and set again to this object in
     * each success callback. getInstance returns it and releaseInstance clears it, so a fresh init
     * can only happen after a release.
     */
    public static OttSDK sInstance;
    private String selectedFilePath;
    private BufferedOutputStream bufferedOutputStream;
    private File file;
    private byte[] fileBytes;
    /**
     * Landing page for deeplink starts. It is null, or "details" or "player" from handleDeeplink,
     * or the value taken from the SSO response. fetchConfigurationData and fetchRemoteChannelData
     * branch on it ignoring case.
     */
    private String targetPageType;
    /**
     * Last SSO result. For details, player or livetv landing pages it is handed to the caller's
     * onSuccess instead of a status string.
     */
    private UserAuthSSO userAuthSSO;
    /**
     * Numeric form of the Device value. It is compared with the MOBILE and ANDROIDTAB values to
     * decide whether remote channels are fetched.
     */
    private int deviceID;
    public static String brandName;
    public static boolean isPlayStoreBuild;
    /**
     * Gates log(). It starts true, is set by setLogEnabled and is reset to false by
     * releaseInstance.
     */
    public static boolean debugEnabled = true;
    private TenantBuildType tenantBuildType;
    private static final String TAG = "OTT SDK";
    /**
     * Read by the delayed startup runnable. The init methods assign it right after construction,
     * which works because the runnable is posted rather than run inline, so the value is in place
     * before it executes.
     */
    private static boolean deeplink;

    //singleton
    private OttSDK(Context mContext, String deviceID, TenantBuildType tBT) {
        // Builds the managers only. This constructor starts no network work and takes no callback,
        // so the getNewInstance paths return an object that has not fetched init or config data.
        createAllObjects(mContext, deviceID, tBT);
        PreferencesUtils.getBoolean(mContext, "OttSDKPreferences", "is_play_store_build", true);
        PreferencesUtils.getBoolean(mContext, "OttSDKPreferences", "is_debug_enabled", false);
    }

    private void createAllObjects(Context mContext, String deviceID, TenantBuildType tenantBuildType) {
        this.mContext = mContext;
        this.tenantBuildType = tenantBuildType;
        // Integer.parseInt throws NumberFormatException for a non-numeric Device value, before any
        // manager exists.
        this.deviceID = Integer.parseInt(deviceID);
        // Built first because every manager below is constructed with it. The catalog manager
        // needs the concrete PreferenceManagerImp type, hence the cast.
        this.preferenceManager = new PreferenceManagerImp(this.mContext, deviceID);
        mediaCatalogManager = new MediaCatalogManagerImpl(this.mContext, (PreferenceManagerImp) this.preferenceManager);
        userManager = new UserManagerImpl(this.mContext, this.preferenceManager);
        statusManager = new StatusManagerImp(this.mContext, this.preferenceManager);
        paymentManager = new PaymentManagerImpl(this.mContext, this.preferenceManager);
        appManager = new AppManagerImp(this.mContext, preferenceManager);
        // Published here, before any network work, so getInstance already returns this object
        // while startup is still running.
        sInstance = this;
    }

    /**
     * After logging an error, returns null when nothing has built the SDK yet or after
     * releaseInstance.
     */
    public static OttSDK getInstance() {
        if (sInstance == null) {
            OttLog.error(TAG, "No OttSDK instance was found, did you forget to initialize it?");
        }
        return sInstance;
    }

    /**
     * First call wins: once an instance exists, later calls return it and ignore their arguments.
     * No startup sequence runs, so the caller gets managers without a session or config.
     */
    public static OttSDK getNewInstance(Context context, Device deviceID, TenantBuildType tenantBuildType) {
        if (sInstance == null) {
            sInstance = new OttSDK(context, deviceID.getValue(), tenantBuildType);
        }
        return sInstance;
    }

    public static OttSDK getNewInstance(Context context, Device deviceID, TenantBuildType tenantBuildType, OttSDKCallback<String> mOttSDKCallback) {
        if (sInstance == null) {
            sInstance = new OttSDK(context, deviceID.getValue(), tenantBuildType);
        }
        return sInstance;
    }

    /**
     * Runs the full asynchronous startup with no SSO body and with deeplink off. A call made while
     * an instance exists does nothing, so its callback is never invoked.
     */
    public static void init(Context context, Device deviceID, TenantBuildType tenantBuildType, OttSDKCallback<String> mOttSDKCallback) {
        if (sInstance == null) {
            sInstance = new OttSDK(context, deviceID.getValue(), tenantBuildType, mOttSDKCallback, null);
            deeplink = false;
        }
    }

    /**
     * Same startup as init, except that deeplink is set. The session step then goes through
     * handleDeeplink to choose a landing page before configuration is fetched.
     */
    public static void initWithDeeplink(Context context, Device deviceID, TenantBuildType tenantBuildType, OttSDKCallback<String> mOttSDKCallback) {
        if (sInstance == null) {
            sInstance = new OttSDK(context, deviceID.getValue(), tenantBuildType, mOttSDKCallback, null);
            deeplink = true;
        }
    }

    /**
     * SSO variant. The request body receives the current or newly generated session id, and
     * handleDeeplinkSSOAuth runs before configuration, taking priority over the deeplink flag.
     */
    public static void init(Context context, Device deviceID, TenantBuildType tenantBuildType, UserAuthSSORequestBody userAuthSSORequestBody, OttSDKCallback<UserAuthSSO> mOttSDKCallback) {
        if (sInstance == null) {
            sInstance = new OttSDK(context, deviceID.getValue(), tenantBuildType, mOttSDKCallback, userAuthSSORequestBody);
            deeplink = false;
        }
    }

    public String getInitBaseUrl(TenantBuildType tenantBuildType) {
        // The one setting that points the SDK at a stand-in server; unset, the tenant URLs stand.
        String initUrl = System.getProperty("ott.init.url");
        if (initUrl != null) {
            return initUrl;
        }

        // Each listed scope maps to one fixed init document. Any other tenant type falls to the
        // default and yields an empty string, which is passed to getInitialInfo unchanged.
        switch (tenantBuildType) {
            case SCOPE_ALPHA:
                return "https://init.platform.example/clients/tenant/init/alpha/alpha.json";
            case SCOPE_BETA:
                return "https://init.platform.example/clients/tenant/init/test/tenant.json";
            case SCOPE_LIVE:
                return "https://init.platform.example/clients/tenant/init/live/tenant-live.json";
            case SCOPE_PRE_PROD:
                return "https://init.platform.example/clients/tenant/init/test/tenant-temp.json";
            case SCOPE_UAT:
                return "https://init.platform.example/clients/tenant/init/uat/tenant.json";
            case SCOPE_TEMP:
                return "https://init.platform.example/clients/tenant/init/uat_8082/tenant.json";
            case SCOPE_IPTV_BETA:
                return "https://init.platform.example/clients/tenant/init/test/tenant-iptv.json";
            case SCOPE_IPTV_UAT:
                return "https://init.platform.example/clients/tenant/init/uat/tenant-iptv.json";
            default:
                return "";
        }
    }

    /**
     * The fixed static-page host (http://static-pages.example/), pointed by the same setting as
     * getInitBaseUrl (ott.init.url) at that server's /static/ pages; unset, the address stands.
     */
    public static String staticPageUrl(String url) {
        String initUrl = System.getProperty("ott.init.url");
        String fixedHost = "http://static-pages.example/";
        // Example: with a property whose scheme is https and authority a:8443, a url made of the
        // fixed host plus "terms.html" becomes https, then "://a:8443", then "/static/terms.html".
        // A null url, a url on another host or an unset property returns the input as given.
        if (initUrl == null || url == null || !url.startsWith(fixedHost)) {
            return url;
        }
        // URI.create throws IllegalArgumentException when the property value is not a valid URI.
        // getRawAuthority keeps host and port together, so a non-default port carries into the
        // result.
        java.net.URI init = java.net.URI.create(initUrl);
        return init.getScheme() + "://" + init.getRawAuthority() + "/static/" + url.substring(fixedHost.length());
    }

    private OttSDK(Context context, String deviceID, TenantBuildType tBT, final OttSDKCallback mOttSDKCallback, UserAuthSSORequestBody userAuthSSORequestBody) {
        createAllObjects(context, deviceID, tBT);
        // A Handler made without arguments binds to the calling thread's Looper. Startup must
        // therefore begin on a Looper thread, and the runnable runs 10 ms later, after the init
        // method has returned and set deeplink.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                // First progress step. The offline check only runs when a context exists; when
                // offline it reports code 1 with the localized message and stops the sequence.
                mOttSDKCallback.onProgressChanged(10);
                if (mContext != null && !ValidatorUtils.hasInternet(mContext)) {

                    com.evberen.ottsdk.model.Error mError = new com.evberen.ottsdk.model.Error();
                    mError.setCode(1);
                    mError.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
                    mOttSDKCallback.onFailure(mError);

                    return;
                }

                // Everything after this depends on the init document. A null result, or one whose
                // supported flag is false, fails with code 0, and the message is empty when there
                // is no context.
                appManager.getInitialInfo(OttSDK.this.getInitBaseUrl(tBT), new AppManager.AppManagerCallback<AppInitialData>() {
                    @Override
                    public void onSuccess(AppInitialData appInitialData) {
                        if (appInitialData == null || !appInitialData.getIsSupported()) {
                            mOttSDKCallback.onFailure(new com.evberen.ottsdk.model.Error(0, mContext != null ? mContext.getResources().getString(R.string.error_notsupported) : ""));
                            return;
                        }

                        // The location lookup is started here but not awaited. Its outcome does
                        // not gate the session step, and its failure is ignored.
                        preferenceManager.setLocationInfo("");
                        getLocationInfo(mOttSDKCallback);
                        // A stored session id is reused and jumps to 70 percent. A missing or
                        // empty one reports 40 and asks the status manager for a new session,
                        // which then continues the same way.
                        String sessionID = preferenceManager.getSessionId();
                        if (sessionID == null || sessionID.isEmpty()) {
                            OttLog.error(TAG, "session empty");
                            mOttSDKCallback.onProgressChanged(40);
                            generateSession(mOttSDKCallback, userAuthSSORequestBody);

                        } else {
                            sInstance = OttSDK.this;
                            OttLog.error(TAG, "session available");
                            mOttSDKCallback.onProgressChanged(70);
                            // The next step is chosen in priority order. An SSO body gets the
                            // existing session id and goes to SSO auth; otherwise a deeplink start
                            // chooses a landing page; otherwise configuration is fetched directly.
                            if (userAuthSSORequestBody != null) {
                                userAuthSSORequestBody.sessionId = sessionID;
                                handleDeeplinkSSOAuth(mOttSDKCallback, userAuthSSORequestBody);
                            } else if (deeplink) {
                                handleDeeplink(mOttSDKCallback);
                            } else
                                fetchConfigurationData(mOttSDKCallback, tBT);
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error mError) {
                        // A failed init fetch is reported as code 0 with the localized init-failed
                        // text when a context exists.
                        mOttSDKCallback.onFailure(new com.evberen.ottsdk.model.Error(0, mContext != null ? mContext.getResources().getString(R.string.error_initial_data_failed) : "" + mError.getMessage()));
                    }
                });
            }
        }, 10);
    }

    /**
     * Final startup step. On a listed scope, phones and tablets finish at 100 percent. Other
     * devices load remote channels first, unless the landing page is details, in which case the
     * SSO result is returned instead. Tenant types outside the listed scopes finish straight away.
     */
    private void fetchConfigurationData(OttSDKCallback mOttSDKCallback, TenantBuildType tenantBuildType) {
        appManager.getConfigurationData(tenantBuildType, new AppManager.AppManagerCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject configList) {
                sInstance = OttSDK.this;
                OttLog.error("sdk session", "available+++++++");
                if (
                        tenantBuildType.equals(TenantBuildType.SCOPE_BETA)
                                || tenantBuildType.equals(TenantBuildType.SCOPE_LIVE)
                                || tenantBuildType.equals(TenantBuildType.SCOPE_UAT)
                                || tenantBuildType.equals(TenantBuildType.SCOPE_PRE_PROD)
                                || tenantBuildType.equals(TenantBuildType.SCOPE_TEMP)
                                || tenantBuildType.equals(TenantBuildType.SCOPE_ALPHA)
                                || tenantBuildType.equals(TenantBuildType.SCOPE_IPTV_BETA)
                                || tenantBuildType.equals(TenantBuildType.SCOPE_IPTV_UAT)
                ) {
                    // Both sides are parsed Device values. For example, a device type other than
                    // MOBILE or ANDROIDTAB with a null targetPageType goes on to
                    // fetchRemoteChannelData.
                    if (deviceID == Integer.parseInt(Device.MOBILE.getValue()) || deviceID == Integer.parseInt(Device.ANDROIDTAB.getValue())) {
                        mOttSDKCallback.onProgressChanged(100);
                        mOttSDKCallback.onSuccess("OttSDK is initialised successfully");
                    } else {

                        // A plain init (null page type), player and livetv all need the channel
                        // list. Details skips it and delivers userAuthSSO, which stays null unless
                        // SSO auth ran.
                        if (targetPageType == null)
                            fetchRemoteChannelData(mOttSDKCallback);
                        else if (targetPageType.equalsIgnoreCase("player"))
                            fetchRemoteChannelData(mOttSDKCallback);
                        else if (targetPageType.equalsIgnoreCase("livetv"))
                            fetchRemoteChannelData(mOttSDKCallback);
                        else if (targetPageType.equalsIgnoreCase("details"))
                            mOttSDKCallback.onSuccess(userAuthSSO);
                    }
                } else {
                    mOttSDKCallback.onProgressChanged(100);
                    mOttSDKCallback.onSuccess("OttSDK is initialised successfully");
                }

            }

            @Override

            public void onFailure(com.evberen.ottsdk.model.Error mError) {
                // Any configuration failure is reported as code 0 with the localized config-fetch
                // text, in place of the manager's error.
                mOttSDKCallback.onFailure(new com.evberen.ottsdk.model.Error(0, mContext != null ? mContext.getResources().getString(R.string.error_config_fetch_failed) : ""));
            }
        });
    }

    /**
     * For player or livetv landing pages the SSO result is delivered without a 100 percent
     * progress call. Otherwise progress completes and the fixed status string is delivered.
     * Failures reuse the config-fetch error text.
     */
    private void fetchRemoteChannelData(OttSDKCallback mOttSDKCallback) {
        appManager.getRemoteChannelsList(new AppManager.AppManagerCallback<List<RemoteChannel>>() {
            @Override
            public void onSuccess(List<RemoteChannel> remoteChannels) {
                sInstance = OttSDK.this;
                OttLog.error("sdk session", "available+++++++");
                if (targetPageType != null && (targetPageType.equalsIgnoreCase("player") || targetPageType.equalsIgnoreCase("livetv"))) {
                    mOttSDKCallback.onSuccess(userAuthSSO);
                } else {
                    mOttSDKCallback.onProgressChanged(100);
                    mOttSDKCallback.onSuccess("OttSDK is initialised successfully");
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error mError) {
                mOttSDKCallback.onFailure(new com.evberen.ottsdk.model.Error(0, mContext != null ? mContext.getResources().getString(R.string.error_config_fetch_failed) : ""));
            }
        });


    }

    /**
     * Fire-and-forget lookup that uses the tenant and product codes from preferences and the
     * client type below. The stored location is cleared and RestAdapter.enableCache(false) is
     * called before the request. The callbacks only log whether a session existed when the answer
     * arrived.
     */
    private void getLocationInfo(OttSDKCallback mOttSDKCallback) {

        preferenceManager.setLocationInfo("");

        RestAdapter.enableCache(false);

        appManager.getLocationInfo(preferenceManager.getTenantCode(), preferenceManager.getProductCode(), getClientType(), new AppManager.AppManagerCallback<LocationInfo>() {
            @Override
            public void onSuccess(LocationInfo locationInfo) {
                String sessionID = preferenceManager.getSessionId();
                if (sessionID == null || sessionID.isEmpty()) {

                    OttLog.error(TAG, "No session after Location Info");

                } else {
                    OttLog.error(TAG, "After Location Info ");
                }

            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error mError) {

            }
        });
    }

    // Maps the device id to the client type sent with the location request
    private String getClientType() {
        // Stays "android" when there is no preference manager or when the stored id matches none
        // of the values listed below.
        String clientType = "android";
        if (preferenceManager != null) {
            int yuppDeviceId = preferenceManager.getYuppDeviceId();
            if (yuppDeviceId == 84)
                clientType = "PatchWallTV";
            else if (yuppDeviceId == 43)
                clientType = "AndroidTV";
            else if (yuppDeviceId == 40)
                clientType = "FireTV";
            else if (yuppDeviceId == 47)
                clientType = "Unitedmedia_evberen";
            else if (yuppDeviceId == 57)
                clientType = "ScopeInternational";
            else if (yuppDeviceId == 74)
                clientType = "Humax";
            else if (yuppDeviceId == 76)
                clientType = "APFiber";
        }
        return clientType;
    }

    /**
     * Creates a session for a first start. On success, progress goes to 70 and the flow branches
     * exactly as for a reused session, with the new id copied into any SSO body. Failure reports
     * code -1001.
     */
    private void generateSession(OttSDKCallback mOttSDKCallback, UserAuthSSORequestBody userAuthSSORequestBody) {
        statusManager.generateSession(new StatusManager.StatusCallback<SessionInfo>() {
            @Override
            public void onSuccess(SessionInfo mSessionInfo) {
                sInstance = OttSDK.this;
                OttLog.error("Generate session  ", "init session Id :" + mSessionInfo.getSession().getSessionId());
                mOttSDKCallback.onProgressChanged(70);
                if (userAuthSSORequestBody != null) {
                    userAuthSSORequestBody.sessionId = mSessionInfo.getSession().getSessionId();
                    handleDeeplinkSSOAuth(mOttSDKCallback, userAuthSSORequestBody);
                } else if (deeplink) {
                    handleDeeplink(mOttSDKCallback);
                } else {
                    fetchConfigurationData(mOttSDKCallback, tenantBuildType);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error mError) {

                OttLog.error("failure", "generate session " + mError.toString());
                mOttSDKCallback.onFailure(new com.evberen.ottsdk.model.Error(-1001, mContext != null ? mContext.getResources().getString(R.string.error_generate_session_failed) : "" + mError.getMessage()));

            }
        });
    }

    /**
     * Chooses the landing page. Without a logged-in user it is details. With one, the user profile
     * is fetched: a non-empty network list means player and an empty one means details. If the
     * profile fetch fails the page type is left as it was, so on a fresh start it is still null
     * and non-phone devices take the remote-channel path.
     */
    private void handleDeeplink(OttSDKCallback mOttSDKCallback) {
        if (preferenceManager.getLoggedUser() == null) {
            targetPageType = "details";
            fetchConfigurationData(mOttSDKCallback, tenantBuildType);
        } else {
            userManager.getUserInfo(new UserManager.UserCallback<User>() {
                @Override
                public void onSuccess(User mUser) {
                    if (!mUser.getAllNetworks().isEmpty())
                        targetPageType = "player";
                    else
                        targetPageType = "details";
                    fetchConfigurationData(mOttSDKCallback, tenantBuildType);
                }

                @Override
                public void onFailureList(List<com.evberen.ottsdk.model.Error> lists) {
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error mError) {
                    fetchConfigurationData(mOttSDKCallback, tenantBuildType);
                }
            });
        }
    }

    /**
     * Stores the SSO result and its session id, then reads the landing page from the response's
     * content info. Details, player or livetv (in any case) go on to configuration. Any other
     * value, including null, delivers the SSO result at once, without fetching configuration or
     * reporting 100 percent.
     */
    private void handleDeeplinkSSOAuth(OttSDKCallback mOttSDKCallback, UserAuthSSORequestBody userAuthSSORequestBody) {
        userManager.authenticateUserWithSSO(userAuthSSORequestBody, new UserManager.UserCallback<UserAuthSSO>() {
            @Override
            public void onSuccess(UserAuthSSO mUser) {
                userAuthSSO = mUser;
                preferenceManager.setSessionId(userAuthSSO.getSessionDetails().getSessionId());
                targetPageType = userAuthSSO.getContentInfo().getTargetPageType();
                if (targetPageType != null && (targetPageType.equalsIgnoreCase("details") || targetPageType.equalsIgnoreCase("player") || targetPageType.equalsIgnoreCase("livetv")))
                    fetchConfigurationData(mOttSDKCallback, tenantBuildType);
                else
                    mOttSDKCallback.onSuccess(userAuthSSO);
            }

            @Override
            public void onFailureList(List<com.evberen.ottsdk.model.Error> lists) {
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error mError) {
                mOttSDKCallback.onFailure(mError);
            }
        });
    }

    private void signin() {
        userManager.login("testuser", "testuser", new UserManager.UserCallback<User>() {
            @Override
            public void onSuccess(User user) {
                OttLog.error(TAG, "User response" + user.getMessage());
            }

            @Override
            public void onFailureList(List<com.evberen.ottsdk.model.Error> lists) {

            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
            }
        });
    }


    /**
     * Requests a fresh session on an existing instance, outside startup. Success reports a fixed
     * message rather than the session itself, and failure uses the same -1001 code as startup.
     */
    public void generateNewSession(OttSDKCallback mOttSDKCallback) {
        statusManager.generateSession(new StatusManager.StatusCallback<SessionInfo>() {
            @Override
            public void onSuccess(SessionInfo mSessionInfo) {
                sInstance = OttSDK.this;
                OttLog.error("Generate New session  ", "init session Id :" + mSessionInfo.getSession().getSessionId());
                mOttSDKCallback.onSuccess("New Session Generated ");
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error mError) {
                OttLog.error("failure", "generate new session " + mError.toString());
                mOttSDKCallback.onFailure(new com.evberen.ottsdk.model.Error(-1001, mContext != null ? mContext.getResources().getString(R.string.error_generate_session_failed) : "" + mError.getMessage()));
            }
        });
    }


    public MediaCatalogManager getMediaManager() {
        return mediaCatalogManager;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public PaymentManager getPaymentManager() {
        return paymentManager;
    }

    public void setPaymentManager(PaymentManager mPaymentManager) {
        paymentManager = mPaymentManager;
    }

    public StatusManager getStatusManager() {
        return statusManager;
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public AppManager getApplicationManager() {
        return appManager;
    }

    public int getDeviceID() {
        return this.deviceID;
    }

    /**
     * Takes effect for the whole process through the static flag that log() reads.
     */
    public static void setLogEnabled(boolean isDebugEnabled, Context context) {
        debugEnabled = isDebugEnabled;
        PreferencesUtils.putBoolean(context, "OttSDKPreferences", "is_debug_enabled", false);
    }

    /**
     * Messages reach OttLog only while debugEnabled is true, which is its starting value.
     */
    public static void log(String TAG, String logMessage) {
        if (debugEnabled)
            OttLog.error(TAG, logMessage);
    }

    public static void setIsPlayStoreBuild(boolean _isPlayStoreBuild, Context context) {
        isPlayStoreBuild = _isPlayStoreBuild;
        PreferencesUtils.putBoolean(context, "OttSDKPreferences", "is_play_store_build", true);
    }

    public static void setBrandName(String brand, Context context) {
        brandName = brand;
        PreferencesUtils.putBoolean(context, "OttSDKPreferences", "brand_name", false);
    }

    public TenantBuildType getTenantBuildType() {
        return tenantBuildType;
    }

    /**
     * During startup, onProgressChanged receives the values 10, 40, 70 and 100. onSuccess carries
     * either a status string or a UserAuthSSO, depending on which path finished.
     */
    public interface OttSDKCallback<T> {
        void onProgressChanged(double percentage);

        void onSuccess(T mModel);

        void onFailure(com.evberen.ottsdk.model.Error mError);
    }

    /**
     * Clearing sInstance lets the next init or getNewInstance build a new object, and log() output
     * is turned off as well. Callbacks already in flight still hold the old object and set
     * sInstance again when they succeed.
     */
    public static void releaseInstance() {
        if (sInstance != null) {
            sInstance = null;
            debugEnabled = false;
        }
    }

    public static void setTrueClientIP(Context context, String clientIp) {
        if (context == null) return;
        if (RestAdapter.getInstance(context) == null) return;
        if (clientIp == null) return;
        // A value whose trimmed length is 3 or less is dropped. For example, "abc" is ignored,
        // while any 4-character value is passed to the RestAdapter.
        if (clientIp.trim().length() <= 3) return;
        RestAdapter.getInstance(context).setTrueClientIP(clientIp);
    }

    /**
     * Cancels through the RestAdapter tied to the context given at construction. Does nothing when
     * either of them is missing.
     */
    public void cancelAllRequests() {

        if (mContext == null) return;
        if (RestAdapter.getInstance(mContext) == null) return;
        RestAdapter.getInstance(mContext).cancelAll();
    }

    private void setDisplayLanguage(TenantBuildType tenantBuildType, Context context) {

        if (tenantBuildType == null || context == null)
            return;

        // Only the two three-case tenant groups below change the locale. The stored display
        // language, looked up with getDefaultDisplayLanguage as its default, selects French for
        // the first group or Portuguese for the second when it equals "Fre" or "pot" ignoring
        // case, and English otherwise. For example, a stored "fre" selects French. A null value or
        // one of a single trimmed character falls back to French or Portuguese. Other tenant types
        // leave the locale unchanged.
        switch (tenantBuildType) {
            case LYNKTELECOM_BETA:
            case LYNKTELECOM_UAT:
            case LYNKTELECOM_LIVE:
                if (preferenceManager != null && preferenceManager.getDisplayLanguage(getDefaultDisplayLanguage()) != null &&
                        preferenceManager.getDisplayLanguage(getDefaultDisplayLanguage()).trim().length() > 1)
                    if (preferenceManager.getDisplayLanguage(getDefaultDisplayLanguage()).equalsIgnoreCase("Fre")) {
                        setLocaleFrench(context);
                    } else {
                        setLocaleEnglish(context);
                    }

                else {

                    setLocaleFrench(context);
                }
                break;
            case TELEUP_BRAZIL_LIVE:
            case TELEUP_BRAZIL_UAT:
            case TELEUP_BRAZIL_BETA:
                if (preferenceManager != null && preferenceManager.getDisplayLanguage(getDefaultDisplayLanguage()) != null &&
                        preferenceManager.getDisplayLanguage(getDefaultDisplayLanguage()).trim().length() > 1)
                    if (preferenceManager.getDisplayLanguage(getDefaultDisplayLanguage()).equalsIgnoreCase("pot")) {
                        setLocalePortuguese(context);
                    } else {
                        setLocaleEnglish(context);
                    }

                else {

                    setLocalePortuguese(context);
                }
                break;
        }


    }

    public String getDefaultDisplayLanguage() {

        try {
            if (this.tenantBuildType == null)
                return "eng";
            // Returns "fre" for the first group and "pot" for the live and UAT cases of the second
            // group. A null type, or any type not listed here, gets "eng".
            switch (this.tenantBuildType) {
                case LYNKTELECOM_BETA:
                case LYNKTELECOM_UAT:
                case LYNKTELECOM_LIVE:
                    return "fre";
                case TELEUP_BRAZIL_LIVE:
                case TELEUP_BRAZIL_UAT:
                    return "pot";
            }
        } catch (Exception e) {

        }
        return "eng";
    }

    /**
     * Prefers the default zone ID. The IP-info timezone from preferences is used only when
     * TimeZone.getDefault() returns null, and the result is null if that is unavailable too.
     */
    public String getTimeZone() {

        String timeZone = null;

        if (TimeZone.getDefault() != null) {
            TimeZone defaultTimeZone = TimeZone.getDefault();
            OttLog.error(TAG, "TimeZone from default : " + defaultTimeZone.getID());
            timeZone = defaultTimeZone.getID();
        } else {
            if (preferenceManager != null && preferenceManager.getIpInfo() != null && preferenceManager.getIpInfo().getTimezone() != null) {
                OttLog.error(TAG, "TimeZone from Location : " + preferenceManager.getIpInfo().getTimezone());
                timeZone = preferenceManager.getIpInfo().getTimezone();
            }
        }

        return timeZone;

    }

    public static void setLocaleFrench(Context context) {

        // Sets the process default Locale and pushes a configuration holding only that locale into
        // the application resources, so later resource lookups through the application context use
        // it. The English and Portuguese variants below follow the same steps.
        Locale locale = new Locale("fr", "SN");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getApplicationContext().getResources().updateConfiguration(config, null);

    }

    public static void setLocaleEnglish(Context context) {

        Locale locale = new Locale("en_US");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getApplicationContext().getResources().updateConfiguration(config, null);

    }

    public static void setLocalePortuguese(Context context) {

        // Portuguese for Brazil, built from the "pt" language and "BR" country pair.
        Locale locale = new Locale("pt", "BR");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getApplicationContext().getResources().updateConfiguration(config, null);

    }

    /**
     * Debug helper that logs each profile's URL prefix. A null list logs a single line, and an
     * empty list logs nothing.
     */
    private void showResourceProfiles(List<ResourceProfile> resourceProfiles) {
        if (resourceProfiles == null) {
            OttLog.error(TAG, "Resource profile list is null");
            return;
        }
        for (int i = 0; i < resourceProfiles.size(); i++) {
            OttLog.error(TAG, "Resource profiles : " + resourceProfiles.get(i).getUrlPrefix() + "\n");
        }

    }

    /**
     * Logs each menu's display text in the same way: one line for a null list and nothing for an
     * empty one.
     */
    private void showMenus(List<Menu> Menus) {
        if (Menus == null) {
            OttLog.error(TAG, "Menus list is null");
            return;
        }
        for (int i = 0; i < Menus.size(); i++) {
            OttLog.error(TAG, "Menus : " + Menus.get(i).getDisplayText() + "\n");
        }

    }
}
