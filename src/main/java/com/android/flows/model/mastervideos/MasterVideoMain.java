/*
 * Gson model for one page of a video listing, holding status fields, the Video items, side lists
 * of strings and paging totals. Every field is a wrapper or list type, so any key missing from the
 * JSON leaves its field null rather than zero or empty. The getters return the stored lists
 * themselves without copying.
 */
package com.android.flows.model.mastervideos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MasterVideoMain {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("message")
    @Expose
    private String message;


    @SerializedName("theType")
    @Expose
    private String theType;
    /**
     * currentPage is a String while totalPages is an Integer, so comparing the two needs a
     * conversion first.
     */
    @SerializedName("currentPage")
    @Expose
    private String currentPage;


    @SerializedName("alllanguages")
    @Expose
    private List<String> alllanguages = null;
    /**
     * data holds plain strings, kept separate from the Video objects in videos.
     */
    @SerializedName("data")
    @Expose
    private List<String> data = null;
    @SerializedName("videos")
    @Expose
    private List<Video> videos = null;

    @SerializedName("totalLength")
    @Expose
    private Integer totalLength;
    /**
     * totalLength and totalPages are boxed, so unboxing a value that was missing from the JSON
     * throws NullPointerException.
     */
    @SerializedName("totalPages")
    @Expose
    private Integer totalPages;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getAlllanguages() {
        return alllanguages;
    }

    public void setAlllanguages(List<String> alllanguages) {
        this.alllanguages = alllanguages;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this model.
     */
    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public Integer getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(Integer totalLength) {
        this.totalLength = totalLength;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

    public String getTheType() {
        return theType;
    }

    public void setTheType(String theType) {
        this.theType = theType;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }
}
