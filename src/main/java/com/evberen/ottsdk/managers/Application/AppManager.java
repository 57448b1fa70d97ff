/*
 * Declares the contract for application-level data: initial info, configurations, countries,
 * location, menus, static content, networks, content languages, time zones and remote channels.
 * Methods that take an AppManagerCallback report their results through it. The getters
 * getResourceProfiles, getAppConfigurations, getClientConfigurations, getMenuList, getNetworkList
 * and getContentLanguages return their value directly instead.
 */
package com.evberen.ottsdk.managers.Application;

import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.model.AppInitialData;
import com.evberen.ottsdk.model.Country;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.RemoteChannel;
import com.evberen.ottsdk.model.ResourceProfile;
import com.evberen.ottsdk.model.StaticContent.StaticContent;
import com.evberen.ottsdk.model.TimeZoneList;
import com.evberen.ottsdk.model.user.ClientConfigs;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.ContentLanguage;

import java.util.List;

import org.json.JSONObject;

public interface AppManager {
    void getInitialInfo(String countryCode, AppManagerCallback<AppInitialData> callback);

    void getRemoteChannelsList(AppManagerCallback<List<RemoteChannel>> callback);

    void cancelAll();

    List<ResourceProfile> getResourceProfiles();

    Configs getAppConfigurations();

    void getConfigurationData(TenantBuildType tenantBuildType, AppManagerCallback<JSONObject> callback);

    ClientConfigs getClientConfigurations();

    /**
     * A nested result sink for the asynchronous methods. onFailure receives the SDK's Error model,
     * which shadows java.lang.Error in this file through the import above.
     */
    interface AppManagerCallback<T> {

        void onSuccess(T response);

        void onFailure(Error error);
    }

    void getCountriesList(AppManagerCallback<List<Country>> callback);

    void getLocationInfo(String countryCode, String latitude, String longitude, AppManagerCallback<LocationInfo> callback);

    List<Menu> getMenuList();

    void getStaticContent(AppManagerCallback<StaticContent> callback);

    /**
     * Same as the variant above, plus a country code.
     */
    void getStaticContent(String countryCode, AppManagerCallback<StaticContent> callback);

    List<Networks> getNetworkList();

    List<ContentLanguage> getContentLanguages();

    void getMsisdnFromHeader(AppManager.AppManagerCallback<String> callback);

    void getTimeZoneList(AppManagerCallback<List<TimeZoneList>> callback);

}
