// Part of the stand-ins for the pull-to-refresh fork's PullToRefreshEndlessListView and
// PullToRefreshSectionListview (com.handmark.pulltorefresh.library), which the served Android-PullToRefresh
// 2.1.1 lacks: what both share, done as the stock PullToRefreshListView does it. The list gets one header
// row holding a second loading view, so the list can scroll while a pull from the top refreshes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

abstract class PullToRefreshEndlessBase<T extends EndlessListview> extends PullToRefreshAdapterViewBase<T> {

    // Set from the super constructor (handleStyledAttributes), so it has no initializer.
    private LoadingLayout mHeaderLoadingView;

    PullToRefreshEndlessBase(Context context) {
        super(context);
    }

    PullToRefreshEndlessBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected void handleStyledAttributes(TypedArray a) {
        super.handleStyledAttributes(a);
        mRefreshableView.setId(android.R.id.list);
        mRefreshableView.mWrapper = this;

        FrameLayout frame = new FrameLayout(getContext());
        mHeaderLoadingView = createLoadingLayout(getContext(), Mode.PULL_FROM_START, a);
        mHeaderLoadingView.setVisibility(View.GONE);
        frame.addView(mHeaderLoadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        mRefreshableView.addHeaderView(frame, null, false);

        if (!a.hasValue(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
            setScrollingWhileRefreshingEnabled(true);
        }
    }

    @Override
    protected void onRefreshing(final boolean doScroll) {
        // A refresh from the top of a list with rows shows the loading view in the list's header row.
        ListAdapter adapter = mRefreshableView.getAdapter();
        if (getCurrentMode() != Mode.PULL_FROM_START || !getShowViewWhileRefreshing() || null == adapter
                || adapter.isEmpty()) {
            super.onRefreshing(doScroll);
            return;
        }

        super.onRefreshing(false);

        LoadingLayout origLoadingView = getHeaderLayout();
        origLoadingView.reset();
        origLoadingView.hideAllViews();

        mHeaderLoadingView.setVisibility(View.VISIBLE);
        mHeaderLoadingView.refreshing();

        if (doScroll) {
            disableLoadingLayoutVisibilityChanges();
            // Puts the header row where the pulled loading view was, then scrolls back to rest.
            setHeaderScroll(getScrollY() + getHeaderSize());
            mRefreshableView.setSelection(0);
            smoothScrollTo(0);
        }
    }

    @Override
    protected void onReset() {
        if (mHeaderLoadingView.getVisibility() == View.VISIBLE) {
            boolean scrollLvToEdge = Math.abs(mRefreshableView.getFirstVisiblePosition()) <= 1;

            getHeaderLayout().showInvisibleViews();
            mHeaderLoadingView.setVisibility(View.GONE);

            if (scrollLvToEdge && getState() != State.MANUAL_REFRESHING) {
                mRefreshableView.setSelection(0);
                setHeaderScroll(-getHeaderSize());
            }
        }
        super.onReset();
    }

    @Override
    protected LoadingLayoutProxy createLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        LoadingLayoutProxy proxy = super.createLoadingLayoutProxy(includeStart, includeEnd);
        if (includeStart && getMode().showHeaderLoadingLayout()) {
            proxy.addLayout(mHeaderLoadingView);
        }
        return proxy;
    }

    /** Public form of the package's setState, as the fork offered it (e.g. MANUAL_REFRESHING, true). */
    public void setState(State state, boolean doScroll) {
        super.setState(state, new boolean[] { doScroll });
    }
}
