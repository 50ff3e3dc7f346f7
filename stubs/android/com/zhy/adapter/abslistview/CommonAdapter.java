// Stands in for base-adapter's abslistview.CommonAdapter (com.zhy.adapter): a ListView adapter over the caller's list, one layout per row.
package com.zhy.adapter.abslistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Extends BaseAdapter directly, with no item-type delegates, whereas base-adapter's version
 * extends its MultiItemTypeAdapter.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private final int mLayoutId;
    private final List<T> mItems;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mItems = datas;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
            viewHolder.mConvertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        convert(viewHolder, getItem(position), position);
        return viewHolder.mConvertView;
    }

    protected abstract void convert(ViewHolder viewHolder, T item, int position);
}
