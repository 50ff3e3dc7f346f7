/*
 * Backs a ListView of friends. Each row shows a circular avatar loaded by Glide and the friend's
 * name, plus a letter header only on the first row of each sortLetters group. The rows live in an
 * internal list filled by the constructor and replaced as a whole by updateListView. getView finds
 * headers by pairing getSectionForPosition with getPositionForSection, so a letter gets one header
 * only if its rows sit together in the list.
 */
package com.torvetec.feilinwebsocket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranera.R;
import com.torvetec.feilinwebsocket.bean.MyContactsInfo;
import com.torvetec.feilinwebsocket.utils.CircleTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends sorted by letter, with a letter header on the first row of each letter group.
 */
public class MyContactsAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;

	/**
	 * The adapter owns this copy, so later changes to the caller's list don't reach it until
	 * updateListView is called.
	 */
	private List<MyContactsInfo.DataBean.FirendsBean> list = new ArrayList<>();

	/**
	 * Copies the list. Null gives an empty adapter.
	 */
	public MyContactsAdapter(Context mContext, List<MyContactsInfo.DataBean.FirendsBean> list) {
		this.mContext = mContext;
		if (list != null) {
			this.list.addAll(list);
		}
	}

	/**
	 * Replaces all rows. Null clears them.
	 */
	public void updateListView(List<MyContactsInfo.DataBean.FirendsBean> list) {
		this.list.clear();
		if (list != null) {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so a row's id changes when rows shift.
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		MyContactsInfo.DataBean.FirendsBean mContent = list.get(position);
		ViewHolder viewHolder;
		// A recycled row keeps its ViewHolder in its tag, so findViewById runs only when a row is
		// first inflated.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_my_contacts, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_section_item);
			viewHolder.ivAvatar = (ImageView) view.findViewById(R.id.iv_avator_item);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_username_item);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 如果当前位置等于该分类首字母的Char的位置 则认为是第一次出现
		int section = getSectionForPosition(position);
		// Example: with sort letters A, A, B, position 1 maps to section 'A', whose first position
		// is 0, so its header is hidden. Position 2 is the first B, so it shows "B".
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		// The placeholder and the error image are both the default avatar, so a row shows that
		// image while loading or when the load fails.
		Glide.with(mContext).load(mContent.getAvatar())
				.placeholder(R.drawable.ic_avatar)
				.error(R.drawable.ic_avatar)
				.centerCrop()
				.transform(new CircleTransformation(mContext))
				.into(viewHolder.ivAvatar);

		viewHolder.tvName.setText(mContent.getName());
		return view;
	}

	public int getSectionForPosition(int position) {
		// The section is the char code of the first sort letter, taken as it is. sortLetters must
		// be non-empty, or charAt(0) throws.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * First row whose sort letter is the section char, or -1.
	 */
	public int getPositionForSection(int section) {
		// This is a linear scan on every call, and getView calls it once per row.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			// The row's letter is upper-cased before it is compared with the section char.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	public Object[] getSections() {
		return null;
	}

	static final class ViewHolder {
		TextView tvLetter;
		ImageView ivAvatar;
		TextView tvName;
	}
}
