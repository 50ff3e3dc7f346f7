/*
 * Shows a list of strings in a RecyclerView. Each string becomes one row inflated from item_chat,
 * and its text is set on tv_content.
 */
package com.torvetec.feilinwebsocket.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranera.R;

import java.util.List;

/**
 * Chat list: one row per message text.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private List<String> mDatas;

    public ChatAdapter(List<String> datas) {
        // The caller's list is kept by reference, not copied. The caller changes it and then
        // notifies the adapter so the rows redraw.
        this.mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvContent.setText(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
