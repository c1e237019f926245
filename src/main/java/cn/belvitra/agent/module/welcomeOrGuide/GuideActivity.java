/*
 * Shows a swipeable guide of three pages and then opens the login screen. onCreate builds one dot
 * per page, sets the pager's adapter, and keeps the selected dot in step with the shown page. The
 * adapter builds each page from the same index of three parallel arrays. Only the last page wires
 * its button. The button opens login and has AppManager finish this activity.
 */
package cn.belvitra.agent.module.welcomeOrGuide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.loginAndRegister.LoginActivity;
import cn.belvitra.agent.usage.AppManager;

/**
 * Guide shown once after each new version is installed (WelcomeActivity decides). The user swipes
 * through the pages; the button on the last one goes on to the login screen.
 */
public class GuideActivity extends BaseFragmentActivity {
	/**
	 * The three arrays are read by the same index. TITLES.length sets both the page count and the
	 * dot count, so CONTENTS and BACKGROUNDS must be at least as long.
	 */
	private static final String[] TITLES = { "全民经纪", "客户报备", "佣金到账" };
	private static final String[] CONTENTS = { "人人都是经纪人\n推荐客户买房赚佣金", "随时随地报备客户\n进度实时掌握",
			"成交即结佣\n收入一目了然" };
	private static final int[] BACKGROUNDS = { R.color.orange, R.color.core_guide_2,
			R.color.core_guide_3 };

	/**
	 * Its children are added in page order, which is why selectDot can match a child index to a
	 * pager position.
	 */
	private LinearLayout ll_guide_dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewPager vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		ll_guide_dots = (LinearLayout) findViewById(R.id.ll_guide_dots);
		// The dots must exist before the first selectDot call below.
		initDots();
		vp_guide.setAdapter(new GuidePagerAdapter());
		vp_guide.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		// onPageSelected fires only when the page changes, so the dot of the first page is marked
		// by hand here.
		selectDot(0);
	}

	private void initDots() {
		// The dot side is 8dp in pixels; at density 3 that is 24px, with 12px margins each side,
		// leaving 24px between neighbouring dots.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < TITLES.length; i++) {
			View dot = new View(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = size / 2;
			lp.rightMargin = size / 2;
			// selectDot only toggles the selected state, so this drawable alone decides how a
			// selected dot differs from the others.
			dot.setBackgroundResource(R.drawable.core_guide_dot);
			ll_guide_dots.addView(dot, lp);
		}
	}

	/**
	 * Exactly the dot at position is selected and every other dot is cleared; a position past the
	 * last dot leaves none selected.
	 */
	private void selectDot(int position) {
		for (int i = 0; i < ll_guide_dots.getChildCount(); i++) {
			ll_guide_dots.getChildAt(i).setSelected(i == position);
		}
	}

	/**
	 * Leaves the guide for the login screen.
	 */
	private void startLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing through AppManager also takes the guide off its stack, so back from login does
		// not return here.
		AppManager.getInstance().finishActivity(this);
	}

	private class GuidePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The container is passed only for layout params. The page is attached by hand at the
			// end, as instantiateItem must add its own view.
			View page = LayoutInflater.from(GuideActivity.this).inflate(R.layout.item_guide_page,
					container, false);
			page.setBackgroundResource(BACKGROUNDS[position]);
			((TextView) page.findViewById(R.id.tv_guide_title)).setText(TITLES[position]);
			((TextView) page.findViewById(R.id.tv_guide_content)).setText(CONTENTS[position]);
			Button bt_guide_start = (Button) page.findViewById(R.id.bt_guide_start);
			// Only the last page shows and wires the button; the other pages keep it as the layout
			// declares it.
			if (position == TITLES.length - 1) {
				bt_guide_start.setVisibility(View.VISIBLE);
				bt_guide_start.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startLogin();
					}
				});
			}
			container.addView(page);
			// The page itself is the key object, which is why isViewFromObject compares by
			// identity and destroyItem removes it directly.
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
