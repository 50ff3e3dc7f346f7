/*
 * Hosts the React Native component "Detail" and passes it two launch properties: the current token
 * from MainApplication and the caller's "native_data" extra. It also implements the Tencent
 * IUiListener callbacks, which do nothing here.
 */
package com.torvetec.feilinwebsocket.activity;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.dranera.MainApplication;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import javax.annotation.Nullable;

public class DetailActivity extends BaseRNActivity implements IUiListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Nullable
    @Override
    protected String getMainComponentName() {
        return "Detail";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                // Falls back to an empty string, so the component always receives a "native_data"
                // property, even when the launching Intent has no such extra.
                String data = "";
                Intent intent = getIntent();
                if(intent != null && intent.getStringExtra("native_data") != null) {
                    data = intent.getStringExtra("native_data");
                }

                Bundle initialProperties = new Bundle();
                // The token is read when the launch options are built, so the component gets the
                // value that is current at launch.
                initialProperties.putString("token", MainApplication.getInstance().getToken());
                initialProperties.putString("native_data", data);
                return initialProperties;
            }
        };
    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}
