/*
 * Fragment whose view is only the inflated fragment_msg_chat layout, with no data or listeners
 * bound here.
 */
package com.torvetec.feilinwebsocket.fragment.msg;

import android.view.View;

import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseFragment;

/*
 * 消息 (会话列表)
 */

public class MsgChatFragment extends BaseFragment {

    @Override
    protected View initView() {
        return View.inflate(mContext, R.layout.fragment_msg_chat, null);
    }
}
