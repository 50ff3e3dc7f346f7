/*
 * Hosts the React Native "Publish" screen and supplies the video, thumbnail and upload call behind
 * it. Launch options pass the session token and any native_data extra to the screen. Picking or
 * recording media goes through another activity, and the outcome arrives in onActivityResult,
 * which sends a JSON payload back to React Native through MainApplication.sendMsgToRN. A gallery
 * video is compressed on a background thread, and the result becomes videofile. The fields
 * videofile and imageFile, also restored in onStart from MainApplication's videoUri and bitmap
 * fields, are what upload sends, and onDestroy clears those application fields.
 */
package com.torvetec.feilinwebsocket.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.react.ReactActivityDelegate;
import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.utils.DialogUtils;
import com.torvetec.feilinwebsocket.utils.FileUtil;
import com.torvetec.feilinwebsocket.utils.PhotoUtil;
import com.torvetec.feilinwebsocket.utils.ToastUtils;
import com.torvetec.feilinwebsocket.utils.VideoUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;

import javax.annotation.Nullable;

import mabeijianxi.camera.LocalMediaCompress;
import mabeijianxi.camera.MediaRecorderActivity;
import mabeijianxi.camera.model.AutoVBRMode;
import mabeijianxi.camera.model.LocalMediaConfig;
import mabeijianxi.camera.model.MediaRecorderConfig;
import mabeijianxi.camera.model.OnlyCompressOverBean;

import okhttp3.Call;

public class PublishRNActivity extends BaseRNActivity{
    /**
     * Rebuilt on every showPictureDialog call; each button listener dismisses whichever dialog
     * this field holds at that moment.
     */
    private AlertDialog alertDialogPicture;

    /**
     * Request codes are matched in onActivityResult, so all four codes (111, 112, 12, 120) must
     * stay distinct.
     */
    private static final int RECORD_SYSTEM_VIDEO = 111; //调用系统录像
    private static final int RECORD_SYSTEM_VIDEO_FROM_GALLERY = 112; //相机选择视频
    public static final int IMAGE = 12; //相机选择照片
    private int picture_type = 1;

    /**
     * Video that upload sends; while it is null, upload only shows the video_is_null toast.
     */
    private File videofile;
    /**
     * Last image picked through the IMAGE request.
     */
    private File file;
    /**
     * Thumbnail sent as the video_pic part of the upload.
     */
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    protected String getMainComponentName() {
        return "Publish";
    }
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                //获取从rn返回的参数
                String native_data = "";
                Intent intent = getIntent();
                if (intent != null && intent.getStringExtra("native_data") != null){
                    native_data = intent.getStringExtra("native_data");
                }

                //传递参数给rn
                Bundle bundle = new Bundle();
                bundle.putString("token", MainApplication.getInstance().getToken());
                bundle.putString("native_data", native_data);
                return bundle;
            }
        };
    }

    /**
     * Work is posted to the UI thread, so this can be called from any thread. It returns result
     * code 1 with the token and the given native_data, then closes the screen.
     */
    public void backAndRefresh(String native_data){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("token", MainApplication.getInstance().getToken());
                intent.putExtra("native_data", native_data);
                setResult(1,intent);
                finish();
            }
        });
    }

    /**
     * Each call builds a fresh dialog. btn_game only dismisses it, text1 starts the in-app
     * recorder, and text2 hands off to VideoUtil's gallery picker; the two action buttons dismiss
     * the dialog after starting their action.
     */
    public void showPictureDialog() {
        alertDialogPicture = DialogUtils.createAlertDialog2(this);
        Button btn_cancel = (Button) alertDialogPicture.getWindow().findViewById(R.id.btn_game);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogPicture.dismiss();
            }
        });

        TextView btn_picture = (TextView) alertDialogPicture.getWindow().findViewById(android.R.id.text1);
        btn_picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MediaRecorde();
                alertDialogPicture.dismiss();
            }
        });
        TextView btn_gallery = (TextView) alertDialogPicture.getWindow().findViewById(android.R.id.text2);
        btn_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoUtil.getCameraVideoFromGallery(PublishRNActivity.this);
                alertDialogPicture.dismiss();
            }
        });
    }

    /**
     * Must be set before a TAKE_PICTURE result arrives; if it is still null, that result is
     * ignored.
     */
    public Uri pictureUri;


    public static final int TAKE_PICTURE = 120;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PICTURE) {//拍照
            if (resultCode == RESULT_OK) {
                if (pictureUri == null)
                    return;
                JsonObject rnData = new JsonObject();
                rnData.addProperty("uri",pictureUri.toString());

                String native_data = new Gson().toJson(rnData);
                MainApplication.getInstance().sendMsgToRN("refreshMyCircle", native_data);
            }
        }else if (requestCode == IMAGE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumns = { MediaStore.Images.Media.DATA };
                    Cursor c = getContentResolver().query(selectedImage,
                            filePathColumns, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    String imagePath = c.getString(columnIndex);
                    //将其转换成Uri
                    file = new File(imagePath);
                    Uri mUri = Uri.fromFile(file);

                    JsonObject rnData = new JsonObject();
                    rnData.addProperty("uri",mUri.toString());

                    String native_data = new Gson().toJson(rnData);
                    MainApplication.getInstance().sendMsgToRN("refreshMyCircle", native_data);

                    // The cursor is closed only after the message has been sent.
                    c.close();
                }
            }
        }

        if (requestCode == RECORD_SYSTEM_VIDEO) { //录像完成
            if (resultCode == RESULT_OK) {
                //统一使用Uri
                Uri videoUri = data.getData();
                // The Uri is resolved to a local file so that ThumbnailUtils can read it by path.
                File file = PhotoUtil.uriToFile(this, videoUri, false);
                String videoPath = file.getPath();

                // 获取视屏的缩略图
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                File bitmapFile = FileUtil.saveBitmap(bitmap, "myBitmap");
                // If the thumbnail cannot be saved, nothing is sent to React Native.
                if (bitmapFile == null) {
                    return;
                }
                String bitmapPath = bitmapFile.getPath();
                // Size in bytes, sent under the key "lenght" as spelled here.
                long lenght = file.length();
                JsonObject rnData = new JsonObject();
                rnData.addProperty("videoUri",file.getPath());
                rnData.addProperty("bitmap",bitmapFile.getPath());
                rnData.addProperty("lenght",lenght);

                String native_data = new Gson().toJson(rnData);
                MainApplication.getInstance().sendMsgToRN("refreshPublic", native_data);
            }
        }
        if (requestCode == RECORD_SYSTEM_VIDEO_FROM_GALLERY) { // 录像完成
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri selectedVideo = data.getData();
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(selectedVideo,
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String filePath = cursor.getString(columnIndex);
                    //将其转换成Uri
                    File file = new File(filePath);
                    Uri uri = Uri.fromFile(file);

                    // 1 is MediaStore.Video.Thumbnails.MINI_KIND.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, 1);
                    // Stored in the field, so this thumbnail becomes the upload's video_pic, even
                    // though React Native later receives the compressor's own picture path.
                    imageFile = FileUtil.saveBitmap(bitmap, "myBitmap");
                    if (imageFile == null) {
                        cursor.close();
                        return;
                    }
                    String bitmapPath = imageFile.getPath();
                    long lenght = file.length();

                    // Compression and the "refreshPublic" message happen asynchronously inside
                    // LocalMedio.
                    LocalMedio(file.getPath());

                    cursor.close();
                }
            }
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        String videoUri = MainApplication.getInstance().videoUri;
        String bitmap = MainApplication.getInstance().bitmap;
        long lenght = MainApplication.getInstance().lenght;

        if (TextUtils.isEmpty(videoUri) || TextUtils.isEmpty(bitmap)){
            return;
        }

        videofile = new File(videoUri);
        imageFile = new File(bitmap);
    }

    /**
     * Opens MyMediaRecordActivity configured for 640x360 clips of 1500 ms to 15000 ms at up to 20
     * frames per second, with H.264 auto-VBR compression.
     */
    private void MediaRecorde() {
        MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                .doH264Compress(new AutoVBRMode())
                .setMediaBitrateConfig(new AutoVBRMode())
                .smallVideoWidth(640)
                .smallVideoHeight(360)
                .recordTimeMax(15 * 1000)
                .maxFrameRate(20)
                .captureThumbnailsTime(1)
                .recordTimeMin( (int) (1.5 * 1000))
                .build();
        MediaRecorderActivity.goSmallVideoRecorder(this, MyMediaRecordActivity.class.getName(), config);
    }


    /**
     * Files over 30 MiB get a toast and nothing else. Smaller files are compressed at 15 fps and
     * full scale on a new thread, behind a loading dialog.
     */
    private void LocalMedio(final String path){
        File f = new File(path);
        if (f != null) {
            // 30 * 1024 * 1024 = 31,457,280 bytes; a file of 31,457,281 bytes is rejected.
            if (f.length() <= (30 * 1024 * 1024)) {
                //小于视频30M
                createDialog("视频加载中...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LocalMediaConfig.Buidler buidler = new LocalMediaConfig.Buidler();
                        final LocalMediaConfig config = buidler
                                .setVideoPath(path)
                                .captureThumbnailsTime(1)
                                .doH264Compress(new AutoVBRMode())
                                .setFramerate(15)
                                .setScale(1.0f)
                                .build();
                        OnlyCompressOverBean onlyCompressOverBean = new LocalMediaCompress(config).startCompress();
                        // The dialog is closed as soon as compression returns, before the result
                        // is read.
                        closeDialog();

                        // The compressed output replaces videofile; this assignment happens on the
                        // worker thread.
                        videofile = new File(onlyCompressOverBean.getVideoPath());
                        Uri mUri = Uri.fromFile(videofile);
                        long lenght = videofile.length();

                        JsonObject rnData = new JsonObject();
                        rnData.addProperty("videoUri",onlyCompressOverBean.getVideoPath());
                        rnData.addProperty("bitmap",onlyCompressOverBean.getPicPath());
                        rnData.addProperty("lenght",lenght);

                        String native_data = new Gson().toJson(rnData);
                        MainApplication.getInstance().sendMsgToRN("refreshPublic", native_data);
                    }
                }).start();
            } else {
                ToastUtils.showToast(this, "视频文件过大");
            }
        }
    }

    /**
     * 利用MideaMetadataRetriever.setDataSource(String path)
     * 从String中获取视频的第一帧画面
     */
    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path);
        Bitmap frame = media.getFrameAtTime();
        try {
            // release is wrapped because it can throw IOException; the frame is returned even when
            // it does.
            media.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return frame;
    }

    //使用时间 防止延时按键
    private long time;

    /**
     * Throttles repeated taps. A call goes through only if at least 3000 ms have passed since the
     * last accepted one, and time starts at 0, so the first call always passes. For example, calls
     * at 10000 ms and 11500 ms: the second is dropped, since 1500 < 3000.
     */
    public void upload(String circle_id,String content) {
        if (videofile != null) {
            long time1 = System.currentTimeMillis();
            long time2 = time1 - time;
            if (time2 >= 3 * 1000) {
                time = time1;
                upLoadSingleFile(videofile, imageFile,circle_id,content, 0);
            }
        }else {
            ToastUtils.showToast(this, getResources().getString(R.string.video_is_null));
        }
    }

    /**
     * Sends a multipart POST to BASE_URL + "/Circle/posted_moving" with the file parts video and
     * video_pic, the form fields circle_id and content, and the token header. Both files must be
     * non-null, because their names are read.
     */
    public void upLoadSingleFile(File file , File image,String circle_id,String content,int type) {
        String url = MyConstants.API.BASE_URL + "/Circle/posted_moving";
        OkHttpUtils.post()
                .addFile("video", file.getName(), file)
                .addFile("video_pic", image.getName(), image)
                .url(url)
                .addParams("circle_id", circle_id)
                .addParams("content", content)
                .addHeader("token", MainApplication.getInstance().getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        // The exception message is shown to the user as the failure text.
                        ToastUtils.showToast(PublishRNActivity.this, "请求失败 : " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String res, int i) {
                        // The body is cut to the span from the first '{' to the last '}', so text
                        // around the JSON is ignored. Code 0 toasts and closes the screen, any
                        // other code shows msg.
                        int start = res.indexOf("{");
                        int end = res.lastIndexOf("}");
                        if (start != -1 && end != -1 ){
                            String s = res.substring(start, end + 1);
                            JsonObject object = new JsonParser().parse(s).getAsJsonObject();
                            if (object != null){
                                // On success the screen closes, which triggers onDestroy and
                                // clears the shared video fields.
                                if (object.get("code").getAsInt() == 0){
                                    ToastUtils.showToast(PublishRNActivity.this,"上传成功");
                                    finish();
                                }else {
                                    ToastUtils.showToast(PublishRNActivity.this,object.get("msg").getAsString());
                                }
                            }
                        }
                    }
                });
    }
    @Override
    protected void onDestroy() {
        // Resets the application-level paths so that a later Publish screen's onStart does not
        // pick up this video again.
        super.onDestroy();
        MainApplication.getInstance().videoUri = "";
        MainApplication.getInstance().bitmap = "";
        MainApplication.getInstance().lenght = 0;
    }
}
