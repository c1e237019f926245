// Stand-in for the pull-to-refresh fork's PullToRefreshEndlessListView (com.handmark.pulltorefresh.library),
// which the served Android-PullToRefresh 2.1.1 lacks: pull-to-refresh over an EndlessListview, like the
// stock PullToRefreshListView over a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class PullToRefreshEndlessListView extends PullToRefreshEndlessBase<EndlessListview> {

    public PullToRefreshEndlessListView(Context context) {
        super(context);
    }

    public PullToRefreshEndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected EndlessListview createRefreshableView(Context context, AttributeSet attrs) {
        EndlessListview lv = new InternalEndlessListview(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    /** Hands over-scrolling and the empty view to the pull-to-refresh wrapper. */
    final class InternalEndlessListview extends EndlessListview implements EmptyViewMethodAccessor {

        InternalEndlessListview(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            OverscrollHelper.overScrollBy(PullToRefreshEndlessListView.this, deltaX, scrollX, deltaY, scrollY,
                    isTouchEvent);
            return returnValue;
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshEndlessListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
