/*
 * Encodes a bitmap as JPEG in memory, lowering quality until it fits, then writes the bytes to a
 * file in the app cache named by the current time in milliseconds.
 */
package com.torvetec.feilinwebsocket.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCompressUtils {

    /**
     * JPEG of at most about 100 KB (quality lowered step by step) in the cache folder, for upload.
     */
    public static File compressImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps 100, 90, and so on, down to 10 at most, so an image still too big at 10
        // leaves the loop above 100 KB. The test uses whole kilobytes, so up to 103423 bytes
        // passes.
        while (baos.size() / 1024 > 100 && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        File file = new File(GlobalUtils.getContext().getCacheDir(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            baos.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
