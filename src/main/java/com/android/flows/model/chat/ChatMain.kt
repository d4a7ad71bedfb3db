package com.android.flows.model.chat

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The chat history answer. data is null when the server omits it, which ChatActivity treats as
 * empty.
 */
class ChatMain {
    @SerializedName("error") @Expose var error: Boolean? = null
    @SerializedName("data") @Expose var data: List<Datum>? = null
}
