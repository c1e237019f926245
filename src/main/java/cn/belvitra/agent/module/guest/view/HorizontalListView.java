/*
 * Scrolling is driven by layout passes. Drags, flings and setSelection only change mNextX or start
 * mScroller, then request a layout. onLayout clamps the target to 0..mMaxX and turns the move into
 * dx. It then drops children that would end up off screen, fills the gaps on the right and then
 * the left (reusing dropped views), shifts every child by dx and commits mCurrentX.
 * mLeftViewIndex, mRightViewIndex and mDisplayOffset must always change together. A data change is
 * only flagged, and the next layout rebuilds the children at the same scroll position.
 */
package cn.belvitra.agent.module.guest.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表（头部标签栏）
 * 
 * Items are laid out left to right at their measured width and the row scrolls and flings
 * horizontally. Only the items on screen are attached; the ones scrolled out are reused as
 * convertView. A tap on an item goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/** Adapter position just left of the first attached child */
	private int mLeftViewIndex = -1;
	/** Adapter position just right of the last attached child */
	private int mRightViewIndex = 0;
	/** Scroll position in pixels, and where the next layout moves it to */
	private int mCurrentX;
	private int mNextX;
	/** Largest scroll position, known once the last item has been measured */
	private int mMaxX = Integer.MAX_VALUE;
	/** Left edge of the first attached child */
	private int mDisplayOffset = 0;
	/**
	 * Animates setSelection scrolls and flings; onLayout reads its current x on each pass.
	 */
	private Scroller mScroller;
	private GestureDetector mGesture;
	/**
	 * Holds views removed while scrolling. They are handed back to the adapter as convertView for
	 * the next item added on either side.
	 */
	private Queue<View> mRemovedViewQueue = new LinkedList<View>();
	/**
	 * Set by the data observer and cleared at the start of the next onLayout.
	 */
	private boolean mDataChanged = false;

	public HorizontalListView(Context context) {
		super(context);
		initView();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Returns the scroll state to the start. The Scroller and the GestureDetector are created only
	 * once and kept.
	 */
	private synchronized void initView() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		if (mScroller == null) {
			mScroller = new Scroller(getContext());
		}
		if (mGesture == null) {
			mGesture = new GestureDetector(getContext(), mOnGesture);
		}
	}

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Only flags the change; onLayout rebuilds the children and keeps the scroll position.
			synchronized (HorizontalListView.this) {
				mDataChanged = true;
			}
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// Unlike onChanged, this drops every child at once and goes back to scroll position 0.
			reset();
			invalidate();
			requestLayout();
		}
	};

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old adapter stops its later changes from relayouting this row.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		reset();
	}

	private synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		// Queued views belong to the old data, so they are discarded instead of reused.
		mRemovedViewQueue.clear();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// 没有选中状态
		return null;
	}

	/**
	 * Scrolls so that the item at position starts at the left edge (as far as the row can
	 * scroll).
	 */
	@Override
	public void setSelection(int position) {
		if (mAdapter == null) {
			return;
		}
		int x = 0;
		// Example: with item widths 80, 120 and 100, position 2 gives x = 200. A position past the
		// end stops at the item count.
		for (int i = 0; i < position && i < mAdapter.getCount(); i++) {
			// Fresh views are built and measured only to learn their widths; they are never
			// attached.
			View child = mAdapter.getView(i, null, this);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			x += child.getMeasuredWidth();
		}
		scrollTo(x);
	}

	private synchronized void scrollTo(int x) {
		// Starts from mNextX, the target of any scroll already under way. onLayout then polls the
		// Scroller to move the row.
		mScroller.startScroll(mNextX, 0, x - mNextX, 0);
		requestLayout();
	}

	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// With preventRequestLayout set to true, the child is attached during layout without
		// asking for another layout pass.
		addViewInLayout(child, viewPos, params, true);
		// The width is unspecified, so each item takes its own preferred width.
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				getChildHeightSpec(getHeight(), params));
	}

	/**
	 * Examples with this view 120px high: MATCH_PARENT gives EXACTLY 120, a fixed 80 gives EXACTLY
	 * 80, and WRAP_CONTENT gives AT_MOST 120. Before the first layout, when the height is 0,
	 * MATCH_PARENT and WRAP_CONTENT get UNSPECIFIED.
	 */
	private int getChildHeightSpec(int height, LayoutParams params) {
		if (params.height == LayoutParams.MATCH_PARENT && height > 0) {
			return MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		if (params.height > 0) {
			return MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		}
		return height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	/**
	 * With a height that is not fixed, the row is as high as its first item.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
			// Before the first layout there are no children yet, so a fresh view for position 0 is
			// measured only to learn its height.
			View child = getChildCount() > 0 ? getChildAt(0) : mAdapter.getView(0, null, this);
			LayoutParams params = child.getLayoutParams();
			int childHeightSpec = params != null && params.height > 0
					? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			// Under AT_MOST, the limit set by the parent still wins.
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		if (mDataChanged) {
			// 数据变化：保留滚动位置，重新排列全部子项
			int oldCurrentX = mCurrentX;
			// initView also resets mNextX to 0, which is why the saved position is put back after
			// it.
			initView();
			removeAllViewsInLayout();
			mNextX = oldCurrentX;
			mDataChanged = false;
		}
		// While the Scroller is running, each layout pass takes its current x.
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		// Until the last item has been measured, mMaxX is Integer.MAX_VALUE. So this clamp only
		// takes effect once the right end is known.
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}
		// A positive dx moves children right. Example: mCurrentX 100 and mNextX 130 give dx = -30,
		// so every child moves 30px left.
		int dx = mCurrentX - mNextX;
		// The order matters. Removing first frees views for the fill to reuse, and positionItems
		// must run last because it applies dx to mDisplayOffset once for all children.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		mCurrentX = mNextX;
		// The next layout is posted rather than requested here. It runs after this pass ends and
		// carries the animation on, frame by frame.
		if (!mScroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private void fillList(final int dx) {
		int edge = 0;
		// With no children both edges start at 0, so the first fill places items from the left
		// edge.
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, final int dx) {
		// Example: width 300, last child's right edge at 280, dx = -30. 280 - 30 = 250 is still
		// inside the view, so another item is added.
		while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
			View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (mRightViewIndex == mAdapter.getCount() - 1) {
				// Converts the last item's right edge to content coordinates. At mCurrentX 100,
				// with its edge at 450 and width 300, mMaxX = 250. Content narrower than the view
				// gives 0.
				mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
			}
			mRightViewIndex++;
		}
		// An empty adapter leaves nothing to scroll.
		if (mAdapter.getCount() == 0) {
			mMaxX = 0;
		}
	}

	private void fillListLeft(int leftEdge, final int dx) {
		// A mLeftViewIndex of -1 means the first item is already attached.
		while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
			View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			mLeftViewIndex--;
			// Each item inserted at index 0 pushes the first child's left edge back by that item's
			// width.
			mDisplayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(final int dx) {
		View child = getChildAt(0);
		// A child is dropped only if it would lie entirely left of the view after the shift.
		// Adding its width moves mDisplayOffset to the left edge of the next child.
		while (child != null && child.getRight() + dx <= 0) {
			mDisplayOffset += child.getMeasuredWidth();
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mLeftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// The same happens on the right, for a child that would start at or past the right edge.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mRightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			// Children are placed edge to edge from the shifted offset, each at its measured size.
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, getPaddingTop(), left + childWidth, getPaddingTop() + child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see the event first, and then the gesture detector always sees it too, even if
		// a child consumed it. This way a drag that starts on an item still scrolls the row.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// A touch stops a running fling. Returning true lets the detector go on to report
			// scrolls and flings.
			mScroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			synchronized (HorizontalListView.this) {
				// velocityX is negated because a swipe to the left has negative velocity but must
				// raise the scroll position. The fling is bounded to 0..mMaxX.
				mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			synchronized (HorizontalListView.this) {
				// distanceX is positive when the finger moves left, which scrolls toward later
				// items.
				mNextX += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Rect viewRect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.getHitRect(viewRect);
				if (viewRect.contains((int) e.getX(), (int) e.getY())) {
					// Attached children start at adapter position mLeftViewIndex + 1. For example,
					// with mLeftViewIndex 2 the first child (i = 0) is position 3.
					int position = mLeftViewIndex + 1 + i;
					performItemClick(child, position, mAdapter.getItemId(position));
					return true;
				}
			}
			return false;
		}
	};
}
