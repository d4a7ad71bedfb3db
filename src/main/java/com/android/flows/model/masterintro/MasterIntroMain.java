/*
 * Gson model for a response carrying an error flag and a list of AllIntroVideo items under
 * "allIntroVideos". Both fields are object types, so either one is null when its key is absent
 * from the JSON.
 */
package com.android.flows.model.masterintro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MasterIntroMain {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("allIntroVideos")
    @Expose
    private List<AllIntroVideo> allIntroVideos = null;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public List<AllIntroVideo> getAllIntroVideos() {
        return allIntroVideos;
    }

    public void setAllIntroVideos(List<AllIntroVideo> allIntroVideos) {
        this.allIntroVideos = allIntroVideos;
    }

}
