/*
 * Hosts the app's main screen: four tab fragments (home, group, messages, mine) are all added to
 * one container and switched by hiding the other three, driven by the tab buttons or by page names
 * passed into rnChangePage and rnChangeFragment. On every resume it connects the RongIM chat
 * client when both the login and chat tokens are set, and it registers a user-info provider. That
 * provider resolves names and avatars from the friends list, then from the stored own profile, and
 * otherwise asks the server and refreshes the RongIM cache when the answer arrives. Results from
 * the publish and circle-list screens are forwarded through sendMsgToRN, and refreshMsgNum keeps
 * the unread badge in step with the application's counters.
 */
package com.torvetec.feilinwebsocket.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.base.BaseFragment;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.MyContactsInfo;
import com.torvetec.feilinwebsocket.bean.NewRyTokenBean;
import com.torvetec.feilinwebsocket.bean.UserInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.fragment.GroupFragment;
import com.torvetec.feilinwebsocket.fragment.HomeFragment;
import com.torvetec.feilinwebsocket.fragment.MineFragment;
import com.torvetec.feilinwebsocket.fragment.MsgFragment;
import com.torvetec.feilinwebsocket.listener.BroadCastListener;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.RongYunUtil;
import com.torvetec.feilinwebsocket.utils.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements IUiListener, BroadCastListener {

    public LinearLayout rg_radios;
    private RadioButton rb_home, rb_group, rb_msg, rb_mine;
    private TextView tv_red_point;

    /**
     * Order is fixed by initFragment: 0 home, 1 group, 2 msg, 3 mine; changeFragment and the tab
     * click handlers index into it by that order.
     */
    private List<Fragment> mFragments;
    private HomeFragment homeFragment, homeFragment2, homeFragment3, homeFragment4;
    private GroupFragment groupFragment;
    private MsgFragment msgFragment;
    private MineFragment mineFragment;
    /**
     * Shared by the click handlers, changeFragment, initCurrentPage and onActivityResult; only the
     * values 0 to 3 select a tab.
     */
    private int selectIndex = 0;  //默认进入
    private String userInfo_url = MyConstants.API.BASE_URL + MyConstants.API.GET_SEARCH_USER_INFO;
    private String getNewRyToken_url = MyConstants.API.BASE_URL + MyConstants.API.GET_NEW_RONGYUN_TOKEN;
    private String get_search_user = MyConstants.API.BASE_URL + MyConstants.API.GET_RECENTLY_CIRCLE;           //获取近期动态/交易圈

    /**
     * Request code for the Publish and CircleList screens; onActivityResult matches it to forward
     * their returned data.
     */
    private int CIRCLE_ID = 1001;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_home;
    }

    // 重建时找回已附加的fragment，避免重复添加
    @Override
    public void onAttachFragment(Fragment fragment) {
        // Each field is filled only while still null, so the first attached instance of each class
        // is kept and initFragment later skips creating a second one.
        if (homeFragment == null && fragment instanceof HomeFragment) {
            homeFragment = (HomeFragment) fragment;
        }
        if (groupFragment == null && fragment instanceof GroupFragment) {
            groupFragment = (GroupFragment) fragment;
        }
        if (msgFragment == null && fragment instanceof MsgFragment) {
            msgFragment = (MsgFragment) fragment;
        }
        if (mineFragment == null && fragment instanceof MineFragment) {
            mineFragment = (MineFragment) fragment;
        }
    }

    @Override
    protected void initView() {
        rg_radios = (LinearLayout) findViewById(R.id.rg_radios);
        rb_home = (RadioButton) findViewById(R.id.rb_home);
        rb_group = (RadioButton) findViewById(R.id.rb_group);
        rb_msg = (RadioButton) findViewById(R.id.rb_msg);
        tv_red_point = (TextView) findViewById(R.id.tv_red_point);
        rb_mine = (RadioButton) findViewById(R.id.rb_mine);
        initFragment();
    }

    /**
     * Called from initView, so it runs after any fragments restored by the framework have gone
     * through onAttachFragment.
     */
    private void initFragment() {
        mFragments = new ArrayList<>();

        // Each fragment is created and added only when none was recovered; the tags used here are
        // the ones onDestroy looks up.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main, homeFragment, "HomeFragment").commit();
        }

        if (groupFragment == null) {
            groupFragment = new GroupFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main, groupFragment, "GroupFragment").commit();
        }

        if (msgFragment == null) {
            msgFragment = new MsgFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main, msgFragment, "msgFragment").commit();
        }
        if (mineFragment == null) {
            mineFragment = new MineFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main, mineFragment, "mineFragment").commit();
        }

        // All four stay added to the container for the activity's life, so switching tabs only
        // hides and shows them and each keeps its state.
        mFragments.add(homeFragment);
        mFragments.add(groupFragment);
        mFragments.add(msgFragment);
        mFragments.add(mineFragment);
        // selectIndex starts at 0, so the first screen is the home tab unless the field was
        // changed earlier.
        changeFragment(selectIndex);
    }

    /**
     * Builds one transaction that hides the other three fragments and shows the chosen one; for
     * example index 2 hides 0, 1 and 3 and shows msgFragment. A value outside 0 to 3 matches no
     * branch and leaves the visible fragment unchanged.
     */
    private void changeFragment(int selectIndex) {
        if (selectIndex == 0) {
            getSupportFragmentManager().beginTransaction().hide(mFragments.get(1)).hide(mFragments.get(2))
                    .hide(mFragments.get(3)).show(mFragments.get(selectIndex)).commit();

        } else if (selectIndex == 1) {
            getSupportFragmentManager().beginTransaction().hide(mFragments.get(0)).hide(mFragments.get(2))
                    .hide(mFragments.get(3)).show(mFragments.get(selectIndex)).commit();
        } else if (selectIndex == 2) {
            getSupportFragmentManager().beginTransaction().hide(mFragments.get(0)).hide(mFragments.get(1))
                    .hide(mFragments.get(3)).show(mFragments.get(selectIndex)).commit();
        } else if (selectIndex == 3) {
            getSupportFragmentManager().beginTransaction().hide(mFragments.get(0)).hide(mFragments.get(1))
                    .hide(mFragments.get(2)).show(mFragments.get(selectIndex)).commit();
        }
        if (selectIndex == 10 && homeFragment != null) {
        }
    }

    @Override
    protected void initData() {
        // Only syncs the checked button with selectIndex; fragment visibility was already set by
        // initFragment.
        initCurrentPage();
    }

    /**
     * Asks the server for a fresh chat token, sending the login token as a header and the user id
     * as a parameter; nothing is sent while user_id is empty. The reply goes to the getNewRyToken
     * listener below.
     */
    public void getNewRyToken() {
        Request<NewRyTokenBean> phone_params = new JavaBeanRequest<NewRyTokenBean>(getNewRyToken_url, NewRyTokenBean.class);
        String userId = MainApplication.getInstance().user_id;
        if (!TextUtils.isEmpty(userId)) {
            //header里加入token
            phone_params.addHeader("token", MainApplication.getInstance().getToken());
            phone_params.add("userid", userId);
            request(100, phone_params, getNewRyToken, true);
        }
    }

    HttpListener<NewRyTokenBean> getNewRyToken = new HttpListener<NewRyTokenBean>() {
        @Override
        public void onSucceed(int what, Response<NewRyTokenBean> response) {
            // Only a reply with code 0 is used: the new token is saved to preferences and to the
            // application field before connecting, so later reads of the chat token see the new
            // value.
            if (response.get().getCode() == 0) {
                SPUtils.putParam(MyConstants.RYIM_TOKEN, response.get().getData().getRyim_token());
                MainApplication.getInstance().ryim_token = response.get().getData().getRyim_token();
                /**
                 * IMKit SDK调用第二步,建立与服务器的连接
                 */
                RongYunUtil.connect(HomeActivity.this, MainApplication.getInstance().getRYToken());
            }
        }

        // A failed request is dropped with no retry, so the client stays on whatever token it had.
        @Override
        public void onFailed(int what, Response<NewRyTokenBean> response) {

        }
    };

    /**
     * Runs from onResume, so the connect is attempted again each time the activity comes to the
     * front; with either token empty neither the connect nor the provider registration happens.
     */
    private void initIM() {
        if (!MainApplication.getInstance().getToken().equalsIgnoreCase("") && !MainApplication.getInstance().getRYToken().equalsIgnoreCase("")) {
            /**
             * IMKit SDK调用第二步,建立与服务器的连接
             */
            RongYunUtil.connect(this, MainApplication.getInstance().getRYToken());
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                @Override
                public io.rong.imlib.model.UserInfo getUserInfo(String userId) {
                    return findUserById(userId);
                }
            }, true);
        }
    }

    /**
     * Lookup order: friends list by case-insensitive id match, then the user's own id with the
     * name and avatar stored in preferences, otherwise a placeholder. For example an id "42" that
     * is neither a friend nor the user returns UserInfo("42", "42", null) at once, and
     * initUserInfo fetches the real profile so userInfo_httpListener can replace it in the RongIM
     * cache.
     */
    private io.rong.imlib.model.UserInfo findUserById(String userId) {
        //当myFriend不为空时，先从myFriend找
        List<MyContactsInfo.DataBean.FirendsBean> friendsBeans = MainApplication.getInstance().getFriendsList();
        // An empty friends list skips straight to the own-profile check.
        if (friendsBeans.size() > 0) {
            int size = friendsBeans.size();
            for (int i = 0; i < size; i++) {
                if (userId.equalsIgnoreCase(friendsBeans.get(i).getId())) {
                    String userName = friendsBeans.get(i).getName();
                    String avator_url = friendsBeans.get(i).getAvatar();
                    io.rong.imlib.model.UserInfo user = new io.rong.imlib.model.UserInfo(userId, userName, Uri.parse(avator_url));
                    return user;
                }
            }
        }
        //朋友没找到找自己
        String myId = (String) SPUtils.getParam(MyConstants.USER_ID, "");
        io.rong.imlib.model.UserInfo user;
        if (userId.equalsIgnoreCase(myId)) {
            String myName = (String) SPUtils.getParam("username", "");
            String myAvator = (String) SPUtils.getParam("avator_url", "");
            user = new io.rong.imlib.model.UserInfo(myId, myName, Uri.parse(myAvator));
        } else {
            //朋友里没有找自己的信息，重刷信息
            initUserInfo(userId);
            user = new io.rong.imlib.model.UserInfo(userId, userId, null);
        }
        return user;
    }

    /**
     * Only index 0 is handled, so any other selectIndex leaves the buttons as they are.
     */
    private void initCurrentPage() {
        switch (selectIndex) {
            case 0:
                rb_home.setChecked(true);
                break;
        }
    }

    /**
     * onSend passes each outgoing message through unchanged; onSent only logs the content by
     * message type and returns false.
     */
    private class MySendMessageListener implements RongIM.OnSendMessageListener {
        private static final String TAG = "MySendMessageListener";

        @Override
        public Message onSend(Message message) {
            //返回message对象则正常发送消息
            return message;
        }

        @Override
        public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
            // The failure codes are told apart but no action is taken in any branch.
            if (message.getSentStatus() == Message.SentStatus.FAILED) {
                if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM) {
                    //不在聊天室
                } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION) {
                    //不在讨论组
                } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP) {
                    //不在群组
                } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {
                    //被对方加入黑名单
                }
            }

            MessageContent messageContent = message.getContent();
            if (messageContent instanceof TextMessage) {//文本消息
                TextMessage textMessage = (TextMessage) messageContent;
                Log.d(TAG, "onSent-TextMessage:" + textMessage.getContent());
            } else if (messageContent instanceof ImageMessage) {//图片消息
                ImageMessage imageMessage = (ImageMessage) messageContent;
                Log.d(TAG, "onSent-ImageMessage:" + imageMessage.getRemoteUri());
            } else if (messageContent instanceof VoiceMessage) {//语音消息
                VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                Log.d(TAG, "onSent-voiceMessage:" + voiceMessage.getUri().toString());
            } else if (messageContent instanceof RichContentMessage) {//图文消息
                RichContentMessage richContentMessage = (RichContentMessage) messageContent;
                Log.d(TAG, "onSent-RichContentMessage:" + richContentMessage.getContent());
            } else {
                Log.d(TAG, "onSent-其他消息，自己来判断处理");
            }

            return false;
        }
    }

    @Override
    protected void initEvent() {

        // Each tab handler sets selectIndex, clears all buttons with resetRadio, checks its own
        // button and switches the fragment. The buttons sit in a LinearLayout rather than a radio
        // group, so keeping only one checked depends on resetRadio.
        findViewById(R.id.rb_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex = 0;
                resetRadio();
                rb_home.setChecked(true);
                changeFragment(selectIndex);
            }
        });
        findViewById(R.id.rb_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex = 1;
                resetRadio();
                rb_group.setChecked(true);
                changeFragment(selectIndex);
            }
        });
        findViewById(R.id.rb_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message and mine tabs need a login token. With none stored, a dialog is
                // shown and the button the tap just checked is unchecked again, while selectIndex
                // and the visible fragment stay as they were.
                if (MainApplication.getInstance().getToken().equalsIgnoreCase("")) {
                    showLoginAlertDialog("登录后开启更多服务功能哦~");
                    if (rb_msg.isChecked()) {
                        rb_msg.setChecked(false);
                    }
                } else {
                    resetRadio();
                    rb_msg.setChecked(true);
                    selectIndex = 2;
                    changeFragment(selectIndex);
                }
            }
        });
        findViewById(R.id.rb_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainApplication.getInstance().getToken().equalsIgnoreCase("")) {
                    showLoginAlertDialog("登录后开启更多服务功能哦~");
                    if (rb_mine.isChecked()) {
                        rb_mine.setChecked(false);
                    }
                } else {
                    selectIndex = 3;
                    resetRadio();
                    rb_mine.setChecked(true);
                    changeFragment(selectIndex);
                }
            }
        });
        super.initEvent();
    }

    /**
     * Unchecks every button that is checked, leaving the caller to check exactly one afterwards.
     */
    private void resetRadio() {
        if (rb_home.isChecked()) {
            rb_home.setChecked(false);
        }
        if (rb_group.isChecked()) {
            rb_group.setChecked(false);
        }
        if (rb_msg.isChecked()) {
            rb_msg.setChecked(false);
        }
        if (rb_mine.isChecked()) {
            rb_mine.setChecked(false);
        }
    }

    /**
     * Taps the tab's button, so the tab changes as on a user's tap. Indices outside 0 to 3 are
     * ignored.
     */
    public void rnChangeFragment(int index) {
        // performClick runs the same listeners as a tap, so indices 2 and 3 still only show the
        // login dialog when no token is stored.
        if (index == 0) {
            rb_home.performClick();
        } else if (index == 1) {
            rb_group.performClick();
        } else if (index == 2) {
            rb_msg.performClick();
        } else if (index == 3) {
            rb_mine.performClick();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * fragment管理
     **/

    protected FragmentManager fragmentManager;

    /**
     * Replaces whatever is in layoutID with the fragment, tagged and pushed on the back stack
     * under its simple class name. commitAllowingStateLoss lets this go through even after the
     * activity's state was saved. This is the only place fragmentManager is assigned, so
     * getFragment and removeFragment need it to have run first.
     */
    public void addFragment(int layoutID, BaseFragment fragment) {
        if (fragment != null) {
            fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(layoutID, fragment, fragment.getClass().getSimpleName())
                    .addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }

    /**
     * Tags come from addFragment, so a fragment added there is found by its class's simple name.
     */
    public BaseFragment getFragment(String fragmentTag) {
        return (BaseFragment) fragmentManager.findFragmentByTag(fragmentTag);
    }

    /**
     * With more than one back-stack entry the top one is popped; with one or none the whole
     * activity finishes instead.
     */
    public void removeFragment() {
        if (fragmentManager.getBackStackEntryCount() > 1)
            fragmentManager.popBackStack();
        else
            finish();
    }

    @Override
    public void onNetWorkStataChanged(String mNetWorkTypeName) {
        if (mNetWorkTypeName.equals("NETWORK_NO")) {
        }

    }

    /**
     * runOnUiThread runs the body at once when already on the UI thread and posts it otherwise;
     * rnChange touches views and starts activities, which needs that thread.
     */
    public void rnChangePage(String pageName, String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rnChange(pageName, data);
            }
        });
    }

    /**
     * Dispatches on the page name, ignoring case; a null name or an unknown name does nothing.
     * Home and TradingCircle click a tab, News and TradingList move the home fragment only while
     * it is visible, and the others open a screen with data passed on unchanged as "native_data".
     */
    private void rnChange(String pageName, String data) {
        if (pageName != null) {
                    if (pageName.equalsIgnoreCase("Home")) {
                        rb_home.performClick();
                    }else if(pageName.equalsIgnoreCase("News")){
                        if(homeFragment!=null&&homeFragment.isVisible()){
                            homeFragment.move(1);
                        }
                    }else if(pageName.equalsIgnoreCase("TradingCircle")){
                        rb_group.performClick();
                    }
                    else if(pageName.equalsIgnoreCase("Detail")){
                        Intent intent = new Intent(HomeActivity.this, DetailActivity.class);
                        intent.putExtra("native_data", data);
                        startActivity(intent);
                    }else if(pageName.equalsIgnoreCase("DynamicDetail")){
                        Intent intent = new Intent(HomeActivity.this, DynamicActivity.class);
                        intent.putExtra("native_data", data);
                        startActivity(intent);
                    }else if(pageName.equalsIgnoreCase("Search")){
                        Intent intent = new Intent(HomeActivity.this, RNSearchActivity.class);
                        intent.putExtra("native_data", data);
                        startActivity(intent);
                    }else if(pageName.equalsIgnoreCase("Report")){
                        Intent intent = new Intent(HomeActivity.this, ReportRNActivity.class);
                        intent.putExtra("native_data", data);
                        startActivity(intent);
                    }
                    else if(pageName.equalsIgnoreCase("Publish")){
                        // Started for a result with CIRCLE_ID so the data it returns is forwarded
                        // in onActivityResult.
                        Intent intent = new Intent(HomeActivity.this, PublishRNActivity.class);
                        intent.putExtra("native_data", data);
                        startActivityForResult(intent,CIRCLE_ID);
                    }else if(pageName.equalsIgnoreCase("CircleList")){
                        //我的发布列表
                        Intent intent = new Intent(HomeActivity.this, CircleListRNActivity.class);
                        intent.putExtra("native_data", data);
                        startActivityForResult(intent,CIRCLE_ID);
                    }else if(pageName.equalsIgnoreCase("TradingList")){
                            if(homeFragment!=null&&homeFragment.isVisible()){
                                homeFragment.move(2);
                            }
                    }
                        else if (pageName.equalsIgnoreCase("TradeDetailActivity")) {
                        // data must be a JSON object; a missing trade_name or tradeId becomes
                        // null. For example {"tradeId":"7","trade_name":"A"} puts "7" and "A" in
                        // the bundle with IS_SHOW false. Null or empty data, or text that does not
                        // parse as an object, opens nothing and the exception is swallowed.
                        String trade_name = null, tradeId = null;
                        if (data != null && !data.equalsIgnoreCase("")) {

                            try {
                                JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                                trade_name = jsonObject.get("trade_name") == null ? null : jsonObject.get("trade_name").getAsString();
                                tradeId = jsonObject.get("tradeId") == null ? null : jsonObject.get("tradeId").getAsString();

                                Bundle bundle = new Bundle();
                                bundle.putString(MyConstants.TRADE_ID, tradeId);
                                bundle.putString(MyConstants.TRADE_NAME, trade_name);
                                bundle.putBoolean(MyConstants.IS_SHOW, false);
                                startActivity(bundle, TradeDetailActivity.class);

                            } catch (Exception e) {

                            }
                        }
                    }
        }

    }

    /**
     * Each resume reconnects chat, copies the stored user id into the application, hides the badge
     * when logged out and refreshes the group fragment at its current index when it is showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initIM();

        // The preference default is "", so a stored id is copied only when non-empty and an
        // existing application value is otherwise left alone.
        String user_id = (String) SPUtils.getParam(MyConstants.USER_ID, "");
        if (user_id != null && !user_id.equalsIgnoreCase("")) {
            MainApplication.getInstance().user_id = user_id;
        }

        //退出到未登录
        if(MainApplication.getInstance().getToken().equalsIgnoreCase("")){
            tv_red_point.setVisibility(View.GONE);
        }
        //重置groupFragment的size
        if(groupFragment!=null&&groupFragment.isVisible()){
            groupFragment.refresh(groupFragment.index);
        }

    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void getBracast(String type, String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从圈子列表返回到的信息
        if(requestCode == CIRCLE_ID && data!= null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    String native_data = data.getStringExtra("native_data");

                    MainApplication.getInstance().sendMsgToRN("refreshMyCircle", native_data);

                }
            });
        }
        // Checked for every request code, so any screen returning result code 1000 sends the user
        // back to the home tab.
        if(resultCode ==1000){
            selectIndex = 0;
            resetRadio();
            rb_home.setChecked(true);
            changeFragment(selectIndex);
        }

        // Every result is handed to the Tencent SDK with this activity as listener, whose
        // onComplete, onError and onCancel do nothing.
        Tencent.onActivityResultData(requestCode,resultCode,data,this);
    }

    /**
     * Acts only while the group fragment is visible: it moves that fragment to page 0, then passes
     * it the bundle.
     */
    private void rnRefreshMyFragment(Bundle data) {
        if (groupFragment != null && groupFragment.isVisible()) {
            //刷新交易列表
            groupFragment.move(0);
            groupFragment.refreshMyFragment(data);
        }
    }

    /**
     * Fetches the user the chat asked for; without an id no request is made.
     */
    public void initUserInfo(String user_id) {//rongyun Api
        // The token header is always set, but the request is sent only for a non-null id; an empty
        // id is still sent.
        Request<UserInfo> phone_params = new JavaBeanRequest<UserInfo>(userInfo_url, UserInfo.class);
        phone_params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());

        if (user_id != null) {
            phone_params.add(MyConstants.USER_ID, user_id);
            request(100, phone_params, userInfo_httpListener, true);
        }
    }

    HttpListener<UserInfo> userInfo_httpListener = new HttpListener<UserInfo>() {
        @Override
        public void onFailed(int what, Response<UserInfo> response) {

        }

        @Override
        public void onSucceed(int what, Response<UserInfo> response) {
            CommonData commonData = response.get();
            // The cache is refreshed only when checkLogin accepts the response and it holds a user (code 0).
            if (checkLogin(commonData, "") && commonData.getCode() == 0) {
                UserInfo userInfo = response.get();
                // The cache entry is keyed by the id in the server's reply, not the id that was
                // requested.
                String userId = userInfo.getData().getUserlist().getId();
                String name = userInfo.getData().getUserlist().getName();
                String avator_url = userInfo.getData().getUserlist().getAvatar();
                // Replaces the placeholder that findUserById returned, so the chat picks up the
                // real name and avatar.
                RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(userId, name, Uri.parse(avator_url)));
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Clears the permission listener and the tab list. The else-if chain removes at most one
     * fragment, the first whose tag is found in the order HomeFragment, GroupFragment,
     * msgFragment, mineFragment.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RongIM.getInstance().setRequestPermissionListener(null);
        mFragments.clear();

        if (getSupportFragmentManager().findFragmentByTag("HomeFragment") != null) {
            getSupportFragmentManager().beginTransaction().remove(homeFragment).commit();
        } else if (getSupportFragmentManager().findFragmentByTag("GroupFragment") != null) {
            getSupportFragmentManager().beginTransaction().remove(groupFragment).commit();
        } else if (getSupportFragmentManager().findFragmentByTag("msgFragment") != null) {
            getSupportFragmentManager().beginTransaction().remove(msgFragment).commit();
        } else if (getSupportFragmentManager().findFragmentByTag("mineFragment") != null) {
            getSupportFragmentManager().beginTransaction().remove(mineFragment).commit();
        }

    }

    /**
     * The badge shows chat plus system counts; for example 3 chats and 2 system messages give "5",
     * and a sum of 0 hides it. The message fragment's own dot depends only on the system count
     * being above 0.
     */
    public void refreshMsgNum(){
        int msgSum = MainApplication.getInstance().chatNum+MainApplication.getInstance().systemNum;
        if(msgSum ==0){
            tv_red_point.setVisibility(View.GONE);
        }else{
            tv_red_point.setText(msgSum+"");
            tv_red_point.setVisibility(View.VISIBLE);
        }
        if(msgFragment!=null){
            if(MainApplication.getInstance().systemNum>0){
                msgFragment.setRedVisiable(true);
            }else{
                msgFragment.setRedVisiable(false);
            }
        }
    }
}
