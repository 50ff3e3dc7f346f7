// Stands in for base-adapter's recyclerview.MultiItemTypeAdapter (com.zhy.adapter): item click and long-click listener.
package com.zhy.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Holds only the click listener; base-adapter's MultiItemTypeAdapter also keeps item-view
 * delegates and picks a layout by item type.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    void setListener(final ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mOnItemClickListener != null
                        && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
    }
}
