/*
 * Hosts the React Native component named CircleList, passing it the login token and the
 * native_data extra of the launching intent. backAndRefresh lets a caller on any thread end the
 * screen with result code 1 and a new native_data string.
 */
package com.torvetec.feilinwebsocket.activity;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.dranera.MainApplication;

import javax.annotation.Nullable;

/**
 * RN活动管理类
 */

public class CircleListRNActivity extends BaseRNActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "CircleList";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                // Starts as an empty string, so the component always gets native_data, even when
                // there is no intent or no such extra.
                String native_data="";
                Intent intent = getIntent();
                if(intent!=null){
                    if(intent.getStringExtra("native_data")!=null){
                        native_data = getIntent().getStringExtra("native_data");
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("token", MainApplication.getInstance().getToken());
                bundle.putString("native_data", native_data);
                return bundle;
            }


        };
    }

    public void backAndRefresh(final String native_data){
        // Setting the result and finishing are posted to the UI thread, so callers on other
        // threads can use this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                data.putExtra("native_data", native_data);
                setResult(1, data);
                finish();
            }
        });
    }

}
