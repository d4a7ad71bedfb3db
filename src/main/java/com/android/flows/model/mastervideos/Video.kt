package com.android.flows.model.mastervideos

import com.android.flows.model.masterintro.AllIntroVideo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A master video: AllIntroVideo's title, clip and code, plus the type and language that the
 * spinners filter by.
 */
class Video : AllIntroVideo() {
    @SerializedName("type") @Expose var type: String? = null
    @SerializedName("language") @Expose var language: String? = null
}
