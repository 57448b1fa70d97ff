/*
 * Builds and caches a Retrofit client for the API, backed by an OkHttp client that adds session,
 * tenant and device headers to requests. getInstance stores the context and the SDK's
 * PreferenceManager in companion state and returns one shared instance. getApiClient then builds
 * the client lazily from the stored base URL and reuses it until resetClients clears it. Headers
 * are read only when a client is built, so a changed session id takes effect after resetClients.
 */
package app.network

import android.content.Context

import com.evberen.ottsdk.OttSDK
import com.evberen.ottsdk.managers.Preferences.PreferenceManager
import com.evberen.ottsdk.utils.OttLog

import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RestAdapter2 internal constructor() {
    private val tag = "RestAdapter"
    private val timeoutSeconds = 60L
    private var baseUrl = "https://api.service.example"

    /**
     * The interceptor adds this as a True-Client-IP header only when it is non-null and non-empty.
     */
    private var trueClientIp: String? = ""

    private val defaultRetrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    private var apiClient: Retrofit? = null
    private var authClient: Retrofit? = null
    private var paymentClient: Retrofit? = null
    private var catalogClient: Retrofit? = null
    private var userClient: Retrofit? = null
    private var searchClient: Retrofit? = null
    private var okHttpClient: OkHttpClient? = null

    fun getApiClient(): Retrofit? {
        if (apiClient == null) {
            // Falls back to an empty string when the initial data or its api field is missing.
            // Retrofit's baseUrl rejects a string that is not a valid URL, so the build below then
            // throws.
            val baseUrl =          preferenceManager?.getAppInitialData()?.api ?: ""


            if (preferenceManager == null)
                OttLog.error(tag, "getAPIClient - preferencemanager null")
            // Throws when the preference manager is not set; getInstance sets it.
            if (preferenceManager!!.getAppInitialData() == null)
                OttLog.error(
                    tag,
                    "getAPIClient - preferencemanager Appinitial data is null"

                );
            OttLog.error(tag, "getAPIClient - baseurl :  ${baseUrl}")

            // Built once and kept in apiClient. Later calls take the else branch and return it,
            // headers included, until resetClients sets it to null.
            apiClient = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(buildHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

            if (preferenceManager!!.getSessionId() != null) {
                OttLog.error(tag, "Request header session id : present");
            }
            return apiClient;
        } else {

            if (preferenceManager!!.getSessionId() != null)
                OttLog.error(tag, "Request header session id :  using previous headers");

            return apiClient;
        }
    }


    /**
     * Collects the headers from the preference manager into a map that the interceptor captures,
     * so later preference changes are not seen by this client. Debug mode also adds the
     * Cache-Control rewrite and a disk cache; if createCache returns null, the client has no
     * cache. Logging is set to Level.NONE, so nothing is logged.
     */
    fun buildHttpClient(): OkHttpClient? {
        val logging = HttpLoggingInterceptor()
        logging.setLevel(HttpLoggingInterceptor.Level.NONE)

        val allHeaders = HashMap<String, String>()
        if (preferenceManager!!.getSessionId() != null) {
            allHeaders.put("session-id", preferenceManager!!.getSessionId())
            OttLog.error(
                tag,
                "Request header session id : present"
            );
        }

        if (preferenceManager!!.getTenantCode() != null)
            allHeaders.put("tenant-code", preferenceManager!!.getTenantCode())

        val deviceId = preferenceManager!!.getDeviceUniqueId()

        // box-id is added even when the device id is null; the interceptor skips null values.
        allHeaders.put("box-id", deviceId)

        if (debugEnabled) {
            val headerInterceptor = createHeaderInterceptor(allHeaders) ?: return null
            val cacheNetworkInterceptor = createCacheInterceptor() ?: return null
            okHttpClient = OkHttpClient.Builder()
                .addNetworkInterceptor(headerInterceptor)
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addNetworkInterceptor(cacheNetworkInterceptor)
                .addInterceptor(logging)
                .cache(createCache())
                .build()
            return okHttpClient
        } else {
            val headerInterceptor = createHeaderInterceptor(allHeaders) ?: return null
            okHttpClient = OkHttpClient.Builder()
                .addNetworkInterceptor(headerInterceptor)
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build()
        }
        return okHttpClient
    }

    /**
     * Clears every cached Retrofit client, so the next getApiClient call rebuilds the headers from
     * the current preferences.
     */
    fun resetClients() {
        apiClient = null
        authClient = null
        paymentClient = null
        catalogClient = null
        userClient = null
        searchClient = null
    }

    /**
     * Copies each collected header onto the outgoing request, then sets True-Client-IP when it is
     * non-empty.
     */
    private fun createHeaderInterceptor(headers: HashMap<String, String>): Interceptor? {
        return Interceptor { chain ->
            val original = chain.request()
            var url = original.url.toString()

            val builder = original.newBuilder()
            for (entry in headers.entries) {
                val key = entry.key
                val value = entry.value
                OttSDK.log(tag, "Key = $key")
                if (value != null)
                    builder.addHeader(key, value)
                else
                    continue

            }

            if (trueClientIp?.let { it.length>0 } == true) {
                OttLog.error("RestAdapter", "sending trueclient ip " + trueClientIp);
                builder.header("True-Client-IP", trueClientIp!!)
            }

            // Turn percent-encoded '&' and '=' back into plain query separators
            val request = if (url.contains("%26") || url.contains("%3D")) {
                if (url.contains("%26"))
                    url = url.replace("%26", "&")
                if (url.contains("%3D"))
                    url = url.replace("%3D", "=")
                // Example: ?filter=a%3D1%26b%3D2 becomes ?filter=a=1&b=2, and the request is
                // rebuilt with that URL.
                builder.url(url).build()
            } else {
                builder.build()
            }

            chain.proceed(request)
        }
    }

    /**
     * Uses a 10 MiB http-cache directory under the app cache dir. Returns null when appContext is
     * unset, because the !! throws and the catch absorbs it.
     */
    private fun createCache(): Cache? {
        return try {
            val httpCacheDirectory = File(appContext!!.cacheDir, "http-cache")
            val cacheSize = 10 * 1024 * 1024 // 10 MiB
            Cache(httpCacheDirectory, cacheSize.toLong())
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Overwrites the server's Cache-Control on each response with max-age=120, so the disk cache
     * may serve a reply for two minutes.
     */
    fun createCacheInterceptor(): Interceptor? {
        return Interceptor { chain ->
            val response = chain.proceed(chain.request())
            var cacheControl = CacheControl.Builder()
                .maxAge(2, TimeUnit.MINUTES)
                .build()
            response.newBuilder()
                .header("Cache-Control", cacheControl.toString())
                .build()
        }
    }

    companion object RestAdapterProvider {
        var instance: RestAdapter2? = null
            private set

        private var preferenceManager: PreferenceManager? = null

        private var appContext: Context? = null

        /**
         * This is read only when a client is built, so set it before the first getApiClient call,
         * or call resetClients afterwards.
         */
        private var debugEnabled = false


        fun setDebugEnabled(enable: Boolean) {
            debugEnabled = enable
        }

        fun setAppContext(context: Context?) {
            appContext = context
        }

        fun setPreferenceManager(preferenceManagerData: PreferenceManager?) {
            preferenceManager = preferenceManagerData
        }

        /**
         * Each call overwrites the shared context and preference manager, even when the instance
         * already exists. The second null check under the class lock means concurrent first calls
         * create only one instance.
         */
        fun getInstance(context: Context?): RestAdapter2  {
               setAppContext(context)
            setPreferenceManager(OttSDK.getInstance().getPreferenceManager())
            if (instance == null) {
                synchronized(RestAdapter2::class.java) {
                    if (instance == null)
                        instance = RestAdapter2()
                }
            }
            return instance!!
        }
    }
}
