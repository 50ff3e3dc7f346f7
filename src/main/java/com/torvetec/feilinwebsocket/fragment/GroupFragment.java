/*
 * Tab host with two pages: a TabLayout bound to a ViewPager whose adapter serves the two child
 * fragments in mFragments, titled by titles. initView must run before initData, which builds the
 * list and wires the adapter and tabs; initEvent then keeps index in step with the selected page.
 * index is shared state: move sets it and selects the tab, and onStart selects it again so the
 * remembered page comes back each time the fragment starts. Outside callers use refreshMyFragment
 * and refresh to push data into the pages.
 */
package com.torvetec.feilinwebsocket.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dranera.BaseReactFragment;
import com.dranera.R;
import com.torvetec.feilinwebsocket.activity.HomeActivity;
import com.torvetec.feilinwebsocket.base.BaseFragment;
import com.torvetec.feilinwebsocket.fragment.group.MyGroupFragment;
import com.torvetec.feilinwebsocket.fragment.group.MyGroupFragment2;
import com.torvetec.feilinwebsocket.utils.TabUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends BaseFragment implements View.OnClickListener {
    private TabLayout mTabLayout;
    private List<BaseReactFragment> mFragments;
    private String[] titles = {"我的商圈", "福清同城"};
    private ViewPager mViewPager;
    private View mRootView;
    private HomeActivity activity;
    /**
     * Page to show, starting at 1 so the second tab is selected on first start; it is public so
     * callers can read the current page.
     */
    public int index = 1;
    private MyGroupFragment myGroupFragment;
    private MyGroupFragment2 myGroupFragment2;

    @Override
    protected View initView() {
        activity = (HomeActivity) getActivity();
        mRootView = View.inflate(mContext, R.layout.fragment_group, null);
        mTabLayout = (TabLayout) mRootView.findViewById(R.id.tabLayout);
        // Deferred through post so TabUtils.setIndicator runs after the current pass, once the tab
        // views exist.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabUtils.setIndicator(mTabLayout, 20, 20);
            }
        });
        mViewPager = (ViewPager) mRootView.findViewById(R.id.viewpager);

        return mRootView;
    }

    @Override
    public void initData() {
        mFragments = new ArrayList<>();
        // The fields keep direct references to the pages so that refreshMyFragment can reach the
        // first one without going through the list.
        mFragments.add(myGroupFragment = new MyGroupFragment());
        mFragments.add(myGroupFragment2 = new MyGroupFragment2());

        mViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initEvent() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void onStart() {
        // Selecting before super.onStart restores the page held in index; getTabAt returns null
        // for an out-of-range index, and the null check skips that case.
        TabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab != null)
            tab.select();
        super.onStart();
    }

    public void move(int index) {
        // index is stored even when it is out of range, so move(5) keeps 5 but selects nothing,
        // and onStart will find no tab for it either.
        this.index=index;
        if (index <mTabLayout.getTabCount()){
            TabLayout.Tab tab = mTabLayout.getTabAt(index);
            if (tab != null)
                tab.select();
        }
    }

    public void refreshMyFragment(Bundle bundle) {
        if (myGroupFragment!=null) {
            myGroupFragment.refreshData(bundle);
        }
    }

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
    public void refresh(int i) {
        // Guards against i beyond the list, so refresh(2) with two pages does nothing.
        if (mFragments.size()>i) {
            mFragments.get(i).onVisible();
        }
    }
}
