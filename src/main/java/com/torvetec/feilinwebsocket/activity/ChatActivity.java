/*
 * Shows a list of chat strings in a vertical RecyclerView through ChatAdapter, with the back
 * button hidden and the title empty. The list is filled with five identical strings and scrolled
 * to its last item.
 */
package com.torvetec.feilinwebsocket.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dranera.R;
import com.torvetec.feilinwebsocket.adapter.ChatAdapter;
import com.torvetec.feilinwebsocket.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity{

    private RecyclerView mRecyclerView;


    public ChatAdapter mChatAdapter;
    private List<String> chatMsgDatas = new ArrayList<>();//数据源内容

    @Override
    protected int setContentViewId() {
        return R.layout.activity_chat;
    }

    @Override
	protected void initView() {
        findViewById(R.id.iv_back).setVisibility(View.GONE);


        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
	}
    @Override
    public void onClick(View view) {

    }

    /**
     * Uses mRecyclerView, which only initView assigns, so initView has to run before this method.
     */
    @Override
    protected void initData() {
        TextView tv_back = (TextView) findViewById(R.id.tv_title);
        tv_back.setText("");

        for (int i = 0; i < 5; i++) {
            chatMsgDatas.add("aaaa");
        }

        mChatAdapter = new ChatAdapter(chatMsgDatas);

        mRecyclerView.setAdapter(mChatAdapter);
        //设置当开始对话 或者增加新对话的时候  自动移动到新对话的位置
        if (chatMsgDatas.size() != 0) {
            // The size check keeps the scroll target from being -1 on an empty list; with five
            // items the target is position 4.
            mRecyclerView.scrollToPosition(chatMsgDatas.size() - 1);
        }

    }
}
