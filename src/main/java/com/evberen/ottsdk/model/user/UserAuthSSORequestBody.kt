/*
 * Gson request body carrying box id, path and tag, with sessionId assigned after construction.
 */
package com.evberen.ottsdk.model.user

import com.google.gson.annotations.SerializedName

data class UserAuthSSORequestBody(
    @field:SerializedName("boxId")
    val boxId: String,
    @field:SerializedName("path")
    val path: String,
    @field:SerializedName("tag")
    val tag: String
){
    /**
     * Reading this before it is assigned throws.
     */
    @SerializedName("sessionId")
    lateinit var sessionId : String
}
