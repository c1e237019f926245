/*
 * Shows one image category as swipeable pages: one page per image address in the list, or a single
 * placeholder page when the list is null or empty. instantiateItem only inflates and attaches an
 * empty layout. The image is loaded later, in setPrimaryItem, when that page becomes the current
 * one. The ImageDisplayer fills the PhotoView and uses the layout's ProgressBar while the image
 * loads.
 */
package cn.belvitra.agent.module.housesource.newhouse.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.belvitra.agent.R;
import cn.belvitra.agent.usage.ImageDisplayer;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class NewHouseEachGalleryPagerAdapter extends PagerAdapter {

    /**
     * Taken from the Activity in the constructor, so the context passed in must be an Activity or
     * the cast fails.
     */
    private LayoutInflater inflater;
    private ArrayList<String> houseImageBeans;
    private Context context;

    @SuppressWarnings("unchecked")
    public NewHouseEachGalleryPagerAdapter(ArrayList<String> houseImageBeans, Context context) {
        this.inflater = ((Activity) context).getLayoutInflater();
        this.houseImageBeans = houseImageBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list still yields one page, which shows the placeholder; for example, 3
        // addresses give 3 pages and 0 give 1.
        return houseImageBeans == null || houseImageBeans.size() == 0 ? 1
                : houseImageBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The object here is the layout returned by instantiateItem, which isViewFromObject also
        // compares against.
        View imageLayout = (View) object;
        if (imageLayout != null) {
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            // setPrimaryItem can run many times for the same page, so loading only while the
            // PhotoView has no drawable stops an already shown image from being reloaded.
            if (imageView.getDrawable() == null) {
                ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
                ImageDisplayer displayer = new ImageDisplayer();
                String imageUrl;
                if (houseImageBeans != null && houseImageBeans.size() != 0) {
                    imageUrl = houseImageBeans.get(position);
                } else {
                    // Reached only on the single page that getCount allows for an empty list, so
                    // position is 0 here.
                    imageUrl = "drawable://" + R.drawable.ic_no_picture;
                }
                displayer.viewpageLoad(context, imageView, imageUrl, 0,
                        R.drawable.ic_loading_big_rectangle, spinner);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // Inflated without attaching and then added by hand, so the returned view is exactly the
        // child added to the container.
        View imageLayout = inflater.inflate(R.layout.item_newhouse_pager_image, view, false);
        view.addView(imageLayout);
        return imageLayout;
    }

}
