/*
 * Binds the index page's banner for MainActivity. initView finds the ConvenientBanner in the given
 * root view and fills it with an empty advertisement list. setAdvertisement then replaces the
 * banner's pages with NetworkImageHolderView pages, a two-drawable page indicator and the
 * accordion transition.
 */
package cn.belvitra.agent.module.index;

import android.view.View;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.index.view.CBViewHolderCreator;
import cn.belvitra.agent.module.index.view.ConvenientBanner;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.usage.RequestHelper;

import java.util.ArrayList;
import java.util.List;

public class IndexHelper extends RequestHelper {

	private MainActivity activity;
	public ConvenientBanner convenientBanner;
	public IndexHelper(MainActivity activity) {
		this.activity = activity;
	}


	/**
	 * Must run before setAdvertisement, because that method uses convenientBanner without a null
	 * check.
	 */
	public void initView(View rootView) {
		convenientBanner = (ConvenientBanner)rootView.findViewById(R.id.convenientBanner);
		// Sets up the banner's holder, indicator and transition before any advertisement data
		// arrives.
		setAdvertisement(new ArrayList<IndexAdvertiseBean>());
	}

	public void setData(IndexBean indexBean) {
		if (indexBean == null) {
			return;
		}

		boolean hasNewroles = "1".equals(indexBean.getHasNewHouse());
		boolean hasScdroles = "1".equals(indexBean.getHasSecondHouse());
		IndexFragment ifm = (IndexFragment) activity
				.getSupportFragmentManager().findFragmentByTag("1");
		
	}

	public void setAdvertisement(final List<IndexAdvertiseBean> advertiseBeans) {
		convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView();
			}
		}, advertiseBeans)
				//设置默认底部指示器位置 及样式
				.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
				//设置自定义的动画效果
				.setPageTransformer(ConvenientBanner.Transformer.AccordionTransformer);
		// With zero or one advertisement there is nothing to rotate through, so automatic turning
		// is stopped. For example, the empty list passed from initView stops it.
		if(advertiseBeans.size()<=1){
			convenientBanner.stopTurning();
		}
	}

}
