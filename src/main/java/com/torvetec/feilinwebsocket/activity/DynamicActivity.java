/*
 * Hosts the React Native component "DynamickDetail" and gives it the token and the "native_data"
 * extra as launch properties. It also lets the page open other screens through rnChangePage, which
 * moves to the UI thread and maps a page name to an activity. The data string is forwarded as the
 * "native_data" extra, which DetailActivity and this class read back into their launch properties.
 */
package com.torvetec.feilinwebsocket.activity;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.dranera.MainApplication;

import javax.annotation.Nullable;

public class DynamicActivity extends BaseRNActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "DynamickDetail";
    }



    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                String data = "";
                Intent intent = getIntent();
                if(intent != null && intent.getStringExtra("native_data") != null) {
                    data = intent.getStringExtra("native_data");
                }

                Bundle initialProperties = new Bundle();
                initialProperties.putString("token", MainApplication.getInstance().getToken());
                initialProperties.putString("native_data", data);
                return initialProperties;
            }
        };
    }

    //rn换页面
    public void rnChangePage(final String pageName, final String data) {
        // runOnUiThread runs the switch at once when already on the UI thread and posts it
        // otherwise, so callers on other threads can still start activities.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rnChange(pageName,data);
            }
        });
    }

    private void rnChange(String pageName, String data) {
        if(pageName != null){
            // Names are matched ignoring case, so "search" opens RNSearchActivity just as "Search"
            // does. A null or unknown name starts nothing.
            if(pageName.equalsIgnoreCase("Detail")){
                Intent intent = new Intent(DynamicActivity.this,DetailActivity.class);
                intent.putExtra("native_data",data);
                startActivity(intent);
            }else if(pageName.equalsIgnoreCase("DynamicDetail")){
                // Opens a new instance of this same screen, stacking another dynamic detail page
                // over the current one.
                Intent intent = new Intent(DynamicActivity.this,DynamicActivity.class);
                intent.putExtra("native_data",data);
                startActivity(intent);
            }else if(pageName.equalsIgnoreCase("Search")){
                Intent intent = new Intent(DynamicActivity.this,RNSearchActivity.class);
                intent.putExtra("native_data",data);
                startActivity(intent);
            }else if(pageName.equalsIgnoreCase("Report")){
                Intent intent = new Intent(DynamicActivity.this,ReportRNActivity.class);
                intent.putExtra("native_data",data);
                startActivity(intent);
            }
        }
    }
}
