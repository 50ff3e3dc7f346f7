/*
 * Hosts the React Native "Report" screen. It passes the token and the intent's native_data extra
 * as it is, without the empty-string default used by the sibling screens.
 */
package com.torvetec.feilinwebsocket.activity;

import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.dranera.MainApplication;

import javax.annotation.Nullable;

public class RNReportActivity extends BaseRNActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "Report";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                Bundle bundle = new Bundle();
                bundle.putString("token", MainApplication.getInstance().getToken());
                // If the extra is missing, the bundle holds null under native_data.
                bundle.putString("native_data", getIntent().getStringExtra("native_data"));
                return bundle;
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
