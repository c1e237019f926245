package cn.belvitra.agent.module.index.robclient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a list: one page per item, built by initView. The views of the pages the
 * pager currently holds are kept by position in getCachedViews(), so a subclass can reach the
 * neighbours of a page while it scrolls.
 */
public abstract class BelvitraBasePagerAdapter<T> extends PagerAdapter {

	protected List<T> data;
	protected Context context;
	private LayoutInflater inflater;
	private SparseArray<View> cachedViews = new SparseArray<View>();

	public BelvitraBasePagerAdapter(List<T> data, Context context) {
		this.data = data;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Builds the view of the page at position.
	 */
	public abstract View initView(ViewGroup container, int position);

	public LayoutInflater getInflater() {
		return inflater;
	}

	/**
	 * Page views by position, for the pages currently instantiated.
	 */
	public SparseArray<View> getCachedViews() {
		return cachedViews;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = initView(container, position);
		cachedViews.put(position, view);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		if (cachedViews.get(position) == object) {
			cachedViews.remove(position);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
