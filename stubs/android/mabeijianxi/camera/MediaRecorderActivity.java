// Stand-in for small-video-record's MediaRecorderActivity: no camera here; a "recording" writes a placeholder clip and thumbnail and hands them on at once.
package mabeijianxi.camera;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import mabeijianxi.camera.model.MediaRecorderConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MediaRecorderActivity {
    private static final String TAG = "MediaRecorderActivity";

    /** Starts overGOActivityName with the clip's path in "video_uri" and the thumbnail's in "video_screenshot". */
    public static void goSmallVideoRecorder(Activity activity, String overGOActivityName, MediaRecorderConfig config) {
        File video;
        File screenshot;
        try {
            File dir = VCamera.newOutputDir();
            video = new File(dir, dir.getName() + ".mp4");
            screenshot = new File(dir, dir.getName() + ".jpg");
            OutputStream out = new FileOutputStream(video);
            try {
                out.write(("placeholder clip " + dir.getName()).getBytes("UTF-8"));
            } finally {
                out.close();
            }
            VCamera.writeThumbnail(screenshot, config.getSmallVideoWidth(), config.getSmallVideoHeight());
        } catch (IOException e) {
            Log.e(TAG, "recording failed", e);
            return;
        }
        Intent intent = new Intent().setClassName(activity, overGOActivityName);
        intent.putExtra("video_uri", video.getPath());
        intent.putExtra("video_screenshot", screenshot.getPath());
        activity.startActivity(intent);
    }
}
