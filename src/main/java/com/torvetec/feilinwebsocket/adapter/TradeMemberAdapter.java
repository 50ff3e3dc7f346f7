/*
 * Shows trade members in a RecyclerView, each row holding an avatar cropped to a circle, a name, a
 * position and three divider views. The adapter keeps the caller's list by reference, and setData
 * swaps it and redraws all rows. onCreateViewHolder inflates item_trade_member for a single view
 * type, and onBindViewHolder first sets the dividers by position, then calls bind to fill the row
 * from the member at that index.
 */
package com.torvetec.feilinwebsocket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranera.R;
import com.torvetec.feilinwebsocket.bean.TradeMemberBean;
import com.torvetec.feilinwebsocket.utils.CircleTransformation;

import java.util.List;

public class TradeMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<TradeMemberBean.DataBean> mDataList;

    /**
     * The new list replaces the old one by reference, with no copy, and notifyDataSetChanged
     * rebinds every visible row; a null list makes getItemCount return 0.
     */
    public void setData(List<TradeMemberBean.DataBean> datalist) {
        mDataList = datalist;
        notifyDataSetChanged();
    }

    public TradeMemberAdapter(Context context, List<TradeMemberBean.DataBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_trade_member, parent, false);
        return new TradeMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The check holds for each holder here, since onCreateViewHolder creates only
        // TradeMemberViewHolder.
        if (holder instanceof TradeMemberViewHolder) {
            // Dividers depend on position: 2 shows only line2, positions other than 0 and 2 show
            // only line, and 0 shows line1 and line.
            if (position == 2) {
                ((TradeMemberViewHolder) holder).line2.setVisibility(View.VISIBLE);
                ((TradeMemberViewHolder) holder).line.setVisibility(View.GONE);
                ((TradeMemberViewHolder) holder).line1.setVisibility(View.GONE);
            } else if (position == 0) {
                ((TradeMemberViewHolder) holder).line1.setVisibility(View.VISIBLE);
                ((TradeMemberViewHolder) holder).line.setVisibility(View.VISIBLE);
                ((TradeMemberViewHolder) holder).line2.setVisibility(View.GONE);
            } else {
                ((TradeMemberViewHolder) holder).line2.setVisibility(View.GONE);
                ((TradeMemberViewHolder) holder).line.setVisibility(View.VISIBLE);
                ((TradeMemberViewHolder) holder).line1.setVisibility(View.GONE);
            }
            ((TradeMemberViewHolder) holder).bind(mDataList.get(position));
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * A non-static inner class, so bind can reach the adapter's mContext for Glide and the circle
     * transformation.
     */
    private class TradeMemberViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView memberName;
        private TextView memberPosition;
        public View line;
        public View line1;
        public View line2;

        public TradeMemberViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.member_avatar);
            memberName = itemView.findViewById(R.id.member_name);
            memberPosition = itemView.findViewById(R.id.member_position);
            line2 = itemView.findViewById(R.id.line2);
            line = itemView.findViewById(R.id.line);
            line1 = itemView.findViewById(R.id.line1);
        }

        /**
         * The avatar loads only for a non-empty URL; otherwise the ImageView shows ic_avatar.
         */
        public void bind(TradeMemberBean.DataBean tradeMemberBean) {
            // TextUtils.isEmpty already returns true for null, so the null test adds nothing the
            // second test lacks.
            if (tradeMemberBean.getAvatar() != null && !TextUtils.isEmpty(tradeMemberBean.getAvatar())) {
                Glide.with(mContext)
                        .load(tradeMemberBean.getAvatar())
                        .placeholder(R.drawable.ic_avatar)
                        .error(R.drawable.ic_avatar)
                        .centerCrop()
                        .transform(new CircleTransformation(mContext))
                        .into(avatar);
            } else {
                // Clearing cancels any pending Glide load on this recycled ImageView, so an
                // earlier member's avatar cannot arrive after the default is set.
                Glide.clear(avatar);
                avatar.setImageResource(R.drawable.ic_avatar);
            }
            memberName.setText(tradeMemberBean.getName());
            memberPosition.setText(tradeMemberBean.getPosition());
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0 rows; otherwise the count is the list size, e.g. 3 members
        // give positions 0, 1 and 2, with 0 and 2 getting their own divider setup.
        if (mDataList != null && mDataList.size() > 0) {
            return mDataList.size();
        } else {
            return 0;
        }
    }
}
