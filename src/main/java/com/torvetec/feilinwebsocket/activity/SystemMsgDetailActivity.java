/*
 * Shows one system notice in full. initData reads the notice id and the list's title from the
 * launching intent, then get_system_msg_detail posts the id with the login token.
 * response_listener fills the title and body views from the nr object in a code-0 reply. When the
 * reply has no usable title, the title passed from the list is shown instead, so the screen still
 * has a heading.
 */
package com.torvetec.feilinwebsocket.activity;

import android.view.View;
import android.widget.TextView;

import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.SystemMsgDetail;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class SystemMsgDetailActivity extends BaseActivity {
    private TextView tv_title_item,tv_content;
    private String get_system_msg_detail = MyConstants.API.BASE_URL + MyConstants.API.GET_OTHER_MSGXQ;
    /**
     * msg_id picks the notice on the server. msgTitle is the fallback heading taken from the
     * tapped list row.
     */
    private String msg_id,msgTitle;
    @Override
    protected int setContentViewId() {
        return R.layout.activity_system_msg_detail;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_systemMsgDetail);
        tv_title_item = (TextView) findViewById(R.id.tv_title_item);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // These keys match the extras SystemMsgActivity puts when a notice row is tapped.
        msg_id = getIntent().getStringExtra("id");
        msgTitle = getIntent().getStringExtra(MyConstants.TITLE);
        // The fetch starts only after both views and both extras are set, because the listener
        // writes to those views and may fall back to msgTitle.
        get_system_msg_detail();
    }

    //《--------------------------------------------------------------------联网

    private void get_system_msg_detail() {
        Request<SystemMsgDetail> params = new JavaBeanRequest<>(get_system_msg_detail, SystemMsgDetail.class);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        params.add("msg_id", msg_id);
        // 105 is the request's what value, and response_listener does not read it.
        request(105, params, response_listener, true);
    }

    HttpListener<SystemMsgDetail> response_listener = new HttpListener<SystemMsgDetail>() {
        @Override
        public void onSucceed(int what, Response<SystemMsgDetail> response) {
            CommonData commonData = response.get();
            if (checkLogin(commonData, "")) {
                SystemMsgDetail data = response.get();
                // A non-zero code shows the server message. A code-0 reply with null data changes
                // nothing on screen.
                if (data!=null&&data.getCode() ==0){
                    if (data.getData()!=null){
                        // When nr is absent, both title and content become null and take the
                        // fallback paths below.
                        String title = data.getData().getNr() == null ? null : data.getData().getNr().getTitle();
                        String content = data.getData().getNr() == null ? null : data.getData().getNr().getContent();
                        // Example: if nr's title is empty or null, the list's msgTitle is shown.
                        // If it is non-empty, the server title replaces it.
                        if (title == null||title.equalsIgnoreCase("")){
                            tv_title_item.setText(msgTitle);
                        }else tv_title_item.setText(title);
                        // A null body leaves tv_content with whatever text the layout gave it.
                        if (content!=null){
                            tv_content.setText(content);
                        }
                    }
                }else showToast(data.getMsg());
            }
        }

        @Override
        public void onFailed(int what, Response<SystemMsgDetail> response) {
            // Failures only report the exception message, and both views keep their layout text.
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());

        }
    };
    //--------------------------------------------------------------------联网》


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
}
