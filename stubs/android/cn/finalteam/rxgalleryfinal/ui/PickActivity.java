// Stands in for RxGalleryFinal's gallery screen (cn.finalteam.rxgalleryfinal.ui): asks the system picker for one image and hands over its file path.
package cn.finalteam.rxgalleryfinal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

public class PickActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private static RxBusResultDisposable<ImageRadioResultEvent> sSubscriber;

    public static void start(Context context, RxBusResultDisposable<ImageRadioResultEvent> subscriber) {
        sSubscriber = subscriber;
        context.startActivity(new Intent(context, PickActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // The system image picker does the choosing, unlike the library, which shows its own
            // grid of the device's images.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RxBusResultDisposable<ImageRadioResultEvent> subscriber = sSubscriber;
        sSubscriber = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null && subscriber != null) {
            String path = getPath(data.getData());
            if (path != null) {
                subscriber.onNext(new ImageRadioResultEvent(new ImageCropBean(path)));
            }
        }
        finish();
    }

    /** file:// gives its path; content:// the MediaStore DATA column, else a copy in the cache folder. */
    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        try {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (path != null && new File(path).canRead()) {
            return path;
        }
        // Where no readable file path is found, a copy in the app's cache folder is handed over,
        // so the path given may not be the image's own file.
        File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
