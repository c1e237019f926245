package cn.belvitra.agent.module.index.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter of ConvenientBanner. Each page gets its own holder from the creator, which
 * builds the page view and binds the item of that position. An empty list still gives one page,
 * bound with a null item, so the holder can show a default picture.
 */
public class CBPageAdapter<T> extends PagerAdapter {

	private CBViewHolderCreator<? extends Holder<T>> holderCreator;
	private List<T> mDatas;

	public CBPageAdapter(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
		this.holderCreator = holderCreator;
		this.mDatas = datas;
	}

	/**
	 * Number of real items, 0 for a null or empty list.
	 */
	public int getRealCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public int getCount() {
		return Math.max(1, getRealCount());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Holder<T> holder = holderCreator.createHolder();
		Context context = container.getContext();
		View view = holder.createView(context);
		T data = position < getRealCount() ? mDatas.get(position) : null;
		holder.UpdateUI(context, position, data);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public interface Holder<T> {
		View createView(Context context);

		void UpdateUI(Context context, int position, T data);
	}
}
