/*
 * Offers two ways to find contacts. Pressing the keyboard's search action opens
 * ExactSearchResultActivity with TYPE "1" and the trimmed query in CONTENT, and tapping the
 * condition row opens ConditionSearchResultActivity.
 */
package com.torvetec.feilinwebsocket.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.constant.MyConstants;

/**
 *	添加联系人
 */

public class AddContactsActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private TextView mEt_search;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_add_contacts;
    }

    @Override
    protected void initData() {
        TextView tv_back = (TextView) findViewById(R.id.tv_title);
        tv_back.setText(R.string.title_add_contacts);

    }

    @Override
    protected void initView() {
        mEt_search = (TextView) findViewById(R.id.et_search);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mEt_search.setOnEditorActionListener(this);//标签搜索监听
        findViewById(R.id.rl_condition_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.rl_condition_search:
                startActivity(ConditionSearchResultActivity.class);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private Bundle mBundle;
    /**
     * Returns true only for IME_ACTION_SEARCH, which marks the action as handled; any other action
     * returns false and is left to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean flag = false;
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            // A fresh bundle for each search keeps extras from earlier searches out of the new
            // screen.
            mBundle = new Bundle();
            mBundle.putString(MyConstants.TYPE, "1");
            // The query is trimmed but not checked, so an empty or all-space entry still opens the
            // result screen with an empty CONTENT.
            String search = mEt_search.getText().toString().trim();

            mBundle.putString(MyConstants.CONTENT, search);
            startActivity(mBundle, ExactSearchResultActivity.class);
            flag = true;
        }
        return flag;
    }
}
