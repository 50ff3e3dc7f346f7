/*
 * Shows the comments on the first post of a user's circle in a ListView. Each onStart chains two
 * requests. The circle list is fetched first, and only when the login check passes and at least
 * one post comes back is that post's id used to fetch its comments. The comment response refills
 * mDatas, which the adapter reads, and notifyDataSetChanged redraws the rows. Nothing here changes
 * page, so every comment response clears and rebuilds mDatas instead of appending.
 */
package com.torvetec.feilinwebsocket.fragment.msg.dynamic;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.dranera.MainApplication;
import com.dranera.R;
import com.torvetec.feilinwebsocket.base.BaseActivity;
import com.torvetec.feilinwebsocket.base.BaseFragment;
import com.torvetec.feilinwebsocket.bean.CircleMoving;
import com.torvetec.feilinwebsocket.bean.CommonData;
import com.torvetec.feilinwebsocket.bean.DynamicReview;
import com.torvetec.feilinwebsocket.constant.MyConstants;
import com.torvetec.feilinwebsocket.net.HttpListener;
import com.torvetec.feilinwebsocket.net.JavaBeanRequest;
import com.torvetec.feilinwebsocket.utils.CircleTransformation;
import com.torvetec.feilinwebsocket.utils.TimeUtils;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;

public class ReplyDynamicFragment extends BaseFragment {
    private View mRootView;
    /**
     * Backing list shared with the adapter; it is changed only in the comment callback, and each
     * change is followed by notifyDataSetChanged so the ListView stays in sync.
     */
    private ArrayList<DynamicReview.DataBean.CommentBean> mDatas = new ArrayList<>();
    private ListView mListView;
    private CommonAdapter<DynamicReview.DataBean.CommentBean> adapter;
    /**
     * Page number sent with the comment request; while it is 1, each response replaces mDatas
     * instead of extending it.
     */
    private int page = 1;
    private String getReplyDynamic = MyConstants.API.BASE_URL + MyConstants.API.GET_MOVING_MSG;
    private String getCircleMoving = MyConstants.API.BASE_URL + MyConstants.API.GET_CIRCLE_MOVING;

    @Override
    protected View initView() {
        mRootView = View.inflate(mContext, R.layout.fragment_reply_dynamic, null);
        mListView = (ListView) mRootView.findViewById(R.id.listView);
        adapter = new CommonAdapter<DynamicReview.DataBean.CommentBean>(getActivity(), R.layout.item_list_reply_dynamic, mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, DynamicReview.DataBean.CommentBean item, int position
            ) {
                String avator_url = item.getAvatar();
                ImageView imageView = viewHolder.getView(R.id.iv_avatar_item);
                // A null or empty URL skips Glide and shows ic_avatar, so a reused row drops the
                // previous comment's avatar.
                if (avator_url != null && !avator_url.equalsIgnoreCase("")) {
                    // Glide loads asynchronously, crops to the center and then clips to a circle;
                    // ic_avatar shows while loading and on failure.
                    Glide.with(mContext)
                            .load(avator_url)
                            .placeholder(R.drawable.ic_avatar)
                            .error(R.drawable.ic_avatar)
                            .centerCrop()
                            .transform(new CircleTransformation(mContext))
                            .into(imageView);
                } else {
                    // Clearing first cancels a pending load started for this recycled row, which
                    // could otherwise finish later and overwrite the default avatar.
                    Glide.clear(imageView);
                    imageView.setImageResource(R.drawable.ic_avatar);
                }
                viewHolder.setText(R.id.tv_user_name, item.getName());
                String time = item.getTime();
                // Blank or missing timestamps are not formatted, so stampToStr2 never sees them;
                // the row shows no date.
                if (time != null && !time.trim().equalsIgnoreCase("")) {
                    String date = TimeUtils.stampToStr2(time);
                    viewHolder.setText(R.id.tv_date, date);
                } else {
                    viewHolder.setText(R.id.tv_date, "");
                }
                String content = item.getContent();
                if (content != null) {
                    viewHolder.setText(R.id.tv_content, item.getContent());
                }

            }
        };
        mListView.setAdapter(adapter);
        return mRootView;
    }


    /**
     * Runs each time the fragment is started, so coming back to it refetches both requests. The
     * circle query sends circle_type 1 with OFFSET and PAGE both 1, and only the first returned
     * post is used afterwards.
     */
    @Override
    public void onStart() {
        super.onStart();
        Request<CircleMoving> params = new JavaBeanRequest<CircleMoving>(getCircleMoving, CircleMoving.class);
        params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
        params.add("circle_type", 1);//圈子类型
        params.add(MyConstants.OFFSET, 1);
        params.add(MyConstants.PAGE, 1);
        request(100, params, getCircleMoving_httpListener, true);
    }

    HttpListener<CircleMoving> getCircleMoving_httpListener = new HttpListener<CircleMoving>() {
        @Override
        public void onSucceed(int what, Response<CircleMoving> response) {
            // The cast expects the host activity to be a BaseActivity; checkLogin decides whether
            // the response is processed at all.
            BaseActivity baseActivity = (BaseActivity) getActivity();
            // CircleMoving is assignable to CommonData, so the same response object feeds the
            // login check and then the post lookup.
            CommonData data = response.get();
            boolean success = baseActivity.checkLogin(data, "");
            if (success) {
                CircleMoving circleMoving = response.get();
                // Each link is null-checked and the list must be non-empty, so a missing or empty
                // post list ends the chain with no comment request, and the old rows stay.
                if (circleMoving != null && circleMoving.getData() != null && circleMoving.getData().getMoving() != null && circleMoving.getData().getMoving().size() > 0) {
                    String id = circleMoving.getData().getMoving().get(0).getId();
                    getReplyDynamicData(id);
                }

            }

        }

        // Second step of the chain, defined inside the first listener: it asks for one post's
        // comments with OFFSET 20 and the current page, and the result goes to
        // getReplyDynamic_httpListener.
        private void getReplyDynamicData(String moving_id) {
            Request<DynamicReview> params = new JavaBeanRequest<DynamicReview>(getReplyDynamic, DynamicReview.class);
            params.addHeader(MyConstants.TOKEN, MainApplication.getInstance().getToken());
            params.add("moving_id", moving_id);
            params.add(MyConstants.OFFSET, 20);
            params.add(MyConstants.PAGE, page);
            request(100, params, getReplyDynamic_httpListener, true);
        }

        @Override
        public void onFailed(int what, Response<CircleMoving> response) {
            // A failed circle query is only logged, so the list keeps its previous rows.
            Log.i(TAG, response.toString());
        }
    };

    public HttpListener<DynamicReview> getReplyDynamic_httpListener = new HttpListener<DynamicReview>() {
        @Override
        public void onSucceed(int what, Response<DynamicReview> response) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            CommonData data = response.get();
            boolean success = baseActivity.checkLogin(data, "");
            if (success) {
                // The clear runs before the null checks, so a successful response with no comment
                // data leaves the list empty rather than stale.
                if (page == 1) {
                    mDatas.clear();
                }
                DynamicReview dynamicReview = response.get();
                if (dynamicReview != null && dynamicReview.getData() != null && dynamicReview.getData().getComment() != null) {
                    mDatas.addAll(dynamicReview.getData().getComment());
                }
                // Runs even when nothing was added, so a cleared list is redrawn as empty.
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onFailed(int what, Response<DynamicReview> response) {
        }
    };

}
