/*
 * Lets the user type feedback and post it to the opinion endpoint. Confirm trims the input and
 * hands it to commitSuggest. commitSuggest builds a request with the text and the app's login
 * token and passes it, with setOpinion_httpListener, to the base class's request helper. On
 * success the listener shows the server message and closes the screen only for code 0. On failure
 * it shows and logs the exception message.
 */
package com.torvetec.feilinwebsocket.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.BaseBean;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class SuggestActivity extends BaseActivity {
    private EditText mEt_input;
    /**
     * Full endpoint URL, built once per instance from the base URL and the opinion path.
     */
    private String setOpinion_url = MyConstants.API.BASE_URL + MyConstants.API.SET_OPINION;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_suggest;
    }
    @Override
    protected void initView() {
        mEt_input = (EditText) findViewById(R.id.et_input);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_suggest);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The trimmed text is sent as it is, and an empty string is not filtered out
                // before the request.
                String msg = mEt_input.getText().toString().trim();
                commitSuggest(msg);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void commitSuggest(String msg) {

        Request<BaseBean> params = new JavaBeanRequest<>(setOpinion_url, BaseBean.class);
        params.add(MyConstants.CONTENT, msg);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        // 100 is the request's what value, and neither callback of setOpinion_httpListener reads
        // it.
        request(100, params, setOpinion_httpListener, false);
    }

    HttpListener<BaseBean> setOpinion_httpListener = new HttpListener<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            CommonData commonData = response.get();
            // checkLogin from BaseActivity gates the reply. Only when it returns true is the
            // server message shown and the code checked.
            if (checkLogin(commonData, "")) {
                BaseBean baseBean = response.get();
                showToast(baseBean.getMsg());
                // Code 0 closes the screen after the toast. Any other code keeps the screen and
                // its typed text, so the user can press confirm again.
                if (baseBean.getCode()==0){
                    finish();
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {
            // Failures only report the exception message. The screen stays open with the input
            // intact.
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());

        }
    };



}
