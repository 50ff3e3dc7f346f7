/*
 * Collects search filters for industry, area and school by opening picker screens that write their
 * choices to SPUtils. onResume rereads those stored values each time a picker returns and shows
 * them in the three rows. initView clears PROFESSION, CITY, G_SCHOOL and "country" once, so each
 * visit starts empty. The search button packs the current values into a Bundle and opens
 * ExactSearchResultActivity. A typed area stored in "country" takes the place of the picked city
 * on screen, but the Bundle carries only city.
 */
package com.torvetec.feilinwebsocket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.SearchUser;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.utils.SPUtils;
import com.zhy.adapter.abslistview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConditionSearchResultActivity extends BaseActivity {
    private String country;

    private CommonAdapter<SearchUser.DataBean.UserBean> adapter;
    private String get_search_user = MyConstants.API.BASE_URL + MyConstants.API.GET_SEARCH_USER;
    private List<SearchUser.DataBean.UserBean> mDatas = new ArrayList<SearchUser.DataBean.UserBean>();


    private RelativeLayout rl_industry;
    private RelativeLayout rl_area;
    private RelativeLayout rl_school;
    private TextView tv_industry;
    private TextView tv_area;
    private TextView tv_school;
    private TextView mTv_search;
    public int getSchool = 100;
    private String profession;
    private String city;
    private String g_SCHOOL;
    /**
     * Starts as an empty string. onResume, which runs after initView, overwrites it with the
     * stored value.
     */
    private String c_SCHOOL="";


    @Override
    protected int setContentViewId() {
        return R.layout.activity_condition_search_result;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_condition_search);
    }

    @Override
    protected void initView() {
        mTv_search = (TextView)findViewById(R.id.tv_submit);
        mTv_search.setVisibility(View.VISIBLE);
        mTv_search.setText("搜索");
        rl_industry = (RelativeLayout)findViewById(R.id.rl_industry);
        rl_area = (RelativeLayout)findViewById(R.id.rl_area);
        rl_school = (RelativeLayout)findViewById(R.id.rl_school);
        rl_industry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IndustryActivity.class);

            }
        });
        rl_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CityActivity.class);
            }
        });
        rl_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConditionSearchResultActivity.this,SchoolActivity.class);
                startActivity(intent);
            }
        });

        tv_industry = (TextView)findViewById(R.id.tv_industry);
        tv_area = (TextView)findViewById(R.id.tv_area);
        tv_school = (TextView)findViewById(R.id.tv_school);
        mTv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // TYPE "2" and OFFSET 10 are fixed and go with every search. Profession, city and
                // the school values are empty strings when nothing was picked.
                bundle.putString(MyConstants.TYPE,"2");
                bundle.putString(MyConstants.PROFESSION,profession);
                bundle.putString(MyConstants.CITY,city);
                bundle.putString(MyConstants.G_SCHOOL,g_SCHOOL);
                bundle.putString(MyConstants.C_SCHOOL,c_SCHOOL);
                bundle.putInt(MyConstants.OFFSET,10);
                startActivity(bundle,ExactSearchResultActivity.class);
            }
        });

        // Runs while the view is set up, before the first onResume, so the rows start blank
        // instead of showing a previous search. C_SCHOOL is not in this list and keeps its stored
        // value.
        SPUtils.remove(MyConstants.PROFESSION);
        SPUtils.remove(MyConstants.CITY);
        SPUtils.remove(MyConstants.G_SCHOOL);
        SPUtils.remove("country");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Every key defaults to "" when it is absent, so country is non-null for the
        // equalsIgnoreCase call below.
        profession = (String)SPUtils.getParam(MyConstants.PROFESSION,"");
        city = (String)SPUtils.getParam(MyConstants.CITY,"");
        g_SCHOOL = (String)SPUtils.getParam(MyConstants.G_SCHOOL,"");
        c_SCHOOL = (String) SPUtils.getParam(MyConstants.C_SCHOOL,"");
        country = (String)SPUtils.getParam("country","");
        tv_industry.setText(profession);
        // An area typed in CityActivity's dialog wins over the picked "province,entry" value. For
        // example, country "X" shows X even if city holds "P,S".
        if (country.equalsIgnoreCase("")) {
            tv_area.setText(city);
        } else {
            tv_area.setText(country);
        }
        // Joins the two school values with a space only when both are non-empty. For example,
        // "A" and "B" give "A B", while "" and "B" give "B" and "A" and "" give "A".
        String school = "";
        if (c_SCHOOL!=null) {
            school = school + c_SCHOOL;
        }
        if (!TextUtils.isEmpty(g_SCHOOL)) {
            if (!school.equalsIgnoreCase("")) {
                school = school+" ";
            }
            school = school + g_SCHOOL;
        }
        tv_school.setText(school);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code getSchool (100) is handled.
        if (requestCode==getSchool&&resultCode==RESULT_OK) {
            // Replaces the joined school text from onResume with just the returned value. The next
            // onResume builds it again from the stored values.
            g_SCHOOL = data.getStringExtra(MyConstants.G_SCHOOL);
            tv_school.setText(g_SCHOOL);
        }
    }
}
