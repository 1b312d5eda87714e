/*
 * Gson-mapped result of a photo upload: a success flag, image and media URLs, a message, and two
 * numeric ids. Fields missing from the JSON keep Java defaults, so success reads false, the
 * strings read null and both ids read 0.
 */
package com.melriren.android.model;

import com.google.gson.annotations.SerializedName;

public class UploadPhotoResponse {

    /**
     * Defaults to false when the reply omits it, so a missing flag reads as failure.
     */
    @SerializedName(value = "success")
    private boolean mSuccess;
    @SerializedName(value = "image_url")
    private String mImageUrl;
    @SerializedName(value = "media_url")
    private String mMediaUrl;
    @SerializedName(value = "message")
    private String mMessage;
    /**
     * A missing id stays 0, so callers cannot tell it apart from a real id of 0.
     */
    @SerializedName(value = "media_release_id")
    private long mMediaReleaseId;
    @SerializedName(value = "customer_media_id")
    private long mCustomerMediaId;

    public final void setSuccess(boolean success) {
        this.mSuccess = success;
    }

    public final void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public final void setMediaUrl(String mediaUrl) {
        this.mMediaUrl = mediaUrl;
    }

    public final void setMessage(String message) {
        this.mMessage = message;
    }

    public final void setMediaReleaseId(long mediaReleaseId) {
        this.mMediaReleaseId = mediaReleaseId;
    }

    public final void setCustomerMediaId(long customerMediaId) {
        this.mCustomerMediaId = customerMediaId;
    }

    public boolean getSuccess() {
        return this.mSuccess;
    }

    public String getImageUrl() {
        return this.mImageUrl;
    }

    public String getMediaUrl() {
        return this.mMediaUrl;
    }

    public String getMessage() {
        return this.mMessage;
    }

    public long getMediaReleaseId() {
        return this.mMediaReleaseId;
    }

    public long getCustomerMediaId() {
        return this.mCustomerMediaId;
    }
}
