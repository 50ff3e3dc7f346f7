/*
 * Shows the user's two stored school values, read from shared preferences, and opens a separate
 * picker screen for each. Unless the launching intent's type extra is "Person" (case-insensitive),
 * initData clears both stored values first. onResume then reads both values and fills the two text
 * views.
 */
package com.torvetec.feilinwebsocket.activity;

import android.view.View;
import android.widget.TextView;

import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.utils.SPUtils;

public class SchoolActivity extends BaseActivity {
    private String g_SCHOOL,c_SCHOOL;//初高中学校


    @Override
    protected int setContentViewId() {
        return R.layout.activity_school;
    }

    @Override
    protected void initData() {
        // A null type or any type other than "Person" counts as a fresh entry, so the screen
        // starts with both schools blank instead of showing values left from an earlier visit.
        String type = getIntent().getStringExtra(MyConstants.TYPE);
        if (type != null && type.equalsIgnoreCase("Person")){

        }else {
            SPUtils.putParam(MyConstants.G_SCHOOL,"");
            SPUtils.putParam(MyConstants.C_SCHOOL,"");
        }
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_school);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_juniorSchool).setOnClickListener(this);
        findViewById(R.id.rl_highSchool).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The values are read on every resume, not once in initData, so anything written to these
        // keys while a picker screen was open shows on return. An absent key gives the empty
        // default.
        g_SCHOOL = (String) SPUtils.getParam(MyConstants.G_SCHOOL,"");
        c_SCHOOL = (String) SPUtils.getParam(MyConstants.C_SCHOOL,"");
        ((TextView) findViewById(R.id.tv_c_school)).setText(c_SCHOOL);
        ((TextView) findViewById(R.id.tv_g_school)).setText(g_SCHOOL);
    }

    @Override
    public void onClick(View v) {
        // Each row opens its own picker screen, and back closes this screen.
        switch (v.getId()) {
            case R.id.rl_juniorSchool:
                startActivity(JuniorSchoolActivity.class);
                break;
            case R.id.rl_highSchool:
                startActivity(HighSchoolActivity.class);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
