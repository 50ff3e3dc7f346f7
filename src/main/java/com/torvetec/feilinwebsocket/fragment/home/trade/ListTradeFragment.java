/*
 * Shows the chambers returned by the server as a list sorted by the pinyin of their names, with a
 * letter side bar for jumping and a search box for filtering. initData starts the fetch, and its
 * listener copies the rows into mDatas. filledData then rebuilds mSortList from mDatas, tagging
 * each row with a sort letter and sorting it, before handing it to the adapter. Typing runs
 * filterData over mSortList into filterDateList, which the adapter then shows instead. A row's
 * subscribe button posts that chamber's id and, on success, fetches and rebuilds the list again;
 * tapping a row opens its detail screen.
 */
package com.torvetec.feilinwebsocket.fragment.home.trade;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.activity.TradeDetailActivity;
import com.torvetec.feilinwebsocket.adapter.ListTradeAdapter;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.base.BaseFragment;
import com.torvetec.feilinwebsocket.bean.BaseBean;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.ListTradeInfo;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.listener.callBackInterface;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.CharacterParser;
import com.torvetec.feilinwebsocket.utils.Logger;
import com.torvetec.feilinwebsocket.utils.PinyinComparator_listTrade;
import com.torvetec.feilinwebsocket.view.SideBar;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListTradeFragment extends BaseFragment {
    private View mRootView;
    private SideBar sideBar;
    private TextView mSection_dialog;
    private ListTradeAdapter mListTradeAdapter;
    private EditText mEt_search;
    private ListView mListView;
    /**
     * Both endpoints are fixed when the fragment is built, by joining the base address with each
     * path constant.
     */
    private String get_chamberlst_url = MyConstants.API.BASE_URL + MyConstants.API.GET_CHAMBERLST;
    private String set_userdychamber_url = MyConstants.API.BASE_URL + MyConstants.API.SET_USERDYCHAMBER;
    private CharacterParser characterParser;
    /**
     * Holds the rows matching the current search text; it is a list apart from mSortList, so
     * filtering never removes rows from the full sorted set.
     */
    List<ListTradeInfo.DataBean.ChamberlstBean> filterDateList = new ArrayList<ListTradeInfo.DataBean.ChamberlstBean>();// 过滤后的list
    /**
     * Raw rows from the last successful list response; filledData reads them, but the adapter
     * never receives this list itself.
     */
    private List<ListTradeInfo.DataBean.ChamberlstBean> mDatas = new ArrayList<>();
    /**
     * The full sorted list: the adapter is created over it, and filledData clears, refills and
     * re-sorts it in place before passing it back to the adapter.
     */
    private List<ListTradeInfo.DataBean.ChamberlstBean> mSortList = new ArrayList<>();
    List<ListTradeInfo.DataBean.ChamberlstBean> mSort = new ArrayList<>();
    private PinyinComparator_listTrade pinyinComparator;
    private TextView tv_alert;

    @Override
    protected View initView() {
        mRootView = View.inflate(mContext, R.layout.fragment_list_trade, null);
        sideBar = (SideBar) mRootView.findViewById(R.id.sidebar);
        mSection_dialog = (TextView) mRootView.findViewById(R.id.section_dialog);
        tv_alert = (TextView) mRootView.findViewById(R.id.tv_alert);
        mListView = (ListView) mRootView.findViewById(R.id.listView);
        mEt_search = (EditText) mRootView.findViewById(R.id.et_search);
        sideBar.setTextView(mSection_dialog);
        // The click handlers read the adapter's rows, which are the filtered ones while a search
        // is active.
        mListTradeAdapter = new ListTradeAdapter(mContext, mSortList);
        mListTradeAdapter.setSubScripeListener(new callBackInterface() {
            @Override
            public void clickEvent(int position) {
                String tradeId = ((ListTradeInfo.DataBean.ChamberlstBean) mListTradeAdapter.getItem(position)).getId();
                // Subscribes to the chamber by id; the list is refetched only after the server
                // answers with code 0.
                initdyTrade_request(tradeId);
            }
        });
        mListView.setAdapter(mListTradeAdapter);
        return mRootView;
    }

    @Override
    public void initData() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator_listTrade();
        initList();
    }

    /**
     * Posts the chamber id with the login token as a header; dyTrade_httpListener handles the
     * answer.
     */
    private void initdyTrade_request(String mTradeId) {
        Request<BaseBean> params = new JavaBeanRequest<>(set_userdychamber_url, BaseBean.class);
        params.add(MyConstants.CHAMBER_ID, mTradeId);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        request(100, params, dyTrade_httpListener, true);
    }

    /**
     * Fetches the whole chamber list with the login token; called from initData, after a
     * successful subscribe, and from onVisible while the adapter is still empty.
     */
    private void initList() {
        Request<ListTradeInfo> params = new JavaBeanRequest<>(get_chamberlst_url, ListTradeInfo.class);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        request(100, params, ListTrade_httpListener, true);
    }

    @Override
    public void initEvent() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Maps the touched letter to an adapter row in that section; -1 means no row has
                // that letter, so the list stays where it is.
                int position = mListTradeAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
        //设置内容列表点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListTradeInfo.DataBean.ChamberlstBean row = (ListTradeInfo.DataBean.ChamberlstBean) mListTradeAdapter.getItem(position);
                String tradeName = row.getName();
                String tradeId = row.getId();
                boolean dy_type = row.isDy_type();
                Bundle bundle = new Bundle();
                bundle.putString(MyConstants.TRADE_NAME, tradeName);
                bundle.putString(MyConstants.TRADE_ID, tradeId);
                // The detail screen receives the negation of the row's dy_type flag, not the flag
                // itself.
                bundle.putBoolean(MyConstants.DY_TYPE, !dy_type);
                startActivity(bundle, TradeDetailActivity.class);
            }
        });
        mEt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The side bar is hidden while there is search text. Text of only spaces counts as
                // empty here, but filterData still gets it untrimmed and matches it as spaces.
                if (s.toString().trim().equalsIgnoreCase("")) {
                    sideBar.setVisibility(View.VISIBLE);
                } else {
                    sideBar.setVisibility(View.GONE);
                }
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    HttpListener<BaseBean> dyTrade_httpListener = new HttpListener<BaseBean>() {
        @Override
        public void onSucceed(int what, Response<BaseBean> response) {
            BaseActivity activity = (BaseActivity) getActivity();
            CommonData commonData = response.get();
            // Continues only if checkLogin accepts the response; otherwise nothing else in this
            // handler runs.
            if (activity.checkLogin(commonData, "")) {
                BaseBean baseBean = response.get();
                if (baseBean.getCode() != 0) {
                    showToast(baseBean.getMsg());
                } else {
                    // A reload goes through filledData, which shows the full mSortList even if
                    // search text is still in the box.
                    initList();//刷新
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseBean> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };
    HttpListener<ListTradeInfo> ListTrade_httpListener = new HttpListener<ListTradeInfo>() {
        @Override
        public void onSucceed(int what, Response<ListTradeInfo> response) {
            ListTradeInfo listTradeInfo = response.get();
            if (listTradeInfo.getCode() != 0) {
                showToast(listTradeInfo.getMsg());
            } else {
                mDatas.clear();
                mDatas.addAll(listTradeInfo.getData().getChamberlst());
                // On an empty chamber list filledData is skipped, so mSortList and the adapter
                // keep the rows from the previous load.
                if (mDatas.size() != 0) {
                    filledData(mDatas);
                }
            }
        }

        @Override
        public void onFailed(int what, Response<ListTradeInfo> response) {
            showToast("请求失败 : " + response.getException().getMessage());
            Logger.i(TAG, "response fail" + response.getException().getMessage());
        }
    };

    /**
     * 为ListView填充数据
     */
    private void filledData(List<ListTradeInfo.DataBean.ChamberlstBean> date) {
        // Builds fresh beans instead of reusing the server's, copying name, dy_type, logo_bg and
        // id; names whose pinyin is null or blank are dropped entirely.
        mSortList.clear();
        for (int i = 0; i < date.size(); i++) {
            ListTradeInfo.DataBean.ChamberlstBean chamberlstBean = new ListTradeInfo.DataBean.ChamberlstBean();
            chamberlstBean.setName(date.get(i).getName());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getName());
            if (pinyin == null || pinyin.trim().equalsIgnoreCase("")) {
                continue;
            }

            // The sort letter is the uppercased first pinyin character: pinyin starting with
            // "shang" gives "S", while one starting with "8" fails the A-Z test below and gives
            // "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                chamberlstBean.setSortLetters(sortString.toUpperCase());
            } else {
                chamberlstBean.setSortLetters("#");
            }
            //添加其它属性
            chamberlstBean.setDy_type(date.get(i).isDy_type());
            chamberlstBean.setLogo_bg(date.get(i).getLogo_bg());
            chamberlstBean.setId(date.get(i).getId());
            mSortList.add(chamberlstBean);
        }

        // 根据a-z进行排序源数据
        Collections.sort(mSortList, pinyinComparator);

        // Passes the same mSortList object the adapter was built on, now sorted.
        mListTradeAdapter.updateListView(mSortList);
        // Logs the whole sorted list as JSON on each load.
        Log.i(TAG, new Gson().toJson(mSortList));

    }


    /**
     * 搜索框监听
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {

        if (mSortList != null) {

            // An empty filter copies all of mSortList. Otherwise a row matches when its name
            // contains the text or its pinyin starts with it, both compared as typed with no case
            // folding.
            if (TextUtils.isEmpty(filterStr)) {
                filterDateList.clear();
                filterDateList.addAll(mSortList);
            } else {
                filterDateList.clear();
                for (ListTradeInfo.DataBean.ChamberlstBean sortModel : mSortList) {
                    String name = sortModel.getName();
                    if (name.indexOf(filterStr.toString()) != -1
                            || characterParser.getSelling(name).startsWith(
                            filterStr.toString())) {
                        filterDateList.add(sortModel);
                    }

                }
            }

            // When nothing matches, including when mSortList itself is still empty, the list is
            // hidden and tv_alert shown; any match reverses both.
            if (filterDateList != null && filterDateList.size() > 0) {
                // 根据a-z进行排序
                Collections.sort(filterDateList, pinyinComparator);
                // From here the adapter shows filterDateList until another filter or a reload
                // replaces it.
                mListTradeAdapter.updateListView(filterDateList);
                if (mListView.getVisibility() != View.VISIBLE) {
                    mListView.setVisibility(View.VISIBLE);
                }
                if (tv_alert.getVisibility() != View.GONE) {
                    tv_alert.setVisibility(View.GONE);
                }
            } else {
                if (mListView.getVisibility() != View.GONE) {
                    mListView.setVisibility(View.GONE);
                }
                if (tv_alert.getVisibility() != View.VISIBLE) {
                    tv_alert.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Refetches on becoming visible only while the adapter has no rows, as after a failed or
        // empty first load.
        if (mListTradeAdapter.getCount() == 0) {
            initList();
        }


    }
}
