/*
 * Hosts two tab pages, reply news and group news, in a pager with a tab strip. initView inflates
 * the views and initData fills the page list and connects the adapter and the tabs. initData uses
 * mViewPager and mTabLayout, so it needs initView to have run first. The tab titles and the page
 * fragments are matched by index.
 */
package com.torvetec.feilinwebsocket.fragment.msg;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseFragment;
import com.torvetec.feilinwebsocket.fragment.msg.dynamic.GroupDynamicFragment;
import com.torvetec.feilinwebsocket.fragment.msg.dynamic.ReplyDynamicFragment;
import com.torvetec.feilinwebsocket.utils.TabUtils;
import com.torvetec.feilinwebsocket.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/*动态*/

public class DynamicChatFragment extends BaseFragment {

    private View mRootView;
    private TabLayout mTabLayout;
    private MyViewPager mViewPager;

    /**
     * Index i names page i of mFragments, so both must stay the same length and in the same order.
     */
    private String[] titles = {"回复动态", "商圈动态"};
    private List<Fragment> mFragments;

    @Override
    protected View initView() {
        mRootView = View.inflate(mContext, R.layout.fragment_dynamic_chat, null);
        mTabLayout = (TabLayout) mRootView.findViewById(R.id.tabLayout);
        // Posted, so the indicator change runs later on the UI thread instead of during inflation.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabUtils.setIndicator(mTabLayout, 20, 20);
            }
        });
        mViewPager = (MyViewPager) mRootView.findViewById(R.id.viewpager);

        return mRootView;
    }

    @Override
    public void initData() {
        mFragments = new ArrayList<>();
        mFragments.add(new ReplyDynamicFragment());
        mFragments.add(new GroupDynamicFragment());

        // Uses the child fragment manager because the pages are nested inside this fragment.
        mViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Serves the prebuilt fragments by position and takes each tab label from titles.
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
            // There are two titles for two pages, so any valid position is in range.
            return titles[position];
        }
    }

}
