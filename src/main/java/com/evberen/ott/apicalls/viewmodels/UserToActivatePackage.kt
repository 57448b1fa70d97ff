/*
 * Pairs a package id with its list of network ids, mapped by Gson. Both fields stay null when
 * their keys are absent.
 */
package com.evberen.ott.apicalls.viewmodels

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserToActivatePackage(
    @SerializedName("packageId" ) var packageId : Int?           = null,
    @SerializedName("networks"  ) var networks  : List<Int>?     = null
) : Serializable
