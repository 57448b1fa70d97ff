/*
 * Requests a new session from the backend and keeps the result in the preference store.
 * generateSession checks connectivity first. It then disables the REST cache and resets the shared
 * client, and builds the request from device, tenant and product values held by PreferenceManager.
 * The response is handled asynchronously on a Retrofit callback. Only a 200 response with a
 * session id counts as success. Any other outcome goes to the caller's StatusCallback as an Error
 * carrying a numeric code.
 */
package com.evberen.ottsdk.managers.Status;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.R;
import com.evberen.ottsdk.enums.ResponseType;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.SessionInfo;
import com.evberen.ottsdk.rest.DataHelper;
import com.evberen.ottsdk.rest.api.StatusClientAPI;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.ottsdk.utils.ValidatorUtils;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the Context for resources and connectivity checks, and the PreferenceManager that both
 * supplies request parameters and receives the stored session.
 */
public class StatusManagerImp implements StatusManager {

    /**
     * Tag passed to every OttLog call in this class.
     */
    String TAG = "StatusManagerImp";

    private Context mContext;

    private PreferenceManager preferenceManager;


    public StatusManagerImp(Context context, PreferenceManager preferenceManager) {
        this.mContext = context;
        this.preferenceManager = preferenceManager;
    }

    /**
     * Reports exactly one result to statusCallback on every path. Without internet the failure is
     * reported synchronously, before any request is made; every other outcome arrives later from
     * the Retrofit callback.
     */
    @Override
    public void generateSession(final StatusCallback<SessionInfo> statusCallback) {

        OttLog.error(TAG, "deviceType : " + Integer.toString(preferenceManager.getYuppDeviceId()));

        // Fails with code 1 and the localized no-internet message, and returns so that no network
        // call is queued.
        if (!ValidatorUtils.hasInternet(mContext)) {
            Error error = new Error();
            error.setCode(1);
            error.setMessage(mContext.getResources().getString(R.string.error_checkinternet));
            statusCallback.onFailure(error);
            return;
        }

        // These run before the API client is created below, so the session request is built on a
        // freshly reset client with caching turned off.
        RestAdapter.enableCache(false);
        RestAdapter.getInstance(mContext).resetClient();

        // Stays null when the OttSDK singleton has not been created, and is then passed to
        // getSession as null.
        String userTimeZone = null;
        if (OttSDK.getInstance() != null)
            userTimeZone = OttSDK.getInstance().getTimeZone();

        final StatusClientAPI apiClient = RestAdapter.getInstance(mContext).getApiClient().create(StatusClientAPI.class);


        // The last argument prefers OttSDK.brandName; otherwise it lowercases Build.BRAND with
        // Locale.ROOT so the result does not change with the device locale.
        Call<SessionInfo>
                call = apiClient.getSession(preferenceManager.getDeviceUniqueId(),
                String.valueOf(preferenceManager.getYuppDeviceId()),
                preferenceManager.getTenantCode(),
                preferenceManager.getDeviceSubType(),
                preferenceManager.getProductCode(),
                preferenceManager.getDisplayLanguage(),
                userTimeZone,
                OttSDK.brandName != null ? OttSDK.brandName : Build.BRAND.toLowerCase(Locale.ROOT));

        // Reads the request URL before enqueue; a Retrofit Call can build its request without
        // executing it.
        OttLog.error(TAG, "Reqeust session : " + call.request().url());

        call.enqueue(new Callback<SessionInfo>() {
            @Override
            public void onResponse(Call<SessionInfo> call, Response<SessionInfo> response) {
                if (response.code() == 200) {

                    OttLog.error(TAG, "generate session : " + response.code());
                    OttLog.error(TAG, "generate session : " + response.toString());


                    SessionInfo sessionInfo = response.body();

                    if (sessionInfo != null) {
                        // The whole SessionInfo is saved as JSON before the session id is checked,
                        // so a 200 response without an id still overwrites the stored session info
                        // even though failure is reported.
                        preferenceManager.setSessionInfo(new Gson().toJson(sessionInfo));

                        if (sessionInfo.getSession() != null) {
                            if (sessionInfo.getSession().getSessionId() != null) {
                                preferenceManager.setSessionId(sessionInfo.getSession().getSessionId());

                                OttLog.error(TAG, "generate session : " + preferenceManager.toString());

                                statusCallback.onSuccess(response.body());

                            } else {
                                // Failures inside the 200 branch carry the HTTP code and message,
                                // so the caller sees code 200 with an onFailure call.
                                statusCallback.onFailure(new Error(response.code(), response.message()));
                            }
                        } else {
                            statusCallback.onFailure(new Error(response.code(), response.message()));
                        }
                    } else {
                        statusCallback.onFailure(new Error(response.code(), response.message()));
                    }
                } else {
                    statusCallback.onFailure(new Error(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<SessionInfo> call, Throwable t) {
                // Every transport-level failure maps to code 100000 and the timeout string,
                // whatever the Throwable was.
                statusCallback.onFailure(new Error(100000, mContext.getResources().getString(R.string.error_timeout)));
            }
        });

    }

    /**
     * Generic helper: on 200 it hands body().toString() and responseType to DataHelper, which
     * reports to statusCallback. A non-200 code other than 401 fails with the HTTP code and
     * message. A 401 response and a transport failure invoke no callback at all.
     */
    private <U, T> void requestAPI(Call<T> call, final ResponseType responseType,
                                   final StatusCallback<U> statusCallback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.code() == 200) {
                    DataHelper.getInstance(mContext).getStatusManagerResponseData(response.body().toString(), responseType, statusCallback);
                } else if (response.code() != 401) {
                    statusCallback.onFailure(new Error(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {

            }
        });
    }
}
