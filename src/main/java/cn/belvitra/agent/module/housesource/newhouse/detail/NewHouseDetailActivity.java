/*
 * Reads the house id, reward type, collection flag and commission extras from the launching intent
 * and titles the header. It then attaches a NewHouseDetailFragment with the id set as its
 * projectId. The right header icon works as a share button. It copies projectId into the
 * application singleton, pulls the detail bean from the fragment and either calls the fragment's
 * ReportGuest or shows a failure toast. On resume, the static sharing flags of the two list
 * fragments decide whether a share-success check runs.
 */
package cn.belvitra.agent.module.housesource.newhouse.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.housesource.newhouse.NewShareSuccess;
import cn.belvitra.agent.module.housesource.newhouse.detail.bean.NewHouseDetailBean;
import cn.belvitra.agent.module.housesource.newhouse.list.NewHouseListContentFragment;
import cn.belvitra.agent.module.housesource.newhouse.list.SearchNewHouseFragment;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;

import com.umeng.analytics.MobclickAgent;

public class NewHouseDetailActivity extends BaseFragmentActivity {

	private NewHouseDetailFragment detailFragment;
	private String houseId;
	private String rewardType;
	public ImageView right;
	private NewHouseDetailActivity activity;
	private NewHouseDetailBean.NewHouseDetailDetailBean mNewHouseListBean;
	public String isCollection;
	public String commission;
	public String commissionType;
	public static Boolean  isRefreshedRed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhouse_detail);
		initView();
	}

	private void initView() {
		activity = this;
		houseId = getIntent().getStringExtra("houseId");
		rewardType = getIntent().getStringExtra("rewardType");
		isCollection = getIntent().getStringExtra("isCollection");
		commission = getIntent().getStringExtra("commission");
		commissionType = getIntent().getStringExtra("commissionType");
		// Defaulting to "0" keeps the rewardType.equals calls in onResume from running on null
		// when the intent has no rewardType.
		if (rewardType == null) {
			rewardType = "0";
		}
		String title = getIntent().getStringExtra("title");
		UserBiz.getUser(activity);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		right = (ImageView) findViewById(R.id.img_right_img);
		right.setVisibility(View.VISIBLE);
		right.setImageResource(R.drawable.newhomes_share);
		setOnclick();

		detailFragment = NewHouseDetailFragment.newInstance(activity);
		// projectId is set after newInstance but before the transaction, so the fragment already
		// holds the id when it is attached.
		detailFragment.projectId = houseId;
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.ll_content, detailFragment)
				.commitAllowingStateLoss();
	}

	/**
	 * 分享
	 */
	public void setOnclick() {
		right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 友盟
				MobclickAgent.onEvent(NewHouseDetailActivity.this,
						"Newhouseshare_click");
				// Only an empty projectId leaves the application-wide value unchanged. A null
				// projectId passes this check and is copied.
				if (!"".equals(detailFragment.projectId)) {
					MyApplication.getInstance().projectId = detailFragment.projectId;
				}
				mNewHouseListBean = detailFragment.getmNewHouseDetailDetailBean();
				// A non-null bean means the fragment has loaded details, and the work is handed to
				// ReportGuest with false and the unbound-store message. A null bean shows the
				// load-failure toast.
				if (mNewHouseListBean
						!= null) {
					detailFragment.ReportGuest(false,"您还没有绑定门店，不能分享！");
				} else {
					ToastUser.showToastShort(NewHouseDetailActivity.this, "获取楼盘信息失败");
				}
			}
		});

	}

	/**
	 * Replaces the stored bean. The share click also overwrites it with whatever the fragment
	 * returns at that moment.
	 */
	public void getBean(
			NewHouseDetailBean.NewHouseDetailDetailBean mNewHouseListBean) {
		this.mNewHouseListBean = mNewHouseListBean;
	}

	public void refreshNewHouseDate() {

		// With rewardType back at "0", a later onResume skips the share-success check even if a
		// sharing flag is set.
		rewardType = "0";
	}

	@Override
	protected void onResume() {
		// A value other than -1 in either static flag means a share is pending. The check runs
		// only for reward types "1" and "2". Both flags are then reset to -1, so one share
		// triggers at most one check.
		if (NewHouseListContentFragment.sMsSharing != -1
				|| SearchNewHouseFragment.sMsSharing != -1) {
			if (rewardType.equals("1") || rewardType.equals("2")) {
				NewShareSuccess shareSuccess = new NewShareSuccess();
				shareSuccess.isShareWorked(this, rewardType);
			}

			NewHouseListContentFragment.sMsSharing = -1;
			SearchNewHouseFragment.sMsSharing = -1;
		}
		super.onResume();
	}
}
