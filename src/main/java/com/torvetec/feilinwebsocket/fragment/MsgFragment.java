/*
 * Hosts the message tab: a three-page pager for conversations, contacts and group dynamics, with
 * tabs titled from titles. It also shows a system-message icon with a red dot. A broadcast
 * receiver registered in initData makes the host refresh its unread count and vibrate for each
 * message it delivers. The friend list is fetched each time the tab becomes visible and stored in
 * MainApplication. The activity field is set in initData and used by the receiver,
 * contacts_httpListener and onResume, so they rely on initData having run.
 */
package com.torvetec.feilinwebsocket.fragment;

import android.os.Vibrator;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.activity.HomeActivity;
import com.torvetec.feilinwebsocket.activity.SystemMsgActivity;
import com.torvetec.feilinwebsocket.base.BaseFragment;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.MyContactsInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.fragment.msg.ContactChatFragment;
import com.torvetec.feilinwebsocket.fragment.msg.MsgChatFragment;
import com.torvetec.feilinwebsocket.fragment.msg.dynamic.GroupDynamicFragment;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.receiver.PublicReceiver;
import com.torvetec.feilinwebsocket.utils.ActivityUtils;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.torvetec.feilinwebsocket.utils.SBUtil;
import com.torvetec.feilinwebsocket.utils.TabUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class MsgFragment extends BaseFragment implements View.OnClickListener {

    private View mRootView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * The pager's getPageTitle reads this array by position, so its order must match the order
     * mFragments is filled in initData.
     */
    private String[] titles = {"消息", "联系人", "动态"};
    private List<Fragment> mFragments;
    private MsgChatFragment msgChatFragment;
    private ContactChatFragment contactChatFragment;
    private PublicReceiver receiver;
    private ImageView iv_system;
    private TextView tv_red_point_system;
    private HomeActivity activity;
    private String get_user_firends_url = MyConstants.API.BASE_URL + MyConstants.API.GET_USER_FIRENDS;
    @Override
    protected View initView() {
        mRootView = View.inflate(mContext, R.layout.fragment_msg, null);
        mTabLayout = mRootView.findViewById(R.id.tabLayout);
        // Setting the indicator is posted to the TabLayout's queue, so it runs after the current
        // call returns and not while the view is being inflated.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabUtils.setIndicator(mTabLayout, 20, 20);
            }
        });

        mViewPager = mRootView.findViewById(R.id.viewpager);
        iv_system = mRootView.findViewById(R.id.iv_system);
        tv_red_point_system = mRootView.findViewById(R.id.tv_red_point_system);
        iv_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the icon resets the app-wide systemNum counter to 0 and hides the red
                // dot before opening SystemMsgActivity.
                MainApplication.getInstance().systemNum = 0;
                setRedVisiable(false);
                ActivityUtils.startActivity(SystemMsgActivity.class);
            }
        });
        return mRootView;
    }

    @Override
    public void initData() {
        // mContext is cast to HomeActivity, so this fragment must be hosted there for
        // refreshMsgNum and checkLogin to work.
        activity = (HomeActivity) mContext;
        mFragments = new ArrayList<>();
        mFragments.add(new MsgChatFragment());
        contactChatFragment = new ContactChatFragment();
        mFragments.add(contactChatFragment);
        mFragments.add(new GroupDynamicFragment());
        // The child fragment manager is used because the pages are nested inside this fragment.
        mViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
        initReceiver();
    }

    private void initReceiver() {
        // Each string the receiver delivers makes the host recount unread messages and vibrate for
        // 300 ms; the message text itself is not used.
        receiver = new PublicReceiver(getActivity(), "stringkey", 1);
        receiver.setStringReceive(new PublicReceiver.DoStringReceiver() {
            @Override
            public void getString(String msg) {
                activity.refreshMsgNum();
                FragmentActivity fragmentActivity = getActivity();
                Vibrator vibrator = (Vibrator) fragmentActivity.getSystemService("vibrator");
                vibrator.vibrate(300L);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    /**
     * On a code 0 reply, the friend list is stored in MainApplication, where other screens can
     * read it; another code shows the server message.
     */
    HttpListener<MyContactsInfo> contacts_httpListener = new HttpListener<MyContactsInfo>() {
        @Override
        public void onSucceed(int what, Response<MyContactsInfo> response) {
            CommonData commonData = response.get();
            if (activity.checkLogin(commonData, "")) {
                MyContactsInfo myContactsInfo = response.get();
                if (myContactsInfo.getCode() != 0) {
                    showToast(myContactsInfo.getMsg());
                } else {
                    List<MyContactsInfo.DataBean.FirendsBean> mDatas = myContactsInfo.getData().getFirends();
                    MainApplication.getInstance().setFriendsList(mDatas);
                }
            }
        }

        @Override
        public void onFailed(int what, Response<MyContactsInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };
    private void initList() {
        Request<MyContactsInfo> params = new JavaBeanRequest<>(get_user_firends_url, MyContactsInfo.class);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        request(100, params, contacts_httpListener, true);
    }

    /**
     * Returns the prebuilt page fragments from mFragments by position instead of creating new
     * ones.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * GONE hides the dot so that it takes no space in the layout.
     */
    public void setRedVisiable(boolean visiable) {
        if (visiable) {
            tv_red_point_system.setVisibility(View.VISIBLE);
        } else {
            tv_red_point_system.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread count is refreshed only when the stored token is not empty, which is the case
        // after login and not after logout.
        if (!(MainApplication.getInstance().getToken()).equalsIgnoreCase("")) {
            activity.refreshMsgNum();
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, and only when both it and the
        // activity are present.
        if (receiver != null && getActivity() != null) {
            SBUtil.unRegister(getActivity(), receiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onVisible() {
        // The friend list is reloaded each time this tab becomes visible.
        super.onVisible();

        initList();
    }

    @Override
    protected void onHidden() {
        super.onHidden();
    }
}
