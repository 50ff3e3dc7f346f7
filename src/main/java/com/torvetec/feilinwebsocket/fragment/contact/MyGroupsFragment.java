/*
 * Requests the user's groups once when initData runs and shows them in a ListView. Tapping a row
 * opens RNMyCircleActivity for that group. The request sends the page-size and page parameters (10
 * and 1) with the session token. On success the listener stores the list in mDatas and setListData
 * builds an adapter over it. The click handler indexes mDatas by row position, so mDatas and the
 * adapter's list must be the same list.
 */
package com.torvetec.feilinwebsocket.fragment.contact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.activity.RNMyCircleActivity;
import com.torvetec.feilinwebsocket.adapter.MyGroupsAdapter;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.base.BaseMyContactFragment;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.MyGroupsInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

/**
 * 通讯录-我的群组-Fragment
 * A simple {@link Fragment} subclass.
 */
public class MyGroupsFragment extends BaseMyContactFragment {

    private View mRootView;

    private ListView mListView;
    private List<MyGroupsInfo.DataBean.CircleBean> mDatas;

    private String get_user_circlelst_url = MyConstants.API.BASE_URL + MyConstants.API.GET_USER_CIRCLELST;
    /**
     * Sent as request parameters; never changed in this class, so every request asks for the same
     * page.
     */
    private int offset = 10;
    private int page = 1;

    @Override
    protected View initView() {
        mRootView = View.inflate(mContext, R.layout.fragment_my_groups, null);
        mListView = (ListView) mRootView.findViewById(R.id.listView);
        return mRootView;
    }

    @Override
    public void initData() {
        // Unlike MyContactsFragment, which refetches on visibility, this fetch is triggered from
        // initData.
        initList();
    }

    private void initList() {

        Request<MyGroupsInfo> params = new JavaBeanRequest<>(get_user_circlelst_url,MyGroupsInfo.class);
        params.add(MyConstants.OFFSET,offset);
        params.add(MyConstants.PAGE,page);
        params.addHeader(MyConstants.TOKEN,MainApplication.getInstance().getToken());
        // The listener ignores the what value 100, so it does not tell this request apart from
        // others.
        request(100, params, mygroup_httpListener, true);
    }

    HttpListener<MyGroupsInfo> mygroup_httpListener = new HttpListener<MyGroupsInfo>() {
        @Override
        public void onSucceed(int what, Response<MyGroupsInfo> response) {
            BaseActivity activity = (BaseActivity) getActivity();
            CommonData all = response.get();
            // Processing continues only when checkLogin accepts the body.
            if (activity.checkLogin(all,"")) {

                MyGroupsInfo data = response.get();
                // A nonzero code shows the server message and keeps whatever list was shown
                // before.
                if (data.getCode()!=0){
                    showToast(data.getMsg());
                }else {

                    // Replaces the list the click handler reads, so it must stay in step with the
                    // adapter built next.
                    mDatas = data.getData().getCircle();

                    setListData();
                }
            }

        }

        @Override
        public void onFailed(int what, Response<MyGroupsInfo> response) {
            showToast("请求失败 : "+response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());

        }
    };

    private void setListData() {
        // A new adapter over mDatas with the group row layout, rebuilt on every successful
        // response.
        MyGroupsAdapter myGroupsAdapter = new MyGroupsAdapter(mContext, R.layout.item_my_groups_fragment,mDatas);
        mListView.setAdapter(myGroupsAdapter);

        myGroupsAdapter.notifyDataSetChanged();
    }

    @Override
    public void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Row position indexes mDatas directly, which holds because the adapter was built
                // over this same list.
                MyGroupsInfo.DataBean.CircleBean bean = mDatas.get(position);
                Intent intent = new Intent(getActivity(), RNMyCircleActivity.class);
                // The target activity receives the group id under the literal key "id" and the
                // name under MyConstants.NAME.
                intent.putExtra("id",bean.getId());
                intent.putExtra(MyConstants.NAME,bean.getName());
                getActivity().startActivity(intent);
            }
        });
    }
}
