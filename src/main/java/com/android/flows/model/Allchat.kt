package com.android.flows.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A chat entry that Gson fills from the login answer's allchats list: a title and an id.
 */
class Allchat {
    @SerializedName("chatTitle") @Expose var chatTitle: String? = null
    @SerializedName("chatID") @Expose var chatID: String? = null
}
