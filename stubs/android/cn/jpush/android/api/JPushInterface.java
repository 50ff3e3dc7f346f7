// Stand-in for JPush's JPushInterface: no push service is reached; it makes this install's registration id once and keeps it.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    /** The first call on an install makes the id and announces it, as the push service does after registering. */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.contains(KEY_REGISTRATION_ID)) {
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION");
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("cn.jpush.android.REGISTRATION_ID", id);
        context.sendBroadcast(intent);
    }

    /** The id made by init, or "" before it. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
    }
}
