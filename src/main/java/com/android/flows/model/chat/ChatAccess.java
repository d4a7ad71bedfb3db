/*
 * Gson model with a single chatStatus flag, whose Boolean wrapper stays null when the JSON omits
 * the key.
 */
package com.android.flows.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatAccess {

    @SerializedName("chatStatus")
    @Expose
    private Boolean chatStatus;

    public Boolean getChatStatus() {
        return chatStatus;
    }

    public void setChatStatus(Boolean chatStatus) {
        this.chatStatus = chatStatus;
    }

}
