/*
 * Dialog showing a 150 dp square with a loading text. The constructors store the text and fall
 * back to a default when it is null or empty. onCreate inflates the layout and shows that text,
 * and setText later replaces it in place.
 */
package com.torvetec.feilinwebsocket.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.dranera.R;
import com.torvetec.feilinwebsocket.utils.DensityUtils;

/**
 * 功能描述:加载中对话框
 */
public class LoadingDialog extends AlertDialog {
    private String message = null;
    /**
     * Set only in onCreate, and setText dereferences it, so setText must be called after the
     * dialog has been created.
     */
    private TextView tvLoading;
    private Context context;

    public LoadingDialog(Context context, int themeResId, String msg) {
        super(context, themeResId);
        this.context = context;
        setMessage(context, msg);
    }

    public LoadingDialog(Context context, String msg) {
        super(context);
        this.context = context;
        setMessage(context, msg);
    }

    private void setMessage(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            message = "请稍等...";
        } else {

            message = msg;
        }
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCancelable(true);
        tvLoading = (TextView) this.findViewById(R.id.tvLoading);
        tvLoading.setText(message);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width and height are converted from dp to pixels for the current screen density, which
        // gives a square window.
        params.width = DensityUtils.dip2px(context,150);
        params.height = DensityUtils.dip2px(context,150);
        getWindow().setAttributes(params);
    }

    public void setText(String msg) {
        message = msg;
        tvLoading.setText(message);
    }

    public void setText(int resrid) {
        setText(getContext().getResources().getString(resrid));
    }
}
