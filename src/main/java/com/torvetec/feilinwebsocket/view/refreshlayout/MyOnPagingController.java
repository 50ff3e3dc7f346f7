package com.torvetec.feilinwebsocket.view.refreshlayout;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Paging for a RefreshLayout: a pull asks for page 1 through onRefresh(int), reaching the bottom
 * asks for the next page through onNext(int) while setPage says there is one. setPage and
 * setError end the current load.
 */
public abstract class MyOnPagingController implements SwipeRefreshLayout.OnRefreshListener {

    private RefreshLayout mRefreshLayout;
    private int mCurrentPage = 1;
    private int mNextPage = 1;
    private boolean isLoading;

    protected abstract void onRefresh(int pageNum);

    protected abstract void onNext(int pageNum);

    public void setRefreshLayout(RefreshLayout layout) {
        mRefreshLayout = layout;
        layout.setPagingController(this);
    }

    @Override
    public void onRefresh() {
        isLoading = true;
        onRefresh(1);
    }

    void loadNext() {
        if (!isLoading && mNextPage > mCurrentPage) {
            isLoading = true;
            onNext(mNextPage);
        }
    }

    /**
     * nextPage equal to currentPage means there is no further page.
     */
    public void setPage(int currentPage, int pageSize, int nextPage) {
        mCurrentPage = currentPage;
        mNextPage = nextPage;
        finishLoading();
    }

    public void setError() {
        finishLoading();
    }

    private void finishLoading() {
        isLoading = false;
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }
}
