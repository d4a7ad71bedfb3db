package com.android.flows.model.chat

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A chat message: message is empty when data holds an attachment (an image or a video path).
 */
class Datum {
    @SerializedName("sender") @Expose var sender: String? = null
    @SerializedName("imgURL") @Expose var imgURL: String? = null
    @SerializedName("message") @Expose var message: String = ""
    @SerializedName("data") @Expose var data: String = ""
    @SerializedName("time") @Expose var time: String? = null
}
