/*
 * Binds each of the user's chamber entries to a row with its name and a round logo loaded by
 * Glide. The CommonAdapter base handles inflation and view reuse.
 */
package com.torvetec.feilinwebsocket.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dranera.R;
import com.torvetec.feilinwebsocket.bean.MyTradeInfo;
import com.torvetec.feilinwebsocket.utils.CircleTransformation;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class MyTradeAdapter extends CommonAdapter<MyTradeInfo.DataBean.ChamberBean> {

	public MyTradeAdapter(Context context, int layoutId,
			List<MyTradeInfo.DataBean.ChamberBean> datas) {
		super(context, layoutId, datas);
	}

	@Override
	protected void convert(ViewHolder viewHolder,
			MyTradeInfo.DataBean.ChamberBean item, int position) {
		viewHolder.setText(R.id.tv_tradeName_item, item.getName());

		ImageView ivItem = (ImageView) viewHolder.getView(R.id.iv_logo_item);
		// The trade logo drawable stands in while the image loads and when loading fails, and the
		// result is cropped and rounded.
		Glide.with(mContext).load(item.getLogo())
				.placeholder(R.drawable.ic_logo_trade).error(R.drawable.ic_logo_trade).centerCrop()
				.transform(new CircleTransformation(mContext)).into(ivItem);
	}

}
