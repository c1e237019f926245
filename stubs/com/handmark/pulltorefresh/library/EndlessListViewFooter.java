// Stand-in for the pull-to-refresh fork's EndlessListViewFooter (com.handmark.pulltorefresh.library),
// which the served Android-PullToRefresh 2.1.1 lacks: the footer row of EndlessListview telling whether
// more can be loaded, a page is loading, or everything is loaded. A new footer shows "loading".
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EndlessListViewFooter extends LinearLayout {

    static final int STATE_MORE = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_ALL_LOADED = 2;

    private final View mContent;
    private final View mProgress;
    private final TextView mHint;

    public EndlessListViewFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ptr_fork_endless_footer, this, true);
        mContent = findViewById(R.id.ptr_fork_footer_content);
        mProgress = findViewById(R.id.ptr_fork_footer_progress);
        mHint = (TextView) findViewById(R.id.ptr_fork_footer_hint);
    }

    /** Sets the height of the footer's content; 0 hides it. */
    public void setVisiableHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            mContent.setLayoutParams(lp);
        }
    }

    void setState(int state) {
        mProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_LOADING:
                mHint.setText(R.string.ptr_fork_footer_loading);
                break;
            case STATE_ALL_LOADED:
                mHint.setText(R.string.ptr_fork_footer_all);
                break;
            default:
                mHint.setText(R.string.ptr_fork_footer_more);
                break;
        }
    }
}
