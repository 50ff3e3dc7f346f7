// Stands in for base-adapter's recyclerview.base.ViewHolder (com.zhy.adapter): the item holder of the RecyclerView adapters.
package com.zhy.adapter.recyclerview.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
    }
}
