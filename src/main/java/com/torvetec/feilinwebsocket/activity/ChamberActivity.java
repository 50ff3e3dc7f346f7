/*
 * Hosts the React Native component named Chamber and passes it two launch options: the current
 * login token under token, and a JSON string under native_data holding the chamber_doing_id extra
 * of the launching intent.
 */
package com.torvetec.feilinwebsocket.activity;

import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.dranera.MainApplication;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import javax.annotation.Nullable;

/**
 *	RN模块名称：ChamberActivity；
 */
public class ChamberActivity extends BaseRNActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    protected String getMainComponentName() {
        return "Chamber";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                Bundle bundle = new Bundle();
                bundle.putString("token", MainApplication.getInstance().getToken());
                // The id is wrapped in a JSON object and serialized with Gson, so for an extra of
                // 12 the component receives the string {"chamber_doing_id":"12"}.
                JsonObject native_data = new JsonObject();
                native_data.addProperty("chamber_doing_id", getIntent().getStringExtra(MyConstants.chamber_doing_id));
                String data=new Gson().toJson(native_data);
                if(data!=null && !data.equalsIgnoreCase("")){
                    bundle.putString("native_data", data);
                }
                return bundle;
            }
        };
    }

}
