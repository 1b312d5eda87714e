package com.melriren.android.service;

import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;

import com.melriren.android.model.QueuedMediaRelease;
import com.melriren.android.provider.MelrirenProvider;

import java.util.ArrayList;
import java.util.List;

public class QueuedMediaReleaseService extends ConnectivityChangeService {

    public QueuedMediaReleaseService() {
        super("QueuedMediaReleaseService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (connected()) {
            // Disabled even when the queue is empty; a later offline send by MediaReleaseService
            // enables it again.
            setConnectivityChangeReceiverEnabled(false);

            Cursor cursor = null;
            List<QueuedMediaRelease> queuedMediaReleaseList = null;

            try {
                cursor = getContentResolver().query(MelrirenProvider.QUEUEDMEDIARELEASE_CONTENT_URI, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    queuedMediaReleaseList = QueuedMediaRelease.listFromCursor(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Each row is deleted before its send starts; if MediaReleaseService finds the device
            // offline again, or a call fails on the network, it writes a fresh queued row.
            if (queuedMediaReleaseList != null && queuedMediaReleaseList.size() > 0) {
                for (QueuedMediaRelease mediaRelease : queuedMediaReleaseList) {
                    // Delete queued media release entry
                    getContentResolver().delete(MelrirenProvider.QUEUEDMEDIARELEASE_CONTENT_URI, "_id=?", new String[]{ Long.toString(mediaRelease.getRowId()) });

                    // Start media release service to upload media and process other outbound requests
                    Intent mediaReleaseIntent = new Intent(this, MediaReleaseService.class);
                    mediaReleaseIntent.putExtra(MediaReleaseService.EXTRA_SIGNATURES, new ArrayList<Parcelable>(mediaRelease.getSignatures()));
                    // A video release has no photo paths.
                    mediaReleaseIntent.putExtra(MediaReleaseService.EXTRA_PHOTO_PATHS, mediaRelease.getPhotoPaths() != null ? new ArrayList<String>(mediaRelease.getPhotoPaths()) : null);
                    mediaReleaseIntent.putExtra(MediaReleaseService.EXTRA_VIDEO_PATH, mediaRelease.getVideoPath());
                    mediaReleaseIntent.putExtra(MediaReleaseService.EXTRA_SEND_SMS, mediaRelease.getSendSms());

                    // Sends run one at a time on MediaReleaseService's worker thread, not here.
                    startService(mediaReleaseIntent);
                }
            }
        } else {
            // Still offline, so keep the connectivity change receiver enabled to retry later
            setConnectivityChangeReceiverEnabled(true);
        }
    }
}
