/*
 * Gson-mapped response holding the single url field of a JSON reply.
 */
package com.melriren.android.model;

import com.google.gson.annotations.SerializedName;

public class ReviewRequestResponse {

    @SerializedName(value = "url")
    private String mUrl;

    public final void setUrl(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return this.mUrl;
    }
}
