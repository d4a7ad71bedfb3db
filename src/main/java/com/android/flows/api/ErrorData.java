/*
 * Gson model holding an error's text, read from the JSON key "msg".
 */
package com.android.flows.api;

import com.google.gson.annotations.SerializedName;

public class ErrorData {
    @SerializedName("msg")
    public String message;
}
