/*
 * Holds an activation package's display text and its list of network ids, each field bound to its
 * JSON key by Gson through SerializedName.
 */
package com.evberen.ottsdk.model.user

import com.google.gson.annotations.SerializedName

/**
 * Gson matches fields by key name, so declaration order does not matter.
 */
data class ActivatePackage(
    @field:SerializedName("buttonText")
    val buttonText: String,
    @field:SerializedName("networks")
    val networks: List<Int>,
    @field:SerializedName("subTitle1")
    val subTitle1: String,
    @field:SerializedName("subTitle2")
    val subTitle2: String,
    @field:SerializedName("subTitle4")
    val subTitle4: String,
    @field:SerializedName("subTitle3")
    val subTitle3: String,
    @field:SerializedName("title")
    val title: String
)
