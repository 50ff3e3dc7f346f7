/*
 * Tests the publish page driven from React Native. JS calls made through the inherited js() open
 * choosers, record or pick a video, and upload a post to circle 1. The app reports the chosen
 * video back to the page as "refreshPublic" events carrying the path, thumbnail and byte size, and
 * events reads these from the react context. MediaStoreProvider answers media-store queries with
 * the file that galleryVideo last prepared, and galleryVideo also registers that file's metadata
 * and frame.
 */
package com.dranera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvetec.feilinwebsocket.activity.MyMediaRecordActivity;
import com.torvetec.feilinwebsocket.activity.PublishRNActivity;
import com.torvetec.feilinwebsocket.constant.MyConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishVideoTest extends AppTestCase {

    /**
     * Keeps only events with this name, in emitted order, and parses each payload as a JSON
     * object. A payload that is not a String fails the cast.
     */
    static List<JsonObject> events(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (Pair<String, Object> e : MainApplication.getInstance().getReactContext().getEmittedEvents()) {
            if (e.first.equals(name)) {
                list.add(JsonParser.parseString((String) e.second).getAsJsonObject());
            }
        }
        return list;
    }

    /**
     * A plain GET carrying the session token in the "token" header, returning the body as text.
     */
    static String get(String url, String token) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).header("token", token).build())
                .execute().body().string();
    }

    /**
     * native_data is a JSON string naming circle 1, which the page posts to.
     */
    static ActivityController<PublishRNActivity> openPublish() {
        return Robolectric.buildActivity(PublishRNActivity.class,
                new Intent().putExtra("native_data", "{\"circle_id\":\"1\"}")).setup();
    }

    /**
     * Runs the JS call and requires the latest alert to be showing, so a call that opens no dialog
     * fails here instead of reusing an older one.
     */
    static AlertDialog chooser(Runnable jsCall) {
        jsCall.run();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void recordedVideoIsPublishedOnceWithItsThumbnail() throws Exception {
        String token = loginAs("13800000001", "123456");
        ActivityController<PublishRNActivity> c = openPublish();
        PublishRNActivity publish = c.get();
        // Uploading before any video is chosen only shows the video_is_null toast.
        js().upload("1", "没有视频");
        assertEquals(publish.getString(R.string.video_is_null), ShadowToast.getTextOfLatestToast());

        // The first entry of this chooser starts MyMediaRecordActivity.
        chooser(() -> js().photo()).findViewById(android.R.id.text1).performClick();
        Intent recorded = shadowOf(publish).getNextStartedActivity();
        assertEquals(MyMediaRecordActivity.class.getName(), recorded.getComponent().getClassName());
        // Built from the captured intent, the record screen finishes during setup. It has already
        // emitted refreshPublic from its extras and stored the path in videoUri.
        Activity record = Robolectric.buildActivity(MyMediaRecordActivity.class, recorded).setup().get();
        assertTrue(record.isFinishing());
        File clip = new File(recorded.getStringExtra("video_uri"));
        JsonObject event = events("refreshPublic").get(0);
        assertEquals(clip.getPath(), event.get("videoUri").getAsString());
        assertEquals(recorded.getStringExtra("video_screenshot"), event.get("bitmap").getAsString());
        // "lenght" holds the clip's size in bytes.
        assertEquals(clip.length(), event.get("lenght").getAsLong());
        assertEquals(clip.getPath(), MainApplication.getInstance().videoUri);

        // A full stop and restart checks that the chosen video survives the page going to the
        // background.
        c.pause().stop().restart().resume();
        long tapped = System.currentTimeMillis();
        // The call for circle 99 fails with a server toast. The immediate call for circle 1 is
        // expected to have no effect, because after more than 3000 ms a third call succeeds and
        // the server lists the content only once.
        js().upload("99", "新店开业");
        js().upload("1", "新店开业");
        waitFor(() -> "商圈不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isFinishing());
        waitFor(() -> System.currentTimeMillis() - tapped > 3000);
        js().upload("1", "新店开业");
        waitFor(publish::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        JsonArray moving = JsonParser.parseString(get(MyConstants.API.BASE_URL + "/Circle/get_circle_moving?circle_id=1", token))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("moving");
        JsonObject post = moving.get(0).getAsJsonObject();
        int posted = 0;
        for (JsonElement m : moving) {
            posted += m.getAsJsonObject().get("content").getAsString().equals("新店开业") ? 1 : 0;
        }
        assertEquals(1, posted);
        assertEquals("新店开业", post.get("content").getAsString());
        // The stored video is downloaded and must match the clip byte for byte.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), new OkHttpClient().newCall(new Request.Builder()
                .url(post.get("video").getAsString()).build()).execute().body().bytes());
        assertFalse(post.get("video_pic").getAsString().isEmpty());
        // Destroying the page resets videoUri to "".
        c.destroy();
        assertEquals("", MainApplication.getInstance().videoUri);
    }

    // The device's media store: answers the picked video's file path.
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Set by galleryVideo. Each query returns one row with this path in the DATA column,
         * whatever the URI or selection.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a short file and, when size > 0, stretches it to exactly size bytes with setLength.
     * It then registers 320x240 metadata with zero duration and a frame at time 0 for the path, so
     * thumbnail extraction works, and points the provider at it.
     */
    private static File galleryVideo(String name, long size) throws Exception {
        File f = new File(MainApplication.getInstance().getExternalFilesDir(null), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(("clip " + name).getBytes("UTF-8"));
        out.close();
        if (size > 0) {
            RandomAccessFile raf = new RandomAccessFile(f, "rw");
            raf.setLength(size);
            raf.close();
        }
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 0, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        MediaStoreProvider.path = f.getPath();
        return f;
    }

    @Test
    public void galleryVideoIsCompressedAndHandedToThePage() throws Exception {
        loginAs("13800000001", "123456");
        // A recorded clip handed back while no React page is up yet (the process was restarted).
        String early = new File(MainApplication.getInstance().getCacheDir(), "early.mp4").getPath();
        Robolectric.buildActivity(MyMediaRecordActivity.class, new Intent().putExtra("video_uri", early)
                .putExtra("video_screenshot", early + ".jpg")).setup();
        // The path is stored even though no publish page exists yet and the file is never created.
        assertEquals(early, MainApplication.getInstance().videoUri);
        // Registering under MediaStore.AUTHORITY makes the app's query for the picked content URI
        // reach MediaStoreProvider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        PublishRNActivity publish = openPublish().get();
        // The id 5 does not matter, because the provider ignores the URI.
        Uri picked = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "5");

        AlertDialog cancelled = chooser(() -> js().openVideo());
        // This button closes the chooser without starting any activity.
        cancelled.findViewById(R.id.btn_game).performClick();
        assertFalse(cancelled.isShowing());
        assertNull(shadowOf(publish).getNextStartedActivity());

        // 30 * 1024 * 1024 + 1 = 31457281 bytes, one byte over 31457280. It must be refused with a
        // toast and no event.
        File big = galleryVideo("big.mp4", 30 * 1024 * 1024 + 1);
        chooser(() -> js().openVideo()).findViewById(android.R.id.text2).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("视频文件过大", ShadowToast.getTextOfLatestToast());
        assertTrue(events("refreshPublic").isEmpty());

        File clip = galleryVideo("clip.mp4", 0);
        chooser(() -> js().openVideo()).findViewById(android.R.id.text2).performClick();
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> !events("refreshPublic").isEmpty());
        JsonObject event = events("refreshPublic").get(0);
        File compressed = new File(event.get("videoUri").getAsString());
        // For this small clip, the file handed to the page holds the same bytes as the source, and
        // its size is reported in "lenght".
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(compressed.toPath()));
        assertEquals(compressed.length(), event.get("lenght").getAsLong());
        assertTrue(new File(event.get("bitmap").getAsString()).length() > 0);
        // Removes the large file from the external files directory.
        big.delete();
    }
}
