/*
 * Decodes an image file at reduced resolution in two passes: one reads only the dimensions, and
 * the sample size derived from them drives the real decode.
 */
package com.taldatec.scar.mediapicker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int widthRatio;
        int heightRatio;
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // Takes the smaller rounded ratio so the decoded sides stay near or above the request;
            // e.g. a 4000x3000 image for 100x100 gives a height ratio of 30 and a width ratio of
            // 40, so 30.
            heightRatio = Math.round((float) height / reqHeight);
            widthRatio = Math.round((float) width / reqWidth);
            if (heightRatio < widthRatio) {
                inSampleSize = heightRatio;
            } else {
                inSampleSize = widthRatio;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
