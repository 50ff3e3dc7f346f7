/*
 * Broadcast receiver that, on each broadcast it gets, reads the active network from
 * ConnectivityManager and passes one of three type names to a single optional listener.
 */
package com.torvetec.feilinwebsocket.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态变化接收器: reports "NETWORK_NO", "NETWORK_WIFI" or "NETWORK_MOBILE" to the listener.
 */
public class NetWorkReceiver extends BroadcastReceiver {

    /**
     * Only one listener is kept; setting another replaces it, and null silences the receiver.
     */
    private onNetWorkStataChangedListener mListener;

    public interface onNetWorkStataChangedListener {
        void onNetWorkStataChanged(String mNetWorkTypeName);
    }

    public void setOnNetWorkStataChangedListener(onNetWorkStataChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        String name;
        // No active network and a network that is not connected both count as none. Any connected
        // type other than Wi-Fi, ethernet included, is reported as mobile.
        if (info == null || !info.isConnected()) {
            name = "NETWORK_NO";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            name = "NETWORK_WIFI";
        } else {
            name = "NETWORK_MOBILE";
        }
        if (mListener != null) {
            mListener.onNetWorkStataChanged(name);
        }
    }
}
