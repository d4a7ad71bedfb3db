package com.android.flows.model.setting

import com.android.flows.model.Allchat
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The notification settings: the user's status and the choices the server offers.
 */
class SettingMain {
    @SerializedName("status") @Expose var status: Status? = null
    @SerializedName("expectedValues") @Expose var expectedValues: ExpectedValues? = null
}

class Status {
    @SerializedName("emailSubscription") @Expose var emailSubscription: Boolean? = null
    @SerializedName("phoneSubscription") @Expose var phoneSubscription: Boolean? = null
    @SerializedName("timeOfD") @Expose var timeOfD: List<String>? = null
    @SerializedName("alertTypes") @Expose var alertTypes: List<String>? = null
}

class ExpectedValues {
    @SerializedName("chatAlertTypes") @Expose var chatAlertTypes: List<ChatAlertType>? = null
    @SerializedName("goliveEducators") @Expose var goliveEducators: List<GoliveEducator>? = null
    @SerializedName("alerts") @Expose var alerts: List<Alert>? = null
}

class Alert {
    @SerializedName("title") @Expose var title: String? = null
    @SerializedName("value") @Expose var value: String? = null
}

/**
 * A golive educator's switch is an alert's: a title and the value it adds to alertTypes.
 */
typealias GoliveEducator = Alert

typealias ChatAlertType = Allchat
