/*
 * Shows province tabs as a vertical list of single-text rows, labels each row with the province
 * bean's name and highlights the selected index. The list given to the constructor is kept by
 * reference, so the caller owns it and must call notifyDataSetChanged or setSelectItem after
 * changing it. Rows are recycled through a tagged holder.
 */
package com.torvetec.feilinwebsocket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranera.R;
import com.torvetec.feilinwebsocket.bean.CityBean;
import com.torvetec.feilinwebsocket.utils.Logger;

import java.util.List;

public class CityTabAdapter extends BaseAdapter {

	private Context context;
	private String TAG = CityTabAdapter.class.getSimpleName();
	private List<CityBean.ProvinceBean> tabDatas;
	/**
	 * Selected tab index, 0 until setSelectItem changes it. Any value outside the list range
	 * leaves no row highlighted.
	 */
	private int currentPosition;

	public CityTabAdapter(Context context, List<CityBean.ProvinceBean> listDatas) {
		this.tabDatas = listDatas;
		this.context = context;
	}

	@Override
	public int getCount() {
		return tabDatas != null ? tabDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_tab_list, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.tv_tab = (TextView) convertView
					.findViewById(R.id.tv_tab_item);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Logger.i(TAG, "position" + position);
		// Both text colour and background are set in each branch, so a recycled row never keeps
		// the previous row's highlight.
		if (position == currentPosition) {
			holder.tv_tab.setTextColor(Color.WHITE);
			holder.tv_tab.setBackgroundResource(R.color.colorBlue);
		} else {
			holder.tv_tab.setTextColor(Color.BLACK);
			holder.tv_tab.setBackgroundResource(R.color.colorDefaultBG);
		}
		holder.tv_tab.setText(tabDatas.get(position).getName());

		return convertView;
	}

	public void setSelectItem(int currentPosition) {
		this.currentPosition = currentPosition;
		this.notifyDataSetChanged();
	}

	public class ViewHolder {
		TextView tv_tab;
	}

}
