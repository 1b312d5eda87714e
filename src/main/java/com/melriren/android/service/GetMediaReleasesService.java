/*
 * Replaces all stored media releases with the list from the API. On a successful response, every
 * row is deleted and each release is inserted with a display form of its creation time. Inserts
 * are flushed in chunks so that no single provider batch grows large. An unsuccessful or null
 * response changes nothing, and exceptions are caught and logged.
 */
package com.melriren.android.service;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.Intent;

import com.melriren.android.api.Api;
import com.melriren.android.model.MediaRelease;
import com.melriren.android.model.MediaReleasesResponse;
import com.melriren.android.provider.MelrirenProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Response;

public class GetMediaReleasesService extends IntentService {

    public GetMediaReleasesService() {
        super("GetMediaReleasesService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Response<MediaReleasesResponse> response = Api.getMediaReleases(this).execute();
            MediaReleasesResponse mediaReleasesResponse = null;
            if (response != null && response.isSuccessful()) {
                mediaReleasesResponse = response.body();
            }

            // Server timestamps arrive as yyyy-MM-dd HH:mm:ss and are shown in the device's
            // default locale date-time style.
            SimpleDateFormat createdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance();

            if (mediaReleasesResponse != null) {
                // Delete all media releases and insert the new ones
                // TODO: keep any that were recently released from this device?
                ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                ops.add(ContentProviderOperation.newDelete(MelrirenProvider.MEDIARELEASE_CONTENT_URI).build());
                for (MediaRelease mediaRelease : mediaReleasesResponse.getMediaReleases()) {
                    mediaRelease.updateContentValues();

                    // Parse created date and generate display version
                    try {
                        Date date = createdFormat.parse(mediaRelease.getCreated());
                        mediaRelease.setCreatedString(dateFormat.format(date));
                    } catch (Exception e) {
                        // A null or unparseable timestamp is shown exactly as it was received.
                        mediaRelease.setCreatedString(mediaRelease.getCreated());
                    }

                    ops.add(ContentProviderOperation.newInsert(MelrirenProvider.MEDIARELEASE_CONTENT_URI)
                            .withValues(mediaRelease.getContentValues())
                            .build());

                    // Apply the batch once it grows past 100 operations
                    if (ops.size() > 100) {
                        // The first flush happens at 101 operations (the delete plus 100 inserts),
                        // and later flushes at 101 inserts each. The delete therefore commits with
                        // the first chunk, before the remaining inserts are applied.
                        getContentResolver().applyBatch(MelrirenProvider.AUTHORITY, ops);
                        ops.clear();
                    }
                }

                // Applies whatever is left after the last flush, which may be nothing.
                getContentResolver().applyBatch(MelrirenProvider.AUTHORITY, ops);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
