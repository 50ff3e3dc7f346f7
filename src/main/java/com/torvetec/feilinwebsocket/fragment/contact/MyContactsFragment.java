/*
 * Fetches the logged-in user's friends each time the fragment becomes visible and shows them in a
 * ListView. The list is sorted by first pinyin letter, and the fragment adds a side letter bar and
 * a search box. initView wires the views and initData creates the parser and comparator. onVisible
 * calls initList, whose response listener passes the server list to filledData; filledData
 * rebuilds mSortList and a new mContactsAdapter. The side bar and the search box both read those
 * two fields, so each returns early until the first successful load has set them.
 */
package com.torvetec.feilinwebsocket.fragment.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.adapter.MyContactsAdapter;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.base.BaseMyContactFragment;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.MyContactsInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.CharacterParser;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.torvetec.feilinwebsocket.utils.PinyinComparator_MyContacts;
import com.torvetec.feilinwebsocket.view.SideBar;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录-我的好友-Fragment
 * A simple {@link Fragment} subclass.
 */
public class MyContactsFragment extends BaseMyContactFragment {

    private View mRootView;
    private SideBar sideBar;
    private TextView mSection_dialog;
    private ListView mListView;
    private EditText mEt_search;

    /**
     * Raw friend list from the last successful response; it is replaced, not merged, on each
     * reload.
     */
    private List<MyContactsInfo.DataBean.FirendsBean> mDatas;
    private MyContactsAdapter mContactsAdapter;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Copies of the friends carrying only name, avatar and sort letter, kept in pinyin order; null
     * until the first successful load, and the base list that filterData searches.
     */
    private List<MyContactsInfo.DataBean.FirendsBean> mSortList;

    private PinyinComparator_MyContacts pinyinComparator;

    private String get_user_firends_url = MyConstants.API.BASE_URL + MyConstants.API.GET_USER_FIRENDS;

    @Override
    protected View initView() {
        mRootView = View.inflate(mContext, R.layout.fragment_my_contacts, null);
        sideBar = (SideBar) mRootView.findViewById(R.id.sidebar);
        mSection_dialog = (TextView) mRootView.findViewById(R.id.section_dialog);
        mListView = (ListView) mRootView.findViewById(R.id.listView);
        mEt_search = (EditText) mRootView.findViewById(R.id.et_search);

        sideBar.setTextView(mSection_dialog);

        return mRootView;
    }

    @Override
    public void initData() {

        // Both helpers must exist before a response reaches filledData or the user types into the
        // search box, since each uses them without a null check.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator_MyContacts();
    }

    private void initList() {

        Request<MyContactsInfo> params = new JavaBeanRequest<>(get_user_firends_url,MyContactsInfo.class);
        // The session token goes in a header; the request carries no other parameters.
        params.addHeader(MyConstants.TOKEN,MainApplication.getInstance().getToken());

        request(100, params, contacts_httpListener, true);
    }

    HttpListener<MyContactsInfo> contacts_httpListener = new HttpListener<MyContactsInfo>() {
        @Override
        public void onSucceed(int what, Response<MyContactsInfo> response) {
            // Assumes the host activity is a BaseActivity, because checkLogin lives there.
            BaseActivity activity = (BaseActivity) getActivity();
            CommonData all = response.get();
            // The body is handed to checkLogin, and nothing below runs unless it returns true.
            if (activity.checkLogin(all,"")) {

                MyContactsInfo data = response.get();
                // A nonzero code shows the server's message and leaves the current list and
                // adapter untouched.
                if (data.getCode()!=0){
                    showToast(data.getMsg());
                }else {

                    mDatas = data.getData().getFirends();

                    // An empty friends list gives an empty adapter, so removed friends go too.
                    if (mDatas != null){

                        filledData(mDatas);
                    }

                }
            }

        }

        @Override
        public void onFailed(int what, Response<MyContactsInfo> response) {
            // Transport failures only toast and log the exception message; the previously shown
            // list stays.
            showToast("请求失败 : "+response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());

        }
    };

    @Override
    public void initEvent() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 好友列表尚未加载
                if (mContactsAdapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = mContactsAdapter.getPositionForSection(s.charAt(0));
                // -1 means no entry has that letter, so the list position is left as it is.
                if (position != -1) {
                    mListView.setSelection(position);
                }

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            }
        });

        mEt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every keystroke, including deletions down to empty, which restores the
                // full list.
                filterData(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 填充mDataList
     * @param date
     */
    private void filledData(List<MyContactsInfo.DataBean.FirendsBean> date) {
        // A fresh list per load, so a reload replaces earlier entries instead of appending to
        // them.
        mSortList = new ArrayList<>();

        for (int i = 0; i < date.size(); i++) {
            // Only name, sort letter and avatar are copied into the new bean; other fields of the
            // server bean are not carried over.
            MyContactsInfo.DataBean.FirendsBean sortModel = new MyContactsInfo.DataBean.FirendsBean();
            sortModel.setName(date.get(i).getName());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getName());
            // Takes the first character of the pinyin and uppercases it, e.g. a pinyin string
            // "zhangsan" gives "Z".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            //正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            sortModel.setAvatar(date.get(i).getAvatar());
            mSortList.add(sortModel);
        }
        //根据a-z进行排序源数据
        Collections.sort(mSortList, pinyinComparator);
        //更新ListView
        mContactsAdapter = new MyContactsAdapter(mContext,mSortList);
        mListView.setAdapter(mContactsAdapter);
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // 好友列表尚未加载
        if (mSortList == null) {
            return;
        }

        List<MyContactsInfo.DataBean.FirendsBean> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            // This aliases mSortList itself, so the sort below reorders mSortList in place and the
            // adapter receives that same list object.
            filterDateList = mSortList;
        } else {
            filterDateList.clear();
            for (MyContactsInfo.DataBean.FirendsBean sortModel : mSortList) {
                String name = sortModel.getName();
                // A friend matches if the typed text appears anywhere in the name or is a prefix
                // of its pinyin. For example, "san" matches a name containing "san" but not the
                // pinyin "zhangsan", since pinyin matching is prefix-only.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        if(filterDateList != null) {
            // 根据a-z进行排序
            Collections.sort(filterDateList, pinyinComparator);
            // mContactsAdapter is non-null here because filledData sets it together with
            // mSortList.
            mContactsAdapter.updateListView(filterDateList);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // Refetches and rebuilds the list every time the fragment becomes visible; filledData does
        // not reapply text already in the search box to the new adapter.
        initList();
    }
}
