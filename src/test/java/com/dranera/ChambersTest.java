/*
 * Drives the chamber screens end to end in Robolectric against the test backend: the chamber tab
 * of the home screen with its followed, directory and federation pages, then the detail, activity,
 * promotion, application and member screens. Most tests log in through the backend before building
 * a screen, so the stored token is in place when the screen makes its first request. The helpers
 * step the pager, wait fixed spans of real time while the main looper runs, and read the shown
 * texts joined by newlines, which the assertions compare whole.
 */
package com.dranera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.torvetec.feilinwebsocket.activity.ApplyTradeActivity;
import com.torvetec.feilinwebsocket.activity.ChamberActivity;
import com.torvetec.feilinwebsocket.activity.DoingDetailActivity;
import com.torvetec.feilinwebsocket.activity.HomeActivity;
import com.torvetec.feilinwebsocket.activity.NativePlaceActivity;
import com.torvetec.feilinwebsocket.activity.PromotionActivity;
import com.torvetec.feilinwebsocket.activity.TradeCampaignActivity;
import com.torvetec.feilinwebsocket.activity.TradeDetailActivity;
import com.torvetec.feilinwebsocket.activity.TradeDoingActivity;
import com.torvetec.feilinwebsocket.activity.TradeMemberActivity;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.fragment.home.TradeFragment;
import com.torvetec.feilinwebsocket.fragment.home.trade.FollowTradeFragment;
import com.torvetec.feilinwebsocket.fragment.home.trade.ListTradeFragment;
import com.torvetec.feilinwebsocket.fragment.home.trade.UnionTradeFragment;
import com.torvetec.feilinwebsocket.view.SideBar;
import com.torvetec.feilinwebsocket.view.refreshlayout.RefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimeZone;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fixed screen height keeps the side bar's height and the number of laid-out list rows the same
 * on every run; the rows that tapRow reaches through getChildAt depend on it.
 */
@Config(qualifiers = "h800dp")
public class ChambersTest extends AppTestCase {
    /**
     * Read when each test instance is made, so restoreZone can put back the zone that the
     * activities test replaces.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Waits 300 ms of wall-clock time while waitFor keeps running the main looper, so responses
     * that arrive meanwhile are handled; unlike a waitFor on a condition, it cannot time out.
     */
    private static void idle() throws Exception {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Depth-first search over the manager's fragments and the child managers of those that are
     * added; returns the first instance of c, or null.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> c) {
        for (Fragment f : fm.getFragments()) {
            if (c.isInstance(f)) return c.cast(f);
            T t = f.isAdded() ? find(f.getChildFragmentManager(), c) : null;
            if (t != null) return t;
        }
        return null;
    }

    /**
     * Selects the tab at index 2 of the home screen's TabLayout, settling before and after, then
     * finds the TradeFragment anywhere in the fragment tree.
     */
    private static TradeFragment tradeTab(HomeActivity home) throws Exception {
        idle();
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(2).select();
        idle();
        return find(home.getSupportFragmentManager(), TradeFragment.class);
    }

    /**
     * Selects the chamber tab's page i and returns once the pager has finished moving and the
     * page's requests have had time to answer.
     */
    private static void tab(TradeFragment trade, int i) throws Exception {
        ViewPager pager = (ViewPager) trade.getView().findViewById(R.id.viewpager);
        ((TabLayout) trade.getView().findViewById(R.id.tabLayout)).getTabAt(i).select();
        // Robolectric draws no frames, so the pager's settling scroll is stepped here.
        waitFor(() -> {
            // Each pass moves the scroller one step; the loop ends when the pager's private scroll
            // state, read by reflection, is idle again.
            pager.computeScroll();
            return ReflectionHelpers.<Integer>getField(pager, "mScrollState") == ViewPager.SCROLL_STATE_IDLE;
        });
        idle();
    }

    /**
     * The started intent names class c and carries only the extras of the given intent; setup runs
     * the activity through create, start and resume before the wait.
     */
    private static <T extends Activity> T open(Class<T> c, Intent extras) throws Exception {
        T a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtras(extras)).setup().get();
        idle();
        return a;
    }

    /**
     * Takes the next start recorded for activity a and checks its target class; if nothing was
     * started, the null intent fails the test.
     */
    private static Intent next(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Depth-first; returns the first TextView whose whole text equals text, or null.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * getChildAt counts laid-out rows, so i matches the adapter position only while the list shows
     * its first row; i is passed as both position and id.
     */
    private static void tapRow(ListView list, int i) {
        list.performItemClick(list.getChildAt(i), i, i);
    }

    // What releasing a pull does once the spinner has moved into place.
    private static void pull(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        // The listener is a private field of SwipeRefreshLayout and is read by reflection; calling
        // it directly skips the drag gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    private static String screen(Activity a) {
        return textsOf(a.getWindow().getDecorView());
    }

    /**
     * Subscriptions are made on the backend between screens, so the list shows new rows only if it
     * reloads when the tab comes back and when pulled.
     */
    @Test
    public void followedChambersLoadEachTimeShownAndOpenTheDetail() throws Exception {
        String token = loginAs("13800000001", "123456");
        post(MyConstants.API.SET_USERDYCHAMBER, token, "chamber_id", "2");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TradeFragment trade = tradeTab(home);
        tab(trade, 0);
        FollowTradeFragment follow = find(trade.getChildFragmentManager(), FollowTradeFragment.class);
        waitFor(() -> textsOf(follow.getView()).equals("上海福清商会"));

        post(MyConstants.API.SET_USERDYCHAMBER, token, "chamber_id", "3");
        // Leaving for another page and returning makes the followed page load again, picking up
        // chamber 3.
        tab(trade, 2);
        tab(trade, 0);
        waitFor(() -> textsOf(follow.getView()).equals("上海福清商会\n北京福清商会"));
        post(MyConstants.API.SET_USERDYCHAMBER, token, "chamber_id", "1");
        pull((SwipeRefreshLayout) follow.getView());
        // Rows keep the order in which the subscriptions were made (2, 3, 1), not the order of the
        // ids.
        waitFor(() -> textsOf(follow.getView()).equals("上海福清商会\n北京福清商会\n福清商会"));

        // Row 1 is chamber 3, which the detail intent must carry.
        tapRow((ListView) follow.getView().findViewById(R.id.listView), 1);
        Intent detail = next(home, TradeDetailActivity.class);
        assertEquals("3", detail.getStringExtra(MyConstants.TRADE_ID));
        TradeDetailActivity d = open(TradeDetailActivity.class, detail);
        assertEquals("北京福清商会\n已订阅", textsOf(d.findViewById(R.id.title_layout)));
    }

    /**
     * Without a login, showing the followed page brings up a login dialog; cancelling it closes
     * the dialog and moves the pager to its second page.
     */
    @Test
    public void guestOnFollowedTabGetsLoginDialogWhoseCancelMovesToTheList() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TradeFragment trade = tradeTab(home);
        tab(trade, 0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, ((ViewPager) trade.getView().findViewById(R.id.viewpager)).getCurrentItem());
    }

    /**
     * Each of the four chambers is one row holding its section letter, its name and a subscribe
     * button.
     */
    @Test
    public void directoryGroupsByLetterJumpsSearchesAndSubscribes() throws Exception {
        String token = loginAs("13800000001", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View page = find(tradeTab(home).getChildFragmentManager(), ListTradeFragment.class).getView();
        ListView list = (ListView) page.findViewById(R.id.listView);
        String all = "B\n北京福清商会\n订阅\nF\n福清商会\n订阅\nG\n广州福清商会\n订阅\nS\n上海福清商会\n订阅";
        waitFor(() -> textsOf(list).equals(all));

        SideBar bar = (SideBar) page.findViewById(R.id.sidebar);
        // 18.5 of 27 slices is the middle of slice 18, so SideBar's cast gives 18, the label S,
        // well clear of slice edges.
        float y = bar.getHeight() * 18.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        assertEquals("S", ((TextView) page.findViewById(R.id.section_dialog)).getText().toString());
        idle();
        // The S section starts at the fourth chamber, so the list selects position 3.
        assertEquals(3, list.getSelectedItemPosition());

        EditText search = (EditText) page.findViewById(R.id.et_search);
        search.setText("福清商");
        idle();
        assertEquals(all, textsOf(list));
        // A capitalised query finds nothing: the list is hidden and the empty notice shown, while
        // the lower-case query below finds the one chamber.
        search.setText("Shang");
        idle();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("没有该商会", textsOf(page.findViewById(R.id.tv_alert)));
        search.setText("shang");
        idle();
        // The side bar is hidden while a filter is applied and visible again once the query is
        // empty.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("S\n上海福清商会\n订阅", textsOf(list));
        tapRow(list, 0);
        Intent detail = next(home, TradeDetailActivity.class);
        assertEquals("2", detail.getStringExtra(MyConstants.TRADE_ID));
        assertEquals("上海福清商会", detail.getStringExtra(MyConstants.TRADE_NAME));
        // The extra is true while the row still shows the subscribe button; after subscribing, the
        // same row gives false.
        assertTrue(detail.getBooleanExtra(MyConstants.DY_TYPE, false));

        // The row's own button subscribes without opening the detail; the backend list then holds
        // only this chamber.
        withText(list.getChildAt(0), "订阅").performClick();
        waitFor(() -> textsOf(list).endsWith("S\n上海福清商会\n已订阅"));
        String mine = post(MyConstants.API.GET_USER_CHAMBERLST, token);
        assertTrue(mine.contains("上海福清商会") && !mine.contains("北京福清商会"));
        search.setText("");
        idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        tapRow(list, 3);
        assertFalse(next(home, TradeDetailActivity.class).getBooleanExtra(MyConstants.DY_TYPE, true));
    }

    /**
     * The federation page shows the address, phone and intro texts, and its WebView gets HTML
     * loaded as data with HTMLURL as base, so relative links resolve against the backend.
     */
    @Test
    public void federationPageShowsItsTextsAndIntro() throws Exception {
        loginAs("13800000002", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TradeFragment trade = tradeTab(home);
        tab(trade, 0);
        tab(trade, 2);
        View page = find(trade.getChildFragmentManager(), UnionTradeFragment.class).getView();
        waitFor(() -> textsOf(page).length() > 0);
        assertEquals("福建省福清市融城大道1号\n0591-80000000\n现有团体会员36家，个人会员1200余人。", textsOf(page));
        android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.webView);
        assertEquals(MyConstants.API.HTMLURL, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("福清市工商业联合会"));
    }

    /**
     * Opens the detail for chamber 1 with the subscribe flag set and checks the whole screen,
     * including the officer grid.
     */
    @Test
    public void detailShowsOfficersSubscribesOnceAndOpensItsPages() throws Exception {
        String token = loginAs("13800000003", "123456");
        Intent in = new Intent().putExtra(MyConstants.TRADE_ID, "1").putExtra(MyConstants.TRADE_NAME, "福清商会")
                .putExtra(MyConstants.DY_TYPE, true);
        TradeDetailActivity d = open(TradeDetailActivity.class, in);
        waitFor(() -> screen(d).contains("黄海"));
        assertEquals("福清商会\n订阅\n联系方式\n0591-81111111\n地址\n福清市清昌大道100号\n会长:\n陈建国\n商会成员\n更多\n"
                + "副会长:\n林志强\n副会长:\n黄海\n商会活动\n商会推广\n申请入会\n分享", screen(d));
        d.findViewById(R.id.tv_sub).performClick();
        waitFor(() -> "已订阅".equals(((TextView) d.findViewById(R.id.tv_sub)).getText().toString()));
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        // A second tap on the already subscribed button shows no new toast, so the count stays at
        // one.
        d.findViewById(R.id.tv_sub).performClick();
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(post(MyConstants.API.GET_USER_CHAMBERLST, token).contains("福清商会"));

        int[] buttons = {R.id.btn_tradeAct, R.id.btn_promotion, R.id.btn_apply_trade};
        Class<?>[] pages = {TradeDoingActivity.class, PromotionActivity.class, ApplyTradeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            d.findViewById(buttons[i]).performClick();
            assertEquals("1", next(d, pages[i]).getStringExtra(MyConstants.TRADE_ID));
        }
        withText(d.getWindow().getDecorView(), "更多").performClick();
        assertEquals("1", next(d, TradeMemberActivity.class).getStringExtra(MyConstants.TRADE_ID));

        // Chamber 4 has no officers: a notice replaces them and the grid gets no children.
        TradeDetailActivity empty = open(TradeDetailActivity.class, new Intent().putExtra(MyConstants.TRADE_ID, "4"));
        waitFor(() -> screen(empty).contains("暂无会长"));
        assertEquals(0, ((ViewGroup) empty.findViewById(R.id.gridView)).getChildCount());
    }

    @Test
    public void activitiesAndPromotionsListRowsOrTheEmptyViewAndOpenTheActivity() throws Exception {
        // Dates are formatted in the default zone, so it is fixed here for the date strings below
        // to hold; restoreZone resets it afterwards.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        String token = loginAs("13800000001", "123456");
        TradeDoingActivity doings = open(TradeDoingActivity.class, new Intent().putExtra(MyConstants.TRADE_ID, "1"));
        ListView list = (ListView) doings.findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("商会活动\n企业家沙龙：跨境电商\n2018-03-02\n1\n2018年新春联谊会\n2018-01-01\n3", screen(doings));
        // Row 1 is the activity with id 1, which the next screen receives.
        tapRow(list, 1);
        Intent chamber = next(doings, ChamberActivity.class);
        assertEquals("1", chamber.getStringExtra(MyConstants.CHAMBER_DOING_ID));
        ChamberActivity rn = Robolectric.buildActivity(ChamberActivity.class, chamber).setup().get();
        // ChamberActivity puts a ReactRootView as the content root, running the Chamber module
        // with the token and the activity id as JSON in its properties.
        ReactRootView root = (ReactRootView) ((ViewGroup) rn.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Chamber", root.getJSModuleName());
        assertEquals(token, root.getAppProperties().getString("token"));
        assertEquals("{\"chamber_doing_id\":\"1\"}", root.getAppProperties().getString("native_data"));

        PromotionActivity promos = open(PromotionActivity.class, new Intent().putExtra(MyConstants.TRADE_ID, "1"));
        waitFor(() -> ((ListView) promos.findViewById(R.id.listView)).getChildCount() == 2);
        assertEquals("商会推广\n融城建材团购优惠\n2018-03-14\n2\n会员企业产品推介\n2018-01-15\n0", screen(promos));
        // Chamber 3 has no promotions: the default image shows and the list is gone.
        PromotionActivity none = open(PromotionActivity.class, new Intent().putExtra(MyConstants.TRADE_ID, "3"));
        waitFor(() -> none.findViewById(R.id.ivDefBg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.listView).getVisibility());
    }

    /**
     * An empty form is refused with a toast and the screen stays open; a filled one joins the
     * chamber and closes.
     */
    @Test
    public void applyingWithNamePhoneAndPlaceJoinsTheChamberAndCloses() throws Exception {
        loginAs("13800000003", "123456");
        ActivityController<ApplyTradeActivity> screen = Robolectric.buildActivity(ApplyTradeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyTradeActivity.class).putExtra(MyConstants.TRADE_ID, "1")).setup();
        ApplyTradeActivity apply = screen.get();
        apply.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> "姓名和电话不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apply.isFinishing());

        ((EditText) apply.findViewById(R.id.et_name)).setText("王五");
        ((EditText) apply.findViewById(R.id.et_tel)).setText("13800000003");
        ((EditText) apply.findViewById(R.id.et_position)).setText("理事");
        ((EditText) apply.findViewById(R.id.et_firm)).setText("京福餐饮集团");
        apply.findViewById(R.id.ll_gender).performClick();
        withText(apply.getWindow().getDecorView(), "女").performClick();
        assertEquals("女", ((TextView) apply.findViewById(R.id.tv_sex)).getText().toString());
        apply.findViewById(R.id.ll_place).performClick();
        NativePlaceActivity place = open(NativePlaceActivity.class, next(apply, NativePlaceActivity.class));
        tapRow((ListView) place.findViewById(R.id.listView_tab), 1);
        assertTrue(place.isFinishing());
        // The place picked in NativePlaceActivity shows only after the apply screen passes through
        // pause and resume, as it does when the picker closes.
        screen.pause().resume();
        assertEquals("其他", ((TextView) apply.findViewById(R.id.tv_place)).getText().toString());
        apply.findViewById(R.id.btn_commit).performClick();
        waitFor(apply::isFinishing);
        assertEquals("申请成功,您已成为会员", ShadowToast.getTextOfLatestToast());
        // The backend's member detail for chamber 1 must now contain the new member's name.
        assertTrue(post(MyConstants.API.GET_CHAMBER_MEMBER_DETAIL, "", "chamber_id", "1").contains("王五"));
    }

    /**
     * Chamber 2 has 21 members and pages hold 20, so one scroll to the bottom loads a second page
     * with a single member.
     */
    @Test
    public void membersLoadInPagesOfTwentyRefreshAndShowTheEmptyView() throws Exception {
        TradeMemberActivity members = open(TradeMemberActivity.class, new Intent().putExtra(MyConstants.TRADE_ID, "2"));
        RecyclerView rv = (RecyclerView) members.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        assertTrue(screen(members).startsWith("成员列表\n吴立华\n会长\n何东\n副会长\n李四\n会员\n陈明\n会员"));
        // Scrolling past the end gives a downward onScrolled with no room left below, which makes
        // RefreshLayout ask for the next page.
        rv.scrollBy(0, 100000);
        waitFor(() -> rv.getAdapter().getItemCount() == 21);
        // The second page reported no further page, so another scroll to the bottom loads nothing.
        rv.scrollBy(0, 100000);
        idle();
        assertEquals(21, rv.getAdapter().getItemCount());
        rv.scrollToPosition(0);
        idle();
        RefreshLayout layout = (RefreshLayout) members.findViewById(R.id.swipeRefresh);
        // A pull asks for page 1 again, so the list drops back to 20 rows and the spinner stops.
        pull(layout);
        waitFor(() -> rv.getAdapter().getItemCount() == 20 && !layout.isRefreshing());

        TradeMemberActivity none = open(TradeMemberActivity.class, new Intent().putExtra(MyConstants.TRADE_ID, "4"));
        // An empty chamber shows a separate RefreshLayout for the empty view, which can be pulled
        // as well.
        RefreshLayout empty = (RefreshLayout) none.findViewById(R.id.swipeRefresh_for_no_data);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("成员列表\n暂无成员", screen(none));
        pull(empty);
        assertTrue(empty.isRefreshing());
        waitFor(() -> !empty.isRefreshing());

        // A pull on the empty view ends when the server cannot be reached.
        server.stop();
        pull(empty);
        waitFor(() -> !empty.isRefreshing());
    }

    /**
     * The campaign screen needs no extras and shows only its title; back finishes it. The activity
     * detail's share dialog closes on cancel.
     */
    @Test
    public void campaignAndDoingDetailScreensOpenFromTheirIntents() throws Exception {
        loginAs("13800000001", "123456");
        TradeCampaignActivity campaign = open(TradeCampaignActivity.class, new Intent());
        assertEquals("商会活动", screen(campaign));
        campaign.findViewById(R.id.iv_back).performClick();
        assertTrue(campaign.isFinishing());

        DoingDetailActivity detail = open(DoingDetailActivity.class, new Intent().putExtra(MyConstants.chamber_doing_id, "1"));
        assertEquals("活动详情", screen(detail));
        detail.findViewById(R.id.iv_share).performClick();
        android.app.Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.tv_cancel).performClick();
        assertFalse(share.isShowing());
    }
}
