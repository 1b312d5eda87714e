/*
 * Prepares photos in place before release. Each path in EXTRA_PHOTO_PATHS that has no row in the
 * media table is decoded at reduced size, scaled so its longer side is 1620 pixels, rotated by
 * ImageUtils, optionally watermarked, and written back over the original file as JPEG.
 * MediaReleaseService adds a media row for each photo it uploads, so released photos are skipped
 * here. When a watermark applies, a WatermarkAddedEvent carrying the path is posted on the default
 * EventBus after the save.
 */
package com.melriren.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;

import com.melriren.android.provider.MelrirenProvider;
import com.melriren.android.utility.ImageUtils;
import com.melriren.android.utility.Preferences;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class PhotoProcessorService extends IntentService {

    /**
     * Event posted on the default EventBus with the path of a photo that has just been rewritten
     * with the watermark.
     */
    public class WatermarkAddedEvent {
        private String mPhotoPath;

        public WatermarkAddedEvent(String photoPath) {
            mPhotoPath = photoPath; }

        public String getPhotoPath() {
            return mPhotoPath; }
    }

    public static final String EXTRA_PHOTO_PATHS = "EXTRA_PHOTO_PATHS";

    public PhotoProcessorService() {
        super("PhotoProcessorService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<String> photoPaths = intent.getStringArrayListExtra(EXTRA_PHOTO_PATHS);
        // This is the same location UpdateWatermarkService downloads into; if the file is missing,
        // no watermark is added.
        File watermarkFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "watermark.png");

        int uploadMaxDimensions = 1620;

        for (final String photoPath : photoPaths) {

            if (photoPath != null) {
                // Don't re-upload photo if it's already been released
                boolean photoReleased = false;
                Cursor cursor = null;
                try {
                    // Any row with this exact path counts as already released.
                    cursor = getContentResolver().query(MelrirenProvider.MEDIA_CONTENT_URI, null, "path=?", new String[]{ photoPath }, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        photoReleased = true;
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                if (!photoReleased) {
                    // Get bitmap dimensions
                    BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                    bmpFactoryOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photoPath, bmpFactoryOptions);

                    // Calculate scale factor to downsize image a bit to factor into actual rescaling later (saves memory)
                    int scaleFactor = Math.min(bmpFactoryOptions.outWidth / uploadMaxDimensions, bmpFactoryOptions.outHeight / uploadMaxDimensions);

                    // Decode the image file subsampled by the scale factor
                    bmpFactoryOptions.inJustDecodeBounds = false;
                    bmpFactoryOptions.inSampleSize = scaleFactor;

                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath, bmpFactoryOptions);
                    // A deleted, unreadable or undecodable file is passed over.
                    if (bitmap == null) {
                        continue;
                    }

                    // Scale
                    int destWidth;
                    int destHeight;
                    float ratioBitmap = (float) bitmap.getWidth() / bitmap.getHeight();
                    // The longer side becomes 1620 and the other keeps the aspect ratio,
                    // truncated. For example, a 6480x3240 photo decodes at 3240x1620 with factor
                    // 2, has ratio 2.0, and becomes 1620x810. Square photos take the else branch
                    // and become 1620x1620, and smaller photos are scaled up the same way.
                    if (ratioBitmap > 1) {
                        destHeight = (int) (uploadMaxDimensions / ratioBitmap);
                        destWidth = uploadMaxDimensions;
                    } else {
                        destHeight = uploadMaxDimensions;
                        destWidth = (int) (uploadMaxDimensions * ratioBitmap);
                    }

                    bitmap = Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, false);

                    // Rotate
                    bitmap = ImageUtils.adjustImageOrientation(this, photoPath, bitmap);

                    // Watermark
                    if (Preferences.addWatermark(this) && watermarkFile.exists()) {
                        BitmapFactory.Options watermarkBmpFactoryOptions = new BitmapFactory.Options();
                        watermarkBmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap watermarkBitmap = BitmapFactory.decodeFile(watermarkFile.getAbsolutePath(), watermarkBmpFactoryOptions);

                        Bitmap watermarkedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                        Canvas canvas = new Canvas(watermarkedBitmap);
                        canvas.drawBitmap(bitmap, new Matrix(), null);
                        // Draws the watermark at its natural size in the bottom-right corner,
                        // using offsets equal to the photo's size minus the watermark's.
                        canvas.drawBitmap(watermarkBitmap, bitmap.getWidth() - watermarkBitmap.getWidth(), bitmap.getHeight() - watermarkBitmap.getHeight(), null);

                        bitmap = watermarkedBitmap;
                    }

                    // Save
                    try {
                        FileOutputStream out = new FileOutputStream(photoPath);
                        // Overwrites the source file at full JPEG quality, so the processed image
                        // replaces the original.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Notify EventBus that we added the watermark
                    if (Preferences.addWatermark(this) && watermarkFile.exists()) {
                        EventBus.getDefault().post(new WatermarkAddedEvent(photoPath));
                    }
                }
            }
        }
    }
}
