/*
 * Forwards each ILoader call, arguments unchanged, to the loader the constructor creates, and
 * keeps no other state.
 */
package cn.belvitra.agent.usage;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.belvitra.agent.implement.cache.image.ILoader;
import cn.belvitra.agent.implement.cache.image.uil.UniversalImageLoader;

/**
 * The image loader the screens use; it hands every call to the ILoader behind it
 * (UniversalImageLoader).
 */
public class ImageDisplayer implements ILoader {
	/**
	 * Set only in the constructor; every call below goes through this one instance.
	 */
	private ILoader loader;

	public ImageDisplayer() {
		loader = new UniversalImageLoader();
	}

	@Override
	public void listLoad(Context context, ImageView imageView, String imgUrl, int radius, int id) {
		loader.listLoad(context, imageView, imgUrl, radius, id);
	}

	@Override
	public void normalLoad(Context context, ImageView imageView, String imgUrl, int radius, int id) {
		loader.normalLoad(context, imageView, imgUrl, radius, id);
	}

	@Override
	public void viewpageLoad(Context context, ImageView imageView, String imgUrl, int radius,
			int id, ProgressBar progressBar) {
		loader.viewpageLoad(context, imageView, imgUrl, radius, id, progressBar);
	}

	@Override
	public void gridviewLoad(Context context, ImageView imageView, String imgUrl, int radius,
			int id) {
		loader.gridviewLoad(context, imageView, imgUrl, radius, id);
	}

	@Override
	public void setIsDenyNetwork(boolean iDenyNetwork) {
		// The deny-network flag lives in the wrapped loader, so it affects all later loads through
		// this displayer.
		loader.setIsDenyNetwork(iDenyNetwork);
	}
}
