/*
 * Gson-mapped list of MediaRelease records under "media_releases"; a missing key leaves the list
 * null, and each record's mValues stays empty until updateContentValues is called.
 */
package com.melriren.android.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaReleasesResponse {

    @SerializedName("media_releases")
    private List<MediaRelease> mMediaReleases;

    public final void setMediaReleases(List<MediaRelease> mediaReleases) {
        mMediaReleases = mediaReleases;
    }

    public List<MediaRelease> getMediaReleases() {
        return mMediaReleases;
    }

    private Gson getGson() {
        return new Gson();
    }
}
