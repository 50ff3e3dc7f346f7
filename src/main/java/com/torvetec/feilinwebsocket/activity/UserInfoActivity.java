/*
 * Shows a user's profile, fetched by the user id passed in the intent, and lets the viewer
 * message, add or delete that user. The profile request fills the bound views when it succeeds.
 * onResume also overlays the locally stored place, profession, city and school values when the
 * profile is the local user's own. initEvent checks the id against the application's cached friend
 * list, and that result decides whether the submit button opens a private chat or sends a friend
 * request. Deleting goes through a confirmation dialog, and a successful add or delete closes the
 * screen.
 */
package com.torvetec.feilinwebsocket.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.MyContactsInfo;
import com.torvetec.feilinwebsocket.bean.UserInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.CircleTransformation;
import com.torvetec.feilinwebsocket.utils.DialogUtils;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.torvetec.feilinwebsocket.utils.SPUtils;
import com.torvetec.feilinwebsocket.utils.ToastUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity {
    private ImageView mIv_avator;
    private TextView mTv_title;
    private EditText mEt_position;

    private TextView mTv_sex;
    private TextView mTv_both;
    private TextView mTv_place;
    private TextView tv_firm;
    private TextView mTv_profession;
    private TextView mTv_city;
    private TextView mTv_school;
    private TextView mTv_phone;
    private ActionSheet mActionSheet;
    private ActionSheet mSex_sheet;
    /**
     * Stored school values read in onResume and combined into one line for the school view.
     */
    private String mC_schoolInfo;
    private String mG_schoolInfo;
    private String userInfo_url = MyConstants.API.BASE_URL + MyConstants.API.GET_SEARCH_USER_INFO;
    private String addUser_url = MyConstants.API.BASE_URL + MyConstants.API.GET_SET_USER_FRIENDS;
    private TextView tv_submit;
    private TextView tv_user_name;
    /**
     * The target user's id from the intent extras. When it is null, no profile or delete request
     * is sent.
     */
    private String user_id;
    private boolean is_contact = false;
    private String del_friend_url = MyConstants.API.BASE_URL + MyConstants.API.GET_DEL_FRIENDS;
    /**
     * Local copy of the application's friend list, refilled in initEvent and used only to set
     * isFriend.
     */
    private List<MyContactsInfo.DataBean.FirendsBean> friends = new ArrayList<>();
    /**
     * True when user_id matches a cached friend's id. It chooses between opening a chat and
     * sending a friend request on submit.
     */
    private boolean isFriend = false;
    /**
     * Read from the "is_add" extra, defaulting to false; true hides the delete button.
     */
    private boolean is_add = false;


    @Override
    protected int setContentViewId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initData() {
        // When the name extra is present it becomes the title; otherwise a fixed profile title is
        // shown.
        String username = getIntent().getStringExtra(MyConstants.NAME);
        if (username != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(username);
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_personInfo);

        }

        user_id = getIntent().getStringExtra(MyConstants.USER_ID);
        is_add = getIntent().getBooleanExtra("is_add",false);

        Button btn_del = (Button) findViewById(R.id.btn_del);
        // Deletion runs only after the user confirms; cancelling just closes the dialog.
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showAlert(UserInfoActivity.this, null, "确认要删除该好友吗?", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delFriends();
                        dialog.dismiss();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

            }
        });
        initUserInfo();
        // Delete is offered unless the screen was opened with is_add set.
        if (!is_add) {
            btn_del.setVisibility(View.VISIBLE);
        } else {
            btn_del.setVisibility(View.GONE);

        }

    }

    /**
     * Posts the target id under the key firends_id with the session token. With a null user_id no
     * request is sent, so neither callback runs.
     */
    private void delFriends() {
        Request<CommonData> phone_params = new JavaBeanRequest<>(del_friend_url, CommonData.class);
        phone_params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        if (user_id != null) {
            phone_params.add("firends_id", user_id);
            // Every request in this screen uses code 100, so the separate listeners, not the code,
            // tell the responses apart.
            request(100, phone_params, delFriends_httpListener, true);
        }
    }

    HttpListener<CommonData> delFriends_httpListener = new HttpListener<CommonData>() {
        @Override
        public void onSucceed(int what, Response<CommonData> response) {
            CommonData commonData = response.get();
            // The response is acted on only when checkLogin accepts it. The server message is then
            // shown whether or not the delete succeeded, and code 0 closes the screen.
            if (checkLogin(commonData, "")) {
                CommonData data = response.get();
                ToastUtils.showToast(UserInfoActivity.this, data.getMsg());
                if (data.getCode() == 0) {
                    finish();
                }
            }
        }

        // A network failure shows and logs the exception message and changes nothing else.
        @Override
        public void onFailed(int what, Response<CommonData> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. The stored values are the local user's own choices, so they apply
        // only when this is the local user's profile; empty ones leave the current text unchanged.
        if (!TextUtils.equals(user_id, (String) SPUtils.getParam(MyConstants.USER_ID, ""))) {
            return;
        }
        String placeInfo = (String) SPUtils.getParam(MyConstants.PLACE, "");
        String professionInfo = (String) SPUtils.getParam(MyConstants.PROFESSION, "");
        String cityInfo = (String) SPUtils.getParam(MyConstants.CITY, "");
        mC_schoolInfo = (String) SPUtils.getParam(MyConstants.C_SCHOOL, "");
        mG_schoolInfo = (String) SPUtils.getParam(MyConstants.G_SCHOOL, "");
        if (!TextUtils.isEmpty(placeInfo)) {
            mTv_place.setText(placeInfo);
        }
        if (!TextUtils.isEmpty(professionInfo)) {
            mTv_profession.setText(professionInfo);
        }
        if (!TextUtils.isEmpty(cityInfo)) {
            mTv_city.setText(cityInfo);
        }

        // Only one stored school set shows that one; both set are joined with a comma; neither set
        // leaves the view as it was. For example, mC_schoolInfo "A" and mG_schoolInfo "B" give
        // "A,B".
        if (TextUtils.isEmpty(mC_schoolInfo) && !TextUtils.isEmpty(mG_schoolInfo)) {
            mTv_school.setText(mG_schoolInfo);
        } else if (TextUtils.isEmpty(mG_schoolInfo) && !TextUtils.isEmpty(mC_schoolInfo)) {
            mTv_school.setText(mC_schoolInfo);
        } else if (!TextUtils.isEmpty(mC_schoolInfo) && !TextUtils.isEmpty(mG_schoolInfo)) {
            mTv_school.setText(mC_schoolInfo + "," + mG_schoolInfo);
        }

    }

    /**
     * Requests the profile of user_id with the session token; the listener below fills the views
     * from the reply.
     */
    private void initUserInfo() {
        Request<UserInfo> phone_params = new JavaBeanRequest<>(userInfo_url, UserInfo.class);
        phone_params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        if (user_id != null) {
            phone_params.add(MyConstants.USER_ID, user_id);
            request(100, phone_params, userInfo_httpListener, true);
        }
    }

    HttpListener<UserInfo> userInfo_httpListener = new HttpListener<UserInfo>() {
        @Override
        public void onSucceed(int what, Response<UserInfo> response) {
            UserInfo userInfo = response.get();
            // Any code other than 0 only shows the server message, and the views keep their
            // current text.
            if (userInfo.getCode() == 0) {
                UserInfo.DataBean.UserlistBean userlist = userInfo.getData().getUserlist();
                String avator_url = userlist.getAvatar();
                // The avatar loads as a centre-cropped circle, with the default avatar shown while
                // loading and when loading fails.
                Glide.with((Activity) mContext)
                        .load(avator_url)
                        .placeholder(R.drawable.ic_avatar)
                        .error(R.drawable.ic_avatar)
                        .centerCrop()
                        .transform(new CircleTransformation(mContext))
                        .into(mIv_avator);
                // Each field below is written only when it is non-null, so a missing value leaves
                // whatever the view already shows.
                String name = userlist.getName();
                if (name != null) {
                    tv_user_name.setText(name);
                }
                String tel = userlist.getTel();
                if (tel != null) {
                    mTv_phone.setText(tel);
                }

                // Gender "1" shows 男 (male) and any other non-null value shows 女 (female); null
                // leaves the view unchanged.
                String gender = userlist.getGender();
                if (gender != null) {
                    if (gender.equals("1")) {
                        mTv_sex.setText("男");

                    } else {
                        mTv_sex.setText("女");

                    }
                }

                String birthday = userlist.getBirthday();
                if (birthday != null) {
                    mTv_both.setText(birthday);
                }

                String place = userlist.getPlace();
                if (place != null) {
                    mTv_place.setText(place);
                }

                String firm = userlist.getFirm();
                if (firm != null) {
                    tv_firm.setText(firm);
                }
                String profession = userlist.getProfession();
                if (profession != null) {
                    mTv_profession.setText(profession);
                }
                String position = userlist.getPosition();
                if (position != null) {
                    mEt_position.setText(position);
                }
                String city = userlist.getCity();
                if (city != null) {
                    mTv_city.setText(city);
                }
                // The successive writes leave the joined text when both schools are set, so "A"
                // then "B" end as "A,B". When only one is non-empty, that one remains. Unlike the
                // fields above, empty strings are skipped here as well as nulls.
                String c_school = userlist.getC_school();
                String g_school = userlist.getG_school();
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
                showToast(userInfo.getMsg());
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
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.rl_both).setOnClickListener(this);
        findViewById(R.id.rl_school).setOnClickListener(this);
        findViewById(R.id.rl_native_place).setOnClickListener(this);
        findViewById(R.id.rl_industry).setOnClickListener(this);
        findViewById(R.id.rl_city).setOnClickListener(this);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        // Submit is always shown and clickable; only its label and its action depend on isFriend.
        tv_submit.setClickable(true);
        tv_submit.setVisibility(View.VISIBLE);

        friends.clear();
        // Friend ids are compared to user_id ignoring case. A null user_id matches no friend,
        // which leaves isFriend false.
        friends.addAll(MainApplication.getInstance().getFriendsList());

        isFriend = false;
        for (MyContactsInfo.DataBean.FirendsBean bean : friends) {
            if (bean.getId().equalsIgnoreCase(user_id)) {
                isFriend = true;
                break;
            }
        }

        // The label reads "send message" for a friend and "add friend" otherwise.
        if (isFriend) {
            tv_submit.setText("发消息");
        } else {
            tv_submit.setText("添加好友");
        }

        findViewById(R.id.rl_headImg).setOnClickListener(this);

    }


    @Override
    protected void initView() {
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mIv_avator = (ImageView) findViewById(R.id.iv_avator);
        mTv_phone = (TextView) findViewById(R.id.tv_phone_code);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        mTv_sex = (TextView) findViewById(R.id.tv_sex);
        mTv_both = (TextView) findViewById(R.id.tv_both);
        mTv_place = (TextView) findViewById(R.id.tv_place);
        tv_firm = (TextView) findViewById(R.id.tv_firm);
        mTv_profession = (TextView) findViewById(R.id.tv_profession);
        mEt_position = (EditText) findViewById(R.id.et_position);
        mTv_city = (TextView) findViewById(R.id.tv_city);
        mTv_school = (TextView) findViewById(R.id.tv_school);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // For a friend, the id and name are read again from the intent and passed to the
                // private chat. Anyone else gets a friend request.
                if (isFriend) {
                    String user_id = getIntent().getStringExtra(MyConstants.USER_ID);
                    String name = getIntent().getStringExtra(MyConstants.NAME);
                    RongIM.getInstance().startPrivateChat(this, user_id, name);
                } else {
                    addUser();
                }
                break;
        }
    }

    /**
     * Sends the intent's user id under USER_ID with the session token; a null id sends nothing.
     */
    private void addUser() {
        Request<CommonData> phone_params = new JavaBeanRequest<>(addUser_url, CommonData.class);
        phone_params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        String user_id = getIntent().getStringExtra(MyConstants.USER_ID);
        if (user_id != null) {
            phone_params.add(MyConstants.USER_ID, user_id);
            request(100, phone_params, addUser_httpListener, true);
        }
    }

    HttpListener<CommonData> addUser_httpListener = new HttpListener<CommonData>() {
        @Override
        public void onSucceed(int what, Response<CommonData> response) {
            // The server message is shown whatever the code, and code 0 closes the screen.
            CommonData data = response.get();
            showToast(data.getMsg());
            if (data.getCode() == 0) {
                finish();

            }
        }

        @Override
        public void onFailed(int what, Response<CommonData> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

}
