package com.android.flows.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The login answer. date is the day (yyyy-MM-dd) after which this version must be updated;
 * loginCheckAfter is in hours.
 */
class LoginModel {
    @SerializedName("error") @Expose var error: Boolean? = null
    @SerializedName("message") @Expose var message: String? = null
    @SerializedName("message1") @Expose var message1: String? = null
    @SerializedName("message2") @Expose var message2: String? = null
    @SerializedName("date") @Expose var date: String? = null
    @SerializedName("loginCheckAfter") @Expose var loginCheckAfter: Int? = null
    @SerializedName("theAssetsURL") @Expose var theAssetsURL: String? = null
    @SerializedName("allchats") @Expose var allchats: List<Allchat>? = null
}
