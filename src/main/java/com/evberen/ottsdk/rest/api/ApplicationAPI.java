/*
 * Declares Retrofit endpoints for app setup data such as countries, time zones, system
 * configuration, static content, remote channels and location. Two of them call a URL supplied by
 * the caller. Each method only builds a lazy Call, and nothing is sent until the Call is executed
 * or enqueued.
 */
package com.evberen.ottsdk.rest.api;

import com.google.gson.JsonObject;
import com.evberen.ottsdk.model.AppInitialData;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApplicationAPI {
    @GET
    Call<ResponseBody> getMsisdnFromHeaders(@Url String url);

    @GET("/service/api/v1/get/country")
    Call<JsonObject> getCountriesList();

    @GET("/service/api/v1/get/timezone")
    Call<JsonObject> getTimeZones();

    /**
     * The userAgent value is sent under the query key version, and the boolean is always present.
     */
    @GET("/service/api/v1/system/config")
    Call<JsonObject> getConfigurationInfo(@Query("version") String userAgent, @Query("isEvbeRenDeeplinkingSupported") boolean isEvbeRenDeeplinkingSupported);

    @GET("/service/api/v1/static/content")
    Call<JsonObject> getStaticContent();

    @GET("/service/api/v1/static/content")
    Call<JsonObject> getStaticContent(@Query("tenant_code") String tenantCode);

    @GET("/service/api/v1/remote/channels")
    Call<JsonObject> getRemoteChannels();

    @GET("/service/location/api/v1/locationinfo")
    Call<JsonObject> getLocationInfo(@Query("tenant_code") String tenantCode, @Query("product") String product, @Query("client") String client);

    /**
     * This uses the same absolute-URL pattern, but the body is converted into AppInitialData.
     */
    @GET
    Call<AppInitialData> getInitialInfo(@Url String baseUrl);
}
