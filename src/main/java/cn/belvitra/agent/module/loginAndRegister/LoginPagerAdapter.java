/*
 * Backs a ViewPager with a fixed list of ready views. instantiateItem attaches the view for a
 * position and returns that same view as the page key, which isViewFromObject matches by identity
 * and destroyItem detaches again.
 */
package cn.belvitra.agent.module.loginAndRegister;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the login screen: the views already inflated, one per page.
 */
public class LoginPagerAdapter extends PagerAdapter {
	private List<View> mViews;

	public LoginPagerAdapter(Context context, List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// A view can have only one parent, so the pager has to destroy a page before instantiating
		// that position again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
