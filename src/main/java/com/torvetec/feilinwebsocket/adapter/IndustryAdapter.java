/*
 * Lists industry items by name only. The CommonAdapter base inflates the given layout and recycles
 * rows, and convert sets the title text for each item.
 */
package com.torvetec.feilinwebsocket.adapter;

import android.content.Context;

import com.dranera.R;
import com.torvetec.feilinwebsocket.bean.IndustryBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class IndustryAdapter extends CommonAdapter<IndustryBean.ItemBean> {

	public IndustryAdapter(Context context, int layoutId,
			List<IndustryBean.ItemBean> datas) {
		super(context, layoutId, datas);
	}

	@Override
	protected void convert(ViewHolder viewHolder, IndustryBean.ItemBean item,
			int position) {
		viewHolder.setText(R.id.tv_title_item, item.getName());
	}

}
