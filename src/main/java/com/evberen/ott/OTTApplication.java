/*
 * Sets up push notifications, analytics, device discovery, a local greenDAO database and a default
 * font when the process starts, and exposes static handles to itself and its context. It also
 * builds ExoPlayer data-source factories that fetch over OkHttp with cookies persisted in shared
 * preferences. Its own activity lifecycle callbacks keep a list of created activities and a
 * foreground flag, and the push listener copies that flag into incoming payloads. The static
 * fields and userAgent are filled only in onCreate, so getInstance, getAppContext and the factory
 * methods depend on onCreate having run.
 */
package com.evberen.ott;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.clevertap.android.sdk.CleverTapAPI;
import com.connectsdk.discovery.DiscoveryManager;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.gms.common.api.GoogleApiClient;
import com.evberen.ottsdk.model.Country;
import com.evberen.scope.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import dao.DaoMaster;
import dao.DaoSession;
import org.greenrobot.greendao.database.Database;
import app.utils.AppConstants;
import utils.LocaleHelper;

import base.BaseApplication;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;

import okhttp3.OkHttpClient;

import com.clevertap.android.sdk.pushnotification.amp.CTPushAmpListener;

import com.google.android.exoplayer2.upstream.TransferListener;

public class OTTApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks, CTPushAmpListener {
    /**
     * Held statically so any class can read them without a reference to the application; nothing
     * in this class fills countries or languageCode.
     */
    public static ArrayList<Country> countries = new ArrayList<>();
    public static Context appContext;
    public static String languageCode = "";
    public static OTTApplication instance;
    /**
     * The getters return these maps themselves, so a change made through one caller is seen by
     * every other; HashMap does no synchronization.
     */
    private HashMap<String,Integer> intCache = new HashMap<>();
    private HashMap<String,String> stringCache = new HashMap<>();
    /**
     * Set true when any activity starts and cleared only once every created activity has been
     * destroyed; stopping an activity does not clear it.
     */
    public boolean inForeground = false;
    /**
     * Activities are added in onActivityCreated and removed in onActivityDestroyed, and an empty
     * list is what clears inForeground.
     */
    List<Activity> activities = new ArrayList<>();

    protected String userAgent;
    private DaoSession database;
    private OkHttpClient httpClient;
    public GoogleApiClient sessionInfo;

    /**
     * Each locale setter replaces the JVM default locale and then passes the same locale to
     * LocaleHelper for the given context; setFrenchLocale, for example, uses language fr with
     * region SN.
     */
    public static void setEnglishLocale(Context context) {
        Locale locale = new Locale("en","US");
        Locale.setDefault(locale);
        LocaleHelper.applyLocale(context, locale);
    }

    public static void setFrenchLocale(Context context) {
        Locale locale = new Locale("fr","SN");
        Locale.setDefault(locale);
        LocaleHelper.applyLocale(context, locale);
    }

    public static void setPortugueseLocale(Context context) {
        Locale locale = new Locale("pt","BR");
        Locale.setDefault(locale);
        LocaleHelper.applyLocale(context, locale);
    }

    @Override
    public void onPushAmpPayloadReceived(Bundle payload) {
        // Check for CleverTap's notification payload.
        if (CleverTapAPI.getNotificationInfo(payload).fromCleverTap) {
            // The flag is read through the static instance, so this listener relies on onCreate
            // having stored instance first.
            payload.putBoolean("isFromBackground", OTTApplication.getInstance().isInForeground());
            CleverTapAPI.createNotification( getApplicationContext(), payload);
        }
    }

    public DataSource.Factory createDataSourceFactory(TransferListener listener){
        // DefaultDataSourceFactory lets non-HTTP URIs be served too, and the same listener is
        // passed to both layers.
        return new DefaultDataSourceFactory(this,listener,createHttpDataSourceFactory(listener));
    }

    public HttpDataSource.Factory createHttpDataSourceFactory(TransferListener listener) {
        // Each call builds a new OkHttpClient with its own cookie cache backed by shared
        // preferences through appContext, so cookies saved by earlier calls are read back;
        // appContext must already be set by onCreate.
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(appContext));
        OkHttpClient okClient = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .build();

        // userAgent is set in onCreate; the listener receives transfer events from this source.
        OkHttpDataSource.Factory okHttpDataSourceFactory = new OkHttpDataSource.Factory(
                okClient,
                userAgent,
                listener);

        return okHttpDataSourceFactory;

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if(activities==null){
            activities = new ArrayList<>();
        }
        // Every created activity is recorded, so the list is empty again only after all of them
        // have been destroyed.
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.inForeground = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removal happens only when the list has entries; one activity created and then destroyed
        // leaves size 0, which clears inForeground.
        if(this.activities != null && this.activities.size()>0) {
            this.activities.remove(activity);
        }
        if(this.activities == null || this.activities.size()<=0){
            this.inForeground = false;
        }
    }

    @Override
    public void onCreate() {
        // The notification handler and CleverTap's lifecycle callback are registered before
        // super.onCreate, so they are in place before the base class initialises.
        CleverTapAPI.setNotificationHandler(new com.clevertap.android.pushtemplates.PushTemplateNotificationHandler());
        com.clevertap.android.sdk.ActivityLifecycleCallback.register(this);
        super.onCreate();
        CleverTapAPI.changeXiaomiCredentials(getResources().getString(R.string.xiaomi_app_id), getResources().getString(R.string.xiaomi_app_key));
        CleverTapAPI.enableXiaomiPushOn(2);
        // This registers this application as the push payload listener, so onPushAmpPayloadReceived
        // receives the payloads.
        CleverTapAPI.getDefaultInstance(this).setCTPushAmpListener(this);
        AnalyticsTracker.getInstance().init(this, true, AppConstants.environment, true, false);
        // Registers this class's own callbacks, which maintain activities and inForeground.
        registerActivityLifecycleCallbacks(this);
        DiscoveryManager.init(this);
        // Initialize the AnalyticsEvents
        AnalyticsEvents.getInstance().init(this, false,false,true);

        // getAppContext, getInstance and createHttpDataSourceFactory all read these, so they see
        // null until this point has run.
        appContext = getApplicationContext();
        instance = this;

        // Built from the app context and the given prefix; every HTTP data source created later
        // sends it.
        this.userAgent = Util.getUserAgent(this, "Ottapp");
        this.httpClient = new OkHttpClient.Builder().build();

        // Opens or creates the named SQLite database through greenDAO's development helper and
        // keeps one session for the app's lifetime.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "scope-ott-db");
        Database db = helper.getWritableDb();
        database = new DaoMaster(db).newSession();

        // The Calligraphy interceptor makes inflated text views default to the bundled Lato font,
        // while R.attr.fontPath lets layouts choose another.
        ViewPump.init(ViewPump
                        .builder()
                        .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                                        .setDefaultFontPath("fonts/Lato-Regular.ttf")
                                        .setFontAttrId(R.attr.fontPath)
                                        .build()))
                        .build()
        );
    }

    public static Context getAppContext(){
        return appContext;
    }

    public static OTTApplication getInstance(){
        return instance;
    }

    /**
     * sessionInfo is only stored and returned here; nothing in this class creates or connects the
     * client.
     */
    public GoogleApiClient getSessionInfo() {
        return sessionInfo;
    }

    public HashMap<String, String> getStringCache() {
        return this.stringCache;
    }

    public HashMap<String, Integer> getIntCache() {
        return this.intCache;
    }

    /**
     * isForeground and isInForeground return the same flag.
     */
    public boolean isForeground () {
        return this.inForeground;
    }

    public boolean isInForeground(){return inForeground;}

    public void setSessionInfo(GoogleApiClient info){
        sessionInfo = info;
    }

    /**
     * Whether ExoPlayer's extension decoders are bundled; this build ships none of the extension
     * modules, so the default renderers are used.
     */
    public boolean useExtensionRenderers() {
        return false;
    }

    /**
     * Fixed at false whatever the build type.
     */
    public boolean isDebugMode(){
        return false;
    }

}
