/*
 * Hosts the React Native "Web" screen. It passes the token and native_data to it, with "" used
 * when the intent has no native_data extra.
 */
package com.torvetec.feilinwebsocket.activity;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.dranera.MainApplication;

import javax.annotation.Nullable;

public class RNWebView extends BaseRNActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "Web";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                //获取从rn返回的参数
                String native_data = "";
                Intent intent = getIntent();
                // Reading the extra twice is harmless; the second read returns the same value.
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
}
