package com.android.flows.model.masterintro

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A video is either a clip file (video) or a YouTube code (code).
 */
open class AllIntroVideo {
    @SerializedName("title") @Expose var title: String? = null
    @SerializedName("video") @Expose var video: String = ""
    @SerializedName("code") @Expose var code: String = ""
}
