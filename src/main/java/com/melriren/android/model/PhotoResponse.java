/*
 * Gson-mapped reply holding two string ids, "id" and "post_id"; either one is null when it is
 * absent from the JSON.
 */
package com.melriren.android.model;

import com.google.gson.annotations.SerializedName;

public class PhotoResponse {
    @SerializedName("id")
    private String mId;
    @SerializedName("post_id")
    private String mPostId;

    public final void setId(String id) {
        mId = id;
    }

    public final void setPostId(String postId) {
        mPostId = postId;
    }

    public String getId() {
        return mId;
    }

    public String getPostId() {
        return mPostId;
    }
}
