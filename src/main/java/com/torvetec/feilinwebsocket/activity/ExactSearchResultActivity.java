/*
 * Runs a user search and lists the people the server returns. initData builds the request from the
 * starting intent's extras. Type "1" sends the typed text as a phone number or a name. Any other
 * type sends filters saved in SPUtils by the condition screens. The response reaches
 * contacts_httpListener, which refills mDatas and switches between the list and the empty-state
 * text. It uses the listView, tv_no_data and adapter that initView creates, so initView must run
 * before a response can arrive. Tapping a row opens UserInfoActivity for that user.
 */
package com.torvetec.feilinwebsocket.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.SearchUser;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.CircleTransformation;
import com.torvetec.feilinwebsocket.utils.PatternUtil;
import com.torvetec.feilinwebsocket.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ExactSearchResultActivity extends BaseActivity {


    private ImageView iv_back;
    private TextView tv_title;

    private ListView listView;
    private TextView tv_no_data;

    /**
     * The endpoint is fixed when the activity is constructed: base URL plus the user-search path.
     */
    private String get_search_user = MyConstants.API.BASE_URL + MyConstants.API.GET_SEARCH_USER;
    private CommonAdapter<SearchUser.DataBean.UserBean> adapter;
    /**
     * The adapter and the click handler share this list, so a row's position is also its index
     * here.
     */
    private List<SearchUser.DataBean.UserBean> mDatas = new ArrayList<>();

    @Override
    protected int setContentViewId() {
        return R.layout.activity_exact_search_result;
    }

    @Override
    protected void initView() {
        super.initView();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);

        tv_title.setText("搜索结果");
        listView = (ListView) findViewById(R.id.listView);
        // Each row uses the contact-list item layout; convert fills the avatar and name for one
        // SearchUser entry.
        adapter = new CommonAdapter<SearchUser.DataBean.UserBean>(this, R.layout.item_contact_chat_fragment, mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, SearchUser.DataBean.UserBean item, int position) {

                String avator_url = item.getAvatar();
                // Glide runs only for a non-null, non-empty URL; otherwise the image view is left
                // as the layout or the recycled row set it.
                if (avator_url != null && !avator_url.equalsIgnoreCase("")) {
                    ImageView imageView = viewHolder.getView(R.id.iv_avator_item);
                    // Both the placeholder and the error image are the default avatar; the image
                    // is center-cropped, cut to a circle and requested at 300x300.
                    Glide.with(mContext)
                            .load(avator_url)
                            .placeholder(R.drawable.ic_avatar)
                            .error(R.drawable.ic_avatar)
                            .centerCrop()
                            .transform(new CircleTransformation(mContext))
                            .override(300, 300)
                            .into(imageView);


                }
                // A null name skips setText, so the row keeps whatever text it already held.
                if (item.getName() != null) {
                    viewHolder.setText(R.id.tv_username_item, item.getName());
                }
            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView has no header views, so position maps straight into mDatas.
                SearchUser.DataBean.UserBean bean = mDatas.get(position);
                Bundle bundle = new Bundle();
                bundle.putString(MyConstants.USER_ID, bean.getId());
                bundle.putString(MyConstants.NAME, bean.getName());
                // The user id and name are passed, plus is_add set to true, which UserInfoActivity
                // receives as a boolean extra.
                bundle.putBoolean("is_add", true);
                startActivity(bundle, UserInfoActivity.class);
            }
        });
    }

    @Override
    protected void initData() {

        Bundle bundle = getIntent().getExtras();
        String content = (String) bundle.get(MyConstants.CONTENT);
        // If no TYPE extra is present, the default "1" selects the plain text search.
        String type = bundle.getString(MyConstants.TYPE, "1");
        Request<SearchUser> params;

        params = new JavaBeanRequest<>(get_search_user, SearchUser.class);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());

        if (type.equalsIgnoreCase("1")) {
            // Digit-only text goes out as TEL and anything else as NAME; for example "13800000000"
            // is sent as TEL and "abc" as NAME.
            if (PatternUtil.isNumeric(content)) {
                params.add(MyConstants.TEL, content);
            } else {
                params.add(MyConstants.NAME, content);
            }
        } else {
            // Profession falls back to a fixed non-empty string, so the profession filter is sent
            // even when the user never chose one.
            String profession = (String) SPUtils.getParam(MyConstants.PROFESSION, "不限");
            String city = (String) SPUtils.getParam(MyConstants.CITY, "");
            // A typed area ("country") is what the condition screen shows, so it is sent as CITY.
            String country = (String) SPUtils.getParam("country", "");
            if (!country.equalsIgnoreCase("")) {
                city = country;
            }
            String g_SCHOOL = (String) SPUtils.getParam(MyConstants.G_SCHOOL, "");
            String c_SCHOOL = (String) SPUtils.getParam(MyConstants.C_SCHOOL, "");
            // Each filter is added only when non-empty. For example, if city and country are both
            // "", the request carries no CITY parameter at all.
            if (!profession.equalsIgnoreCase("")) {
                params.add(MyConstants.PROFESSION, profession);
            }
            if (!city.equalsIgnoreCase("")) {
                params.add(MyConstants.CITY, city);
            }
            if (!g_SCHOOL.equalsIgnoreCase("")) {
                params.add(MyConstants.G_SCHOOL, g_SCHOOL);
            }
            if (!c_SCHOOL.equalsIgnoreCase("")) {
                params.add(MyConstants.C_SCHOOL, c_SCHOOL);
            }
        }
        // OFFSET is always 10, whichever search type was used.
        params.add(MyConstants.OFFSET, 10);
        // The listener does not read the what code 100.
        request(100, params, contacts_httpListener, true);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:

                finish();

                break;
            default:
                break;
        }
    }

    HttpListener<SearchUser> contacts_httpListener = new HttpListener<SearchUser>() {
        @Override
        public void onSucceed(int what, Response<SearchUser> response) {

            CommonData temp1 = response.get();
            // The body is checked as CommonData first; only when checkLogin returns true is the
            // result code examined.
            if (checkLogin(temp1, "")) {
                SearchUser myContactsInfo = response.get();
                // A non-zero code shows the server's message and leaves the current list and views
                // untouched.
                if (myContactsInfo.getCode() != 0) {
                    showToast(myContactsInfo.getMsg());
                } else {
                    // Clearing before addAll replaces earlier results instead of appending to
                    // them.
                    mDatas.clear();
                    mDatas.addAll(response.get().getData().getUser());
                    // With zero users, the list is hidden and the no-data text is shown.
                    if(mDatas.size()==0){
                        listView.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                    }else{
                        tv_no_data.setVisibility(View.GONE);
                        // This brings the list back if an earlier empty response had hidden it.
                        if(listView.getVisibility()==View.GONE){
                            listView.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<SearchUser> response) {

            // A failed request is only logged; the screen stays as it was.
            Log.i(TAG, response.toString());

        }
    };
}
