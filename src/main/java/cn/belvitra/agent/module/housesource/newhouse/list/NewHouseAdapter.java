/*
 * Shows a list of new-house beans as rows, each with a photo, text fields and flag-driven badges.
 * getView inflates a row only when there is no view to reuse, and stores a ViewHolder as the row's
 * tag so that reused rows skip the view lookups. A row click logs an analytics event and then
 * branches on activityType. In mode 100 the chosen house goes back to the calling activity as a
 * result. In every other mode the detail screen opens, and mode 3 sends fixed collection and
 * reward extras.
 */
package cn.belvitra.agent.module.housesource.newhouse.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.housesource.newhouse.detail.NewHouseDetailActivity;
import cn.belvitra.agent.module.housesource.newhouse.list.bean.NewHouseListBean;
import cn.belvitra.agent.module.schedule.RelevanceHouseActivity;
import cn.belvitra.agent.usage.AppManager;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NewHouseAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	
	private List<NewHouseListBean> mNewHouseList;
	private Context mContext = null;
	/**
	 * Chooses the click behaviour: 100 returns a result, 3 opens the detail screen with fixed
	 * flags, and any other value opens it with the bean's own flags. The constructor always
	 * overwrites the default of 1.
	 */
	private int activityType = 1;
	
	/**
	 * The list is stored, not copied, so later changes to it show once the adapter is notified.
	 * When activityType is 100 the context must be an Activity, because the click handler casts
	 * it.
	 */
	public NewHouseAdapter(Context context,List<NewHouseListBean> mNewHouseList,int activityType){
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.activityType = activityType;
		this.mNewHouseList = mNewHouseList;
	}
	/**
	 * A null list makes this throw, so callers must pass at least an empty list.
	 */
	public int getCount() {
		return mNewHouseList.size();
	}

	public Object getItem(int position) {
		return mNewHouseList.get(position);
	}

	/**
	 * The id is just the position, so ids are not stable when items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			//无视图则通过布局记载
			convertView = inflater.inflate(R.layout.item_new_house,null);
			mViewHolder = new ViewHolder(convertView);
			//保存该item的组件
			convertView.setTag(mViewHolder);
		} else {
			//有视图则直接获取其中的组件(convertView刚蹦出的时候是null,以后就可以重用了)
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// If the bean is null, no field or listener is set, and a reused row keeps its earlier
		// content and click listener.
		final NewHouseListBean mNewHouseListBean = mNewHouseList.get(position);
		//设置该item中各组件的几个功能
		if (mNewHouseListBean != null) {
			MyApplication.getInstance().getDisplayer().listLoad(mContext,mViewHolder.iv_house_photo,mNewHouseListBean.getHousePic(),0,R.drawable.ic_loading_small_round);
			mViewHolder.tv_title.setText(mNewHouseListBean.getHouseName());
			mViewHolder.tv_address.setText(mNewHouseListBean.getHouseAddress());
			mViewHolder.tv_money.setText(mNewHouseListBean.getHouseAvgPrice());
			mViewHolder.tv_money_needpayed.setText(mNewHouseListBean.getBrokerageScope());
			// Flags arrive as strings and only an exact "1" counts, so null, "0" or "true" all
			// hide the coupon label.
			if ("1".equals(mNewHouseListBean.getIsCoupon())){
				mViewHolder.tv_coupon.setVisibility(View.VISIBLE);
			}else{
				mViewHolder.tv_coupon.setVisibility(View.GONE);
			}
			// The reward label shows when either award flag is "1". For example, visit "0" with
			// deal "1" still shows it.
			if ("1".equals(mNewHouseListBean.getVisitAward()) || "1".equals(mNewHouseListBean.getDealAward()))
				mViewHolder.tv_reward.setVisibility(View.VISIBLE);
			else{
				mViewHolder.tv_reward.setVisibility(View.GONE);
			}
			// 设置新房图标是否显示
			if ("1".equals(mNewHouseListBean.getNewHouse())) {
				mViewHolder.iv_has_new.setVisibility(View.VISIBLE);
				mViewHolder.iv_has_new.setBackgroundResource(R.drawable.icon_new);
			} else {
				mViewHolder.iv_has_new.setVisibility(View.GONE);
			}
			// 设置热门图标是否显示
			if ("1".equals(mNewHouseListBean.getHotHouse())) {
				mViewHolder.iv_has_hot.setVisibility(View.VISIBLE);
				mViewHolder.iv_has_hot.setBackgroundResource(R.drawable.icon_hot);
			} else {
				mViewHolder.iv_has_hot.setVisibility(View.GONE);
			}
			//设置列表项item的点击事件
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The event is logged before the branch, so every click mode counts it.
					MobclickAgent.onEvent(mContext, "Newhousedetails_click");
					if(activityType == 100){
						Intent mIntent = new Intent();
						// This branch reads the item by position when the click happens, while the
						// other branches use the bean captured at bind time.
						mIntent.putExtra("houseId", mNewHouseList.get(position).getProjectId());
						mIntent.putExtra("title", mNewHouseList.get(position).getHouseName());
						mIntent.putExtra("houseType", mNewHouseList.get(position).getHouseType());
						((Activity) mContext).setResult(Activity.RESULT_OK, mIntent);
						AppManager.getInstance().finishActivity(RelevanceHouseActivity.class);
					}else if (activityType == 3) {
						Intent intent = new Intent(mContext,NewHouseDetailActivity.class);
						intent.putExtra("houseId", mNewHouseListBean.getProjectId());
						// Mode 3 always sends isCollection "1" and rewardType "0" instead of the
						// bean's values.
						intent.putExtra("isCollection", "1");
						intent.putExtra("rewardType", "0");
						intent.putExtra("title", mNewHouseListBean.getHouseName());
						intent.putExtra("commission", mNewHouseListBean.getBrokerageScope());
						intent.putExtra("commissionType", mNewHouseListBean.getCommissionType());
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext,NewHouseDetailActivity.class);
						intent.putExtra("houseId", mNewHouseListBean.getProjectId());
						intent.putExtra("title", mNewHouseListBean.getHouseName());
						intent.putExtra("isCollection",mNewHouseListBean.getIsCollection());
						intent.putExtra("commission", mNewHouseListBean.getBrokerageScope());
						intent.putExtra("commissionType", mNewHouseListBean.getCommissionType());
						mContext.startActivity(intent);
					}	
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Holds the views looked up once per inflated row, so reused rows skip findViewById on every
	 * bind.
	 */
	private static class ViewHolder {
		public LinearLayout ll_house;
		public ImageView iv_house_photo;
		public ImageView iv_has_hot;
		public ImageView iv_has_new;
		public TextView tv_title;
		public TextView tv_reward;
		public TextView tv_coupon;
		public TextView tv_money_needpayed;
		public TextView tv_address;
		public TextView tv_money;

		public ViewHolder(View view) {
			ll_house = (LinearLayout) view.findViewById(R.id.ll_house);
			iv_house_photo = (ImageView) view.findViewById(R.id.iv_house_photo);
			iv_has_hot = (ImageView) view.findViewById(R.id.iv_has_hot);
			iv_has_new = (ImageView) view.findViewById(R.id.iv_has_new);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_reward = (TextView) view.findViewById(R.id.tv_reward);
			tv_coupon = (TextView) view.findViewById(R.id.tv_coupon);
			tv_money_needpayed = (TextView) view.findViewById(R.id.tv_money_needpayed);
			tv_address = (TextView) view.findViewById(R.id.tv_address);
			tv_money = (TextView) view.findViewById(R.id.tv_money);
		}
	}
}
