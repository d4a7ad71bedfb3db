/*
 * Top-level response wrapping MainData Datum records with an error flag and several message
 * strings; all start null.
 */
package com.android.flows.model.MainData

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MainDataModel : Serializable {
    @SerializedName("data")
    @Expose
    var data: List<Datum>? = null

    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("message1")
    @Expose
    var message1: String? = null

    @SerializedName("message2")
    @Expose
    var message2: String? = null

    @SerializedName("message3")
    @Expose
    var message3: String? = null

    @SerializedName("error")
    @Expose
    var error: Boolean? = null

    /**
     * Integer count sent separately; nothing here ties it to the size of data.
     */
    @SerializedName("dataLength")
    @Expose
    var dataLength: Int? = null

}
