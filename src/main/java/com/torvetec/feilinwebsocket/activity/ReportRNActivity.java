/*
 * Hosts the React Native component "Report" and hands it two initial props: the app token from
 * MainApplication, and the intent's "native_data" string or an empty string when that extra is
 * absent.
 */
package com.torvetec.feilinwebsocket.activity;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.dranera.MainApplication;

import javax.annotation.Nullable;

public  class ReportRNActivity extends BaseRNActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        // This name must match the component registered on the JavaScript side, or the screen has
        // nothing to mount.
        return "Report";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                String data = "";
                Intent intent = getIntent();
                if (intent != null) {
                    // A missing intent or extra leaves data as "", so the prop is always a string
                    // rather than null.
                    if (intent.getStringExtra("native_data") != null) {
                        data = intent.getStringExtra("native_data");
                    }
                }
                Bundle initialProperties = new Bundle();
                initialProperties.putString("token",MainApplication.getInstance().getToken());
                initialProperties.putString("native_data",data);
                return initialProperties;
            }
        };
    }

}
