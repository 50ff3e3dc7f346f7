package com.dranera;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvetec.feilinwebsocket.constant.MyConstants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import backend.ApiServer;

/**
 * Runs the app in Robolectric against the replacement server (or the backend that the system
 * property api.base names), set before the first screen is made.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static ApiServer server;

    @Before
    public void pointAppAtServer() {
        String base = System.getProperty("api.base");
        if (base == null) {
            if (server == null) {
                server = ApiServer.start(0);
            }
            base = server.baseUrl();
        }
        MyConstants.API.BASE_URL = base + "/Home";
        MyConstants.API.HTMLURL = base;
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
