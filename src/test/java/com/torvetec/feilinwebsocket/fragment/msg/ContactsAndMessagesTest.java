/*
 * Robolectric tests of the message tab, contacts, people search, user profiles and system
 * messages. Each test logs a user into the app with as() and arranges backend state with call(),
 * which logs the named user in again and posts under that token. assertSoon, assertShows and
 * assertToast poll until a text matches, then compare once more so that a timeout reports expected
 * and actual values. frag runs the main looper before looking up a fragment, so pending
 * transactions have been applied first. Screens are chained through open(), which checks where an
 * intent points before building the activity from it.
 */
package com.torvetec.feilinwebsocket.fragment.msg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranera.AppTestCase;
import com.dranera.MainApplication;
import com.dranera.R;
import com.facebook.react.ReactRootView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvetec.feilinwebsocket.activity.AddContactsActivity;
import com.torvetec.feilinwebsocket.activity.AddFriendResponseActivity;
import com.torvetec.feilinwebsocket.activity.ChatActivity;
import com.torvetec.feilinwebsocket.activity.CityActivity;
import com.torvetec.feilinwebsocket.activity.ConditionSearchResultActivity;
import com.torvetec.feilinwebsocket.activity.ConversationActivity;
import com.torvetec.feilinwebsocket.activity.ExactSearchResultActivity;
import com.torvetec.feilinwebsocket.activity.HighSchoolActivity;
import com.torvetec.feilinwebsocket.activity.HomeActivity;
import com.torvetec.feilinwebsocket.activity.IndustryActivity;
import com.torvetec.feilinwebsocket.activity.MyContactsActivity;
import com.torvetec.feilinwebsocket.activity.RNMyCircleActivity;
import com.torvetec.feilinwebsocket.activity.SchoolActivity;
import com.torvetec.feilinwebsocket.activity.SendDynamicActivity;
import com.torvetec.feilinwebsocket.activity.SystemMsgActivity;
import com.torvetec.feilinwebsocket.activity.SystemMsgDetailActivity;
import com.torvetec.feilinwebsocket.activity.TradeDetailActivity;
import com.torvetec.feilinwebsocket.activity.UserInfoActivity;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.fragment.MsgFragment;
import com.torvetec.feilinwebsocket.fragment.contact.MyContactsFragment;
import com.torvetec.feilinwebsocket.fragment.contact.MyGroupsFragment;
import com.torvetec.feilinwebsocket.fragment.contact.MyTradeFragment;
import com.torvetec.feilinwebsocket.fragment.group.SameCityFragment;
import com.torvetec.feilinwebsocket.fragment.home.NewsFragment2;
import com.torvetec.feilinwebsocket.fragment.home.TopicFragment2;
import com.torvetec.feilinwebsocket.fragment.msg.dynamic.GroupDynamicFragment;
import com.torvetec.feilinwebsocket.fragment.msg.dynamic.ReplyDynamicFragment;
import com.torvetec.feilinwebsocket.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsAndMessagesTest extends AppTestCase {

    /**
     * The tests use user ids 1, 2 and 3 for these accounts, in that order, for example in
     * befriend(ZHANG, WANG, "3") and in the profile intent with USER_ID "2".
     */
    private static final String ZHANG = "13800000001", LI = "13800000002", WANG = "13800000003";

    /** Logs the app in as the user, as LoginActivity leaves it. */
    private static void as(String tel) throws Exception {
        MainApplication.getInstance().mToken = loginAs(tel, "123456");
    }

    /** A call on the backend's HTTP API under the user's own session; returns the JSON answer. */
    private static JsonObject call(String tel, String path, String... kv) throws Exception {
        // Logs in on every call and uses only that new token, never the app's mToken, so backend
        // setup can act as any user.
        String token = JsonParser.parseString(post(MyConstants.API.LOGIN, "", "tel", tel, "passwd", "123456"))
                .getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        return JsonParser.parseString(post(path, token, kv)).getAsJsonObject();
    }

    /** The requester asks and the other accepts, on the backend. */
    private static void befriend(String fromTel, String toTel, String toId) throws Exception {
        call(fromTel, MyConstants.API.GET_SET_USER_FRIENDS, "user_id", toId);
        // Takes the first entry of the receiver's request list as the new request, then status "2"
        // on it is the acceptance that completes the friendship.
        String id = call(toTel, MyConstants.API.GET_OTHER_MSG).getAsJsonObject("data").getAsJsonArray("firends")
                .get(0).getAsJsonObject().get("id").getAsString();
        call(toTel, MyConstants.API.GET_UPD_FIRENDS_TYPE, "id", id, "status", "2");
    }

    private static String friendsOf(String tel) throws Exception {
        // Returns the friend array as raw JSON text, for contains checks or a comparison with
        // "[]".
        return call(tel, MyConstants.API.GET_USER_FIRENDS).getAsJsonObject("data").getAsJsonArray("firends").toString();
    }

    /**
     * waitFor throws AssertionError on timeout; catching it and running assertEquals replaces the
     * bare failure with one that shows both values, or passes if the value matched just after the
     * timeout.
     */
    private static void assertSoon(String expected, Callable<String> actual) throws Exception {
        try {
            waitFor(() -> expected.equals(actual.call()));
        } catch (AssertionError e) {
            assertEquals(expected, actual.call());
        }
    }

    private static void assertShows(String expected, View v) throws Exception {
        assertSoon(expected, () -> textsOf(v));
    }

    private static void assertToast(String expected) throws Exception {
        assertSoon(expected, ShadowToast::getTextOfLatestToast);
    }

    private static <T> T frag(FragmentManager fm, Class<T> type) {
        // Running the main looper first applies committed fragment transactions; the first
        // fragment of the type is returned, and a missing one fails the test.
        ShadowLooper.idleMainLooper();
        for (Fragment f : fm.getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // An explicit intent names its class; an implicit one is resolved through the package
        // manager, and the resolved activity must be the expected type.
        String target = intent.getComponent() != null ? intent.getComponent().getClassName()
                : MainApplication.getInstance().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(type.getName(), target);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity a) {
        // Removes the intent from the shadow's queue, so each call returns a different started
        // intent.
        return shadowOf(a).getNextStartedActivity();
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.listView);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void push(Context c, String action) {
        // Category and package are set to the app's own package so the broadcast reaches the app's
        // receiver, like a JPush delivery carrying an alert text.
        Intent intent = new Intent(action).addCategory(c.getPackageName()).setPackage(c.getPackageName());
        c.sendBroadcast(intent.putExtra("cn.jpush.android.ALERT", "您有一条新消息"));
        // Runs the main looper twice so that a task posted during the first run has also run
        // before the caller checks.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A user with no friends first sees the empty-contacts alert and a third page that is a React
     * root named UserMoving holding the app's token. Only NOTIFICATION_RECEIVED counts as a system
     * message: it raises systemNum to 1, shows the dot and badge and vibrates for 300 ms. Opening
     * the system messages resets all of that.
     */
    @Test
    public void msgTabReloadsFriendsOnEachShowAndPushLightsTheSystemDot() throws Exception {
        as(WANG);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_msg).performClick();
        MsgFragment msg = frag(home.getSupportFragmentManager(), MsgFragment.class);
        View contacts = frag(msg.getChildFragmentManager(), ContactChatFragment.class).getView();
        assertShows("您还没有添加任何联系人", contacts.findViewById(R.id.tv_alert));
        assertShows("消息\n联系人\n动态", msg.getView().findViewById(R.id.tabLayout));
        ((ViewPager) msg.getView().findViewById(R.id.viewpager)).setCurrentItem(2);
        ReactRootView moving = (ReactRootView) frag(msg.getChildFragmentManager(), GroupDynamicFragment.class).getView();
        assertEquals("UserMoving", moving.getJSModuleName());
        assertEquals(MainApplication.getInstance().getToken(), moving.getAppProperties().getString("token"));

        // Leaving the tab before befriending makes the next click on the message tab a fresh show,
        // which must fetch the new friend.
        home.findViewById(R.id.rb_home).performClick();
        befriend(ZHANG, WANG, "3");
        home.findViewById(R.id.rb_msg).performClick();
        waitFor(() -> MainApplication.getInstance().getFriendsList().size() == 1);
        assertEquals("张三", MainApplication.getInstance().getFriendsList().get(0).getName());

        View dot = msg.getView().findViewById(R.id.tv_red_point_system);
        TextView badge = home.findViewById(R.id.tv_red_point);
        push(home, "cn.jpush.android.intent.NOTIFICATION_OPENED");
        push(home, "cn.jpush.android.intent.MESSAGE_RECEIVED");
        assertEquals(0, MainApplication.getInstance().systemNum);
        assertEquals(View.GONE, dot.getVisibility());
        push(home, "cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        assertEquals(1, MainApplication.getInstance().systemNum);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("1", badge.getText().toString());
        assertEquals(300, shadowOf((Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        msg.getView().findViewById(R.id.iv_system).performClick();
        assertEquals(0, MainApplication.getInstance().systemNum);
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(SystemMsgActivity.class.getName(), next(home).getComponent().getClassName());
    }

    /**
     * Friends are grouped under their index letter, and a name that starts with a digit goes under
     * # after the letter groups. A rename on the server shows up only after a pull-to-refresh, the
     * search filters by name, and a tap opens that friend's profile and then the chat.
     */
    @Test
    public void contactsAreSortedFilteredAndATapOpensThatFriendsChat() throws Exception {
        as(ZHANG);
        befriend(WANG, ZHANG, "1");
        call(LI, MyConstants.API.UPD_USER_INFO, "name", "007李四");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_msg).performClick();
        View contacts = frag(frag(home.getSupportFragmentManager(), MsgFragment.class).getChildFragmentManager(),
                ContactChatFragment.class).getView();
        ListView rows = contacts.findViewById(R.id.listView);
        EditText search = contacts.findViewById(R.id.et_search);
        assertShows("W\n王五\n#\n007李四", rows);
        call(LI, MyConstants.API.UPD_USER_INFO, "name", "008李四");
        SwipeRefreshLayout pull = contacts.findViewById(R.id.swipeRefresh);
        pull.setRefreshing(true);
        // setRefreshing alone does not call the listener, so the listener is read from the private
        // mListener field and called directly, the way a user's pull would; the spinner must then
        // stop.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        assertShows("W\n王五\n#\n008李四", rows);
        assertFalse(pull.isRefreshing());

        // A query with no match hides the list and shows the no-such-friend alert; the Latin query
        // "wang" below matches the Chinese-named friend.
        search.setText("zz");
        assertShows("没有该好友", contacts.findViewById(R.id.tv_alert));
        assertEquals(View.GONE, rows.getVisibility());
        search.setText("wang");
        assertShows("W\n王五", rows);
        shadowOf(rows).performItemClick(0);
        Intent profile = next(home);
        assertEquals("3", profile.getStringExtra(MyConstants.USER_ID));

        ActivityController<UserInfoActivity> personScreen = Robolectric.buildActivity(UserInfoActivity.class, profile).setup();
        UserInfoActivity person = personScreen.get();
        assertShows("北京,朝阳区", person.findViewById(R.id.tv_city));
        // Changing the stored CITY preference and then pausing and resuming must leave the city
        // loaded from the server unchanged on the profile.
        SPUtils.putParam(MyConstants.CITY, "福建,福州");
        personScreen.pause().resume();
        assertEquals("北京,朝阳区", text(person, R.id.tv_city));
        assertEquals("发消息", text(person, R.id.tv_submit));
        person.findViewById(R.id.tv_submit).performClick();
        ConversationActivity chat = open(ConversationActivity.class, next(person));
        assertEquals("王五", text(chat, R.id.tv_title));
    }

    /**
     * Joins chamber 2 on the backend, opens my contacts from the mine tab and checks the circles
     * and chambers lists; a tap on row 1 of each opens its detail screen with that row's id and
     * name.
     */
    @Test
    public void myContactsListsMyCirclesAndChambersAndOpensThem() throws Exception {
        as(ZHANG);
        call(ZHANG, MyConstants.API.SET_JOIN_CHAMBER, "chamber_id", "2", "name", "张三", "tel", ZHANG);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rb_mine).performClick();
        home.findViewById(R.id.ll_myContacts).performClick();
        MyContactsActivity screen = open(MyContactsActivity.class, next(home));
        assertShows("联系人\n我的商圈\n我的商会", screen.findViewById(R.id.tabLayout));
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);

        ListView circles = frag(screen.getSupportFragmentManager(), MyGroupsFragment.class).getView().findViewById(R.id.listView);
        assertShows("福清建材圈\n建材行业交流\n在外乡贤圈\n在外福清乡贤交流", circles);
        shadowOf(circles).performItemClick(1);
        Intent circle = next(screen);
        assertEquals(RNMyCircleActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("2", circle.getStringExtra("id"));
        assertEquals("在外乡贤圈", circle.getStringExtra(MyConstants.NAME));

        ListView chambers = frag(screen.getSupportFragmentManager(), MyTradeFragment.class).getView().findViewById(R.id.listView);
        assertShows("福清商会\n上海福清商会", chambers);
        shadowOf(chambers).performItemClick(1);
        Intent chamber = next(screen);
        assertEquals(TradeDetailActivity.class.getName(), chamber.getComponent().getClassName());
        assertEquals("2", chamber.getStringExtra(MyConstants.TRADE_ID));
        assertEquals("上海福清商会", chamber.getStringExtra(MyConstants.TRADE_NAME));
    }

    /**
     * Types the text and fires the keyboard's search action; the results intent must carry type
     * "1" and the exact text.
     */
    private static ExactSearchResultActivity searchFor(AddContactsActivity add, String text) throws Exception {
        EditText field = add.findViewById(R.id.et_search);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = next(add);
        assertEquals("1", results.getStringExtra(MyConstants.TYPE));
        assertEquals(text, results.getStringExtra(MyConstants.CONTENT));
        return open(ExactSearchResultActivity.class, results);
    }

    @Test
    public void findPeopleByNameOrPhoneAndByConditions() throws Exception {
        as(ZHANG);
        call(WANG, MyConstants.API.UPD_USER_INFO, "name", "王五", "profession", "餐饮/酒店");
        AddContactsActivity add = Robolectric.buildActivity(AddContactsActivity.class).setup().get();

        // An empty query returns both other test users; a phone number finds just its owner, and a
        // name that matches nobody shows the no-data view and hides the list.
        ExactSearchResultActivity all = searchFor(add, "");
        assertShows("李四\n王五", list(all));
        ExactSearchResultActivity byTel = searchFor(add, LI);
        assertShows("李四", list(byTel));
        ExactSearchResultActivity none = searchFor(add, "赵六");
        waitFor(() -> none.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(none).getVisibility());

        shadowOf(list(byTel)).performItemClick(0);
        Intent person = next(byTel);
        assertEquals(UserInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("2", person.getStringExtra(MyConstants.USER_ID));
        // The profile opened from search results is flagged with is_add.
        assertTrue(person.getBooleanExtra("is_add", false));

        // Each picker finishes itself once a choice is made, and the conditions screen is paused
        // and resumed each time so it shows the pick before the next one.
        add.findViewById(R.id.rl_condition_search).performClick();
        ActivityController<ConditionSearchResultActivity> conditions =
                Robolectric.buildActivity(ConditionSearchResultActivity.class, next(add)).setup();
        conditions.get().findViewById(R.id.rl_industry).performClick();
        IndustryActivity industry = open(IndustryActivity.class, next(conditions.get()));
        // Finds the industry row by its rendered text rather than by a fixed position.
        for (int i = 0; i < list(industry).getCount(); i++) {
            if (textsOf(list(industry).getAdapter().getView(i, null, list(industry))).equals("餐饮/酒店")) {
                shadowOf(list(industry)).performItemClick(i);
            }
        }
        assertTrue(industry.isFinishing());
        conditions.pause().resume();
        conditions.get().findViewById(R.id.rl_area).performClick();
        CityActivity area = open(CityActivity.class, next(conditions.get()));
        shadowOf((ListView) area.findViewById(R.id.listView_tab)).performItemClick(0);
        shadowOf((ListView) area.findViewById(R.id.listView_list)).performItemClick(2);
        assertTrue(area.isFinishing());
        conditions.pause().resume();
        conditions.get().findViewById(R.id.rl_school).performClick();
        SchoolActivity school = open(SchoolActivity.class, next(conditions.get()));
        school.findViewById(R.id.rl_highSchool).performClick();
        HighSchoolActivity high = open(HighSchoolActivity.class, next(school));
        ListView highs = high.findViewById(R.id.listView_list);
        // The high school list comes from the server, so the test waits for its three rows before
        // tapping the second.
        waitFor(() -> highs.getAdapter().getCount() == 3);
        shadowOf(highs).performItemClick(1);
        assertTrue(high.isFinishing());
        // The school screen does not close itself after the high school pick, so it is closed with
        // back.
        school.findViewById(R.id.iv_back).performClick();
        conditions.pause().resume();
        assertEquals("餐饮/酒店|北京,朝阳区|福清三中", text(conditions.get(), R.id.tv_industry) + "|"
                + text(conditions.get(), R.id.tv_area) + "|" + text(conditions.get(), R.id.tv_school));

        conditions.get().findViewById(R.id.tv_submit).performClick();
        Intent results = next(conditions.get());
        // Type "2" marks a condition search, where searchFor expects "1".
        assertEquals("2", results.getStringExtra(MyConstants.TYPE));
        assertShows("王五", list(open(ExactSearchResultActivity.class, results)));

        // A city typed into the input dialog replaces the picked area; no user matches it, so the
        // results show the no-data view.
        conditions.get().findViewById(R.id.rl_area).performClick();
        CityActivity typed = open(CityActivity.class, next(conditions.get()));
        typed.findViewById(R.id.input_city).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) input.findViewById(R.id.et_msg_dialog)).setText("上海");
        input.findViewById(R.id.btn_confirm).performClick();
        assertTrue(typed.isFinishing());
        conditions.pause().resume();
        assertEquals("上海", text(conditions.get(), R.id.tv_area));
        conditions.get().findViewById(R.id.tv_submit).performClick();
        ExactSearchResultActivity inShanghai = open(ExactSearchResultActivity.class, next(conditions.get()));
        waitFor(() -> inShanghai.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
    }

    /**
     * From search, a stranger's profile shows the full record and an add button but no delete
     * button. A first request is sent and the screen closes; a second one is refused and the
     * screen stays. An unknown id only shows a toast. A contact's profile deletes the friend after
     * the confirm dialog, which leaves the first user with no friends.
     */
    @Test
    public void personProfileSendsOneFriendRequestAndDeletesAFriendAfterConfirming() throws Exception {
        as(WANG);
        Intent fromSearch = new Intent(MainApplication.getInstance(), UserInfoActivity.class)
                .putExtra(MyConstants.USER_ID, "1").putExtra(MyConstants.NAME, "张三").putExtra("is_add", true);
        UserInfoActivity stranger = open(UserInfoActivity.class, fromSearch);
        assertShows("13800000001", stranger.findViewById(R.id.tv_phone_code));
        assertEquals("张三|男|1985/03/05|融城建材有限公司|总经理|福建,福州|福清一中,福清一中", text(stranger, R.id.tv_user_name) + "|"
                + text(stranger, R.id.tv_sex) + "|" + text(stranger, R.id.tv_both) + "|" + text(stranger, R.id.tv_firm) + "|"
                + text(stranger, R.id.et_position) + "|" + text(stranger, R.id.tv_city) + "|" + text(stranger, R.id.tv_school));
        assertEquals(View.GONE, stranger.findViewById(R.id.btn_del).getVisibility());
        assertEquals("添加好友", text(stranger, R.id.tv_submit));
        stranger.findViewById(R.id.tv_submit).performClick();
        assertToast("好友申请已发送");
        assertTrue(stranger.isFinishing());
        UserInfoActivity again = open(UserInfoActivity.class, fromSearch);
        again.findViewById(R.id.tv_submit).performClick();
        assertToast("已发送过好友申请,请等待对方同意");
        assertFalse(again.isFinishing());

        // The copied intent keeps is_add and the name, and only USER_ID changes to an id with no
        // user.
        open(UserInfoActivity.class, new Intent(fromSearch).putExtra(MyConstants.USER_ID, "99"));
        assertToast("用户不存在");

        as(ZHANG);
        UserInfoActivity friend = open(UserInfoActivity.class, new Intent(MainApplication.getInstance(), UserInfoActivity.class)
                .putExtra(MyConstants.USER_ID, "2").putExtra(MyConstants.NAME, "李四").putExtra("is_contact", true));
        assertEquals(View.VISIBLE, friend.findViewById(R.id.btn_del).getVisibility());
        friend.findViewById(R.id.btn_del).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要删除该好友吗?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertToast("删除成功");
        assertTrue(friend.isFinishing());
        assertEquals("[]", friendsOf(ZHANG));
    }

    /**
     * Builds each row through the adapter with a null convertView, so rows that are not attached
     * count too; joins the tv_title texts with newlines and trims the trailing one.
     */
    private static String titles(ListView rows) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            sb.append(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_title)).getText()).append('\n');
        }
        return sb.toString().trim();
    }

    /**
     * Two friend requests are listed newest first, above three notices. The row date is formatted
     * from epoch milliseconds in the JVM's default time zone. A rejected and an accepted request
     * both close their screens, but accepting the same request twice is refused. After a resume
     * only the notices are left.
     */
    @Test
    public void systemMessagesListNewestFirstAnswerRequestsAndOpenNotices() throws Exception {
        as(WANG);
        call(ZHANG, MyConstants.API.GET_SET_USER_FRIENDS, "user_id", "3");
        call(LI, MyConstants.API.GET_SET_USER_FRIENDS, "user_id", "3");
        ActivityController<SystemMsgActivity> inbox = Robolectric.buildActivity(SystemMsgActivity.class).setup();
        ListView rows = list(inbox.get());
        assertSoon("李四\n张三\n商会订阅功能上线\n系统维护通知\n欢迎使用商圈", () -> titles(rows));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1530000000000L)),
                ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.tv_date)).getText().toString());

        // Row 0 is the later request; rejecting it and accepting row 1 must leave only the
        // accepted user in the friend list.
        shadowOf(rows).performItemClick(0);
        AddFriendResponseActivity li = open(AddFriendResponseActivity.class, next(inbox.get()));
        assertEquals("李四", text(li, R.id.tv_name));
        li.findViewById(R.id.btn_cancel).performClick();
        assertToast("已拒绝");
        assertTrue(li.isFinishing());
        shadowOf(rows).performItemClick(1);
        Intent zhangRequest = next(inbox.get());
        AddFriendResponseActivity zhang = open(AddFriendResponseActivity.class, zhangRequest);
        zhang.findViewById(R.id.btn_yes).performClick();
        assertToast("已添加为好友");
        assertTrue(zhang.isFinishing());
        // Reopens the intent that was already handled, so the server reports the request as
        // missing or processed and the screen stays open.
        AddFriendResponseActivity twice = open(AddFriendResponseActivity.class, zhangRequest);
        twice.findViewById(R.id.btn_yes).performClick();
        assertToast("好友申请不存在或已处理");
        assertFalse(twice.isFinishing());
        assertTrue(friendsOf(WANG).contains("张三") && !friendsOf(WANG).contains("李四"));

        inbox.pause().resume();
        assertSoon("商会订阅功能上线\n系统维护通知\n欢迎使用商圈", () -> titles(rows));
        shadowOf(rows).performItemClick(1);
        SystemMsgDetailActivity notice = open(SystemMsgDetailActivity.class, next(inbox.get()));
        assertShows("本周日凌晨2:00-4:00进行系统维护，期间部分功能暂停使用。", notice.findViewById(R.id.tv_content));
        assertEquals("系统维护通知", text(notice, R.id.tv_title_item));

        // Back on the list after the session ended: the old rows go with the old items.
        post(MyConstants.API.UNLOGIN, MainApplication.getInstance().getToken());
        inbox.pause().resume();
        // Lets posts delayed by up to 100 ms run before the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, rows.getChildCount());
    }

    /**
     * Builds screens and fragments that no other test reaches. ChatActivity must show five items
     * and SendDynamicActivity its title. Each fragment is added into ChatActivity's content and
     * must inflate a view; the reply list and the contacts list must then fill.
     */
    @Test
    public void unstartedScreensOpenAndUnhostedFragmentsInflate() throws Exception {
        as(ZHANG);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        assertEquals(5, ((RecyclerView) chat.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        SendDynamicActivity send = open(SendDynamicActivity.class, new Intent(chat, SendDynamicActivity.class)
                .putExtra(MyConstants.SEND_DYNAMIC_TYPE, 1));
        assertEquals(send.getString(R.string.title_send_dynamic), text(send, R.id.tv_title));

        Fragment[] pages = {new DynamicChatFragment(), new MyContactsFragment(), new NewsFragment2(), new TopicFragment2(),
                new SameCityFragment()};
        for (Fragment page : pages) {
            // commitNow runs the transaction at once, so the fragment's view exists when it is
            // checked on the next line.
            chat.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            assertNotNull(page.getClass().getSimpleName(), page.getView());
        }
        // The letter bar touched before the friends have loaded.
        pages[1].getView().findViewById(R.id.sidebar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        ShadowLooper.idleMainLooper();
        // ReplyDynamicFragment is a child of the DynamicChatFragment page, so it is found through
        // that fragment's own manager.
        View replies = frag(pages[0].getChildFragmentManager(), ReplyDynamicFragment.class).getView();
        waitFor(() -> textsOf(replies).contains("好啊！"));
        waitFor(() -> ((ViewGroup) pages[1].getView().findViewById(R.id.listView)).getChildCount() == 1);
    }
}
