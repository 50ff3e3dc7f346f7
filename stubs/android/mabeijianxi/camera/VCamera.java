// Stand-in for small-video-record's VCamera: no camera or encoder here; it keeps the folder where clips and thumbnails go.
package mabeijianxi.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class VCamera {
    private static String sVideoCachePath;

    public static void setVideoCachePath(String path) {
        sVideoCachePath = path;
    }

    public static void setDebugMode(boolean enable) {
        // Nothing here logs.
    }

    public static void initialize(Context context) {
        // No camera or encoder to set up.
    }

    /** A new folder under the cache path, named by the time, for one clip and its thumbnail. */
    static File newOutputDir() throws IOException {
        File dir = new File(sVideoCachePath, String.valueOf(System.currentTimeMillis()));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot make " + dir);
        }
        return dir;
    }

    /** Writes a plain grey JPEG, standing in for a frame of the clip. */
    static void writeThumbnail(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
    }
}
