/*
 * Shows schools as single-text rows with one highlighted row. Unlike the other list adapters here,
 * getItem returns the school bean and getItemId returns its position. getDatas exposes the live
 * backing list, so callers can read the bean behind a tapped row. updateData and clearData replace
 * the rows, setSelectItem moves the highlight, and each of them redraws the list.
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

import java.util.ArrayList;
import java.util.List;

public class SchoolListAdapter extends BaseAdapter {

	private Context context;
	private String TAG = SchoolListAdapter.class.getSimpleName();
	private List<SchoolList.DataBean.SchoolBean> listDatas = new ArrayList<>();
	/**
	 * Highlighted row index, starting at 0 so the first row is highlighted first.
	 */
	private int currentPosition;

	public SchoolListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return listDatas != null ? listDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SchoolListAdapter.ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_list_list, null);
			holder = new SchoolListAdapter.ViewHolder();
			convertView.setTag(holder);
			holder.tv_list = (TextView) convertView
					.findViewById(R.id.tv_list_item);
		} else {
			holder = (SchoolListAdapter.ViewHolder) convertView.getTag();
		}

		Logger.i(TAG, "position" + position);
		// Colour and background are set in both branches, so a recycled row shows only the current
		// selection state.
		if (position == currentPosition) {
			holder.tv_list.setTextColor(Color.WHITE);
			holder.tv_list.setBackgroundResource(R.color.colorBlue);
		} else {
			holder.tv_list.setTextColor(Color.BLACK);
			holder.tv_list.setBackgroundResource(R.color.colorWhite);
		}
		holder.tv_list.setText(listDatas.get(position).getSchool());

		return convertView;
	}

	public void setSelectItem(int currentPosition) {
		this.currentPosition = currentPosition;
		this.notifyDataSetChanged();
	}

	/**
	 * Items are copied into the adapter's own list, and the argument must not be null.
	 */
	public void updateData(List<SchoolList.DataBean.SchoolBean> listDatas) {
		this.listDatas.clear();
		this.listDatas.addAll(listDatas);
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, not a copy. Changing it directly needs a
	 * notifyDataSetChanged call afterwards before the change reaches the screen.
	 */
	public List<SchoolList.DataBean.SchoolBean> getDatas() {
		return listDatas;
	}

	public void clearData() {
		listDatas.clear();
		notifyDataSetChanged();
	}

	public class ViewHolder {
		TextView tv_list;
	}

}
