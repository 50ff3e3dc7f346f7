package com.torvetec.feilinwebsocket.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.torvetec.feilinwebsocket.constant.MyConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoUtil {

    /**
     * Opens the camera (request code MyConstants.TAKE_PICTURE) to write fileName.jpg in the app's
     * pictures folder, and returns that file's file:// Uri.
     */
    public static Uri photoGraph(Activity activity, String fileName) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        Uri uri = Uri.fromFile(new File(dir, fileName + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // given as the platform would give it, so the file Uri goes to the camera as it is
        intent.setClipData(ClipData.newRawUri("", uri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, MyConstants.TAKE_PICTURE);
        return uri;
    }

    /**
     * The file behind a file:// or content:// Uri: its path, the media "_data" column, or else a
     * copy in the cache folder (.jpg for an image, .mp4 otherwise).
     */
    public static File uriToFile(Context context, Uri uri, boolean isImage) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    String path = index >= 0 ? cursor.getString(index) : null;
                    if (path != null) {
                        return new File(path);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + (isImage ? ".jpg" : ".mp4"));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
