/*
 * Shows native-place tab names from a string list that the caller owns, highlighting the selected
 * index. The list reference is kept as given, so it may be null, which gives zero rows, and
 * changes the caller makes show up after the next notify.
 */
package com.torvetec.feilinwebsocket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranera.R;

import java.util.List;

public class NativePlaceTabAdapter extends BaseAdapter {

	private Context context;
	private String TAG = NativePlaceTabAdapter.class.getSimpleName();
	private List<String> tabDatas;
	/**
	 * Selected tab index, 0 until setSelectItem is called. An index outside the list leaves every
	 * row unhighlighted.
	 */
	private int currentPosition;

	public NativePlaceTabAdapter(Context context, List<String> listDatas) {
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

		// Each branch resets both the text colour and the background, so recycled rows do not keep
		// a stale highlight.
		if (position == currentPosition) {
			holder.tv_tab.setTextColor(Color.WHITE);
			holder.tv_tab.setBackgroundResource(R.color.colorBlue);
		} else {
			holder.tv_tab.setTextColor(Color.BLACK);
			holder.tv_tab.setBackgroundResource(R.color.colorDefaultBG);
		}
		holder.tv_tab.setText(tabDatas.get(position));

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
