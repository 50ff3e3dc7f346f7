/*
 * Shows a chamber detail screen. initData reads the chamber id, the title and two flags from the
 * intent, sets up the title bar and the subscribe label, configures the WebView, and then starts
 * two requests: one for the chamber detail and one for a share link. The detail listener fills in
 * the contact, the address, the HTML intro, the cover image and the member views. The first member
 * goes to the header, and the rest go to a grid through GrideAdapter. The share-link listener
 * stores its data in mData, which the share dialog's buttons pass to ShareUtil when tapped. The
 * shared field bundle carries the chamber id to the child screens opened from onClick.
 */
package com.torvetec.feilinwebsocket.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.BaseBean;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.TradeDetailInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.fragment.ShareLink;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.CircleTransformation;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.torvetec.feilinwebsocket.utils.ShareUtil;
import com.torvetec.feilinwebsocket.view.MyGridView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class TradeDetailActivity extends BaseActivity implements IUiListener {

    /**
     * Full endpoint URLs, each built by joining the base URL with a path constant. They are used
     * by initTradeDetail, by the tv_sub branch of onClick and by initShareLink.
     */
    private String get_chamber_detail_url = MyConstants.API.BASE_URL + MyConstants.API.GET_CHAMBER_DETAIL;
    private String set_userdychamber_url = MyConstants.API.BASE_URL + MyConstants.API.SET_USERDYCHAMBER;
    private String shareLink_url = MyConstants.API.BASE_URL + MyConstants.API.GET_SHARE_LINK;

    private TextView mTv_titleBar;
    private WebView mWebView;
    /**
     * Chamber id taken from the intent, or an empty string when the extra is absent. It is sent
     * with every request here and forwarded to each child screen.
     */
    private String mTradeId;
    private ImageView mIv_img;
    private TextView mTv_jobName;
    private TextView mTv_jobTitle;
    private MyGridView mGridView;
    private TextView mTv_sub;
    private ImageView mIv_avator;
    private TextView mTv_contact;
    private TextView mTv_address;
    /**
     * Members from the detail response. Index 0 fills the header views and is then removed, so
     * after a response this list holds only the members shown in the grid.
     */
    private List<TradeDetailInfo.DataBean.MemberBean> mMemberList;


    @Override
    protected int setContentViewId() {
        return R.layout.activity_trade_detail;
    }

    @Override
    protected void initView() {
        // tv_title is resolved through the imkit R class, while tv_sub uses the app's R class.
        // Both are looked up inside the included title layout, not the whole window.
        View titleLayout = findViewById(R.id.title_layout);
        mTv_titleBar = (TextView) titleLayout.findViewById(io.rong.imkit.R.id.tv_title);

        mTv_sub = (TextView) titleLayout.findViewById(R.id.tv_sub);

        mTv_contact = (TextView) findViewById(R.id.tv_contact);
        mTv_address = (TextView) findViewById(R.id.tv_address);

        mWebView = (WebView) findViewById(R.id.webView);

        mIv_img = (ImageView) findViewById(R.id.iv_img);
        mTv_jobName = (TextView) findViewById(R.id.tv_jobName);
        mTv_jobTitle = (TextView) findViewById(R.id.tv_jobTitle);
        mGridView = (MyGridView) findViewById(R.id.gridView);

        mIv_avator = (ImageView) findViewById(R.id.iv_avator);
    }

    @Override
    protected void initData() {
        // getExtras() is dereferenced directly, so callers must start this screen with an extras
        // Bundle.
        Bundle bundle = this.getIntent().getExtras();
        mTradeId = bundle.getString(MyConstants.TRADE_ID, "");

        String tradeName = bundle.getString(MyConstants.TRADE_NAME, "商会详情");
        boolean dy_type = bundle.getBoolean(MyConstants.DY_TYPE, false);

        mTv_titleBar.setText(tradeName);

        mTv_sub.setVisibility(View.VISIBLE);
        // When DY_TYPE is false, which is also its default, the label starts as "已订阅" with no
        // background. Otherwise it keeps the layout's text, which onClick compares with "订阅"
        // before it sends a subscribe request.
        if (dy_type == false) {
            mTv_sub.setText("已订阅");
            mTv_sub.setBackground(null);
        }

        // IS_SHOW defaults to true. Passing false hides the label entirely, overriding the VISIBLE
        // set just above.
        boolean isShow = getIntent().getBooleanExtra(MyConstants.IS_SHOW, true);
        if (isShow == false) {
            mTv_sub.setVisibility(View.GONE);
        }

        // Settings are applied before the detail request starts, so they are already in effect
        // when the response loads the intro HTML.
        initWebViewSetting();

        // The detail and share-link requests are started together and may finish in either order.
        // Each listener writes only its own views or fields.
        initTradeDetail(MainApplication.getInstance().getToken(), mTradeId);

        initShareLink();
    }

    private void initTradeDetail(String token, String tradeId) {
        // 请求参数
        Request<TradeDetailInfo> params = new JavaBeanRequest<TradeDetailInfo>(get_chamber_detail_url, TradeDetailInfo.class);

        // The chamber id is sent as a parameter and the token as a header.
        params.add(MyConstants.CHAMBER_ID, tradeId);
        params.addHeader(MyConstants.TOKEN, token);

        // 发起请求
        request(100, params, tradeDetail_httpListener, true);
    }

    HttpListener<TradeDetailInfo> tradeDetail_httpListener = new HttpListener<TradeDetailInfo>() {
        @Override
        public void onSucceed(int what, Response<TradeDetailInfo> response) {

            // The same response body is read first as CommonData for checkLogin and then as
            // TradeDetailInfo. Nothing is shown unless checkLogin returns true, and a nonzero code
            // shows only the server message.
            CommonData commonData = response.get();

            Log.e(TAG, "tradeDetail_httpListener: " + checkLogin(commonData, ""));
            if (checkLogin(commonData, "")) {
                TradeDetailInfo tradeDetailInfo = response.get();
                if (tradeDetailInfo.getCode() != 0) {
                    showToast(tradeDetailInfo.getMsg());
                } else {
                    TradeDetailInfo.DataBean.XqBean xqInfo = tradeDetailInfo.getData().getXq();
                    // contact
                    String contact = xqInfo.getContact();
                    mTv_contact.setText(contact);

                    //address
                    String address = xqInfo.getAddress();
                    mTv_address.setText(address);

                    // 加载Webview的富文本
                    String intro = xqInfo.getIntro();
                    // The style block is prepended so that intro images are capped at 350px wide.
                    // loadDataWithBaseURL resolves relative links in the intro against HTMLURL.
                    String CSS_STYPE = "<head><style type=>img{max-width:350px !important;}</style></head>";
                    mWebView.loadDataWithBaseURL(MyConstants.API.HTMLURL, CSS_STYPE + intro, "text/html", "utf-8", null);

                    // 加载cover img
                    String pic = xqInfo.getPic();
                    // The cover image uses bg_trade_detail both while loading and on error. It is
                    // requested at 500x500 and center-cropped into the header image.
                    Glide.with((Activity) mContext)
                            .load(pic)
                            .placeholder(R.drawable.bg_trade_detail)
                            .override(500,500)
                            .error(R.drawable.bg_trade_detail)
                            .centerCrop()
                            .into(mIv_img);

                    // 加载商会员
                    mMemberList = tradeDetailInfo.getData().getMember();

                    // With an empty member list, the header and grid keep their layout defaults.
                    // For entry 0, a null or empty name shows "暂无会长" in place of a name.
                    if (mMemberList.size() != 0) {
                        // 商会会长
                        if (mMemberList.get(0).getName() != null && !mMemberList.get(0).getName().equalsIgnoreCase("")) {
                            mTv_jobName.setText(mMemberList.get(0).getName());
                        } else {
                            mTv_jobName.setText("暂无会长");
                        }

                        // The position is followed by a colon, so a position "X" displays as "X:".
                        // The grid rows use the same format.
                        mTv_jobTitle.setText(mMemberList.get(0).getPosition() + ":");
                        String avatar_url = mMemberList.get(0).getAvatar();
                        Glide.with((Activity) mContext)
                                .load(avatar_url)
                                .placeholder(R.drawable.ic_avatar)
                                .error(R.drawable.ic_avatar)
                                .centerCrop()
                                .transform(new CircleTransformation(mContext))
                                .into(mIv_avator);


                        //商会副会长
                        List<TradeDetailInfo.DataBean.MemberBean> tempList = new ArrayList<>();
                        if (tempList != null) {
                            tempList.clear();
                            // remove(0) changes mMemberList itself. A response with 4 members
                            // therefore leaves 3 in mMemberList, and tempList copies those 3 into
                            // a new list for the grid adapter.
                            mMemberList.remove(0);
                            tempList.addAll(mMemberList);
                            Log.e(TAG, "mMemberList_onSucceed: " + mMemberList.size());

                            mGridView.setAdapter(new GrideAdapter(tempList));
                        }
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<TradeDetailInfo> response) {
            // Failures only show and log the exception message, and the views keep their layout
            // defaults.
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };


    /**
     * Opens TradeMemberActivity with the chamber id in a fresh Bundle, unlike onClick, which
     * reuses the field bundle.
     */
    public void onMoreClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString(MyConstants.TRADE_ID, mTradeId);
        startActivity(bundle, TradeMemberActivity.class);
    }

    /**
     * 分享地址,用于分享
     */
    private void initShareLink() {
        // 请求参数
        Request<ShareLink> params = new JavaBeanRequest<>(shareLink_url, ShareLink.class);
        // The share-link request sends the token header, the chamber id as "id", and a TYPE value
        // of 6.
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        params.add("id", mTradeId);
        params.add(MyConstants.TYPE, 6);
        // 发起请求
        request(105, params, shareLink_httpListener, true);
    }


    @Override
    protected void initEvent() {
        // All six click targets route to onClick below, which switches on the view id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_tradeAct).setOnClickListener(this);
        findViewById(R.id.btn_apply_trade).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_promotion).setOnClickListener(this);
        findViewById(R.id.tv_sub).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            // These three cases write TRADE_ID into the shared field bundle before each start.
            // Because the same Bundle object is reused, every tap overwrites the id with the
            // current mTradeId.
            case R.id.btn_tradeAct:
                bundle.putString(MyConstants.TRADE_ID, mTradeId);
                startActivity(bundle, TradeDoingActivity.class);
                break;
            case R.id.btn_promotion:
                bundle.putString(MyConstants.TRADE_ID, mTradeId);
                startActivity(bundle, PromotionActivity.class);
                break;
            case R.id.btn_apply_trade:
                bundle.putString(MyConstants.TRADE_ID, mTradeId);
                startActivity(bundle, ApplyTradeActivity.class);
                break;
            case R.id.btn_share:
                // An empty token counts as logged out, so the login prompt is shown instead of the
                // share dialog. getToken() is dereferenced, so it must not return null.
                if (MainApplication.getInstance().getToken().equalsIgnoreCase("")) {
                    showLoginAlertDialog("登录后开启更多服务功能哦~");
                } else {

                    // The dialog is shown before its window content is set. The buttons are then
                    // looked up through the dialog, after setContentView has inflated
                    // dialog_share.
                    final AlertDialog builder = new AlertDialog.Builder(mContext).create();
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
                            // The QQ and Qzone shares pass this activity as the IUiListener, so
                            // their results arrive at the empty callbacks near the end of this
                            // class.
                            ShareUtil.shareToQQ(TradeDetailActivity.this, mData,TradeDetailActivity.this);
                        }
                    });
                    builder.findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //微信分享
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ShareUtil.wechatshare(mData, 0);
                                }
                            }).start();
                        }
                    });

                    builder.findViewById(R.id.ll_zone).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //qq空间分享
                            ShareUtil.shareToQzone(TradeDetailActivity.this, mData,TradeDetailActivity.this);
                        }
                    });
                    builder.findViewById(R.id.ll_wechat_moments).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //微信朋友圈分享
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ShareUtil.wechatshare(mData, 1);
                                }
                            }).start();
                        }
                    });
                }


                break;
            case R.id.tv_sub:
                // A subscribe request is sent only while the label reads "订阅". A successful
                // response changes it to "已订阅", after which later taps send nothing.
                if (mTv_sub.getText().equals("订阅")) {
                    Request<BaseBean> params = new JavaBeanRequest<>(set_userdychamber_url, BaseBean.class);
                    params.add(MyConstants.CHAMBER_ID, mTradeId);
                    params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());

                    // 发起请求
                    request(100, params, dyTrade_httpListener, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A response with code 0 and non-null data replaces mData. Any other code shows the server
     * message, and a null body is ignored.
     */
    HttpListener<ShareLink> shareLink_httpListener = new HttpListener<ShareLink>() {

        @Override
        public void onSucceed(int what, Response<ShareLink> response) {
            CommonData commonData = response.get();
            ShareLink userInfo = response.get();
            if (userInfo != null && userInfo.getCode() == 0) {
                ShareLink.DataBean dataBean = userInfo.getData();
                if (dataBean != null) {
                    mData = dataBean;
                }
            } else if (userInfo != null) {
                Log.e(TAG, "shareLink_httpListener_onSucceed: " + userInfo.getMsg());
                showToast(userInfo.getMsg());
            }
        }

        @Override
        public void onFailed(int what, Response<ShareLink> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };
    /**
     * Stays null until the share-link request succeeds. Each share button reads it at tap time,
     * not when the dialog opens.
     */
    public ShareLink.DataBean mData = null;

    /**
     * JavaScript ends up disabled, because the later setJavaScriptEnabled(false) on the same
     * settings object replaces the earlier true. Mixed content is allowed only from API 21, where
     * setMixedContentMode exists. A plain WebViewClient keeps link navigation inside this WebView.
     */
    private void initWebViewSetting() {
        WebSettings webSettings_rule = mWebView.getSettings();
        //设置WebView能否加载js，如果不能，则页面就很有可能显示不完整
        mWebView.getSettings().setJavaScriptEnabled(true);
        webSettings_rule.setLoadWithOverviewMode(true);
        //禁止js
        webSettings_rule.setJavaScriptEnabled(false);

        if (Build.VERSION.SDK_INT >= 21) {
            webSettings_rule.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //设置是否允许WebView从网络加载图像资源
        mWebView.getSettings().setBlockNetworkImage(false);

        mWebView.setWebViewClient(new WebViewClient());
    }

    /**
     * Shared by the navigation cases in onClick. It is created once per activity, not per tap.
     */
    Bundle bundle = new Bundle();

    /**
     * Follows the same checkLogin gate as the detail listener. On code 0 it turns the label into
     * the subscribed state and removes its background, then shows the server message.
     */
    HttpListener<BaseBean> dyTrade_httpListener = new HttpListener<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {

            CommonData commonData = response.get();

            Log.e(TAG, "dyTrade_httpListener: " + checkLogin(commonData, ""));
            if (checkLogin(commonData, "")) {
                BaseBean baseBean = response.get();
                if (baseBean.getCode() != 0) {
                    showToast(baseBean.getMsg());
                } else {
                    mTv_sub.setText("已订阅");

                    mTv_sub.setBackground(null);
                    showToast(baseBean.getMsg());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * All three IUiListener callbacks are empty, so the outcome of a QQ share does not change this
     * screen.
     */
    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }


    /**
     * Binds the members after the head to grid cells. getItemId simply returns the position.
     */
    class GrideAdapter extends BaseAdapter {

        private List<TradeDetailInfo.DataBean.MemberBean> list = null;

        private GrideAdapter(List<TradeDetailInfo.DataBean.MemberBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null ;
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gird_trade_detail, null);

                viewHolder.iv_avator = (ImageView) convertView.findViewById(R.id.iv_avator_item);
                viewHolder.tv_jobName = (TextView) convertView.findViewById(R.id.tv_jobName_item);
                viewHolder.tv_jobTitle = (TextView) convertView.findViewById(R.id.tv_jobTitle_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // Each cell shows the member's name, the position followed by a colon, and a circular
            // avatar that falls back to ic_avatar while loading or on error.
            viewHolder.tv_jobName.setText(list.get(position).getName());
            viewHolder.tv_jobTitle.setText(list.get(position).getPosition() + ":");

            //商会副会长
            String avatar = list.get(position).getAvatar();
            Glide.with((Activity) mContext)
                    .load(avatar)
                    .placeholder(R.drawable.ic_avatar)
                    .error(R.drawable.ic_avatar)
                    .centerCrop()
                    .transform(new CircleTransformation(mContext))
                    .into(viewHolder.iv_avator);
            return convertView;
        }

        class ViewHolder {
            ImageView iv_avator;
            TextView tv_jobName;
            TextView tv_jobTitle;

        }
    }

}
