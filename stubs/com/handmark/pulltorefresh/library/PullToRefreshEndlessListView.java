// Stand-in for the pull-to-refresh fork's PullToRefreshEndlessListView (com.handmark.pulltorefresh.library),
// which the served Android-PullToRefresh 2.1.1 lacks: pull-to-refresh over an EndlessListview, like the
// stock PullToRefreshListView over a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshEndlessListView extends PullToRefreshEndlessBase<EndlessListview> {

    public PullToRefreshEndlessListView(Context context) {
        super(context);
    }

    public PullToRefreshEndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected EndlessListview createRefreshableView(Context context, AttributeSet attrs) {
        return new EndlessListview(context, attrs);
    }
}
