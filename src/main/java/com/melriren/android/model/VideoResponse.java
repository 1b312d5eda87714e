/*
 * Gson-mapped JSON reply holding two identifiers, id and post_id, both kept as strings that stay
 * null when the reply omits them.
 */
package com.melriren.android.model;

import com.google.gson.annotations.SerializedName;

public class VideoResponse {

    @SerializedName(value = "id")
    private String mId;
    @SerializedName(value = "post_id")
    private String mPostId;

    public final void setId(String id) {
        this.mId = id;
    }

    public final void setPostId(String postId) {
        this.mPostId = postId;
    }

    public String getId() {
        return this.mId;
    }

    public String getPostId() {
        return this.mPostId;
    }
}
