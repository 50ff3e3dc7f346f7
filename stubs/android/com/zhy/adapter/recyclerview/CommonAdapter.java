// Stands in for base-adapter's recyclerview.CommonAdapter (com.zhy.adapter): a RecyclerView adapter over the caller's list, one layout per item.
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    /**
     * Private here; in base-adapter mContext, mLayoutId and mDatas are protected and open to
     * subclasses.
     */
    private final Context mContext;
    private final int mLayoutId;
    private final List<T> mItems;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mItems = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
