/*
 * Shows native-place strings as single-text rows with one highlighted selection. updateData and
 * clearData replace the adapter's own copy of the rows, setSelectItem moves the highlight, and
 * each of them redraws the list. Rows are recycled through a holder kept in the view tag.
 */
package com.torvetec.feilinwebsocket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranera.R;

import java.util.ArrayList;
import java.util.List;

public class NativePlaceListAdapter extends BaseAdapter {

	private Context context;
	private String TAG = NativePlaceListAdapter.class.getSimpleName();
	private List<String> listDatas = new ArrayList<>();
	/**
	 * Highlighted row index. It is 0 by default, so the first row starts out highlighted.
	 */
	private int currentPosition;

	public NativePlaceListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return listDatas != null ? listDatas.size() : 0;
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
			convertView = View.inflate(context, R.layout.item_list_list, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.tv_list = (TextView) convertView
					.findViewById(R.id.tv_list_item);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Colour and background are set in both branches, because a recycled row may carry the
		// other state.
		if (position == currentPosition) {
			holder.tv_list.setTextColor(Color.WHITE);
			holder.tv_list.setBackgroundResource(R.color.colorBlue);
		} else {
			holder.tv_list.setTextColor(Color.BLACK);
			holder.tv_list.setBackgroundResource(R.color.colorWhite);
		}
		holder.tv_list.setText(listDatas.get(position));

		return convertView;
	}

	public void setSelectItem(int currentPosition) {
		this.currentPosition = currentPosition;
		this.notifyDataSetChanged();
	}

	/**
	 * The argument must not be null. Its items are copied, so the caller's list can change freely
	 * afterwards.
	 */
	public void updateData(List<String> listDatas) {
		this.listDatas.clear();
		this.listDatas.addAll(listDatas);
		notifyDataSetChanged();
	}

	public void clearData() {
		listDatas.clear();
		notifyDataSetChanged();
	}

	public class ViewHolder {
		TextView tv_list;
	}

}
