/*
 * Declares the SDK's store for session, user, configuration, location, language, country, filter
 * and static-content data as a setter and getter contract with no implementation of its own.
 * Several setters take raw text while the matching getters return a model such as Session, User,
 * AppInitialData or Configuration, so converting text into objects happens inside the
 * implementation. getConfigurationDataString and getAppInitialDataString also expose that text.
 * Many getters, such as getTenantCode, getProductCode and getResourceProfile, have no matching
 * setter here.
 */
package com.evberen.ottsdk.managers.Preferences;

import android.util.SparseArray;

import com.evberen.ottsdk.model.AppInitialData;
import com.evberen.ottsdk.model.Configuration;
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

import java.util.HashMap;
import java.util.List;

public interface PreferenceManager {
    /**
     * Takes a String while getSessionInfo returns a Session. A separate String id is kept through
     * setSessionId and getSessionId.
     */
    void setSessionInfo(String sessionInfo);

    // Get Session details
    Session getSessionInfo();

    void setLoggedInUser(String user);

    // Get LoggedIn User details
    User getLoggedUser();

    // Set App Initial Data
    void setAppInitialData(String initialData);

    // Get App Initial Data
    AppInitialData getAppInitialData();

    // Set Configuration Data
    void setConfigurationData(String configurationData);

    // Get Configuration Data
    Configuration getConfigurationData();

    // Set Remote Channel List
    void setRemoteChannelList(List<RemoteChannel> remoteChannelList);

    // Check Remote Channel has data
    boolean checkRemoteChannelList();

    // Get Remote Channel List
    SparseArray getRemoteChannelList();

    // Set Remote Channel Template
    void setRemoteChannelTemplate(String template);

    // Get Remote Channel Template
    String getRemoteChannelTemplate();

    /**
     * Single and multiple language preferences are two separate String pairs. The interface does
     * not say how several languages are packed into one String.
     */
    void setPreferedLanguages(String languages);

    void setPreferedMultiLanguages(String languages);

    String getPreferedMultiLanguages();

    /**
     * getDisplayLanguage is overloaded. This form takes no argument, and the later one takes a
     * language code.
     */
    String getDisplayLanguage();

    // Get Languages
    String getPreferedLanguages();

    // Set LocationIP Address
    void setLocationIP(String IP);

    // Set Location Info
    void setLocationInfo(String locationInfo);

    // Get Location Info
    LocationInfo getLocationInfo();

    // Get LocationIP Address
    String getLocationIP();

    String getLocationCountryCode();

    String getLocationCountryName();

    String getTenantCode();

    String getUserPreferedTimezone();

    // Set API Request Time
    void setConfigRequestTimeinMillis(long timeInMillis);

    // Get API Request Time
    Long getConfigRequestTimeinMillis();

    /**
     * This and the next three getters return nested types of LocationInfo, the same model that
     * getLocationInfo returns.
     */
    LocationInfo.AnalyticsInfo getAnalyticsInfo();

    LocationInfo.ClientInfo getClientInfo();

    LocationInfo.IpInfo getIpInfo();

    LocationInfo.ProductInfo getProductInfo();

    String getProductCode();

    // Set API's IP Address
    void setApiIP();

    void setDisplayLanguage(String language);

    String getDeviceSubType();

    String getApiIP();

    /**
     * setApiIP and setSearchIP are the only setters without an argument. The value they store is
     * produced inside the implementation and read back through getApiIP and getSearchIP.
     */
    void setSearchIP();

    String getSearchIP();

    /**
     * Guide-screen flags are keyed by an int screen id. The interface gives no default for an id
     * that was never set.
     */
    void setGuideScreenStatus(int screenid, boolean code);

    boolean getGuideScreenStatus(int screenid);

    void setUserPreferedTimezone(String timezone);

    String getDisplayLanguage(String languageCode);

    void setInitialLaunch(boolean value);

    boolean getInitialLaunch();

    // Get Device Identifier
    String getDeviceUniqueId();

    ContactUs getContactUs();

    TermsAndConditions getTermsAndConditons();

    Faq getFaq();

    WaysToWatch getWaysToWatch();

    StaticContent getStaticContent();

    void setStaticContent(String content);

    void setCountryName(String name);

    String getCountryName();

    void setCountryIcon(String icon);

    String getCountryIcon();

    void setSessionId(String id);

    String getSessionId();

    String getConfigurationDataString();

    String getAppInitialDataString();

    void setCountryIsdCode(String code);

    /**
     * Countries are stored and returned as a typed List, unlike the data set from Strings above.
     */
    void setCountriesList(List<com.evberen.ottsdk.model.Country> data);

    List<com.evberen.ottsdk.model.Country> getCountriesList();

    String getCountryIsdCode();

    List<ResourceProfile> getResourceProfile();

    /**
     * Filters map a String key to a List of FilterItem, and the same map type is returned by
     * getFiltersList.
     */
    void setFiltersList(HashMap<String, List<Filter.FilterItem>> data);

    HashMap<String, List<Filter.FilterItem>> getFiltersList();

    List<Menu> getMenusList();

    /**
     * Raw HashMap return types, used here and by getVoiceSearchKeyWordList, declare no key or
     * value types, so callers must cast what they read.
     */
    HashMap getVoiceSearchChannelList();

    HashMap getVoiceSearchKeyWordList();

    int getYuppDeviceId();
}
