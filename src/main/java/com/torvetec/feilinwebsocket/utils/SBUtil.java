/*
 * Sends broadcasts addressed to the app's own package that carry a Map, a String or a list under
 * fixed extra keys, and registers and unregisters receivers for them. Senders and receivers agree
 * on the action strings and the MAPKEY, STRINGKEY and LISTKEY extra keys declared here.
 * Registration on API 33 and later uses RECEIVER_NOT_EXPORTED.
 */
package com.torvetec.feilinwebsocket.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.torvetec.feilinwebsocket.receiver.PublicReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SBUtil {
    /**
     * Receivers must read the extras under these exact keys, each one matching the send method
     * that wrote it.
     */
    public static final String MAPKEY = "mapkey";
    public static final String STRINGKEY = "stringkey";
    public static final String LISTKEY = "listkey";
    /**
     * Action names shared by senders and by the filters passed to register.
     */
    public final static String login="com.sudaocar.driver.login";
    public final static String logout="com.sudaocar.driver.logout";
    public final static String startOrder="com.sudaocar.driver.startOrder";
    public final static String socketMess="com.sudaocar.driver.socketMess";
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void send(Context mContext, Map data, String action) {

        Intent in = new Intent();
        in.setAction(action);
        // setPackage limits delivery to receivers in this app's own package.
        in.setPackage(mContext.getPackageName());
        Bundle b = new Bundle();
        // The map must be a HashMap or a subclass, or the cast throws ClassCastException; HashMap
        // is Serializable, so it can go into the Bundle.
        b.putSerializable(MAPKEY, (HashMap) data);
        in.putExtras(b);
        mContext.sendBroadcast(in);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void sentString(Context context, String msg, String action) {

        Intent in = new Intent();
        in.setAction(action);
        in.setPackage(context.getPackageName());
        Bundle b = new Bundle();
        b.putString(STRINGKEY, msg);
        in.putExtras(b);
        context.sendBroadcast(in);
    }

    public static void sendList(Context mContext, List datas, String action) {
        Intent in = new Intent();
        in.setAction(action);
        in.setPackage(mContext.getPackageName());
        Bundle b = new Bundle();
        // Because of erasure the cast checks only that the list is an ArrayList, not that its
        // elements are CharSequence; the caller must pass an ArrayList of CharSequence.
        b.putCharSequenceArrayList(LISTKEY, (ArrayList<CharSequence>) datas);
        in.putExtras(b);
        mContext.sendBroadcast(in);
    }

    public static void register(Context mContext, BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        // Each registration needs a matching unRegister on the same Context. Not exported, so
        // other apps' broadcasts do not reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
    }

    public static void register(Context mContext, PublicReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        // The filter takes its single action from the receiver itself, so one PublicReceiver
        // matches one action.
        filter.addAction(receiver.getAction());
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
    }

    public static void unRegister(Context mContext, BroadcastReceiver receiver) {
        // Android throws IllegalArgumentException if the receiver is not registered on this
        // Context.
        mContext.unregisterReceiver(receiver);
    }
}
