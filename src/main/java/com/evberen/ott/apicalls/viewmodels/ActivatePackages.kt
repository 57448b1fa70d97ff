/*
 * Holds the headings, button text and package list of a package-activation response, mapped from
 * JSON by Gson through the SerializedName keys. Every field is nullable and defaults to null, so
 * absent keys stay null.
 */
package com.evberen.ott.apicalls.viewmodels

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ActivatePackages(
    @SerializedName("title1"                    ) var title1                    : String? = null,
    @SerializedName("title2"                    ) var title2                    : String? = null,
    @SerializedName("subTitle"                  ) var subTitle                  : String? = null,
    @SerializedName("buttonText"                ) var buttonText                : String? = null,
    @SerializedName("userToActivatePackages"    ) var userToActivatePackages    : List<UserToActivatePackage>? = null
) : Serializable
