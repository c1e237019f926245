// Stand-in for the pull-to-refresh fork's PullToRefreshSectionListview (com.handmark.pulltorefresh.library),
// which the served Android-PullToRefresh 2.1.1 lacks: pull-to-refresh over a PinnedHeaderListView, whose
// section headers come from its SectionedBaseAdapter, the current one pinned at the top.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshSectionListview extends PullToRefreshEndlessBase<PinnedHeaderListView> {

    public PullToRefreshSectionListview(Context context) {
        super(context);
    }

    public PullToRefreshSectionListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinnedHeaderListView createRefreshableView(Context context, AttributeSet attrs) {
        return new PinnedHeaderListView(context, attrs);
    }
}
