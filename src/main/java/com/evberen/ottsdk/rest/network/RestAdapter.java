/*
 * Builds and caches the Retrofit clients the SDK uses, each backed by an OkHttp client that adds
 * session, tenant and device headers to every request. Callers get the single RestAdapter through
 * getInstance and must call setPreferenceManager before any client getter, because base URLs and
 * header values are read from the PreferenceManager. Each getter builds its Retrofit on first use
 * and keeps it in a static field, so its headers and base URL are fixed at build time. resetClient
 * clears the lazily built clients except the header client, so the next getter call rebuilds them
 * with current values. enableCache switches on an optional disk cache that lets responses be
 * reused for two minutes.
 */
package com.evberen.ottsdk.rest.network;

import android.content.Context;

import com.google.gson.Gson;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.utils.OttLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {
    /**
     * The value is in seconds and is used for each of the connect, read and write timeouts of
     * every OkHttp client built here.
     */
    public static final long TIMEOUT_DURATION = 60;
    public static final String TAG = "RestAdapter";
    /**
     * This is the base URL for the header client and the eagerly built retrofit field; the other
     * clients take their base URL from the app initial data instead.
     */
    static String OTT_BASE_URL = "https://paas.example";
    /**
     * The field is volatile so that the double-checked locking in getInstance cannot hand another
     * thread a partly constructed instance.
     */
    private static volatile RestAdapter instance;
    private static boolean enableCache;
    /**
     * The clients are static and built lazily, so every caller of this class shares them and they
     * outlive any one getInstance call.
     */
    private static Retrofit ottRetrofit;
    private static Retrofit ottTVGuideRetrofit;
    private static Retrofit ottSearchRetrofit;
    private static Retrofit ottLocationRetrofit;
    private static Retrofit ottPaymentRetrofit;
    private static Retrofit ottOTPRetrofit;
    private static Retrofit ottHeaderRetrofit;
    /**
     * This client is built when the class loads and uses Retrofit's default OkHttp client, so
     * requests through it carry none of the session, tenant or box headers that getHttpClient
     * adds.
     */
    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(OTT_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create()).build();
    /**
     * Every getInstance call replaces this context; provideCache reads it for the cache directory
     * the first time a cache is created.
     */
    private static Context mContext;
    private static Cache httpCache;
    /**
     * Each getHttpClient call overwrites this field, so it holds only the most recently built
     * OkHttp client, and cancelAll acts on that one client.
     */
    OkHttpClient okClient;
    /**
     * Preference manager
     */
    private PreferenceManager preferenceManager;
    /**
     * trueclient ip
     */
    String mTrueClientIP = "";

    private RestAdapter() {
    }

    /**
     * Every call updates the stored context, even after the instance exists. The synchronized
     * block with its second null check makes sure only one instance is created when threads race
     * on first use.
     */
    public static RestAdapter getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            synchronized (RestAdapter.class) {
                if (instance == null) {
                    instance = new RestAdapter();
                }
            }
        }
        return instance;
    }


    /**
     * Cancels queued and running calls only on the client in okClient, the one from the latest
     * getHttpClient call; calls made through clients built earlier keep running.
     */
    public void cancelAll() {
        if (okClient != null)
            okClient.dispatcher().cancelAll();
    }

    /**
     * Returns the cached main client if there is one. Otherwise it builds the client from the api
     * URL in the app initial data, using a fresh OkHttp client. The session header is the one read
     * at build time, which is why the reuse branch logs that previous headers are in use.
     */
    public Retrofit getApiClient() {
        if (ottRetrofit != null) {
            if (preferenceManager.getSessionId() != null) {
                OttLog.error(TAG, "Request header session id :  using previous headers");
            }
            return ottRetrofit;
        }

        // The URL stays empty when no api URL is available, and Retrofit's baseUrl rejects an
        // empty string with an IllegalArgumentException. The field is then left null, so the next
        // call tries again. A URL that has a path must also end in '/' for Retrofit to accept it.
        String baseurl = "";
        if (preferenceManager != null && preferenceManager.getAppInitialData() != null &&
                preferenceManager.getAppInitialData().getApi() != null) {
            baseurl = preferenceManager.getAppInitialData().getApi();
        }
        if (preferenceManager == null) {
            OttLog.error(TAG, "getAPIClient - preferencemanager null");
        }
        if (preferenceManager.getAppInitialData() == null) {
            OttLog.error(TAG, "getAPIClient - preferencemanager Appinitial data is null");
        }
        OttLog.error(TAG, "getAPIClient - baseurl :  " + baseurl);
        ottRetrofit = new Retrofit.Builder()
                .baseUrl(baseurl)
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        if (preferenceManager.getSessionId() != null) {
            OttLog.error(TAG, "Request header session id : set");
        }
        return ottRetrofit;
    }


    /**
     * Converts by round-tripping through JSON text: the org.json object is serialised with
     * toString and parsed into cls by a new Gson. Any parse or mapping failure is printed and
     * becomes a null return, so callers must cast the result and check it for null.
     */
    public <T> Object getDataFromJSONObject(JSONObject jsonObject, Class<T> cls) {
        try {

            return new Gson().fromJson(jsonObject.toString(), cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * This client uses the fixed OTT_BASE_URL rather than app initial data. resetClient does not
     * clear it, so its headers stay as they were when it was first built.
     */
    public Retrofit getHeaderClient() {
        if (ottHeaderRetrofit != null) {
            return ottHeaderRetrofit;
        }
        ottHeaderRetrofit = new Retrofit.Builder()
                .baseUrl(OTT_BASE_URL)
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return ottHeaderRetrofit;
    }

    /**
     * Builds a new OkHttp client on every call. The header map is filled now and captured by the
     * interceptor, so this client never sees a later session-id change. For example, with session
     * id s1 and tenant t1, each request gets session-id: s1, tenant-code: t1 and box-id set to the
     * device id.
     */
    public OkHttpClient getHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // At level NONE the logging interceptor passes requests through without logging anything;
        // raising the level here turns on logging for every client.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        HashMap<String, String> headers = new HashMap<>();

        // session-id and tenant-code are added only when the preference holds a value, while
        // box-id is always put into the map.
        if (preferenceManager.getSessionId() != null) {
            headers.put("session-id", preferenceManager.getSessionId());
            OttLog.error(TAG, "Request header session id : set");
        }
        if (preferenceManager.getTenantCode() != null) {
            headers.put("tenant-code", preferenceManager.getTenantCode());
        }

        headers.put("box-id", preferenceManager.getDeviceUniqueId());
        // With the cache on, the header interceptor runs before the cache interceptor in the
        // network chain, and responses stored in the shared cache carry the rewritten
        // Cache-Control header. With the cache off, neither the cache nor that interceptor is
        // added.
        if (enableCache)
            okClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(getInterceptor(headers))
                    .connectTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                    .addNetworkInterceptor(provideCacheInterceptor())
                    .addInterceptor(loggingInterceptor)
                    .cache(provideCache())
                    .build();
        else
            okClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(getInterceptor(headers))
                    .connectTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_DURATION, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .build();

        return okClient;
    }

    /**
     * This client follows the same base URL rules as getApiClient but is cached in its own field,
     * with its own OkHttp client and headers.
     */
    public Retrofit getLocationClient() {
        if (ottLocationRetrofit != null) {
            return ottLocationRetrofit;
        }
        String baseurl = "";
        if (preferenceManager != null && preferenceManager.getAppInitialData() != null &&
                preferenceManager.getAppInitialData().getApi() != null) {
            baseurl = preferenceManager.getAppInitialData().getApi();
        }
        if (preferenceManager == null) {
            OttLog.error(TAG, "getLocationClient - preferencemanager null");
        }
        if (preferenceManager.getAppInitialData() == null) {
            OttLog.error(TAG, "getLocationClient - preferencemanager Appinitial data is null");
        }
        OttLog.error(TAG, "getLocationClient - baseurl :  " + baseurl);
        ottLocationRetrofit = new Retrofit.Builder()
                .baseUrl(baseurl)
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return ottLocationRetrofit;
    }


    /**
     * Prefers a non-blank OTP URL from the app initial data and falls back to the api URL. For
     * example, an OTP URL of "  " trims to length 0, so the api URL is used instead.
     */
    public Retrofit getOTPClient() {

        if (ottOTPRetrofit != null) {
            if (preferenceManager.getSessionId() != null) {
                OttLog.error(TAG, "Request header session id :  using previous headers");
            }
            return ottOTPRetrofit;
        }

        String baseurl = "";
        if (preferenceManager != null && preferenceManager.getAppInitialData() != null &&
                preferenceManager.getAppInitialData().getOtpURL() != null && preferenceManager.getAppInitialData().getOtpURL().trim().length() > 0) {
            baseurl = preferenceManager.getAppInitialData().getOtpURL();
        } else if (preferenceManager != null && preferenceManager.getAppInitialData() != null &&
                preferenceManager.getAppInitialData().getApi() != null) {
            baseurl = preferenceManager.getAppInitialData().getApi();
        }
        if (preferenceManager == null) {
            OttLog.error(TAG, "getAPIClient - preferencemanager null");
        }
        if (preferenceManager.getAppInitialData() == null) {
            OttLog.error(TAG, "getAPIClient - preferencemanager Appinitial data is null");
        }
        OttLog.error(TAG, "getAPIClient - baseurl :  " + baseurl);
        ottOTPRetrofit = new Retrofit.Builder()
                .baseUrl(baseurl)
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        if (preferenceManager.getSessionId() != null) {
            OttLog.error(TAG, "Request header session id : set");
        }
        return ottOTPRetrofit;
    }

    /**
     * This follows the same fallback as getOTPClient, with the payment gateway URL in place of the
     * OTP URL.
     */
    public Retrofit getPaymentClient() {

        if (ottPaymentRetrofit != null) {
            if (preferenceManager.getSessionId() != null) {
                OttLog.error(TAG, "Request header session id :  using previous headers");
            }
            return ottPaymentRetrofit;
        }

        String baseurl = "";
        if (preferenceManager != null && preferenceManager.getAppInitialData() != null &&
                preferenceManager.getAppInitialData().getPaymentGateWayUrl() != null && preferenceManager.getAppInitialData().getPaymentGateWayUrl().trim().length() > 0) {
            baseurl = preferenceManager.getAppInitialData().getPaymentGateWayUrl();
        } else if (preferenceManager != null && preferenceManager.getAppInitialData() != null &&
                preferenceManager.getAppInitialData().getApi() != null) {
            baseurl = preferenceManager.getAppInitialData().getApi();
        }
        if (preferenceManager == null) {
            OttLog.error(TAG, "getAPIClient - preferencemanager null");
        }
        if (preferenceManager.getAppInitialData() == null) {
            OttLog.error(TAG, "getAPIClient - preferencemanager Appinitial data is null");
        }
        OttLog.error(TAG, "getAPIClient - baseurl :  " + baseurl);
        ottPaymentRetrofit = new Retrofit.Builder()
                .baseUrl(baseurl)
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        if (preferenceManager.getSessionId() != null) {
            OttLog.error(TAG, "Request header session id : set");
        }
        return ottPaymentRetrofit;
    }


    /**
     * This client is built from the api URL like getApiClient but kept in its own field, so it is
     * cached and reset on its own.
     */
    public Retrofit getSearchClient() {
        if (ottSearchRetrofit != null) {
            if (preferenceManager.getSessionId() != null) {
                OttLog.error(TAG, "Request header session id : set");
            }
            return ottSearchRetrofit;
        }

        String baseurl = "";
        if (preferenceManager != null && preferenceManager.getAppInitialData() != null &&
                preferenceManager.getAppInitialData().getApi() != null) {
            baseurl = preferenceManager.getAppInitialData().getApi();
        }
        if (preferenceManager == null) {
            OttLog.error(TAG, "getSearchClient - preferencemanager null");
        }
        if (preferenceManager.getAppInitialData() == null) {
            OttLog.error(TAG, "getSearchClient - preferencemanager Appinitial data is null");
        }
        OttLog.error(TAG, "getSearchClient - baseurl :  " + baseurl);
        ottSearchRetrofit = new Retrofit.Builder()
                .baseUrl(baseurl)
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return ottSearchRetrofit;
    }


    /**
     * Uses the TV guide URL with no fallback to the api URL, so if that URL is absent the base URL
     * stays empty.
     */
    public Retrofit getTvGuideClient() {

        if (ottTVGuideRetrofit != null) {
            if (preferenceManager.getSessionId() != null) {
                OttLog.error(TAG, "Request header session id :  using previous headers");
            }
            return ottTVGuideRetrofit;
        }

        String baseurl = "";
        if (preferenceManager != null && preferenceManager.getAppInitialData() != null &&
                preferenceManager.getAppInitialData().getTvguide() != null) {
            baseurl = preferenceManager.getAppInitialData().getTvguide();
        }
        if (preferenceManager == null) {
            OttLog.error(TAG, "getAPIClient - preferencemanager null");
        }
        if (preferenceManager.getAppInitialData() == null) {
            OttLog.error(TAG, "getAPIClient - preferencemanager Appinitial data is null");
        }
        OttLog.error(TAG, "getAPIClient - baseurl :  " + baseurl);
        ottTVGuideRetrofit = new Retrofit.Builder()
                .baseUrl(baseurl)
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        if (preferenceManager.getSessionId() != null) {
            OttLog.error(TAG, "Request header session id : set");
        }
        return ottTVGuideRetrofit;
    }


    /**
     * Drops the lazily built clients so the next getter call rebuilds each one with the current
     * preferences and headers. ottHeaderRetrofit and the eager retrofit field are kept, and
     * requests already running on the old clients are not cancelled.
     */
    public void resetClient() {
        ottRetrofit = null;
        ottTVGuideRetrofit = null;
        ottSearchRetrofit = null;
        ottLocationRetrofit = null;
        ottOTPRetrofit = null;
        ottPaymentRetrofit = null;
    }

    /**
     * This only affects OkHttp clients built after the call; cached Retrofit clients keep their
     * cache setting until resetClient runs and they are rebuilt.
     */
    public static void enableCache(boolean enable) {
        enableCache = enable;
    }


    /**
     * The captured headers map is fixed when the client is built, but mTrueClientIP is read from
     * the field on each request. So setTrueClientIP affects existing clients, while header changes
     * need a rebuild.
     */
    private Interceptor getInterceptor(final HashMap<String, String> headers) {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request original = chain.request();
                String url = original.url().toString();
                Request.Builder requestBuilder = original.newBuilder();
                // addHeader appends, so a header the request already has, such as one from a
                // @HeaderMap, is kept and gets a second value instead of being replaced.
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }
                // header() replaces any existing True-Client-IP, so one value is sent; a null or
                // empty field sends none.
                if (mTrueClientIP != null && mTrueClientIP.length() > 0) {
                    OttLog.error(TAG, "sending trueclient ip " + mTrueClientIP);
                    requestBuilder.header("True-Client-IP", mTrueClientIP);
                }

                Request newRequest;

                // turn encoded '&' and '=' in the URL back into plain characters
                if (url.contains("%26") || url.contains("%3D")) {
                    // The replacement runs on the whole URL string, path included. For example,
                    // ?path=a%3Db%26c%3D1 becomes ?path=a=b&c=1, which the server reads as
                    // path=a=b plus a separate parameter c=1.
                    if (url.contains("%26")) {
                        url = url.replace("%26", "&");
                    }
                    if (url.contains("%3D")) {
                        url = url.replace("%3D", "=");
                    }
                    newRequest = requestBuilder.url(url).build();
                } else {
                    newRequest = requestBuilder.build();
                }

                // In the network chain, proceeding passes the rebuilt request to the next network
                // interceptor, or sends it over the connection if there is none.
                return chain.proceed(newRequest);
            }
        };
        return interceptor;
    }


    /**
     * The method is synchronized so that concurrent first calls create a single Cache on the
     * directory rather than two competing ones.
     */
    private static synchronized Cache provideCache() {
        Cache cache = httpCache;
        try {
            // 10 MB on-disk cache in the context's cache directory, shared by all clients. If the
            // directory cannot be used, the method returns null and the client runs without a cache.
            if (cache == null)
                cache = httpCache = new Cache(new File(mContext.getCacheDir(), "http-cache"),
                        10 * 1024 * 1024); // 10 MB
        } catch (Exception e) {
        }
        return cache;
    }

    /**
     * Overwrites the Cache-Control header of every network response with max-age=120, whatever the
     * server sent. The cache may then serve the stored response for two minutes before going back
     * to the network, and network interceptors do not run for those cache hits.
     */
    public static Interceptor provideCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());

                CacheControl cacheControl = new CacheControl.Builder()
                        .maxAge(2, TimeUnit.MINUTES)
                        .build();

                return response.newBuilder()
                        .header("Cache-Control", cacheControl.toString())
                        .build();
            }
        };
    }

    /**
     * Returns the cached main client without building it; the result is null before getApiClient
     * has run or after resetClient.
     */
    public Retrofit getOttClient() {
        return ottRetrofit;
    }

    /**
     * Returns the cached TV guide client without building it, so it is null until getTvGuideClient
     * has built it.
     */
    public Retrofit getOttTVGuideClient() {
        return ottTVGuideRetrofit;
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }


    public Retrofit getRetrofit() {
        return retrofit;
    }


    /**
     * Replacing the manager does not update clients already built, whose headers came from the
     * previous manager, until resetClient is called.
     */
    public void setPreferenceManager(PreferenceManager preferenceManager) {
        this.preferenceManager = preferenceManager;
    }

    /**
     * The new value applies to the next request on every client, because the interceptor reads the
     * field per request; null or an empty string stops the header from being sent.
     */
    public void setTrueClientIP(String ip) {
        mTrueClientIP = ip;
    }


}
