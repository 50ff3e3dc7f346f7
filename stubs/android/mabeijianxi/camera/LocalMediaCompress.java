// Stand-in for small-video-record's LocalMediaCompress: no encoder here; "compressing" copies the clip into the cache folder and writes a thumbnail.
package mabeijianxi.camera;

import android.util.Log;

import mabeijianxi.camera.model.LocalMediaConfig;
import mabeijianxi.camera.model.OnlyCompressOverBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalMediaCompress {
    private static final String TAG = "LocalMediaCompress";
    private final LocalMediaConfig mConfig;

    public LocalMediaCompress(LocalMediaConfig config) {
        mConfig = config;
    }

    /** Blocks until done. On failure the source clip is returned as it is, with no thumbnail. */
    public OnlyCompressOverBean startCompress() {
        File source = new File(mConfig.getVideoPath());
        try {
            File dir = VCamera.newOutputDir();
            File video = new File(dir, dir.getName() + ".mp4");
            File picture = new File(dir, dir.getName() + ".jpg");
            InputStream in = new FileInputStream(source);
            try {
                OutputStream out = new FileOutputStream(video);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            VCamera.writeThumbnail(picture, 320, 240);
            return new OnlyCompressOverBean(video.getPath(), picture.getPath());
        } catch (IOException e) {
            Log.e(TAG, "compress failed", e);
            return new OnlyCompressOverBean(source.getPath(), null);
        }
    }
}
