/*
 * Turns raw JSON response strings from the API into model objects, Error values or callback
 * invocations. Most methods parse the string with org.json and branch on a boolean "status" field.
 * On success they take the "response" member and map it with Gson through getDataFromJSONObject;
 * on failure they build an Error from the "error" member's "code", "message" and optional
 * "details". getEncryptedResponseJsonData first decrypts a "data" field through CipherUtils, using
 * the shared instance's Context, and then passes the plain text to getResponseObject. The media
 * and map variants post their callbacks to the main looper when called from another thread, while
 * the other callback variants call back on the caller's thread.
 */
package com.evberen.ottsdk.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.evberen.ottsdk.enums.ResponseType;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.Status.StatusManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Configuration;
import com.evberen.ottsdk.model.ErrorDetails;
import com.evberen.ottsdk.utils.CipherUtils;
import com.evberen.ottsdk.utils.OttLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses API responses into model objects and delivers them to callbacks
 */
public class DataHelper {

    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static DataHelper mInstance;
    String TAG = DataHelper.class.getSimpleName();
    /**
     * Passed to CipherUtils when decrypting; it is the Context given on the first getInstance
     * call.
     */
    private Context mContext;

    DataHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Lazily creates the instance; later calls return it and ignore their context argument, so
     * decryption keeps using the first Context.
     */
    public static DataHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DataHelper(context);
        }
        return mInstance;
    }


    /**
     * Returns the decrypted text of the "data" field when the response is a JSON object that has
     * one and decryption yields non-null; otherwise returns the input unchanged. Unparseable input
     * also ends by returning s, because responseObject stays null. No status check is made.
     */
    public String getEncryptedResponseErrorList(String s) {
        JSONObject responseObject = null;
        try {
            responseObject = new JSONObject(s);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            if (responseObject != null && responseObject.has("data")) {
                String replyPlainText = CipherUtils.getInstance().getDecryptedData(responseObject.getString("data"), mContext);

                if(replyPlainText==null)
                {
                    return s;
                }
                return replyPlainText;
            }
        } catch (JSONException exe) {

        }
        return s;
    }

    /**
     * Runs getResponseObject on the decrypted "data" when that field is present, or on the raw
     * string when it is absent, so callers normally get a JSONObject or an Error. If decryption
     * returns null, the original string is returned instead, so callers must also handle a String.
     * If s is not valid JSON, the else branch runs and getResponseObject returns Error(100000,
     * message).
     */
    public Object getEncryptedResponseJsonData(String s) {
        JSONObject responseObject = null;
        try {
            responseObject = new JSONObject(s);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            if (responseObject != null && responseObject.has("data")) {
                String replyPlainText = CipherUtils.getInstance().getDecryptedData(responseObject.getString("data"), mContext);

                if(replyPlainText==null)
                {
                    return s;
                }


                return getResponseObject(replyPlainText);

            } else {
                return getResponseObject(s);

            }
        } catch (JSONException exe) {

        }
        return s;
    }

    /**
     * Handles responses whose "response" member is an array: returns the JSONArray when "status"
     * is true, otherwise an Error built from "error". Null input gives null. Unparseable text, a
     * missing "status" or "error", or a missing "code" or "message" each end in Error(100000,
     * exception message).
     */
    public Object getResponseArrayObject(String response) {

        OttLog.error(TAG, "Response Object" + response);
        if (response == null) return null;


        JSONObject responseObject = null;
        try {
            responseObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return new com.evberen.ottsdk.model.Error(100000, e.getMessage());
        }

        try {
            OttLog.error("status ", "+++" + responseObject.getBoolean("status"));
            if (responseObject.getBoolean("status")) {
                return responseObject.getJSONArray("response");
            } else {
                JSONObject error = responseObject.getJSONObject("error");

                // Details are mapped only when present and not JSON null; "details": null yields
                // the two-argument Error.
                if (error.has("details") && !error.isNull("details")) {
                    com.evberen.ottsdk.model.Error errorMessage = new com.evberen.ottsdk.model.Error(
                            error.getInt("code"),
                            error.getString("message"),
                            (ErrorDetails) getDataFromJSONObject(error.getJSONObject("details"), ErrorDetails.class)
                    );
                    return errorMessage;
                } else {
                    com.evberen.ottsdk.model.Error errorMessage = new com.evberen.ottsdk.model.Error(
                            error.getInt("code"),
                            error.getString("message")
                    );
                    return errorMessage;
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
            com.evberen.ottsdk.model.Error errorMessage = new com.evberen.ottsdk.model.Error(100000
                     ,e.getMessage() );
            return errorMessage;
        }
    }

    /**
     * Same contract as getResponseArrayObject, but for an object-valued "response"; e.g.
     * {"status":true,"response":{"id":1}} returns {"id":1}. A missing "status" counts as failure,
     * so "error" is read; if that is also absent, getJSONObject throws and the result is
     * Error(100000, message).
     */
    public Object getResponseObject(String response) {

        OttLog.error(TAG, "Response Object" + response);
        if (response == null) return null;


        JSONObject responseObject = null;
        try {
            responseObject = new JSONObject(response);
            if (responseObject.has("status") && responseObject.getBoolean("status")) {
                OttLog.error("status ", "+++" + responseObject.getBoolean("status"));
                return responseObject.getJSONObject("response");
            } else {
                JSONObject error = responseObject.getJSONObject("error");

                // Only has is checked here, so "details": null makes getJSONObject throw, and the
                // whole result becomes Error(100000, ...) rather than the two-argument Error.
                if (error.has("details")) {
                    com.evberen.ottsdk.model.Error errorMessage = new com.evberen.ottsdk.model.Error(
                            error.getInt("code"),
                            error.getString("message"),
                            (ErrorDetails) getDataFromJSONObject(error.getJSONObject("details"), ErrorDetails.class)
                    );
                    return errorMessage;
                } else {
                    com.evberen.ottsdk.model.Error errorMessage = new com.evberen.ottsdk.model.Error(
                            error.getInt("code"),
                            error.getString("message")
                    );
                    return errorMessage;
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
            com.evberen.ottsdk.model.Error errorMessage = new com.evberen.ottsdk.model.Error(100000,e.getMessage() );
            return errorMessage;
        }

    }

    /**
     * Returns the object stored under key as JSON text only when "status" is true and the key
     * exists. Every other case gives null: unparseable text, a missing "status", or a key whose
     * value is not an object.
     */
    public String getResponseData(String response, String key) {

        JSONObject responseObject = null;
        try {
            responseObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        try {
            OttLog.error("status ", "+++" + responseObject.getBoolean("status"));
            OttLog.error("api_response ", "+++" + response);
            if (responseObject.getBoolean("status") && responseObject.has(key)) {
                OttLog.error("json object ", "+++" + responseObject.getJSONObject(key).toString());
                return responseObject.getJSONObject(key).toString();
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses without any status check; null input gives null and invalid JSON gives Error(100000,
     * message), so callers must check the result's type.
     */
    public Object getJsonObjectFromResponse(String response) {

        OttLog.error(TAG, "Response Object" + response);
        if (response == null) return null;

        JSONObject responseObject = null;
        try {
            responseObject = new JSONObject(response);
            return responseObject;
        } catch (JSONException e) {
            e.printStackTrace();
            com.evberen.ottsdk.model.Error errorMessage = new com.evberen.ottsdk.model.Error(100000,e.getMessage());
            return errorMessage;
        }

    }

    /**
     * Maps each element to uClass with one Gson instance, keeping array order; jsonArray must not
     * be null. Elements that are not objects or fail mapping are skipped, so [obj, "x", obj]
     * yields two items.
     */
    public <T extends Object> ArrayList getDataFromArray(JSONArray jsonArray, Class<T> uClass) {
        ArrayList<T> arrayList = new ArrayList<>();
        arrayList.clear();
        Gson gson = new Gson();

/*Note: If anything wrong in data from response it should not break whole object
parsing. Skip that data and continue parsing others*/

        for (int i = 0, size = jsonArray.length(); i < size; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                T object = gson.fromJson(jsonObject.toString(), uClass);

                arrayList.add(object);

            } catch (Exception e) {
            }

        }
        return arrayList;
    }

    private <T extends Object> ArrayList getSectionDataList(JSONArray data) {
        ArrayList<T> objectArrayList = new ArrayList<>();
        objectArrayList.clear();
        return objectArrayList;
    }


    /**
     * Maps the object's JSON text to uClass with a new Gson and returns it as whatever R the
     * caller expects. The cast is unchecked, so a mismatched R fails only where the value is used.
     * Any exception, including a null jsonObject, or an OutOfMemoryError yields null, and callers
     * in this class pass that null on to onSuccess.
     */
    public <T extends Object, R> R getDataFromJSONObject(JSONObject jsonObject, Class<T> uClass) {
        try {
            Gson gson = new Gson();

            Object returnObject = gson.fromJson(jsonObject.toString(), uClass);

            return (R) returnObject;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            return null;
        }

        return null;
    }


    /**
     * Sends the "map" member, mapped to tClass, to onSuccess on the main thread: directly when
     * already on the main looper, otherwise through a posted Runnable. If "map" is absent, no
     * callback is made. A null jsonObject gives onFailure(Error(-1, "null exception")) on the
     * calling thread.
     */
    public <T extends Object, U extends Object> void getMapDataFromJSONObject(JSONObject jsonObject, MediaCatalogManager.MediaCatalogCallback<T> callback, Class<U> tClass) {

        final JSONObject finalResponseObject = jsonObject;

        try {

            if (jsonObject != null) {

                if (Looper.myLooper() == Looper.getMainLooper()) {
                    if (jsonObject.has("map")) {
                        callback.onSuccess((T) getDataFromJSONObject(jsonObject.getJSONObject("map"), tClass));
                    }
                } else {
                    // A Handler on the main looper is created per call; a JSONException inside the
                    // Runnable is only printed, and no callback fires.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (finalResponseObject != null) {
                                    if (finalResponseObject.has("map")) {
                                        callback.onSuccess((T) getDataFromJSONObject(finalResponseObject.getJSONObject("map"), tClass));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }


            } else {
                callback.onFailure(new com.evberen.ottsdk.model.Error(-1, "null exception"));
            }
        } catch (JSONException e) {

        }

    }

    /**
     * Converts each element to its string form, so numbers and nested objects come back as text:
     * [1,"a"] gives "1" and "a". A null array gives an empty list.
     */
    public List<String> getDataFromStringArray(JSONArray jsonArray) {
        List<String> arrayList = new ArrayList<String>();
/*Note: If anything wrong in data from response it should not break whole object
parsing. Skip that data and continue parsing others*/
        if (jsonArray != null) {
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                try {

                    String strings = jsonArray.get(i).toString();

                    if (strings != null) {
                        arrayList.add(strings);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }

        return arrayList;
    }


    /**
     * Serialises object with Gson and parses the text back into a JSONObject. Returns null when
     * the Gson output is not a JSON object, as with a String, a collection or null, and on
     * OutOfMemoryError.
     */
    public <T extends Object> JSONObject getJSONObjectFromData(Object object) {

        try {
            Gson gson = new Gson();

            String jsonData = gson.toJson(object).toString();

            return new JSONObject(jsonData);


        } catch (Exception e) {
            e.printStackTrace();

        } catch (OutOfMemoryError error) {
            return null;
        }


        return null;
    }

    /**
     * Picks success or failure by "status" and calls back with either the "response" object mapped
     * to uClass or Error(code, message); "details" is not read here. Invalid JSON gives
     * onFailure(Error(-1, exception text)) on the calling thread.
     */
    public <T extends Object, U extends Object> void getMediaResponseData(String response, MediaCatalogManager.MediaCatalogCallback<T> callback, Class<U> uClass) {

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(new com.evberen.ottsdk.model.Error(-1, e.toString()));
            return;
        }

        // Responses without a status flag are wrapped as a successful response
        if (!jsonObject.has("status")) {
            JSONObject object = new JSONObject();
            try {
                object.put("status", true);
                object.put("response", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonObject = object;


        }

        // A separate final reference is needed for the Runnables because jsonObject is reassigned
        // above.
        final JSONObject finalResponseObject = jsonObject;

        try {

            // On the main thread, a missing "response" lands in the outer catch as Error(-1, ...).
            // Off the main thread, that lookup runs inside the Runnable, where the exception is
            // only printed and no callback fires.
            if (jsonObject.getBoolean("status")) {

                if (Looper.myLooper() == Looper.getMainLooper()) {
                    callback.onSuccess((T) getDataFromJSONObject(finalResponseObject.getJSONObject("response"), uClass));
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                callback.onSuccess((T) getDataFromJSONObject(finalResponseObject.getJSONObject("response"), uClass));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }


            } else {
                // The error object is read before posting, so a missing "error" is reported
                // through the outer catch. A missing code or message throws inside the Runnable
                // when off the main thread, and that exception is only printed.
                final JSONObject errorObject = jsonObject.getJSONObject("error");
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    callback.onFailure(new com.evberen.ottsdk.model.Error(errorObject.getInt("code"), errorObject.getString("message")));
                } else {

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                callback.onFailure(new com.evberen.ottsdk.model.Error(errorObject.getInt("code"), errorObject.getString("message")));
                            } catch (JSONException exe) {
                                exe.printStackTrace();
                            }
                        }
                    });

                }
            }
        } catch (JSONException e) {
            callback.onFailure(new com.evberen.ottsdk.model.Error(-1, e.toString()));
        }

    }

    /**
     * Calls back on the calling thread with no main-looper handoff. Success maps "response" to
     * uClass. Failure builds an Error from "error", adding mapped ErrorDetails when "details" is
     * an object. Invalid JSON gives code 100000, while missing fields after parsing give code 0.
     */
    public <T extends Object, U extends Object> void getUserResponseData(String response, UserManager.UserCallback<T> callback, Class<U> uClass) {


        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            com.evberen.ottsdk.model.Error error = new com.evberen.ottsdk.model.Error(100000, e.getMessage());
            callback.onFailure(error);
            return;
        }
        try {
            OttLog.error("status ", "+++" + jsonObject.getBoolean("status"));
            if (jsonObject.getBoolean("status")) {
                callback.onSuccess((T) getDataFromJSONObject(jsonObject.getJSONObject("response"), uClass));
            } else {
                JSONObject error = jsonObject.getJSONObject("error");
                // optJSONObject returns null for a missing, JSON-null or non-object "details", so
                // those cases take the two-argument branch instead of throwing.
                if (error != null && error.optJSONObject("details") != null) {
                    com.evberen.ottsdk.model.Error errorMessage = new com.evberen.ottsdk.model.Error(error.getInt("code"), error.getString("message"), (ErrorDetails) getDataFromJSONObject(error.getJSONObject("details"), ErrorDetails.class));
                    callback.onFailure(errorMessage);
                } else {
                    com.evberen.ottsdk.model.Error errorMessage = new com.evberen.ottsdk.model.Error(error.getInt("code"), error.getString("message"));
                    callback.onFailure(errorMessage);
                }

            }
        } catch (JSONException e) {
            com.evberen.ottsdk.model.Error error = new com.evberen.ottsdk.model.Error(0, e.getMessage());
            callback.onFailure(error);
            e.printStackTrace();
        }
    }

    /**
     * Unparseable text gives onFailure with code 100000, and a false status sends Error(code,
     * message) to onFailure. A JSONException after parsing, such as a missing "status" or "error",
     * is printed and no callback is made.
     */
    public <T extends Object> void getPaymentManagerResponseData(String response, ResponseType responseType, PaymentManager.PaymentCallback<T> callback) {


        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(new com.evberen.ottsdk.model.Error(100000, e.getMessage()));
            return;
        }
        try {
            OttLog.error("status ", "+++" + jsonObject.getBoolean("status"));
            if (jsonObject.getBoolean("status")) {
                switch (responseType) {

                }
            } else {
                JSONObject error = jsonObject.getJSONObject("error");
                com.evberen.ottsdk.model.Error errorMessage = new com.evberen.ottsdk.model.Error(error.getInt("code"), error.getString("message"));
                callback.onFailure(errorMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For ConfigDataResponse with a true status, maps "response" to Configuration and passes it to
     * onSuccess through an unchecked inference to T; other response types make no callback.
     * Failure and parse handling match getPaymentManagerResponseData.
     */
    public <T extends Object> void getAppManagerResponseData(String response, ResponseType responseType, AppManager.AppManagerCallback<T> callback) {


        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(new com.evberen.ottsdk.model.Error(100000, e.getMessage()));
            return;
        }
        try {
            OttLog.error("status ", "+++" + jsonObject.getBoolean("status"));
            OttLog.error("api_response ", "+++" + response);
            if (jsonObject.getBoolean("status")) {
                switch (responseType) {
                    case ConfigDataResponse:
                        callback.onSuccess(getDataFromJSONObject(jsonObject.getJSONObject("response"), Configuration.class));
                        break;
                }
            } else {
                JSONObject error = jsonObject.getJSONObject("error");
                com.evberen.ottsdk.model.Error errorMessage = new com.evberen.ottsdk.model.Error(error.getInt("code"), error.getString("message"));
                callback.onFailure(errorMessage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports failures only: a false status calls onFailure, with ErrorDetails when "details" is
     * an object, and a true status makes no callback. A JSONException after parsing is printed,
     * and no callback is made.
     */
    public <T extends Object> void getStatusManagerResponseData(String response, ResponseType responseType, StatusManager.StatusCallback<T> callback) {


        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(new com.evberen.ottsdk.model.Error(100000, e.getMessage()));
            return;
        }
        try {
            OttLog.error("status ", "+++" + jsonObject.getBoolean("status"));
            OttLog.error("api_response ", "+++" + response);
            if (!jsonObject.getBoolean("status")) {
                JSONObject error = jsonObject.getJSONObject("error");

                if (error != null && error.optJSONObject("details") != null) {
                    com.evberen.ottsdk.model.Error errorMessage = new com.evberen.ottsdk.model.Error(error.getInt("code"), error.getString("message"), (ErrorDetails) getDataFromJSONObject(error.getJSONObject("details"), ErrorDetails.class));
                    callback.onFailure(errorMessage);
                } else {
                    com.evberen.ottsdk.model.Error errorMessage = new com.evberen.ottsdk.model.Error(error.getInt("code"), error.getString("message"));
                    callback.onFailure(errorMessage);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronous counterpart: returns "response" mapped to uClass when "status" is true, and null
     * in every other case. Because unparseable text, a false status and a missing member all give
     * null, the result cannot tell a server error from a parse error.
     */
    public <T extends Object> T getStatusManagerResponseData(String response, Class<T> uClass) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        try {
            OttLog.error("status ", "+++" + jsonObject.getBoolean("status"));
            OttLog.error("api_response ", "+++" + response);
            if (jsonObject.getBoolean("status")) {
                return (T) getDataFromJSONObject(jsonObject.getJSONObject("response"), uClass);
            } else {
                return null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
