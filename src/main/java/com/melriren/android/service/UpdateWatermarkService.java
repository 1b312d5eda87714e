/*
 * Downloads the image at the configured watermark URL into the watermark.png file that
 * PhotoProcessorService reads, so photos processed afterwards use it. Nothing happens when no URL
 * is configured.
 */
package com.melriren.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import com.melriren.android.utility.FileDownloader;
import com.melriren.android.utility.Preferences;

import java.io.File;

public class UpdateWatermarkService extends IntentService {

    public UpdateWatermarkService() {
        super("UpdateWatermarkService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (Preferences.watermarkUrl(this) != null) {
            // Download watermark
            File watermarkFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "watermark.png");
            FileDownloader.downloadFile(Preferences.watermarkUrl(this), watermarkFile);
        }
    }
}
