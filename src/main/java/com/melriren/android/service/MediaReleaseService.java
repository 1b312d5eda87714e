package com.melriren.android.service;

import android.content.ContentProviderOperation;
import android.content.Intent;

import com.melriren.android.R;
import com.melriren.android.api.Api;
import com.melriren.android.api.Twilio;
import com.melriren.android.enums.MediaType;
import com.melriren.android.model.Media;
import com.melriren.android.model.MediaReleaseResponse;
import com.melriren.android.model.QueuedMediaRelease;
import com.melriren.android.model.Signature;
import com.melriren.android.provider.MelrirenProvider;
import com.melriren.android.utility.Preferences;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Response;

public class MediaReleaseService extends ConnectivityChangeService {

    public static final String EXTRA_SIGNATURES = "EXTRA_SIGNATURES";
    public static final String EXTRA_PHOTO_PATHS = "EXTRA_PHOTO_PATHS";
    public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
    public static final String EXTRA_SEND_SMS = "EXTRA_SEND_SMS";

    public MediaReleaseService() {
        super("MediaReleaseService");
    }

    /**
     * Either sends the release now or, when offline or a call fails on the network, stores it as
     * a queued row and enables ConnectivityChangeReceiver so QueuedMediaReleaseService retries it.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayList<Signature> signatures = intent.getParcelableArrayListExtra(EXTRA_SIGNATURES);
        ArrayList<String> photoPaths = intent.getStringArrayListExtra(EXTRA_PHOTO_PATHS);
        String videoPath = intent.getStringExtra(EXTRA_VIDEO_PATH);
        boolean sendSms = intent.getBooleanExtra(EXTRA_SEND_SMS, false);

        if (connected()) {
            // Disabled first, so connectivity changes during this send do not start a retry pass.
            setConnectivityChangeReceiverEnabled(false);
            try {
                // Send media release email
                Response<MediaReleaseResponse> response = Api.emailMediaRelease(MediaReleaseService.this, signatures).execute();
                // A non-success response or getSuccess false ends the run with nothing uploaded,
                // texted or recorded, and the release is not queued again.
                if (response.isSuccessful()) {
                    MediaReleaseResponse mediaReleaseResponse = response.body();
                    if (mediaReleaseResponse.getSuccess()) {
                        // Only send SMS in here if we successfully emailed the media release
                        if (sendSms) {
                            for (Signature signature : signatures) {
                                Api.sendReviewRequest(MediaReleaseService.this, signature.getFirstName(), signature.getPhoneNumber(), Preferences.mediaReleaseMessage(MediaReleaseService.this), videoPath != null ? getString(R.string.video) : getString(R.string.photos)).execute();
                            }
                        }

                        // Released-media rows are written only after every upload and SMS call has
                        // returned; an exception anywhere above skips the write.
                        ArrayList<ContentProviderOperation> opsList = new ArrayList<>();

                        // Upload photos
                        if (photoPaths != null) {
                            for (String photoPath : photoPaths) {
                                // Every photo and the video are uploaded against the release id
                                // from the email response.
                                Api.uploadPhoto(MediaReleaseService.this, Long.toString(mediaReleaseResponse.getMediaReleaseId()), photoPath).execute();
                                // The row stores the file's last-modified time; a missing file
                                // gives 0.
                                Media releasedMedia = new Media(MediaType.RELEASED_PHOTO, photoPath, new File(photoPath).lastModified());
                                opsList.add(ContentProviderOperation.newInsert(MelrirenProvider.MEDIA_CONTENT_URI).withValues(releasedMedia.getContentValues()).build());
                            }
                        }

                        // Upload video
                        if (videoPath != null) {
                            Api.uploadVideo(MediaReleaseService.this, Long.toString(mediaReleaseResponse.getMediaReleaseId()), videoPath).execute();
                            Media releasedMedia = new Media(MediaType.RELEASED_VIDEO, videoPath, new File(videoPath).lastModified());
                            opsList.add(ContentProviderOperation.newInsert(MelrirenProvider.MEDIA_CONTENT_URI).withValues(releasedMedia.getContentValues()).build());
                        }

                        // Send SMS messages
                        if (sendSms) {
                            // TODO: for now we're always sending the url, may want to reconsider this
                            for (Signature signature : signatures) {
                                // Use the media URL directly if only one photo was released
                                if (photoPaths != null && photoPaths.size() == 1 && videoPath == null && mediaReleaseResponse.getMediaUrl() != null) {
                                    // One photo, no video and a media url give a direct photo
                                    // link; two photos or any video fall to the share url,
                                    // labelled with the video or photos string. With neither url
                                    // nothing is texted.
                                    Twilio.sendPhotoUrl(MediaReleaseService.this, signature.getPhoneNumber(), mediaReleaseResponse.getMediaUrl());
                                // Otherwise send the share URL
                                } else if (mediaReleaseResponse.getShareUrl() != null) {
                                    Twilio.sendShareUrl(MediaReleaseService.this, signature.getPhoneNumber(), mediaReleaseResponse.getShareUrl(), videoPath != null ? getString(R.string.video) : getString(R.string.photos));
                                }
                            }
                        }

                        // These rows are what PhotoProcessorService matches by path to leave
                        // released photos alone.
                        getContentResolver().applyBatch(MelrirenProvider.AUTHORITY, opsList);
                    }
                }
            } catch (IOException e) {
                // A dropped connection or a timeout queues the release for a retry, as offline does
                e.printStackTrace();
                setConnectivityChangeReceiverEnabled(true);
                getContentResolver().insert(MelrirenProvider.QUEUEDMEDIARELEASE_CONTENT_URI, new QueuedMediaRelease(signatures, photoPaths, videoPath, sendSms).getContentValues());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // No internet connection so enable the connectivity change receiver and insert queued media release row
            setConnectivityChangeReceiverEnabled(true);
            // Retry logic is in QueuedMediaReleaseService, which will execute on connectivity change
            QueuedMediaRelease queuedMediaRelease = new QueuedMediaRelease(signatures, photoPaths, videoPath, sendSms);
            // The receiver is enabled before the row is written; the row keeps signatures, paths
            // and the SMS flag for the retry.
            getContentResolver().insert(MelrirenProvider.QUEUEDMEDIARELEASE_CONTENT_URI, queuedMediaRelease.getContentValues());
        }
    }
}
