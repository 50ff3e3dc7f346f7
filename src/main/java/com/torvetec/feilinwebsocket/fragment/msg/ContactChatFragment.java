/*
 * Shows the signed-in user's friends as a letter-grouped list with a side index, a search box and
 * pull-to-refresh. initList fetches the friends with the session token, and the success listener
 * either shows an empty hint or passes the server list to filledData. filledData copies each
 * friend with an initial letter, sorts the copies with pinyinComparator and puts them in a new
 * adapter. The sidebar jumps to the first row of a touched letter, typing filters the sorted
 * copies, and a row tap opens that friend's profile. filledData and filterData use characterParser
 * and pinyinComparator, which initData creates.
 */
package com.torvetec.feilinwebsocket.fragment.msg;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.activity.AddContactsActivity;
import com.torvetec.feilinwebsocket.activity.UserInfoActivity;
import com.torvetec.feilinwebsocket.adapter.MyContactsAdapter;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.base.BaseFragment;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.MyContactsInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.CharacterParser;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.torvetec.feilinwebsocket.utils.PinyinComparator_MyContacts;
import com.torvetec.feilinwebsocket.view.SideBar;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * 通讯录
 */

public class ContactChatFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Built once, when the fragment is constructed, from the base address plus the friends path.
     */
    private String get_user_firends_url = MyConstants.API.BASE_URL + MyConstants.API.GET_USER_FIRENDS;

    private View mRootView;
    private SideBar sideBar;
    private TextView mSection_dialog, tv_alert;
    private ListView mListView;

    /**
     * Raw friend list from the last successful fetch; it may be null if the server sent none.
     */
    private List<MyContactsInfo.DataBean.FirendsBean> mDatas;
    private MyContactsAdapter mContactsAdapter;
    private ImageView mIv_add_contacts;
    /**
     * Sorted copies built by filledData and used as the source for every search; it stays null
     * until a fetch returns at least one friend.
     */
    private List<MyContactsInfo.DataBean.FirendsBean> mSortList;
    private EditText mEt_search;
    private CharacterParser characterParser;
    private PinyinComparator_MyContacts pinyinComparator;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected View initView() {
        mRootView = View.inflate(mContext, R.layout.fragment_contact_chat, null);
        sideBar = (SideBar) mRootView.findViewById(R.id.sidebar);
        mSection_dialog = (TextView) mRootView.findViewById(R.id.section_dialog);
        tv_alert = (TextView) mRootView.findViewById(R.id.tv_alert);
        mListView = (ListView) mRootView.findViewById(R.id.listView);
        mEt_search = (EditText) mRootView.findViewById(R.id.et_search);
        sideBar.setTextView(mSection_dialog);
        mIv_add_contacts = (ImageView) mRootView.findViewById(R.id.iv_add_contacts);
        swipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        return mRootView;
    }

    @Override
    public void initEvent() {
        mIv_add_contacts.setOnClickListener(this);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (!TextUtils.isEmpty(s)) {
                    if (mContactsAdapter != null) {
                        // The adapter returns -1 when no row has this letter, and then the list
                        // does not move.
                        int position = mContactsAdapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            mListView.setSelection(position);
                        }
                    }
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, not from mSortList, so a tap on a filtered list
                // still gets the friend in that row.
                MyContactsInfo.DataBean.FirendsBean bean = (MyContactsInfo.DataBean.FirendsBean) mContactsAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString(MyConstants.USER_ID, bean.getId());
                bundle.putString(MyConstants.NAME, bean.getName());
                bundle.putBoolean("is_contact", true);
                startActivity(bundle, UserInfoActivity.class);
            }
        });

        mEt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters again on every keystroke, including deletions back to empty text.
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        // filledData and filterData both use these, so they must exist before any list data
        // arrives.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator_MyContacts();
    }

    /**
     * Runs from onResume, onVisible and a pull, so the list is fetched again each time the fragment
     * comes back or becomes visible.
     */
    private void initList() {
        Request<MyContactsInfo> params = new JavaBeanRequest<MyContactsInfo>(get_user_firends_url, MyContactsInfo.class);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        // The listener ignores the what code, so 100 only tags this request.
        request(100, params, contacts_httpListener, false);

    }

    /**
     * Handles the friends response on the UI thread and updates the hint, the shared list and the
     * adapter.
     */
    HttpListener<MyContactsInfo> contacts_httpListener = new HttpListener<MyContactsInfo>() {
        @Override
        public void onSucceed(int what, Response<MyContactsInfo> response) {
            // Stops the pull spinner before any checks, so it also clears when the login check
            // fails.
            swipeRefreshLayout.setRefreshing(false);
            BaseActivity activity = (BaseActivity) getActivity();
            CommonData commonData = response.get();
            // Nothing else happens unless checkLogin accepts the response.
            if (activity.checkLogin(commonData, "")) {
                MyContactsInfo myContactsInfo = response.get();
                // A non-zero code shows the server message and leaves the current list and adapter
                // as they were.
                if (myContactsInfo.getCode() != 0) {
                    showToast(myContactsInfo.getMsg());
                } else {
                    mDatas = myContactsInfo.getData().getFirends();
                    if (mDatas != null) {
                        Log.i(TAG, new Gson().toJson(mDatas));
                    }
                    // Stored even when null, so the application-wide copy always matches the
                    // latest successful response.
                    MainApplication.getInstance().setFriendsList(mDatas);
                    // For an empty result, mSortList and the adapter keep the previous friends, so
                    // a later search still filters that older list.
                    if (mDatas == null || mDatas.size() == 0) {
                        tv_alert.setVisibility(View.VISIBLE);
                        tv_alert.setText("您还没有添加任何联系人");
                        mListView.setVisibility(View.GONE);
                    } else {
                        tv_alert.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        filledData(mDatas);
                    }
                }
            }
        }


        @Override
        public void onFailed(int what, Response<MyContactsInfo> response) {
            swipeRefreshLayout.setRefreshing(false);
            // Shows the request exception's message to the user and logs it.
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_contacts:
                startActivity(AddContactsActivity.class);
                break;

        }
    }

    /**
     * Builds new beans with only name, id, avatar and an initial letter, so the other fields of
     * the server beans are not carried over.
     */
    private void filledData(List<MyContactsInfo.DataBean.FirendsBean> date) {
        mSortList = new ArrayList<>();

        for (int i = 0; i < date.size(); i++) {
            MyContactsInfo.DataBean.FirendsBean firendsBean = new MyContactsInfo.DataBean.FirendsBean();
            firendsBean.setName(date.get(i).getName());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getName());
            // Takes the first character of the pinyin in upper case; for example, pinyin "li..."
            // gives "L".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // Only A to Z become section letters; for example, pinyin starting "8" gives "#".
            if (sortString.matches("[A-Z]")) {
                firendsBean.setSortLetters(sortString.toUpperCase());
            } else {
                firendsBean.setSortLetters("#");
            }
            firendsBean.setAvatar(date.get(i).getAvatar());
            firendsBean.setId(date.get(i).getId());
            mSortList.add(firendsBean);
        }
        // Sorts by the comparator so the rows of each letter sit together, which the sidebar
        // lookup relies on.
        Collections.sort(mSortList, pinyinComparator);
        // 设置数据
        mContactsAdapter = new MyContactsAdapter(mContext, mSortList);
        mListView.setAdapter(mContactsAdapter);
    }

    /**
     * One list object is cleared and refilled on each search and handed to the adapter.
     */
    List<MyContactsInfo.DataBean.FirendsBean> filterDateList = new ArrayList<>();

    private void filterData(String filterStr) {
        // Before the first non-empty fetch, typing changes nothing.
        if (mSortList != null) {
            // Empty search text restores every sorted friend.
            if (TextUtils.isEmpty(filterStr)) {
                filterDateList.clear();
                filterDateList.addAll(mSortList);

            } else {
                filterDateList.clear();
                for (MyContactsInfo.DataBean.FirendsBean sortModel : mSortList) {
                    String name = sortModel.getName();
                    // A friend matches if the text appears anywhere in the name, or if the name's
                    // pinyin starts with the text.
                    if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                        filterDateList.add(sortModel);
                    }
                }
            }

            // 根据a-z进行排序
            if (filterDateList != null && filterDateList.size() > 0) {
                Collections.sort(filterDateList, pinyinComparator);
                mContactsAdapter.updateListView(filterDateList);
            }
            // With no match the hint replaces the list, and any match shows the list again.
            if (filterDateList == null || filterDateList.size() == 0) {
                tv_alert.setVisibility(View.VISIBLE);
                tv_alert.setText("没有该好友");
                mListView.setVisibility(View.GONE);
            } else {
                tv_alert.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Returns the raw server list, not the sorted copies, and may be null.
     */
    public List<MyContactsInfo.DataBean.FirendsBean> getmDatas() {
        return mDatas;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again every time the fragment resumes.
        initList();
    }

    @Override
    public void onRefresh() {
        // Called by the pull gesture; the listener turns the spinner off.
        initList();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Fetches again each time BaseFragment reports the fragment as visible.
        initList();
    }
}
