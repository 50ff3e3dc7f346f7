/*
 * Shows the about screen by sending five requests to one endpoint that differ only in the TYPE
 * parameter, 1 to 5, and routes each reply by its request code. The request code is 100 plus the
 * type, so type 3 goes out as 103 and its reply lands in the 103 branch. Replies 101 to 103 fill
 * the logo image, the version text and the public-account text at once, while replies 104 and 105
 * are only stored. Those two stored texts are handed to ProtocolActivity when the matching row is
 * tapped.
 */
package com.torvetec.feilinwebsocket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.AboutInfo;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 *	
 *	关于的页面
 */
public class AboutActivity extends BaseActivity {

    private ImageView mIv_logo;

    /**
     * One endpoint serves all five items; the TYPE parameter chooses which item the server
     * returns.
     */
    private String get_other_url = MyConstants.API.BASE_URL + MyConstants.API.GET_OTHER;
    private TextView mTv_wechatPublic, mTv_versionCode;
    /**
     * Both stay null until the replies with codes 104 and 105 arrive, so a tap before then passes
     * null to ProtocolActivity.
     */
    private String mPrivacyInfo, mUserProtocol;//隐私政策  用户协议

    @Override
    protected int setContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {
        TextView tv_back = (TextView) findViewById(R.id.tv_title);
        tv_back.setText(R.string.title_about);

        // Each reply writes only its own view or field, so no branch depends on the result of
        // another request.
        for (int i = 1; i <= 5; i++)
        {
            initAboutInfo(i);//1公司logo,2版本号，3微信公众号，4隐私政策，5用户协议
        }


    }

    private void initAboutInfo(int i) {
        String token = MainApplication.getInstance().getToken();

        Request<AboutInfo> request = new JavaBeanRequest<AboutInfo>(get_other_url,AboutInfo.class);
        request.addHeader(MyConstants.TOKEN, token);
        request.add(MyConstants.TYPE,i);
        // Only type 1 passes true as the last argument to request; types 2 to 5 pass false. A type
        // outside 1 to 5 builds the request but never sends it.
        switch (i)
        {
            case 1:
                request(101, request, about_httpListener, true);
                break;
            case 2:
                request(102, request, about_httpListener, false);
                break;
            case 3:
                request(103, request, about_httpListener, false);
                break;
            case 4:
                request(104, request, about_httpListener, false);
                break;
            case 5:
                request(105, request, about_httpListener, false);
                break;
        }
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_privateProtocol).setOnClickListener(this);//隐私政策
        findViewById(R.id.rl_userProtocol).setOnClickListener(this);//用户协议
    }

    @Override
    protected void initView() {
        mTv_wechatPublic = (TextView) findViewById(R.id.tv_WechatPublic);
        mIv_logo = (ImageView) findViewById(R.id.ic_logo);
        mTv_versionCode = (TextView) findViewById(R.id.tv_versionCode);
    }

    /**
     * One bundle serves both rows; each tap overwrites the same three keys, so nothing from the
     * previous tap is left behind.
     */
    private Bundle mBundle = new Bundle();
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.rl_privateProtocol:
                mBundle.putString(MyConstants.PROTOCOL_INFO,mPrivacyInfo);
                mBundle.putString(MyConstants.TITLE,"隐私政策");
                mBundle.putInt(MyConstants.TYPE,4);
                startActivity(mBundle,ProtocolActivity.class);
                break;
            case R.id.rl_userProtocol:
                mBundle.putString(MyConstants.PROTOCOL_INFO,mUserProtocol);
                mBundle.putString(MyConstants.TITLE,"用户协议");
                mBundle.putInt(MyConstants.TYPE,5);
                startActivity(mBundle,ProtocolActivity.class);

                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**************************************************************************************
     * 加载数据
     ***************************************************************************************/
    HttpListener<AboutInfo> about_httpListener = new HttpListener<AboutInfo>() {
        @Override
        public void onSucceed(int what, Response<AboutInfo> response) {
            CommonData commonData = response.get();
            // AboutInfo is read as CommonData so the shared login check can inspect it; when
            // checkLogin returns false the reply is dropped and no view or field changes.
            if (!checkLogin(commonData, "")) {
                return;
            }
            AboutInfo aboutInfo = response.get();
            String content ="";
            switch (what){
                case 101:
                    // The content for type 1 is used as an image address; the bundled logo shows
                    // while it loads and again if loading fails.
                    content = aboutInfo.getData().getContent();
                    //加载图片
                    Glide.with((Activity)mContext)
                            .load(content).placeholder(R.drawable.ic_logo)
                            .error(R.drawable.ic_logo).centerCrop()
                            .into(mIv_logo);
                    break;
                case 102:
                    content = aboutInfo.getData().getContent();
                    mTv_versionCode.setText(content);
                    break;
                case 103:
                    content = aboutInfo.getData().getContent();
                    mTv_wechatPublic.setText(content);
                    break;
                case 104:
                    mPrivacyInfo = aboutInfo.getData().getContent();
                    break;
                case 105:
                    mUserProtocol = aboutInfo.getData().getContent();
                    break;

            }
        }

        @Override
        public void onFailed(int what, Response<AboutInfo> response) {
            // A failed request only shows a toast and writes a log line; the affected view keeps
            // its layout content and the stored text stays null.
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };
}
