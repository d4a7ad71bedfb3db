package com.android.flows.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A Gson model for a video code and whether it is shown; show is false when absent.
 */
class GetVideoModel {
    @SerializedName("code") @Expose var code: String? = null
    @SerializedName("show") @Expose var show: Boolean = false
}
