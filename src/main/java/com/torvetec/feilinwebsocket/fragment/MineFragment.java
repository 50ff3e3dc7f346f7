/*
 * Shows the "mine" tab: a profile header filled from the server, and a menu whose rows open other
 * screens, fetch a service phone number, show a share sheet or log out. Each time the tab becomes
 * visible, onVisible sends the user-info and share-link requests. Their listeners fill the views,
 * cache the profile through SPUtils and store the share payload in mData, which the share sheet's
 * buttons read later. Requests carry the application token as a header and go through the
 * inherited request helper with what code 100. The listeners that read the body fields first pass
 * the parsed body to BaseActivity.checkLogin.
 */
package com.torvetec.feilinwebsocket.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.activity.LoginActivity;
import com.torvetec.feilinwebsocket.activity.MyCardActivity;
import com.torvetec.feilinwebsocket.activity.MyContactsActivity;
import com.torvetec.feilinwebsocket.activity.PersonInfoActivity;
import com.torvetec.feilinwebsocket.activity.SettingActivity;
import com.torvetec.feilinwebsocket.activity.SuggestActivity;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.base.BaseFragment;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.PhoneInfo;
import com.torvetec.feilinwebsocket.bean.UserInfo;
import com.torvetec.feilinwebsocket.bean.unLoginInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.CircleTransformation;
import com.torvetec.feilinwebsocket.utils.DialogUtils;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.torvetec.feilinwebsocket.utils.SPUtils;
import com.torvetec.feilinwebsocket.utils.ShareUtil;
import com.tencent.tauth.IUiListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import io.rong.imkit.RongIM;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private View mRootView;
    private ImageView mIv_avator;
    private TextView mTv_name;
    private TextView mTv_accountNum;
    private TextView tv_account;
    /**
     * Each endpoint URL is built once per instance by joining the base URL and an API path.
     */
    private String unlogin_url = MyConstants.API.BASE_URL + MyConstants.API.UNLOGIN;
    private String getContact_url = MyConstants.API.BASE_URL + MyConstants.API.GET_CONTACT;
    private String userInfo_url = MyConstants.API.BASE_URL + MyConstants.API.GET_USER_INFO;
    private String shareLink_url = MyConstants.API.BASE_URL + MyConstants.API.GET_SHARE_LINK;
    private String set_device_id = MyConstants.API.BASE_URL + MyConstants.API.SET_DEVICE_ID;
    private boolean isFirst = true;
    /**
     * Holds the share payload from the last share-link response that carried data; it stays null
     * until then, and the share buttons pass whatever it holds at the moment they are tapped.
     */
    private ShareLink.DataBean mData = null;
    @Override
    protected View initView() {
        mRootView = View.inflate(mContext, R.layout.fragment_mine, null);
        // The title view id comes from the RongIM kit's R class, so the included title bar must
        // use that id.
        TextView tv_title = mRootView.findViewById(io.rong.imkit.R.id.tv_title);
        tv_title.setText(R.string.title_mine);
        mRootView.findViewById(R.id.iv_back).setVisibility(View.GONE);

        mIv_avator = mRootView.findViewById(R.id.iv_avator);
        mTv_name = mRootView.findViewById(R.id.tv_name);
        mTv_accountNum = mRootView.findViewById(R.id.tv_accountNum);
        tv_account = mRootView.findViewById(R.id.tv_account);

        return mRootView;
    }

    @Override
    public void initEvent() {
        mRootView.findViewById(R.id.ll_personInfo).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_myCard).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_myContacts).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_setting).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_suggest).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_contact).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_share).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_exit).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Asks for the current user's profile; the answer is handled by userInfo_httpListener.
     */
    private void initUserInfo() {
        Request<UserInfo> params = new JavaBeanRequest<>(userInfo_url, UserInfo.class);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        request(100, params, userInfo_httpListener, true);
    }

    /**
     * Sends type 1 with the share-link request; the reply reaches mData through
     * shareLink_httpListener.
     */
    private void initShareLink() {
        Request<ShareLink> params = new JavaBeanRequest<>(shareLink_url, ShareLink.class);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        params.add(MyConstants.TYPE, 1);
        request(100, params, shareLink_httpListener, true);
    }

    /**
     * Handles the profile reply: it checks the login state first, then fills the header and caches
     * the profile, but only when the code is 0 and the user list is present.
     */
    HttpListener<UserInfo> userInfo_httpListener = new HttpListener<UserInfo>() {
        @Override
        public void onSucceed(int what, Response<UserInfo> response) {
            // The host activity is cast to BaseActivity, so this fragment must live in a
            // BaseActivity subclass.
            BaseActivity activity = (BaseActivity) getActivity();
            CommonData commonData = response.get();
            if (activity.checkLogin(commonData, "")) {
                UserInfo userInfo = response.get();
                UserInfo.DataBean.UserlistBean userlist = null;
                // Reading the nested user list inside try means a missing data object leaves
                // userlist null, and the success branch then writes nothing.
                try {
                    userlist = userInfo.getData().getUserlist();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Code 0 means success; any other code shows the server's message as a toast.
                if (userInfo.getCode() == 0) {
                    if (userlist != null) {
                        String avator_url = userlist.getAvatar();
                        // The avatar loads with a placeholder and an error image, is
                        // center-cropped, then made round by CircleTransformation; mContext must
                        // be an Activity for this cast.
                        Glide.with((Activity) mContext)
                                .load(avator_url)
                                .placeholder(R.drawable.ic_avatar)
                                .error(R.drawable.ic_avatar)
                                .centerCrop()
                                .transform(new BitmapTransformation[]{new CircleTransformation(mContext)})
                                .into(mIv_avator);
                        String name = userlist.getName();
                        mTv_name.setText(name);
                        String account = userlist.getTel();
                        mTv_accountNum.setText(account);
                        Uri parse = null;
                        if (avator_url != null) {
                            parse = Uri.parse(avator_url);
                        }
                        // The profile is cached under "username", "phone", the user id key and
                        // "avator_url", so other code can read it without a request.
                        SPUtils.putParam("username", name);
                        SPUtils.putParam("phone", userInfo.getData().getUserlist().getTel());
                        SPUtils.putParam(MyConstants.USER_ID, userlist.getId());
                        SPUtils.putParam("avator_url",avator_url);
                    }
                } else {
                    showToast(userInfo.getMsg());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<UserInfo> response) {
            // A failed request shows the exception message as a toast and logs it.
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * Handles the share-link reply: after the login check, a code 0 reply with data replaces
     * mData, and another code shows the server message.
     */
    HttpListener<ShareLink> shareLink_httpListener = new HttpListener<ShareLink>() {
        @Override
        public void onSucceed(int what, Response<ShareLink> response) {
            BaseActivity activity = (BaseActivity) getActivity();
            CommonData commonData = response.get();
            if (activity.checkLogin(commonData, "")) {
                ShareLink userInfo = response.get();
                if (userInfo != null && userInfo.getCode() == 0) {
                  // keep the previous share data when the server sends none
                  ShareLink.DataBean bean = userInfo.getData();
                  if(bean!=null){
                      mData = bean;
                  }
                } else {
                    showToast(userInfo.getMsg());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<ShareLink> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };
    /**
     * Plain rows start their activity directly. The contact row first fetches a phone number, the
     * share row builds a dialog and the exit row asks for confirmation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_personInfo:
                startActivity(PersonInfoActivity.class);
                break;
            case R.id.ll_myCard:
                startActivity(MyCardActivity.class);
                break;
            case R.id.ll_myContacts:
                startActivity(MyContactsActivity.class);
                break;
            case R.id.ll_contact:
                // The service number is fetched again on each tap; the call dialog opens only from
                // phone_httpListener once the reply succeeds.
                Request<PhoneInfo> phone_params = new JavaBeanRequest<>(getContact_url, PhoneInfo.class);
                phone_params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
                request(100, phone_params, phone_httpListener, false);
                break;
            case R.id.ll_suggest:
                startActivity(SuggestActivity.class);
                break;
            case R.id.ll_share:
                // The custom layout is set on the window after show(), and the findViewById calls
                // below look up views in dialog_share, so they depend on that layout having been
                // set.
                AlertDialog builder = new AlertDialog.Builder(mContext).create();
                builder.show();
                builder.getWindow().setContentView(R.layout.dialog_share);
                builder.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
                builder.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The QQ and Qzone buttons cast the host activity to IUiListener, so the
                        // host must implement it to receive share results.
                        ShareUtil.shareToQQ(getActivity(), mData, (IUiListener) getActivity());
                    }
                });

                builder.findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The WeChat share runs on a new thread; the chat row passes 0 and the
                        // moments row below passes 1 as the second argument.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ShareUtil.wechatshare(mData,0);
                            }
                        }).start();

                    }
                });

                builder.findViewById(R.id.ll_zone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareUtil.shareToQzone(getActivity(),mData, (IUiListener) getActivity());
                    }
                });

                builder.findViewById(R.id.ll_wechat_moments).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ShareUtil.wechatshare(mData,1);
                            }
                        }).start();
                    }
                });
                break;
            case R.id.ll_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.ll_exit:
                initExitDialog();
                break;
        }
    }

    /**
     * On a code 0 reply, the contact number is passed to initPhoneDialog; another code shows the
     * server message.
     */
    HttpListener<PhoneInfo> phone_httpListener = new HttpListener<PhoneInfo>() {
        @Override
        public void onSucceed(int what, Response<PhoneInfo> response) {
            BaseActivity activity = (BaseActivity) getActivity();
            CommonData commonData = response.get();
            if (activity.checkLogin(commonData, "")) {
                PhoneInfo phoneInfo = response.get();
                if (phoneInfo.getCode() != 0) {
                    showToast(phoneInfo.getMsg());
                } else {
                    final String contact = phoneInfo.getData().getContact();
                    initPhoneDialog(contact);
                }
            }
        }

        @Override
        public void onFailed(int what, Response<PhoneInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };


    /**
     * Asks whether to call the given number; confirming starts a tel: intent, and cancelling only
     * dismisses the dialog.
     */
    private void initPhoneDialog(final String contact) {
        DialogUtils.showAlert(mContext, null, "是否拨打客服服务电话:\n" + contact, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showToast("400-000-0000");
                // ACTION_CALL places the call directly without opening the dialer, which needs the
                // CALL_PHONE permission at runtime; without it the dialer opens with the number.
                boolean canCall = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED;
                Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + contact));
                startActivity(intent);
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Success and failure do the same thing: clear preferences, open LoginActivity and finish the
     * host. A logout therefore ends on the login screen whether or not the server call worked.
     */
    HttpListener<unLoginInfo> unlogin_httpListener = new HttpListener<unLoginInfo>() {
        @Override
        public void onSucceed(int what, Response<unLoginInfo> response) {
            SPUtils.clear();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            getActivity().finish();
        }

        @Override
        public void onFailed(int what, Response<unLoginInfo> response) {
            SPUtils.clear();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    };

    /**
     * On confirm, the unlogin request is built with the current token before the token fields are
     * blanked. Because of that order, the header still carries the old token.
     */
    private void initExitDialog() {
        DialogUtils.showAlert(mContext, null, "退出后不会删除任何历史数据，下次登录依然可使用本账号。", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Request<unLoginInfo> unlogin_params = new JavaBeanRequest<>(unlogin_url, unLoginInfo.class);
                unlogin_params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
                request(100, unlogin_params, unlogin_httpListener, false);
                // Clears the in-memory token, RongIM token and user id, then the stored
                // preferences, and logs out of RongIM, all without waiting for the server's reply.
                MainApplication.getInstance().mToken = "";
                MainApplication.getInstance().ryim_token = "";
                MainApplication.getInstance().user_id = "";
                SPUtils.clear();
                RongIM.getInstance().logout();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        initUserInfo();
        initShareLink();

    }

    /**
     * A successful reply is read but not acted on; a failure shows a toast and is logged.
     */
    HttpListener<CommonData> setDeviceIdListener = new HttpListener<CommonData>() {
        @Override
        public void onSucceed(int what, Response<CommonData> response) {
            CommonData data = response.get();

        }

        @Override
        public void onFailed(int what, Response<CommonData> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * Sends this device's JPush registration id under the device_id key, with the user token as a
     * header.
     */
    private void setDeviceId() {
        Request<CommonData> params = new JavaBeanRequest<>(set_device_id, CommonData.class);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());

        // JPush registration id identifies this device for push messages
        String registrationID = JPushInterface.getRegistrationID(getActivity());

        params.add(MyConstants.device_id,registrationID);
        request(100, params, setDeviceIdListener, true);
    }


    @Override
    protected void onHidden() {
        super.onHidden();
    }
}
