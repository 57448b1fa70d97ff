package com.evberen.ottsdk.managers.User;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.R;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.enums.ResponseType;
import com.evberen.ottsdk.enums.TenantBuildType;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.Status.StatusManager.StatusCallback;
import com.evberen.ottsdk.model.ActivatePartner;
import com.evberen.ottsdk.model.ActivatePartnerSuccess;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.ErrorDetails;
import com.evberen.ottsdk.model.FingerPrint;
import com.evberen.ottsdk.model.OTP;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.SessionInfo;
import com.evberen.ottsdk.model.SignUPWithPaymentResponse;
import com.evberen.ottsdk.model.SignUp;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.ActivatePackage;
import com.evberen.ottsdk.model.user.ActiveStreamSessions;
import com.evberen.ottsdk.model.user.UserAuthSSO;
import com.evberen.ottsdk.model.user.UserAuthSSORequestBody;
import com.evberen.ottsdk.model.user.UserLinkedDevices;
import com.evberen.ottsdk.rest.DataHelper;
import com.evberen.ottsdk.rest.api.StatusClientAPI;
import com.evberen.ottsdk.rest.api.UserClientAPI;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.CipherUtils;
import com.evberen.ottsdk.utils.DeviceUtils;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.SessionListener;
import com.evberen.ottsdk.utils.ValidatorUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requests from the overridden methods all end in requestAPI, so connectivity checks, cloning and
 * response dispatch live in one place. Only generateSession enqueues its own Retrofit callback
 * instead.
 */
public class UserManagerImpl implements UserManager {

    /**
     * Log tag passed to every OttLog call in this class.
     */
    String TAG = "UserManagerImpl";
    /**
     * Receives onSessionExpired when a reply resolves to a 401 Error while preferenceManager still
     * returns a non-null logged-in user. It stays null until sessionListener is called, and the
     * notice is skipped while it is null.
     */
    private SessionListener mSessionListener;
    /**
     * Language codes from the latest updateUserPreferences call, held until its
     * UserLanguagePreferenceResponse succeeds; the handler then saves them with
     * setPreferedLanguages and resets this to "". A second call before the first reply overwrites
     * the value, so both replies save the later one.
     */
    private String userPreferedLanguage = "";
    /**
     * Same hand-off for updateUserTimeZonePreference: written before the request, saved with
     * setUserPreferedTimezone and reset to "" when a UserTimeZonePreferenceResponse succeeds.
     */
    private String userPreferedTimeZone = "";
    private Map<String, Object> callMap;
    /**
     * Used for resource strings, connectivity checks, DataHelper and CipherUtils, and read again
     * inside the response callbacks long after the request method returns.
     */
    private Context context;
    /**
     * Read for the device id, tenant and language values, and written by the response handlers
     * with the session id, the session info JSON and the logged-in user JSON.
     */
    private PreferenceManager preferenceManager;
    /**
     * Adapter taken once at construction. Several methods call RestAdapter.getInstance(context)
     * again instead; between them they use getApiClient, getOTPClient, getHttpClient and
     * resetClient.
     */
    private RestAdapter mRestAdapter;

    public UserManagerImpl(Context context, PreferenceManager preferenceManager) {
        this.context = context;
        this.preferenceManager = preferenceManager;
        mRestAdapter = RestAdapter.getInstance(context);
    }

    /**
     * Reads the current user's profile. On success the parsed reply is stored as the logged-in
     * user JSON and the raw body is parsed into User by DataHelper.getUserResponseData.
     */
    @Override
    public void getUserInfo(UserCallback<User> userCallback) {
        // Caching is switched off and the client reset before getApiClient is read, so the profile
        // call is created only after that reset.
        RestAdapter.enableCache(false);
        RestAdapter.getInstance(context).resetClient();
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).getUserInfo();
        // call.request() builds the Request object without sending it, so logging the URL here
        // does not consume the call that requestAPI later clones.
        OttLog.error(TAG, "user info : " + call.request().url());
        requestAPI(call, ResponseType.UserObjectResponse, userCallback);
    }

    /**
     * The reply is read as a JSON array by getResponseArrayObject and mapped element by element to
     * UserLinkedDevices, or reported as an Error when DataHelper returns one.
     */
    @Override
    public void getUserLinkedDevices(UserCallback<List<UserLinkedDevices>> userCallback) {
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).getUserLinkedDevices();
        requestAPI(call, ResponseType.UserLinkedDevicesResponse, userCallback);
    }

    /**
     * Unlinks one device. box_id and device_type form the JSON body, and the reply's message field
     * goes to onSuccess.
     */
    @Override
    public void delinkUserDevice(String boxId, int deviceType, UserCallback<String> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("box_id", boxId);
            jsonObject.put("device_type", deviceType);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        // Every JSON body in this class is sent with this explicit application/json UTF-8 media
        // type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).delinkDevice(body);
        requestAPI(call, ResponseType.ServermessageResponse, userCallback);
    }

    @Override
    public void activatePackages(String packageIds, UserCallback<ActivatePackage> userCallback) {
        // Offline, the caller gets an Error with code 1 and the error_checkinternet text, and no
        // Call is created. requestAPI repeats the same check, so methods without this block fail
        // the same way once they reach it.
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        JSONObject jsonObjectParams = new JSONObject();
        org.json.JSONObject metaData = new org.json.JSONObject();
        org.json.JSONObject params = new org.json.JSONObject();

        try {
            jsonObjectParams.put("packageIds", packageIds);
            metaData.put("request", "activate/packages");
            params.put("data", CipherUtils.getInstance().getobfuscatedData(jsonObjectParams.toString(), true, context));
            params.put("metadata", CipherUtils.getInstance().getobfuscatedData(metaData.toString(), true, context));
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).activatePackages(body);
        // EncryptedActivatePackageResponse makes getCallback decode the reply with
        // getEncryptedResponseJsonData and map the result to ActivatePackage.
        requestAPI(call, ResponseType.EncryptedActivatePackageResponse, userCallback);
    }

    /**
     * Adding and removing a favourite share the updateUserFavourites endpoint; the integer flag is
     * 1 here and 0 in removeUserFavourite. The reply's message goes to onSuccess.
     */
    @Override
    public void addUserFavourite(String contentPath, UserCallback<String> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        Call<JsonObject> call = RestAdapter.getInstance(context)
                .getApiClient()
                .create(UserClientAPI.class)
                .updateUserFavourites(contentPath, 1);
        requestAPI(call, ResponseType.ServermessageResponse, userCallback);
    }

    /**
     * Same endpoint as addUserFavourite with the flag set to 0.
     */
    @Override
    public void removeUserFavourite(String contentPath, UserCallback<String> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        Call<JsonObject> call = RestAdapter.getInstance(context)
                .getApiClient()
                .create(UserClientAPI.class)
                .updateUserFavourites(contentPath, 0);
        requestAPI(call, ResponseType.ServermessageResponse, userCallback);
    }

    /**
     * Unpaged list. The reply is parsed as a JSON array into Section.SectionData items.
     */
    @Override
    public void getUserFavourites(UserCallback<List<Section.SectionData>> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        Call<JsonObject> call = RestAdapter.getInstance(context)
                .getApiClient().create(UserClientAPI.class).getUserFavourites();
        requestAPI(call, ResponseType.UserFavouritesListResponse, userCallback);
    }

    /**
     * Paged form. pageNumber and pageSize go to the API method unchanged, and the result is the
     * same Section.SectionData list.
     */
    @Override
    public void getUserFavourites(int pageNumber, int pageSize, UserCallback<List<Section.SectionData>> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        requestAPI(RestAdapter.getInstance(context)
                .getApiClient().create(UserClientAPI.class).getUserFavourites(pageNumber, pageSize),
                ResponseType.UserFavouritesListResponse, userCallback);
    }

    /**
     * FavouriteResponce passes the object from getResponseObject to onSuccess as it is, so the
     * caller receives a JSONObject rather than a model class.
     */
    @Override
    public void getFavourites(String favouritesType, int pageNumber, UserCallback<JSONObject> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        Call<JsonObject> call = RestAdapter.getInstance(context)
                .getApiClient().create(UserClientAPI.class).getFavourite(favouritesType, pageNumber);
        requestAPI(call, ResponseType.FavouriteResponce, userCallback);
    }

    /**
     * The reply is parsed by getJsonObjectFromResponse, and its boolean status field reaches
     * onSuccess as the string "true" or "false".
     */
    @Override
    public void getGdprConsentStatus(long tenantId, UserCallback<String> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        Call<JsonObject> call = RestAdapter.getInstance(context)
                .getApiClient()
                .create(UserClientAPI.class)
                .getGdprConsentStatus(tenantId);
        requestAPI(call, ResponseType.GdprConsentResponse, userCallback);
    }

    /**
     * This method has no offline check of its own; requestAPI still fails with the same code 1
     * Error when there is no connection.
     */
    @Override
    public void submitGdprConsent(long tenantId, UserCallback<String> userCallback) {
        Call<JsonObject> call = RestAdapter.getInstance(context)
                .getApiClient()
                .create(UserClientAPI.class)
                .submitGdprConsent(tenantId);
        requestAPI(call, ResponseType.GdprConsentResponse, userCallback);
    }

    /**
     * The reply object is mapped to FingerPrint through DataHelper.getDataFromJSONObject.
     */
    @Override
    public void getFingerPrintListner(UserCallback<FingerPrint> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        Call<JsonObject> call = RestAdapter.getInstance(context)
                .getApiClient().create(UserClientAPI.class).getFingerPrintData();
        requestAPI(call, ResponseType.FingerPrintResponce, userCallback);
    }

    /**
     * Registers a push token for this device. The body carries the user id, the token, the device
     * unique id and the Device value.
     */
    @Override
    public void sendNotificationToken(String pushType, String token, Device deviceType, UserCallback<String> userCallback) {
        // The outer test looks only for null values. Inside it, the message is picked in order:
        // missing context, then null or blank token, then missing device type. Example: token null
        // and deviceType null give error_invalidtoken.
        if (context == null || deviceType == null || token == null) {
            Error error = new Error();
            error.setCode(1);
            if (context == null) {
                error.setMessage(context.getResources().getString(R.string.error_context));
            } else {
                if (token == null || token.trim().length() < 1) {
                    error.setMessage(context.getResources().getString(R.string.error_invalidtoken));
                } else {
                    if (deviceType == null) {
                        error.setMessage(context.getResources().getString(R.string.error_nodeviceid));
                    }
                }
            }
            userCallback.onFailure(error);
            return;
        }
        // The pushType argument is sent as userId; null or "" becomes "-1".
        String userId = pushType;
        if (userId == null || userId.length() == 0) {
            userId = "-1";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("token", token);
            // boxId comes from preferenceManager.getDeviceUniqueId, the same id generateSession
            // sends as the first getSession value.
            jsonObject.put("boxId", preferenceManager.getDeviceUniqueId());
            jsonObject.put("deviceType", deviceType);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).sendNotificationToken(body);
        requestAPI(call, ResponseType.NotificationTokenResponse, userCallback);
    }

    /**
     * Path and rating reach the API method as arguments. UpdateUserRating returns the reply's
     * message string.
     */
    @Override
    public void updateContentRating(String contentPath, String rating, UserCallback<String> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("path", contentPath);
            jsonObject.put("rating", rating);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        Call<JsonObject> call = RestAdapter.getInstance(context).getApiClient().create(UserClientAPI.class).updateContentRating(contentPath, rating);
        requestAPI(call, ResponseType.UpdateUserRating, userCallback);
    }

    /**
     * contentId, rating and feedback text are passed as arguments, and onSuccess receives the
     * server message.
     */
    @Override
    public void submitUserFeedback(String contentId, int startRating, String feedbackText, UserCallback<String> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        Call<JsonObject> call = RestAdapter.getInstance(context)
                .getApiClient()
                .create(UserClientAPI.class)
                .submitUserFeeback(contentId, startRating, feedbackText);
        requestAPI(call, ResponseType.ServermessageResponse, userCallback);
    }

    /**
     * DataHelper serialises the ActivatePartner model to JSON. The reply goes to
     * getUserResponseData with ActivatePartnerSuccess, and that call invokes the callback itself.
     */
    @Override
    public void activatePartner(ActivatePartner activatePartner, UserCallback<ActivatePartnerSuccess> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        JSONObject jsonObject = DataHelper.getInstance(context).getJSONObjectFromData(activatePartner);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).activatePartner(body);
        requestAPI(call, ResponseType.activatePartner, userCallback);
    }

    /**
     * No connectivity check happens before the body is built; requestAPI covers it. The request
     * model is serialised by DataHelper, and the UserAuthSSOResponse reply is parsed into
     * UserAuthSSO by getUserResponseData.
     */
    @Override
    public void authenticateUserWithSSO(UserAuthSSORequestBody userAuthSSORequestBody, UserManager.UserCallback<UserAuthSSO> userCallback) {
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                DataHelper.getInstance(context).
                        getJSONObjectFromData(userAuthSSORequestBody).toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).userAuthenticateSSO(body);
        requestAPI(call, ResponseType.UserAuthSSOResponse, userCallback);
    }

    /**
     * Single-identifier form. A null identifier, or a null or empty password, fails with code 1.
     * Otherwise an identifier that ValidatorUtils.isNumber accepts is sent as mobile and any other
     * as email, through the six-argument registerUser.
     */
    @Override
    public void registerUser(String identifier, String password, String lastName, String firstName, UserCallback<User> userCallback) {
        if (identifier == null) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_emailormobilerequired));
            userCallback.onFailure(error);
            return;
        }
        if (password == null || password.length() < 1) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_validpassword));
            userCallback.onFailure(error);
            return;
        }
        // The forwarded call puts firstName before lastName, which matches the six-argument
        // parameter order, while this method's own parameters list lastName first.
        if (ValidatorUtils.isNumber(identifier)) {
            registerUser(null, identifier, password, firstName, lastName, userCallback);
        } else {
            registerUser(identifier, null, password, firstName, lastName, userCallback);
        }
    }

    /**
     * No validation happens here. email is dropped when null or empty, but mobile only when null,
     * so "" is sent as an empty mobile. Names are dropped when null. os_version and manufacturer
     * come from DeviceUtils, and app_version is a fixed literal.
     */
    @Override
    public void registerUser(String email, String mobile, String password, String firstName, String lastName, UserCallback<User> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("password", password);
            if (email != null && email.length() > 0) {
                jsonObject.put("email", email);
            }
            if (mobile != null) {
                jsonObject.put("mobile", mobile);
            }
            jsonObject.put("os_version", DeviceUtils.os_version);
            jsonObject.put("app_version", "1.3.16");
            jsonObject.put("manufacturer", DeviceUtils.deviceManufacturer);
            if (firstName != null) {
                jsonObject.put("first_name", firstName);
            }
            if (lastName != null) {
                jsonObject.put("last_name", lastName);
            }
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).registerUser(body);
        requestAPI(call, ResponseType.UserObjectResponse, userCallback);
    }

    /**
     * Same body as the six-argument form, plus is_header_enrichment for the three build types in
     * the switch. A NullPointerException from OttSDK.getInstance() is caught, and the body is sent
     * with whatever fields were set before it.
     */
    @Override
    public void registerUser(String email, String mobile, String password, String firstName, String lastName, boolean isM2MEnabled, UserCallback<User> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("password", password);
            if (email != null && email.length() > 0) {
                jsonObject.put("email", email);
            }
            if (mobile != null) {
                jsonObject.put("mobile", mobile);
            }
            jsonObject.put("os_version", DeviceUtils.os_version);
            jsonObject.put("app_version", "1.3.16");
            jsonObject.put("manufacturer", DeviceUtils.deviceManufacturer);
            if (firstName != null) {
                jsonObject.put("first_name", firstName);
            }
            if (lastName != null) {
                jsonObject.put("last_name", lastName);
            }
            // The null check is needed because switching on a null enum throws
            // NullPointerException.
            if (OttSDK.getInstance().getTenantBuildType() != null) {
                switch (OttSDK.getInstance().getTenantBuildType()) {
                    case MOBITEL_BETA:
                    case MOBITEL_LIVE:
                    case MOBITEL_UAT:
                        jsonObject.put("is_header_enrichment", isM2MEnabled);
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        } catch (NullPointerException npExc) {
            npExc.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).registerUser(body);
        requestAPI(call, ResponseType.UserObjectResponse, userCallback);
    }

    /**
     * Body identical to the isM2MEnabled form of registerUser; only the endpoint differs
     * (registerUserV2). The reply is stored as the logged-in user and parsed into User.
     */
    @Override
    public void registerUserV2(String email, String mobile, String password, String firstName, String lastName, boolean isM2MEnabled, UserCallback<User> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("password", password);
            if (email != null && email.length() > 0) {
                jsonObject.put("email", email);
            }
            if (mobile != null) {
                jsonObject.put("mobile", mobile);
            }
            jsonObject.put("os_version", DeviceUtils.os_version);
            jsonObject.put("app_version", "1.3.16");
            jsonObject.put("manufacturer", DeviceUtils.deviceManufacturer);
            if (firstName != null) {
                jsonObject.put("first_name", firstName);
            }
            if (lastName != null) {
                jsonObject.put("last_name", lastName);
            }
            if (OttSDK.getInstance().getTenantBuildType() != null) {
                switch (OttSDK.getInstance().getTenantBuildType()) {
                    case MOBITEL_BETA:
                    case MOBITEL_LIVE:
                    case MOBITEL_UAT:
                        jsonObject.put("is_header_enrichment", isM2MEnabled);
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        } catch (NullPointerException npExc) {
            npExc.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).registerUserV2(body);
        requestAPI(call, ResponseType.UserObjectResponse, userCallback);
    }

    /**
     * The three extra strings map to userName, referal_id and referral_type, each omitted when
     * null. Unlike the five-name form, an empty mobile is dropped here as well.
     */
    @Override
    public void registerUser(String email, String mobile, String password, String extra1, String extra2, String extra3, UserManager.UserCallback<User> userCallback) {
        String name, referralId, referralType;
        name = extra1;
        referralId = extra2;
        referralType = extra3;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("password", password);
            if (email != null && email.length() > 0) {
                jsonObject.put("email", email);
            }
            if (mobile != null && mobile.length() > 0) {
                jsonObject.put("mobile", mobile);
            }
            jsonObject.put("os_version", DeviceUtils.os_version);
            jsonObject.put("app_version", "1.3.16");
            jsonObject.put("manufacturer", DeviceUtils.deviceManufacturer);
            if (name != null) {
                jsonObject.put("userName", name);
            }
            if (referralId != null) {

                jsonObject.put("referal_id", referralId);
            }
            if (referralType != null) {
                jsonObject.put("referral_type", referralType);
            }

        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).registerUser(body);
        requestAPI(call, ResponseType.UserObjectResponse, userCallback);
    }

    /**
     * Fails with code 1 only when both email and mobile are null. Empty strings pass that test but
     * are then left out of the body. Example: email "" and mobile null pass, and the data sent
     * holds neither key.
     */
    @Override
    public void registerUserEnc(String email, String mobile, String password, String name, String referralId, String referralType, UserCallback<User> userCallback) {
        if (email == null && mobile == null) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_emailormobilerequired));
            userCallback.onFailure(error);
            return;
        }
        if (password == null || password.length() < 1) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_validpassword));
            userCallback.onFailure(error);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("password", password);
            if (mobile != null && mobile.length() > 0) {
                jsonObject.put("mobile", mobile);
            }
            if (email != null && email.length() > 0) {
                jsonObject.put("email", email);
            }
            if (name != null && name.length() > 0) {
                jsonObject.put("userName", name);
            }
            jsonObject.put("os_version", DeviceUtils.os_version);
            jsonObject.put("app_version", "1.3.16");
            jsonObject.put("manufacturer", DeviceUtils.deviceManufacturer);
            if (referralId != null) {
                jsonObject.put("referal_id", referralId);
            }
            if (referralType != null) {
                jsonObject.put("referral_type", referralType);
            }
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        if (context == null) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_context));
            userCallback.onFailure(error);
            return;
        }
        // Envelope with the request name "signup". The reply is decoded as
        // EncryptedRegisterResponse, stored as the logged-in user and mapped to User.
        org.json.JSONObject metaData = new org.json.JSONObject();
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            metaData.put("request", "signup");
            params.put("data", CipherUtils.getInstance().getobfuscatedData(jsonObject.toString(), true, context));
            params.put("metadata", CipherUtils.getInstance().getobfuscatedData(metaData.toString(), true, context));
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        requestAPI(mRestAdapter.getApiClient().create(UserClientAPI.class).registerUserEnc(body),
                ResponseType.EncryptedRegisterResponse, userCallback);
    }

    /**
     * Social registration. email, mobile and name are optional. other_login holds the token under
     * "facebook", "google" or "twitter" when type matches one of them case-insensitively, and is
     * sent as {} for any other or null type. login_mode is always the integer 5.
     */
    @Override
    public void registerWithSocialLogin(String name, String email, String mobile, String token, String type, UserCallback<User> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (email != null && email.length() > 0) {
                jsonObject.put("email", email);
            }
            if (mobile != null && mobile.length() > 0) {
                jsonObject.put("mobile", mobile);
            }
            if (name != null) {
                jsonObject.put("userName", name);
            }

            JSONObject otherObject = new JSONObject();
            if (type != null) {
                if (type.equalsIgnoreCase("facebook")) {
                    otherObject.put("facebook", token);
                } else if (type.equalsIgnoreCase("google")) {
                    otherObject.put("google", token);
                } else if (type.equalsIgnoreCase("twitter")) {
                    otherObject.put("twitter", token);
                }
            }
            jsonObject.put("other_login", otherObject);
            jsonObject.put("login_mode", 5);

        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).registerWithSocialLogin(body);
        requestAPI(call, ResponseType.UserObjectResponse, userCallback);
    }

    /**
     * Same body as registerWithSocialLogin, wrapped in an envelope named "signup/v1" and sent to
     * socilaLoginEnc. The reply is decoded as EncryptedSocialRegisterResponse, stored as the
     * logged-in user and mapped to User.
     */
    @Override
    public void registerWithSocialLoginEnc(String name, String email, String mobile, String token, String type, UserCallback<User> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        org.json.JSONObject paramsJSONObject = new org.json.JSONObject();
        try {
            if (email != null && email.length() > 0) {
                paramsJSONObject.put("email", email);
            }
            if (mobile != null && mobile.length() > 0) {
                paramsJSONObject.put("mobile", mobile);
            }
            if (name != null) {
                paramsJSONObject.put("userName", name);
            }

            org.json.JSONObject otherObject = new org.json.JSONObject();
            if (type != null) {
                if (type.equalsIgnoreCase("facebook")) {
                    otherObject.put("facebook", token);
                } else if (type.equalsIgnoreCase("google")) {
                    otherObject.put("google", token);
                } else if (type.equalsIgnoreCase("twitter")) {
                    otherObject.put("twitter", token);
                }
            }
            paramsJSONObject.put("other_login", otherObject);
            paramsJSONObject.put("login_mode", 5);

        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        org.json.JSONObject metaData = new org.json.JSONObject();
        org.json.JSONObject params = new org.json.JSONObject();

        try {
            metaData.put("request", "signup/v1");
            params.put("data", CipherUtils.getInstance().getobfuscatedData(paramsJSONObject.toString(), true, context));
            params.put("metadata", CipherUtils.getInstance().getobfuscatedData(metaData.toString(), true, context));
            // params.get throws JSONException when the metadata field was never set; the catch
            // below only prints it.
            OttLog.error(TAG, "metadata : " + params.get("metadata"));
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).socilaLoginEnc(body);
        requestAPI(call, ResponseType.EncryptedSocialRegisterResponse, userCallback);
    }

    /**
     * OTP registration. The body carries the OTP's reference id and value, plus the same device
     * fields registerUser sends.
     */
    @Override
    public void registerUserWithOtp(int otpId, int otp, UserCallback<User> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reference_id", otpId);
            jsonObject.put("otp", otp);
            jsonObject.put("os_version", DeviceUtils.os_version);
            jsonObject.put("app_version", "1.3.16");
            jsonObject.put("manufacturer", DeviceUtils.deviceManufacturer);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).registerUserWithOtp(body);
        requestAPI(call, ResponseType.UserObjectResponse, userCallback);
    }

    /**
     * Mobile-number form. It sends only mobile, reference_id and otp, with no device fields.
     */
    @Override
    public void registerUserWithOtp(String mobile, int otpId, int otp, UserCallback<User> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("reference_id", otpId);
            jsonObject.put("otp", otp);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).registerUserWithOtp(body);
        requestAPI(call, ResponseType.UserObjectResponse, userCallback);
    }

    /**
     * OTP login goes through the private login with mode 2 and both flags false. The int becomes
     * its decimal string, for example 4821 gives "4821".
     */
    @Override
    public void loginWithOTP(String id, int otp, UserCallback<User> userCallback) {
        int mode = 2;
        login(id, otp + "", mode, false, false, userCallback);
    }

    /**
     * Login call without encryption.
     */
    @Override
    public void login(String id, String password, UserCallback<User> userCallback) {
        if (id == null) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_emailormobilerequired));
            userCallback.onFailure(error);
            return;
        }

        // The body holds mobile, password and user_languages, and goes to the registerUserV2
        // endpoint. A NullPointerException from OttSDK.getInstance() or its PreferenceManager is
        // caught, which leaves only mobile and password in the body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", id);
            jsonObject.put("password", password);
            jsonObject.put("user_languages", OttSDK.getInstance().getPreferenceManager().getPreferedLanguages());

        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        } catch (NullPointerException npExc) {
            npExc.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).registerUserV2(body);
        requestAPI(call, ResponseType.UserObjectResponse, userCallback);
    }

    /**
     * Login call without encryption.
     */
    @Override
    public void login(String id, String password, boolean isM2MEnabled, UserCallback<User> userCallback) {
        // Password login through the private login with loginType 1 and force_login false.
        int loginType = 1;
        login(id, password, loginType, isM2MEnabled, false, userCallback);
    }

    @Override
    public void doForceLogin(String id, String password, boolean isM2M, boolean isForceLogin, UserCallback<User> userCallback) {
        int loginType = 1;
        login(id, password, loginType, isM2M, isForceLogin, userCallback);
    }

    /**
     * Envelope login. The inner body uses login_key and login_id with login_mode as the string
     * "1". The envelope request name is "signin", and the reply decodes as EncryptedLoginResponse,
     * is stored as the logged-in user and mapped to User.
     */
    @Override
    public void loginEnc(String id, String password, UserCallback<User> userCallback) {
        if (id == null) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_emailormobilerequired));
            userCallback.onFailure(error);
            return;
        }
        if (password == null || password.length() < 1) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_validpassword));
            userCallback.onFailure(error);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_key", password);
            jsonObject.put("login_id", id);
            jsonObject.put("login_mode", "1");
            jsonObject.put("os_version", DeviceUtils.os_version);
            jsonObject.put("app_version", "1.3.16");
            jsonObject.put("manufacturer", DeviceUtils.deviceManufacturer);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        if (context == null) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_unknown));
            userCallback.onFailure(error);
            return;
        }
        org.json.JSONObject metaData = new org.json.JSONObject();
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            metaData.put("request", "signin");
            params.put("data", CipherUtils.getInstance().getobfuscatedData(jsonObject.toString(), true, context));
            params.put("metadata", CipherUtils.getInstance().getobfuscatedData(metaData.toString(), true, context));
            OttLog.error(TAG, "metadata : " + params.get("metadata"));
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).loginEnc(body);
        requestAPI(call, ResponseType.EncryptedLoginResponse, userCallback);
    }

    /**
     * Sends newMobile with the OTP; the reply's message goes to onSuccess.
     * UserUpdateVerifyMessageResponse is the one type getCallback does not replay after a 401: the
     * session is regenerated and the 401 Error is returned instead.
     */
    @Override
    public void updateMobile(String mobile, int otp, UserCallback<String> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("newMobile", mobile);
            jsonObject.put("otp", otp);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).updateMobile(body);
        requestAPI(call, ResponseType.UserUpdateVerifyMessageResponse, userCallback);
    }

    /**
     * Same shape and response type as updateMobile, using the email key.
     */
    @Override
    public void updateEmail(String email, int otp, UserCallback<String> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
            jsonObject.put("otp", otp);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).updateEmail(body);
        requestAPI(call, ResponseType.UserUpdateVerifyMessageResponse, userCallback);
    }

    /**
     * Checks a mobile OTP with the same response type, so a 401 also ends in the 401 Error after a
     * new session.
     */
    @Override
    public void verifyMobileOTP(String mobile, int otp, UserCallback<String> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("otp", otp);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).verifyMobileOTP(body);
        requestAPI(call, ResponseType.UserUpdateVerifyMessageResponse, userCallback);
    }

    /**
     * Email counterpart of verifyMobileOTP.
     */
    @Override
    public void verifyEmailOTP(String email, int otp, UserCallback<String> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
            jsonObject.put("otp", otp);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).verifyEmailOTP(body);
        requestAPI(call, ResponseType.UserUpdateVerifyMessageResponse, userCallback);
    }

    /**
     * The caller states the identifier kind: isEmail picks "email" or "mobile" as identifierType,
     * with no ValidatorUtils.isNumber test.
     */
    @Override
    public void verifyOTP(String identifier, int otp, boolean isEmail, UserCallback<String> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (isEmail) {
                jsonObject.put("identifierType", "email");
            } else {
                jsonObject.put("identifierType", "mobile");
            }
            jsonObject.put("identifier", identifier);
            jsonObject.put("otp", otp);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        requestAPI(mRestAdapter.getApiClient().create(UserClientAPI.class).verifyOTP(body),
                ResponseType.ServermessageResponse, userCallback);
    }

    /**
     * Requests an OTP. Identifiers accepted by ValidatorUtils.isNumber go as mobile and others as
     * email, and otpContext is sent as context. The envelope is named "get/otp" and uses the
     * loginEnc endpoint, and the reply maps to OTP.
     */
    @Override
    public void generateOTP(String identifier, String otpContext, UserCallback<OTP> userCallback) {
        if (identifier == null) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_emailormobilerequired));
            userCallback.onFailure(error);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (ValidatorUtils.isNumber(identifier)) {
                jsonObject.put("mobile", identifier);
            } else {
                jsonObject.put("email", identifier);
            }
            jsonObject.put("context", otpContext);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        org.json.JSONObject metaData = new org.json.JSONObject();
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            metaData.put("request", "get/otp");
            params.put("data", CipherUtils.getInstance().getobfuscatedData(jsonObject.toString(), true, context));
            params.put("metadata", CipherUtils.getInstance().getobfuscatedData(metaData.toString(), true, context));
            OttLog.error(TAG, "metadata : " + params.get("metadata"));
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).loginEnc(body);
        requestAPI(call, ResponseType.GenerateOTPmessageResponseEncrypted, userCallback);
    }

    /**
     * reference_id is a boxed Long. A null value makes JSONObject.put drop the key, so the body
     * sent is {}.
     */
    @Override
    public void resendOTP(Long referenceId, UserCallback<String> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reference_id", referenceId);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Mobitel tenants send OTP requests through the dedicated OTP client
        requestAPI(OttSDK.getInstance().getTenantBuildType() != TenantBuildType.MOBITEL_UAT
                        && OttSDK.getInstance().getTenantBuildType() != TenantBuildType.MOBITEL_LIVE
                        && OttSDK.getInstance().getTenantBuildType() != TenantBuildType.MOBITEL_BETA
                        ? mRestAdapter.getApiClient().create(UserClientAPI.class).resendOTP(body)
                        : mRestAdapter.getOTPClient().create(UserClientAPI.class).resendOTP(body),
                ResponseType.ServermessageResponse, userCallback);
    }

    /**
     * Same request and client choice as resendOTP. The reply is parsed as
     * GenerateOTPmessageResponse into an OTP through getUserResponseData.
     */
    @Override
    public void resendOTPNew(Long referenceId, UserCallback<OTP> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reference_id", referenceId);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        requestAPI(OttSDK.getInstance().getTenantBuildType() != TenantBuildType.MOBITEL_UAT
                        && OttSDK.getInstance().getTenantBuildType() != TenantBuildType.MOBITEL_LIVE
                        && OttSDK.getInstance().getTenantBuildType() != TenantBuildType.MOBITEL_BETA
                        ? mRestAdapter.getApiClient().create(UserClientAPI.class).resendOTP(body)
                        : mRestAdapter.getOTPClient().create(UserClientAPI.class).resendOTP(body),
                ResponseType.GenerateOTPmessageResponse, userCallback);
    }

    /**
     * Social login. The token is sent as login_id, loginType becomes a string login_mode (3 gives
     * "3"), and tokenType is sent as login_type. An empty or null token fails before the body is
     * built.
     */
    @Override
    public void doSocialLogin(String socialAccessToken, String tokenType, int loginType, UserCallback<User> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        if (socialAccessToken == null || socialAccessToken.length() < 1) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_invalidtoken));
            userCallback.onFailure(error);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_id", socialAccessToken);
            jsonObject.put("login_mode", loginType + "");
            jsonObject.put("login_type", tokenType);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).socialLogin(body);
        requestAPI(call, ResponseType.UserObjectResponse, userCallback);
    }

    /**
     * Same body as doSocialLogin, wrapped in an envelope named "signin/v1" and sent to
     * socilaLoginEnc. The reply decodes as EncryptedSocialLoginResponse and is stored as the
     * logged-in user.
     */
    @Override
    public void doSocialLoginEnc(String socialAccessToken, String tokenType, int loginType, UserCallback<User> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        if (socialAccessToken == null || socialAccessToken.length() < 1) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_invalidtoken));
            userCallback.onFailure(error);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_id", socialAccessToken);
            jsonObject.put("login_mode", loginType + "");
            jsonObject.put("login_type", tokenType);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        org.json.JSONObject metaData = new org.json.JSONObject();
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            metaData.put("request", "signin/v1");
            params.put("data", CipherUtils.getInstance().getobfuscatedData(jsonObject.toString(), true, context));
            params.put("metadata", CipherUtils.getInstance().getobfuscatedData(metaData.toString(), true, context));
            OttLog.error(TAG, "metadata : " + params.get("metadata"));
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).socilaLoginEnc(body);
        requestAPI(call, ResponseType.EncryptedSocialLoginResponse, userCallback);
    }

    /**
     * Sends only a form Content-Type header. On success, getCallback resets the client, clears the
     * preferred languages and calls generateSession with empty callbacks. It then reports the
     * message without waiting for the new session.
     */
    @Override
    public void logout(UserCallback<String> userCallback) {
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/x-www-form-urlencoded");
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).logout(header);
        requestAPI(call, ResponseType.LogoutmessageResponse, userCallback);
    }

    /**
     * Sends the device_id body; the reply's message goes to onSuccess.
     */
    @Override
    public void remindMeLaterPromoterScore(String deviceId, UserCallback<String> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", deviceId);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> responseBodyCall = mRestAdapter.getApiClient().create(UserClientAPI.class).remindMeLaterPromoterScore(requestBody);
        requestAPI(responseBodyCall, ResponseType.ServermessageResponse, userCallback);
    }

    /**
     * score and feedbackText are passed to the API method as arguments, and the reply's message
     * goes to onSuccess.
     */
    @Override
    public void updatePromoterScore(int score, String feedbackText, UserCallback<String> userCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("score", score);
            if (feedbackText != null && !feedbackText.isEmpty()) {
                object.put("comments", feedbackText);
            }
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        Call<JsonObject> responseBodyCall = mRestAdapter.getApiClient().create(UserClientAPI.class).updatePromoterScore(score, feedbackText);
        requestAPI(responseBodyCall, ResponseType.ServermessageResponse, userCallback);
    }

    /**
     * Resets a password by OTP. identifier must be non-null, because toString is called on it
     * before the body is built. It is sent as mobile or email according to
     * ValidatorUtils.isNumber, together with password and otp.
     */
    @Override
    public void updatePassword(String identifier, int otp, String newPassword, UserCallback<String> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (ValidatorUtils.isNumber(identifier.toString())) {
                jsonObject.put("mobile", identifier);
            } else {
                jsonObject.put("email", identifier);
            }
            jsonObject.put("password", newPassword);
            jsonObject.put("otp", otp);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).updatePassword(body);
        requestAPI(call, ResponseType.UpdatePasswordResponse, userCallback);
    }

    /**
     * Sends the old and new password with the signOutAllSessions flag. UpdatePasswordResponse
     * returns the reply's message.
     */
    @Override
    public void changePassword(String mobile, String oldPassword, String newPassword, boolean signFROMAllDevices, UserCallback<String> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oldPassword", oldPassword);
            jsonObject.put("newPassword", newPassword);
            jsonObject.put("signOutAllSessions", signFROMAllDevices);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).changePassword(body);
        requestAPI(call, ResponseType.UpdatePasswordResponse, userCallback);
    }

    /**
     * identifier must be non-null and both passwords non-empty, otherwise the call fails with code
     * 1 and the matching message. The envelope is named "change/password", and the reply decodes
     * as EncryptedChangePasswordResponse, with onSuccess getting its message.
     */
    @Override
    public void changePasswordEnc(String identifier, String oldPassword, String newPassword, UserCallback<String> userCallback) {
        if (identifier == null) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_emailormobilerequired));
            userCallback.onFailure(error);
            return;
        }
        if (oldPassword == null || oldPassword.length() < 1 || newPassword == null || newPassword.length() < 1) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_validpassword));
            userCallback.onFailure(error);
            return;
        }
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            if (ValidatorUtils.isNumber(identifier)) {
                jsonObject.put("mobile", identifier);
            } else {
                jsonObject.put("email", identifier);
            }
            jsonObject.put("oldPassword", oldPassword);
            jsonObject.put("newPassword", newPassword);

        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        if (context == null) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_unknown));
            userCallback.onFailure(error);
            return;
        }
        org.json.JSONObject metaData = new org.json.JSONObject();
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            metaData.put("request", "change/password");
            params.put("data", CipherUtils.getInstance().getobfuscatedData(jsonObject.toString(), true, context));
            params.put("metadata", CipherUtils.getInstance().getobfuscatedData(metaData.toString(), true, context));
            OttLog.error(TAG, "metadata : " + params.get("metadata"));
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).changePasswordEnc(body);
        requestAPI(call, ResponseType.EncryptedChangePasswordResponse, userCallback);
    }

    /**
     * Sets display_lang_code. After a session is generated, updateUserDisplayLanguagePreference
     * calls this with the stored display language and ignores the result.
     */
    @Override
    public void updateUserDisplayPreference(String language, UserCallback<String> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("display_lang_code", language);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        OttLog.error(TAG, "preferencesObject : " + jsonObject.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        preferenceManager.setConfigRequestTimeinMillis(0);
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).updateUserDisplayPreferences(body);
        requestAPI(call, ResponseType.ServermessageResponse, userCallback);
    }

    /**
     * Sends one key/value pair to the display-preferences endpoint. A null key makes put throw
     * JSONException, which is printed, and an empty object is sent.
     */
    @Override
    public void updateUserPreference(String key, String value, UserCallback<String> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        OttLog.error(TAG, "preferencesObject : " + jsonObject.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).updateUserDisplayPreferences(body);
        requestAPI(call, ResponseType.ServermessageResponse, userCallback);
    }

    /**
     * blocked_content_partners and pay_type_preference go to the updateUserPreferences endpoint.
     * The two-string updateUserPreferences builds the same body.
     */
    @Override
    public void updateUserDisplayPreferences(String blockedContentPartners, String payTypePreference, UserCallback<String> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("blocked_content_partners", blockedContentPartners);
            jsonObject.put("pay_type_preference", payTypePreference);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).updateUserPreferences(body);
        requestAPI(call, ResponseType.ServermessageResponse, userCallback);
    }

    /**
     * Sends selected_lang_codes. generateSession's chain calls this with a single language code
     * taken from preferences.
     */
    @Override
    public void updateUserPreferences(String preferedLang, UserCallback<String> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("selected_lang_codes", preferedLang);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        // Set before the request is created, so the response handler, which runs later, finds the
        // value to save.
        userPreferedLanguage = preferedLang;
        OttLog.error(TAG, "preferencesObject : " + jsonObject.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).updateUserDisplayPreferences(body);
        requestAPI(call, ResponseType.UserLanguagePreferenceResponse, userCallback);
    }

    /**
     * Time-zone counterpart. The pending value is kept in userPreferedTimeZone and saved through
     * setUserPreferedTimezone only when the reply succeeds.
     */
    @Override
    public void updateUserTimeZonePreference(String timeZone, UserCallback<String> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("timezone", timeZone);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        userPreferedTimeZone = timeZone;
        OttLog.error(TAG, "preferencesObject : " + jsonObject.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).updateUserDisplayPreferences(body);
        requestAPI(call, ResponseType.UserTimeZonePreferenceResponse, userCallback);
    }

    /**
     * Lists the active streams for deviceId. The reply is parsed as an array of
     * ActiveStreamSessions.
     */
    @Override
    public void getActiveStreamSessions(String deviceId, UserCallback<List<ActiveStreamSessions>> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        Call<JsonObject> call = RestAdapter.getInstance(context)
                .getApiClient().create(UserClientAPI.class).getActiveStreamSessions(deviceId);
        requestAPI(call, ResponseType.ActiveStreamSession, userCallback);
    }

    /**
     * Removes the active stream session for deviceId. RemoveStreamSession returns the reply's
     * message.
     */
    @Override
    public void removedStreamActiveSession(String deviceId, UserCallback<String> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        Call<JsonObject> call = RestAdapter.getInstance(context)
                .getApiClient().create(UserClientAPI.class).removeActiveStreamSession(deviceId);
        requestAPI(call, ResponseType.RemoveStreamSession, userCallback);
    }

    /**
     * The path is sent as an argument. sendClickDataResponse returns the reply's message.
     */
    @Override
    public void sendClickData(String contentPath, UserCallback<String> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content_path", contentPath);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        Call<JsonObject> call = RestAdapter.getInstance(context)
                .getApiClient().create(UserClientAPI.class).sendClickData(contentPath);
        requestAPI(call, ResponseType.sendClickDataResponse, userCallback);
    }

    /**
     * Opens a new session for this device and installs it in preferences. External callers use it,
     * and so do the 401 and logout handlers. Its own enqueued Retrofit callback handles the reply,
     * so requestAPI's connectivity check and 401 handling do not apply.
     */
    public void generateSession(StatusCallback<SessionInfo> statusCallback) {
        Call<SessionInfo> sessionInfoCall;
        OttLog.error(TAG, "box id : " + preferenceManager.getDeviceUniqueId());
        OttLog.error(TAG, "deviceType : " + Integer.toString(preferenceManager.getYuppDeviceId()));
        // Cache is switched off and the client reset before the call is built, so the session
        // request is created from the reset client.
        RestAdapter.enableCache(false);
        RestAdapter.getInstance(context).resetClient();
        // timeZone stays null when OttSDK has no instance, and is passed to getSession as null.
        String timeZone = null;
        if (OttSDK.getInstance() != null) {
            timeZone = OttSDK.getInstance().getTimeZone();
        }
        // The query values are the device unique id, the device type id as a string, tenant code,
        // device sub type, product code, display language, time zone and brand. The brand is
        // OttSDK.brandName when set, else Build.BRAND lowercased with Locale.ROOT, so the result
        // does not depend on the device locale.
        sessionInfoCall = RestAdapter.getInstance(context).getApiClient().create(StatusClientAPI.class)
                .getSession(preferenceManager.getDeviceUniqueId(), Integer.toString(preferenceManager.getYuppDeviceId()),
                        preferenceManager.getTenantCode(),
                        preferenceManager.getDeviceSubType(), preferenceManager.getProductCode(),
                        preferenceManager.getDisplayLanguage(),
                        timeZone,
                        OttSDK.brandName == null ? Build.BRAND.toLowerCase(Locale.ROOT) : OttSDK.brandName);
        sessionInfoCall.enqueue(new Callback<SessionInfo>() {
            @Override
            public void onResponse(Call<SessionInfo> call, Response<SessionInfo> response) {
                // Only HTTP 200 counts as success. Any other code becomes an Error carrying that
                // code and the status message.
                if (response.code() == 200) {
                    OttLog.error(TAG, "generate session : " + response.code());
                    OttLog.error(TAG, "generate session : " + response.toString());
                    // The old login and session values are cleared before the new ones are
                    // written, so a user stored under the previous session is dropped along with
                    // it.
                    preferenceManager.setLoggedInUser("");
                    preferenceManager.setSessionId("");
                    preferenceManager.setSessionInfo("");
                    SessionInfo sessionInfo = response.body();
                    // The session id comes from the body's session object, and the whole body is
                    // also kept as JSON via Gson.
                    preferenceManager.setSessionId(sessionInfo.getSession().getSessionId());
                    preferenceManager.setSessionInfo(new Gson().toJson(response.body()));
                    OttLog.error(TAG, "generate session : " + preferenceManager.toString());
                    // The display language update is fire-and-forget: all three of its callbacks
                    // are empty.
                    updateUserDisplayLanguagePreference();
                    // statusCallback is completed from updateUserLanguagePreference, so callers
                    // learn of success only after the language step finishes or is skipped.
                    updateUserLanguagePreference(statusCallback, response.body());
                } else {
                    statusCallback.onFailure(new Error(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<SessionInfo> call, Throwable t) {
                // Any transport failure maps to code 100000 with the timeout string, whatever the
                // Throwable was.
                statusCallback.onFailure(new Error(100000, context.getResources().getString(R.string.error_timeout)));
            }
        });
    }

    /**
     * Pushes the SDK's stored display language to the server after a new session. A null language
     * skips the call, and the result is ignored either way.
     */
    private void updateUserDisplayLanguagePreference() {
        String language = OttSDK.getInstance().getPreferenceManager().getDisplayLanguage();
        if (language == null) return;
        updateUserDisplayPreference(language, new UserCallback<String>() {
            @Override
            public void onSuccess(String successData) {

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
     * Pushes the stored preferred language after a new session, then reports the session to
     * statusCallback. A null, empty or comma-containing value skips the push: "eng" is sent,
     * "eng,hin" is not. Both onSuccess and onFailure of the push end in statusCallback.onSuccess,
     * and onFailureList does nothing.
     */
    private void updateUserLanguagePreference(StatusCallback<SessionInfo> statusCallback, SessionInfo responseBody) {
        String language = OttSDK.getInstance().getPreferenceManager().getPreferedLanguages();
        OttLog.error(TAG, "SDK prefered Language  : " + language);
        if (language == null || language.length() < 1 || language.contains(",")) {
            statusCallback.onSuccess(responseBody);
            return;
        }
        updateUserPreferences(language, new UserCallback<String>() {
            @Override
            public void onSuccess(String successData) {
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
     * Shared password and OTP login. id must be non-null and otp non-empty, otherwise it fails
     * with code 1. The body carries login_key, login_id, login_mode as a string, and the device
     * fields.
     */
    private void login(String id, String otp, int loginType, boolean isM2MEnabled, boolean isForce, UserCallback<User> userCallback) {
        if (id == null) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_emailormobilerequired));
            userCallback.onFailure(error);
            return;
        }
        if (otp == null || otp.length() < 1) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_validpassword));
            userCallback.onFailure(error);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // Mobitel tenants log in through the social login endpoint
        boolean isM2M = false;
        try {
            jsonObject.put("login_key", otp);
            jsonObject.put("login_id", id);
            jsonObject.put("login_mode", loginType + "");

            jsonObject.put("os_version", DeviceUtils.os_version);
            jsonObject.put("app_version", "1.3.16");
            jsonObject.put("manufacturer", DeviceUtils.deviceManufacturer);
            // The BETA case sends force_login and is_header_enrichment, UAT and LIVE send only
            // force_login, and all three set isM2M. Any other build type, or none, leaves isM2M
            // false.
            if (OttSDK.getInstance().getTenantBuildType() != null) {
                switch (OttSDK.getInstance().getTenantBuildType()) {
                    case MOBITEL_BETA:
                        jsonObject.put("force_login", isForce);
                        jsonObject.put("is_header_enrichment", isM2MEnabled);
                        isM2M = true;
                        break;
                    case MOBITEL_UAT:
                    case MOBITEL_LIVE:
                        jsonObject.put("force_login", isForce);
                        isM2M = true;
                        break;
                }
            }

        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        } catch (NullPointerException npExc) {
            // A NullPointerException from OttSDK.getInstance() leaves isM2M false, so the request
            // goes to loginUser with the fields set so far.
            npExc.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call;
        // isM2M picks socialLogin, otherwise loginUser is used; both replies are handled as
        // UserObjectResponse and stored as the logged-in user.
        if (isM2M) {
            call = mRestAdapter.getApiClient().create(UserClientAPI.class).socialLogin(body);
        } else {
            call = mRestAdapter.getApiClient().create(UserClientAPI.class).loginUser(body);
        }
        requestAPI(call, ResponseType.UserObjectResponse, userCallback);
    }

    /**
     * Replaces the listener used for 401 notices; passing null turns the notices off.
     */
    @Override
    public void sessionListener(SessionListener mSessionListener) {
        this.mSessionListener = mSessionListener;
    }

    /**
     * Envelope sign-in with a caller-chosen loginType and loginMode, where login_mode is
     * String.valueOf(loginMode), so 2 gives "2". The envelope request name is "v1/signin" on the
     * loginEnc endpoint. The reply decodes as UserObjectResponseEncrypted, is stored as the
     * logged-in user and mapped to User.
     */
    @Override
    public void signIn(String emailId, String loginType, String password, int loginMode, UserCallback<User> userCallback) {
        if (emailId == null) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_emailormobilerequired));
            userCallback.onFailure(error);
            return;
        }
        if (password == null || password.length() < 1) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_validpassword));
            userCallback.onFailure(error);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_type", loginType);
            jsonObject.put("login_key", password);
            jsonObject.put("login_id", emailId);
            jsonObject.put("login_mode", String.valueOf(loginMode));

        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        } catch (NullPointerException npExc) {
            npExc.printStackTrace();
        }
        org.json.JSONObject metaData = new org.json.JSONObject();
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            metaData.put("request", "v1/signin");
            params.put("data", CipherUtils.getInstance().getobfuscatedData(jsonObject.toString(), true, context));
            params.put("metadata", CipherUtils.getInstance().getobfuscatedData(metaData.toString(), true, context));
            OttLog.error(TAG, "metadata : " + params.get("metadata"));
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        Call<JsonObject> call;

        call = mRestAdapter.getApiClient().create(UserClientAPI.class).loginEnc(body);

        requestAPI(call, ResponseType.UserObjectResponseEncrypted, userCallback);
    }

    /**
     * First sign-up step: email and mobile must be non-null. isConsentAccepted is sent as the
     * string "true" or "false", and user_languages comes from the SDK's preferences. The envelope
     * is named "v3/signup", and the reply maps to SignUp without being stored as a login.
     */
    @Override
    public void signup(String emailId, String mobile, String password, boolean isConsentAccepted, UserCallback<SignUp> userCallback) {
        if (emailId == null) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_emailrequired));
            userCallback.onFailure(error);
            return;
        }
        if (mobile == null) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_mobilerequired));
            userCallback.onFailure(error);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", emailId);
            jsonObject.put("mobile", mobile);
            jsonObject.put("password", password);
            jsonObject.put("is_consent_accepted", isConsentAccepted + "");
            jsonObject.put("user_languages", OttSDK.getInstance().getPreferenceManager().getPreferedLanguages());
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        } catch (NullPointerException npExc) {
            npExc.printStackTrace();
        }

        org.json.JSONObject metaData = new org.json.JSONObject();
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            metaData.put("request", "v3/signup");
            params.put("data", CipherUtils.getInstance().getobfuscatedData(jsonObject.toString(), true, context));
            params.put("metadata", CipherUtils.getInstance().getobfuscatedData(metaData.toString(), true, context));
            OttLog.error(TAG, "metadata : " + params.get("metadata"));
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        Call<JsonObject> call;

        call = mRestAdapter.getApiClient().create(UserClientAPI.class).loginEnc(body);

        requestAPI(call, ResponseType.UserSignUPResponseEncrypted, userCallback);
    }

    /**
     * Second sign-up step, with the envelope named "v3/signup/complete". reference_id, email and
     * mobile are put unconditionally, while the two OTP reference ids and the two OTPs are left
     * out when 0. Every number is sent as a string. Example: emailOTP 0 and mobileOTP 5931 send
     * only "mobileOTP":"5931" of the two codes.
     */
    @Override
    public void signupComplete(int referenceId, int emailOTPRefernceId, String emailId, int mobileOTPReferenceId, String mobile, String sessionId, int emailOTP, int mobileOTP, UserCallback<User> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reference_id", referenceId + "");
            if (emailOTPRefernceId != 0) {
                jsonObject.put("emailOTPReferenceId", emailOTPRefernceId + "");
            }
            jsonObject.put("email", emailId);
            if (mobileOTPReferenceId != 0) {
                jsonObject.put("mobileOTPReferenceId", mobileOTPReferenceId + "");
            }
            jsonObject.put("mobile", mobile);
            if (emailOTP != 0) {
                jsonObject.put("emailOTP", emailOTP + "");
            }
            if (mobileOTP != 0) {
                jsonObject.put("mobileOTP", mobileOTP + "");
            }
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        } catch (NullPointerException npExc) {
            npExc.printStackTrace();
        }

        org.json.JSONObject metaData = new org.json.JSONObject();
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            metaData.put("request", "v3/signup/complete");
            params.put("data", CipherUtils.getInstance().getobfuscatedData(jsonObject.toString(), true, context));
            params.put("metadata", CipherUtils.getInstance().getobfuscatedData(metaData.toString(), true, context));
            OttLog.error(TAG, "metadata : " + params.get("metadata"));
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        Call<JsonObject> call;

        call = mRestAdapter.getApiClient().create(UserClientAPI.class).loginEnc(body);

        // UserSignUpCompleteResponseEncrypted switches on the error-list handling in getCallback,
        // which can answer through onFailureList instead of onFailure.
        requestAPI(call, ResponseType.UserSignUpCompleteResponseEncrypted, userCallback);
    }

    /**
     * Polls a stream path. StreamPollResponse returns the reply's message.
     */
    @Override
    public void doStreamPoll(String path, UserCallback<String> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        Call<JsonObject> call = RestAdapter.getInstance(context)
                .getApiClient().create(UserClientAPI.class).doStreamPoll(path);
        requestAPI(call, ResponseType.StreamPollResponse, userCallback);
    }

    /**
     * Same body and endpoint as updateUserDisplayPreferences; the first argument is sent as
     * blocked_content_partners.
     */
    @Override
    public void updateUserPreferences(String blockedContentRating, String payTypesStr, UserCallback<String> userCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("blocked_content_partners", blockedContentRating);
            jsonObject.put("pay_type_preference", payTypesStr);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).updateUserPreferences(requestBody);
        requestAPI(call, ResponseType.ServermessageResponse, userCallback);
    }

    /**
     * Starts a payment sign-up with email, password and the device fields.
     * UserSignUPWithPaymentResponse is parsed into User by getUserResponseData without storing a
     * login.
     */
    @Override
    public void signupWithPayment(String emailId, String password, UserCallback<User> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", emailId);
            jsonObject.put("password", password);
            jsonObject.put("os_version", DeviceUtils.os_version);
            jsonObject.put("app_version", "1.3.16");
            jsonObject.put("manufacturer", DeviceUtils.deviceManufacturer);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).signUPWithPayment(body);
        requestAPI(call, ResponseType.UserSignUPWithPaymentResponse, userCallback);
    }

    /**
     * Completes a payment sign-up. packages, gateway and transactionId are nested under params
     * beside reference_id. On success the reply's loginResponse object is stored as the logged-in
     * user, and then the body is parsed into SignUPWithPaymentResponse.
     */
    @Override
    public void signupWithPaymentComplete(int reference_id, String packages, String gateway, String transactionId, UserCallback<SignUPWithPaymentResponse> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }

        JSONObject params = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            params.put("packages", packages);
            params.put("gateway", gateway);
            params.put("transactionId", transactionId);
            jsonObject.put("reference_id", reference_id);
            jsonObject.put("params", params);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).signUPWithPaymentComplete(body);
        requestAPI(call, ResponseType.UserSignUPWithPaymentCompleteResponse, userCallback);
    }

    /**
     * Same request with a caller-built params object nested as it is.
     */
    @Override
    public void signupWithPaymentComplete(int reference_id, JSONObject params, UserCallback<SignUPWithPaymentResponse> userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reference_id", reference_id);
            jsonObject.put("params", params);
        } catch (JSONException jsonExc) {
            jsonExc.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Call<JsonObject> call = mRestAdapter.getApiClient().create(UserClientAPI.class).signUPWithPaymentComplete(body);
        requestAPI(call, ResponseType.UserSignUPWithPaymentCompleteResponse, userCallback);
    }

    /**
     * Common dispatch. Offline, it fails with code 1 before enqueueing. The raw UserCallback type
     * lets one path serve every result type, so getCallback's onSuccess argument must match what
     * each caller's callback expects.
     */
    private <T, U> void requestAPI(Call<T> call, ResponseType responseType, UserCallback userCallback) {
        if (!ValidatorUtils.hasInternet(context)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(context.getResources().getString(R.string.error_checkinternet));
            userCallback.onFailure(error);
            return;
        }
        // A Retrofit Call runs at most once, so a clone is enqueued and the passed object stays
        // unexecuted. The clone is the call seen in onResponse, and its request is what the 401
        // path replays.
        call.clone().enqueue(getCallback(responseType, userCallback));
    }

    /**
     * Builds the Retrofit callback for one request; Retrofit on Android delivers it on the main
     * thread. HTTP 200 bodies go through a parser chosen by responseType. An Error result leads to
     * the 401 or failure branches, and anything else to the success switch. Other status codes and
     * transport failures become Error objects.
     */
    private <T, U> Callback<T> getCallback(ResponseType responseType, UserCallback userCallback) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                OttLog.error(TAG, "getCallback code:" + response.code());
                // Only 200 is parsed as a reply body. Every other status goes to the error-body
                // branch at the end of this method.
                if (response.code() == 200) {
                    String encryptedResponse = null;
                    try {
                        // Sign-up completion can carry errors inside a 200 reply, so the decoded
                        // JSON is inspected first. With status false and an "error" object, one
                        // Error goes to onFailure. Without "error", each entry of response.errors
                        // becomes an Error for onFailureList. A true or absent status falls
                        // through to normal parsing.
                        if (responseType.equals(ResponseType.UserSignUpCompleteResponseEncrypted)) {
                            encryptedResponse = DataHelper.getInstance(context).getEncryptedResponseErrorList(response.body().toString());
                            JSONObject jsnEncryptedResponse = new JSONObject(encryptedResponse);
                            if (jsnEncryptedResponse.has("status") && !jsnEncryptedResponse.getBoolean("status")) {
                                if (!jsnEncryptedResponse.has("error")) {
                                    JSONObject responseJSONObject = jsnEncryptedResponse.getJSONObject("response");
                                    List<Error> errorList = new ArrayList<>();

                                    if (responseJSONObject.has("errors")) {
                                        JSONArray signUPErrors = responseJSONObject.getJSONArray("errors");
                                        for (int i = 0; i < signUPErrors.length(); i++) {
                                            JSONObject errorJSONObject = (JSONObject) signUPErrors.get(i);
                                            // Entries with details get the four-argument Error
                                            // with type and ErrorDetails, others the
                                            // code-and-message form. Example: two entries, one
                                            // with details and one without, give a list of two
                                            // Errors built in each way.
                                            if (errorJSONObject.has("details")) {
                                                Integer code1 = errorJSONObject.getInt("code");
                                                String type = errorJSONObject.getString("type");
                                                String message = errorJSONObject.getString("message");
                                                ErrorDetails errorDetails = (ErrorDetails) getDataFromJSONObject(errorJSONObject.getJSONObject("details"), ErrorDetails.class);
                                                Error error = new Error(code1, type, message, errorDetails);
                                                errorList.add(error);
                                            } else {
                                                Integer code1 = errorJSONObject.getInt("code");
                                                String message = errorJSONObject.getString("message");
                                                Error error = new Error(code1, message);
                                                errorList.add(error);
                                            }
                                        }
                                        userCallback.onFailureList(errorList);
                                    }
                                    // Returns here, so the normal parsing below is not reached for
                                    // a false status.
                                    return;
                                }
                                JSONObject errorResponse = jsnEncryptedResponse.getJSONObject("error");
                                Integer code1 = errorResponse.getInt("code");
                                String type = errorResponse.getString("type");
                                String message = errorResponse.getString("message");
                                // getJSONObject("details") throws when the error object has no
                                // details. The catch below prints that, and parsing continues with
                                // the switch.
                                ErrorDetails errorDetails = (ErrorDetails) getDataFromJSONObject(errorResponse.getJSONObject("details"), ErrorDetails.class);
                                userCallback.onFailure(new Error(code1, type, message, errorDetails));
                                return;
                            }
                        }
                    } catch (JSONException jsonExc) {
                        // A JSONException anywhere in this pre-check falls through to the ordinary
                        // parsing below.
                        jsonExc.printStackTrace();
                    }
                    Object resObj = null;
                    // Picks the parser. List types use getResponseArrayObject, the envelope types
                    // use getEncryptedResponseJsonData, GDPR uses getJsonObjectFromResponse, and
                    // all others use getResponseObject. The result is either parsed JSON or an
                    // Error, and the instanceof test below tells them apart.
                    switch (responseType) {
                        case UserLinkedDevicesResponse:
                            resObj = DataHelper.getInstance(context).getResponseArrayObject(response.body().toString());
                            break;
                        case UserSignUPResponseEncrypted:
                        case UserSignUpCompleteResponseEncrypted:
                        case GenerateOTPmessageResponseEncrypted:
                        case UserObjectResponseEncrypted:
                        case EncryptedLoginResponse:
                        case EncryptedRegisterResponse:
                        case EncryptedSocialLoginResponse:
                        case EncryptedSocialRegisterResponse:
                        case EncryptedActivatePackageResponse:
                        case EncryptedChangePasswordResponse:
                            resObj = DataHelper.getInstance(context).getEncryptedResponseJsonData(response.body().toString());
                            break;
                        case GdprConsentResponse:
                            resObj = DataHelper.getInstance(context).getJsonObjectFromResponse(response.body().toString());
                            break;
                        case UserFavouritesListResponse:
                            resObj = DataHelper.getInstance(context).getResponseArrayObject(response.body().toString());
                            break;
                        case ActiveStreamSession:
                            resObj = DataHelper.getInstance(context).getResponseArrayObject(response.body().toString());
                            break;
                        default:
                            resObj = DataHelper.getInstance(context).getResponseObject(response.body().toString());
                            break;
                    }
                    if (resObj instanceof Error) {
                        OttLog.error(TAG, "Error code:" + ((Error) resObj).getCode());
                        // A 401 code is handled as an expired session: the stored user is cleared,
                        // the listener notified, and a new session generated before the caller
                        // hears anything.
                        if (((Error) resObj).getCode() == 401) {
                            // The stored user is cleared and the listener told only when
                            // preferenceManager returns a non-null logged-in user.
                            if (preferenceManager.getLoggedUser() != null) {
                                OttLog.debug(TAG, "#getCallback#LoggedInUser");
                                preferenceManager.setLoggedInUser("");
                                if (mSessionListener != null) {
                                    mSessionListener.onSessionExpired((Error) resObj);
                                }
                            }
                            // Copied into an effectively final local, because resObj is reassigned
                            // above and the anonymous callback below reads it.
                            Object finalResObj = resObj;
                            // The client is reset here, and generateSession resets it again before
                            // building its own call.
                            RestAdapter.enableCache(false);
                            mRestAdapter.resetClient();
                            generateSession(new StatusCallback<SessionInfo>() {
                                @Override
                                public void onSuccess(SessionInfo successData) {
                                    RestAdapter.getInstance(context).resetClient();
                                    // For update and verify replies the 401 Error is handed back
                                    // once the new session exists. Every other type replays the
                                    // original request once.
                                    if (responseType == ResponseType.UserUpdateVerifyMessageResponse) {
                                        userCallback.onFailure((Error) finalResObj);
                                    } else {
                                        // The replay uses the OkHttp client with the Request taken
                                        // from the Retrofit call. Its reply is therefore handled
                                        // as a raw string by getOkHttpCallback rather than as a
                                        // JsonObject.
                                        mRestAdapter.getHttpClient().newCall(call.request()).clone().enqueue(getOkHttpCallback(responseType, userCallback));
                                    }
                                }

                                @Override
                                public void onFailure(Error error) {
                                    // If session regeneration fails, that failure is reported, not
                                    // the 401.
                                    userCallback.onFailure(error);
                                }
                            });
                        } else {
                            // For sign-up completion the non-401 Error is read again as an error
                            // list. If the decoded reply has no "error" field, its response.errors
                            // go to onFailureList. Otherwise control reaches the single onFailure
                            // below.
                            if (responseType.equals(ResponseType.UserSignUpCompleteResponseEncrypted)) {
                                try {
                                    encryptedResponse = DataHelper.getInstance(context).getEncryptedResponseErrorList(response.body().toString());
                                    JSONObject jsnEncryptedResponse = new JSONObject(encryptedResponse);
                                    if (!jsnEncryptedResponse.has("error")) {
                                        JSONObject responseJSONObject = jsnEncryptedResponse.getJSONObject("response");
                                        List<Error> errorList = new ArrayList<>();

                                        if (responseJSONObject.has("errors")) {
                                            JSONArray signUPErrors = responseJSONObject.getJSONArray("errors");
                                            for (int i = 0; i < signUPErrors.length(); i++) {
                                                JSONObject errorJSONObject = (JSONObject) signUPErrors.get(i);
                                                if (errorJSONObject.has("details")) {
                                                    Integer code1 = errorJSONObject.getInt("code");
                                                    String type = errorJSONObject.getString("type");
                                                    String message = errorJSONObject.getString("message");
                                                    ErrorDetails errorDetails = (ErrorDetails) getDataFromJSONObject(errorJSONObject.getJSONObject("details"), ErrorDetails.class);
                                                    Error error = new Error(code1, type, message, errorDetails);
                                                    errorList.add(error);
                                                } else {
                                                    Integer code1 = errorJSONObject.getInt("code");
                                                    String message = errorJSONObject.getString("message");
                                                    Error error = new Error(code1, message);
                                                    errorList.add(error);
                                                }
                                            }
                                            userCallback.onFailureList(errorList);
                                        }
                                        return;
                                    }
                                } catch (JSONException jsonExc) {
                                    jsonExc.printStackTrace();
                                    return;
                                }
                            }
                            // Every other Error result reaches the caller unchanged.
                            userCallback.onFailure((Error) resObj);
                        }
                    } else {
                        OttLog.error(TAG, "Not Error Instance");
                        // Success dispatch by responseType. List types map JSON arrays to model
                        // lists, envelope types map objects to models, and message types pass the
                        // "message" string. Raw-body types go to DataHelper.getUserResponseData,
                        // which calls the callback itself.
                        switch (responseType) {
                            case UserLinkedDevicesResponse:
                                userCallback.onSuccess(DataHelper.getInstance(context).getDataFromArray((JSONArray) resObj, UserLinkedDevices.class));
                                break;
                            case UserFavouritesListResponse:
                                userCallback.onSuccess(DataHelper.getInstance(context).getDataFromArray((JSONArray) resObj, Section.SectionData.class));
                                break;
                            case ActiveStreamSession:
                                userCallback.onSuccess(DataHelper.getInstance(context).getDataFromArray((JSONArray) resObj, ActiveStreamSessions.class));
                                break;
                            case UserSignUPResponseEncrypted:
                                userCallback.onSuccess(DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) resObj, SignUp.class));
                                break;
                            case UserSignUpCompleteResponseEncrypted:
                            case UserObjectResponseEncrypted:
                            case EncryptedLoginResponse:
                            case EncryptedRegisterResponse:
                            case EncryptedSocialLoginResponse:
                            case EncryptedSocialRegisterResponse:
                                // Login-like envelope replies are stored as the logged-in user's
                                // JSON before they are mapped to User, so preferences already hold
                                // the user when onSuccess runs.
                                preferenceManager.setLoggedInUser(resObj.toString());
                                userCallback.onSuccess(DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) resObj, User.class));
                                break;
                            case GenerateOTPmessageResponseEncrypted:
                                userCallback.onSuccess(DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) resObj, OTP.class));
                                break;
                            case EncryptedActivatePackageResponse:
                                userCallback.onSuccess(DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) resObj, ActivatePackage.class));
                                break;
                            case EncryptedChangePasswordResponse:
                            case RemoveStreamSession:
                            case StreamPollResponse:
                            case EncryptedLogoutResponse:
                            case ServermessageResponse:
                            case UserUpdateVerifyMessageResponse:
                            case UpdatePasswordResponse:
                            case NotificationTokenResponse:
                            case UpdateUserRating:
                            case sendClickDataResponse:
                                try {
                                    // Message replies pass only the "message" field. A missing
                                    // field throws JSONException, which is printed.
                                    userCallback.onSuccess(((JSONObject) resObj).getString("message"));
                                } catch (JSONException jsonExc) {
                                    jsonExc.printStackTrace();
                                }
                                break;
                            case GdprConsentResponse:
                                try
                                {
                                    // The GDPR status boolean becomes the string "true" or
                                    // "false".
                                    if (((JSONObject) resObj).getBoolean("status")){
                                        userCallback.onSuccess("true");
                                    }else {
                                        userCallback.onSuccess("false");
                                    }
                                } catch (JSONException jsonExc) {
                                    jsonExc.printStackTrace();
                                }
                                break;
                            case activatePartner:
                                // The raw body string is handed on; getUserResponseData parses it
                                // and calls userCallback.
                                DataHelper.getInstance(context).getUserResponseData(response.body().toString(), userCallback, ActivatePartnerSuccess.class);
                                break;
                            case UserSignUPWithPaymentCompleteResponse:
                                // The nested loginResponse object is stored as the logged-in user.
                                // A reply without it still reaches getUserResponseData.
                                if (resObj instanceof JSONObject) {
                                    try {
                                        preferenceManager.setLoggedInUser(((JSONObject) resObj).getJSONObject("loginResponse").toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                DataHelper.getInstance(context).getUserResponseData(response.body().toString(), userCallback, SignUPWithPaymentResponse.class);
                                break;
                            case UserSignUpCompleteResponse:
                            case UserObjectResponse:
                                // The whole parsed reply is stored first, then the raw body is
                                // parsed again into User for the caller.
                                preferenceManager.setLoggedInUser(resObj.toString());
                                DataHelper.getInstance(context).getUserResponseData(response.body().toString(), userCallback, User.class);
                                break;
                            case EncryptedSignUpResponse:
                                DataHelper.getInstance(context).getUserResponseData(response.body().toString(), userCallback, SignUp.class);
                                break;
                            case UserSignUPWithPaymentResponse:
                                DataHelper.getInstance(context).getUserResponseData(response.body().toString(), userCallback, User.class);
                                break;
                            case UserLanguagePreferenceResponse:
                                // The pending language from updateUserPreferences is saved only
                                // now, on success, and then reset to "".
                                preferenceManager.setPreferedLanguages(userPreferedLanguage);
                                userPreferedLanguage = "";
                                try {
                                    userCallback.onSuccess(((JSONObject) resObj).getString("message"));
                                } catch (JSONException jsonExc) {
                                    jsonExc.printStackTrace();
                                }
                                break;
                            case UserTimeZonePreferenceResponse:
                                preferenceManager.setUserPreferedTimezone(userPreferedTimeZone);
                                userPreferedTimeZone = "";
                                try {
                                    userCallback.onSuccess(((JSONObject) resObj).getString("message"));
                                } catch (JSONException jsonExc) {
                                    jsonExc.printStackTrace();
                                }
                                break;
                            case LogoutmessageResponse:
                                try {
                                    // Logout resets caching and the client, clears the preferred
                                    // languages and opens a fresh session with empty callbacks.
                                    // onSuccess follows at once without waiting for that session.
                                    RestAdapter.enableCache(false);
                                    mRestAdapter.resetClient();
                                    preferenceManager.setPreferedLanguages("");
                                    generateSession(new StatusCallback<SessionInfo>() {
                                        @Override
                                        public void onSuccess(SessionInfo successData) {
                                        }

                                        @Override
                                        public void onFailure(Error error) {

                                        }
                                    });
                                    userCallback.onSuccess(((JSONObject) resObj).getString("message"));
                                } catch (JSONException jsonExc) {
                                    jsonExc.printStackTrace();
                                }
                                break;
                            case GenerateOTPmessageResponse:
                                DataHelper.getInstance(context).getUserResponseData(response.body().toString(), userCallback, OTP.class);
                                break;
                            case FingerPrintResponce:
                                userCallback.onSuccess(DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) resObj, FingerPrint.class));
                                break;
                            case FavouriteResponce:
                                // The JSONObject from getResponseObject goes out unchanged.
                                userCallback.onSuccess(resObj);
                                break;
                            case UserAuthSSOResponse:
                                DataHelper.getInstance(context).getUserResponseData(response.body().toString(), userCallback, UserAuthSSO.class);
                                break;
                            case activatePackage:
                                DataHelper.getInstance(context).getEncryptedResponseJsonData(response.body().toString());
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    try {
                        // A non-200 sign-up completion reports a one-entry list. Every type builds
                        // one Error from the HTTP code, the status message and the raw error body
                        // text.
                        if (responseType.equals(ResponseType.UserSignUpCompleteResponseEncrypted)) {
                            List<Error> errorList = new ArrayList<>();
                            errorList.add(new Error(response.code(), response.message(), new ErrorDetails(response.errorBody().string())));
                            userCallback.onFailureList(errorList);
                        } else {
                            userCallback.onFailure(new Error(response.code(), response.message(), new ErrorDetails(response.errorBody().string())));
                        }
                    } catch (IOException e) {
                        // If the error body cannot be read, the Error carries only the HTTP code
                        // and status message.
                        userCallback.onFailure(new Error(response.code(), response.message()));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                OttLog.error(TAG, "on failure : " + t.getMessage());
                // Transport failures use code 100000 and the timeout message, regardless of the
                // cause.
                userCallback.onFailure(new Error(100000, context.getResources().getString(R.string.error_timeout)));
            }
        };
    }

    /**
     * Callback for a request replayed through the OkHttp client after a 401. OkHttp calls it on
     * its own worker thread, so results are handed to the main looper with a Handler, matching the
     * main-thread delivery of getCallback. Parsing and dispatch mirror getCallback, working from
     * the raw body string.
     */
    private <T, U> okhttp3.Callback getOkHttpCallback(ResponseType responseType, UserCallback userCallback) {
        return new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                OttLog.error(TAG, "on failure : " + e.getMessage());
                // Posted so that the caller sees the failure on the main thread, as with Retrofit
                // failures.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        userCallback.onFailure(new Error(100000, context.getResources().getString(R.string.error_timeout)));
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                OttLog.error(TAG, "getOkHttpCallback code:" + response.code());
                if (response.code() == 200) {
                    Object resObj = null;
                    // An OkHttp body can be read only once. It is read here into bodyData, and
                    // that string serves both the parser and the getUserResponseData calls below.
                    String bodyData = response.body().string();
                    // Same parser choice as in getCallback, applied to the body string.
                    switch (responseType) {
                        case UserLinkedDevicesResponse:
                            resObj = DataHelper.getInstance(context).getResponseArrayObject(bodyData);
                            break;
                        case UserSignUPResponseEncrypted:
                        case UserSignUpCompleteResponseEncrypted:
                        case GenerateOTPmessageResponseEncrypted:
                        case UserObjectResponseEncrypted:
                        case EncryptedLoginResponse:
                        case EncryptedRegisterResponse:
                        case EncryptedSocialLoginResponse:
                        case EncryptedSocialRegisterResponse:
                        case EncryptedActivatePackageResponse:
                        case EncryptedChangePasswordResponse:
                            resObj = DataHelper.getInstance(context).getEncryptedResponseJsonData(bodyData);
                            break;
                        case GdprConsentResponse:
                            resObj = DataHelper.getInstance(context).getJsonObjectFromResponse(bodyData);
                            break;
                        case UserFavouritesListResponse:
                            resObj = DataHelper.getInstance(context).getResponseArrayObject(bodyData);
                            break;
                        case ActiveStreamSession:
                            resObj = DataHelper.getInstance(context).getResponseArrayObject(bodyData);
                            break;
                        default:
                            resObj = DataHelper.getInstance(context).getResponseObject(bodyData);
                            break;
                    }
                    if (resObj instanceof Error) {
                        OttLog.error(TAG, "Error code:" + ((Error) resObj).getCode());
                        // A replayed request can hit a 401 again. The session is then expired and
                        // regenerated, but the request is not replayed a second time.
                        if (((Error) resObj).getCode() == 401) {
                            if (preferenceManager.getLoggedUser() != null) {
                                OttLog.debug(TAG, "#getCallback#LoggedInUser");
                                preferenceManager.setLoggedInUser("");
                                if (mSessionListener != null) {
                                    mSessionListener.onSessionExpired((Error) resObj);
                                }
                            }
                            // Caching is switched off and the client reset before generateSession,
                            // as in getCallback.
                            RestAdapter.enableCache(false);
                            mRestAdapter.resetClient();
                            Object finalResObj = resObj;
                            generateSession(new StatusCallback<SessionInfo>() {
                                @Override
                                public void onSuccess(SessionInfo successData) {
                                    RestAdapter.getInstance(context).resetClient();
                                    // A replayed request is not replayed a second time. The caller
                                    // receives the 401 Error once the new session is stored.
                                    userCallback.onFailure((Error) finalResObj);
                                }

                                @Override
                                public void onFailure(Error error) {
                                    // The generateSession callback may or may not arrive on the
                                    // main thread; the failure is delivered there in either case.
                                    if (Looper.myLooper() == Looper.getMainLooper()) {
                                        OttLog.error(TAG, "Current thread is Main thread");
                                        userCallback.onFailure(error);
                                    } else {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                userCallback.onFailure(error);
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // Non-401 errors are delivered directly when already on the main
                            // thread, and posted to it otherwise.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                OttLog.error(TAG, "Current thread is Main thread");
                                userCallback.onFailure((Error) resObj);
                            } else {
                                Object finalResObj = resObj;
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        userCallback.onFailure((Error) finalResObj);
                                    }
                                });
                            }
                        }
                    } else {
                        OttLog.error(TAG, "Not Error Instance");

                        // Success dispatch runs inline on the main thread and otherwise inside a
                        // posted Runnable. The two switches handle the same set of response types,
                        // so a new type needs a case in both.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            OttLog.error(TAG, "Current thread is Main thread");
                            switch (responseType) {
                                case GdprConsentResponse:
                                    try
                                    {
                                        if (((JSONObject) resObj).getBoolean("status")){
                                            userCallback.onSuccess("true");
                                        }else {
                                            userCallback.onSuccess("false");
                                        }
                                    } catch (JSONException jsonExc) {
                                        jsonExc.printStackTrace();
                                    }
                                    break;
                                // Logout replay: the preferred languages are cleared and a new
                                // session requested with empty callbacks before the message is
                                // returned.
                                case LogoutmessageResponse:
                                    try {
                                        preferenceManager.setPreferedLanguages("");
                                        generateSession(new StatusCallback<SessionInfo>() {
                                            @Override
                                            public void onSuccess(SessionInfo successData) {
                                            }

                                            @Override
                                            public void onFailure(Error error) {

                                            }
                                        });
                                        userCallback.onSuccess(((JSONObject) resObj).getString("message"));
                                    } catch (JSONException jsonExc) {
                                        jsonExc.printStackTrace();
                                    }
                                    break;
                                case UserSignUpCompleteResponse:
                                case UserObjectResponse:
                                    // The whole parsed reply is stored, then bodyData is parsed
                                    // again into User.
                                    preferenceManager.setLoggedInUser(resObj.toString());
                                    DataHelper.getInstance(context).getUserResponseData(bodyData, userCallback, User.class);
                                    break;
                                case UserSignUPWithPaymentResponse:
                                    DataHelper.getInstance(context).getUserResponseData(bodyData, userCallback, User.class);
                                    break;

                                case UserSignUPWithPaymentCompleteResponse:
                                    if (resObj instanceof JSONObject) {
                                        try {
                                            // The nested loginResponse is stored as the logged-in
                                            // user before bodyData is parsed into
                                            // SignUPWithPaymentResponse.
                                            preferenceManager.setLoggedInUser(((JSONObject) resObj).getJSONObject("loginResponse").toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    DataHelper.getInstance(context).getUserResponseData(bodyData, userCallback, SignUPWithPaymentResponse.class);
                                    break;
                                case UserLinkedDevicesResponse:
                                    userCallback.onSuccess(DataHelper.getInstance(context).getDataFromArray((JSONArray) resObj, UserLinkedDevices.class));
                                    break;
                                case ServermessageResponse:
                                case NotificationTokenResponse:
                                case sendClickDataResponse:
                                case RemoveStreamSession:
                                case StreamPollResponse:
                                case UpdateUserRating:
                                case UserUpdateVerifyMessageResponse:
                                case UpdatePasswordResponse:
                                case EncryptedChangePasswordResponse:
                                    try {
                                        userCallback.onSuccess(((JSONObject) resObj).getString("message"));
                                    } catch (JSONException jsonExc) {
                                        jsonExc.printStackTrace();
                                    }
                                    break;
                                case UserFavouritesListResponse:
                                    userCallback.onSuccess(DataHelper.getInstance(context).getDataFromArray((JSONArray) resObj, Section.SectionData.class));
                                    break;
                                case ActiveStreamSession:
                                    userCallback.onSuccess(DataHelper.getInstance(context).getDataFromArray((JSONArray) resObj, ActiveStreamSessions.class));
                                    break;
                                case UserSignUPResponseEncrypted:
                                    userCallback.onSuccess(DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) resObj, SignUp.class));
                                    break;
                                case UserObjectResponseEncrypted:
                                case EncryptedLoginResponse:
                                case EncryptedRegisterResponse:
                                case EncryptedSocialLoginResponse:
                                case EncryptedSocialRegisterResponse:
                                case UserSignUpCompleteResponseEncrypted:
                                    preferenceManager.setLoggedInUser(resObj.toString());
                                    userCallback.onSuccess(DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) resObj, User.class));
                                    break;
                                case GenerateOTPmessageResponseEncrypted:
                                    userCallback.onSuccess(DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) resObj, OTP.class));
                                    break;
                                case EncryptedActivatePackageResponse:
                                    userCallback.onSuccess(DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) resObj, ActivatePackage.class));
                                    break;
                                case UserLanguagePreferenceResponse:
                                    // The pending language is saved and reset only on success, as
                                    // in getCallback.
                                    preferenceManager.setPreferedLanguages(userPreferedLanguage);
                                    userPreferedLanguage = "";
                                    try {
                                        userCallback.onSuccess(((JSONObject) resObj).getString("message"));
                                    } catch (JSONException jsonExc) {
                                        jsonExc.printStackTrace();
                                    }
                                    break;
                                case UserTimeZonePreferenceResponse:
                                    preferenceManager.setUserPreferedTimezone(userPreferedTimeZone);
                                    userPreferedTimeZone = "";
                                    try {
                                        userCallback.onSuccess(((JSONObject) resObj).getString("message"));
                                    } catch (JSONException jsonExc) {
                                        jsonExc.printStackTrace();
                                    }
                                    break;
                                case UserAuthSSOResponse:
                                    // The content was already consumed into bodyData, so that
                                    // string is passed on.
                                    DataHelper.getInstance(context).getUserResponseData(bodyData, userCallback, UserAuthSSO.class);
                                    break;
                                case activatePartner:
                                    DataHelper.getInstance(context).getUserResponseData(bodyData, userCallback, ActivatePartnerSuccess.class);
                                    break;
                                case activatePackage:
                                    DataHelper.getInstance(context).getUserResponseData(bodyData, userCallback, ActivatePackage.class);
                                    break;
                                case GenerateOTPmessageResponse:
                                    DataHelper.getInstance(context).getUserResponseData(bodyData, userCallback, OTP.class);
                                    break;
                                case FingerPrintResponce:
                                    userCallback.onSuccess(DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) resObj, FingerPrint.class));
                                    break;
                                case FavouriteResponce:
                                    userCallback.onSuccess(resObj);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Off the main thread the same dispatch is posted. finalResObj gives
                            // the Runnable an effectively final copy of resObj.
                            OttLog.error(TAG, "Current thread is Not Main thread");
                            Object finalResObj = resObj;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    switch (responseType) {
                                        case UserLinkedDevicesResponse:
                                            userCallback.onSuccess(DataHelper.getInstance(context).getDataFromArray((JSONArray) finalResObj, UserLinkedDevices.class));
                                            break;
                                        case ServermessageResponse:
                                        case NotificationTokenResponse:
                                        case sendClickDataResponse:
                                        case RemoveStreamSession:
                                        case StreamPollResponse:
                                        case UpdateUserRating:
                                        case UserUpdateVerifyMessageResponse:
                                        case UpdatePasswordResponse:
                                        case EncryptedChangePasswordResponse:
                                            try {
                                                userCallback.onSuccess(((JSONObject) finalResObj).getString("message"));
                                            } catch (JSONException jsonExc) {
                                                jsonExc.printStackTrace();
                                            }
                                            break;
                                        case GdprConsentResponse:
                                            try {
                                                if (((JSONObject) finalResObj).getBoolean("status")) {
                                                    userCallback.onSuccess("true");
                                                } else {
                                                    userCallback.onSuccess("false");
                                                }
                                            } catch (JSONException jsonExc) {
                                                jsonExc.printStackTrace();
                                            }
                                            break;
                                        case UserFavouritesListResponse:
                                            userCallback.onSuccess(DataHelper.getInstance(context).getDataFromArray((JSONArray) finalResObj, Section.SectionData.class));
                                            break;
                                        case ActiveStreamSession:
                                            userCallback.onSuccess(DataHelper.getInstance(context).getDataFromArray((JSONArray) finalResObj, ActiveStreamSessions.class));
                                            break;
                                        case UserSignUPResponseEncrypted:
                                            userCallback.onSuccess(DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) finalResObj, SignUp.class));
                                            break;
                                        case UserObjectResponseEncrypted:
                                        case EncryptedLoginResponse:
                                        case EncryptedRegisterResponse:
                                        case EncryptedSocialLoginResponse:
                                        case EncryptedSocialRegisterResponse:
                                        case UserSignUpCompleteResponseEncrypted:
                                            preferenceManager.setLoggedInUser(finalResObj.toString());
                                            userCallback.onSuccess(DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) finalResObj, User.class));
                                            break;
                                        case GenerateOTPmessageResponseEncrypted:
                                            userCallback.onSuccess(DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) finalResObj, OTP.class));
                                            break;
                                        case EncryptedActivatePackageResponse:
                                            userCallback.onSuccess(DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) finalResObj, ActivatePackage.class));
                                            break;
                                        case activatePartner:
                                            // bodyData is already a String, so the Runnable never
                                            // touches the response body.
                                            DataHelper.getInstance(context).getUserResponseData(bodyData, userCallback, ActivatePartnerSuccess.class);
                                            break;
                                        case UserLanguagePreferenceResponse:
                                            preferenceManager.setPreferedLanguages(userPreferedLanguage);
                                            userPreferedLanguage = "";
                                            try {
                                                userCallback.onSuccess(((JSONObject) finalResObj).getString("message"));
                                            } catch (JSONException jsonExc) {
                                                jsonExc.printStackTrace();
                                            }
                                            break;
                                        case UserTimeZonePreferenceResponse:
                                            preferenceManager.setUserPreferedTimezone(userPreferedTimeZone);
                                            userPreferedTimeZone = "";
                                            try {
                                                userCallback.onSuccess(((JSONObject) finalResObj).getString("message"));
                                            } catch (JSONException jsonExc) {
                                                jsonExc.printStackTrace();
                                            }
                                            break;
                                        case LogoutmessageResponse:
                                            try {
                                                preferenceManager.setPreferedLanguages("");
                                                generateSession(new StatusCallback<SessionInfo>() {
                                                    @Override
                                                    public void onSuccess(SessionInfo successData) {

                                                    }

                                                    @Override
                                                    public void onFailure(Error error) {

                                                    }
                                                });
                                                userCallback.onSuccess(((JSONObject) finalResObj).getString("message"));
                                            } catch (JSONException jsonExc) {
                                                jsonExc.printStackTrace();
                                            }
                                            break;
                                        case UserSignUpCompleteResponse:
                                        case UserObjectResponse:
                                            preferenceManager.setLoggedInUser(finalResObj.toString());
                                            DataHelper.getInstance(context).getUserResponseData(bodyData, userCallback, User.class);
                                            break;
                                        case UserSignUPWithPaymentResponse:
                                            DataHelper.getInstance(context).getUserResponseData(bodyData, userCallback, User.class);
                                            break;

                                        case UserSignUPWithPaymentCompleteResponse:
                                            if (finalResObj instanceof JSONObject) {
                                                try {
                                                    preferenceManager.setLoggedInUser(((JSONObject) finalResObj).getJSONObject("loginResponse").toString());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            DataHelper.getInstance(context).getUserResponseData(bodyData, userCallback, SignUPWithPaymentResponse.class);
                                            break;
                                        case UserAuthSSOResponse:
                                            DataHelper.getInstance(context).getUserResponseData(bodyData, userCallback, UserAuthSSO.class);
                                            break;
                                        case activatePackage:
                                            DataHelper.getInstance(context).getUserResponseData(bodyData, userCallback, ActivatePackage.class);
                                            break;
                                        case GenerateOTPmessageResponse:
                                            DataHelper.getInstance(context).getUserResponseData(bodyData, userCallback, OTP.class);
                                            break;
                                        case FingerPrintResponce:
                                            userCallback.onSuccess(DataHelper.getInstance(context).getDataFromJSONObject((JSONObject) finalResObj, FingerPrint.class));
                                            break;
                                        case FavouriteResponce:
                                            userCallback.onSuccess(finalResObj);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                        }
                    }
                } else {
                    // Non-200 replay replies carry only the HTTP code and status message; the
                    // error body is not read here.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            userCallback.onFailure(new Error(response.code(), response.message()));
                        }
                    });
                }
            }
        };
    }

    /**
     * Maps a JSONObject to clazz through Gson, via its string form. Any Exception, or an
     * OutOfMemoryError, yields null. The error-list paths then build Errors whose ErrorDetails is
     * null instead of throwing.
     */
    public <T> Object getDataFromJSONObject(JSONObject jsnObjc, Class<T> clazz) {
        try {
            Gson gson = new Gson();
            String jsonObject = jsnObjc.toString();
            Object object = gson.fromJson(jsonObject, clazz);
            return object;
        } catch (Exception exc) {
            exc.printStackTrace();
        } catch (OutOfMemoryError ofmExc) {
            // too large to parse: treated like any other parse failure
        }
        return null;
    }

}
