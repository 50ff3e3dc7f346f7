/*
 * Covers the home screen: its four bottom tabs and their login gate, exiting on a double back
 * press, JS bridge routing into tabs and screens, screen results turned into React events, the
 * throttled circle refresh, IM user info and the push badge, and connectivity receiver lifetime.
 * start builds HomeActivity and waits for the React context so that js() and events() have a
 * context to act on. tabs renders button check state and visible fragments as a string such as
 * "-X-- GroupFragment". events turns emitted events into "name payload" strings, and next and name
 * reduce started intents to simple class names.
 */
package com.torvetec.feilinwebsocket.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dranera.AppTestCase;
import com.dranera.MainApplication;
import com.dranera.R;
import com.facebook.react.ReactRootView;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.fragment.GroupFragment;
import com.torvetec.feilinwebsocket.fragment.group.MyGroupFragment;
import com.torvetec.feilinwebsocket.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestCase {

    /**
     * Returns the controller so tests can pause, resume or destroy later; it waits until the
     * application's React context exists.
     */
    private static ActivityController<HomeActivity> start() throws Exception {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> MainApplication.getInstance().getReactContext() != null);
        return c;
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The checked bottom buttons (X) and the shown tab. */
    private static String tabs(HomeActivity home) {
        // Idling first commits pending fragment transactions, so visibility reflects the last
        // click.
        ShadowLooper.idleMainLooper();
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.rb_home, R.id.rb_group, R.id.rb_msg, R.id.rb_mine}) {
            sb.append(((RadioButton) home.findViewById(id)).isChecked() ? "X" : "-");
        }
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) sb.append(' ').append(f.getClass().getSimpleName());
        }
        return sb.toString();
    }

    private static View tab(HomeActivity home, String tag) {
        // Looks a tab fragment up by its tag; an unknown tag throws, because the fragment is null.
        return home.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static List<String> events() {
        List<String> out = new ArrayList<>();
        for (Pair<String, Object> e : MainApplication.getInstance().getReactContext().getEmittedEvents()) {
            out.add(e.first + " " + e.second);
        }
        return out;
    }

    private static String name(Intent i) {
        // The greedy pattern strips everything up to the last dot, leaving the simple class name.
        return i.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private static String next(Activity a) {
        // Reads from this activity's shadow and returns null when the activity started nothing.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : name(i);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void guestTabsAskForLoginAndSwitchAfterLogin() throws Exception {
        HomeActivity home = start().get();
        // A guest may open the group tab, and no refresh event is emitted for a guest.
        tap(home, R.id.rb_group);
        assertEquals("-X-- GroupFragment", tabs(home));
        assertTrue(events().isEmpty());
        tap(home, R.id.rb_msg);
        // The message and mine tabs need login: the dialog shows and the checked tab stays on
        // group.
        AlertDialog login = dialog();
        assertTrue(login.isShowing());
        assertEquals("-X-- GroupFragment", tabs(home));
        login.findViewById(R.id.btn_cancel).performClick();
        assertFalse(login.isShowing());
        tap(home, R.id.rb_mine);
        assertTrue(login.isShowing());
        assertEquals("-X-- GroupFragment", tabs(home));
        login.dismiss();
        tap(home, R.id.rb_home);
        tap(home, R.id.iv_avator);
        // The avatar on the home tab reuses the same dialog instance.
        assertSame(login, dialog());
        assertTrue(login.isShowing());

        login.findViewById(R.id.btn_confirm).performClick();
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        assertEquals("LoginActivity", name(toLogin));
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) screen.findViewById(R.id.et_telPhone)).setText("13800000002");
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("123456");
        tap(screen, R.id.btn_login);
        // A successful login finishes LoginActivity and starts HomeActivity again, where the gated
        // tabs now open.
        waitFor(screen::isFinishing);
        Intent back = shadowOf(screen).getNextStartedActivity();
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
        tap(again, R.id.rb_msg);
        assertEquals("--X- MsgFragment", tabs(again));
        tap(again, R.id.rb_mine);
        assertEquals("---X MineFragment", tabs(again));
    }

    @Test
    public void backWarnsFirstAndExitsOnSecondPressWithinTwoSeconds() throws Exception {
        HomeActivity home = start().get();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.onBackPressed();
        assertTrue(about.isFinishing());
        // Other screens finish on the first back press without a toast; only home asks for a
        // second press.
        assertEquals(0, ShadowToast.shownToastCount());
        home.onBackPressed();
        assertEquals("再按一次,退出APP", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // After more than two seconds the first press has expired, so the warning shows again
        // instead of exiting.
        Thread.sleep(2100);
        home.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        // A second press inside the window finishes the screen without another toast.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void expiredTokenAnswerAndJsLoginShowTheLoginDialog() throws Exception {
        // A stored token the server rejects makes the message tab's request bring up the login
        // dialog and leaves the friends list empty.
        SPUtils.putParam(MyConstants.TOKEN, "expired");
        HomeActivity home = start().get();
        tap(home, R.id.rb_msg);
        waitFor(() -> dialog() != null);
        AlertDialog login = dialog();
        assertTrue(login.isShowing());
        assertTrue(MainApplication.getInstance().getFriendsList().isEmpty());
        login.findViewById(R.id.btn_confirm).performClick();
        assertFalse(login.isShowing());
        assertEquals("LoginActivity", next(home));

        // With home on top, js login(443) reopens nothing. Once RNSearchActivity is on top, code 0
        // shows nothing, while 444 shows a new dialog whose confirm starts LoginActivity from the
        // search screen.
        js().login(443, "");
        ShadowLooper.idleMainLooper();
        assertFalse(login.isShowing());
        js().toOtherPage("Search", "");
        RNSearchActivity search = Robolectric.buildActivity(RNSearchActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        js().login(0, "");
        ShadowLooper.idleMainLooper();
        assertSame(login, dialog());
        js().login(444, "");
        ShadowLooper.idleMainLooper();
        AlertDialog rnLogin = dialog();
        assertNotSame(login, rnLogin);
        assertTrue(rnLogin.isShowing());
        rnLogin.findViewById(R.id.btn_confirm).performClick();
        assertEquals("LoginActivity", next(search));
    }

    @Test
    public void jsSwitchesTabsAndHomePages() throws Exception {
        HomeActivity home = start().get();
        ViewPager pages = tab(home, "HomeFragment").findViewById(R.id.viewpager);
        // Tab index 1 selects the group tab.
        js().toOtherFragment(1);
        assertEquals("-X-- GroupFragment", tabs(home));
        js().toOtherPage("News", "");
        // "home" returns to the home tab with its pager on the first page; "News" and
        // "TradingList" then move that pager to pages 1 and 2, and "TradingCircle" switches to the
        // group tab.
        js().toOtherPage("home", "");
        assertEquals("X--- HomeFragment", tabs(home));
        assertEquals(0, pages.getCurrentItem());
        js().toOtherPage("News", "");
        assertEquals(1, pages.getCurrentItem());
        js().toOtherPage("TradingList", "");
        assertEquals(2, pages.getCurrentItem());
        js().toOtherPage("TradingCircle", "");
        assertEquals("-X-- GroupFragment", tabs(home));
        // Index 3 for a guest shows the login dialog without switching tabs, and index 4 changes
        // nothing.
        js().toOtherFragment(3);
        assertTrue(dialog().isShowing());
        assertEquals("-X-- GroupFragment", tabs(home));
        js().toOtherFragment(4);
        assertEquals("-X-- GroupFragment", tabs(home));
        js().toOtherFragment(0);
        assertEquals("X--- HomeFragment", tabs(home));
    }

    @Test
    public void jsOpensScreensAndTheirResultsReachReactNative() throws Exception {
        loginAs("13800000001", "123456");
        HomeActivity home = start().get();
        // Each JS page name maps to an activity, and the JSON arrives unchanged as native_data.
        String[][] flags = {{"Detail", "DetailActivity"}, {"dynamicDetail", "DynamicActivity"},
                {"Search", "RNSearchActivity"}};
        for (String[] f : flags) {
            js().toOtherPage(f[0], "{\"id\":\"9\"}");
            Intent i = shadowOf(home).getNextStartedActivity();
            assertEquals(f[1], name(i));
            assertEquals("{\"id\":\"9\"}", i.getStringExtra("native_data"));
        }
        // TradeDetailActivity gets its id and name as separate extras from the JSON, with IS_SHOW
        // set to false.
        js().toOtherPage("TradeDetailActivity", "{\"trade_name\":\"福清商会\",\"tradeId\":\"2\"}");
        Intent trade = shadowOf(home).getNextStartedActivity();
        assertEquals("TradeDetailActivity", name(trade));
        assertEquals("2", trade.getStringExtra(MyConstants.TRADE_ID));
        assertEquals("福清商会", trade.getStringExtra(MyConstants.TRADE_NAME));
        assertFalse(trade.getBooleanExtra(MyConstants.IS_SHOW, true));
        // Empty data and an unknown page name both start nothing, so the queue is still empty.
        js().toOtherPage("TradeDetailActivity", "");
        js().toOtherPage("Nowhere", "{}");
        assertNull(shadowOf(home).getNextStartedActivity());

        // Publish is started for a result with request code 1001, and its root view receives the
        // JSON as native_data.
        js().toOtherPage("Publish", "{\"circle_id\":\"1\"}");
        ShadowActivity.IntentForResult publish = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1001, publish.requestCode);
        PublishRNActivity screen = Robolectric.buildActivity(PublishRNActivity.class, publish.intent).setup().get();
        ReactRootView publishRoot = (ReactRootView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("{\"circle_id\":\"1\"}", publishRoot.getAppProperties().getString("native_data"));
        js().backAndRefresh("{\"circle_id\":\"1\",\"moving\":\"5\"}");
        assertTrue(screen.isFinishing());
        // Passing the publish screen's result code and intent back to home makes home emit
        // refreshMyCircle with the returned payload.
        shadowOf(home).receiveResult(publish.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(Collections.singletonList("refreshMyCircle {\"circle_id\":\"1\",\"moving\":\"5\"}"), events());

        tap(home, R.id.rb_group);
        js().toOtherPage("CircleList", "");
        ShadowActivity.IntentForResult list = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("CircleListRNActivity", name(list.intent));
        // A CircleList result with code 1000 and no data switches to the home tab and emits no
        // further event.
        shadowOf(home).receiveResult(list.intent, 1000, null);
        assertEquals("X--- HomeFragment", tabs(home));
        assertEquals(1, events().size());
    }

    @Test
    public void homeTabShowsStoredAvatarAndOpensProfileSearchAndPages() throws Exception {
        loginAs("13800000001", "123456");
        SPUtils.putParam("avator_url", MyConstants.API.HTMLURL + "/img/avatar1.png");
        HomeActivity home = start().get();
        ImageView avatar = home.findViewById(R.id.iv_avator);
        // The avatar is loaded asynchronously from the stored URL; the wait ends once the default
        // resource is replaced.
        waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.ic_avatar);
        tap(home, R.id.iv_avator);
        assertEquals("PersonInfoActivity", next(home));
        tap(home, R.id.iv_search);
        assertEquals("RNSearchActivity", next(home));

        View header = tab(home, "HomeFragment");
        TabLayout titles = header.findViewById(R.id.tabLayout);
        // Three titled pages; the third hides the search icon.
        assertEquals(3, titles.getTabCount());
        assertEquals(Arrays.asList("头条", "新闻", "商会"), Arrays.asList(titles.getTabAt(0).getText().toString(),
                titles.getTabAt(1).getText().toString(), titles.getTabAt(2).getText().toString()));
        ViewPager pages = header.findViewById(R.id.viewpager);
        assertEquals("Home", textsOf(pages.getChildAt(0)));
        titles.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        assertTrue(textsOf(pages).contains("News"));
        titles.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, header.findViewById(R.id.iv_search).getVisibility());
        assertTrue(textsOf(pages).contains("关注的商会\n商会列表\n工商联"));
    }

    @Test
    public void circleTabRefreshesALoggedInUsersCirclesAtMostOncePerSecond() throws Exception {
        String token = loginAs("13800000002", "123456");
        ActivityController<HomeActivity> c = start();
        HomeActivity home = c.get();
        tap(home, R.id.rb_group);
        // Entering the group tab as a logged-in user emits one refresh with the token and
        // circle_type 1.
        String city = "refreshMyCircle {\"getType\":\"specified\",\"token\":\"" + token + "\",\"circle_type\":\"1\"}";
        assertEquals(Collections.singletonList(city), events());

        View group = tab(home, "GroupFragment");
        TabLayout titles = group.findViewById(R.id.tabLayout);
        assertEquals("我的商圈", titles.getTabAt(0).getText().toString());
        assertEquals("福清同城", titles.getTabAt(1).getText().toString());
        ViewPager pages = group.findViewById(R.id.viewpager);
        // The group pager starts on its second page, not the first.
        assertEquals(1, pages.getCurrentItem());
        List<String> roots = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().findFragmentByTag("GroupFragment").getChildFragmentManager().getFragments()) {
            ReactRootView root = (ReactRootView) f.getView();
            // A leading 0 or 1 makes the sort put the MyGroupFragment root first, whatever the
            // fragment order.
            roots.add((f instanceof MyGroupFragment ? 0 : 1) + root.getJSModuleName() + " " + root.getAppProperties().getString("token")
                    + " " + root.getAppProperties().getString("native_data"));
        }
        Collections.sort(roots);
        assertEquals(Arrays.asList("0CommonTradingCircle " + token + " {\"getType\":\"recently\"}",
                "1TradingCircle " + token + " {\"getType\":\"specified\",\"circle_type\":\"1\"}"), roots);
        Bundle props = new Bundle();
        props.putString("native_data", "{\"getType\":\"recently\",\"moving\":\"5\"}");
        ((GroupFragment) home.getSupportFragmentManager().findFragmentByTag("GroupFragment")).refreshMyFragment(props);
        for (Fragment f : home.getSupportFragmentManager().findFragmentByTag("GroupFragment").getChildFragmentManager().getFragments()) {
            if (f instanceof MyGroupFragment) assertSame(props, ((ReactRootView) f.getView()).getAppProperties());
        }

        // A resume within a second of the last refresh emits nothing; after 1.1 seconds a resume
        // emits the same refresh again.
        c.pause().resume();
        assertEquals(1, events().size());
        Thread.sleep(1100);
        c.pause().resume();
        assertEquals(Arrays.asList(city, city), events());
        Thread.sleep(1100);
        // Turning to the first page emits a refresh that carries only the token.
        pages.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals("refreshMyCircle {\"token\":\"" + token + "\"}", events().get(2));
    }

    @Test
    public void imConnectsOnResumeNamesChatUsersAndBadgeCountsPushes() throws Exception {
        // With the IM client logged out and no login, starting home does not connect.
        RongIM.getInstance().logout();
        start();
        assertNull(RongIM.getInstance().getCurrentUserId());
        loginAs("13800000001", "123456");
        String avatar = MyConstants.API.HTMLURL + "/img/avatar1.png";
        SPUtils.putParam("username", "张三");
        SPUtils.putParam("avator_url", avatar);
        HomeActivity home = start().get();
        assertNotNull(RongIM.getInstance().getCurrentUserId());

        tap(home, R.id.rb_msg);
        // Users from the friends list, and the logged-in user from stored preferences, resolve at
        // once. User 3 first comes back with the id as name and no portrait, then is filled in
        // after a fetch. User 99 keeps its id as name even after the loading dialog closes.
        waitFor(() -> !MainApplication.getInstance().getFriendsList().isEmpty());
        UserInfo friend = RongIM.getInstance().getUserInfo("2");
        assertEquals("李四", friend.getName());
        assertEquals(MyConstants.API.HTMLURL + "/img/avatar2.png", friend.getPortraitUri().toString());
        UserInfo me = RongIM.getInstance().getUserInfo("1");
        assertEquals("张三", me.getName());
        assertEquals(avatar, me.getPortraitUri().toString());
        UserInfo stranger = RongIM.getInstance().getUserInfo("3");
        assertEquals("3", stranger.getName());
        assertNull(stranger.getPortraitUri());
        waitFor(() -> "王五".equals(RongIM.getInstance().getUserInfo("3").getName()));
        assertEquals(MyConstants.API.HTMLURL + "/img/avatar3.png", RongIM.getInstance().getUserInfo("3").getPortraitUri().toString());
        Dialog loading = ShadowAlertDialog.getLatestDialog();
        assertEquals("99", RongIM.getInstance().getUserInfo("99").getName());
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != loading && !ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals("99", RongIM.getInstance().getUserInfo("99").getName());

        TextView badge = home.findViewById(R.id.tv_red_point);
        assertEquals(View.GONE, badge.getVisibility());
        // Each push broadcast adds one to the badge, so two give "2", and the message tab's system
        // dot becomes visible.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(home.getPackageName())
                .putExtra("cn.jpush.android.ALERT", "新的系统消息");
        home.sendBroadcast(push);
        home.sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, tab(home, "msgFragment").findViewById(R.id.tv_red_point_system).getVisibility());
    }

    private static int connectivityReceivers() {
        // Counts receivers registered on the application for the connectivity action.
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(MainApplication.getInstance()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) n++;
        }
        return n;
    }

    @Test
    public void everyScreenListensForConnectivityUntilDestroyed() throws Exception {
        ActivityController<HomeActivity> home = start();
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        // Each live screen registers one receiver, and destroying a screen removes exactly its
        // own.
        assertEquals(2, connectivityReceivers());
        // A connectivity broadcast is delivered to both receivers before they are torn down.
        MainApplication.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        about.pause().stop().destroy();
        assertEquals(1, connectivityReceivers());
        home.pause().stop().destroy();
        assertEquals(0, connectivityReceivers());
    }
}
