/*
 * Rotates a decoded bitmap upright according to the EXIF orientation tag of the file at the given
 * path, unless the readExifData preference is off. Only the 90, 180 and 270 degree tags cause a
 * rotation. The other orientation values, including mirrored ones, leave the pixels unrotated.
 */
package com.melriren.android.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageUtils {

    public static Bitmap adjustImageOrientation(Context context, String path, Bitmap bitmap) {
        if (!Preferences.readExifData(context)) {
            return bitmap;
        }
        try {
            int rotation = -1;
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            // An untagged file is left as it is.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation = 270;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation = 180;
            }

            if (rotation != -1) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.preRotate(rotation);
                // createBitmap applies the matrix to the whole source and returns a new bitmap
                // whose width and height are swapped for 90 and 270; for example, a 4000x3000
                // input becomes 3000x4000.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            }

        } catch (IOException ex) {
            // If the EXIF header can't be read, the input bitmap is returned as it came in, with
            // no copy made.
            return bitmap;
        }
        // Both the rotated and the unrotated path end here with a mutable ARGB_8888 copy, so
        // callers can draw onto the result.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
