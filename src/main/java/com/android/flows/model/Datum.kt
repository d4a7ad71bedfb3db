/*
 * Gson maps one JSON record onto these nullable properties by their SerializedName keys, and
 * @Expose keeps each field when Gson is set to skip unannotated ones. Every property starts null,
 * so a key missing from the payload stays null.
 */
package com.android.flows.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable so whole records can pass through Java object serialization; every field is a
 * String or Int.
 */
class Datum : Serializable {
    /**
     * The property keeps the raw JSON key name, underscore included.
     */
    @SerializedName("_id")
    @Expose
    var _id: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("profileImage")
    @Expose
    var profileImage: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("myemail")
    @Expose
    var myemail: String? = null

    @SerializedName("selectsymbol")
    @Expose
    var selectsymbol: String? = null

    @SerializedName("buy")
    @Expose
    var buy: String? = null

    /**
     * Prices, sizes and profits stay as text; no numeric parsing happens here.
     */
    @SerializedName("price")
    @Expose
    var price: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("tradeSize")
    @Expose
    var tradeSize: String? = null

    @SerializedName("tradePercent")
    @Expose
    var tradePercent: String? = null

    @SerializedName("tradeValue")
    @Expose
    var tradeValue: String? = null

    @SerializedName("timeFrame")
    @Expose
    var timeFrame: String? = null

    @SerializedName("limit")
    @Expose
    var limit: String? = null

    @SerializedName("stoploss")
    @Expose
    var stoploss: String? = null

    @SerializedName("price2")
    @Expose
    var price2: String? = null

    @SerializedName("profit1")
    @Expose
    var profit1: String? = null

    @SerializedName("profit2")
    @Expose
    var profit2: String? = null

    @SerializedName("profit3")
    @Expose
    var profit3: String? = null

    @SerializedName("averageprice")
    @Expose
    var averageprice: String? = null

    @SerializedName("comments")
    @Expose
    var comments: String? = null

    @SerializedName("comments2")
    @Expose
    var comments2: String? = null

    @SerializedName("uploadimage")
    @Expose
    var uploadimage: String? = null

    @SerializedName("videoUpload")
    @Expose
    var videoUpload: String? = null

    @SerializedName("time")
    @Expose
    var time: String? = null

    /**
     * Only numeric field: Gson reads it as an integer, so a fractional value like 1.5 makes
     * parsing fail.
     */
    @SerializedName("__v")
    @Expose
    var __v: Int? = null

    @SerializedName("userimage")
    @Expose
    var userimage: String? = null

    @SerializedName("storyID")
    @Expose
    var storyID: String? = null

}
