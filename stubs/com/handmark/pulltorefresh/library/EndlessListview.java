// Stand-in for the pull-to-refresh fork's EndlessListview (com.handmark.pulltorefresh.library), which the
// served Android-PullToRefresh 2.1.1 lacks: a ListView that, when the user scrolls to its end, asks its
// PullLoadingListViewListener for the next page, with a footer row showing whether more can be loaded,
// a page is loading, or everything is loaded.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class EndlessListview extends ListView implements EmptyViewMethodAccessor {

    public interface PullLoadingListViewListener {
        /** Load the next page, then call loadingCompleted() (and allLoadingComplete() after the last page). */
        void onLoading();
    }

    private static final int FOOTER_HEIGHT_DP = 48;

    private EndlessListViewFooter mFooter;
    private int mFooterHeight;
    private PullLoadingListViewListener mLoadingListener;
    private OnScrollListener mOnScrollListener;
    private ListAdapter mAdapter;
    private DataSetObserver mObserver;
    private int mScrollState;
    private boolean mLoading;
    private boolean mAllLoaded;
    // The pull-to-refresh view that holds this list, if any: it takes the empty view and is told of
    // over-scrolling, as in the stock PullToRefreshListView.
    PullToRefreshEndlessBase<?> mWrapper;

    public EndlessListview(Context context) {
        super(context);
        init(context);
    }

    public EndlessListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mFooterHeight = (int) (FOOTER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        mFooter = new EndlessListViewFooter(context);
        addFooterView(mFooter, null, false);
        mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                updateFooter();
            }

            @Override
            public void onInvalidated() {
                updateFooter();
            }
        };
        mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
                    startLoading();
                }
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only a scroll by the user asks for more, not a layout pass after new rows arrived.
                if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    startLoading();
                }
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        updateFooter();
    }

    /** Keeps the end-of-list check in place: the listener given is called after it. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        super.setAdapter(adapter);
        updateFooter();
    }

    public void setLoadingListener(PullLoadingListViewListener listener) {
        mLoadingListener = listener;
        updateFooter();
    }

    /** The page asked for has arrived (or failed): the next scroll to the end may ask again. */
    public void loadingCompleted() {
        mLoading = false;
        updateFooter();
    }

    /** The last page has arrived: no more pages are asked for until resetAllLoadingComplete(). */
    public void allLoadingComplete() {
        mLoading = false;
        mAllLoaded = true;
        updateFooter();
    }

    /** Starting over from the first page: more pages may be asked for again. */
    public void resetAllLoadingComplete() {
        mAllLoaded = false;
        updateFooter();
    }

    private int dataCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private void startLoading() {
        if (mLoadingListener == null || mLoading || mAllLoaded || dataCount() == 0) {
            return;
        }
        mLoading = true;
        updateFooter();
        mLoadingListener.onLoading();
    }

    /** The footer shows only under rows of a list that loads pages, and tells the load state. */
    private void updateFooter() {
        if (mLoadingListener == null || dataCount() == 0) {
            mFooter.setVisiableHeight(0);
            return;
        }
        mFooter.setVisiableHeight(mFooterHeight);
        mFooter.setState(mAllLoaded ? EndlessListViewFooter.STATE_ALL_LOADED
                : mLoading ? EndlessListViewFooter.STATE_LOADING : EndlessListViewFooter.STATE_MORE);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        if (mWrapper != null) {
            OverscrollHelper.overScrollBy(mWrapper, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
        }
        return returnValue;
    }

    @Override
    public void setEmptyView(View emptyView) {
        if (mWrapper != null) {
            mWrapper.setEmptyView(emptyView);
        } else {
            super.setEmptyView(emptyView);
        }
    }

    @Override
    public void setEmptyViewInternal(View emptyView) {
        super.setEmptyView(emptyView);
    }
}
