/*
 * A Gson model whose lists start empty. A key the server leaves out therefore gives a spinner with
 * only "All", or an empty one for time. The field order matches SearchActivity's spinners array.
 */
package com.android.flows.model.search

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The search choices, one list for each parameter of UserApi.search.
 */
class SettingMain {
    @SerializedName("name") @Expose var name: List<String> = ArrayList()
    @SerializedName("time") @Expose var time: List<String> = ArrayList()
    @SerializedName("selectsymbol") @Expose var selectsymbol: List<String> = ArrayList()
    @SerializedName("ac") @Expose var ac: List<String> = ArrayList()
    @SerializedName("tt") @Expose var tt: List<String> = ArrayList()
    @SerializedName("td") @Expose var td: List<String> = ArrayList()
}
