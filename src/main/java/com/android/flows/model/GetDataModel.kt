/*
 * Response envelope: a list of Datum records plus an error flag, each null when absent.
 */
package com.android.flows.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GetDataModel {
    @SerializedName("data")
    @Expose
    var data: List<Datum>? = null

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

}
