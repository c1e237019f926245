/*
 * Pins the current section's header by drawing a detached header view over the list's children in
 * dispatchDraw. onScroll and onLayout both call updatePinnedHeader, which takes the section of the
 * first visible row, rebuilds and remeasures the header view only when the letter changes, and
 * shifts it up when the next row is a header reaching the top. setAdapter clears the pinned state.
 */
package cn.belvitra.agent.module.city.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.belvitra.agent.module.city.adapter.SectionListAdapter;

/**
 * ListView that keeps the letter header of the topmost section pinned at its top. When the next
 * section's header scrolls up to it, the pinned header is pushed out. Works with a
 * SectionListAdapter; with any other adapter it is a plain ListView.
 */
public class SectionListView extends ListView implements AbsListView.OnScrollListener {

	private SectionListAdapter sectionAdapter;
	private View pinnedHeader;
	private String pinnedSection;
	private boolean pinnedVisible;
	private int pinnedOffset;

	public SectionListView(Context context) {
		super(context);
		// AbsListView keeps a single scroll listener, so setting another one later replaces this
		// one and stops the pinned-header updates.
		super.setOnScrollListener(this);
	}

	public SectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public SectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof SectionListAdapter) {
			sectionAdapter = (SectionListAdapter) adapter;
		} else {
			sectionAdapter = null;
		}
		// Clearing the header makes the next update build one from the new adapter instead of
		// reusing a view from the old one.
		pinnedHeader = null;
		pinnedSection = null;
		pinnedVisible = false;
		requestLayout();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updatePinnedHeader(firstVisibleItem);
	}

	private void updatePinnedHeader(int firstVisibleItem) {
		// With no section adapter, no children or no rows, nothing is pinned.
		if (sectionAdapter == null || getChildCount() == 0 || sectionAdapter.getCount() == 0) {
			pinnedVisible = false;
			invalidate();
			return;
		}
		String section = sectionAdapter.getSectionName(firstVisibleItem);
		if (section == null) {
			pinnedVisible = false;
			invalidate();
			return;
		}
		// The old header is passed as convertView, so the view is reused and only its text and
		// measurements change.
		if (pinnedHeader == null || !section.equals(pinnedSection)) {
			pinnedHeader = sectionAdapter.getSectionHeaderView(section, pinnedHeader, this);
			pinnedSection = section;
			measurePinnedHeader();
		}
		int headerHeight = pinnedHeader.getMeasuredHeight();
		pinnedOffset = 0;
		int next = firstVisibleItem + 1;
		// When the row after the first visible one is a header, it is child 1. With a header
		// height of 40 and that child's top at 25, the offset is 25 - 40 = -15, so the pinned
		// header is drawn 15 px higher, as if pushed out.
		if (next < sectionAdapter.getCount() && sectionAdapter.isSectionHeader(next) && getChildCount() > 1) {
			int nextTop = getChildAt(1).getTop();
			if (nextTop < headerHeight) {
				pinnedOffset = nextTop - headerHeight;
			}
		}
		pinnedVisible = true;
		invalidate();
	}

	private void measurePinnedHeader() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
		ViewGroup.LayoutParams lp = pinnedHeader.getLayoutParams();
		// A fixed positive layout height is measured exactly; without one, the header is measured
		// to its content height.
		int heightSpec = lp != null && lp.height > 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		pinnedHeader.measure(widthSpec, heightSpec);
		// Laid out at the origin; dispatchDraw translates it into place.
		pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Remeasured only when the list's bounds changed, because the header's width follows the
		// list's width.
		if (pinnedHeader != null && changed) {
			measurePinnedHeader();
		}
		updatePinnedHeader(getFirstVisiblePosition());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedVisible && pinnedHeader != null) {
			canvas.save();
			// Places the header inside the padding, raised by pinnedOffset, which is zero or
			// negative.
			canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
			pinnedHeader.draw(canvas);
			canvas.restore();
		}
	}
}
