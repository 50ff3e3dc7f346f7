package com.dranera;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvetec.feilinwebsocket.constant.MyConstants;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvetec.feilinwebsocket.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import backend.ApiServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Runs the app in Robolectric against the replacement server (or the backend that the system
 * property api.base names), set before the first screen is made.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** A fresh replacement server for each test (null when api.base names another backend). */
    protected ApiServer server;

    @Before
    public void pointAppAtServer() {
        String base = System.getProperty("api.base");
        if (base == null) {
            server = ApiServer.start(0);
            base = server.baseUrl();
        }
        MyConstants.API.BASE_URL = base + "/Home";
        MyConstants.API.HTMLURL = base;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** A POST on the backend's HTTP API (path after BASE_URL) with the token header; returns the body. */
    protected static String post(String path, String token, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(MyConstants.API.BASE_URL + path).header("token", token)
                .post(form.build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Logs in on the backend and stores what LoginActivity stores; returns the user's token. */
    protected static String loginAs(String tel, String passwd) throws Exception {
        String body = post(MyConstants.API.LOGIN, "", "tel", tel, "passwd", passwd);
        JsonObject data = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
        SPUtils.putParam(MyConstants.TOKEN, data.get("token").getAsString());
        SPUtils.putParam(MyConstants.RYIM_TOKEN, data.get("ryim_token").getAsString());
        SPUtils.putParam(MyConstants.USER_ID, data.get("id").getAsString());
        return data.get("token").getAsString();
    }

    /** The native module as JS reaches it, through the React context. */
    protected static AndroidUtil js() {
        return MainApplication.getInstance().getReactContext().getNativeModule(AndroidUtil.class);
    }

    /** Lets worker threads answer and runs what they posted to the main thread, until done holds. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(30);
            SystemClock.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The texts of the shown views under root, in layout order. */
    protected static String textsOf(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
