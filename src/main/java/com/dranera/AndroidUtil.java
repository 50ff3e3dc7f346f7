/*
 * Exposes native navigation, sharing, login and publishing actions to React Native JavaScript
 * under the module name returned by getName. Each bridge method first looks up the activity now in
 * front and does nothing if there is none. It then acts only when that activity is of a type it
 * knows, casting to call that activity's own method. The id and native_data strings are either
 * passed on unchanged or parsed as JSON objects with Gson. Login and picker actions post their
 * work to the UI thread, while the others call the activity directly on the bridge's own thread.
 */
package com.dranera;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.torvetec.feilinwebsocket.activity.ApplyTradeActivity;
import com.torvetec.feilinwebsocket.activity.BaseRNActivity;
import com.torvetec.feilinwebsocket.activity.CircleListRNActivity;
import com.torvetec.feilinwebsocket.activity.DynamicActivity;
import com.torvetec.feilinwebsocket.activity.HomeActivity;
import com.torvetec.feilinwebsocket.activity.PromotionActivity;
import com.torvetec.feilinwebsocket.activity.PublishRNActivity;
import com.torvetec.feilinwebsocket.activity.RNReportActivity;
import com.torvetec.feilinwebsocket.activity.RNSearchActivity;
import com.torvetec.feilinwebsocket.activity.RNVoteActivity;
import com.torvetec.feilinwebsocket.activity.TradeDoingActivity;
import com.torvetec.feilinwebsocket.activity.WebViewActivity;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.fragment.ShareLink;
import com.torvetec.feilinwebsocket.utils.SPUtils;
import com.torvetec.feilinwebsocket.utils.ShareUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class AndroidUtil extends ReactContextBaseJavaModule {
    private Promise mPickerPromise;
    private ReactApplicationContext mContext;

    public AndroidUtil(ReactApplicationContext reactContext) {
        super(reactContext); //required by React Native
        mContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.AndroidUtil, so changing this string
        // breaks every JS caller.
        return "AndroidUtil";
    }


    /**
     * Switches the home screen's tab only when HomeActivity is in front and index is 0 to 3; index
     * 4, or any index while another activity is in front, is silently ignored.
     */
    @ReactMethod
    public void toOtherFragment(int index){
        final Activity activity = getCurrentActivity();
        if (null != activity) {
            if(activity instanceof HomeActivity && index>=0 && index<=3){
                ((HomeActivity)activity).rnChangeFragment(index);
            }

        }
    }

    /**
     * Routes a named page request: flag picks the target and id carries its data. Flags match
     * case-insensitively, so "web" and "WEB" both open the web view, and flag must not be null.
     * The fixed flags are tested before the activity-type fallbacks, so they work from any screen.
     * Any other flag goes to the front activity's own rnChangePage only if that activity is
     * HomeActivity, DynamicActivity or RNSearchActivity; otherwise it is dropped.
     */
    @ReactMethod
    public void toOtherPage(String flag,String id){
        final Activity activity = getCurrentActivity();
        if (null != activity) {
            if(flag.equalsIgnoreCase("back")){
                activity.finish();
            }else if(flag.equalsIgnoreCase("TradeDoingActivity")){
                // For the three trade screens id must be a JSON object string; Gson throws on
                // malformed text or a non-object value, and nothing here catches it. A missing
                // trade id key opens nothing, and a numeric trade id such as 12 is passed on as
                // the string "12".
                JsonObject object = new JsonParser().parse(id).getAsJsonObject();
                if (object.get(MyConstants.TRADE_ID)!=null) {
                    String mTradeId = object.get(MyConstants.TRADE_ID).getAsString();
                    Intent mIntent = new Intent(activity, TradeDoingActivity.class);
                    mIntent.putExtra(MyConstants.TRADE_ID, mTradeId);
                    activity.startActivity(mIntent);
                }
            }else if(flag.equalsIgnoreCase("PromotionActivity")){
                JsonObject object = new JsonParser().parse(id).getAsJsonObject();
                if (object.get(MyConstants.TRADE_ID)!=null) {
                    String mTradeId = object.get(MyConstants.TRADE_ID).getAsString();
                    Intent mIntent = new Intent(activity, PromotionActivity.class);
                    mIntent.putExtra(MyConstants.TRADE_ID, mTradeId);
                    activity.startActivity(mIntent);
                }
            }else if(flag.equalsIgnoreCase("ApplyTradeActivity")){
                JsonObject object = new JsonParser().parse(id).getAsJsonObject();
                if (object.get(MyConstants.TRADE_ID)!=null) {
                    String mTradeId = object.get(MyConstants.TRADE_ID).getAsString();
                    Intent mIntent = new Intent(activity, ApplyTradeActivity.class);
                    mIntent.putExtra(MyConstants.TRADE_ID, mTradeId);
                    activity.startActivity(mIntent);
                }
            }else if(flag.equalsIgnoreCase("Web")){
                // Web, Vote, Chamber and Report pass id through untouched as the native_data
                // extra; Vote and Chamber both open RNVoteActivity.
                Intent mIntent = new Intent(activity, WebViewActivity.class);
                mIntent.putExtra("native_data",id);
                activity.startActivity(mIntent);
            }else if(flag.equalsIgnoreCase("Vote")){
                Intent mIntent = new Intent(activity, RNVoteActivity.class);
                mIntent.putExtra("native_data",id);
                activity.startActivity(mIntent);
            }else if(flag.equalsIgnoreCase("Chamber")){
                Intent mIntent = new Intent(activity, RNVoteActivity.class);
                mIntent.putExtra("native_data",id);
                activity.startActivity(mIntent);
            }else if(flag.equalsIgnoreCase("Report")){
                Intent mIntent = new Intent(activity, RNReportActivity.class);
                mIntent.putExtra("native_data",id);
                activity.startActivity(mIntent);
            }else if(activity instanceof HomeActivity){
                ((HomeActivity)activity).rnChangePage(flag,id);
            }else if(activity instanceof DynamicActivity){
                ((DynamicActivity)activity).rnChangePage(flag,id);
            }else if(activity instanceof RNSearchActivity){
                ((RNSearchActivity)activity).rnChangePage(flag,id);
            }

        }
    }
    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // Exposed to JavaScript as AndroidUtil.token; it holds an empty string when no token is
        // stored.
        final Map<String, Object> constants = new HashMap<>();
        constants.put("token", SPUtils.getParam(MyConstants.TOKEN,""));
        return constants;
    }

    /**
     * Same effect as toOtherPage with flag "back", without needing a flag string.
     */
    @ReactMethod
    public void back(){
        Activity activity = getCurrentActivity();
        if (null != activity) {
            activity.finish();
        }
    }

    @ReactMethod
    public void backAndRefresh(String native_data){
        Activity activity = getCurrentActivity();
        if (null != activity) {
            // Only the circle list and publish screens handle close-and-refresh; from any other
            // activity the call does nothing.
            if(activity instanceof CircleListRNActivity)
                ((CircleListRNActivity)activity).backAndRefresh(native_data);
            else if(activity instanceof PublishRNActivity)
                ((PublishRNActivity)activity).backAndRefresh(native_data);
        }
    }

    @ReactMethod
    public void share(int type,String native_data){
        Activity activity = getCurrentActivity();
        if (null != activity) {
            // A null, empty or whitespace-only payload shares nothing.
            if(native_data!=null && !native_data.trim().equalsIgnoreCase("")) {
                try {
                    // All four keys must be present with values readable as strings. A missing key
                    // makes get return null and the next call throw, so the empty catch below ends
                    // the call with nothing shared; malformed JSON ends the same way.
                    JsonObject object = new JsonParser().parse(native_data).getAsJsonObject();
                    String title = object.get("title").getAsString();
                    String content = object.get("content").getAsString();
                    String pic = object.get("pic").getAsString();
                    String url = object.get("url").getAsString();

                    ShareLink.DataBean mBean = new ShareLink.DataBean();
                    mBean.setTitle(title);
                    mBean.setContent(content);
                    mBean.setPic(pic);
                    mBean.setUrl(url);
                    // Types 1 and 2 both share through Qzone, and 3 and 4 go to WeChat with 0 and
                    // 1 as the second argument. Any other type builds the bean but shares nothing.
                    if(type==1 || type==2){
                        ShareUtil.shareToQzone(activity, mBean, null);
                    }else if(type==3){
                        ShareUtil.wechatshare2(mBean, 0);
                    }else if(type==4){
                        ShareUtil.wechatshare2(mBean, 1);
                    }

                }catch (Exception e){

                }
            }
        }
    }

    @ReactMethod
    public void login(final int code,final String msg){
        final Activity currentActivity = getCurrentActivity();
        if (null != currentActivity) {
            // login does nothing while HomeActivity is in front; login2 handles only that case.
            if(!(currentActivity instanceof HomeActivity)){
                // React methods run off the main thread, so the login check is posted to the UI
                // thread, where it can change views.
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        if(currentActivity instanceof BaseActivity) {
                            // The JS code is wrapped in a CommonData because checkLogin takes one,
                            // with msg passed alongside it.
                            CommonData data = new CommonData();
                            data.setCode(code);
                            ((BaseActivity)currentActivity).checkLogin(data, msg);
                        }else if(currentActivity instanceof BaseRNActivity){
                            CommonData data = new CommonData();
                            data.setCode(code);
                            ((BaseRNActivity)currentActivity).checkLogin(data, msg);
                        }
                    }
                });
            }
        }
    }

    @ReactMethod
    public void login2(final int code,final String msg){
        final Activity currentActivity = getCurrentActivity();
        if (null != currentActivity) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    // Acts only when HomeActivity is in front, the opposite of login; the dialog
                    // receives null rather than code or msg.
                    if(currentActivity instanceof HomeActivity) {
                            CommonData data = new CommonData();
                            data.setCode(code);
                            ((BaseActivity)currentActivity).showLoginAlertDialog(null);
                    }
                }
            });
        }
    }

    @ReactMethod
    public void photo(){
        final Activity currentActivity = getCurrentActivity();
        if (null != currentActivity) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    // Both photo and openVideo open the publish screen's picture dialog, and only
                    // when PublishRNActivity is in front.
                    if(currentActivity instanceof PublishRNActivity) {
                        ((PublishRNActivity)currentActivity).showPictureDialog();
                    }
                }
            });
        }
    }

    @ReactMethod
    public void openVideo(){
        final Activity currentActivity = getCurrentActivity();
        if (null != currentActivity) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    if(currentActivity instanceof PublishRNActivity) {
                        ((PublishRNActivity)currentActivity).showPictureDialog();
                    }
                }
            });
        }
    }

    @ReactMethod
    public void upload(String circle_id,String content){
        final Activity currentActivity = getCurrentActivity();
        if (null != currentActivity) {
            // Unlike photo, the upload is not posted to the UI thread; it runs on whatever thread
            // the bridge calls it on.
            if(currentActivity instanceof PublishRNActivity) {
                ((PublishRNActivity)currentActivity).upload(circle_id, content);
            }
        }
    }
}
