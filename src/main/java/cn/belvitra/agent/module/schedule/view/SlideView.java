package cn.belvitra.agent.module.schedule.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.belvitra.agent.R;

/**
 * A list row that slides left to uncover its action buttons: 完成 (left_holder), 延迟 (delayed) and
 * 删除 (delete). The row gets no touch events of its own: the list hands them over through
 * onRequireTouchEvent, so the list keeps scrolling and item clicks.
 */
public class SlideView extends LinearLayout {

	/** onSlide status: the row is closed. */
	public static final int SLIDE_STATUS_OFF = 0;
	/** onSlide status: the row is being dragged. */
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	/** onSlide status: the row is open. */
	public static final int SLIDE_STATUS_ON = 2;

	private static final int TAN = 2;
	private static final int BUTTON_WIDTH_DP = 70;

	private LinearLayout mViewContent;
	private LinearLayout mHolder;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	private int mHolderWidth;
	private int mTouchSlop;

	private int mLastX = 0;
	private int mLastY = 0;
	private int mDownX = 0;
	/** True once the current gesture has moved the row (or moved far enough to be a swipe). */
	private boolean mIsMoveClick = false;

	public interface OnSlideListener {
		public void onSlide(View view, int status);
	}

	/**
	 * @param hasFinish shows 完成
	 * @param hasDelete shows 删除
	 * @param hasDelay shows 延迟
	 */
	public SlideView(Context context, boolean hasFinish, boolean hasDelete, boolean hasDelay) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater.from(context).inflate(R.layout.schedule_slide_view, this);
		mViewContent = (LinearLayout) findViewById(R.id.view_content);
		mHolder = (LinearLayout) findViewById(R.id.holder);
		findViewById(R.id.left_holder).setVisibility(hasFinish ? View.VISIBLE : View.GONE);
		findViewById(R.id.delayed).setVisibility(hasDelay ? View.VISIBLE : View.GONE);
		findViewById(R.id.delete).setVisibility(hasDelete ? View.VISIBLE : View.GONE);
		int count = (hasFinish ? 1 : 0) + (hasDelay ? 1 : 0) + (hasDelete ? 1 : 0);
		mHolderWidth = Math.round(count * BUTTON_WIDTH_DP * getResources().getDisplayMetrics().density);
		mHolder.getLayoutParams().width = mHolderWidth;
	}

	public void setContentView(View view) {
		mViewContent.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/** Slides the row back closed. */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
			notifySlide(SLIDE_STATUS_OFF);
		}
	}

	/**
	 * Closes the row. Returns true when it was already closed, false when it was open (it is then
	 * sliding back) or still moving.
	 */
	public boolean close() {
		if (getScrollX() != 0 || !mScroller.isFinished()) {
			shrink();
			return false;
		}
		return true;
	}

	/** Whether the last gesture handed to onRequireTouchEvent was a swipe rather than a tap. */
	public boolean ismIsMoveClick() {
		return mIsMoveClick;
	}

	/** Drives the slide from the list's touch events. */
	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int scrollX = getScrollX();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mIsMoveClick = false;
			mDownX = x;
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			int deltaX = x - mLastX;
			int deltaY = y - mLastY;
			if (Math.abs(x - mDownX) > mTouchSlop) {
				mIsMoveClick = true;
			}
			// Mostly vertical moves belong to the list's scrolling.
			if (Math.abs(deltaX) < Math.abs(deltaY) * TAN) {
				break;
			}
			if (deltaX != 0) {
				int newScrollX = scrollX - deltaX;
				if (newScrollX < 0) {
					newScrollX = 0;
				} else if (newScrollX > mHolderWidth) {
					newScrollX = mHolderWidth;
				}
				scrollTo(newScrollX, 0);
				notifySlide(SLIDE_STATUS_START_SCROLL);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// Past half of the buttons' width the row opens, otherwise it closes.
			int newScrollX = 0;
			if (mHolderWidth > 0 && scrollX - mHolderWidth * 0.5 > 0) {
				newScrollX = mHolderWidth;
			}
			if (scrollX != 0 || newScrollX != 0) {
				smoothScrollTo(newScrollX);
			}
			notifySlide(newScrollX == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
			break;
		}
		default:
			break;
		}

		mLastX = x;
		mLastY = y;
	}

	private void notifySlide(int status) {
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, status);
		}
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
