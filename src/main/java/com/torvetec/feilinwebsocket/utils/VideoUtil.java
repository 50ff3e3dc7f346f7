/*
 * Starts the system picker for a video from external media storage; the chosen item comes back to
 * the calling activity's onActivityResult under this class's request code.
 */
package com.torvetec.feilinwebsocket.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class VideoUtil {

    /**
     * Must match PublishRNActivity.RECORD_SYSTEM_VIDEO_FROM_GALLERY.
     */
    private static final int RECORD_SYSTEM_VIDEO_FROM_GALLERY = 112;

    public static void getCameraVideoFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, RECORD_SYSTEM_VIDEO_FROM_GALLERY);
    }
}
