/*
 * A three-tab container for chamber-of-commerce screens. initView inflates the layout and looks up
 * the TabLayout and MyViewPager. initData then creates the followed, list and union child
 * fragments, binds them through MyAdapter and links the tabs to the pager. index records which tab
 * to show: onStart reselects it, so the screen opens on tab 1 and returns to whatever tab move
 * last chose. initData, onStart and move all use the views found in initView, so initView has to
 * run first.
 */
package com.torvetec.feilinwebsocket.fragment.home;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseFragment;
import com.torvetec.feilinwebsocket.fragment.home.trade.FollowTradeFragment;
import com.torvetec.feilinwebsocket.fragment.home.trade.ListTradeFragment;
import com.torvetec.feilinwebsocket.fragment.home.trade.UnionTradeFragment;
import com.torvetec.feilinwebsocket.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商会
 */

public class TradeFragment extends BaseFragment {

    private View mRootView;
    private TabLayout mTabLayout;
    private MyViewPager mViewPager;
    private List<Fragment> mFragments;

    /**
     * These titles are read by page position in getPageTitle, so there must be one for each entry
     * in mFragments; the order follows the three fragments added in initData.
     */
    private String[] titles = new String[]{"关注的商会", "商会列表", "工商联"};
    /**
     * Defaults to 1, the chamber list tab; it is updated only by move.
     */
    private int index = 1;

    @Override
    protected View initView() {
        mRootView = View.inflate(mContext, R.layout.fragment_trade, null);
        mTabLayout = (TabLayout) mRootView.findViewById(R.id.tabLayout);
        mViewPager = (MyViewPager) mRootView.findViewById(R.id.viewpager);
        return mRootView;
    }

    @Override
    public void initData() {
        mFragments = new ArrayList<>();
        mFragments.add(new FollowTradeFragment());
        mFragments.add(new ListTradeFragment());
        mFragments.add(new UnionTradeFragment());

        // The child fragment manager is needed because the pages are nested inside this fragment
        // rather than added directly to the activity.
        mViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    public void onStart() {
        super.onStart();
        TabLayout.Tab tabAt = mTabLayout.getTabAt(index);
        if (tabAt != null) {
            tabAt.select();
        }
    }

    /**
     * Records position in index so the next onStart reselects it. For example, move(1) from tab 0
     * shows the list tab, and the list tab stays selected after the fragment restarts. A position
     * equal to or above the tab count is ignored.
     */
    public void move(int position) {
        if (position < mTabLayout.getTabCount()) {
            index = position;

            TabLayout.Tab tabAt = mTabLayout.getTabAt(position);
            if (tabAt != null) {
                tabAt.select();
            }
        }
    }

    /**
     * Serves pages straight from mFragments and titles; FragmentPagerAdapter calls getItem only
     * when its manager does not already hold a fragment for that position.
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
