/*
 * Passes a recorded video to the app without showing any UI, since it sets no layout. It reads the
 * video path and screenshot extras from its intent. When both are non-empty it builds a JSON
 * object with the keys videoUri, bitmap and lenght, sends it through MainApplication.sendMsgToRN
 * under the name refreshPublic, and keeps the same three values on MainApplication. It then
 * finishes at once.
 */
package com.torvetec.feilinwebsocket.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dranera.MainApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;

public class MyMediaRecordActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取传过来的数据
        Intent intent = getIntent();
        String video_uri = intent.getStringExtra("video_uri");
        String video_screenshot = intent.getStringExtra("video_screenshot");
        // Both extras must be non-empty; if either is missing, nothing is sent or stored and the
        // activity simply closes.
        if (!TextUtils.isEmpty(video_uri) && !TextUtils.isEmpty(video_screenshot)) {
            //File类型
            File file = new File(video_uri);
            Uri.fromFile(file);
            //获取文件长度
            long lenght = file.length();
            
            JsonObject object = new JsonObject();
            object.addProperty("videoUri", video_uri);
            object.addProperty("bitmap", video_screenshot);
            object.addProperty("lenght", lenght);
            String native_data = new Gson().toJson(object);
            MainApplication.getInstance().sendMsgToRN("refreshPublic",native_data);


            MainApplication.getInstance().videoUri = video_uri;
            MainApplication.getInstance().bitmap = video_screenshot;
            MainApplication.getInstance().lenght = lenght;
        }
        // finish() runs whether or not data was sent, so the activity never stays on screen.
        finish();


    }
}
