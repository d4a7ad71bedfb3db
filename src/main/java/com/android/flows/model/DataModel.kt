/*
 * Gson-mapped holder of one nullable tradeSize string, read and written only through explicit
 * getter and setter.
 */
package com.android.flows.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DataModel {
    @SerializedName("tradeSize")
    @Expose
    private var tradeSize: String? = null

    fun getTradeSize(): String? {
        return tradeSize
    }

    fun setTradeSize(tradeSize: String?) {
        this.tradeSize = tradeSize
    }
}
