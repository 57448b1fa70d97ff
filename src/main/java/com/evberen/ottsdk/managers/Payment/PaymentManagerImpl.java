/*
 * Sends payment, package and card requests to the backend and turns each reply into the model the
 * caller asked for. Each public method builds a Retrofit call, often with a JSON body, and passes
 * it to requestAPI with a ResponseType that decides how getCallback parses the reply and which
 * model class reaches the PaymentCallback. DataHelper turns a 200 body into a JSON array, a JSON
 * object or an SDK Error. An Error with code 401 clears the stored logged-in user, notifies the
 * optional SessionListener, resets the REST client and runs generateSession, then replays the
 * failed request once through the raw OkHttp client with getOkHttpCallback. The preference store
 * (session id, session info, logged-in user), the RestAdapter and the listener are the state these
 * paths share.
 */
package com.evberen.ottsdk.managers.Payment;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.R;
import com.evberen.ottsdk.enums.ResponseType;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.Status.StatusManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.PackagePreInfo;
import com.evberen.ottsdk.model.PartnerList;
import com.evberen.ottsdk.model.SessionInfo;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.payments.AppliedCoupon;
import com.evberen.ottsdk.model.payments.CCDetails;
import com.evberen.ottsdk.model.payments.CCInfo;
import com.evberen.ottsdk.model.payments.CellulantPackageDetails;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.Packages;
import com.evberen.ottsdk.model.payments.PackagesV2;
import com.evberen.ottsdk.model.payments.PackagesV3;
import com.evberen.ottsdk.model.payments.PayBillDetails;
import com.evberen.ottsdk.model.payments.PaymentGateWay;
import com.evberen.ottsdk.model.payments.RedeemStatus;
import com.evberen.ottsdk.model.payments.TransactionHistory;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;
import com.evberen.ottsdk.rest.DataHelper;
import com.evberen.ottsdk.rest.api.PaymentAPI;
import com.evberen.ottsdk.rest.api.StatusClientAPI;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.CipherUtils;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.SessionListener;
import com.evberen.ottsdk.utils.ValidatorUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Error in this class is the SDK model class imported from the model package, so it shadows
 * java.lang.Error here. Every failure reaches callers as one of these objects with a code and
 * message, never as a thrown exception. Code 1 marks a local check such as missing connectivity or
 * a null argument. Code 100000 marks a transport failure, and any other code comes from the HTTP
 * status or from the parsed reply.
 */
public class PaymentManagerImpl implements PaymentManager {
    /**
     * Used to read localized error strings, to run the connectivity check and to look up
     * DataHelper. Many error branches read resources through it, so error reporting depends on it
     * being non-null.
     */
    private Context context;
    /**
     * Fetched once in the constructor. Most requests use its API client and a few card and order
     * calls use its payment client. The 401 path resets it and takes its raw OkHttp client to
     * replay a request.
     */
    private RestAdapter mRestAdapter;
    /**
     * Log tag passed to every OttLog call in this class.
     */
    String TAG = "UserManagerImpl";
    /**
     * Holds the device, tenant and language values that generateSession sends, and the session id,
     * session info and logged-in user that this class clears and rewrites.
     */
    private PreferenceManager preferenceManager;
    /**
     * Stays null until sessionListener is called. Both 401 handlers check for null before they
     * notify it, so running without a listener is allowed.
     */
    private SessionListener mSessionListener;

    /**
     * Stores the context and preference store and takes the adapter from RestAdapter.getInstance
     * for this context. No request is made until a public method is called.
     */
    public PaymentManagerImpl(Context context, PreferenceManager preferenceManager) {
        this.context = context;
        this.preferenceManager = preferenceManager;
        this.mRestAdapter = RestAdapter.getInstance(context);
    }

    /**
     * This is the common send path for every endpoint except session creation. T is the Retrofit
     * body type and U is what the caller receives. The two are tied together only through type,
     * because getCallback casts the parsed model to U without checking it. The ResponseType passed
     * must therefore match the callback's generic type, or the caller gets a ClassCastException
     * when it uses the value. For example, getActivePackages passes ActivePackagesResponse, so the
     * reply arrives as List<ActivePackagesResponse>.
     */
    private <T, U> void requestAPI(Call<T> call, final ResponseType type, final PaymentCallback<U> paymentCallback) {

        // When there is no connectivity the callback fails at once, on the calling thread, with
        // code 1 and the localized no-internet text, and no request is queued.
        if (!ValidatorUtils.hasInternet(context)) {
            Error responseError = new Error();

            responseError.setCode(1);
            responseError.setMessage(context.getResources().getString(R.string.error_checkinternet));
            paymentCallback.onFailure(responseError);
            return;
        }

        // A Retrofit Call can run only once, so a clone is enqueued. The Call the method received
        // stays unexecuted; callers only read its request() to log the URL.
        Call<T> call1 = call.clone();
        call1.enqueue(getCallback(type, paymentCallback));
    }

    /**
     * Called after a new session is stored. It sends the stored display language to the user
     * manager, and when no display language is stored it returns without any request.
     */
    private void updateUserDisplayLanguagePreference() {
        String userDisplayLanguage = OttSDK.getInstance().getPreferenceManager().getDisplayLanguage();
        if (userDisplayLanguage == null) {
            return;
        }
        // All three callback methods are empty, so nothing waits for this update and its outcome
        // is ignored.
        OttSDK.getInstance().getUserManager().updateUserDisplayPreference(userDisplayLanguage, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String message) {

            }

            @Override
            public void onFailure(Error error) {

            }

            @Override
            public void onFailureList(List<Error> error) {

            }
        });

    }


    /**
     * Last step of a successful generateSession: the caller's statusCallback is reached from here,
     * not from generateSession itself. Both onSuccess and onFailure of the preference update
     * report success with the new SessionInfo, so a failed language update does not fail session
     * creation.
     */
    private void updateUserLanguagePreference(StatusManager.StatusCallback<SessionInfo> statusCallback, SessionInfo responseBody) {
        String language = OttSDK.getInstance().getPreferenceManager().getPreferedLanguages();
        OttLog.error(TAG, "SDK prefered Language  : " + language);

        // Only one non-empty language is sent. For example, "en" calls updateUserPreferences and
        // then reports success. Null, "" or a list such as "en,hi" skips the update and reports
        // success at once.
        if (language == null || language.length() < 1 || language.contains(",")) {
            statusCallback.onSuccess(responseBody);
            return;
        }
        OttSDK.getInstance().getUserManager().updateUserPreferences(language, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String message) {
                statusCallback.onSuccess(responseBody);
            }

            @Override
            public void onFailure(Error error) {
                statusCallback.onSuccess(responseBody);
            }

            @Override
            public void onFailureList(List<Error> error) {

            }
        });
    }

    /**
     * Replaces any listener set before, since only one is kept. It is told about a session expiry
     * when a 401 arrives while a logged-in user is stored.
     */
    @Override
    public void sessionListener(SessionListener sessionListener) {
        mSessionListener = sessionListener;
    }

    /**
     * Posts the caller's JSON object unchanged to the pre-info endpoint. The reply is parsed as
     * one JSON object and mapped to PackagePreInfo.
     */
    @Override
    public void getPackagePreInfo(JSONObject object, final PaymentCallback<PackagePreInfo> paymentCallback) {
        // Checking here returns before the body and call are built. requestAPI runs the same check
        // again before it enqueues.
        if (!ValidatorUtils.hasInternet(context)) {
            Error responseError = new Error();

            responseError.setCode(1);
            responseError.setMessage(context.getResources().getString(R.string.error_checkinternet));
            paymentCallback.onFailure(responseError);
            return;
        }

        // The object must be non-null, since toString() is called on it without a guard, and its
        // JSON text becomes the body.
        RequestBody bodyObject = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getPackagePreInfo(bodyObject);
        OttLog.error(TAG, "change package request url : " + _Call.request().url());
        requestAPI(_Call, ResponseType.PackagePreInfo, paymentCallback);

    }

    /**
     * Uses the payment client instead of the API client and sends the JSON as plain text. The
     * reply goes through the PaymentOrderResponse mapping to OrderIdResponse.
     */
    @Override
    public void getOrderId(final JSONObject object, final PaymentCallback<OrderIdResponse> paymentCallback) {
        RequestBody bodyObject = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        Call<JsonObject> _Call = mRestAdapter.getPaymentClient().create(PaymentAPI.class).getOrderId(bodyObject);
        requestAPI(_Call, ResponseType.PaymentOrderResponse, paymentCallback);
    }

    /**
     * Sends an order request inside a two-key envelope instead of plain JSON. The reply is decoded
     * with DataHelper.getEncryptedResponseJsonData before it is mapped to OrderIdResponse, so this
     * method and getOrderId return the same model through different decoding.
     */
    @Override
    public void getEncryptedOrderId(final JSONObject object, final PaymentCallback<OrderIdResponse> paymentCallback) {
        // A null object is rejected before any work, with code 1 and the error_validpath text, and
        // no request is made.
        if (context == null || object == null) {
            Error responseError = new Error();

            responseError.setCode(1);
            if (object == null) {
                responseError.setMessage(context.getResources().getString(R.string.error_validpath));
            } else {
                responseError.setMessage(context.getResources().getString(R.string.error_context));
            }

            paymentCallback.onFailure(responseError);
            return;
        }

        JSONObject metadata = new JSONObject();
        JSONObject requestObject = new JSONObject();
        try {

            metadata.put("request", "brain/tree/order/checkout");

            requestObject.put("data", CipherUtils.getInstance().getobfuscatedData(object.toString(), true, context));
            requestObject.put("metadata", CipherUtils.getInstance().getobfuscatedData(metadata.toString(), true, context));


        } catch (JSONException e) {
            // A JSONException only prints its stack trace. The request is still sent with whatever
            // keys were added before the exception.
            e.printStackTrace();
        }

        // The envelope, not the caller's object, is what goes on the wire.
        RequestBody bodyObject = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestObject.toString());
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getOrderIdEnc(bodyObject);
        requestAPI(_Call, ResponseType.EncryptedPaymentOrderIdResponse, paymentCallback);

    }

    /**
     * Page size comes before page number here, the opposite order to the paged package queries
     * further down. The reply is a JSON array mapped to a list of TransactionHistory.
     */
    @Override
    public void getTransactionHistory(int pageSize, int pageNumber, final PaymentCallback<List<TransactionHistory>> paymentCallback) {
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getTransactionHistory(pageSize, pageNumber);
        requestAPI(_Call, ResponseType.TransactionHistoryResponse, paymentCallback);

    }

    /**
     * Through the ServermessageResponse mapping the caller receives only the message field of the
     * reply, not a parsed status object.
     */
    @Override
    public void getPaymentStatus(String orderId, String state, final PaymentCallback<String> paymentCallback) {
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getPaymentStatus(orderId, state);
        requestAPI(_Call, ResponseType.ServermessageResponse, paymentCallback);
    }

    /**
     * Unpaged list of packages with their content. The reply is an array mapped to PackagesV2, the
     * same mapping the content-scoped and paged variants use.
     */
    @Override
    public void getPackagesWithContentInfo(final PaymentCallback<List<PackagesV2>> paymentCallback) {
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getPackagesWithContent();
        OttLog.error(TAG, "payment request url : " + _Call.request().url());
        requestAPI(_Call, ResponseType.PaymentContentResponse, paymentCallback);
    }

    /**
     * Same as the unpaged list, limited to packages for one content id, with the same PackagesV2
     * array mapping.
     */
    @Override
    public void getPackagesForContentWithContentInfo(String contentId, final PaymentCallback<List<PackagesV2>> paymentCallback) {
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getPackagesForContentWithContent(contentId);
        OttLog.error(TAG, "payment request url : " + _Call.request().url());
        requestAPI(_Call, ResponseType.PaymentContentResponse, paymentCallback);
    }

    /**
     * The reply is one object mapped to PackageGeneric. This mapping is shared with
     * getPackagesToUpgradeDowngrade and getPackagesGeneric.
     */
    @Override
    public void getPackagesByPartner(String tenantCode, int partnerId, final PaymentCallback<PackageGeneric> paymentCallback) {
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getPackagesByPartner(tenantCode, partnerId);
        OttLog.error(TAG, "package by partner request url : " + _Call.request().url());
        requestAPI(_Call, ResponseType.PackageGenericResponse, paymentCallback);
    }

    /**
     * The reply is an array mapped to a list of PartnerList for the given package id.
     */
    @Override
    public void getPartnersList(String packageId, final PaymentCallback<List<PartnerList>> paymentCallback) {
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getPartnersList(packageId);
        OttLog.error(TAG, "payment request url : " + _Call.request().url());
        requestAPI(_Call, ResponseType.PartnerResponce, paymentCallback);
    }

    /**
     * Returns the plain Packages model. The methods named with ContentInfo return PackagesV2 for
     * similar queries.
     */
    @Override
    public void getPackages(final PaymentCallback<List<Packages>> paymentCallback) {

        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getPackages();
        OttLog.error(TAG, "payment request url : " + _Call.request().url());

        requestAPI(_Call, ResponseType.PaymentResponse, paymentCallback);
    }

    /**
     * Content-scoped form of getPackages, with the same Packages array mapping.
     */
    @Override
    public void getPackagesForContent(String id, final PaymentCallback<List<Packages>> paymentCallback) {
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getPackagesForContent(id);
        OttLog.error(TAG, "payment request url : " + _Call.request().url());

        requestAPI(_Call, ResponseType.PaymentResponse, paymentCallback);
    }



    /**
     * Takes a numeric package id and returns PackagesV3. getPackagesToUpgradeDowngrade takes a
     * string id and returns PackageGeneric instead. The boolean is passed to the API unchanged.
     */
    @Override
    public void getPackagesUpGradeDownGrade(long packageId, boolean update, final PaymentCallback<PackagesV3> paymentCallback) {
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getPackageUpGradeDownGrade(packageId,update);
        OttLog.error(TAG, "package upgrade down grade url : " + _Call.request().url());

        requestAPI(_Call, ResponseType.PackagesUpgradeDownGrade, paymentCallback);
    }

    /**
     * The reply object for the given tenant code is mapped to PaymentGateWay.
     */
    @Override
    public void getPaymentGateWays(String tenantcode, final PaymentCallback<PaymentGateWay> paymentCallback) {

        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getPaymentGateWay(tenantcode);

        requestAPI(_Call, ResponseType.PaymentGateWayResponse, paymentCallback);
    }

    /**
     * The array reply is mapped to a list of ActivePackagesResponse, the same model as the
     * ResponseType constant of that name.
     */
    @Override
    public void getActivePackages(final PaymentCallback<List<ActivePackagesResponse>> paymentCallback) {
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getActivePackages();

        requestAPI(_Call, ResponseType.ActivePackagesResponse, paymentCallback);
    }

    /**
     * Form without arguments. The tenant-code overload at the end of the class uses the same
     * CCdetailsResponse array mapping to CCDetails.
     */
    @Override
    public void getCCDetails(final PaymentCallback<List<CCDetails>> paymentCallback) {
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getCCDetails();

        requestAPI(_Call, ResponseType.CCdetailsResponse, paymentCallback);
    }

    /**
     * Goes through the payment client with the caller's JSON unchanged. On success the caller gets
     * the server's message string.
     */
    @Override
    public void deleteCard(JSONObject params, final PaymentCallback<String> paymentCallback) {

        RequestBody bodyObject = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        Call<JsonObject> _Call = mRestAdapter.getPaymentClient().create(PaymentAPI.class).deleteCard(bodyObject);

        requestAPI(_Call, ResponseType.ServermessageResponse, paymentCallback);
    }

    /**
     * Same shape as deleteCard, sent to the add-card endpoint. The caller gets the message string
     * on success.
     */
    @Override
    public void addCard(JSONObject params, final PaymentCallback<String> paymentCallback) {

        RequestBody bodyObject = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        Call<JsonObject> _Call = mRestAdapter.getPaymentClient().create(PaymentAPI.class).addCard(bodyObject);

        requestAPI(_Call, ResponseType.ServermessageResponse, paymentCallback);
    }

    /**
     * The package id is a string here. The reply maps to PackageGeneric, unlike
     * getPackagesUpGradeDownGrade, which returns PackagesV3.
     */
    @Override
    public void getPackagesToUpgradeDowngrade(String packId, boolean upgrade, PaymentCallback<PackageGeneric> paymentCallback) {
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getPackagesForUpgradeDowngrade(packId, upgrade);
        OttLog.error(TAG, "package Generic request url : " + _Call.request().url());

        requestAPI(_Call, ResponseType.PackageGenericResponse, paymentCallback);
    }

    /**
     * Tenant-scoped generic package list, mapped to PackageGeneric.
     */
    @Override
    public void getPackagesGeneric(String tenantCode, PaymentCallback<PackageGeneric> paymentCallback) {
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getPackagesGeneric(tenantCode);
        OttLog.error(TAG, "package Generic request url : " + _Call.request().url());

        requestAPI(_Call, ResponseType.PackageGenericResponse, paymentCallback);
    }

    /**
     * Has no connectivity check of its own; the one in requestAPI still applies. The reply maps to
     * OrderIdResponse, the same as upgradePackage and downgradePackage.
     */
    @Override
    public void changePackage(JSONObject changePackage, final PaymentCallback<OrderIdResponse> paymentCallback) {
        RequestBody bodyObject = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), changePackage.toString());
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).changePackage(bodyObject);
        OttLog.error(TAG, "change package request url : " + _Call.request().url());
        requestAPI(_Call, ResponseType.changePackage, paymentCallback);
    }

    @Override
    public void upgradePackage(JSONObject changePackage, final PaymentCallback<OrderIdResponse> paymentCallback) {
        // Checked early so no body is built while offline. requestAPI checks again before it
        // enqueues.
        if (!ValidatorUtils.hasInternet(context)) {
            Error responseError = new Error();

            responseError.setCode(1);
            responseError.setMessage(context.getResources().getString(R.string.error_checkinternet));
            paymentCallback.onFailure(responseError);
            return;
        }

        RequestBody bodyObject = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), changePackage.toString());
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).upgradePackage(bodyObject);
        OttLog.error(TAG, "change package request url : " + _Call.request().url());
        requestAPI(_Call, ResponseType.UpgradePackage, paymentCallback);

    }

    @Override
    public void downgradePackage(JSONObject changePackage, final PaymentCallback<OrderIdResponse> paymentCallback) {
        // Same early check as upgradePackage. The reply maps to OrderIdResponse through the
        // DowngradePackage case.
        if (!ValidatorUtils.hasInternet(context)) {
            Error responseError = new Error();

            responseError.setCode(1);
            responseError.setMessage(context.getResources().getString(R.string.error_checkinternet));
            paymentCallback.onFailure(responseError);
            return;
        }
        RequestBody bodyObject = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), changePackage.toString());
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).downgradePackage(bodyObject);
        OttLog.error(TAG, "change package request url : " + _Call.request().url());
        requestAPI(_Call, ResponseType.DowngradePackage, paymentCallback);

    }

    /**
     * Builds the body from two strings and maps the reply to OrderIdResponse. For example,
     * giftPack("5550100", "42", cb) sends {"receiver_mobile":"5550100","packages":"42"}. The
     * org.json put removes a key when its value is null, so a null argument leaves that key out of
     * the body.
     */
    @Override
    public void giftPack(String friendPhoneNumber, String packId, final PaymentCallback<OrderIdResponse> paymentCallback)    {
        JSONObject object = new JSONObject();

        try {
            object.put("receiver_mobile", friendPhoneNumber);
            object.put("packages", packId);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The full body, including the receiver's phone number, is written to the error log.
        OttLog.error(TAG, "updatpwd object : " + object.toString());

        RequestBody bodyObject = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).giftPack(bodyObject);

        requestAPI(_Call, ResponseType.GiftPackResponse, paymentCallback);
    }

    /**
     * Uses the payment client. On success the caller receives the link field of the reply.
     */
    @Override
    public void getResendSecureLink(JSONObject object, final PaymentCallback<String> paymentCallback)    {
        RequestBody bodyObject = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        Call<JsonObject> _Call = mRestAdapter.getPaymentClient().create(PaymentAPI.class).getResendSecureLink(bodyObject);
        requestAPI(_Call, ResponseType.ResendSecureLinkResponse, paymentCallback);
    }

    /**
     * Paged, content-scoped form. The arguments go to the API in the order id, pageNumber,
     * pageSize, isKids, with page number before page size, unlike getTransactionHistory. isKids is
     * a string and is forwarded as given.
     */
    @Override
    public void getPackagesForContentWithContentInfo(String id, int pageNumber, int pageSize, String isKids, final PaymentCallback<List<PackagesV2>> paymentCallback) {
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getPackagesForContentWithContent(id, pageNumber, pageSize, isKids);
        OttLog.error(TAG, "payment request url : " + _Call.request().url());
        requestAPI(_Call, ResponseType.PaymentContentResponse, paymentCallback);
    }

    /**
     * Paged form of getPackagesWithContentInfo, with the same argument order and the same
     * PackagesV2 array mapping.
     */
    @Override
    public void getPackagesWithContentInfo(int pageNumber, int pageSize, String isKids, final PaymentCallback<List<PackagesV2>> paymentCallback) {
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getPackagesWithContent(pageNumber, pageSize, isKids);
        OttLog.error(TAG, "payment request url : " + _Call.request().url());
        requestAPI(_Call, ResponseType.PaymentContentResponse, paymentCallback);
    }


    /**
     * Turns the RestAdapter cache off before polling and does not turn it back on. The current
     * time in milliseconds is sent as a string, so two status checks a moment apart send different
     * values. The reply maps to OrderStatusResponse.
     */
    @Override
    public void getOrderStatus(final String orderId, final PaymentCallback<OrderStatusResponse> paymentCallback)    {
        RestAdapter.enableCache(false);
        long times = System.currentTimeMillis();
        String time = times + "";

        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getOrderStatus(orderId, time);
        requestAPI(_Call, ResponseType.PaymentStatusResponse, paymentCallback);
    }

    @Override
    public void redeemVoucher(String voucherCode, final PaymentCallback<RedeemStatus> paymentCallback) {
        // Early offline return with code 1, before the voucher call is built.
        if (!ValidatorUtils.hasInternet(context)) {
            Error responseError = new Error();

            responseError.setCode(1);
            responseError.setMessage(context.getResources().getString(R.string.error_checkinternet));
            paymentCallback.onFailure(responseError);
            return;
        }
        // Takes the adapter from RestAdapter.getInstance(context) at call time rather than from
        // the field. The reply maps to RedeemStatus.
        Call<JsonObject> _Call = RestAdapter.getInstance(context).getApiClient().create(PaymentAPI.class).redeemVoucher(voucherCode);
        requestAPI(_Call, ResponseType.RedeemVoucherResponse, paymentCallback);
    }

    /**
     * Starts a new session from device data. It is public but overrides nothing from
     * PaymentManager, and both 401 handlers call it before a replay. The stored user, session id
     * and session info are cleared first, so from this point until a 200 reply the preferences
     * hold no session.
     */
    public void generateSession(final StatusManager.StatusCallback<SessionInfo> statusCallback) {

        OttLog.error(TAG, "box id : " + preferenceManager.getDeviceUniqueId());
        OttLog.error(TAG, "deviceType : " + Integer.toString(preferenceManager.getYuppDeviceId()));
        preferenceManager.setLoggedInUser("");
        preferenceManager.setSessionId("");
        preferenceManager.setSessionInfo("");
        // The cache is turned off and the client reset after the stored session values are
        // cleared, so the session request goes out through a freshly reset client.
        RestAdapter.enableCache(false);
        RestAdapter.getInstance(context).resetClient();
        // When OttSDK has no instance, the time zone stays null and is passed to the API as null.
        String timeZone = null;
        if (OttSDK.getInstance() != null) {
            timeZone = OttSDK.getInstance().getTimeZone();
        }

        // The brand is OttSDK.brandName when it is set. Otherwise it is the device brand
        // lowercased with Locale.ROOT, so the result does not depend on the device locale (for
        // example "Xy" becomes "xy" under any locale).
        Call<SessionInfo> _Call = RestAdapter.getInstance(context).getApiClient().create(StatusClientAPI.class).getSession(preferenceManager.getDeviceUniqueId(), Integer.toString(preferenceManager.getYuppDeviceId()), preferenceManager.getTenantCode(), preferenceManager.getDeviceSubType(), preferenceManager.getProductCode(), preferenceManager.getDisplayLanguage(), timeZone, OttSDK.brandName == null ? Build.BRAND.toLowerCase(Locale.ROOT) : OttSDK.brandName);
        _Call.enqueue(new Callback<SessionInfo>() {
            @Override
            public void onResponse(Call<SessionInfo> call, Response<SessionInfo> response) {
                // Only status 200 counts as success. Any other status becomes an Error with that
                // code and the HTTP message.
                if (response.code() == 200) {
                    OttLog.error(TAG, "generate session : " + response.code());
                    OttLog.error(TAG, "generate session : " + response.toString());
                    SessionInfo info = response.body();
                    // The session id and the whole SessionInfo as Gson JSON are stored before the
                    // language updates start. statusCallback is reached only through
                    // updateUserLanguagePreference.
                    preferenceManager.setSessionId(info.getSession().getSessionId());
                    preferenceManager.setSessionInfo(new Gson().toJson(response.body()));
                    OttLog.error(TAG, "generate session : " + preferenceManager.toString());

                    updateUserDisplayLanguagePreference();
                    updateUserLanguagePreference(statusCallback, response.body());

                } else {
                    statusCallback.onFailure(new Error(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<SessionInfo> call, Throwable t) {
                // A transport failure maps to code 100000 with the timeout text, the same code and
                // text getCallback uses.
                statusCallback.onFailure(new Error(100000, context.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    @Override
    public void getClientToken(String npwToken, final PaymentCallback<String> paymentCallback) {
        // Cache is turned off as in getOrderStatus. On success the caller receives the token field
        // of the reply.
        RestAdapter.enableCache(false);
        System.currentTimeMillis();
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getClientToken(npwToken);
        requestAPI(_Call, ResponseType.ClientTokenResponse, paymentCallback);
    }

    /**
     * Uses the same two-key envelope as getEncryptedOrderId, with the metadata request
     * update/payment/profile. The decoded reply maps to CCInfo.
     */
    @Override
    public void updateCCDetailsEnc(JSONObject object, final PaymentCallback<CCInfo> paymentCallback) {
        if (context == null || object == null) {
            Error responseError = new Error();

            responseError.setCode(1);
            // A null object is rejected with code 1 and the error_validpath text before any work.
            if (object == null) {
                responseError.setMessage(context.getResources().getString(R.string.error_validpath));
            } else {
                responseError.setMessage(context.getResources().getString(R.string.error_context));
            }

            paymentCallback.onFailure(responseError);
            return;
        }

        JSONObject metadata = new JSONObject();
        JSONObject requestObject = new JSONObject();
        try {

            metadata.put("request", "update/payment/profile");

            requestObject.put("data", CipherUtils.getInstance().getobfuscatedData(object.toString(), true, context));
            requestObject.put("metadata", CipherUtils.getInstance().getobfuscatedData(metadata.toString(), true, context));


        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody bodyObject = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestObject.toString());
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).updateCCDetailsEnc(bodyObject);
        requestAPI(_Call, ResponseType.UpdateCCDetailsResponse, paymentCallback);
    }

    @Override
    public void applyCoupon(List<Long> packageIds, String couponCode, final PaymentCallback<AppliedCoupon> paymentCallback) {
        // The outer test covers null arguments. The inner chain then sets the message for the
        // first missing one, checking package ids before the coupon code, and the call fails with
        // code 1.
        if (context == null || packageIds == null || couponCode == null) {
            Error responseError = new Error();
            responseError.setCode(1);
            if (context == null) {
                responseError.setMessage(context.getResources().getString(R.string.error_context));

            } else if (packageIds == null || packageIds.size() < 1) {
                responseError.setMessage(context.getResources().getString(R.string.error_nopackids));

            } else if (couponCode == null || couponCode.trim().length() == 0) {
                responseError.setMessage(context.getResources().getString(R.string.error_nocoupon));

            }
            paymentCallback.onFailure(responseError);
            return;
        }

        // Example: packageIds [12, 15] with coupon "SAVE10" gives the body
        // {"packageIds":[12,15],"couponCode":"SAVE10"}. new JSONArray(packageIds) copies the
        // list's Long values into a JSON array. The reply maps to AppliedCoupon.
        JSONObject reqObject = new JSONObject();
        try {
            reqObject.put("packageIds", new JSONArray(packageIds));
            reqObject.put("couponCode", couponCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody bodyObject = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqObject.toString());
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).applyCoupon(bodyObject);
        requestAPI(_Call, ResponseType.ApplyCouponResponse, paymentCallback);
    }

    @Override
    public void getPackageDetailsForCellulant(String packageIds, final PaymentCallback<CellulantPackageDetails> paymentCallback) {

        // packageIds is a single string passed to the API as given. Only null is rejected here,
        // with code 1 and the error_nopackids text.
        if (packageIds == null) {
            Error responseError = new Error();
            responseError.setCode(1);
            if (packageIds == null) {
                responseError.setMessage(context.getResources().getString(R.string.error_nopackids));

            }
            paymentCallback.onFailure(responseError);
            return;
        }
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getCellulantPackDetails(packageIds);
        requestAPI(_Call, ResponseType.CellulantPackDetailsResponse, paymentCallback);
    }

    @Override
    public void cancelSubscription(Long packageId, String billingMode, final PaymentCallback<String> paymentCallback) {
        // Both arguments must be non-null, and a null packageId is reported first. On success the
        // caller gets the server's message string.
        if (packageId == null || billingMode == null) {
            Error responseError = new Error();
            responseError.setCode(1);
            if (packageId == null) {
                responseError.setMessage(context.getResources().getString(R.string.error_nopackids));

            } else if (billingMode == null) {
                responseError.setMessage(context.getResources().getString(R.string.error_nocoupon));

            }
            paymentCallback.onFailure(responseError);
            return;
        }


        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).cancelSubscription(packageId, billingMode);
        requestAPI(_Call, ResponseType.ServermessageResponse, paymentCallback);
    }

    @Override
    public void getPayBillNumber(String tenantCode, final PaymentCallback<PayBillDetails> paymentCallback) {

        // The reply for the tenant code maps to PayBillDetails.
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getPayBillDetails(tenantCode);
        requestAPI(_Call, ResponseType.PayBillDetailsResponse, paymentCallback);
    }

    @Override
    public void executePayPalPayment(String paymentId, String payerId, String status, boolean isBillingAgreement, final PaymentCallback<String> paymentCallback) {
        // The body always has paymentId and status. PayerID is added only for a one-time payment,
        // and tenantCode only when a preference store exists. For example, with isBillingAgreement
        // true the body is {"paymentId":…,"status":…,"tenantCode":…} with no PayerID.
        JSONObject object = new JSONObject();
        try {
            object.put("paymentId",paymentId);
            object.put("status",status);
            if(!isBillingAgreement){
                object.put("PayerID",payerId);
            }
            if(preferenceManager !=null) {
                object.put("tenantCode", preferenceManager.getTenantCode());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody bodyObject = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        Call<JsonObject> _Call = null;
        // The same flag also picks the endpoint: agreementPayPalPayment for a billing agreement,
        // executePayPalPayment otherwise. Both report the server message string.
        if(isBillingAgreement) {
            _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).agreementPayPalPayment(bodyObject);
        }else{
            _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).executePayPalPayment(bodyObject);
        }
        requestAPI(_Call, ResponseType.ServermessageResponse, paymentCallback);

    }

    /**
     * Builds the Retrofit callback that every requestAPI call uses, with type and paymentCallback
     * captured. A reply is handled in two stages. The first decides how to parse the JSON and may
     * produce an Error. The second casts the parsed JSON and maps it to the model for type. Only
     * HTTP 200 is parsed. An Error code 401 found inside a 200 body starts the session refresh and
     * a single replay. Any other failure goes straight to paymentCallback.onFailure.
     */
    private <T, U> Callback<T> getCallback(final ResponseType type, final PaymentCallback<U> paymentCallback) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                OttLog.error(TAG, "code:" + response.code());
                if (response.code() == 200) {
                    final Object object;
                    // Array-shaped types go through getResponseArrayObject, the two envelope types
                    // through getEncryptedResponseJsonData, and every other type through
                    // getResponseObject. Each of these returns parsed JSON or an SDK Error, and
                    // that result is checked next.
                    switch (type) {
                        case PaymentResponse:
                        case ActivePackagesResponse:
                        case TransactionHistoryResponse:
                        case PaymentContentResponse:
                        case CCdetailsResponse:
                        case PartnerResponce:
                            // The body is a Gson JsonObject, and its toString() gives the JSON
                            // text that DataHelper parses again with org.json.
                            object = DataHelper.getInstance(context).getResponseArrayObject(response.body().toString());
                            break;
                        case EncryptedPaymentOrderIdResponse:
                        case UpdateCCDetailsResponse:
                            object = DataHelper.getInstance(context).getEncryptedResponseJsonData(response.body().toString());
                            break;
                        // DowngradePackage and changePackage reach the same branch as every other
                        // object-shaped type through default.
                        case DowngradePackage:
                        case changePackage:
                        default:
                            object = DataHelper.getInstance(context).getResponseObject(response.body().toString());
                            break;
                    }

                    // A 200 reply can still fail, because DataHelper returns an Error when the
                    // body reports one. Session refresh depends on a 401 code inside that body; an
                    // HTTP 401 status does not start it.
                    if (object instanceof Error) {
                        OttLog.error(TAG, "Error code:" + ((Error) object).getCode());
                        // getCode() is read through intValue(). In this branch the caller hears
                        // nothing until the new-session attempt finishes.
                        if ((((Error) object).getCode()).intValue() == 401) {
                            // The logged-in user is cleared and the listener notified only when a
                            // user was stored. With no stored user the code goes straight to the
                            // refresh.
                            if (preferenceManager.getLoggedUser() != null) {
                                OttLog.debug(TAG, "#getCallback#LoggedInUser");
                                preferenceManager.setLoggedInUser("");
                                if (mSessionListener != null) {
                                    mSessionListener.onSessionExpired((Error) object);
                                }
                            }
                            // The cache is turned off and the client reset before generateSession,
                            // which clears the session values and resets the client once more
                            // before it sends its request.
                            RestAdapter.enableCache(false);
                            mRestAdapter.resetClient();
                            generateSession(new StatusManager.StatusCallback<SessionInfo>() {
                                @Override
                                public void onSuccess(SessionInfo message) {
                                    RestAdapter.getInstance(context).resetClient();
                                    // The failed request is sent again through the raw OkHttp
                                    // client after a new session exists. Because it is an okhttp3
                                    // call, its result goes to getOkHttpCallback rather than a
                                    // Retrofit callback. That handler passes a further 401 to the
                                    // caller instead of replaying again.
                                    mRestAdapter.getHttpClient().newCall(call.request()).clone().enqueue(getOkHttpCallback(type, paymentCallback));
                                }

                                @Override
                                public void onFailure(Error error) {
                                    // When no new session can be made, the caller gets the session
                                    // error instead of the original 401, and nothing is replayed.
                                    paymentCallback.onFailure(error);
                                }
                            });

                        } else {
                            // Any error code other than 401 goes to the caller unchanged, with no
                            // refresh.
                            paymentCallback.onFailure((Error) object);
                        }

                    } else {
                        OttLog.error(TAG, "Not Error Instance");
                        // The JSON is cast to JSONArray or JSONObject to match the first stage, so
                        // the two switch statements must agree for each type. The model is then
                        // cast to U without a check. For example, PaymentResponse turns a
                        // two-element JSON array into a List of two Packages.
                        switch (type) {
                            case PaymentResponse:
                                paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromArray((JSONArray) object, Packages.class));
                                break;
                            case ActivePackagesResponse:
                                paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromArray((JSONArray) object, ActivePackagesResponse.class));
                                break;
                            case TransactionHistoryResponse:
                                paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromArray((JSONArray) object, TransactionHistory.class));
                                break;
                            case PaymentContentResponse:
                                paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromArray((JSONArray) object, PackagesV2.class));
                                break;
                            case CCdetailsResponse:
                                paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromArray((JSONArray) object, CCDetails.class));
                                break;
                            case PartnerResponce:
                                paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromArray((JSONArray) object, PartnerList.class));
                                break;
                            case EncryptedPaymentOrderIdResponse:
                                paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, OrderIdResponse.class));
                                break;
                            case UpdateCCDetailsResponse:
                                paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, CCInfo.class));
                                break;
                            case PackagesUpgradeDownGrade:
                                paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, PackagesV3.class));
                                break;
                            case changePackage:
                            case UpgradePackage:
                            case DowngradePackage:
                                paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, OrderIdResponse.class));
                                break;
                            case PackagePreInfo:
                                paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, PackagePreInfo.class));
                                break;
                            case PaymentGateWayResponse:
                                paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, PaymentGateWay.class));
                                break;
                            case PaymentOrderResponse:
                            case GiftPackResponse:
                                paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, OrderIdResponse.class));
                                break;
                            case PaymentStatusResponse:
                                paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, OrderStatusResponse.class));
                                break;

                            case PackageGenericResponse:
                                paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, PackageGeneric.class));
                                break;
                            case RedeemVoucherResponse:
                                paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, RedeemStatus.class));
                                break;
                            case PayBillDetailsResponse:
                                paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, PayBillDetails.class));
                                break;
                            // This type and the client-token and secure-link types return one
                            // string field of the reply (message, token or link) instead of a
                            // model.
                            case ServermessageResponse:
                                try {
                                    paymentCallback.onSuccess((U) ((JSONObject) object).getString("message"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case ApplyCouponResponse:
                                paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, AppliedCoupon.class));
                                break;
                            case CellulantPackDetailsResponse:
                                paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, CellulantPackageDetails.class));
                                break;
                            case ClientTokenResponse:
                                try {
                                    paymentCallback.onSuccess((U) ((JSONObject) object).getString("token"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case ResendSecureLinkResponse:
                                try {
                                    paymentCallback.onSuccess((U) ((JSONObject) object).getString("link"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;


                        }
                    }


                } else {
                    // A non-200 HTTP status reaches the caller with that status code and the HTTP
                    // message, and no session refresh happens.
                    paymentCallback.onFailure(new Error(response.code(), response.message()));
                }

            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                OttLog.error(TAG, "on failure : " + t.getMessage());
                // A transport failure, including a timeout, is reported as code 100000 with the
                // timeout text, and the Throwable is only logged.
                paymentCallback.onFailure(new Error(100000, context.getResources().getString(R.string.error_timeout)));

            }

        };
    }

    /**
     * This is the OkHttp counterpart of getCallback, used for requests replayed after a session
     * refresh. It does the same parsing and type mapping, but a further 401 is reported to the
     * caller instead of replayed, with callbacks moved onto the main thread.
     */
    private <T, U> okhttp3.Callback getOkHttpCallback(final ResponseType type, final PaymentCallback<U> paymentCallback) {
        // This handler takes only replayed requests. Its three copies of the mapping switch must
        // stay in step with the one in getCallback whenever a ResponseType is added or changed.
        return new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                OttLog.error(TAG, "on failure : " + e.getMessage());

                // OkHttp delivers this callback off the main thread, so the failure is posted to
                // the main looper before it reaches the caller.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        paymentCallback.onFailure(new Error(100000, context.getResources().getString(R.string.error_timeout)));
                    }
                });

            }

            @Override
            public void onResponse(final okhttp3.Call call, final okhttp3.Response response) throws IOException {
                OttLog.error(TAG, "code:" + response.code());
                // As in getCallback, only HTTP 200 is parsed, and the parse happens on the OkHttp
                // callback thread.
                if (response.code() == 200) {
                    final Object object;
                    switch (type) {
                        case PaymentResponse:
                        case ActivePackagesResponse:
                        case TransactionHistoryResponse:
                        case PaymentContentResponse:
                        case CCdetailsResponse:
                        case PartnerResponce:
                            // body().string() reads the response stream, which can be read only
                            // once, and each branch reads it exactly once.
                            object = DataHelper.getInstance(context).getResponseArrayObject(response.body().string());
                            break;
                        case EncryptedPaymentOrderIdResponse:
                        case UpdateCCDetailsResponse:
                            object = DataHelper.getInstance(context).getEncryptedResponseJsonData(response.body().string());
                            break;
                        case DowngradePackage:
                        case changePackage:
                        default:
                            object = DataHelper.getInstance(context).getResponseObject(response.body().string());
                            break;
                    }

                    // A 401 inside the body refreshes the session again, but the caller gets the
                    // error instead of a second replay.
                    if (object instanceof Error) {
                        OttLog.error(TAG, "Error code:" + ((Error) object).getCode());
                        if ((((Error) object).getCode()).intValue() == 401) {
                            if (preferenceManager.getLoggedUser() != null) {
                                OttLog.debug(TAG, "#getCallback#LoggedInUser");
                                preferenceManager.setLoggedInUser("");
                                if (mSessionListener != null) {
                                    mSessionListener.onSessionExpired((Error) object);
                                }
                            }
                            // The same reset order as getCallback: cache off and client reset,
                            // then generateSession.
                            RestAdapter.enableCache(false);
                            mRestAdapter.resetClient();
                            generateSession(new StatusManager.StatusCallback<SessionInfo>() {
                                @Override
                                public void onSuccess(SessionInfo message) {
                                    RestAdapter.getInstance(context).resetClient();
                                    // A 401 on a replayed request is not replayed again. The
                                    // session is refreshed and the error goes to the caller.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            paymentCallback.onFailure((Error) object);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(final Error error) {
                                    // When already on the main thread the error is delivered
                                    // directly. Otherwise it is posted, so the caller sees it on
                                    // the main thread either way.
                                    if (Looper.myLooper() == Looper.getMainLooper()) {
                                        OttLog.error(TAG, "Current thread is Main thread");
                                        paymentCallback.onFailure(error);
                                    } else {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                paymentCallback.onFailure(error);
                                            }
                                        });
                                    }
                                }
                            });

                        } else {
                            // Errors other than 401 use the same choice: direct on the main
                            // thread, posted otherwise.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                OttLog.error(TAG, "Current thread is Main thread");
                                paymentCallback.onFailure((Error) object);
                            } else {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        paymentCallback.onFailure((Error) object);
                                    }
                                });
                            }

                        }

                    } else {
                        OttLog.error(TAG, "Not Error Instance");
                        // On the main thread the mapping runs in place. Otherwise the whole
                        // mapping switch runs inside the posted Runnable, so the models are also
                        // built on the main thread.
                        if (Looper.myLooper() == Looper.getMainLooper()) {

                            OttLog.error(TAG, "Current thread is Main thread");
                            // A copy of getCallback's second stage, with the same casts and
                            // unchecked U conversion.
                            switch (type) {
                                case PaymentResponse:
                                    paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromArray((JSONArray) object, Packages.class));
                                    break;
                                case ActivePackagesResponse:
                                    paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromArray((JSONArray) object, ActivePackagesResponse.class));
                                    break;
                                case TransactionHistoryResponse:
                                    paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromArray((JSONArray) object, TransactionHistory.class));
                                    break;
                                case PaymentContentResponse:
                                    paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromArray((JSONArray) object, PackagesV2.class));
                                    break;
                                case CCdetailsResponse:
                                    paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromArray((JSONArray) object, CCDetails.class));
                                    break;
                                case PartnerResponce:
                                    paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromArray((JSONArray) object, PartnerList.class));
                                    break;

                                case EncryptedPaymentOrderIdResponse:
                                    paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, OrderIdResponse.class));
                                    break;
                                case UpdateCCDetailsResponse:
                                    paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, CCInfo.class));
                                    break;
                                case PackagesUpgradeDownGrade:
                                    paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, PackagesV3.class));
                                    break;
                                case changePackage:
                                case UpgradePackage:
                                case DowngradePackage:
                                    paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, OrderIdResponse.class));
                                    break;
                                case PackagePreInfo:
                                    paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, PackagePreInfo.class));
                                    break;
                                case PaymentGateWayResponse:
                                    paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, PaymentGateWay.class));
                                    break;
                                case PaymentOrderResponse:
                                case GiftPackResponse:
                                    paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, OrderIdResponse.class));
                                    break;
                                case PaymentStatusResponse:
                                    paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, OrderStatusResponse.class));
                                    break;

                                case PackageGenericResponse:
                                    paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, PackageGeneric.class));
                                    break;
                                case RedeemVoucherResponse:
                                    paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, RedeemStatus.class));
                                    break;
                                case PayBillDetailsResponse:
                                    paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, PayBillDetails.class));
                                    break;
                                case ServermessageResponse:
                                    try {
                                        paymentCallback.onSuccess((U) ((JSONObject) object).getString("message"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case ApplyCouponResponse:
                                    paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, AppliedCoupon.class));
                                    break;
                                case CellulantPackDetailsResponse:
                                    paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, CellulantPackageDetails.class));
                                    break;
                                case ClientTokenResponse:
                                    try {
                                        paymentCallback.onSuccess((U) ((JSONObject) object).getString("token"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case ResendSecureLinkResponse:
                                    try {
                                        paymentCallback.onSuccess((U) ((JSONObject) object).getString("link"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;

                            }
                        } else {

                            OttLog.error(TAG, "Current thread is Not Main thread");

                            // The posted copy of the same mapping. object is final so the Runnable
                            // can capture it after onResponse returns.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    switch (type) {
                                        case PaymentResponse:
                                            paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromArray((JSONArray) object, Packages.class));
                                            break;
                                        case ActivePackagesResponse:
                                            paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromArray((JSONArray) object, ActivePackagesResponse.class));
                                            break;
                                        case TransactionHistoryResponse:
                                            paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromArray((JSONArray) object, TransactionHistory.class));
                                            break;
                                        case PaymentContentResponse:
                                            paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromArray((JSONArray) object, PackagesV2.class));
                                            break;
                                        case CCdetailsResponse:
                                            paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromArray((JSONArray) object, CCDetails.class));
                                            break;
                                        case PartnerResponce:
                                            paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromArray((JSONArray) object, PartnerList.class));
                                            break;

                                        case EncryptedPaymentOrderIdResponse:
                                            paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, OrderIdResponse.class));
                                            break;
                                        case UpdateCCDetailsResponse:
                                            paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, CCInfo.class));
                                            break;
                                        case PackagesUpgradeDownGrade:
                                            paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, PackagesV3.class));
                                            break;
                                        case changePackage:
                                        case UpgradePackage:
                                        case DowngradePackage:
                                            paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, OrderIdResponse.class));
                                            break;
                                        case PackagePreInfo:
                                            paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, PackagePreInfo.class));
                                            break;
                                        case PaymentGateWayResponse:
                                            paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, PaymentGateWay.class));
                                            break;
                                        case PaymentOrderResponse:
                                        case GiftPackResponse:
                                            paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, OrderIdResponse.class));
                                            break;
                                        case PaymentStatusResponse:
                                            paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, OrderStatusResponse.class));
                                            break;

                                        case PackageGenericResponse:
                                            paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, PackageGeneric.class));
                                            break;
                                        case RedeemVoucherResponse:
                                            paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, RedeemStatus.class));
                                            break;
                                        case PayBillDetailsResponse:
                                            paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, PayBillDetails.class));
                                            break;
                                        case ServermessageResponse:
                                            try {
                                                paymentCallback.onSuccess((U) ((JSONObject) object).getString("message"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case ApplyCouponResponse:
                                            paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, AppliedCoupon.class));
                                            break;
                                        case CellulantPackDetailsResponse:
                                            paymentCallback.onSuccess((U) DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) object, CellulantPackageDetails.class));
                                            break;
                                        case ClientTokenResponse:
                                            try {
                                                paymentCallback.onSuccess((U) ((JSONObject) object).getString("token"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case ResendSecureLinkResponse:
                                            try {
                                                paymentCallback.onSuccess((U) ((JSONObject) object).getString("link"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                    }
                                }
                            });

                        }

                    }


                } else {

                    // A non-200 status is always posted to the main looper, with no check for the
                    // main thread, and reaches the caller as an Error with the HTTP status code
                    // and message.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            paymentCallback.onFailure(new Error(response.code(), response.message()));
                        }
                    });

                }

            }


        };
    }

    /**
     * Tenant-scoped overload of getCCDetails. The reply uses the same array mapping to a list of
     * CCDetails as the form without arguments.
     */
    @Override
    public void getCCDetails(String tenantCode, final PaymentCallback<List<CCDetails>> paymentCallback) {
        Call<JsonObject> _Call = mRestAdapter.getApiClient().create(PaymentAPI.class).getCCDetails(tenantCode);

        requestAPI(_Call, ResponseType.CCdetailsResponse, paymentCallback);
    }

}
