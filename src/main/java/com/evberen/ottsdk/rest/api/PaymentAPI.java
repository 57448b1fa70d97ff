/*
 * Declares Retrofit endpoints for packages, partners, subscriptions, cards, vouchers, coupons,
 * orders and gateway-specific payment steps. Package listings come in v1 and v2 forms, and their
 * overloads add paging, content type, partner or upgrade filters as query keys. Each method
 * returns a lazy Call whose response is a Gson JsonObject tree.
 */
package com.evberen.ottsdk.rest.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PaymentAPI {

    @GET("/package/api/v1/packages/info")
    Call<JsonObject> getPackagesWithContent();

    /**
     * Several v2 methods share this path. skip_package_content is a String here, so null omits it,
     * while the boolean is_upgrade is always sent.
     */
    @GET("/package/api/v2/packages/info")
    Call<JsonObject> getPackagesForUpgradeDowngrade(@Query("skip_package_content") String skip, @Query("is_upgrade")boolean isUpgrade);

    /**
     * partner_id is a primitive int and always appears, so this overload never matches a listing
     * that has no partner filter.
     */
    @GET("/package/api/v2/packages/info")
    Call<JsonObject> getPackagesByPartner(@Query("skip_package_content") String skip, @Query("partner_id")int partnerId);

    /**
     * The argument named total is sent as page_size. Both page and page_size are ints, so they are
     * always present.
     */
    @GET("/package/api/v1/packages/info")
    Call<JsonObject> getPackagesWithContent(@Query("page") int pageNumber, @Query("page_size") int total, @Query("content_type") String contentType);

    @GET("/package/api/v1/packages/info/for/content")
    Call<JsonObject> getPackagesForContentWithContent(@Query("path") String path);

    @GET("/package/api/v1/packages/info/for/content")
    Call<JsonObject> getPackagesForContentWithContent(@Query("path") String path, @Query("page") int pageNumber, @Query("page_size") int total, @Query("content_type") String contentType);

    @GET("/package/api/v1/packages/list")
    Call<JsonObject> getPackages();

    @GET("/package/api/v2/packages/info")
    Call<JsonObject> getPackagesGeneric(@Query("skip_package_content") String skip);

    @GET("/package/api/v1/packages/for/content")
    Call<JsonObject> getPackagesForContent(@Query("path")String path);

    @GET("/package/api/v2/partner/list")
    Call<JsonObject> getPartnersList(@Query("code") String code);

    /**
     * package_id is a primitive long and skip_package_content is a boolean, so both keys are
     * always in the URL, unlike the nullable String skip used by the v2 calls.
     */
    @GET("/package/api/v1/change/packages/list")
    Call<JsonObject> getPackageUpGradeDownGrade(@Query("package_id")long currentPackage, @Query("skip_package_content") boolean skip);

    @GET("/service/api/auth/transaction/history")
    Call<JsonObject> getTransactionHistory(@Query("page") int page, @Query("count") int count);

    @GET("/service/api/auth/user/activepackages")
    Call<JsonObject> getActivePackages();

    @GET("/service/api/auth/user/creditcards")
    Call<JsonObject> getCCDetails();

    @GET("/service/api/auth/user/creditcards")
    Call<JsonObject> getCCDetails(@Query("gateway") String provider);

    /**
     * There is no leading slash, so this path resolves against the base URL's path, unlike
     * addCard's rooted /payment path.
     */
    @POST("payment/api/v1/delete/card/details")
    Call<JsonObject> deleteCard(@Body RequestBody body);

    /**
     * This is a form-encoded POST, so voucher_code goes in the body, and a null code leaves the
     * field out.
     */
    @FormUrlEncoded
    @POST("/service/api/v1/voucher/apply")
    Call<JsonObject> redeemVoucher(@Field("voucher_code") String voucherCode);

    @POST("/package/api/v1/package/cart")
    Call<JsonObject> applyCoupon(@Body RequestBody body);

    @POST("/payment/api/v1/add/card/details")
    Call<JsonObject> addCard(@Body RequestBody requestBody);

    @POST("/payment/api/v1/order/checkout")
    Call<JsonObject> getOrderId(@Body RequestBody body);

    @GET("/payment/api/v1/order/status")
    Call<JsonObject> getOrderStatus(@Query("order_id") String orderId,@Query("time") String timeStamp);

    /**
     * package_id is a boxed Long, so a null value leaves out the field instead of failing on
     * unboxing.
     */
    @FormUrlEncoded
    @POST("/payment/api/v1/cancel/subscription")
    Call<JsonObject> cancelSubscription(@Field("package_id") Long currentPackage, @Field("gateway") String paymentGateway);

    @POST("/payment/api/v1/change/package/pre/info")
    Call<JsonObject> getPackagePreInfo(@Body RequestBody body);

    @POST("/payment/api/v1/change/package")
    Call<JsonObject> changePackage(@Body RequestBody body);

    @GET("/payment/api/gateway/list")
    Call<JsonObject> getPaymentGateWay(@Query("tenant_code") String name);

    @GET("/payment/api/v1/payment/instructions")
    Call<JsonObject> getPayBillDetails(@Query("package_id") String packageId);

    @GET("/payment/api/v1/cellulant/get/api")
    Call<JsonObject> getCellulantPackDetails(@Query("package_id") String packageId);

    /**
     * This form POST carries order_id and gateway in the body, not in the URL.
     */
    @FormUrlEncoded
    @POST("/payment/api/v1/mpesa/enquiry/request")
    Call<JsonObject> getPaymentStatus(@Field("order_id") String orderId, @Field("gateway") String paymentGateway);

    @POST("/payment/api/v1/package/upgrade")
    Call<JsonObject> upgradePackage(@Body RequestBody body);

    @POST("/payment/api/v1/package/downgrade")
    Call<JsonObject> downgradePackage(@Body RequestBody body);

    @POST("/payment/api/v1/gift/packages")
    Call<JsonObject> giftPack(@Body RequestBody body);

    @POST("/payment/api/v1/razor/securelink")
    Call<JsonObject> getResendSecureLink(@Body RequestBody body);

    /**
     * The currency value is the only query key, and null leaves it out.
     */
    @GET("/payment/api/v1/braintree/token")
    Call<JsonObject> getClientToken(@Query("currency")String currency);

    @POST("/service/payment/v1/paypal/execute")
    Call<JsonObject> executePayPalPayment(@Body RequestBody body);

    @POST("/service/payment/v1/paypal/agreement/execute")
    Call<JsonObject> agreementPayPalPayment(@Body RequestBody body);

    /**
     * updateCCDetailsEnc and getOrderIdEnc post to the same /service/api/v1/send path as
     * MediaCatalogAPI's upload and stream calls, so the RequestBody alone decides the operation.
     */
    @POST("/service/api/v1/send")
    Call<JsonObject> updateCCDetailsEnc(@Body RequestBody body);

    @POST("/service/api/v1/send")
    Call<JsonObject> getOrderIdEnc(@Body RequestBody body);


}
