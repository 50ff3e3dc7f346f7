/*
 * Base for React Native screens that adds a server login check, a reusable login prompt and a
 * loading dialog. checkLogin turns reply code 444 or 443 into the login prompt and returns false,
 * so callers can stop handling that reply. onDestroy runs the parent teardown first, then
 * dismisses and drops both dialogs.
 */
package com.torvetec.feilinwebsocket.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dranera.R;
import com.facebook.react.ReactActivity;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.dialog.LoadingDialog;
import com.torvetec.feilinwebsocket.utils.ActivityUtils;
import com.torvetec.feilinwebsocket.utils.DialogUtils;

/**
 *	RN基类，管理所有RN 模块；
 */
public class BaseRNActivity extends ReactActivity{

    public boolean checkLogin(CommonData response,String msg) {
        boolean bo_login=true;
        // Any code other than 444 and 443, error codes included, counts as logged in and returns
        // true.
        if(response.getCode() == 444){//TOKEN过期或者未登录
            String message = "您的登陆已过期,是否重新登陆?";
            showLoginAlertDialog(message);
            bo_login=false;
        } else if(response.getCode() == 443){//游客
            // An empty or null msg falls back to the default guest text.
            if(TextUtils.isEmpty(msg)){
                showLoginAlertDialog("登录后开启更多服务功能哦~");
            } else{
                showLoginAlertDialog(msg);
            }
            bo_login=false;
        }

        return bo_login;
    }
    private AlertDialog dialog_login;
    /**
     * The dialog is built on the first call and kept. Later calls show the same instance again. A
     * non-null message replaces its text.
     */
    public void showLoginAlertDialog(String message) {
        if (dialog_login == null) {
            // The first button only closes the dialog; the second opens LoginActivity and then
            // closes it.
            dialog_login = DialogUtils.createAlertDialogLogin(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_login.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.startActivity(LoginActivity.class);
                    dialog_login.dismiss();
                }
            });
        } else {
            dialog_login.show();
        }
        if (message != null) {
            ((TextView) dialog_login.findViewById(R.id.tv_msg_dialog)).setText(message);
        }
    }

    private LoadingDialog mDialog;
    public void createDialog(String content) {
        // The content text is used only when the dialog is built; while an instance is kept, later
        // calls show it with its earlier text.
        if (mDialog == null) {
            mDialog = new LoadingDialog(this, content);
        }
        mDialog.show();
    }

    public void closeDialog() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                // Clearing the reference makes the next createDialog build a new dialog with its
                // own text; if dismiss throws, the reference is still dropped.
                mDialog = null;
            }
        } catch (Exception e) {
            mDialog = null;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog_login != null) {
            dialog_login.dismiss();
            dialog_login = null;
        }
        closeDialog();
    }
}
