/*
 * Hosts the React Native page named CommonTradingCircle inside a fragment and builds no native
 * view of its own. At launch it hands the page the current token and a JSON string asking for the
 * recently used circles. Each time the fragment becomes visible and the token is not empty, it
 * sends a refreshMyCircle message carrying only that token so the page can reload.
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
 * 常用交易圈 (从功能按钮传值到RN)
 */

public class MyGroupFragment extends BaseReactFragment {

    @Override
    protected View initView() {
        return null;
    }

    @Override
    protected String getMainPageName() {
        return "CommonTradingCircle";
    }

    @Nullable
    @Override
    protected Bundle getLaunchOptions() {
        Bundle bundle = new Bundle();
        bundle.putString("token", MainApplication.getInstance().getToken());

        JsonObject params = new JsonObject();
        // Gson turns this into the launch payload {"getType":"recently"}, which is stored in the
        // inherited data field and put under native_data.
        params.addProperty("getType", "recently");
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
        // With an empty token no refresh message is sent, so the page keeps whatever it last
        // showed.
        if (!token.equalsIgnoreCase("")) {
            JsonObject object = new JsonObject();
            object.addProperty("token", token);
            String native_data = object.toString();

            MainApplication.getInstance().sendMsgToRN("refreshMyCircle", native_data);
        }
    }
}
