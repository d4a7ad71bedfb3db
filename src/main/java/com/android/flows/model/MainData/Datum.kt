/*
 * Same record shape as the other Datum class but in another package with more fields, so the
 * import decides which one Gson fills. Gson builds it through the no-argument constructor, so
 * initializers run first and a key missing from the JSON keeps its initial value.
 */
package com.android.flows.model.MainData

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Datum : Serializable {
    @SerializedName("buy")
    @Expose
    var buy: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("price")
    @Expose
    var price: String? = null

    @SerializedName("selectsymbol")
    @Expose
    var selectsymbol: String? = null

    @SerializedName("limit")
    @Expose
    var limit: String? = null

    @SerializedName("stoploss")
    @Expose
    var stoploss: String? = null

    @SerializedName("price2")
    @Expose
    var price2: String? = null

    @SerializedName("timeFrame")
    @Expose
    var timeFrame: String? = null

    @SerializedName("videoUpload")
    @Expose
    var videoUpload: String? = null

    @SerializedName("profit1")
    @Expose
    var profit1: String? = null

    @SerializedName("profit2")
    @Expose
    var profit2: String? = null

    @SerializedName("profit3")
    @Expose
    var profit3: String? = null

    /**
     * profit4 and profit5 extend the three profit fields of the other Datum class.
     */
    @SerializedName("profit4")
    @Expose
    var profit4: String? = null

    @SerializedName("profit5")
    @Expose
    var profit5: String? = null

    @SerializedName("comments")
    @Expose
    var comments: String? = null

    @SerializedName("comments2")
    @Expose
    var comments2: String? = null

    @SerializedName("comments3")
    @Expose
    var comments3: String? = null

    @SerializedName("aboutMe")
    @Expose
    var aboutMe: String? = null

    /**
     * Times are kept as text and never parsed here.
     */
    @SerializedName("time")
    @Expose
    var time: String? = null

    @SerializedName("t")
    @Expose
    var t: String? = null

    @SerializedName("tt")
    @Expose
    var tt: String? = null

    @SerializedName("tradeSize")
    @Expose
    var tradeSize: String? = null

    @SerializedName("tradeValue")
    @Expose
    var tradeValue: String? = null

    @SerializedName("td")
    @Expose
    var td: String = ""

    @SerializedName("tradePercent")
    @Expose
    var tradePercent: String? = null

    /**
     * Mapped from the JSON key __v; the Kotlin name drops the underscores.
     */
    @SerializedName("__v")
    @Expose
    var v: Int? = null

    /**
     * Mapped from _id, renamed without the underscore.
     */
    @SerializedName("_id")
    @Expose
    var id: String? = null

    @SerializedName("jpcomment")
    @Expose
    var jpcomment: String? = null

    @SerializedName("newtradeSize")
    @Expose
    var newtradeSize: String? = null

    @SerializedName("link")
    @Expose
    var link: String? = null

    @SerializedName("ac")
    @Expose
    var ac: String? = null

    @SerializedName("userimage")
    @Expose
    var userimage: String? = null

    /**
     * Default for payloads without this key: a record lacking orderTypeFront reads as "New Idea",
     * while one sending it gets the sent text.
     */
    @SerializedName("orderTypeFront")
    @Expose
    var orderTypeFront: String = "New Idea"

    /**
     * This and the following three are non-null with defaults, so an absent key gives the initial
     * value instead of null.
     */
    @SerializedName("uploadimage")
    @Expose
    var uploadimage: String = ""

    @SerializedName("profileImage")
    @Expose
    var profileImage: String = ""

    @SerializedName("expiration")
    @Expose
    var expiration: String = ""

    @SerializedName("fixedTime")
    @Expose
    var fixedTime: String = ""

}
