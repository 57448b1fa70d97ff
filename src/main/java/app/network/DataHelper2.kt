/*
 * Turns JSON reply strings that carry a boolean status into either the response payload or an
 * Error. parseResponse returns the raw response JSONObject or an Error. handleResponse unwraps the
 * same way, maps the payload with Gson through parseObject and reports the result through an
 * ActivatePackagesCallback. Both read error.code and error.message, and add ErrorDetails only when
 * error.details exists. The companion's create passes the context to the constructor, which does
 * not store it.
 */
package app.network

import android.content.Context

import app.user.ActivatePackagesCallback

import com.google.gson.Gson
import com.evberen.ottsdk.model.Error
import com.evberen.ottsdk.model.ErrorDetails
import com.evberen.ottsdk.utils.OttLog

import org.json.JSONException
import org.json.JSONObject

class DataHelper2(context: Context?) {
    private var tag = "DataHelper"


    /**
     * Callers must check the result type. It is a JSONObject when status is true, an Error when
     * status is false or the JSON is malformed, and null for null input. A missing status key
     * counts as false, so the error object is then required.
     */
    fun parseResponse(response: String?): Any? {
        OttLog.error(tag, "Response Object" + response)
        if (response == null)
            return null

        try {
            val jsonObject = JSONObject(response)
            if (jsonObject.has("status") && jsonObject.getBoolean("status")) {
                OttLog.error("status ", "+++" + jsonObject.getBoolean("status"))
                val responseObject = jsonObject.getJSONObject("response")
                return responseObject
            } else {


                val errorObject = jsonObject.getJSONObject("error")
                if (errorObject.has("details")) {
                    val errorCode = errorObject.getInt("code")
                    val errorMsg = errorObject.getString("message")
                    val errorDetailsObj = errorObject.getJSONObject("details")
                    val errorDetails = parseObject(errorDetailsObj, ErrorDetails::class.java) as ErrorDetails?
                    val error = Error(errorCode, errorMsg, errorDetails)
                    return error
                } else {
                    val errorCode = errorObject.getInt("code")
                    val errorMsg = errorObject.getString("message")
                    val error = Error(errorCode, errorMsg)
                    return error
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // Any JSONException ends here with the fixed code 100000 and the exception text. This
            // includes a missing error, code or message key on the failure path.
            val error = Error(100000, e.message)
            return error
        }

    }

    /**
     * Turns the JSONObject back into text and lets Gson map it onto className. Any exception or
     * OutOfMemoryError gives null instead of propagating.
     */
    fun <T> parseObject(responseObject: JSONObject, className: Class<T>): Any? {

        try {
            val gson = Gson()
            return gson.fromJson(responseObject.toString(), className)
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
        }

        return null
    }

    /**
     * Unlike parseResponse, a missing status key here throws and is reported as Error code 0,
     * while malformed JSON text gives 100000. On success the parsed object, which may be null, is
     * cast to T without a runtime type check because of erasure.
     */
    fun <T, U> handleResponse(response: String?, userCallback: ActivatePackagesCallback<T>, className: Class<U>) {

        var jsonObject: JSONObject? = null
        try {
            // On a parse failure onFailure is called here and handling stops.
            jsonObject = JSONObject(response)
        } catch (e: JSONException) {
            e.printStackTrace()
            userCallback.onFailure(Error(100000, e.message))
            return
        }

        try {
            OttLog.error("status ", "+++" + jsonObject!!.getBoolean("status"))

            if (jsonObject.getBoolean("status")) {
                val responseObject = jsonObject.getJSONObject("response")
                val parseObj = parseObject(responseObject, className)
                userCallback.onSuccess(parseObj  as T)
            } else {
                val errorObject = jsonObject.getJSONObject("error")
                // When details is absent the else branch reports only code and message.
                if (errorObject != null && errorObject.has("details")) {
                    val errorCode = errorObject.getInt("code")
                    val errorMsg = errorObject.getString("message")
                    val errorDetailsObj = errorObject.getJSONObject("details")
                    val errorDetails = parseObject(errorDetailsObj, ErrorDetails::class.java) as ErrorDetails?
                    val error = Error(errorCode, errorMsg, errorDetails)
                    userCallback.onFailure(error)
                } else {
                    val errorCode = errorObject.getInt("code")
                    val errorMsg = errorObject.getString("message")
                    val error = Error(errorCode, errorMsg)
                    userCallback.onFailure(error)
                }
            }
        } catch (e: JSONException) {
            userCallback.onFailure(Error(0, e.message))
            e.printStackTrace()
        }

    }

    companion object DataHelperFactory {

        fun create(context: Context?): DataHelper2  {

            return DataHelper2(context)

        }


    }

}
