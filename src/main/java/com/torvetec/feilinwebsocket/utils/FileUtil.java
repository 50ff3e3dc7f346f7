/*
 * Writes a bitmap at full JPEG quality to a named file in the cache folder, overwriting any file
 * already there with that name.
 */
package com.torvetec.feilinwebsocket.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Writes the bitmap as name.jpg in the cache folder; null when there is no bitmap or the write
     * fails.
     */
    public static File saveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(GlobalUtils.getContext().getCacheDir(), name + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block closes the stream on both the return and the error path; a failure
            // to close is only logged.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
