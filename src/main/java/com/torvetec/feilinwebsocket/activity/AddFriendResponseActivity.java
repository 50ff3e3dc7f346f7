/*
 * Shows one friend request and lets the user accept or decline it. The request id, user name and
 * avatar address come from the launching intent, and the name and avatar are shown at once. Accept
 * posts STATUS 2 and decline posts STATUS 3, each with the same id and the login token, to the
 * friend-status endpoint. The reply's message is always shown, and the screen closes only when the
 * reply code is 0.
 */
package com.torvetec.feilinwebsocket.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.BaseBean;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.CircleTransformation;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Describe: 好友申请界面
 */
public class AddFriendResponseActivity extends BaseActivity {

    private String requestUrl = MyConstants.API.BASE_URL + MyConstants.API.GET_UPD_FIRENDS_TYPE;
    private Button btn_cancel,btn_yes;
    private TextView tv_name;
    private ImageView iv_avator;
    /**
     * Set from intent extras in initData and not changed afterwards; both buttons send the same
     * id.
     */
    private String id,avator,userName;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_add_friend_response;
    }

    @Override
    protected void initData() {
        //获取好友请求详情
        id = getIntent().getStringExtra("id");
        userName = getIntent().getStringExtra("username");
        avator=getIntent().getStringExtra(MyConstants.AVATAR);

        // Views are looked up and every listener is attached here with anonymous classes, which is
        // why the onClick override below does nothing.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_add_friend_require);
        
        iv_avator = (ImageView) findViewById(R.id.iv_avator);
        tv_name = (TextView) findViewById(R.id.tv_name);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_yes = (Button) findViewById(R.id.btn_yes);

        //用户详情数据填充
        tv_name.setText(userName);
        // centerCrop runs before the circle transform, so the avatar is first filled to the view
        // bounds and then cut to a circle.
        Glide.with(mContext).load(avator)
                .placeholder(R.drawable.ic_avatar)
                .error(R.drawable.ic_avatar)
                .centerCrop()
                .transform(new CircleTransformation(mContext))
                .into(iv_avator);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateFriendsType(3);
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateFriendsType(2);
            }
        });

    }

    @Override
    public void onClick(View view) {
    }

    /**************************************************************************************
     * 请求数据
     ***************************************************************************************/
    private void updateFriendsType(int status) {
        // Both buttons go through here with request code 100; only the STATUS value, 2 or 3,
        // differs.
        Request<BaseBean> request = new JavaBeanRequest<BaseBean>(requestUrl,BaseBean.class);
        request.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        request.add("id", id);
        request.add(MyConstants.STATUS, status);

        request(100, request, response_listener, true);
    }

    /**************************************************************************************
     * 加载数据
     ***************************************************************************************/
    HttpListener<BaseBean> response_listener = new HttpListener<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            BaseBean bean = response.get();
            // A null bean is ignored. Otherwise the server message is shown; code 0 closes the
            // screen, and any other code leaves it open so the user can press a button again.
            if(bean != null){
                 showToast(bean.getMsg());
                 if(bean.getCode() ==0){
                     finish();
                 }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

}
