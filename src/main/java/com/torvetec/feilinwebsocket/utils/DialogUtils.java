package com.torvetec.feilinwebsocket.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dranera.R;

/**
 * The app's dialogs; each create method shows the dialog it returns.
 */
public class DialogUtils {

    /**
     * Login prompt: 取消 runs cancel, 登录 runs confirm.
     */
    public static AlertDialog createAlertDialogLogin(Context context, View.OnClickListener cancel, View.OnClickListener confirm) {
        AlertDialog dialog = new AlertDialog.Builder(context).setView(R.layout.dialog_login).create();
        dialog.show();
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(cancel);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(confirm);
        return dialog;
    }

    /**
     * Text input (EditText R.id.et_msg_dialog) with cancel and ok.
     */
    public static AlertDialog createAlertDialogInput(Context context, View.OnClickListener cancel, View.OnClickListener ok) {
        AlertDialog dialog = new AlertDialog.Builder(context).setView(R.layout.dialog_input).create();
        dialog.show();
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(cancel);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(ok);
        return dialog;
    }

    /**
     * Video choice: android.R.id.text1 records, android.R.id.text2 picks from the gallery,
     * R.id.btn_game cancels; the caller wires them.
     */
    public static AlertDialog createAlertDialog2(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context).setView(R.layout.dialog_picture).create();
        dialog.show();
        return dialog;
    }

    public static void showAlert(Context context, String title, String message, String positiveText, DialogInterface.OnClickListener positive,
                                 String negativeText, DialogInterface.OnClickListener negative) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positive)
                .setNegativeButton(negativeText, negative)
                .show();
    }
}
