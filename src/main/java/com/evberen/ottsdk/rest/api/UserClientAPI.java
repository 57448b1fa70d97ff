/*
 * Declares the Retrofit endpoints for account, authentication, favourites, stream-session and
 * consent calls. Each method returns an unexecuted Call whose response body is parsed into a Gson
 * JsonObject. Retrofit turns each annotated method into an HTTP request against the base URL of
 * the Retrofit instance that creates the proxy, and RestAdapter builds those instances and adds
 * the session and device headers. JSON-bodied calls take a prebuilt RequestBody, while
 * @FormUrlEncoded calls send their @Field arguments as key=value form pairs. Nothing goes over the
 * network until the caller executes or enqueues the returned Call.
 */
package com.evberen.ottsdk.rest.api;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserClientAPI {


    @POST("/service/api/auth/change/password")
    Call<JsonObject> changePassword(@Body RequestBody requestBody);

    @POST("/service/api/auth/update/password")
    Call<JsonObject> updatePassword(@Body RequestBody password);


    @POST("/service/api/auth/resend/otp")
    Call<JsonObject> resendOTP(@Body RequestBody requestBody);


    @POST("/service/api/auth/verify/otp")
    Call<JsonObject> verifyOTP(@Body RequestBody requestBody);

    @POST("/service/api/auth/verify/mobile")
    Call<JsonObject> verifyMobileOTP(@Body RequestBody requestBody);

    @POST("/service/api/auth/verify/email")
    Call<JsonObject> verifyEmailOTP(@Body RequestBody requestBody);


    @POST("/service/api/auth/update/session/preference")
    Call<JsonObject> updateUserDisplayPreferences(@Body RequestBody requestBody);


    @POST("/service/api/auth/update/preference")
    Call<JsonObject> updateUserPreferences(@Body RequestBody requestBody);


    @GET("/service/api/auth/user/info")
    Call<JsonObject> getUserInfo();


    /**
     * This path has no leading slash, so it is resolved under the base URL's path rather than at
     * the host root.
     */
    @GET("ottvendor/api/v2/user/preferences")
    Call<JsonObject> getUserPreferences();

    //activate active packages
    @POST("/service/api/v1/send")
    Call<JsonObject> activatePackages(@Body RequestBody requestBody);


    /**
     * getFavourite and updateUserFavourites send the same GET with the same path and action query,
     * so they differ only in the values callers pass; action goes out as a decimal integer.
     */
    @GET("/service/api/auth/user/favourite/item")
    Call<JsonObject> getFavourite(@Query("path") String path, @Query("action") int action);

    @GET("/service/api/auth/user/favourite/item")
    Call<JsonObject> updateUserFavourites(@Query("path") String path, @Query("action") int action);


    /**
     * The no-argument form sends no paging parameters; the overload below adds offset and count as
     * query values.
     */
    @GET("/service/api/auth/user/favourites/list")
    Call<JsonObject> getUserFavourites();

    @GET("/service/api/auth/user/favourites/list")
    Call<JsonObject> getUserFavourites(@Query("offset") int offset, @Query("count") int count);


    /**
     * The Java parameter offset is sent under the query name last_index, e.g. count=20 and
     * offset=40 produce ?count=20&last_index=40.
     */
    @GET("ottvendor/api/v2/user/purchase/history")
    Call<JsonObject> getUserTranscations(@Query("count") int count, @Query("last_index") int offset);


    /**
     * Each map entry becomes one request header, on top of those added by the client's
     * interceptor; the POST carries no body.
     */
    @POST("/service/api/auth/signout")
    Call<JsonObject> logout(@HeaderMap Map<String, String> logoutHeaders);

    @FormUrlEncoded
    @POST("auth/api/v2/signin")
    Call<JsonObject> loginWithEmail(@Field("email") String email,
                                            @Field("password") String password,
                                            @Field("manufacturer") String manufacturer,
                                            @Field("os_version") String os_version,
                                            @Field("app_version") String app_version);

    /**
     * The OTP is declared as int, so it is sent as a plain decimal with no leading zeros: 0123 is
     * sent as otp=123.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/signin/otp")
    Call<JsonObject> loginWithOTP_Mobile(@Field("mobile") String mobile,
                                                 @Field("otp") int otp);

    /**
     * This uses the same path as loginWithOTP_Mobile; only the field name, email instead of
     * mobile, differs in the request.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/signin/otp")
    Call<JsonObject> loginWithOTP_Email(@Field("email") String email,
                                                @Field("otp") int otp);


    @FormUrlEncoded
    @POST("auth/api/v2/forgot/password")
    Call<JsonObject> resetPasswordByEmail(@Field("email") String email,
                                                  @Field("otp") int otp,
                                                  @Field("password") String password);

    /**
     * The mobile number is a long because ten-digit numbers can exceed int's maximum of
     * 2147483647; leading zeros are dropped here just as they are for otp.
     */
    @FormUrlEncoded
    @POST("auth/api/v2/forgot/password")
    Call<JsonObject> resetPasswordByMobile(@Field("mobile") long mobile,
                                                   @Field("otp") int otp,
                                                   @Field("password") String password);



    @POST("/service/api/auth/get/otp")
    Call<JsonObject> generateOTP(@Body RequestBody requestBody);


    @POST("auth/api/v1/address/update")
    Call<JsonObject> updateUserAdddress(@Body RequestBody requestBody);


    /**
     * updateMobile is overloaded by argument type. This long form posts new_mobile as a form field
     * to auth/api/v1/mobile/update, while the RequestBody form below posts JSON to a different,
     * root-relative path.
     */
    @FormUrlEncoded
    @POST("auth/api/v1/mobile/update")
    Call<JsonObject> updateMobile(@Field("new_mobile") long mobilenumber);


    @POST("/service/api/auth/v3/update/mobile")
    Call<JsonObject> updateMobile(@Body RequestBody requestBody);

    @FormUrlEncoded
    @POST("auth/api/v1/card/update")
    Call<JsonObject> updateCardDetails(@Field("card_no") long card_no,
                                               @Field("vcc") int vcc,
                                               @Field("exp_date") int exp_date);

    @GET("/service/api/auth/linked/devices/list")
    Call<JsonObject> getUserLinkedDevices();


    @POST("/service/api/auth/delink/device")
    Call<JsonObject> delinkDevice(@Body RequestBody body);

    /**
     * Retrofit does not care about annotation order; score and comments go out as form fields.
     */
    @POST("/service/api/auth/user/update/promoter/score")
    @FormUrlEncoded
    Call<JsonObject> updatePromoterScore(@Field("score") int score,
                                                 @Field("comments") String comments);

    @POST("/service/api/auth/promoterscore/remind/me/later")
    Call<JsonObject> remindMeLaterPromoterScore(@Body RequestBody feedback);

    @POST("/service/api/auth/content/feedback/submit")
    @FormUrlEncoded
    Call<JsonObject> submitUserFeeback(@Field("path") String path,
                                               @Field("rating") int rating,
                                               @Field("description") String decription);


    @GET("ottvendor/api/v2/user/account/details")
    Call<JsonObject> getUserAccountDetails();


    @FormUrlEncoded
    @POST("/service/api/auth/user/update/content/rating")
    Call<JsonObject> updateContentRating(@Field("path") String path,
                                                 @Field("rating") String rating);


    @FormUrlEncoded
    @POST("/service/click/analytics/v1/send/data")
    Call<JsonObject> sendClickData(@Field("content_path") String clickData);

    @POST("/service/notification/v1/send/token")
    Call<JsonObject> sendNotificationToken(@Body RequestBody notificationToken);

    @GET("/service/api/v1/get/fingerprint")
    Call<JsonObject> getFingerPrintData();

    @POST("/service/api/auth/sso")
    Call<JsonObject> userAuthenticateSSO(@Body RequestBody ssoRequest);

    @POST("/service/api/auth/signup/payment")
    Call<JsonObject> signUPWithPayment(@Body RequestBody signUPWithPaymentRequest);

    @POST("/service/api/auth/signup/payment/complete")
    Call<JsonObject> signUPWithPaymentComplete(@Body RequestBody requestBody);


    /**
     * One poll key links these three calls: the active-sessions query sends it as
     * current_poll_key, while ending a session and polling send it as the poll_key form field.
     */
    @GET("/service/api/v1/stream/active/sessions")
    Call<JsonObject> getActiveStreamSessions(@Query("current_poll_key") String currentPollKey);


    @FormUrlEncoded
    @POST("/service/api/v1/stream/session/end")
    Call<JsonObject> removeActiveStreamSession(@Field("poll_key") String pollKey);


    @FormUrlEncoded
    @POST("/service/api/v1/stream/poll")
    Call<JsonObject> doStreamPoll(@Field("poll_key") String pollKey);


    /**
     * user_id is a long; the status check sends it as a query parameter and the consent request
     * sends it as a form field.
     */
    @GET("/service/api/auth/consent/status")
    Call<JsonObject> getGdprConsentStatus(@Query("user_id") long userId);

    @FormUrlEncoded
    @POST("/service/api/auth/consent/request")
    Call<JsonObject> submitGdprConsent(@Field("user_id") long userId);

    /**
     * changePasswordEnc, loginEnc, registerUserEnc, socilaLoginEnc and activatePackages all POST
     * to /service/api/v1/send, so the RequestBody is the only thing that tells these calls apart.
     */
    @POST("/service/api/v1/send")
    Call<JsonObject> changePasswordEnc(@Body RequestBody requestBody);


    @POST("/service/api/v1/send")
    Call<JsonObject> loginEnc(@Body RequestBody requestBody);


    @POST("/service/api/v1/send")
    Call<JsonObject> registerUserEnc(@Body RequestBody requestBody);


    @POST("/service/api/v1/send")
    Call<JsonObject> socilaLoginEnc(@Body RequestBody requestBody);


    @POST("/service/api/auth/v1/signup")
    Call<JsonObject> registerWithSocialLogin(@Body RequestBody requestBody);

    @POST("/service/api/auth/v2/signup")
    Call<JsonObject> registerUserV2(@Body RequestBody requestBody);

    @POST("/service/api/auth/signup")
    Call<JsonObject> registerUser(@Body RequestBody requestBody);

    @POST("/service/api/auth/v3/signup")
    Call<JsonObject> signup(@Body RequestBody requestBody);

    @POST("/service/api/auth/v3/signup/complete")
    Call<JsonObject> signupComplete(@Body RequestBody requestBody);

    /**
     * socialLogin and signIn post to the same v1 signin path; only the body the caller builds
     * differs.
     */
    @POST("/service/api/auth/v1/signin")
    Call<JsonObject> socialLogin(@Body RequestBody requestBody);



    @POST("/service/api/auth/v1/signin")
    Call<JsonObject> signIn(@Body RequestBody requestBody);


    @POST("/service/api/auth/v3/update/email")
    Call<JsonObject> updateEmail(@Body RequestBody requestBody);


    @POST("/service/api/auth/v2/signup/complete")
    Call<JsonObject> registerUserWithOtp(@Body RequestBody requestBody);

    @POST("/service/api/auth/signin")
    Call<JsonObject> loginUser(@Body RequestBody requestBody);


    @POST("/service/api/auth/external/process/network")
    Call<JsonObject> activatePartner(@Body RequestBody hashMap);

}
