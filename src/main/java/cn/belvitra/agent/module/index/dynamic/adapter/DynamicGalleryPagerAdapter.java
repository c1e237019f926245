/*
 * Pages through a bean's images with one PhotoView per page, loading a page's image only once that
 * page becomes the primary item and its view still has no drawable. A null or empty list still
 * gives one page, which shows a no-picture drawable. The first time page 0 becomes primary, a
 * positive indexInner makes the hosting DynamicPhotoViewActivity jump to that page, once.
 */
package cn.belvitra.agent.module.index.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.index.dynamic.DynamicPhotoViewActivity;
import cn.belvitra.agent.module.index.dynamic.bean.DynamicBean;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class DynamicGalleryPagerAdapter extends PagerAdapter {
	private Context						context;
	private LayoutInflater				inflater;
	private List<DynamicBean.ImgBean>	image;
	private int							indexInner;
	private boolean isFirst = true;
	
	/**
	 * The context must be an Activity, and a DynamicPhotoViewActivity for the jump in
	 * setPrimaryItem, or these casts throw.
	 */
	public DynamicGalleryPagerAdapter(List<DynamicBean.ImgBean> image, Context context, int indexInner) {
		inflater = ((Activity) context).getLayoutInflater();
		this.image = image;
		this.context = context;
		this.indexInner = indexInner;
	}

	@Override
	public int getCount() {
		// Example: a null or empty list gives 1 page, and three images give 3.
		int count = (null == image || image.size() == 0 )?1:image.size();
		return count ;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so the test is equality with
		// that view.
		return view.equals(object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		View imageLayout = (View) object;
		if (imageLayout != null) {
			PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
			// 判断是否加载过图片
			if (imageView.getDrawable() == null) {
				ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);
				String url ;
				// The placeholder page is the one page that getCount reports for an empty list.
				if(null == image || image.size() == 0 ){
					url = "drawable://" + R.drawable.ic_no_picture;
				}else{
					url = image.get(position).getImgUrl();
				}
				MyApplication.getInstance().getDisplayer().viewpageLoad(context, imageView, url, 0, R.drawable.ic_loading_big_rectangle, progressBar);
			}
			imageLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			// isFirst limits the jump to one per adapter. Example: with indexInner 2, page 0
			// becomes primary first and the pager moves to page 2.
			if (position == 0 && indexInner > 0 && isFirst) {
				((DynamicPhotoViewActivity) context).viewPager.setCurrentItem(indexInner);
				isFirst = false;
			}
		}

	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(R.layout.item_newhouse_pager_image, view,false);
		view.addView(imageLayout);
		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page view that instantiateItem added for this position.
		container.removeView((View) object);
	}

}
