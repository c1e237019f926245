/*
 * Keeps one prebuilt ImageView per picture URL and hands those same views to the pager.
 * instantiateItem adds the stored view to the container and destroyItem only detaches it, so pages
 * are never rebuilt while scrolling. The page count is the size of that view list, so it stays
 * zero until setViews has run.
 */
package cn.belvitra.agent.module.schedule.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.usage.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a schedule's pictures, one ImageView per URL. setViews must run before the
 * adapter is given to the ViewPager.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private FragmentActivity activity;
	private List<String> imageUrls;
	private List<ImageView> views = new ArrayList<ImageView>();
	private ImageDisplayer displayer = new ImageDisplayer();

	public ViewPagerAdapter(FragmentActivity activity, List<String> imageUrls) {
		this.activity = activity;
		this.imageUrls = imageUrls;
	}

	/** Builds one page per picture and starts loading each. */
	public void setViews() {
		// Clearing first keeps a second call from doubling the pages.
		views.clear();
		if (imageUrls == null) {
			return;
		}
		for (String url : imageUrls) {
			ImageView imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			displayer.normalLoad(activity, imageView, url, 0, R.drawable.ic_banner_default);
			views.add(imageView);
		}
		// Tells an attached pager that the count has changed.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its own view, because instantiateItem returns it.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
