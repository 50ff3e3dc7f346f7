/*
 * Shows school area tabs, one row per area bean labelled with its area text, and highlights the
 * selected index. The bean list is kept exactly as the constructor receives it, so the caller owns
 * it, and a null list gives zero rows. setSelectItem moves the highlight and redraws the list.
 */
package com.torvetec.feilinwebsocket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranera.R;
import com.torvetec.feilinwebsocket.activity.SchoolList;
import com.torvetec.feilinwebsocket.utils.Logger;

import java.util.List;

public class SchoolTabAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Log lines from this adapter are tagged with the CityTabAdapter class name.
	 */
	private String TAG = CityTabAdapter.class.getSimpleName();
	private List<SchoolList.DataBean> tabDatas;
	/**
	 * Selected tab index, 0 until setSelectItem is called. A value outside the list leaves no row
	 * highlighted.
	 */
	private int currentPosition;

	public SchoolTabAdapter(Context context, List<SchoolList.DataBean> listDatas) {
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
		SchoolTabAdapter.ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_tab_list, null);
			holder = new SchoolTabAdapter.ViewHolder();
			convertView.setTag(holder);
			holder.tv_tab = (TextView) convertView
					.findViewById(R.id.tv_tab_item);
		} else {
			holder = (SchoolTabAdapter.ViewHolder) convertView.getTag();
		}

		Logger.i(TAG, "position" + position);
		// Both colour and background are set in each branch, so a recycled row shows only the
		// current selection state.
		if (position == currentPosition) {
			holder.tv_tab.setTextColor(Color.WHITE);
			holder.tv_tab.setBackgroundResource(R.color.colorBlue);
		} else {
			holder.tv_tab.setTextColor(Color.BLACK);
			holder.tv_tab.setBackgroundResource(R.color.colorDefaultBG);
		}
		holder.tv_tab.setText(tabDatas.get(position).getArea());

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
