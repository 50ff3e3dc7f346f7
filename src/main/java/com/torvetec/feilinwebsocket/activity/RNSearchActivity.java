/*
 * Hosts the React Native "Search" screen with the token and the native_data launch options, and
 * lets React Native open native pages through rnChangePage.
 */
package com.torvetec.feilinwebsocket.activity;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.dranera.MainApplication;

import javax.annotation.Nullable;

public class RNSearchActivity extends BaseRNActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "Search";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                //获取从rn返回的参数
                String native_data = "";
                Intent intent = getIntent();
                if (intent != null && intent.getStringExtra("native_data") != null) {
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

    /**
     * Posts to the UI thread, because startActivity inside rnChange must run there.
     */
    public void rnChangePage(final String pageName , final String data){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rnChange(pageName,data);
            }
        });
    }

    /**
     * Only "Detail" (compared ignoring case) is handled; it opens DetailActivity with data as
     * native_data. A null pageName or any other name does nothing.
     */
    private void rnChange(String pageName,String data){
        if (pageName != null) {
            if (pageName.equalsIgnoreCase("Detail")) {
                Intent i = new Intent(this, DetailActivity.class);
                i.putExtra("native_data", data);
                startActivity(i);
            }
        }
    }
}
