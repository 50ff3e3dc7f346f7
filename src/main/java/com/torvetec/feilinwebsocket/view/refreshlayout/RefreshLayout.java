/*
 * A SwipeRefreshLayout that, after inflation, watches each RecyclerView among its direct children
 * and asks its paging controller for the next page whenever a downward scroll leaves the list
 * unable to scroll further down.
 */
package com.torvetec.feilinwebsocket.view.refreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Pull-to-refresh layout that also tells its MyOnPagingController when the RecyclerView inside
 * it is scrolled to the bottom, so the next page can be loaded.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    private MyOnPagingController mPagingController;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Package-private; MyOnPagingController.setRefreshLayout calls it, so the layout and the
     * controller point at each other.
     */
    void setPagingController(MyOnPagingController controller) {
        mPagingController = controller;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                ((RecyclerView) getChildAt(i)).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // dy > 0 ignores upward and zero scrolls; loadNext itself does nothing
                        // while a load is running or when no further page exists.
                        if (dy > 0 && !recyclerView.canScrollVertically(1) && mPagingController != null) {
                            mPagingController.loadNext();
                        }
                    }
                });
            }
        }
    }
}
