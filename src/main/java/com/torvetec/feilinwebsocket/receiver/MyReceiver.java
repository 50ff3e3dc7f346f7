/*
 * Handles JPush broadcast intents, telling four actions apart by their action string and logging
 * each one. Only a received notification does more: its title, alert text and extras are read from
 * the intent extras, MainApplication's systemNum goes up by one, and the alert text is sent on
 * through SBUtil.sentString with "stringkey". The context constructor registers this receiver with
 * SBUtil for the given action, and unRegisterService removes that registration through SBUtil.
 */
package com.torvetec.feilinwebsocket.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dranera.MainApplication;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.torvetec.feilinwebsocket.utils.SBUtil;

import java.util.List;
import java.util.Map;

/**
 * 自定义接收器
 */
public class MyReceiver  extends BroadcastReceiver{
    private static final String TAG = "MyReceiver";

    private NotificationManager nm;
    private String action;


    public MyReceiver(Context mContext, String action){
        this.action=action;

        SBUtil.register(mContext,this,action);
    }

    /**
     * Registers nothing and leaves action null, so registration is left to whoever creates it.
     */
    public MyReceiver(){


    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // The NotificationManager is fetched on the first broadcast and kept for the life of this
        // receiver instance.
        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Logger.d(TAG, "JPush用户注册成功");

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Logger.d(TAG, "接受到推送下来的自定义消息");
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Logger.d(TAG, "接受到推送下来的通知");
            receivingNotification(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Logger.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);

        } else {
            // Any other action, a null one included, falls through to this log line, because
            // equals on the literal returns false for null.
            Logger.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 接收到推送下来的通知
     */
    private void receivingNotification(Context context, Bundle bundle) {

        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Logger.d(TAG, " title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        Logger.d(TAG, "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Logger.d(TAG, "extras : " + extras);

        // systemNum is raised before the alert text is forwarded, so the count is already updated
        // when the message is sent on.
        MainApplication.getInstance().systemNum++;
        SBUtil.sentString(context, message, "stringkey");

    }

    /**
     * 用户点击打开了通知
     */
    private void openNotification(Context context, Bundle bundle) {
    }


    //	接收器
    public interface DoReceive{
        public void getMap(Map map);
    }
    public interface DoListReceive{
        public void getList(List list);
    }
    public interface DoStringReceiver{
        public void getString(String receiverTag);
    }

    public interface DoIntentReceiver{
        public void getIntent(Intent intent);
    }
    private DoReceive mDoUpdate;
    private DoListReceive mDoListReceive;
    private DoStringReceiver mDoStringReceive;
    private DoIntentReceiver mDoIntentReceive;

    public void setReceive(DoReceive doUpdate)
    {
        this.mDoUpdate=doUpdate;
    }

    public void setListReceive(DoListReceive mDoListReceive) {
        this.mDoListReceive = mDoListReceive;
    }

    public void setStringReceive(DoStringReceiver mDoStringReceive){
        this.mDoStringReceive=mDoStringReceive;
    }

    public void setIntentReceive(DoIntentReceiver mDoIntentReceive){
        this.mDoIntentReceive=mDoIntentReceive;
    }

    /**
     * Removes the SBUtil registration made by the two-argument constructor.
     */
    public void unRegisterService(Context mContext)
    {
        SBUtil.unRegister(mContext,this);
    }
}
