/*
 * Declares Retrofit endpoints for the session token, device-level auth calls and a premium-movie
 * flow covering terms acceptance, ZIP-code availability, verification links and stream status.
 * getSession is the only method converted directly into a typed SessionInfo; every other method
 * returns a Gson JsonObject tree.
 */
package com.evberen.ottsdk.rest.api;

import com.google.gson.JsonObject;
import com.evberen.ottsdk.model.SessionInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StatusClientAPI {

    /**
     * Each of the eight String arguments becomes a query key, and any null one is left out of the
     * URL.
     */
    @GET("/service/api/v1/get/token")
    Call<SessionInfo> getSession(@Query("box_id") String boxId,
                                 @Query("device_id") String deviceId,
                                 @Query("tenant_code") String tenantCode,
                                 @Query("device_sub_type") String deviceSubType,
                                 @Query("product") String product,
                                 @Query("display_lang_code") String displayLangCode,
                                 @Query("timezone") String timezone,
                                 @Query("device_brand") String deviceBrand);

    /**
     * The map entries are sent as request headers, not as a body. Retrofit throws if the map, a
     * key or a value is null.
     */
    @POST("auth/api/v2/freetrials/list")
    Call<JsonObject> getfreeTrialList(@HeaderMap Map<String, String> params);

    @POST("auth/api/v2/delink/device")
    Call<JsonObject> delinkDevice(@HeaderMap Map<String, String> params);

    /**
     * Form POST where accept is a primitive boolean and is always sent. Like the other paths here,
     * this one has no leading slash and resolves against the base URL's path.
     */
    @FormUrlEncoded
    @POST("evberen/yuppflix/api/v1/premium/movie/terms/accept")
    Call<JsonObject> acceptTerms(@Field("movie_id") String movieId,
                                         @Field("accept") boolean isChecked
                                         );

    /**
     * movie_id is a primitive int here, while acceptTerms sends it as a String, so the two are
     * built from different caller types.
     */
    @GET("evberen/yuppflix/api/v1/premium/movie/geo/availability")
    Call<JsonObject> validateZIPCode(@Query("movie_id") int movieId,
                                             @Query("zip_code") String zipcode
                                         );

    @FormUrlEncoded
    @POST("evberen/yuppflix/api/v1/premium/movie/play")
    Call<JsonObject> sendVerificationLink(@Field("movie_id") int movie_id,
                                              @Field("Is_verify") boolean is_verify
    );

    /**
     * mobile_no is a primitive long and is written into the form as its decimal digits.
     */
    @FormUrlEncoded
    @POST("evberen/yuppflix/api/v1/premium/geoauth/url/resend")
    Call<JsonObject> resendVerificationLink(@Field("movie_id") int movieId,
                                                    @Field("mobile_no") long mobileNo
                                         );

    @FormUrlEncoded
    @POST("evberen/yuppflix/api/v1/premium/movie/stream/status")
    Call<JsonObject> sendStreamStatus(@Field("stream_key") String id,
                                              @Field("status_code") String status
    );
}
