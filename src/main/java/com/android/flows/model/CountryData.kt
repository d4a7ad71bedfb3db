package com.android.flows.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A Gson model that holds one country name, null when the field is missing.
 */
class CountryData {
    @SerializedName("country") @Expose var country: String? = null
}
