/*
 * Fills each in-progress trade row of a list through the CommonAdapter base, which calls convert
 * once per row with that row's ViewHolder. The title and comment count go to TextViews, the
 * picture is loaded by Glide, and the item's time is formatted by TimeUtils.stampToStr before
 * display.
 */
package com.torvetec.feilinwebsocket.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dranera.R;
import com.torvetec.feilinwebsocket.bean.TradeDoingInfo;
import com.torvetec.feilinwebsocket.utils.TimeUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class TradeDoingAdapter extends CommonAdapter<TradeDoingInfo.DataBean.DoinglstBean> {

    public TradeDoingAdapter(Context context, int layoutId, List<TradeDoingInfo.DataBean.DoinglstBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, TradeDoingInfo.DataBean.DoinglstBean item, int position) {
        viewHolder.setText(R.id.tv_title_item, item.getTitle());
        //图片
        ImageView pic = viewHolder.getView(R.id.iv_pic_item);
        // One drawable serves as both the placeholder while loading and the fallback on failure,
        // and centerCrop fills the ImageView by cropping instead of letterboxing.
        Glide.with(mContext)
                .load(item.getPic())
                .placeholder(R.drawable.ic_follow_pic)
                .error(R.drawable.ic_follow_pic)
                .centerCrop()
                .into(pic);

        String time = TimeUtils.stampToStr(item.getTime());
        viewHolder.setText(R.id.tv_time_item, time);
        // Appending an empty string turns the comment value into a String so it goes through the
        // text overload of setText.
        viewHolder.setText(R.id.tv_comment_item, item.getComment()+"");

    }
}
