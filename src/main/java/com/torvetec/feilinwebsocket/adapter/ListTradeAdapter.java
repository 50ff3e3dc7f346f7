/*
 * Shows a sorted list of trade chambers grouped by first letter, with a letter header above the
 * first row of each group, a round avatar, the name and a subscribe label. The adapter copies
 * incoming lists into its own list, and the SectionIndexer lookups work on the sort letters of
 * that list. A caller may register a callback that gets the row position when an unsubscribed
 * row's label is tapped.
 */
package com.torvetec.feilinwebsocket.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranera.R;
import com.torvetec.feilinwebsocket.bean.ListTradeInfo;
import com.torvetec.feilinwebsocket.listener.callBackInterface;
import com.torvetec.feilinwebsocket.utils.CircleTransformation;

import java.util.ArrayList;
import java.util.List;

public class ListTradeAdapter extends BaseAdapter implements SectionIndexer {
	private callBackInterface listener;
	private Activity mContext;

	/**
	 * The adapter's own copy of the rows is never null, so a null argument to the constructor or
	 * to updateListView leaves it empty.
	 */
	private List<ListTradeInfo.DataBean.ChamberlstBean> list = new ArrayList<>();

	public ListTradeAdapter(Activity mContext,
			List<ListTradeInfo.DataBean.ChamberlstBean> list) {
		this.mContext = mContext;
		this.list.clear();
		if (list != null) {
			this.list.addAll(list);
		}
	}

	public void updateListView(List<ListTradeInfo.DataBean.ChamberlstBean> list) {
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
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ListTradeInfo.DataBean.ChamberlstBean mContent = list.get(position);
		ViewHolder viewHolder = null;
		// Always inflates a fresh row, so no earlier subscribe click listener is carried over
		if (true) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_trade_fragment, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_name_item);
			viewHolder.tvLetter = (TextView) view
					.findViewById(R.id.tv_section_item);
			viewHolder.tvSub = (TextView) view.findViewById(R.id.tv_sub_item);
			viewHolder.ivAvatorItem = (ImageView) view.findViewById(R.id.iv_avator);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 则认为是第一次出现
		if (position == getPositionForSection(section)) {
			// Example: with rows sorted "A", "B", "B", row 2 gives section 66 and
			// getPositionForSection(66) returns 1, so row 1 shows the "B" header and row 2 hides
			// it.
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		String avatar_url = mContent.getLogo_bg();
		// The avatar loads only when a URL is present. It is sized to 300 by 300 and cropped to a
		// circle, and otherwise the freshly inflated row keeps its layout image.
		if (avatar_url != null && viewHolder.ivAvatorItem != null) {
			Glide.with(mContext).load(avatar_url).placeholder(R.drawable.ic_logo_trade).error(R.drawable.ic_logo_trade).override(300,300)
					.centerCrop()
					.transform(new CircleTransformation(mContext)).into(viewHolder.ivAvatorItem);
		}

		viewHolder.tvTitle.setText(this.list.get(position).getName());
		// Subscribed rows show plain text with no background, and all other rows get the blue
		// button shape.
		if (this.list.get(position).isDy_type()) {
			viewHolder.tvSub.setText("已订阅");
			viewHolder.tvSub.setBackground(null);
		} else {
			viewHolder.tvSub.setText("订阅");
			viewHolder.tvSub.setBackground(mContext.getResources().getDrawable(
					R.drawable.btn_bluesub_shape));
		}

		if (listener != null) {
			// The click handler is attached only to rows whose label reads the unsubscribed text,
			// so tapping a subscribed row does nothing. The callback receives the row position,
			// not the bean.
			if (viewHolder.tvSub.getText().equals("订阅")) {
				viewHolder.tvSub.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						listener.clickEvent(position);
					}
				});
			}
		}
		return view;
	}

	public void setSubScripeListener(callBackInterface listener) {
		this.listener = listener;
	}

	/**
	 * Returns the character code of the first sort letter as the section number, so "B" gives 66.
	 * The sort letters must not be empty.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Scans the rows from the top and returns the first index whose upper-cased first sort letter
	 * equals the section code, or -1 when none matches. Its cost grows with the row count, and
	 * getView runs it once for every row.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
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
		ImageView ivAvatorItem;
		TextView tvTitle;
		TextView tvLetter;
		TextView tvSub;
	}
}
