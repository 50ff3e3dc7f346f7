/*
 * Shows three tabs of contact lists, a TabLayout tied to a MyViewPager. Each tab's fragment and
 * its title are looked up by the same position, in mFragments and in titles. The order in which
 * initData adds fragments must therefore match the titles array.
 */
package com.torvetec.feilinwebsocket.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.fragment.contact.MyGroupsFragment;
import com.torvetec.feilinwebsocket.fragment.contact.MyTradeFragment;
import com.torvetec.feilinwebsocket.fragment.msg.ContactChatFragment;
import com.torvetec.feilinwebsocket.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyContactsActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private MyViewPager mViewPager;
    /**
     * The titles are read by position in getPageTitle, so this array needs at least as many
     * entries as mFragments.
     */
    private String[] titles = {"联系人", "我的商圈", "我的商会"};
    private List<Fragment> mFragments;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_my_contacts;
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewpager);
    }



    @Override
    protected void initData() {
        ((TextView) findViewById(io.rong.imkit.R.id.tv_title)).setText(R.string.title_my_contacts);

        // Fragments are added in the order of titles: contacts first, then groups, then trade.
        mFragments = new ArrayList<>();
        mFragments.add(new ContactChatFragment());
        mFragments.add(new MyGroupsFragment());
        mFragments.add(new MyTradeFragment());

        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // The tabs are linked only after the adapter is set, so TabLayout builds one tab per page
        // using getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * This inner adapter reads the activity's mFragments and titles directly. getCount follows the
     * list size, so a fragment added without a matching title would push getPageTitle past the end
     * of titles.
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
