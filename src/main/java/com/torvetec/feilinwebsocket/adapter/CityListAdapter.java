/*
 * Shows a list of plain strings as single-text rows and highlights one of them as selected.
 * Callers replace the rows with updateData or clearData and move the highlight with setSelectItem,
 * and each of these redraws the list through notifyDataSetChanged. getView reuses recycled rows
 * through a holder kept in the view tag.
 */
package com.torvetec.feilinwebsocket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranera.R;
import com.torvetec.feilinwebsocket.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends BaseAdapter {

	private Context context;
	private String TAG = CityListAdapter.class.getSimpleName();
	private List<String> listDatas = new ArrayList<>();
	/**
	 * Index of the highlighted row. It starts at 0, so the first row is highlighted until
	 * setSelectItem is called.
	 */
	private int currentPosition;

	public CityListAdapter(Context context) {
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
		// A new row is inflated only when the list offers no recycled view, and its holder is
		// tagged onto it so later reuses skip the findViewById lookup.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_list_list, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.tv_list = (TextView) convertView
					.findViewById(R.id.tv_list_item);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Logger.i(TAG, "position" + position);
		// Both colour and background are set in each branch, because a recycled row may still
		// carry the other state.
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
	 * Copies the given items into the adapter's own list, so the argument must not be null.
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
