/*
 * Binds each circle entry to a row with its name, its intro text and a round logo. The
 * CommonAdapter base inflates the given layout and calls convert for each row with a reusable
 * ViewHolder.
 */
package com.torvetec.feilinwebsocket.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dranera.R;
import com.torvetec.feilinwebsocket.bean.MyGroupsInfo;
import com.torvetec.feilinwebsocket.utils.CircleTransformation;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class MyGroupsAdapter extends
		CommonAdapter<MyGroupsInfo.DataBean.CircleBean> {

	public MyGroupsAdapter(Context context, int layoutId,
			List<MyGroupsInfo.DataBean.CircleBean> datas) {
		super(context, layoutId, datas);
	}

	@Override
	protected void convert(ViewHolder viewHolder,
			MyGroupsInfo.DataBean.CircleBean item, int position) {
		viewHolder.setText(R.id.tv_title_item, item.getName());
		viewHolder.setText(R.id.tv_desc_item, item.getIntro());

		ImageView ivItem = (ImageView) viewHolder.getView(R.id.iv_pic_item);
		// The logo uses the follow picture as a placeholder and on load failure, and is then
		// cropped and made circular.
		Glide.with(mContext).load(item.getLogo())
				.placeholder(R.drawable.ic_follow_pic).error(R.drawable.ic_follow_pic).centerCrop()
				.transform(new CircleTransformation(mContext)).into(ivItem);

	}

}
