/*
 * Checks what each React Native host screen hands to its ReactRootView and how JS bridge calls
 * made through js() are routed. The screens are run under Robolectric, and props turns a root
 * view's module name, token and native_data into one string for comparison. open builds an
 * activity and runs it through setup. next takes the next started-activity intent off the
 * application shadow, or null when nothing started. Tests call loginAs before opening screens so
 * the expected token is known. Each test opens a screen before calling js(), and the assertions
 * expect the bridge to act on the screen opened most recently.
 */
package com.dranera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.torvetec.feilinwebsocket.activity.ChamberActivity;
import com.torvetec.feilinwebsocket.activity.CircleListRNActivity;
import com.torvetec.feilinwebsocket.activity.DetailActivity;
import com.torvetec.feilinwebsocket.activity.DynamicActivity;
import com.torvetec.feilinwebsocket.activity.HomeActivity;
import com.torvetec.feilinwebsocket.activity.LoginActivity;
import com.torvetec.feilinwebsocket.activity.PublishRNActivity;
import com.torvetec.feilinwebsocket.activity.RNMyCircleActivity;
import com.torvetec.feilinwebsocket.activity.RNReportActivity;
import com.torvetec.feilinwebsocket.activity.RNSearchActivity;
import com.torvetec.feilinwebsocket.activity.RNVoteActivity;
import com.torvetec.feilinwebsocket.activity.RNWebView;
import com.torvetec.feilinwebsocket.activity.ReportRNActivity;
import com.torvetec.feilinwebsocket.activity.WebViewActivity;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.fragment.MsgFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReactScreensTest extends AppTestCase {
    /**
     * Package prefix that is joined with a simple class name to match the component class name of
     * a started intent.
     */
    static final String ACT = "com.torvetec.feilinwebsocket.activity.";

    /**
     * setup() runs the create, start and resume steps, so layouts and React root views exist
     * before the caller inspects them.
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Removes the intent it returns from the queue, so two calls never see the same start; a null
     * result is how the tests assert that a request was ignored.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds "module token data", for example "Search <token> {...}". With no properties bundle
     * the whole tail is the word null, as in "DraneRa null". A missing key prints null through
     * string concatenation, and an empty native_data leaves a trailing space.
     */
    static String props(ReactRootView v) {
        Bundle b = v.getAppProperties();
        return v.getJSModuleName() + " " + (b == null ? null : b.getString("token") + " " + b.getString("native_data"));
    }

    static String props(Activity a) {
        // Assumes the React root view is the first child of the content frame; any other first
        // child fails the cast.
        return props((ReactRootView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void reactScreensHandTheirPageTheComponentTokenAndData() throws Exception {
        String token = loginAs("13800000001", "123456");
        // Insertion order keeps the loop order fixed; two different activity classes are expected
        // to load the same "Report" component.
        Map<Class<? extends Activity>, String> names = new LinkedHashMap<>();
        names.put(DetailActivity.class, "Detail");
        names.put(DynamicActivity.class, "DynamickDetail");
        names.put(RNSearchActivity.class, "Search");
        names.put(ReportRNActivity.class, "Report");
        names.put(RNVoteActivity.class, "Vote");
        names.put(RNWebView.class, "Web");
        names.put(CircleListRNActivity.class, "CircleList");
        names.put(PublishRNActivity.class, "Publish");
        names.put(RNReportActivity.class, "Report");
        for (Map.Entry<Class<? extends Activity>, String> e : names.entrySet()) {
            // Given native_data, every screen in the map should pass the JSON through unchanged.
            Intent with = new Intent().putExtra("native_data", "{\"id\":\"7\"}");
            assertEquals(e.getValue() + " " + token + " {\"id\":\"7\"}", props(open(e.getKey(), with)));
            // Without the extra, RNReportActivity is expected to leave native_data unset (printed
            // as null), while the others pass an empty string.
            String none = e.getKey() == RNReportActivity.class ? "null" : "";
            assertEquals(e.getValue() + " " + token + " " + none, props(open(e.getKey(), new Intent())));
        }
        // RNMyCircleActivity does not take native_data; it builds circle_id and name JSON from its
        // own extras.
        assertEquals("MyTradingCircle " + token + " {\"circle_id\":\"3\",\"name\":\"福清商圈\"}", props(open(
                RNMyCircleActivity.class, new Intent().putExtra("id", "3").putExtra(MyConstants.NAME, "福清商圈"))));
        assertEquals("Chamber " + token + " {\"chamber_doing_id\":\"9\"}", props(open(
                ChamberActivity.class, new Intent().putExtra(MyConstants.chamber_doing_id, "9"))));
        // MainActivity gives its root view no properties bundle at all.
        assertEquals("DraneRa null", props(open(MainActivity.class, new Intent())));
    }

    @Test
    public void reactPagesOnTheHomeTabsGetTheirComponentAndToken() throws Exception {
        String token = loginAs("13800000001", "123456");
        HomeActivity home = open(HomeActivity.class, new Intent());
        // The group and message tabs are opened so their fragments create views; the React pages
        // inside them exist only after this.
        home.findViewById(R.id.rb_group).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.rb_msg).performClick();
        ShadowLooper.idleMainLooper();
        // Moving the message pager to item 2 makes that page create its React view, which supplies
        // the "UserMoving" entry expected below.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragment) {
                ((ViewPager) f.getView().findViewById(R.id.viewpager)).setCurrentItem(2);
            }
        }
        ShadowLooper.idleMainLooper();
        // A sorted set makes the comparison independent of fragment order and of how deeply each
        // fragment is nested.
        TreeSet<String> pages = new TreeSet<>();
        collect(home.getSupportFragmentManager(), pages);
        assertEquals(new TreeSet<>(Arrays.asList("Home " + token + " null", "News " + token + " null",
                "CommonTradingCircle " + token + " {\"getType\":\"recently\"}",
                "TradingCircle " + token + " {\"getType\":\"specified\",\"circle_type\":\"1\"}",
                "UserMoving " + token + " ")), pages);
    }

    /**
     * Walks child fragment managers recursively, because React pages sit inside tab fragments.
     * Fragments whose view has not been created are skipped, so only attached pages are counted.
     */
    private static void collect(FragmentManager fm, TreeSet<String> pages) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof BaseReactFragment && f.getView() != null) {
                pages.add(props((ReactRootView) f.getView()));
            }
            collect(f.getChildFragmentManager(), pages);
        }
    }

    @Test
    public void jsReadsTheTokenAsksForLoginAndGoesBack() throws Exception {
        DetailActivity detail = open(DetailActivity.class, new Intent());
        // Before any login the bridge reports an empty token rather than null; after login it
        // reports the stored one.
        assertEquals("", js().getConstants().get("token"));
        String token = loginAs("13800000001", "123456");
        assertEquals(token, js().getConstants().get("token"));

        // On a React screen, code 0 and login2 with 444 show no dialog; only login with 444 opens
        // the prompt.
        js().login(0, "");
        js().login2(444, "");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        js().login(444, "");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // Confirming closes the prompt and starts LoginActivity.
        prompt.findViewById(R.id.btn_confirm).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // Code 443 brings back the same dialog instance instead of creating a new one.
        js().login(443, "请先登录");
        assertTrue(prompt.isShowing());
        js().back();
        assertTrue(detail.isFinishing());

        RNVoteActivity vote = open(RNVoteActivity.class, new Intent());
        // The page name "back" behaves like back() and finishes the current screen.
        js().toOtherPage("back", "");
        assertTrue(vote.isFinishing());

        open(HomeActivity.class, new Intent());
        // With HomeActivity on top, login(444) creates no new dialog, while login2(444) does.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        js().login(444, "");
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        js().login2(444, "");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void circleListAndPublishReturnTheirDataWithResultOne() throws Exception {
        loginAs("13800000001", "123456");
        DetailActivity detail = open(DetailActivity.class, new Intent());
        // DetailActivity ignores backAndRefresh and stays open; only the two screens in the loop
        // return a result.
        js().backAndRefresh("{\"circle_id\":\"1\"}");
        assertFalse(detail.isFinishing());
        for (Class<? extends Activity> cls : Arrays.asList(CircleListRNActivity.class, PublishRNActivity.class)) {
            Activity a = open(cls, new Intent().putExtra("native_data", "{}"));
            js().backAndRefresh("{\"circle_id\":\"2\"}");
            assertTrue(a.isFinishing());
            // Result code 1, with the JS payload returned under the native_data key.
            assertEquals(1, shadowOf(a).getResultCode());
            assertEquals("{\"circle_id\":\"2\"}", shadowOf(a).getResultIntent().getStringExtra("native_data"));
        }
    }

    @Test
    public void jsOpensNativeScreensFromAnyReactScreen() throws Exception {
        loginAs("13800000001", "123456");
        open(DetailActivity.class, new Intent());
        // These native pages need a tradeId: empty JSON starts nothing, and a tradeId of 5 arrives
        // as the TRADE_ID extra.
        for (String page : new String[]{"TradeDoingActivity", "PromotionActivity", "ApplyTradeActivity"}) {
            js().toOtherPage(page, "{}");
            assertNull(next());
            js().toOtherPage(page, "{\"tradeId\":\"5\"}");
            Intent i = next();
            assertEquals(ACT + page, i.getComponent().getClassName());
            assertEquals("5", i.getStringExtra(MyConstants.TRADE_ID));
        }
        // "Vote" and "chamber" both open RNVoteActivity, while "Search" from DetailActivity starts
        // nothing; when a screen is started, the JSON is forwarded unchanged.
        String[][] pages = {{"Vote", "RNVoteActivity"}, {"chamber", "RNVoteActivity"}, {"Report", "RNReportActivity"},
                {"Search", null}};
        for (String[] p : pages) {
            js().toOtherPage(p[0], "{\"id\":\"8\"}");
            Intent i = next();
            assertEquals(p[1] == null ? null : ACT + p[1], i == null ? null : i.getComponent().getClassName());
            assertEquals(p[1] == null ? null : "{\"id\":\"8\"}", i == null ? null : i.getStringExtra("native_data"));
        }

        // "Web" takes its address from the url field; WebViewActivity then shows a fixed title and
        // loads exactly that address.
        String url = MyConstants.API.HTMLURL + "/news/1.html";
        js().toOtherPage("Web", "{\"url\":\"" + url + "\"}");
        WebViewActivity web = open(WebViewActivity.class, next());
        assertEquals("详情", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void postAndSearchScreensOpenThePagesTheirJsAsksFor() throws Exception {
        loginAs("13800000001", "123456");
        // Routing table as seen from DynamicActivity; "Publish" is expected to start nothing from
        // there.
        String[][] pages = {{"Detail", "DetailActivity"}, {"dynamicdetail", "DynamicActivity"},
                {"Search", "RNSearchActivity"}, {"Publish", null}};
        open(DynamicActivity.class, new Intent().putExtra("native_data", "{\"moving_id\":\"1\"}"));
        checkPages(pages);
        open(RNSearchActivity.class, new Intent());
        // From RNSearchActivity a lower-case "detail" still opens DetailActivity, while
        // "DynamicDetail" and "Search" start nothing.
        checkPages(new String[][]{{"detail", "DetailActivity"}, {"DynamicDetail", null}, {"Search", null}});
    }

    private static void checkPages(String[][] pages) {
        for (String[] p : pages) {
            js().toOtherPage(p[0], "{\"id\":\"4\"}");
            Intent i = next();
            // The page name is the assertion message, so a failure names the route that went
            // wrong; extras are checked only when an activity was started.
            assertEquals(p[0], p[1] == null ? null : ACT + p[1], i == null ? null : i.getComponent().getClassName());
            if (i != null) {
                assertEquals("{\"id\":\"4\"}", i.getStringExtra("native_data"));
            }
        }
    }
}
