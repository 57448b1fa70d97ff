/*
 * Stores SDK state in one shared-preferences file, "OttSDKPreferences", through PreferencesUtils,
 * and reads it back. Server payloads for the user, session, configuration, location, static
 * content and initial data are saved as raw JSON text. On every read they are parsed again into
 * model objects through RestAdapter.getDataFromJSONObject. Lists such as remote channels,
 * countries and filters are serialized with Gson instead. Derived getters such as country code,
 * menus and tenant code call those parsers each time, so no value is cached and a getter always
 * reflects the last setter. The class also builds a device identifier, choosing its source from
 * the integer device id given to the constructor.
 */
package com.evberen.ottsdk.managers.Preferences;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evberen.ottsdk.model.AppInitialData;
import com.evberen.ottsdk.model.Configuration;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.Filter;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.RemoteChannel;
import com.evberen.ottsdk.model.ResourceProfile;
import com.evberen.ottsdk.model.Session;
import com.evberen.ottsdk.model.StaticContent.ContactUs;
import com.evberen.ottsdk.model.StaticContent.Faq;
import com.evberen.ottsdk.model.StaticContent.StaticContent;
import com.evberen.ottsdk.model.StaticContent.TermsAndConditions;
import com.evberen.ottsdk.model.StaticContent.WaysToWatch;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.PreferencesUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceManagerImp implements PreferenceManager {

    private static final String TAG = "PreferenceManagerImp";
    /**
     * Used for every PreferencesUtils call; the configuration, location and static-content readers
     * check it for null, the others do not.
     */
    private Context mContext;
    /**
     * Used only to map stored JSON objects onto model classes.
     */
    private RestAdapter mRestAdapter;
    /**
     * Selects the identifier source in getDeviceUniqueId; it stays 0 under the one-argument
     * constructor, which matches no case there, so the unique id is then null.
     */
    private int deviceId;

    /**
     * Integer.parseInt throws NumberFormatException when did is null or not a decimal integer, so
     * construction fails rather than storing a bad id.
     */
    public PreferenceManagerImp(Context context, String did) {
        mContext = context;
        deviceId = Integer.parseInt(did);
        mRestAdapter = RestAdapter.getInstance(mContext);
    }

    public PreferenceManagerImp(Context context) {
        mContext = context;
        mRestAdapter = RestAdapter.getInstance(mContext);
    }

    @Override
    public String getDeviceUniqueId() {
        String ANDROID_ID = null;
        switch (deviceId) {
            case 11:
                ANDROID_ID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                break;

            case 40:
            case 84:
            case 43:
                // From API 28 the serial is not read at all and the pseudo ID is used directly.
                if (Build.VERSION.SDK_INT < 28) { //if Sdk version is less than 28 then uses SERIAL which will give the  device id
                    try {
                        String serial = Build.SERIAL;

                        //check if the SERIAL is valid then return that or else we will have to generate a ID
                        if (serial != null && (serial.length() != 0) && !serial.equalsIgnoreCase("unknown")
                                && !serial.contains("12345")
                                && !serial.contains("abcdef") && !serial.contains("ABCDEF")
                                && !serial.contains("aaaaaa") && !serial.contains("AAAAAA")
                                && !serial.contains("zzzzzz") && !serial.contains("ZZZZZZ")) {
                            // Reached only when the serial is non-empty, is not "unknown" in any
                            // case, and holds none of the listed runs; for example "ABCDEF0001" is
                            // rejected and falls back, while "R58M90XY" is kept.
                            ANDROID_ID = serial;
                        } else {
                            // use the psuedo ID if SERIAL is invalid
                            ANDROID_ID = getUniquePsuedoID();
                        }
                    } catch (Exception e) {
                        // Any exception while reading or checking the serial also falls back to
                        // the pseudo ID, so this branch never returns null.
                        ANDROID_ID = getUniquePsuedoID();
                    }
                } else
                    ANDROID_ID = getUniquePsuedoID();
                break;

            case 57:
                // Unlike cases 40, 84 and 43, the serial is returned as is, with no validity
                // checks and no fallback.
                ANDROID_ID = Build.SERIAL;
                break;

            case 83:
                ANDROID_ID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                break;
            default:
                ANDROID_ID = null;
                break;
        }
        return ANDROID_ID;
    }

    /**
     * This Function will generate a unique ID
     * @return an ID built from device build properties, the Android ID and the serial
     */
    private String getUniquePsuedoID() {
        // Builds "35" followed by seven digits, each the length of a Build property mod 10; for
        // example a BRAND of length 6 and a MODEL of length 12 contribute the digits 6 and 2.
        String m_szLongID = "35" +
                Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10;

        // If getString returns null, string concatenation appends the text "null", so the seed is
        // still non-null.
        m_szLongID = m_szLongID + Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        try {
            // The UUID packs the two String.hashCode ints, sign-extended to longs, as its high and
            // low halves, so the same device inputs give the same id on every call.
            String serial = Build.class.getField("SERIAL").get(null).toString();

            //getting the uid from LongID and serial
            UUID uuid = new UUID(m_szLongID.hashCode(), serial.hashCode());
            return uuid.toString();
        } catch (Exception e) {
            // fixed fallback used when the serial is not readable
            return new UUID(m_szLongID.hashCode(), -905839116).toString();
        }
    }

    @Override
    public int getYuppDeviceId() {
        // The value parsed in the two-argument constructor, or 0 under the other constructor.
        return deviceId;
    }

    @Override
    public void setLocationIP(String ipaddress) {

    }

    @Override
    public void setSearchIP() {

    }

    @Override
    public void setApiIP() {

    }

    @Override
    public String getLocationIP() {
        return null;
    }

    @Override
    public String getSearchIP() {
        return null;
    }

    @Override
    public String getApiIP() {
        return null;
    }


    @Override
    public void setLoggedInUser(String str) {
        // The JSON is stored unvalidated; getLoggedUser parses it on every read.
        PreferencesUtils.putString(mContext,"OttSDKPreferences","user_info",str);
    }
    @Override
    public User getLoggedUser() {
        JSONObject userjSon ;
        try {
            // The empty-string default makes the JSONObject constructor throw, so an unset user,
            // like unparsable text, yields null.
            userjSon = new JSONObject(PreferencesUtils.getString(mContext,"OttSDKPreferences","user_info",""));
        } catch (JSONException e) {
            return null;
        }
        User user= (User) mRestAdapter.getDataFromJSONObject(userjSon,User.class);
        return user;
    }

    @Override
    public void setInitialLaunch(boolean status) {
        // This key string is shared with getInitialLaunch, and both must stay identical or flags
        // already stored become unreachable.
        PreferencesUtils.putBoolean(mContext,"OttSDKPreferences","intial_launch",status);
    }


    @Override
    public boolean getInitialLaunch() {
        // False until setInitialLaunch has stored a value.
        return PreferencesUtils.getBoolean(mContext,"OttSDKPreferences"
                ,"intial_launch",false);
    }

    @Override
    public void setAppInitialData(String str){

        OttLog.error(TAG, "set Initial data : "+str);
        PreferencesUtils.putString(mContext,"OttSDKPreferences","initial_info",str);
    }
    @Override
    public AppInitialData getAppInitialData() {

        // Uses the getString overload without a default. If parsing fails, the trace is printed
        // and appinfojSon stays null, and that null is what getDataFromJSONObject receives.
        JSONObject appinfojSon= null;
        try {
            appinfojSon = new JSONObject(PreferencesUtils.getString(mContext,"OttSDKPreferences","initial_info"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppInitialData appinfodata= (AppInitialData) mRestAdapter.getDataFromJSONObject(appinfojSon,AppInitialData.class);
        return appinfodata;
    }

    @Override
    public void setSessionInfo(String str) {
        OttLog.error(TAG, "Session Info updated");
        PreferencesUtils.putString(mContext,"OttSDKPreferences","session_info",str);
    }

    @Override
    public Session getSessionInfo() {
        // Same read-and-parse pattern as getAppInitialData, including passing null on when the
        // stored text does not parse.
        JSONObject sessionInfojSon= null;
        try {
            sessionInfojSon = new JSONObject(PreferencesUtils.getString(mContext,"OttSDKPreferences","session_info"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Session sessionInfo= (Session) mRestAdapter.getDataFromJSONObject(sessionInfojSon,Session.class);
        return sessionInfo;
    }

    @Override
    public void setConfigurationData(String str) {
        OttLog.error(TAG, "Config data : "+str);
        PreferencesUtils.putString(mContext,"OttSDKPreferences","configuration_info",str);
    }

    @Override
    public Configuration getConfigurationData() {
        // Stays null when the context is null, nothing is stored (the empty default throws) or the
        // text is unparsable, and the method then returns null without calling the adapter.
        JSONObject configjSon=null;
        try {
            if (mContext!=null){
                configjSon = new JSONObject(PreferencesUtils.getString(mContext,"OttSDKPreferences","configuration_info",""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (configjSon!=null) {
            Configuration configdata = (Configuration) mRestAdapter.getDataFromJSONObject(configjSon, Configuration.class);
            return configdata;
        }else {
            return null;
        }
    }

    @Override
    public String getConfigurationDataString() {
        // Raw stored text, or "" when unset; no parsing takes place.
        return PreferencesUtils.getString(mContext,"OttSDKPreferences","configuration_info","");
    }

    @Override
    public void setConfigRequestTimeinMillis(long time) {
        OttLog.error(TAG, "Config Request time : "+time);
        // getMenusList also writes 0 here when the stored configuration has no menus.
        PreferencesUtils.putLong(mContext,"OttSDKPreferences","configuration_request_time",time);
    }

    @Override
    public Long getConfigRequestTimeinMillis() {
        // Boxed Long, 0 when never set.
        return PreferencesUtils.getLong(mContext,"OttSDKPreferences",
                "configuration_request_time",0L);
    }

    @Override
    public boolean getGuideScreenStatus(int res) {
        // One flag per id under a prefix key; for example res 7 reads "showcase_7", and any id not
        // yet set reads false.
        return PreferencesUtils.getBoolean(mContext, "OttSDKPreferences", "showcase_" + res, false);
    }

    @Override
    public void setGuideScreenStatus(int str,boolean bool) {
        PreferencesUtils.putBoolean(mContext,"OttSDKPreferences","showcase_"+str,bool);
    }

    @Override
    public String getCountryIcon() {
        return PreferencesUtils.getString(mContext, "OttSDKPreferences", "country_icon", "");
    }

    @Override
    public void setCountryIcon(String countryIcon) {
        PreferencesUtils.putString(mContext,"OttSDKPreferences","country_icon",countryIcon);
    }

    @Override
    public String getCountryName() {
        return PreferencesUtils.getString(mContext, "OttSDKPreferences", "country_name", "");
    }

    @Override
    public void setCountryName(String countryName) {
        PreferencesUtils.putString(mContext,"OttSDKPreferences","country_name",countryName);
    }

    @Override
    public String getDisplayLanguage() {
        // Falls back to "eng" when no language was saved.
        return PreferencesUtils.getString(mContext, "OttSDKPreferences", "display_language", "eng");
    }
    @Override
    public String getDisplayLanguage(String targetLanguage) {
        // A stored language always wins; targetLanguage is only the fallback, and a null target
        // falls back to "eng".
        return PreferencesUtils.getString(mContext, "OttSDKPreferences", "display_language",
                (targetLanguage==null) ? "eng":targetLanguage);
    }
    @Override
    public void setDisplayLanguage(String language) {
        PreferencesUtils.putString(mContext,"OttSDKPreferences","display_language",language);
    }

    @Override
    public String getPreferedLanguages(){
        // This log shows the stored value even when a logged-in user's languages are the ones
        // returned.
        OttLog.error(TAG, "get pref lang : "+PreferencesUtils.getString(mContext, "OttSDKPreferences", "prefered_language", ""));
        // A logged-in user overrides the stored preference. If that user has no languages, "" is
        // returned even when prefered_language holds a value. Each getLoggedUser call re-reads and
        // re-parses user_info.
        if (getLoggedUser() !=  null) {
            return  getLoggedUser().getLanguages()!=null?getLoggedUser().getLanguages():"";
        }
        return PreferencesUtils.getString(mContext, "OttSDKPreferences", "prefered_language", "");
    }

    @Override
    public String getPreferedMultiLanguages(){
        OttLog.error(TAG, "get pref lang : "+PreferencesUtils.getString(mContext, "OttSDKPreferences", "prefered_multi_language", ""));
        // Kept under its own key and, unlike getPreferedLanguages, never consults the logged-in
        // user.
        return PreferencesUtils.getString(mContext, "OttSDKPreferences", "prefered_multi_language", "");
    }

    @Override
    public void setPreferedMultiLanguages(String language){
        OttLog.error(TAG, "set pref lang : "+language);
        PreferencesUtils.putString(mContext,"OttSDKPreferences","prefered_multi_language",language);
    }

    @Override
    public void setPreferedLanguages(String language){
        OttLog.error(TAG, "set pref lang : "+language);
        PreferencesUtils.putString(mContext,"OttSDKPreferences","prefered_language",language);
    }

    /**
     * @return A Hash Map with <String, String> which contains (String) key = name of the channel and can be
     * used for VoiceSearch (String) value = targetPath(used to navigate to the channel screen)
     */
    @Override
    public HashMap<String, String> getVoiceSearchChannelList() {
        // Gson.fromJson returns null for empty input, so an unset list reaches the null check
        // below and gives an empty map.
        Gson gson = new Gson();
        String json = PreferencesUtils.getString(mContext, "OttSDKPreferences", "remote_channel_list", "");
        Type type = new TypeToken<List<RemoteChannel>>() {}.getType();
        List<RemoteChannel> channels = gson.fromJson(json, type);
        HashMap<String, String> newHash = new HashMap<>();

        if (channels != null) {
            for (RemoteChannel channel : channels) {
                // HashMap.put replaces, so when two channels share a name the later one's target
                // path wins.
                newHash.put(channel.getChannelName(), channel.getTargetPath());
            }
        }
        return newHash;
    }

    @Override
    public HashMap<String, String> getVoiceSearchKeyWordList() {
        Gson gson = new Gson();
        String json = PreferencesUtils.getString(mContext, "OttSDKPreferences", "remote_channel_list", "");
        // Returns early on empty text, since fromJson would otherwise return null and the loop
        // would have nothing to iterate.
        if(json.isEmpty()){
            return new HashMap<String,String>();
        }
        Type type = new TypeToken<List<RemoteChannel>>() {}.getType();
        List<RemoteChannel> channels = gson.fromJson(json, type);
        HashMap<String, String> newHash = new HashMap<>();

        for (RemoteChannel channel : channels) {
              // Locale.ROOT keeps lower-casing independent of the device locale, so keys match
              // however the device language is set.
              newHash.put(channel.getChannelName().toLowerCase(Locale.ROOT), channel.getTargetPath());
            if(channel.getKeywords() != null && channel.getKeywords().size() > 0){
                for (String keyword : channel.getKeywords()) {
                    newHash.put(keyword.toLowerCase(Locale.ROOT), channel.getTargetPath());
                }
            }
        }
        return newHash;
    }

    @Override
    public void setLocationInfo(String str) {
        OttLog.error(TAG, "Initial data : "+str);
        // Raw JSON read back by getLocationInfo, which in turn backs getIpInfo, getProductInfo,
        // getAnalyticsInfo, getClientInfo and the country getters.
        PreferencesUtils.putString(mContext,"OttSDKPreferences","location_info",str);
    }

    @Override
    public LocationInfo getLocationInfo() {
        // Null is returned when the context is null, nothing is stored, or the text does not
        // parse; the adapter runs only on a parsed object.
        JSONObject locationInfojSon = null;
        try {
            if (mContext!=null){
                locationInfojSon = new JSONObject(PreferencesUtils.getString(mContext, "OttSDKPreferences", "location_info", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LocationInfo locationInfo = null;
        if (locationInfojSon!=null) {
            locationInfo = (LocationInfo) mRestAdapter.getDataFromJSONObject(locationInfojSon, LocationInfo.class);
        }
        return locationInfo;
    }

    @Override
    public String getCountryIsdCode() {
        return PreferencesUtils.getString(mContext, "OttSDKPreferences", "country_isd_code", "");
    }

    @Override
    public void setCountryIsdCode(String isdcode) {
        PreferencesUtils.putString(mContext,"OttSDKPreferences","country_isd_code",isdcode);
    }

    @Override
    public void setStaticContent(String str) {
        // Raw JSON parsed by getStaticContent, which the four static-section getters below call.
        PreferencesUtils.putString(mContext,"OttSDKPreferences","static_info",str);
    }

    @Override
    public StaticContent getStaticContent() {
        // Like getLocationInfo, this yields null when the context is null or the stored text is
        // empty or unparsable.
        JSONObject staticInfojSon=null;
        try {
            if (mContext!=null){
                staticInfojSon = new JSONObject(PreferencesUtils.getString(mContext,"OttSDKPreferences","static_info",""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StaticContent staticInfo =null;
        if (staticInfojSon!=null) {
            staticInfo = (StaticContent) mRestAdapter.getDataFromJSONObject(staticInfojSon, StaticContent.class);
        }
        return staticInfo;
    }

    @Override
    public WaysToWatch getWaysToWatch(){
        // Each section getter re-reads and re-parses all of static_info, then returns its section
        // or null when the content or that section is absent.
        StaticContent staticContent = getStaticContent();
        if (staticContent!=null && staticContent.getWaysToWatch()!=null){
            return staticContent.getWaysToWatch();
        }
        return null;
    }

    @Override
    public Faq getFaq(){
        StaticContent staticContent = getStaticContent();
        if (staticContent!=null && staticContent.getFaq()!=null){
            return staticContent.getFaq();
        }
        return null;
    }

    @Override
    public ContactUs getContactUs(){
        StaticContent staticContent = getStaticContent();
        if (staticContent!=null && staticContent.getContactUs()!=null){
            return staticContent.getContactUs();
        }
        return null;
    }

    @Override
    public TermsAndConditions getTermsAndConditons(){
        StaticContent staticContent = getStaticContent();
        if (staticContent!=null && staticContent.getTermsAndConditions()!=null){
            return staticContent.getTermsAndConditions();
        }
        return null;
    }

    @Override
    public void setUserPreferedTimezone(String timezone) {
        PreferencesUtils.putString(mContext,"OttSDKPreferences","prefered_timezone",timezone);
    }

    @Override
    public String getUserPreferedTimezone() {
        return PreferencesUtils.getString(mContext, "OttSDKPreferences", "prefered_timezone", "");
    }

    @Override
    public String getDeviceSubType() {
        return "";
    }

    @Override
    public void setRemoteChannelList(List<RemoteChannel> channelList) {
        // Serialized with Gson into remote_channel_list. That single string backs
        // getVoiceSearchChannelList, getVoiceSearchKeyWordList, getRemoteChannelList and
        // checkRemoteChannelList.
        OttLog.error(TAG, "Remote channels : "+channelList);
        Gson gson = new Gson();
        String json = gson.toJson(channelList);
        PreferencesUtils.putString(mContext,"OttSDKPreferences","remote_channel_list",json);
    }

    @Override
    public void setRemoteChannelTemplate(String Template){
        OttLog.error(TAG, "Remote channels : "+Template);
        // Kept under its own key, separate from the channel list JSON.
        PreferencesUtils.putString(mContext,"OttSDKPreferences","remote_channel_template_value",Template);
    }

    @Override
    //SparseArray<RemoteChannel> This SparseArray contains List of RemoteChannels
    //keyed by their remote channel id
    public SparseArray<RemoteChannel> getRemoteChannelList() {

        // Keys each channel by getRemoteChannelId; SparseArray.put replaces, so with duplicate ids
        // the last channel in the list wins. Unset or empty text yields an empty SparseArray.
        Gson gson = new Gson();
        String json = PreferencesUtils.getString(mContext,"OttSDKPreferences","remote_channel_list","");
        Type type = new TypeToken<List<RemoteChannel>>() {}.getType();
        List<RemoteChannel> channels = new ArrayList<>();
        channels = gson.fromJson(json, type);

        SparseArray<RemoteChannel> sparseChannels = new SparseArray<>();

        if(channels != null && channels.size()>0){
            for (RemoteChannel channel: channels){
                sparseChannels.put(channel.getRemoteChannelId(), channel);
            }
        }

        return sparseChannels;
    }

    @Override
    public String getRemoteChannelTemplate(){
        // "" when no template has been stored.
        return PreferencesUtils.getString(mContext, "OttSDKPreferences", "remote_channel_template_value", "");
    }


    @Override
    public String getLocationCountryCode() {
        // Goes through getIpInfo below, so missing location info or IP info yields an empty
        // string.
        LocationInfo.IpInfo ipInfo = getIpInfo();
        return ipInfo != null ? ipInfo.getCountryCode() : "";
    }

    @Override
    public String getLocationCountryName() {
        // Same lookup as getLocationCountryCode, returning the country name, or "" when location
        // or IP info is missing.
        LocationInfo.IpInfo ipInfo = getIpInfo();
        return ipInfo != null ? ipInfo.getCountry() : "";
    }

    @Override
    public LocationInfo.IpInfo getIpInfo(){
        LocationInfo locationInfo = getLocationInfo();
        if (locationInfo!=null && locationInfo.getIpInfo()!=null){
            return locationInfo.getIpInfo();
        }
        return null;
    }

    @Override
    public LocationInfo.ProductInfo getProductInfo(){
        LocationInfo locationInfo = getLocationInfo();
        if (locationInfo!=null && locationInfo.getProductInfo()!=null){
            return locationInfo.getProductInfo();
        }
        return null;
    }

    @Override
    public LocationInfo.AnalyticsInfo getAnalyticsInfo(){
        LocationInfo locationInfo = getLocationInfo();
        if (locationInfo!=null && locationInfo.getAnalyticsInfo()!=null){
            return locationInfo.getAnalyticsInfo();
        }
        return null;
    }

    @Override
    public LocationInfo.ClientInfo getClientInfo(){
        LocationInfo locationInfo = getLocationInfo();
        if (locationInfo!=null && locationInfo.getClientInfo()!=null){
            return locationInfo.getClientInfo();
        }
        return null;
    }

    @Override
    public String getTenantCode(){
        AppInitialData appInitialData = getAppInitialData();
        if (appInitialData!=null && appInitialData.getTenantCode()!=null){
            return appInitialData.getTenantCode();
        }
        return "";
    }

    @Override
    public String getProductCode(){
        // Same as getTenantCode, but for the product field.
        AppInitialData appInitialData = getAppInitialData();
        if (appInitialData!=null && appInitialData.getProduct()!=null){
            return appInitialData.getProduct();
        }
        return "";
    }

    @Override
    public List<Menu> getMenusList() {
        Configuration configuration = getConfigurationData();
        if (configuration!=null && configuration.getMenus()!=null && configuration.getMenus().size() > 0){
            return configuration.getMenus();
        }else {
            setConfigRequestTimeinMillis(0L);
        }
        return null;
    }

    @Override
    public List<ResourceProfile> getResourceProfile() {
        // When a profile list exists, getConfigurationData is parsed a second time for the return
        // value.
        Configuration configuration = getConfigurationData();
        if (configuration != null && configuration.getResourceProfile() != null) {
            return getConfigurationData().getResourceProfile();
        }
        return null;
    }

    @Override
    public List<Country> getCountriesList() {
        // Returns null when no list was stored, because Gson.fromJson yields null for empty input.
        Gson gson = new Gson();
        String json = PreferencesUtils.getString(mContext,"OttSDKPreferences","country_list","");
        Type type = new TypeToken<List<Country>>() {}.getType();
        List<Country> countries = gson.fromJson(json,type);
        return countries;
    }

    @Override
    public void setCountriesList(List<Country> countryList) {
        Gson gson = new Gson();
        String json = gson.toJson(countryList);
        PreferencesUtils.putString(mContext,"OttSDKPreferences","country_list",json);
    }

    @Override
    public HashMap<String, List<Filter.FilterItem>> getFiltersList() {
        Gson gson = new Gson();
        // Returns null when nothing is stored, for the same reason as getCountriesList; keys and
        // item lists come back exactly as setFiltersList wrote them.
        String json = PreferencesUtils.getString(mContext,"OttSDKPreferences","filters_list","");
        Type type = new TypeToken<HashMap<String, List<Filter.FilterItem>>>() {}.getType();
        return gson.fromJson(json,type);
    }

    @Override
    public void setFiltersList(HashMap<String, List<Filter.FilterItem>> filterList){
        Gson gson = new Gson();
        String json = gson.toJson(filterList);
        PreferencesUtils.putString(mContext,"OttSDKPreferences","filters_list",json);
    }

    @Override
    public void setSessionId(String sid) {
        OttLog.error(TAG, "Set Sid");
        // session_id is stored apart from the session_info JSON, and neither setter updates the
        // other.
        PreferencesUtils.putString(mContext, "OttSDKPreferences", "session_id", sid);
    }

    @Override
    public String getSessionId() {
        // "" when no session id has been stored.
        String sid = PreferencesUtils.getString(mContext, "OttSDKPreferences", "session_id", "");
        OttLog.error(TAG, "get Sid");
        return sid;
    }

    @Override
    public boolean checkRemoteChannelList() {
        String jsonString = PreferencesUtils.getString(mContext,"OttSDKPreferences","remote_channel_list","");
        // True as soon as any non-empty text is stored under the key, whether or not it parses
        // into channels.
        return jsonString != null && !jsonString.isEmpty();
    }

    @Override
    public String getAppInitialDataString() {
        // Unlike getAppInitialData, this reads with an explicit "" default and returns the text
        // unparsed.
        return PreferencesUtils.getString(mContext,"OttSDKPreferences","initial_info","");
    }
}
