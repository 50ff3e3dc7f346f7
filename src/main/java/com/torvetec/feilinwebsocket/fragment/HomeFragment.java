/*
 * Home screen fragment with three tabbed pages, an avatar button and a search button. initView
 * inflates the layout and wires the avatar click, which opens the profile only when a login token
 * is present and otherwise asks the hosting HomeActivity to show the login prompt. initData builds
 * the three page fragments once and binds them through MyAdapter to the ViewPager and TabLayout.
 * The fragment listens for page changes itself, recording the position in index and hiding search
 * on the last page; onStart and move use index to restore or change the tab, and onResume reloads
 * the avatar.
 */
package com.torvetec.feilinwebsocket.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.activity.HomeActivity;
import com.torvetec.feilinwebsocket.activity.PersonInfoActivity;
import com.torvetec.feilinwebsocket.activity.RNSearchActivity;
import com.torvetec.feilinwebsocket.base.BaseFragment;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.fragment.home.NewsFragment;
import com.torvetec.feilinwebsocket.fragment.home.TopicFragment;
import com.torvetec.feilinwebsocket.fragment.home.TradeFragment;
import com.torvetec.feilinwebsocket.utils.ActivityUtils;
import com.torvetec.feilinwebsocket.utils.CircleTransformation;
import com.torvetec.feilinwebsocket.utils.SPUtils;
import com.torvetec.feilinwebsocket.utils.TabUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private TabLayout mTabLayout;
    private List<Fragment> mFragments;
    private String[] titles = {"头条", "新闻","商会"};
    private ViewPager mViewPager;
    private View mRootView;
    private HomeActivity activity;
    /**
     * Position of the selected page, updated by onPageSelected and move and read back in onStart.
     */
    private int index = 0;
    private ImageView mIv_avator;

    public HomeFragment() {
    }

    @Override
    protected View initView() {
        activity = (HomeActivity) getActivity();
        mRootView = View.inflate(mContext, R.layout.fragment_home, null);
        mTabLayout = (TabLayout) mRootView.findViewById(R.id.tabLayout);
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabUtils.setIndicator(mTabLayout, 20, 20);
            }
        });
        mViewPager = (ViewPager) mRootView.findViewById(R.id.viewpager);

        mIv_avator = (ImageView) mRootView.findViewById(R.id.iv_avator);


        mIv_avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token means no one is logged in; the token must not be null here,
                // because it is dereferenced directly.
                if (MainApplication.getInstance().getToken().equalsIgnoreCase("")) {
                    activity.showLoginAlertDialog(MyConstants.loginAlert);
                } else {
                    ActivityUtils.startActivity(PersonInfoActivity.class);
                }
            }
        });

        return mRootView;
    }

    @Override
    public void initData() {
        // Built only once, so when the view is recreated the same fragment instances are handed to
        // the new adapter.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
            mFragments.add(new TopicFragment());
            mFragments.add(new NewsFragment());
            mFragments.add(new TradeFragment());
        }

        mViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on each resume, so an avatar URL stored while another screen was open shows when
        // the user returns.
        String urlHead = (String) SPUtils.getParam(MyConstants.AVATOE_URL, "");
        //头像
        Glide.with(mContext)
                .load(urlHead)
                .placeholder(R.drawable.ic_avatar)
                .error(R.drawable.ic_avatar)
                .centerCrop()
                .transform(new CircleTransformation(mContext))
                .into(mIv_avator);
    }

    @Override
    public void initEvent() {
        // The search button goes through this fragment's onClick, while the avatar uses its own
        // listener set in initView.
        mRootView.findViewById(R.id.iv_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                startActivity(RNSearchActivity.class);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        index = position;
        // The last page (position 2, 商会) hides search, and any other page shows it again.
        if (position == mFragments.size() - 1) mRootView.findViewById(R.id.iv_search).setVisibility(View.GONE);
        else mRootView.findViewById(R.id.iv_search).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onStart() {
        // Reselects the saved page before super.onStart; getTabAt gives null for an out-of-range
        // index, which the check skips.
        TabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab != null)
            tab.select();
        super.onStart();
    }

    public void move(int index) {
        // Only an index that names an existing tab is stored, so move(3) with three tabs changes
        // nothing.
        if (index < mTabLayout.getTabCount()) {
            this.index=index;
            TabLayout.Tab tab = mTabLayout.getTabAt(index);
            if (tab != null)
                tab.select();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onHidden() {
        super.onHidden();
    }

    /**
     * Serves the fixed fragment list; titles and mFragments must stay the same length, or
     * getPageTitle will index past the end of titles.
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
}
