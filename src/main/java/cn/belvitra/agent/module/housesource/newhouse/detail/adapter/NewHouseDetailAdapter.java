package cn.belvitra.agent.module.housesource.newhouse.detail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.belvitra.agent.module.housesource.newhouse.detail.NewHouseDetailImageFragment;
import cn.belvitra.agent.module.housesource.newhouse.detail.bean.NewHouseDetailBean;

import java.util.ArrayList;

/**
 * Header image pager of the project detail: one NewHouseDetailImageFragment per image URL. Each
 * page opens the full-screen gallery of the project when tapped.
 */
public class NewHouseDetailAdapter extends FragmentStatePagerAdapter {

	private NewHouseDetailBean.NewHouseDetailDetailBean detailBean;
	private ArrayList<String> imageUrls;

	public NewHouseDetailAdapter(FragmentActivity activity,
			NewHouseDetailBean.NewHouseDetailDetailBean detailBean, ArrayList<String> imageUrls) {
		super(activity.getSupportFragmentManager());
		this.detailBean = detailBean;
		this.imageUrls = imageUrls;
	}

	@Override
	public Fragment getItem(int position) {
		return NewHouseDetailImageFragment.newInstance(imageUrls.get(position), detailBean);
	}

	@Override
	public int getCount() {
		return imageUrls == null ? 0 : imageUrls.size();
	}

	/**
	 * Pages are rebuilt on notifyDataSetChanged, since the URLs may have changed.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
