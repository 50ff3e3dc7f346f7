/*
 * Hosts the React Native "MyTradingCircle" screen. It builds its launch options from the token and
 * a JSON string made of the intent's "id" and MyConstants.NAME extras.
 */
package com.torvetec.feilinwebsocket.activity;

import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.dranera.MainApplication;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import javax.annotation.Nullable;

public class RNMyCircleActivity extends BaseRNActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "MyTradingCircle";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                Bundle bundle = new Bundle();
                bundle.putString("token", MainApplication.getInstance().getToken());

                JsonObject object = new JsonObject();
                // The extra "id" is sent under the key circle_id, so native_data looks like
                // {"circle_id":"5","name":"x"}.
                object.addProperty("circle_id",getIntent().getStringExtra("id"));
                object.addProperty("name",getIntent().getStringExtra(MyConstants.NAME));

                String native_data = new Gson().toJson(object);
                if (native_data != null && !native_data.equalsIgnoreCase("")){
                    bundle.putString("native_data", native_data);
                }
                return bundle;
            }
        };
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
}
