// Stands in for base-adapter's abslistview.ViewHolder (com.zhy.adapter): a row view with its child views looked up once.
package com.zhy.adapter.abslistview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Only getView and setText are here; base-adapter's holder has many more setters and
 * getConvertView.
 */
public class ViewHolder {
    final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    ViewHolder(View convertView) {
        mConvertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }
}
