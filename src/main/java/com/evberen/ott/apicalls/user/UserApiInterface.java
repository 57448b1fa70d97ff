/*
 * Retrofit service with one GET to service/api/auth/user/toactivate/packages, returning the raw
 * JSON body as a JsonObject.
 */
package com.evberen.ott.apicalls.user;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;

public interface UserApiInterface {
    @GET("service/api/auth/user/toactivate/packages")
    Call<JsonObject> getActivatePackages();
}
