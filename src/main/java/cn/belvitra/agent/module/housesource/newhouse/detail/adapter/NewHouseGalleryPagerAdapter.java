/*
 * Drives an outer pager with a fixed five pages, one per picture category, each holding its own
 * inner ViewPager. Each page's inner adapter is built only the first time the page becomes
 * primary: page 0 uses the house-type beans reduced to picture strings, and pages 1 to 4 use the
 * bean's other picture lists. The outer adapter and the inner page listener report the current
 * image number and the bottom bar's visibility to the hosting NewHouseDetailPhotoViewActivity. An
 * initial index is applied once, to whichever of pages 0 or 1 is set up first.
 */
package cn.belvitra.agent.module.housesource.newhouse.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.housesource.newhouse.detail.NewHouseDetailPhotoViewActivity;
import cn.belvitra.agent.module.housesource.newhouse.detail.bean.NewHouseDetailBean;

import java.util.ArrayList;

public class NewHouseGalleryPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private NewHouseDetailBean.NewHouseDetailDetailBean detailBean;
    private Context context;
    /**
     * Starting image inside the first opened category; 0 or less means no jump.
     */
    private int index;
    /**
     * Cleared once index has been applied, so later category changes show the inner pager's own
     * position.
     */
    private boolean isFirst=true;

    @SuppressWarnings("unchecked")
    public NewHouseGalleryPagerAdapter(NewHouseDetailBean.NewHouseDetailDetailBean detailBean,
            Context context, int index) {
        this.inflater = ((Activity) context).getLayoutInflater();
        this.detailBean = detailBean;
        this.context = context;
        this.index = index;
    }

    @Override
    public int getCount() {
        // Always five categories, matching the five cases in setPrimaryItem's switch.
        return 5;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        View imageLayout = (View) object;
        if (imageLayout != null) {
            ViewPager viewPager = (ViewPager) imageLayout.findViewById(R.id.viewpager);
            int currentPosition = viewPager.getCurrentItem();

            // While the start index is still pending, the top text shows index+1 rather than the
            // inner pager's current item; for example, index 2 shows "3".
            if (index > 0 && isFirst) {
                ((NewHouseDetailPhotoViewActivity) context).setTopCurrentText((index + 1) + "");
            } else {
                ((NewHouseDetailPhotoViewActivity) context)
                        .setTopCurrentText((currentPosition + 1) + "");
            }

            // A null adapter marks a page that has not been set up yet, so the switch and listener
            // run once per inflated page.
            if (viewPager.getAdapter() == null) {
                NewHouseEachGalleryPagerAdapter galleryPagerAdapter = null;
                switch (position) {
                    case 0:
                        galleryPagerAdapter = new NewHouseEachGalleryPagerAdapter(
                                getStringArray(detailBean.getPicHx()), context);
                        break;
                    case 1:
                        galleryPagerAdapter = new NewHouseEachGalleryPagerAdapter(
                                detailBean.getHousePic(), context);
                        break;
                    case 2:
                        galleryPagerAdapter = new NewHouseEachGalleryPagerAdapter(
                                detailBean.getPicJt(), context);
                        break;
                    case 3:
                        galleryPagerAdapter = new NewHouseEachGalleryPagerAdapter(
                                detailBean.getPicSj(), context);
                        break;
                    case 4:
                        galleryPagerAdapter = new NewHouseEachGalleryPagerAdapter(
                                detailBean.getPicYb(), context);
                        break;
                }
                // The bottom area is shown only for the house-type category and hidden for the
                // others, and only when a page is first set up.
                if (position == 0) {
                    ((NewHouseDetailPhotoViewActivity) context).hideOrShowBottom(true);
                } else {
                    ((NewHouseDetailPhotoViewActivity) context).hideOrShowBottom(false);
                }
                viewPager.setAdapter(galleryPagerAdapter);
                // Keeps the activity's top counter (1-based) and bottom selection (0-based) in
                // step with inner swipes.
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int i) {
                        ((NewHouseDetailPhotoViewActivity) context)
                                .setTopCurrentText((i + 1) + "");
                        ((NewHouseDetailPhotoViewActivity) context).setBottomCurrentText(i);
                    }
                });
                // Only pages 1 and 0 honour the start index; whichever is first set up while
                // isFirst is true takes it, and the other then starts at 0.
                if (position == 1 && index > 0
                        && isFirst) {
                    viewPager.setCurrentItem(index);
                    isFirst=false;
                }
                if (position == 0 && index > 0 && isFirst) {
                    viewPager.setCurrentItem(index);
                    isFirst=false;
                }
            }
        }
    }

    /**
     * Maps each house-type bean to its picture string, giving an empty list for null or empty
     * input.
     */
    private ArrayList<String> getStringArray(ArrayList<NewHouseDetailBean.HouseTypeBean> beans) {
        ArrayList<String> array = new ArrayList<String>();
        if (beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                array.add(beans.get(i).getPic());
            }
            return array;
        } else {
            return array;
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // Each outer page is a fresh layout containing the inner ViewPager that setPrimaryItem
        // looks up by id.
        View imageLayout = inflater.inflate(R.layout.item_gallery_out, view, false);
        view.addView(imageLayout);
        return imageLayout;
    }

}
