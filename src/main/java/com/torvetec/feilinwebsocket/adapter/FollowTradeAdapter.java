/*
 * Binds each chamber entry to a row that shows its name, a round logo and a background picture.
 * The CommonAdapter base inflates the row layout, supplies the ViewHolder and calls convert once
 * per row, and the images load through Glide.
 */
package com.torvetec.feilinwebsocket.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dranera.R;
import com.torvetec.feilinwebsocket.bean.FollowTradeInfo;
import com.torvetec.feilinwebsocket.utils.CircleTransformation;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class FollowTradeAdapter extends
		CommonAdapter<FollowTradeInfo.DataBean.ChamberlstBean> {

	public FollowTradeAdapter(Context context, int layoutId,
			List<FollowTradeInfo.DataBean.ChamberlstBean> datas) {
		super(context, layoutId, datas);
	}

	@Override
	protected void convert(ViewHolder viewHolder,
			FollowTradeInfo.DataBean.ChamberlstBean item, int position) {
		viewHolder.setText(R.id.tv_tradeName_item, item.getName());

		ImageView ivItem = (ImageView) viewHolder.getView(R.id.iv_logo_item);
		// The logo shows the follow picture while loading and on failure, and is then cropped and
		// drawn as a circle.
		Glide.with(mContext).load(item.getLogo())
				.placeholder(R.drawable.ic_follow_pic).error(R.drawable.ic_follow_pic).centerCrop()
				.transform(new CircleTransformation(mContext)).into(ivItem);

		ImageView ivBgItem = (ImageView) viewHolder.getView(R.id.iv_bg_item);
		// The background image has its own fallback drawable for loading and failure, and it is
		// cropped to fill the view without rounding.
		Glide.with(mContext).load(item.getBack_pic())
				.placeholder(R.drawable.bg_follow).error(R.drawable.bg_follow).centerCrop()
				.into(ivBgItem);
	}

}
