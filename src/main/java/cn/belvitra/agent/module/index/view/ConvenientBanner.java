package cn.belvitra.agent.module.index.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: a ViewPager over the given items with a row of page dots at the bottom, which can turn
 * its pages by itself. While the user touches it, the turning pauses; it resumes on release if
 * it was turning.
 */
public class ConvenientBanner<T> extends FrameLayout {

	private ViewPager viewPager;
	private LinearLayout loPageTurningPoint;
	private List<T> mDatas;
	private CBPageAdapter<T> pageAdapter;
	private int[] page_indicatorId;
	private ArrayList<ImageView> mPointViews = new ArrayList<ImageView>();
	private long autoTurningTime;
	private boolean turning;
	private boolean pausedByTouch;

	/**
	 * Page animations of the banner.
	 */
	public enum Transformer {
		/** The leaving page folds to its outer edge while the next one unfolds. */
		AccordionTransformer;

		ViewPager.PageTransformer create() {
			return new ViewPager.PageTransformer() {
				@Override
				public void transformPage(View view, float position) {
					view.setPivotX(position < 0 ? 0 : view.getWidth());
					view.setScaleX(position < 0 ? 1f + position : 1f - position);
				}
			};
		}
	}

	private final Runnable adSwitchTask = new Runnable() {
		@Override
		public void run() {
			if (turning && pageAdapter != null && pageAdapter.getCount() > 1) {
				int next = (viewPager.getCurrentItem() + 1) % pageAdapter.getCount();
				// Back to the first page without scrolling over all the others.
				viewPager.setCurrentItem(next, next != 0);
				postDelayed(adSwitchTask, autoTurningTime);
			}
		}
	};

	public ConvenientBanner(Context context) {
		super(context);
		init(context);
	}

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		loPageTurningPoint = new LinearLayout(context);
		loPageTurningPoint.setOrientation(LinearLayout.HORIZONTAL);
		int margin = (int) (8 * context.getResources().getDisplayMetrics().density);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = margin;
		addView(loPageTurningPoint, lp);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator(position);
			}
		});
	}

	/**
	 * Shows the items, each page built by a holder from holderCreator. Replaces any earlier items
	 * and starts again at the first page.
	 */
	public ConvenientBanner setPages(CBViewHolderCreator<? extends CBPageAdapter.Holder<T>> holderCreator, List<T> datas) {
		this.mDatas = datas;
		pageAdapter = new CBPageAdapter<T>(holderCreator, datas);
		viewPager.setAdapter(pageAdapter);
		if (page_indicatorId != null) {
			setPageIndicator(page_indicatorId);
		}
		return this;
	}

	/**
	 * One dot per item: page_indicatorId[0] for the other pages, page_indicatorId[1] for the
	 * current one.
	 */
	public ConvenientBanner setPageIndicator(int[] page_indicatorId) {
		this.page_indicatorId = page_indicatorId;
		loPageTurningPoint.removeAllViews();
		mPointViews.clear();
		if (mDatas == null) {
			return this;
		}
		int padding = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mDatas.size(); i++) {
			ImageView pointView = new ImageView(getContext());
			pointView.setPadding(padding, 0, padding, 0);
			pointView.setImageResource(page_indicatorId[0]);
			mPointViews.add(pointView);
			loPageTurningPoint.addView(pointView);
		}
		updateIndicator(viewPager.getCurrentItem());
		return this;
	}

	private void updateIndicator(int position) {
		if (page_indicatorId == null) {
			return;
		}
		for (int i = 0; i < mPointViews.size(); i++) {
			mPointViews.get(i).setImageResource(page_indicatorId[i == position ? 1 : 0]);
		}
	}

	public ConvenientBanner setPageTransformer(Transformer transformer) {
		viewPager.setPageTransformer(true, transformer.create());
		return this;
	}

	public List<T> getmDatas() {
		return mDatas;
	}

	public boolean isTurning() {
		return turning;
	}

	/**
	 * Turns to the next page every autoTurningTime milliseconds, after the last page back to the
	 * first.
	 */
	public void startTurning(long autoTurningTime) {
		removeCallbacks(adSwitchTask);
		this.autoTurningTime = autoTurningTime;
		turning = true;
		postDelayed(adSwitchTask, autoTurningTime);
	}

	public void stopTurning() {
		turning = false;
		pausedByTouch = false;
		removeCallbacks(adSwitchTask);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			if (turning) {
				stopTurning();
				pausedByTouch = true;
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (pausedByTouch) {
				startTurning(autoTurningTime);
				pausedByTouch = false;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(adSwitchTask);
		turning = false;
	}
}
