/*
 * Holds an album id string that Gson reads from or writes to the JSON key "id".
 */
package com.melriren.android.model;

import com.google.gson.annotations.SerializedName;

public class AlbumResponse {
    @SerializedName("id")
    private String mId;

    public final void setId(String id) {
        this.mId = id;
    }

    public String getId() {
        return mId;
    }
}
