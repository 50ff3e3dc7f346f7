/*
 * Shows two privacy switches and keeps them in step with the server. initData sets the title and
 * calls initPrivacyState, which fetches the stored settings and checks each switch whose value is
 * "1". Turning a switch posts its new state through setPrivacy, and when the server answers with a
 * nonzero code the settings are fetched again so the switches match what the server keeps. Both
 * requests carry the token header from MainApplication and use request id 100, which the listeners
 * never read.
 */
package com.torvetec.feilinwebsocket.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.BaseBean;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.PrivacyInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class PrivacyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Full endpoint addresses, joined once when the activity object is built.
     */
    private String getSecrecy_Url = MyConstants.API.BASE_URL + MyConstants.API.GET_SECRECY;
    private String setSecrecy_Url = MyConstants.API.BASE_URL + MyConstants.API.SET_SECRECY;
    private Switch mGz_switch;
    private Switch mTs_switch;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initView() {
        // initEvent and the fetch listener both use these two fields without a null check, so they
        // must be set before either runs.
        mGz_switch = (Switch) findViewById(R.id.switch_gz);
        mTs_switch = (Switch) findViewById(R.id.switch_ts);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(io.rong.imkit.R.id.tv_title)).setText(R.string.title_privacy);
        // Until the answer arrives, the switches keep whatever state they already had.
        initPrivacyState();
    }

    private void initPrivacyState() {
        // The answer is parsed into PrivacyInfo, whose getData() carries the two string flags that
        // getSecrecy_httpListener reads.
        Request<PrivacyInfo> params = new JavaBeanRequest<>(getSecrecy_Url, PrivacyInfo.class);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        request(100, params, getSecrecy_httpListener, false);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Both switches share this activity as their listener, and onCheckedChanged tells them
        // apart by view id.
        mGz_switch.setOnCheckedChangeListener(this);
        mTs_switch.setOnCheckedChangeListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_gz:
                if (isChecked) {
                    setPrivacy(2, 1);
                } else {
                    setPrivacy(2, 2);
                }
                break;
            case R.id.switch_ts:
                if (isChecked) {
                    setPrivacy(1, 1);
                } else {
                    setPrivacy(1, 2);
                }
                break;
        }
    }

    /**
     * Posts one setting per call, with the token header, the type and the code, and sends the
     * answer to setSecrecy_httpListener.
     */
    private void setPrivacy(int type, int code) {
        Request<BaseBean> params = new JavaBeanRequest<>(setSecrecy_Url, BaseBean.class);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        params.add(MyConstants.TYPE, type);
        params.add(MyConstants.CODE, code);
        request(100, params, setSecrecy_httpListener, false);
    }

    HttpListener<PrivacyInfo> getSecrecy_httpListener = new HttpListener<PrivacyInfo>() {
        @Override
        public void onSucceed(int what, Response<PrivacyInfo> response) {
            CommonData commonData = response.get();
            // The switches are touched only when checkLogin accepts the response.
            if (checkLogin(commonData, "")) {
                PrivacyInfo privacyInfo = response.get();
                String ts_type = privacyInfo.getData().getTs_type();
                // Only the exact string "1" checks a switch; any other value, such as "2",
                // unchecks it.
                if (privacyInfo.getData().getGz_type().equals("1")) {
                    mGz_switch.setChecked(true);
                } else {
                    mGz_switch.setChecked(false);
                }
                if (ts_type.equals("1")) {
                    mTs_switch.setChecked(true);
                } else {
                    mTs_switch.setChecked(false);
                }
            }
        }

        @Override
        public void onFailed(int what, Response<PrivacyInfo> response) {
            // The exception message is shown to the user and logged under TAG. The switches stay
            // as they are, so after a failed post a switch can differ from what the server keeps.
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    HttpListener<BaseBean> setSecrecy_httpListener = new HttpListener<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            // The switch already shows the new state. A refused change shows why, and the
            // switches are loaded again from what the server keeps.
            BaseBean bean = response.get();
            // Code 0 counts as accepted, and nothing more happens.
            if (bean.getCode() != 0) {
                if (checkLogin(bean, "")) {
                    showToast(bean.getMsg());
                }
                // This runs whether or not checkLogin passed, so every refused change triggers a
                // fresh fetch.
                initPrivacyState();
            }
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };
}
