/*
 * Gson-mapped reply carrying a media release id, a signature image, a media URL, a "sentTo" value,
 * a share URL, a message, a success flag and a review request. There are no constructors or logic;
 * Gson fills the fields directly, and any key missing from the JSON leaves its default: 0 for the
 * id, false for success and null for the strings.
 */
package com.melriren.android.model;

import com.google.gson.annotations.SerializedName;

public class MediaReleaseResponse {

    /**
     * Numeric here, whereas MediaRelease stores "media_release_id" as a String; Gson cannot parse
     * a non-numeric JSON value into this field.
     */
    @SerializedName("media_release_id")
    private long mMediaReleaseId;

    @SerializedName("signature_image")
    private String mSignatureImage;

    @SerializedName("media_url")
    private String mMediaUrl;

    /**
     * Unlike the snake_case keys around it, this key is camel case, and the JSON must match
     * "sentTo" exactly.
     */
    @SerializedName("sentTo")
    private String mSentTo;

    @SerializedName("share_url")
    private String mShareUrl;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("success")
    private boolean mSuccess;

    @SerializedName("review_request")
    private String mReviewRequest;

    public final void setMediaReleaseId(long mediaReleaseId) {
        this.mMediaReleaseId = mediaReleaseId;
    }

    public final void setSignatureImage(String signatureImage) {
        this.mSignatureImage = signatureImage;
    }

    public final void setMediaUrl(String mediaUrl) {
        this.mMediaUrl = mediaUrl;
    }

    public final void setSentTo(String sentTo) {
        this.mSentTo = sentTo;
    }

    public final void setShareUrl(String shareUrl) {
        this.mShareUrl = shareUrl;
    }

    public final void setMessage(String message) {
        this.mMessage = message;
    }

    public final void setSuccess(boolean success) {
        this.mSuccess = success;
    }

    public final void setReviewRequest(String reviewRequest) {
        this.mReviewRequest = reviewRequest;
    }

    public long getMediaReleaseId() {
        return mMediaReleaseId;
    }

    public String getSignatureImage() {
        return mSignatureImage;
    }

    public String getMediaUrl() {
        return mMediaUrl;
    }

    public String getSentTo() {
        return mSentTo;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean getSuccess() {
        return mSuccess;
    }

    public String getReviewRequest() {
        return mReviewRequest;
    }
}
