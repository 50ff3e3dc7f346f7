/*
 * Hosts the React Native page named TradingCircle in a fragment and builds no native view. The
 * launch options carry the token plus a JSON request with getType "specified" and circle_type "1".
 * Each time the fragment becomes visible and a token exists, it sends refreshMyCircle with the
 * same two fields plus the token. That refresh payload is stored in the same inherited data field
 * that the launch step wrote.
 */
package com.torvetec.feilinwebsocket.fragment.group;

import android.os.Bundle;
import android.view.View;

import com.dranera.BaseReactFragment;
import com.dranera.MainApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import javax.annotation.Nullable;

/**
 * 交易圈 (从功能按钮传值到RN)
 */

public class MyGroupFragment2 extends BaseReactFragment {

    @Override
    protected View initView() {
        return null;
    }

    @Override
    protected String getMainPageName() {
        return "TradingCircle";
    }


    @Nullable
    @Override
    protected Bundle getLaunchOptions() {
        Bundle bundle = new Bundle();
        bundle.putString("token", MainApplication.getInstance().getToken());

        JsonObject params = new JsonObject();
        params.addProperty("getType", "specified");
        // circle_type is sent as the string "1", not as a number; the refresh payload below uses
        // the same string form.
        params.addProperty("circle_type", "1");
        Gson gson2 = new Gson();
        data = gson2.toJson(params);

        if (data != null && !data.equalsIgnoreCase("")) {
            bundle.putString("native_data", data);
        }

        return bundle;
    }

    @Override
    public void onVisible() {
        super.onVisible();

        String token = MainApplication.getInstance().getToken();
        if (!token.equalsIgnoreCase("")) {
            JsonObject object = new JsonObject();
            object.addProperty("getType", "specified");
            object.addProperty("token", token);
            object.addProperty("circle_type", "1");
            Gson gson2 = new Gson();
            // Overwrites the data field that getLaunchOptions filled, so after the first refresh
            // it holds {"getType":"specified","token":…,"circle_type":"1"} rather than the launch
            // payload.
            data = gson2.toJson(object);

            MainApplication.getInstance().sendMsgToRN("refreshMyCircle", data);
        }
    }



}
