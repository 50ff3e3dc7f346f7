/*
 * Collects a chamber membership application and posts it to the join-chamber endpoint. The chamber
 * id comes from the launching bundle, the place from a stored PLACE value read each time the
 * screen resumes, and the gender from an action sheet. Pressing commit reads all six fields, trims
 * them and sends them with the login token, with the gender sent as a code rather than as text. A
 * reply with code 0 shows the message and closes the screen, while any other code shows the
 * message and leaves the form open.
 */
package com.torvetec.feilinwebsocket.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.BaseBean;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.torvetec.feilinwebsocket.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Describe:申请加入商会
 */

public class ApplyTradeActivity extends BaseActivity {

    private TextView mTv_sex;
    private EditText mEt_firm, mEt_name, mEt_position, mEt_tel;
    private TextView mTv_place;
    private String set_join_chamber_url = MyConstants.API.BASE_URL + MyConstants.API.SET_JOIN_CHAMBER;
    /**
     * Sent as CHAMBER_ID; it is an empty string when the launching bundle has no TRADE_ID.
     */
    private String mTradeId;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_apply_trade;
    }

    @Override
    protected void initData() {
        TextView tv_back = (TextView) findViewById(R.id.tv_title);
        tv_back.setText(R.string.title_apply_trade);

        Bundle bundle = getIntent().getExtras();
        mTradeId = bundle.getString(MyConstants.TRADE_ID, "");

    }

    @Override
    protected void onResume() {
        // Runs on every resume, including on return from NativePlaceActivity, so a PLACE value
        // stored while another screen was open appears here; an empty stored value leaves the
        // current text unchanged.
        String place = (String) SPUtils.getParam(MyConstants.PLACE, "");
        if (!TextUtils.isEmpty(place)) {
            mTv_place.setText(place);
        }
        super.onResume();
    }

    @Override
    protected void initView() {
        mEt_name = (EditText) findViewById(R.id.et_name);
        mTv_sex = (TextView) findViewById(R.id.tv_sex);
        mTv_place = (TextView) findViewById(R.id.tv_place);
        mEt_tel = (EditText) findViewById(R.id.et_tel);
        mEt_position = (EditText) findViewById(R.id.et_position);
        mEt_firm = (EditText) findViewById(R.id.et_firm);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_gender).setOnClickListener(this);
        findViewById(R.id.ll_place).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_place:
                startActivity(NativePlaceActivity.class);
                break;
            case R.id.ll_gender:
                // As on the register screen: 男 or 女 from a sheet in the iOS7 style.
                setTheme(R.style.ActionSheetStyleiOS7);
                // The builder runs after setTheme, so the sheet is created under the iOS7 style.
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("男", "女")
                        .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                // Index 0 is the first other button, so 0 gives 男 and 1 gives 女;
                                // cancelling or touching outside calls only onDismiss, which
                                // leaves the text as it was.
                                mTv_sex.setText(index == 0 ? "男" : "女");
                            }
                        }).show();
                break;
            case R.id.btn_commit:
                String firm = mEt_firm.getText().toString().trim();
                String name = mEt_name.getText().toString().trim();
                String position = mEt_position.getText().toString().trim();
                String tel = mEt_tel.getText().toString().trim();
                String place = mTv_place.getText().toString().trim();
                String gender = mTv_sex.getText().toString().trim();

                // No field is checked for being empty; whatever was typed or picked is sent as it
                // is.
                commit(firm, name, position, tel, place, gender);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void commit(String firm, String name, String position, String tel, String place, String gender) {
        Request<BaseBean> request = new JavaBeanRequest<BaseBean>(set_join_chamber_url, BaseBean.class);

        request.add(MyConstants.CHAMBER_ID, mTradeId);
        request.add(MyConstants.NAME, name);
        // Gender is mapped to a code: 男 sends 1, and anything else sends 2, including 女 and a
        // field that was never picked, unless its starting text is 男. For example, picking 女 sets
        // the text to 女, which fails this test, so 2 goes out.
        if (gender.equals("男")) {
            request.add(MyConstants.GENDER, "1");
        } else {
            request.add(MyConstants.GENDER, "2");
        }
        request.add(MyConstants.PLACE, place);
        request.add(MyConstants.TEL, tel);
        request.add(MyConstants.POSITION, position);
        request.add(MyConstants.FIRM, firm);
        request.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        // Request code 100 is the only one this screen uses, so the listener does not branch on
        // what.
        request(100, request, applyTrade_httpListener, true);

    }


    /**************************************************************************************
     * 商会申请
     ***************************************************************************************/
    HttpListener<BaseBean> applyTrade_httpListener = new HttpListener<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            CommonData commonData = response.get();
            // If checkLogin returns false the reply is dropped and the form stays as it is.
            if (!checkLogin(commonData, "")) {
                return;
            }
            BaseBean baseBean = response.get();

            if (baseBean.getCode() != 0) {
                showToast(baseBean.getMsg());
            } else {
                showToast(baseBean.getMsg());
                finish();
            }

        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };
}
