/*
 * Hosts the React Native page registered as "UserMoving", handing it launch props that carry the
 * app's current login token and an empty native_data string.
 */
package com.torvetec.feilinwebsocket.fragment.msg.dynamic;

import android.os.Bundle;
import android.view.View;

import com.dranera.BaseReactFragment;
import com.dranera.MainApplication;

import javax.annotation.Nullable;

public class GroupDynamicFragment extends BaseReactFragment {

    @Override
    protected View initView() {
        return null;
    }

    @Override
    protected String getMainPageName() {
        return "UserMoving";
    }

    @Nullable
    @Override
    protected Bundle getLaunchOptions() {
        String native_data = "";
        Bundle initialProperties = new Bundle();
        // The token is read when the launch options are built, so the page gets whatever token
        // MainApplication holds at that moment.
        initialProperties.putString("token", MainApplication.getInstance().getToken());
        initialProperties.putString("native_data",native_data);
        return initialProperties;
    }
}
