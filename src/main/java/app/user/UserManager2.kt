/*
 * Fetches the activate-packages data and keeps the OTT session that the request depends on.
 * getInstance must run first: it fills the shared companion fields, and every method reads them
 * with !!. fetchActivatePackages builds a Retrofit service, enqueueCall checks the network, and
 * createCallback parses a 200 body. A parsed Error with code 401 clears the stored user, calls
 * refreshSession and replays the same request once through a plain OkHttp client.
 * createOkHttpCallbackInstance handles that replay, posts results to the main thread and never
 * retries again.
 */
package app.user

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.network.DataHelper2
import app.network.RestAdapter2
import com.evberen.ott.apicalls.NetWorkResponseType
import com.evberen.ott.apicalls.user.UserApiInterface
import com.evberen.ott.apicalls.viewmodels.ActivatePackages
import com.evberen.ottsdk.OttSDK
import com.evberen.ottsdk.managers.Preferences.PreferenceManager
import com.evberen.ottsdk.managers.Status.StatusManager
import com.evberen.ottsdk.model.Error
import com.evberen.ottsdk.model.ErrorDetails
import com.evberen.ottsdk.model.SessionInfo
import com.evberen.ottsdk.rest.api.StatusClientAPI
import com.evberen.ottsdk.rest.network.RestAdapter
import com.evberen.ottsdk.utils.OttLog
import com.evberen.ottsdk.utils.SessionListener
import com.evberen.scope.R
import app.utils.NetworkUtils
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class UserManager2 {

    /**
     * Log tag passed to every OttLog call in this class.
     */
    val tag = "UserManagerImpl"
    /**
     * Told about a 401 Error before the session refresh, but only when a logged-in user is stored.
     * It stays null unless assigned, and the null checks then skip the notification.
     */
    private var sessionListener: SessionListener? = null

    companion object {
        /**
         * These fields are shared by all instances and are null until getInstance runs. Calling
         * any method before that throws NullPointerException at the first !! read.
         */
        private var context: Context?=null
        private var preferenceManager: PreferenceManager?=null
        private var serviceManager: RestAdapter2?=null

        @JvmStatic
        fun getInstance(context: Context): UserManager2 {
            // Context, preferences and the service manager are kept in the companion, so each
            // getInstance call replaces them for every instance.
            this.context=context
            this.preferenceManager=OttSDK.getInstance().preferenceManager
            this.serviceManager= RestAdapter2.getInstance(context)
            return UserManager2()
        }
    }

    /**
     * On a 200 the session is stored and then onSuccess is called; other codes go to onFailure.
     */
    fun refreshSession(statusCallback: StatusManager.StatusCallback<SessionInfo>) {
        OttLog.error(tag, "box id : " + preferenceManager!!.deviceUniqueId)
        OttLog.error(tag, "deviceType : " + preferenceManager!!.yuppDeviceId.toString())
        RestAdapter.enableCache(false)
        RestAdapter.getInstance(context).resetClient()
        // timeZone is null when OttSDK has no instance, and it is passed to getSession unchanged.
        var timeZone = if (OttSDK.getInstance() != null) {OttSDK.getInstance().timeZone} else null
        var clientAPI = RestAdapter.getInstance(context).getApiClient().create(StatusClientAPI::class.java)
        // Most session parameters come from preferences. The brand falls back to the lowercased
        // Build.BRAND when OttSDK.brandName is null, so "Samsung" is sent as "samsung".
        clientAPI.getSession(preferenceManager!!.deviceUniqueId,
            preferenceManager!!.yuppDeviceId.toString(),preferenceManager!!.tenantCode,
            preferenceManager!!.deviceSubType,preferenceManager!!.productCode,
            preferenceManager!!.displayLanguage,timeZone,
            OttSDK.brandName ?: Build.BRAND.lowercase()).enqueue(object :
            Callback<SessionInfo> {
            override fun onResponse(call: Call<SessionInfo>, response: Response<SessionInfo>) {
                if (response.code() == 200) {
                    OttLog.error(tag, "generate session : " + response.code())
                    OttLog.error(tag, "generate session : " + response)
                    // The logged-in user and the old session values are cleared first. Only the
                    // session id and the session info are written again, so after a refresh the
                    // stored user stays empty.
                    preferenceManager!!.setLoggedInUser("")
                    preferenceManager!!.setSessionId("")
                    preferenceManager!!.setSessionInfo("")
                    preferenceManager!!.setSessionId(response.body()!!.getSession().getSessionId())
                    // The whole SessionInfo body is stored as Gson JSON, not just the session id.
                    preferenceManager!!.setSessionInfo(com.google.gson.Gson().toJson(response.body()))
                    OttLog.error(tag, "generate session : $preferenceManager")
                    statusCallback.onSuccess(response.body())
                } else {
                    // Any non-200 code is reported with the HTTP code and message, so a 500
                    // becomes Error(500, message).
                    statusCallback.onFailure(Error(response.code(), response.message()))
                }
            }

            override fun onFailure(call: Call<SessionInfo>, t: Throwable) {
                // Every transport failure, whatever the Throwable, maps to code 100000 with the
                // timeout string.
                statusCallback.onFailure(Error(100000, context!!.resources.getString(R.string.error_timeout)))
            }
        })
    }

    fun fetchActivatePackages(userCallback: ActivatePackagesCallback<ActivatePackages>) {
        val spManager = RestAdapter2
        // Debug is switched off and the RestAdapter2 clients are reset before the Retrofit
        // instance is taken. getApiClient's result is forced with !!.
        spManager.setDebugEnabled(false)
        spManager.getInstance(context).resetClients()
        val retrofit: Retrofit = spManager.getInstance(context).getApiClient()!!
        val apiService = retrofit.create(UserApiInterface::class.java)
        // The NetWorkResponseType tag tells the response callback which branch parses the body.
        enqueueCall(apiService.activatePackages, NetWorkResponseType.ActivatePackages, userCallback)
    }


    /**
     * With no network, userCallback fails at once with code 1 and nothing is sent.
     */
    private fun <T> enqueueCall(call: Call<T>, type: NetWorkResponseType, userCallback : ActivatePackagesCallback<*>) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            val error = Error()
            error.setCode(1)
            error.setMessage("Please check your internet connection")
            userCallback.onFailure(error)
            return
        }
        // A clone is enqueued because a Retrofit Call can execute only once, so the Call passed in
        // stays unused and could be enqueued again.
        call.clone().enqueue(createCallback(type, userCallback))
    }

    /**
     * Builds the Retrofit callback for the first attempt. Unlike the OkHttp path, it calls
     * userCallback directly on whatever thread Retrofit uses for delivery.
     */
    private fun <T> createCallback(
        type: NetWorkResponseType,
        userCallback: ActivatePackagesCallback<*>
    ): Callback<T?> {
        return object : Callback<T?> {
            override fun onFailure(call: Call<T?>, t: Throwable) {
                OttLog.error(tag, "on failure : " + t.message)
                userCallback.onFailure(Error(100000, context!!.resources.getString(R.string.error_timeout)))
            }

            override fun onResponse(call: Call<T?>, response: Response<T?>) {
                OttLog.error(tag, "getCallback code:" + response.code())
                if (response.code() == 200) {
                    // The body is turned into text with toString() and parsed. The result may be
                    // an Error, a JSONObject or another object, and a null result throws here.
                    val res = DataHelper2.create(context).parseResponse(response.body().toString())!!
                    if (res is Error) {
                        val error = res as Error
                        OttLog.error(tag, "Error code:" + error.getCode())
                        // Session expired: refresh it, then retry the request
                        if (error.getCode() == 401) {
                            // The stored user is cleared and the listener notified only when a
                            // logged-in user exists. The refresh below runs either way.
                            if (preferenceManager!!.loggedUser != null) {
                                OttLog.debug(tag, "#getCallback" + "#LoggedInUser")
                                preferenceManager!!.setLoggedInUser("")
                                if (sessionListener != null) {
                                    sessionListener!!.onSessionExpired(error)
                                }
                            }
                            RestAdapter.enableCache(false)
                            serviceManager!!.resetClients()
                            refreshSession(object : StatusManager.StatusCallback<SessionInfo> {
                                override fun onSuccess(data: SessionInfo?) {
                                    RestAdapter.getInstance(context).resetClient()
                                    val callback = createOkHttpCallbackInstance(type, userCallback)
                                    if (callback != null) {
                                        // The original Retrofit request is replayed through a raw
                                        // OkHttp client. Its answer reaches the okhttp3 callback,
                                        // not this one, which is why the replay cannot trigger
                                        // another replay.
                                        val c = serviceManager!!.buildHttpClient()!!.newCall(call.request())
                                            .clone()
                                        c.enqueue(callback)
                                    }
                                }

                                override fun onFailure(error: Error) {
                                    // A failed refresh reports the refresh error, not the original
                                    // 401.
                                    userCallback.onFailure(error)
                                }
                            })
                        } else {
                            // Parsed errors with any code other than 401 go straight to the
                            // caller.
                            userCallback.onFailure(error)
                        }
                    } else {
                        OttLog.error(tag, "Not Error Instance")
                        // Only ActivatePackages is handled. For any other type, a non-error result
                        // reaches no userCallback method.
                        when (type) {
                            NetWorkResponseType.ActivatePackages -> {
                                // A "loginResponse" object in the result is stored as the
                                // logged-in user. A missing key throws JSONException, which is
                                // printed and ignored, and handleResponse still runs.
                                if (res is JSONObject) {
                                    try {
                                        val loginResponseObj = res.getJSONObject("loginResponse")
                                        preferenceManager!!.setLoggedInUser(loginResponseObj.toString())
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                }
                                // handleResponse gets the raw body text again, not res. The cast
                                // to ActivatePackagesCallback<Any?> is unchecked.
                                DataHelper2.create(context)
                                    .handleResponse(
                                        response.body().toString(),
                                        userCallback as ActivatePackagesCallback<Any?>,
                                        ActivatePackages::class.java
                                    )
                            }
                            else -> {}
                        }
                    }
                } else {
                    // For a non-200 code, the error body text is wrapped in ErrorDetails. If
                    // reading it throws IOException, only the code and message are sent.
                    try {
                        userCallback.onFailure(Error(response.code(), response.message(), ErrorDetails(response.errorBody()!!.string())))
                    } catch (e: IOException) {
                        userCallback.onFailure(Error(response.code(), response.message()))
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Builds the callback for the single replay after a session refresh. OkHttp runs these
     * callbacks on its dispatcher threads, so each userCallback call is posted to the main looper
     * unless the code is already on it.
     */
    private fun createOkHttpCallbackInstance(
        type: NetWorkResponseType,
        userCallback: ActivatePackagesCallback<*>
    ): okhttp3.Callback {
        return object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, t: IOException) {
                OttLog.error(tag, "on failure : " + t.message)
                // A transport failure is posted to the main thread as code 100000 with the timeout
                // string, the same as on the Retrofit path.
                Handler(Looper.getMainLooper()).post(Runnable {
                    userCallback.onFailure(
                        Error(
                            100000,
                            context!!.resources.getString(R.string.error_timeout)
                        )
                    )
                })
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                OttLog.error(tag, "getOkHttpCallback code:" + response.code)
                if (response.code == 200) {
                    val bodyString = response.body!!.string()
                    val res : Any = DataHelper2
                        .create(context)
                        .parseResponse(bodyString)!!
                    if (res is Error) {
                        val error: Error = res as Error
                        OttLog.error(tag, "Error code:" + error.getCode())
                        // Session expired: refresh it, then retry the request
                        if (error.getCode() == 401) {
                            if (preferenceManager!!.loggedUser != null) {
                                OttLog.debug(tag, "#getCallback#LoggedInUser")
                                preferenceManager!!.setLoggedInUser("")
                                if (sessionListener != null) {
                                    sessionListener!!.onSessionExpired(error)
                                }
                            }
                            RestAdapter.enableCache(false)
                            serviceManager!!.resetClients()
                            // A 401 on the retried call refreshes the session again and then
                            // reports the error, without another retry.
                            refreshSession(object : StatusManager.StatusCallback<SessionInfo> {
                                override fun onSuccess(data: SessionInfo?) {
                                    RestAdapter.getInstance(context).resetClient()

                                    // The request was already retried once, so the error is
                                    // delivered on the main thread.
                                    Handler(Looper.getMainLooper()).post(Runnable {
                                        userCallback.onFailure(error)
                                    })

                                }

                                override fun onFailure(error: Error) {
                                    // The refresh callback may already run on the main thread,
                                    // since Retrofit on Android delivers there. In that case the
                                    // error is passed on directly instead of being posted.
                                    if (Looper.myLooper() == Looper.getMainLooper()) {
                                        OttLog.error(tag, "Current thread is Main thread")
                                        userCallback.onFailure(error)
                                    } else {
                                        Handler(Looper.getMainLooper()).post(Runnable {
                                            userCallback.onFailure(
                                                error
                                            )
                                        })
                                    }
                                }
                            })
                        } else {
                            // Other error codes get the same thread check: a direct call on main,
                            // a post otherwise.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                OttLog.error(tag, "Current thread is Main thread")
                                userCallback.onFailure(error)
                            } else {
                                Handler(Looper.getMainLooper()).post(Runnable {
                                    userCallback.onFailure(
                                        error
                                    )
                                })
                            }
                        }
                    } else {
                        // A successful, non-error result is handed to userCallback on the main
                        // thread.
                        OttLog.error(tag, "Not Error Instance")
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            OttLog.error(tag, "Current thread is Main thread")
                        }
                        when (type) {
                            NetWorkResponseType.ActivatePackages -> {
                                Handler(Looper.getMainLooper()).post(Runnable {
                                    DataHelper2.create(context)
                                        .handleResponse(
                                            bodyString,
                                            userCallback as ActivatePackagesCallback<Any?>,
                                            ActivatePackages::class.java
                                        )
                                })
                            }
                            else -> {}
                        }
                    }
                } else {
                    // A non-200 replay reports only the code and message, and its error body is
                    // not read.
                    Handler(Looper.getMainLooper()).post(Runnable {
                        userCallback.onFailure(
                            Error(
                                response.code,
                                response.message
                            )
                        )
                    })
                }
            }
        }
    }
}
