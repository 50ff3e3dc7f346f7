/*
 * Lists a merged feed of friend requests and system notices, fetched again on every resume.
 * get_system_msg sends the token with offset and page, clearing mDatas first when page is 1.
 * response_listener passes a code-0 reply to setListData. setListData turns each friend entry and
 * each notice into a SystemMsgItem, appends them to mDatas, sorts the list and refreshes the
 * adapter. Tapping a row opens the add-friend reply screen for friend items or the notice detail
 * screen for notices, passing the item's fields as extras.
 */
package com.torvetec.feilinwebsocket.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.SystemMsg;
import com.torvetec.feilinwebsocket.bean.SystemMsgItem;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.DateUtils;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;

public class SystemMsgActivity extends BaseActivity {
    private ListView listView;
    private CommonAdapter<SystemMsgItem> adapter;
    //数据源
    private ArrayList<SystemMsgItem> mDatas = new ArrayList<>();
    private String get_system_msg = MyConstants.API.BASE_URL + MyConstants.API.GET_OTHER_MSG;
    /**
     * Both values are sent unchanged on every request. Nothing in this class changes page, so the
     * page-1 clear in get_system_msg runs on each fetch and the list is replaced, not extended.
     */
    private int offset = 10, page = 1;

    @Override
    protected int setContentViewId() {
        return R.layout.activity_system;
    }
    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_systemMsg);
        listView = (ListView) findViewById(R.id.listView);

        // Each row binds one SystemMsgItem from mDatas. Friend items have no title set, and
        // notices have no username.
        adapter = new CommonAdapter<SystemMsgItem>(this, R.layout.item_list_sys_msg, mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, final SystemMsgItem item, final int position) {
                // Empty or missing fields show as empty text.
                if (item.title != null && !item.title.equalsIgnoreCase("")) {
                    viewHolder.setText(R.id.tv_title, item.title);
                } else {
                    viewHolder.setText(R.id.tv_title, "");
                }
                if (item.time != null && !item.time.equalsIgnoreCase("")) {
                    // A non-empty time is shown through DateUtils.timet. The raw value stays in
                    // the item and is what the tap handler passes on as the time extra.
                    viewHolder.setText(R.id.tv_date, DateUtils.timet(item.time));
                } else {
                    viewHolder.setText(R.id.tv_date, "");
                }
                if (item.username != null && !item.username.equalsIgnoreCase("")) {
                    // A friend item's username is written into tv_title, so that row's title line
                    // shows the requester's name. Notices keep their title.
                    viewHolder.setText(R.id.tv_title, item.username);
                    viewHolder.getView(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDatas directly because no header views are added to this
                // ListView.
                SystemMsgItem item = mDatas.get(position);
                // isSysMsg comes from setListData: false for entries built from the friends list,
                // true for notices. The flag picks which screen opens and which extras are sent.
                if (!item.isSysMsg){
                    Intent intent = new Intent(SystemMsgActivity.this, AddFriendResponseActivity.class);
                    intent.putExtra("id", item.id);
                    //添加朋友的头像，昵称等可用来显示或者作为intent传递参数
                    intent.putExtra("username", item.username);
                    intent.putExtra(MyConstants.AVATAR, item.avatar);
                    intent.putExtra(MyConstants.USER_ID, item.userid);
                    intent.putExtra("time", item.time);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(SystemMsgActivity.this, SystemMsgDetailActivity.class);
                    intent.putExtra("id", item.id);//系统通知id，可用于获取通知详情
                    intent.putExtra(MyConstants.TITLE, item.title);//系统通知标题，用于通知详情界面标题
                    intent.putExtra("time", item.time);//系统通知时间
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume instead of initData reloads the list after returning from either
        // screen opened by a tap.
        get_system_msg();
    }

    //《--------------------------------------------------------------------联网
    private void get_system_msg() {
        Request<SystemMsg> params = new JavaBeanRequest<>(get_system_msg, SystemMsg.class);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        params.add(MyConstants.OFFSET, offset);
        params.add(MyConstants.PAGE, page);
        // Page 1 is a fresh load, so old items are dropped before setListData appends the new
        // ones, and the list is told at once.
        if (page == 1) {
            mDatas.clear();
            adapter.notifyDataSetChanged();
        }
        // 105 is the request's what value, and response_listener does not read it.
        request(105, params, response_listener, true);
    }

    HttpListener<SystemMsg> response_listener = new HttpListener<SystemMsg>() {
        @Override
        public void onSucceed(int what, Response<SystemMsg> response) {
            CommonData commonData = response.get();
            if (checkLogin(commonData, "")) {
                SystemMsg systemMsg = response.get();
                // Only a code-0 reply fills the list. Any other code shows the server message and
                // leaves mDatas as the earlier clear left it.
                if (systemMsg != null && systemMsg.getCode() == 0) {
                    setListData(systemMsg);
                } else showToast(systemMsg.getMsg());
            }
        }

        @Override
        public void onFailed(int what, Response<SystemMsg> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * Friend items are appended before notices, then the whole list is sorted by SystemMsgItem's
     * natural ordering. Collections.sort is stable, so items that compare equal keep friends ahead
     * of notices.
     */
    private void setListData(SystemMsg systemMsg) {
        SystemMsg.DataBean dataBean = systemMsg.getData();
        if (dataBean!=null){
            ArrayList<SystemMsg.DataBean.FirendsBean> listFriends = (ArrayList<SystemMsg.DataBean.FirendsBean>) dataBean.getFirends();
            ArrayList<SystemMsg.DataBean.MsgBean> listMsg = (ArrayList<SystemMsg.DataBean.MsgBean>) dataBean.getMsg();
            // Example: 2 friend requests and 3 notices add 5 items. Before sorting, indices 0–1
            // are friends and 2–4 are notices.
            int count = listFriends.size();
            for (int i = 0; i < count; i++) {
                SystemMsg.DataBean.FirendsBean bean = listFriends.get(i);
                SystemMsgItem item = new SystemMsgItem();
                item.id = bean.getId();
                item.username = bean.getUsername();
                item.time = bean.getTime();
                item.userid = bean.getUserid();
                // Only friend items carry userid and avatar. The tap handler passes both to the
                // add-friend reply screen.
                item.avatar = bean.getAvatar();
                item.isSysMsg = false;
                mDatas.add(item);
            }
            int count2 = listMsg.size();
            for (int i = 0; i < count2; i++) {
                SystemMsg.DataBean.MsgBean bean = listMsg.get(i);
                SystemMsgItem item = new SystemMsgItem();
                item.id = bean.getId();
                item.title = bean.getTitle();
                item.time = bean.getTime();
                // Notices get only id, title and time, which is all the detail screen is given.
                item.isSysMsg = true;
                mDatas.add(item);
            }
        }
        //集合排序
        Collections.sort(mDatas);
        // The adapter is notified even when dataBean is null, so a reply without data shows the
        // cleared, empty list.
        adapter.notifyDataSetChanged();
    }
    //--------------------------------------------------------------------联网》

    @Override
    protected void initEvent() {
        // Back is the only view registered here. Row taps go through the ListView's item listener
        // instead.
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
