/*
 * Shows the signed-in user's profile card. When the screen opens it requests user info with the
 * stored token. Once checkLogin accepts the response and the code is 0, it fills the avatar and
 * each text field from the returned user record. The avatar is loaded as a circle with a default
 * image as fallback. Gender and school text are derived from the raw values rather than copied.
 */
package com.torvetec.feilinwebsocket.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.UserInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.CircleTransformation;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class MyCardActivity extends BaseActivity {
    private ImageView mIv_avator;
    private TextView mTv_name;
    private TextView mTv_phone;
    private TextView mTv_sex;
    private TextView mTv_both;
    private TextView mTv_place;
    private TextView mTv_firm;
    private TextView mTv_profession;
    private TextView mTv_position;
    private TextView mTv_city;
    private TextView mTv_school;
    private String userInfo_url = MyConstants.API.BASE_URL + MyConstants.API.GET_USER_INFO;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_mycard;
    }

    @Override
    protected void initView() {

        mIv_avator = findViewById(R.id.iv_avator);
        mTv_name = findViewById(R.id.tv_name);
        mTv_phone = findViewById(R.id.tv_phone);
        mTv_sex = findViewById(R.id.tv_sex);
        mTv_both = findViewById(R.id.tv_both);
        mTv_place = findViewById(R.id.tv_place);
        mTv_firm = findViewById(R.id.tv_firm);
        mTv_profession = findViewById(R.id.tv_profession);
        mTv_position = findViewById(R.id.tv_position);
        mTv_city = findViewById(R.id.tv_city);
        mTv_school = findViewById(R.id.tv_school);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(io.rong.imkit.R.id.tv_title)).setText(R.string.title_myCard);

        // The request is sent after the title is set, and every view is already bound in initView
        // before the response can fill them.
        initUserInfo();
    }

    private void initUserInfo() {
        Request<UserInfo> phone_params = new JavaBeanRequest<>(userInfo_url, UserInfo.class);
        phone_params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        request(100, phone_params, userInfo_httpListener, true);
    }

    HttpListener<UserInfo> userInfo_httpListener = new HttpListener<UserInfo>() {
        @Override
        public void onSucceed(int what, Response<UserInfo> response) {

            // The response is passed to checkLogin as a CommonData, and nothing on screen changes
            // unless it returns true.
            CommonData commonData = response.get();
            if (checkLogin(commonData, "")) {
                
                UserInfo userInfo = response.get();
                // The user record is read before the code check, so this chain runs for every
                // response that passes checkLogin.
                UserInfo.DataBean.UserlistBean userlist = userInfo.getData().getUserlist();

                if (userInfo.getCode() == 0) {

                    //获取图片地址
                    String avator_url = userlist.getAvatar();
                    // Glide shows ic_avatar while loading and when loading fails, center-crops the
                    // image and then applies CircleTransformation to make it round.
                    Glide.with((Activity) mContext).load(avator_url)
                            .placeholder(R.drawable.ic_avatar)
                            .error(R.drawable.ic_avatar)
                            .centerCrop()
                            .transform(new CircleTransformation(mContext))
                            .into(mIv_avator);
                    //刷新UI
                    String name = userlist.getName();
                    mTv_name.setText(name);
                    String tel = userlist.getTel();
                    mTv_phone.setText(tel);
                    String gender = userlist.getGender();
                    // Only the string "1" shows 男 (male); any other value, including "0", empty or
                    // null, shows 女 (female).
                    if ("1".equals(gender)) {
                        mTv_sex.setText("男");
                    } else {
                        mTv_sex.setText("女");
                    }
                    String birthday = userlist.getBirthday();
                    mTv_both.setText(birthday);
                    String place = userlist.getPlace();
                    mTv_place.setText(place);
                    String firm = userlist.getFirm();
                    mTv_firm.setText(firm);
                    String profession = userlist.getProfession();
                    mTv_profession.setText(profession);
                    String position = userlist.getPosition();
                    mTv_position.setText(position);
                    String city = userlist.getCity();
                    mTv_city.setText(city);
                    String c_school = userlist.getC_school();
                    String g_school = userlist.getG_school();

                    // The three checks combine the schools. Only c_school "A" shows "A", and only
                    // g_school "B" shows "B". When both are set, the third check overwrites either
                    // one with "A,B". When both are empty, the layout's default text stays.
                    if (!TextUtils.isEmpty(c_school)) {
                        mTv_school.setText(c_school);
                    }
                    if (!TextUtils.isEmpty(g_school)) {
                        mTv_school.setText(g_school);
                    }
                    if (!TextUtils.isEmpty(c_school) && !TextUtils.isEmpty(g_school)) {
                        mTv_school.setText(c_school + "," + g_school);
                    }

                } else {
                    // A non-zero code shows the server's message and leaves the fields at their
                    // layout defaults.
                    showToast(userInfo.getMsg());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<UserInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);

    }

    /**
     * Back is the only click handled, and it just closes the card.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
