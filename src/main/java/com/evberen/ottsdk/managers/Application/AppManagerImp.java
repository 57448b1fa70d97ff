/*
 * Fetches application-level data over Retrofit (session, configuration, countries, initial info,
 * location, the header msisdn, remote channels, static content and time zones), caches most
 * results in the PreferenceManager and reports each outcome through a callback. Each asynchronous
 * request is registered in callMap under a prefix plus the call's string form, and is removed
 * again in both completion handlers, so cancelAll can reach calls still in flight. When the server
 * answers 200 but the parsed body is an Error with code 401, several fetches call generateSession
 * and, after it succeeds, rebuild the client and rerun themselves with the same arguments. The
 * synchronous getters only read the configuration stored by a successful getConfigurationData and
 * return null before that. After a configuration fetch on devices other than mobile and tablet,
 * partner logos are downloaded with Glide into the app's files directory.
 */
package com.evberen.ottsdk.managers.Application;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.R;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.Status.StatusManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.AppInitialData;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.RemoteChannel;
import com.evberen.ottsdk.model.RemoteChannelResponse;
import com.evberen.ottsdk.model.ResourceProfile;
import com.evberen.ottsdk.model.SessionInfo;
import com.evberen.ottsdk.model.StaticContent.StaticContent;
import com.evberen.ottsdk.model.TimeZoneList;
import com.evberen.ottsdk.model.user.ClientConfigs;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.ContentLanguage;
import com.evberen.ottsdk.rest.DataHelper;
import com.evberen.ottsdk.rest.api.ApplicationAPI;
import com.evberen.ottsdk.rest.api.StatusClientAPI;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.PreferencesUtils;
import com.evberen.ottsdk.utils.ValidatorUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;

/**
 * Implements AppManager by holding a context, the shared preference store and a registry of
 * pending calls. Every callback fires asynchronously, so a caller must not expect stored data to
 * change before its callback runs.
 */
public class AppManagerImp implements AppManager
{
    private Context mContext;
    private PreferenceManager preferenceManager;
    String TAG = "AppManagerImp";
    /**
     * Pending Retrofit calls keyed by a request-type prefix joined to the call's string form.
     * Entries are added just before enqueue and removed in onResponse and onFailure. cancelAll
     * relies on this map alone to find live requests.
     */
    private Map<String, Object> callMap;

    /**
     * The map starts empty, so cancelAll does nothing until a request is enqueued.
     */
    public AppManagerImp(Context context, PreferenceManager preferenceManager)
    {
        mContext = context;
        this.preferenceManager = preferenceManager;
        callMap = new HashMap<>();
    }

    /**
     * Deletes every entry directly inside the app's files directory, not only partner logos.
     * listFiles returns null when the directory cannot be read, which is why the loop is guarded.
     * File.delete does not remove a non-empty subdirectory, and each delete result is ignored. The
     * configuration handler calls this just before cachePartnerLogos, so old logo files are
     * cleared before new ones are written.
     */
    public static void clearMyFiles(Context context) {
        File fileDir = context.getFilesDir();
        File list[] = fileDir.listFiles();
        if (list != null) {
            for( File currentFile : list ) {
                currentFile.delete();
            }
        }
    }

    /**
     * Loads one network's icon as a bitmap through Glide and writes it to the files directory as
     * PNG once the load finishes. The method returns at once, and the file appears later or never.
     * For a network with id 12 the file is filesDir/partnerLogo12.png. The icon URL is first
     * turned into an absolute path by the media catalog manager.
     */
    private void storePartnerLogo(Networks networks, Context context)
    {
        OttLog.error("PartnerLogoCache", "called for network "+networks.getId() +" "+networks.getCode());
        MediaCatalogManager mediaCatalogManager = OttSDK.getInstance().getMediaManager();
        OttLog.error("PartnerLogoCache", "called for path "+mediaCatalogManager.getImageAbsolutePath(networks.getIconUrl()));
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(mediaCatalogManager.getImageAbsolutePath(networks.getIconUrl()))
                .into(new SimpleTarget<Bitmap>()
                {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition)
                    {
                        try
                        {
                            OttLog.error("PartnerLogoCache", "bitmap "+bitmap+ "partner"+ networks.getId());
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // PNG is lossless, so Android ignores the quality value of 100 here.
                            // The whole image is buffered in memory before any of it is written.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                            byte[] bitmapdata = bos.toByteArray();

                            String path = context.getFilesDir() + "/partnerLogo" +networks.getId()+".png";
                            OttLog.error("PartnerLogoCache", "path "+path);

                            File saveFile = new File(path);
                            // FileOutputStream truncates an existing file, so a logo fetched again
                            // for the same network id replaces the earlier bytes rather than
                            // appending to them.
                            if (!saveFile.exists()) {
                                saveFile.createNewFile();
                            }
                            BufferedOutputStream bos1 = new BufferedOutputStream(new FileOutputStream(saveFile));
                            bos1.write(bitmapdata);
                            bos1.flush();
                            bos1.close();
                        }
                        catch (Exception e)
                        {
                            // Any I/O failure is only printed. Nothing reaches the caller of
                            // cachePartnerLogos, which has already returned.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable)
                    {
                        // A failed image load is only logged, and no file is written for that
                        // network.
                        OttLog.error("PartnerLogoCache", "failed for network " + networks.getCode() );
                    }
                });
    }

    /**
     * Sends the stored display language to the user manager and ignores every outcome. It runs
     * from the session success path without being awaited. When no display language is stored,
     * nothing is sent.
     */
    private void updateUserDisplayLanguagePreference()
    {
        String preferedLanguage = OttSDK.getInstance().getPreferenceManager().getDisplayLanguage();

        if (preferedLanguage == null)
            return;

        OttSDK.getInstance().getUserManager().updateUserDisplayPreference(preferedLanguage, new UserManager.UserCallback<String>()
        {
            @Override
            public void onSuccess(String data)
            {

            }

            @Override
            public void onFailure(Error error)
            {

            }

            @Override
            public void onFailureList(List<Error> error) {

            }
        });

    }

    /**
     * Finishes generateSession by handing the new session body to statusCallback. With a null or
     * empty stored language, or one holding a comma such as "en,hi", it succeeds at once. With a
     * single value such as "en", it first asks the user manager to update preferences and then
     * succeeds whether that update succeeds or fails. So a session that was already stored is
     * never reported as failed here.
     */
    private void updateUserLanguagePreference(StatusManager.StatusCallback<SessionInfo> statusCallback, SessionInfo body) {

        String preferedLanguage = OttSDK.getInstance().getPreferenceManager().getPreferedLanguages();
        OttLog.error(TAG, "SDK prefered Language  : " + preferedLanguage);
        if(preferedLanguage == null) {
            statusCallback.onSuccess(body);
        } else {
            if (preferedLanguage.length() < 1 || preferedLanguage.contains(",")) {
                statusCallback.onSuccess(body);
            } else {
                OttSDK.getInstance().getUserManager().updateUserPreferences(preferedLanguage, new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        statusCallback.onSuccess(body);
                    }

                    @Override
                    public void onFailure(Error error) {
                        statusCallback.onSuccess(body);
                    }

                    @Override
                    public void onFailureList(List<Error> error) {

                    }
                });
            }
        }
    }

    /**
     * Starts one asynchronous logo download per network in the cached configuration, in list
     * order. A null or empty network list does nothing. Since the method does not wait for Glide,
     * it returns before any file exists.
     */
    public void cachePartnerLogos(Context context)
    {
        List<Networks> networksList = OttSDK.getInstance().getApplicationManager().getNetworkList();

        if (networksList != null && networksList.size() > 0)
        {
            for (int k = 0; k < networksList.size(); k++)
            {
                OttLog.error("PartnerLogoCache", "called for " +k);
                storePartnerLogo(networksList.get(k), context);
            }
        }
    }

    /**
     * Cancels every call still registered in callMap without removing the entries here. A
     * cancelled Retrofit call reports through its onFailure handler, which then removes its own
     * key and passes the timeout error to the waiting callback.
     */
    @Override
    public void cancelAll()
    {
        for (String key : callMap.keySet())
        {
            Log.e("Cancel request", "type" + key);
            ((Call) callMap.get(key)).cancel();
        }
    }

    /**
     * Replaces the stored session with a new one from the status API. Without internet it fails at
     * once with code 1 and the no-internet text, and the old session is left in place. Otherwise
     * the user, session id and session info are blanked before the request is sent, so a failed
     * request leaves no stored session behind. The device id, device type, tenant, subtype,
     * product, display language, time zone and brand go as request parameters. Success is reported
     * only after the language-preference step.
     */
    public void generateSession(StatusManager.StatusCallback<SessionInfo> statusCallback)
    {
        OttLog.error(TAG, "box id : " + preferenceManager.getDeviceUniqueId());
        OttLog.error(TAG, "deviceType : " +  Integer.toString(preferenceManager.getYuppDeviceId()));
        if (!ValidatorUtils.hasInternet(mContext))
        {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
            statusCallback.onFailure(error);
            return;
        }

        //reset the stored session before requesting a new one
        preferenceManager.setLoggedInUser("");
        preferenceManager.setSessionId("");
        preferenceManager.setSessionInfo("");
        // The response cache is turned off and the client is rebuilt before the session request.
        // The retry paths elsewhere also rebuild the client after a new session and before they
        // repeat their request.
        RestAdapter.enableCache(false);
        RestAdapter.getInstance(mContext).resetClient();

        // The SDK singleton may not exist yet, and then the time zone is sent as null.
        String timeZone = (OttSDK.getInstance() != null)?OttSDK.getInstance().getTimeZone():null;

        StatusClientAPI statusClientAPI = RestAdapter.getInstance(mContext).getApiClient().create(StatusClientAPI.class);
        // The brand is OttSDK.brandName when it is set. Otherwise it is the device's Build.BRAND
        // lowercased with Locale.ROOT, which keeps the case mapping the same under any device
        // locale, for example a Turkish one.
        Call<SessionInfo> call = statusClientAPI.getSession(preferenceManager.getDeviceUniqueId(),
                Integer.toString(preferenceManager.getYuppDeviceId()), preferenceManager.getTenantCode(),
                preferenceManager.getDeviceSubType(), preferenceManager.getProductCode(),
                preferenceManager.getDisplayLanguage(), timeZone, OttSDK.brandName  == null ? Build.BRAND.toLowerCase(Locale.ROOT) :  OttSDK.brandName);
        call.enqueue(new Callback<SessionInfo>()
        {
            @Override
            public void onResponse(Call<SessionInfo> call, Response<SessionInfo> response)
            {
                // Only an exact 200 counts as success. Any other code, including other 2xx codes,
                // becomes an Error carrying the HTTP code and message.
                if (response.code() == 200)
                {
                    OttLog.error(TAG, "generate session : " + response.code());
                    OttLog.error(TAG, "generate session : " + response.toString());
                    // Both the full session as Gson JSON and the bare session id are stored before
                    // any callback runs, so code reacting to success can already read them from
                    // preferences.
                    preferenceManager.setSessionInfo(new Gson().toJson(response.body()));
                    preferenceManager.setSessionId(response.body().getSession().getSessionId());
                    OttLog.error(TAG, "generate session : " + preferenceManager.toString());
                    // The display-language update is fired without waiting, while the
                    // content-language step below decides when statusCallback succeeds.
                    updateUserDisplayLanguagePreference();
                    updateUserLanguagePreference(statusCallback, response.body());

                }
                else
                {
                    statusCallback.onFailure(new Error(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<SessionInfo> call, Throwable t)
            {
                // Transport failures and cancellation all map to code 100000 with the timeout
                // text, whatever the underlying Throwable was.
                statusCallback.onFailure(new Error(100000, mContext.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    /**
     * Reads the configs section of the configuration stored by getConfigurationData. It returns
     * null until a configuration has been saved, and does no network work.
     */
    @Override
    public Configs getAppConfigurations()
    {
        if (preferenceManager.getConfigurationData() != null)
            return preferenceManager.getConfigurationData().getConfigs();

        return null;
    }

    /**
     * Like getAppConfigurations but returns the client-side configs section. It is null when no
     * configuration is stored yet.
     */
    @Override
    public ClientConfigs getClientConfigurations()
    {
        if (preferenceManager.getConfigurationData() != null)
            return preferenceManager.getConfigurationData().getClientConfigs();

        return null;
    }

    /**
     * Fetches the app configuration unless the stored copy is still valid. For the first group of
     * listed tenant builds, the stored request time is set to 0 before the expiry check reads it.
     * The second group does the same and also asks for API version "v3". Any other build type, or
     * null, keeps the stored time and sends a null version.
     */
    @Override
    public void getConfigurationData(TenantBuildType tenantBuildType, AppManagerCallback<JSONObject> appManagerCallback) {
        String version = null;

        if (tenantBuildType != null){
            switch (tenantBuildType) {

                case MOBITEL_BETA:
                case FRNDLYTV_BETA:
                case FRNDLYTV_LIVE:
                case SCOPE_BETA:
                case SCOPE_LIVE:
                case SCOPE_UAT:
                case SCOPE_TEMP:
                case SCOPE_ALPHA:
                case SCOPE_IPTV_BETA:
                case SCOPE_IPTV_UAT:
                case SCOPE_PRE_PROD:
                    preferenceManager.setConfigRequestTimeinMillis(0);
                    break;

                case VIUSASA_BETA:
                case VIUSASA_LIVE:
                case VIUSASA_MASTER:
                case VIUSASA_UAT:
                    preferenceManager.setConfigRequestTimeinMillis(0);
                    version = "v3";
                    break;
            }
        }


        // While the cache is still valid the caller gets an empty JSONObject, not the stored data.
        // Callers needing values must read them through the getters such as getAppConfigurations
        // or getNetworkList.
        if (!ValidatorUtils.isConfigRequestCacheExpired(mContext, preferenceManager)) {
            OttLog.error(TAG, "config validity not expired ");
            appManagerCallback.onSuccess(new JSONObject());
            return;
        }
        if(!ValidatorUtils.hasInternet(mContext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
            appManagerCallback.onFailure(error);
            return;
        }

        // The client is rebuilt before each configuration request, which also happens on the 401
        // retry path.
        RestAdapter.getInstance(mContext).resetClient();
        final Call<JsonObject> call = RestAdapter.getInstance(mContext).getApiClient()
                .create(ApplicationAPI.class).getConfigurationInfo(version, true);
        // Both completion handlers capture this key so that they remove exactly the entry added
        // here.
        String CONFIGCALL = "configuration" + call.toString();
        callMap.put(CONFIGCALL, call);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                OttLog.error(TAG, "Config data: " + response.code());
                OttLog.error(TAG, "Config data : " + response.toString());
                callMap.remove(CONFIGCALL);
                if (response.code() == 200)
                {
                    // DataHelper turns the body text into either an Error or the parsed object. A
                    // 200 response can therefore still carry a server-side error.
                    Object responseObject = DataHelper.getInstance(mContext).getResponseObject(response.body().toString());
                    if (responseObject instanceof Error) {
                        Error error = (Error) responseObject;
                        // A 401 inside the body starts a new session and, on success, rebuilds the
                        // client and reruns this whole method with the same build type and
                        // callback. The tenant switch therefore runs again. If the session request
                        // fails, its error goes to the caller unchanged.
                        if(error.getCode() == 401)
                        {
                            generateSession(new StatusManager.StatusCallback<SessionInfo>()
                            {
                                @Override
                                public void onSuccess(SessionInfo sessionInfo)
                                {
                                    RestAdapter.getInstance(mContext).resetClient();
                                    getConfigurationData(tenantBuildType, appManagerCallback);

                                }

                                @Override
                                public void onFailure(Error error)
                                {
                                    appManagerCallback.onFailure(error);

                                }
                            });
                        }
                        else
                        {
                            appManagerCallback.onFailure((Error) responseObject);
                        }
                    } else {
                        // The configuration is saved before the timestamp and before logo caching.
                        // cachePartnerLogos reads the network list from this saved copy, so this
                        // order is required.
                        preferenceManager.setConfigurationData(responseObject.toString());
                        Calendar calendar = Calendar.getInstance();
                        // Records the moment of this successful fetch as the start of the cache
                        // period that the expiry check measures from.
                        preferenceManager.setConfigRequestTimeinMillis(calendar.getTimeInMillis());
                        OttLog.error(TAG, "Config Data : " + preferenceManager.toString());
                        // The device id is compared with the mobile and tablet values parsed as
                        // integers. Only other device types, for example a TV, clear the files
                        // directory and download partner logos.
                        if(OttSDK.getInstance().getDeviceID() != Integer.parseInt(Device.MOBILE.getValue())
                                && OttSDK.getInstance().getDeviceID() != Integer.parseInt(Device.ANDROIDTAB.getValue())){
                            clearMyFiles(mContext);
                            cachePartnerLogos(mContext);
                        }
                        // The parsed object is cast to JSONObject here. The same object was also
                        // stored as a string above.
                        appManagerCallback.onSuccess((JSONObject) responseObject);
                    }
                }
                else
                {
                    appManagerCallback.onFailure(new Error(response.code(), response.message()));
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callMap.remove(CONFIGCALL);
                appManagerCallback.onFailure(new Error(100000, mContext.getResources().getString(R.string.error_timeout)));
            }
        });

    }

    /**
     * Returns the content languages from the stored configuration, or null when none has been
     * fetched.
     */
    @Override
    public List<ContentLanguage> getContentLanguages()
    {
        if (preferenceManager.getConfigurationData() != null)
            return preferenceManager.getConfigurationData().getContentLanguages();

        return null;
    }

    /**
     * Serves the stored country list when it exists and is non-empty, without checking
     * connectivity. An empty stored list is treated as missing and triggers a fetch. A fresh list
     * is parsed from the response array, stored, and then returned. A 401 inside the body triggers
     * a session renewal and a retry.
     */
    @Override
    public void getCountriesList(final AppManagerCallback<List<Country>> appManagerCallback)
    {

        if (preferenceManager.getCountriesList() != null && preferenceManager.getCountriesList().size() > 0)
        {
            appManagerCallback.onSuccess(preferenceManager.getCountriesList());
            return;
        }
        if (!ValidatorUtils.hasInternet(mContext))
        {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
            appManagerCallback.onFailure(error);
            return;
        }


        final Call<JsonObject> call = RestAdapter.getInstance(mContext).getApiClient().create(ApplicationAPI.class).getCountriesList();
        final String COUNTRYCALL = "countries" + call.toString();
        callMap.put(COUNTRYCALL, call);
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                callMap.remove(COUNTRYCALL);
                if (response.code() == 200)
                {
                    // The array variant of the parser is used, so a successful result is a
                    // JSONArray that maps to Country objects.
                    Object responseObject = DataHelper.getInstance(mContext).getResponseArrayObject(response.body().toString());
                    if (responseObject instanceof Error) {
                        Error error = (Error) responseObject;
                        if(error.getCode() == 401)
                        {
                            generateSession(new StatusManager.StatusCallback<SessionInfo>()
                            {
                                @Override
                                public void onSuccess(SessionInfo sessionInfo)
                                {
                                    RestAdapter.getInstance(mContext).resetClient();
                                    getCountriesList(appManagerCallback);

                                }

                                @Override
                                public void onFailure(Error error)
                                {
                                    appManagerCallback.onFailure(error);

                                }
                            });
                        }
                        else
                        {
                            appManagerCallback.onFailure((Error) responseObject);
                        }
                    } else {
                        List<Country> countryList = DataHelper.getInstance(mContext).getDataFromArray((JSONArray) responseObject, Country.class);
                        preferenceManager.setCountriesList(countryList);
                        appManagerCallback.onSuccess(countryList);
                    }
                }
                else
                {
                    appManagerCallback.onFailure(new Error(response.code(), response.message()));
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                callMap.remove(COUNTRYCALL);
                appManagerCallback.onFailure(new Error(100000, mContext.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    /**
     * Fetches the initial app data from a caller-supplied URL. Connectivity is checked before the
     * URL, so an offline device with an empty URL reports no-internet instead of the missing-URL
     * error. The request goes through getRetrofit instead of the API client, and a 401 gets no
     * session retry. On 200 the body is stored as Gson JSON, which getMsisdnFromHeader later
     * reads.
     */
    @Override
    public void getInitialInfo(String initUrl, AppManagerCallback<AppInitialData> appManagerCallback)
    {
        if (!ValidatorUtils.hasInternet(mContext))
        {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
            appManagerCallback.onFailure(error);
            return;
        }

        if (initUrl == null || initUrl.length() < 1)
        {
            appManagerCallback.onFailure(new Error(100000, mContext.getResources().getString(R.string.error_no_init_url)));
            return;
        }
        final Call<AppInitialData> call = RestAdapter.getInstance(mContext).getRetrofit().create(ApplicationAPI.class).getInitialInfo(initUrl);
        final String INITIALCALL = "initialinfo" + call.toString();
        callMap.put(INITIALCALL, call);
        call.enqueue(new Callback<AppInitialData>()
        {

            @Override
            public void onResponse(Call<AppInitialData> call, Response<AppInitialData> response)
            {
                callMap.remove(INITIALCALL);
                if (response.code() == 200)
                {
                    OttLog.error(TAG, "Initial data: " + response.code());
                    OttLog.error(TAG, "Initial data : " + response.toString());
                    preferenceManager.setAppInitialData(new Gson().toJson(response.body()));
                    OttLog.error(TAG, "Initial Data : " + preferenceManager.toString());
                    appManagerCallback.onSuccess(response.body());
                }
                else
                {
                    appManagerCallback.onFailure(new Error(response.code(), response.message()));
                }

            }

            @Override
            public void onFailure(Call<AppInitialData> call, Throwable t)
            {
                callMap.remove(INITIALCALL);
                appManagerCallback.onFailure(new Error(100000, mContext.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    /**
     * Requests location data for a latitude and longitude through the separate location client.
     * Connectivity is not checked first, so offline failures arrive through onFailure as the
     * timeout error. On 200 the raw JSON is stored and also mapped to LocationInfo for the
     * callback.
     */
    @Override
    public void getLocationInfo(String latitude, String longitude, String url, AppManagerCallback<LocationInfo> appManagerCallback)
    {
        final Call<JsonObject> call = RestAdapter.getInstance(mContext).getLocationClient().create(ApplicationAPI.class).getLocationInfo(latitude, longitude, url);
        String LOCATIONCALL = "location" + call.toString();
        callMap.put(LOCATIONCALL, call);
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                callMap.remove(LOCATIONCALL);
                if (response.code() == 200)
                {
                    JSONObject jsonObject = null;
                    try
                    {
                        jsonObject = new JSONObject(response.body().toString());
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    preferenceManager.setLocationInfo(jsonObject.toString());
                    appManagerCallback.onSuccess(DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject, LocationInfo.class));
                }
                else
                {
                    appManagerCallback.onFailure(new Error(response.code(), response.message()));
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                callMap.remove(LOCATIONCALL);
                appManagerCallback.onFailure(new Error(100000, mContext.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    /**
     * Returns the menus from the stored configuration, or null before a configuration exists.
     */
    @Override
    public List<Menu> getMenuList()
    {
        if (preferenceManager.getConfigurationData() != null)
            return preferenceManager.getConfigurationData().getMenus();

        return null;
    }

    /**
     * Reads the msisdn from a response header of the header-enrichment URL found in the stored
     * initial data. getInitialInfo must therefore have succeeded earlier. A null or
     * whitespace-only URL fails with the not-available message and sends no request. The response
     * body is ignored. Only a 200 that carries the header succeeds.
     */
    @Override
    public void getMsisdnFromHeader(AppManagerCallback<String> appManagerCallback) {

        if (!ValidatorUtils.hasInternet(mContext))
        {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
            appManagerCallback.onFailure(error);
            return;
        }

        if (preferenceManager != null && preferenceManager.getAppInitialData() != null
                && preferenceManager.getAppInitialData().getHeaderEnrichmentUrl() != null && preferenceManager.getAppInitialData().getHeaderEnrichmentUrl().trim().length() > 0) {

            String url = preferenceManager.getAppInitialData().getHeaderEnrichmentUrl();
            final Call<ResponseBody> call = RestAdapter.getInstance(mContext).getHeaderClient().create(ApplicationAPI.class).getMsisdnFromHeaders(url);
            final String CONFIGCALL = "headerenrichment" + call.toString();
            callMap.put(CONFIGCALL, call);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    OttLog.error(TAG, "Config data: " + response.code());
                    OttLog.error(TAG, "Config data : " + response.toString());
                    callMap.remove(CONFIGCALL);
                    if (response.code() == 200) {
                        // OkHttp looks up header names case-insensitively, so any casing of this
                        // header name sent by the server is found.
                        String msisdn   = response.headers().get("x-up-calling-line-id");

                        if (msisdn != null) {
                            OttLog.error(TAG, "msisdn from header : " + msisdn);
                            appManagerCallback.onSuccess(msisdn);
                        }
                        else
                            appManagerCallback.onFailure(new Error(100000, "Header not available"));
                    } else {
                        appManagerCallback.onFailure(new Error(response.code(), response.message()));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    callMap.remove(CONFIGCALL);
                    appManagerCallback.onFailure(new Error(100000, mContext.getResources().getString(R.string.error_timeout)));
                }
            });
        } else  appManagerCallback.onFailure(new Error(100000, "Request url not available"));

    }

    /**
     * Returns the networks from the stored configuration, or null. cachePartnerLogos depends on
     * this list.
     */
    @Override
    public List<Networks> getNetworkList()
    {
        if (preferenceManager.getConfigurationData() != null)
            return preferenceManager.getConfigurationData().getNetworks();
        return null;
    }

    /**
     * Fetches the remote channel list and its template. A 401 inside the body triggers a session
     * renewal and a retry. Any body error returns early so that the parsing below never sees an
     * Error. On success the channels come from the "data" array, while the template is mapped from
     * the whole object. Both are stored before the callback fires.
     */
    @Override
    public void getRemoteChannelsList(AppManagerCallback<List<RemoteChannel>> appManagerCallback)
    {
        if (!ValidatorUtils.hasInternet(mContext))
        {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
            appManagerCallback.onFailure(error);
            return;
        }

        final Call<JsonObject> call = RestAdapter.getInstance(mContext).getApiClient().create(ApplicationAPI.class).getRemoteChannels();
        final String REMOTECHANNEL = "remotechannellist" + call.toString();
        callMap.put(REMOTECHANNEL, call);
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                callMap.remove(REMOTECHANNEL);
                if (response.code() == 200)
                {
                    Object responseObject = DataHelper.getInstance(mContext).getResponseObject(response.body().toString());
                    if (responseObject instanceof Error) {
                        Error error = (Error) responseObject;
                        if(error.getCode() == 401)
                        {
                            generateSession(new StatusManager.StatusCallback<SessionInfo>()
                            {
                                @Override
                                public void onSuccess(SessionInfo sessionInfo)
                                {
                                    RestAdapter.getInstance(mContext).resetClient();
                                    getRemoteChannelsList(appManagerCallback);
                                }

                                @Override
                                public void onFailure(Error error)
                                {
                                    appManagerCallback.onFailure(error);
                                }
                            });
                        }
                        else
                        {
                            appManagerCallback.onFailure(error);
                        }
                        return;
                    }
                    JSONArray jsonArray = null;
                    JSONObject jsonObject = null;
                    try
                    {
                         // When the object has no "data" key the array stays null, and that null
                         // is what getDataFromArray receives below.
                         jsonObject = (JSONObject) responseObject;
                        if (jsonObject.has("data"))
                            jsonArray = jsonObject.getJSONArray("data");
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    List<RemoteChannel> remoteChannelList = DataHelper.getInstance(mContext).getDataFromArray(jsonArray, RemoteChannel.class);
                    RemoteChannelResponse remoteChannelResponse = DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject, RemoteChannelResponse.class);

                    // The old stored list under this preference key is removed first, and the new
                    // list is stored whether or not the removal succeeded. The removal result only
                    // changes which log line is written.
                    if(PreferencesUtils.remove(mContext, "OttSDKPreferences", "remote_channel_list") ) {
                        OttLog.error(TAG, "Remote Channels Template Removed : " + remoteChannelResponse.getTemplate());
                        preferenceManager.setRemoteChannelList(remoteChannelList);
                    } else { OttLog.error(TAG, "Remote Channels Template not Removed : " + remoteChannelResponse.getTemplate());
                        preferenceManager.setRemoteChannelList(remoteChannelList);
                    }

                    preferenceManager.setRemoteChannelTemplate(remoteChannelResponse.getTemplate());
                    OttLog.error(TAG, "Remote Channels Template : " + remoteChannelResponse.getTemplate());
                    OttLog.error(TAG, "Remote Channels : " + preferenceManager.getRemoteChannelList());
                    appManagerCallback.onSuccess(remoteChannelList);
                }
                else
                {
                    appManagerCallback.onFailure(new Error(response.code(), response.message()));
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                callMap.remove(REMOTECHANNEL);
                appManagerCallback.onFailure(new Error(100000, mContext.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    /**
     * Returns the resource profiles from the stored configuration, or null.
     */
    @Override
    public List<ResourceProfile> getResourceProfiles()
    {
        if (preferenceManager.getConfigurationData() != null)
            return preferenceManager.getConfigurationData().getResourceProfile();

        return null;
    }

    /**
     * Fetches static content for one language, without checking connectivity first. On 200 the
     * body is stored as a JSON string and mapped to StaticContent. It shares the "staticContent"
     * key prefix and the stored slot with the no-argument variant, so whichever finishes last
     * wins.
     */
    @Override
    public void getStaticContent(String language, AppManagerCallback<StaticContent> appManagerCallback)
    {

        final Call<JsonObject> call = RestAdapter.getInstance(mContext).getApiClient().create(ApplicationAPI.class).getStaticContent(language);
        String STATICCONTENTTCALL = "staticContent" + call.toString();
        callMap.put(STATICCONTENTTCALL, call);
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                callMap.remove(STATICCONTENTTCALL);
                if (response.code() == 200)
                {
                    JSONObject jsonObject = null;
                    try
                    {
                        jsonObject = new JSONObject(response.body().toString());
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    preferenceManager.setStaticContent(jsonObject.toString());
                    appManagerCallback.onSuccess(DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject, StaticContent.class));
                }
                else
                {
                    appManagerCallback.onFailure(new Error(response.code(), response.message()));
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                callMap.remove(STATICCONTENTTCALL);
                appManagerCallback.onFailure(new Error(100000, mContext.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    /**
     * Works like getCountriesList but with no stored list to reuse: every call goes to the
     * network, and the parsed time zones are returned without being saved. A 401 inside the body
     * triggers a session renewal and a retry.
     */
    @Override
    public void getTimeZoneList(AppManagerCallback<List<TimeZoneList>> appManagerCallback) {
        if (!ValidatorUtils.hasInternet(mContext))
        {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
            appManagerCallback.onFailure(error);
            return;
        }


        final Call<JsonObject> call = RestAdapter.getInstance(mContext).getApiClient().create(ApplicationAPI.class).getTimeZones();
        // The variable name comes from the countries method, but the prefix "timezonelist" keeps
        // these entries apart from country requests in callMap.
        final String COUNTRYCALL = "timezonelist" + call.toString();
        callMap.put(COUNTRYCALL, call);
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                callMap.remove(COUNTRYCALL);
                if (response.code() == 200)
                {
                    Object responseObject = DataHelper.getInstance(mContext).getResponseArrayObject(response.body().toString());
                    if (responseObject instanceof Error) {
                        Error error = (Error) responseObject;
                        if(error.getCode() == 401)
                        {
                            generateSession(new StatusManager.StatusCallback<SessionInfo>()
                            {
                                @Override
                                public void onSuccess(SessionInfo sessionInfo)
                                {
                                    RestAdapter.getInstance(mContext).resetClient();
                                    getTimeZoneList(appManagerCallback);

                                }

                                @Override
                                public void onFailure(Error error)
                                {
                                    appManagerCallback.onFailure(error);
                                }
                            });
                        }
                        else
                        {
                            appManagerCallback.onFailure((Error) responseObject);
                        }
                    } else {
                        List<TimeZoneList> countryList = DataHelper.getInstance(mContext).getDataFromArray((JSONArray) responseObject, TimeZoneList.class);
                        appManagerCallback.onSuccess(countryList);
                    }
                }
                else
                {
                    appManagerCallback.onFailure(new Error(response.code(), response.message()));
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                callMap.remove(COUNTRYCALL);
                appManagerCallback.onFailure(new Error(100000, mContext.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    /**
     * Same flow as the language variant, except that no language is sent. Its result overwrites
     * the same stored static content.
     */
    @Override
    public void getStaticContent(AppManagerCallback<StaticContent> appManagerCallback)
    {

        final Call<JsonObject> call = RestAdapter.getInstance(mContext).getApiClient().create(ApplicationAPI.class).getStaticContent();
        String STATICCONTENTTCALL = "staticContent" + call.toString();
        callMap.put(STATICCONTENTTCALL, call);
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                callMap.remove(STATICCONTENTTCALL);
                if (response.code() == 200)
                {
                    JSONObject jsonObject = null;
                    try
                    {
                        jsonObject = new JSONObject(response.body().toString());
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    preferenceManager.setStaticContent(jsonObject.toString());
                    appManagerCallback.onSuccess(DataHelper.getInstance(mContext).getDataFromJSONObject(jsonObject, StaticContent.class));
                }
                else
                {
                    appManagerCallback.onFailure(new Error(response.code(), response.message()));
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                callMap.remove(STATICCONTENTTCALL);
                appManagerCallback.onFailure(new Error(100000, mContext.getResources().getString(R.string.error_timeout)));
            }
        });
    }
}
