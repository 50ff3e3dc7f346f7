/*
 * Shows the detail screen for one activity item, identified by the chamber_doing_id extra, with a
 * back button and a share button in the title bar. Tapping share opens a dialog with the
 * dialog_share layout, and its cancel view closes it. initList builds a detail request with the
 * token as a header and the id as a parameter, and hands it to BaseActivity.request with what code
 * 100. On failure the exception message is shown as a toast and logged.
 */
package com.torvetec.feilinwebsocket.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.DoingDetailInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class DoingDetailActivity extends BaseActivity {
    private String get_chamberdoinglst_url = MyConstants.API.BASE_URL + MyConstants.API.GET_CHAMBERDOING_DETAIL;
    private ImageView mIv_share;
    private String chamber_doing_id;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_doing_detail;
    }

    @Override
    protected void initView() {
        View title_layout = (View)findViewById(R.id.title_layout);
        mIv_share = (ImageView)title_layout.findViewById(R.id.iv_share);
        mIv_share.setVisibility(View.VISIBLE);
        // Null if the launching Intent has no such extra. It is read again only when initList adds
        // it as a request parameter.
        chamber_doing_id = this.getIntent().getStringExtra(MyConstants.chamber_doing_id);
        ((TextView) title_layout.findViewById(R.id.tv_title)).setText("活动详情");

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mIv_share.setOnClickListener(this);
    }

    private void initList() {
        // The token goes in a header and the id goes in as a request parameter. Both are read when
        // this method runs.
        Request<DoingDetailInfo> mRequest = new JavaBeanRequest<>(get_chamberdoinglst_url, DoingDetailInfo.class);
        mRequest.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        mRequest.add(MyConstants.chamber_doing_id,chamber_doing_id);
        // The listener callbacks receive a what argument, and 100 is the value given for this
        // request.
        request(100, mRequest, ListTrade_httpListener, true);
    }
    HttpListener<DoingDetailInfo> ListTrade_httpListener = new HttpListener<DoingDetailInfo>() {
        @Override
        public void onSucceed(int what, Response<DoingDetailInfo> response) {

        }
        @Override
        public void onFailed(int what, Response<DoingDetailInfo> response) {
            // Reads the exception from the response, so a failed response is expected to carry
            // one.
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // show() is called before the window content is replaced. setContentView on the
                // window then swaps in dialog_share, and findViewById on the dialog finds its
                // cancel view.
                final AlertDialog builder = new AlertDialog.Builder(mContext).create();
                builder.show();
                builder.getWindow().setContentView(R.layout.dialog_share);
                builder.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
                break;
        }
    }

}
