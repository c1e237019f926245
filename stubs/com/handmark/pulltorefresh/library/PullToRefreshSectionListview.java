// Stand-in for the pull-to-refresh fork's PullToRefreshSectionListview (com.handmark.pulltorefresh.library),
// which the served Android-PullToRefresh 2.1.1 lacks: pull-to-refresh over a PinnedHeaderListView, whose
// section headers come from its SectionedBaseAdapter, the current one pinned at the top.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class PullToRefreshSectionListview extends PullToRefreshEndlessBase<PinnedHeaderListView> {

    public PullToRefreshSectionListview(Context context) {
        super(context);
    }

    public PullToRefreshSectionListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinnedHeaderListView createRefreshableView(Context context, AttributeSet attrs) {
        PinnedHeaderListView lv = new InternalPinnedHeaderListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    /** Hands over-scrolling and the empty view to the pull-to-refresh wrapper. */
    final class InternalPinnedHeaderListView extends PinnedHeaderListView implements EmptyViewMethodAccessor {

        InternalPinnedHeaderListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            OverscrollHelper.overScrollBy(PullToRefreshSectionListview.this, deltaX, scrollX, deltaY, scrollY,
                    isTouchEvent);
            return returnValue;
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshSectionListview.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
