/*
 * Drives an endless-style image pager. The adapter inflates one gallery_page layout per item and
 * also listens to scroll events on the same ViewPager. While the user swipes, onPageScrolled
 * resizes the img_2 image of the current and next cached pages so that one shrinks as the other
 * grows, and swaps their icons. When a page is selected, it notifies the OnMySelectListener and
 * then, without animation, moves the pager away from either end so paging can continue.
 */
package cn.belvitra.agent.module.index.robclient.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.index.robclient.abstracts.OnMySelectListener;
import cn.belvitra.agent.module.index.robclient.bean.PagerBean;
import cn.belvitra.agent.usage.DisplayUtil;

import java.util.List;

public class MyPagerAdapter extends BelvitraBasePagerAdapter<PagerBean> implements
		ViewPager.OnPageChangeListener {
	private int conterViewId = R.drawable.big_character;
	private int next = 0;
	private int current = 0;

	public MyPagerAdapter(List<PagerBean> data, Context context,
			OnMySelectListener onListener, ViewPager viewPager, boolean isHouse) {
		super(data, context);
		// next and current are the small and large image sizes, converted from 60 and 120. Their
		// difference is how much each image changes over one full swipe.
		next = (int) DisplayUtil.convertDpToPixel(60, context);
		current = (int) DisplayUtil.convertDpToPixel(120, context);
		this.onListener = onListener;
		this.viewPager = viewPager;
		if (isHouse)
			conterViewId = R.drawable.no_list;
	}

	@Override
	public View initView(ViewGroup container, int position) {
		return getInflater().inflate(R.layout.gallery_page, null);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	private OnMySelectListener onListener;
	private ViewPager viewPager;

	@Override
	public void onPageScrolled(int position, float percent, int offset) {
		View currentView = getCachedViews().get(position);
		ImageView currentImageView = (ImageView) currentView
				.findViewById(R.id.img_2);
		// Size is linear in percent. For example, with current 240 and next 120, at percent 0.5
		// the current image becomes 240 - 60 = 180 and the next one 120 + 60 = 180.
		currentImageView.getLayoutParams().width = (int) (current - next
				* percent);
		currentImageView.getLayoutParams().height = (int) (current - next
				* percent);
		currentImageView.setImageResource(conterViewId);
		currentImageView.requestLayout();
		// The last page has no following cached view, so only pages before it grow a neighbour.
		if (position < getCount() - 1) {
			View nextView = getCachedViews().get(position + 1);
			ImageView nextImageView = (ImageView) nextView
					.findViewById(R.id.img_2);
			nextImageView.getLayoutParams().width = (int) (next + next
					* percent);
			nextImageView.getLayoutParams().height = (int) (next + next
					* percent);
			nextImageView.setImageResource(R.drawable.more_icon_qk);
			nextImageView.requestLayout();
		}

		if (position > 0) {
			View lastView = getCachedViews().get(position - 1);
			ImageView lastImageView = (ImageView) lastView
					.findViewById(R.id.img_2);
			lastImageView.setImageResource(R.drawable.more_icon_qk);
			lastImageView.requestLayout();
		}

	}

	@Override
	public void onPageSelected(int position) {
		onListener.onselect();
		if (getCount() > 1) {
			if (position < 1) {
				int count = getCount();
				// With 5 items, selecting position 0 jumps to 2 and selecting position 4 jumps to
				// 1. The listener has already been told about the first selection by this point.
				viewPager.setCurrentItem(count / 2, false);
			} else if (position >= getCount() - 1) {
				viewPager.setCurrentItem(1, false);
			}
		}

	}
}
