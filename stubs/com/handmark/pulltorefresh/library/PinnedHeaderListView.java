// Stand-in for the pull-to-refresh fork's PinnedHeaderListView (com.handmark.pulltorefresh.library), which
// the served Android-PullToRefresh 2.1.1 lacks: an EndlessListview over a SectionedBaseAdapter that keeps
// the header of the section at the top pinned there (pushed up by the next section's header), and whose
// OnItemClickListener is told the section and the position within it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

public class PinnedHeaderListView extends EndlessListview {

    /** Row clicks split into clicks on a section's header and clicks on an item of a section. */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            ListAdapter adapter = (ListAdapter) adapterView.getAdapter();
            int position = rawPosition;
            if (adapter instanceof HeaderViewListAdapter) {
                position -= ((HeaderViewListAdapter) adapter).getHeadersCount();
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            SectionedBaseAdapter sectioned = (SectionedBaseAdapter) adapter;
            int section = sectioned.getSectionForPosition(position);
            int inSection = sectioned.getPositionInSectionForPosition(position);
            if (inSection == -1) {
                onSectionClick(adapterView, view, section, id);
            } else {
                onItemClick(adapterView, view, section, inSection, id);
            }
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }

    private View mPinnedHeader;
    private int mPinnedSection = -1;
    private ListAdapter mSectionedAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The rows changed: the pinned header is bound afresh on the next draw.
            mPinnedSection = -1;
        }

        @Override
        public void onInvalidated() {
            mPinnedSection = -1;
        }
    };

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mSectionedAdapter != null) {
            mSectionedAdapter.unregisterDataSetObserver(mObserver);
        }
        mSectionedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mPinnedHeader = null;
        mPinnedSection = -1;
        super.setAdapter(adapter);
    }

    private SectionedBaseAdapter sectionedAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        SectionedBaseAdapter adapter = sectionedAdapter();
        int headers = getHeaderViewsCount();
        int first = getFirstVisiblePosition() - headers;
        if (adapter == null || first < 0 || first >= adapter.getCount() || getChildCount() == 0) {
            return;
        }

        int section = adapter.getSectionForPosition(first);
        if (section != mPinnedSection || mPinnedHeader == null) {
            mPinnedHeader = adapter.getSectionHeaderView(section, mPinnedHeader, this);
            mPinnedSection = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams lp = mPinnedHeader.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        int height = mPinnedHeader.getMeasuredHeight();
        mPinnedHeader.layout(0, 0, width, height);

        // The next section's header row pushes the pinned one up as it reaches it.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position >= adapter.getCount()) {
                break;
            }
            if (adapter.isSectionHeader(position)) {
                int top = getChildAt(i).getTop();
                if (top < height) {
                    offset = top - height;
                }
                break;
            }
        }

        int saved = canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mPinnedHeader.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
