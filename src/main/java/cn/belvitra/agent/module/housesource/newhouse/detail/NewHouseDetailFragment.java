/*
 * Shows the detail screen of one new-house project and handles what the agent can do from it.
 * obtainData requests the project by projectId, and its handler parses the reply into
 * mNewHouseDetailDetailBean, which setHouseDetailData spreads over the views held by
 * NewHouseDetailView. The click handlers then read that same bean, so they assume a successful
 * load has happened. Following and unfollowing change collectCount and activity.isCollection
 * locally, and set isReloadDate so that onDestroy can refresh an open CollectListActivity.
 * Reporting first asks the server whether the agent is bound to a store.
 */
package cn.belvitra.agent.module.housesource.newhouse.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.coupon.CollectListActivity;
import cn.belvitra.agent.module.guest.ReportGuesHadtActivity;
import cn.belvitra.agent.module.guest.ReportGuestActivity;
import cn.belvitra.agent.module.housesource.newhouse.NewGaodeMapActivity;
import cn.belvitra.agent.module.housesource.newhouse.detail.adapter.NewHouseDetailAdapter;
import cn.belvitra.agent.module.housesource.newhouse.detail.bean.NewHouseDetailBean;
import cn.belvitra.agent.module.housesource.newhouse.other.CommisionActivity;
import cn.belvitra.agent.module.housesource.newhouse.other.LeadOffArtifactActivity;
import cn.belvitra.agent.module.index.dynamic.DynamicActivity;
import cn.belvitra.agent.module.me.coupon.CouponWebViewActivity;
import cn.belvitra.agent.module.me.store.bindingStoreActivity;
import cn.belvitra.agent.module.servise.MyWebViewActivity;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestHelper;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;
import cn.belvitra.agent.usage.share.ShareCommon;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.util.ArrayList;
import java.util.List;

public class NewHouseDetailFragment extends BaseProgressFragment implements View.OnClickListener{

	/**
	 * Set by newInstance rather than taken from getActivity(), and used for requests, toasts and
	 * shared state such as isCollection.
	 */
	public NewHouseDetailActivity activity;
	private View root;
	private NewHouseDetailView mNewHouseDetailView;
	private NewHouseDetailHelper helper;
	private NewHouseDetailAdapter viewPagerAdapter;
	public NewHouseDetailBean.NewHouseDetailDetailBean mNewHouseDetailDetailBean = null;
	/**
	 * Sent as the only parameter of the detail request, so it must be assigned before
	 * onActivityCreated runs obtainData.
	 */
	public String projectId="";
	/**
	 * Kept as a string because the server sends it that way; the follow handlers parse it, add or
	 * subtract one, and write it back.
	 */
	public String collectCount="";//新房关注数
	public String buildingUrl = "";
	public String detailUrl="";
	/**
	 * Set after any successful follow or unfollow; onDestroy reads it to decide whether the follow
	 * list needs reloading.
	 */
	private Boolean isReloadDate = false;
	/**
	 * Time in milliseconds of the last accepted tap on the follow button; it starts at 0, so the
	 * first tap always passes.
	 */
	private long lastClickTime;	
	/**
	 * Hands the host activity straight to the field, so the fragment depends on being made through
	 * this factory.
	 */
	public static NewHouseDetailFragment newInstance(NewHouseDetailActivity activity) {
		NewHouseDetailFragment fragment = new NewHouseDetailFragment();
		fragment.activity = activity;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated here but is not the returned view; onActivityCreated later
		// installs it as the content inside the progress container built by the superclass.
		root = inflater.inflate(R.layout.fragment_newhouse_detail, null);
		mNewHouseDetailView = new NewHouseDetailView(this);
		mNewHouseDetailView.initView(root);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must follow super.onActivityCreated so the base class's progress and empty views exist
		// before the content is set and the load starts.
		setContentView(root);
		setEmptyText("网络异常");
		initView();
		obtainData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A one-shot global flag: it is cleared before reloading, so other screens can ask for one
		// refresh on the next resume.
		if(MyApplication.isRefeshNewHouseDetail){
			MyApplication.isRefeshNewHouseDetail = false; 
			obtainData();
		}
	}

	private void initView() {
		// The helper gets the activity and the same root view, so it works on the same inflated
		// layout as NewHouseDetailView.
		helper = new NewHouseDetailHelper(activity);
		helper.initView(root);
	}

	public NewHouseDetailBean.NewHouseDetailDetailBean getmNewHouseDetailDetailBean() {
		return mNewHouseDetailDetailBean;
	}
	//关注
	private void collectNewHouse(){

		// Created on the UI thread, so the request result is delivered there and views can be
		// changed directly. what is -1 for a network failure, 0 for a server refusal carrying a
		// message, and 1 for success.
		Handler collectHouseHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;

				switch (what) {
				case -1:
					ToastUser.showToastShort(activity, "网络异常,关注失败");
					break;
				case 0:
					ToastUser.showToastShort(activity, baseObj.getDetail());
					break;
				case 1:
					// On success the thumb and count switch to the followed style, and the count
					// goes up by one, for example "12" becomes "13".
					mNewHouseDetailView.iv_zambia.setImageResource(R.drawable.thumbs2);
					mNewHouseDetailView.tv_zambia.setTextColor(getResources().getColor(R.color.orange));
					activity.isCollection = "1";
					int  count = Integer.parseInt(collectCount)+1;
					collectCount = count+"";
					mNewHouseDetailView.tv_zambia.setText(collectCount);
					// Makes onDestroy refresh the follow list, since this project has just entered
					// it.
					isReloadDate =true;
					ToastUser.showToastShort(activity, "关注成功");
					break;
				}
			}
		};

		RequestParams params = new RequestParams();
		params.put("projectId", mNewHouseDetailDetailBean.getProjectId());
		MyLog.d("MyLog","关注:" +mNewHouseDetailDetailBean.getProjectId());
		RequestHelper.request(activity, "http://api.example:210/partner-mobile-app/newHouse/myCollect.do", params, collectHouseHandler);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// If CollectListActivity is still on the activity stack and this screen changed a follow
		// state, that list reloads from the server, so returning to it shows the change.
		AppManager manager = AppManager.getInstance();
		if (null != manager) {
			CollectListActivity collectListActivity = (CollectListActivity)manager.getActivityByClass(CollectListActivity.class);
			if (null != collectListActivity &&isReloadDate) {
				collectListActivity.reqData(true);
			}
		}
	}
	//取消关注
	private void cancelCollectNewHouse(){

		// Mirrors the follow handler in reverse; on success it also sets RESULT_OK on the host so
		// a caller that started it for a result can tell that something changed.
		Handler collectHouseHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;

				switch (what) {
				case -1:
					ToastUser.showToastShort(activity, "网络异常,取消关注失败");
					break;
				case 0:
					ToastUser.showToastShort(activity, baseObj.getDetail());
					break;
				case 1:
						mNewHouseDetailView.iv_zambia.setImageResource(R.drawable.thumbs1);
						mNewHouseDetailView.tv_zambia.setTextColor(getResources().getColor(R.color.text_03));
						activity.isCollection = "0";
						// Counts down by one, for example "13" becomes "12", undoing what a follow
						// added.
						int  count = Integer.parseInt(collectCount)-1;
						collectCount = count+"";
						mNewHouseDetailView.tv_zambia.setText(collectCount);
						activity.setResult(Activity.RESULT_OK);
						isReloadDate =true;
						ToastUser.showToastShort(activity, "取消关注成功");
					break;
				}
			}
		};

		RequestParams params = new RequestParams();
		params.put("projectId", mNewHouseDetailDetailBean.getProjectId());
		MyLog.d("MyLog","取消关注:" +mNewHouseDetailDetailBean.getProjectId());
		RequestHelper.request(activity, "http://api.example:210/partner-mobile-app/newHouse/noMyCollect.do", params, collectHouseHandler);
	}
	
	public void obtainData() {

		// Hides the content and shows the progress view until the handler runs; each branch below
		// calls setContentShown(true) again.
		setContentShown(false);

		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;

				// A failure message may carry no response object, so an empty one stands in to
				// keep the getDetail calls below from reading null.
				if (baseObj == null) {
					baseObj = new BaseResponse();
				}

				switch (what) {
				case -1:
					ToastUser.showToastNetError(activity);
					setContentShown(true);
					// Both failure branches end on the empty view, whose text was set to the
					// network-error message in onActivityCreated.
					setContentEmpty(true);
					break;
				case 0:
					if (baseObj.getDetail() != null) {
						ToastUser.showToastShort(activity, baseObj.getDetail());
					}
					setContentShown(true);
					setContentEmpty(true);
					break;
				case 1:
					setContentShown(true);
					String dataStr = baseObj.data;
					// Parses the data string into the detail bean; a null result switches to the
					// empty view with the no_list image instead of filling the page.
					mNewHouseDetailDetailBean = CommonUtil.strToBean(dataStr, NewHouseDetailBean.NewHouseDetailDetailBean.class);
					if (mNewHouseDetailDetailBean == null) {
						setContentEmpty(true);
						setEmptyImageId(R.drawable.no_list);
					} else {
						setContentEmpty(false);
						setHouseDetailData();
					}
					// The host receives the bean even when parsing gave null, so it must cope with
					// a missing bean.
					activity.getBean(mNewHouseDetailDetailBean);
					break;
				}
			}
		};

		RequestParams params = new RequestParams();
		params.put("projectId", projectId);
		RequestHelper.request(activity, "http://api.example:210/partner-mobile-app/newHouse/detail.do?", params, handler);
	}
	/**
	 * Fills every part of the page from mNewHouseDetailDetailBean, so it runs only after a
	 * successful parse. The image pager, price, follow state, counters, offers, rewards,
	 * commission, floor plans and web panels are all set here.
	 */
	private void setHouseDetailData() {
		// Builds the gallery in a fixed order: house photos, one image per floor plan, then the
		// picJt, picSj and picYb lists. For example 3 photos, 2 floor plans and 1 image in the
		// next list give 6 entries and the label "共6张".
		ArrayList<String> houseImageBeans = new ArrayList<String>();

		houseImageBeans.addAll(mNewHouseDetailDetailBean.getHousePic());
		for(int i=0;i<mNewHouseDetailDetailBean.getPicHx().size();i++){
			ArrayList<String> list = new ArrayList<String>();
			list.add(mNewHouseDetailDetailBean.getPicHx().get(i).getPic());
			houseImageBeans.addAll(list);
		}
		houseImageBeans.addAll(mNewHouseDetailDetailBean.getPicJt());
		houseImageBeans.addAll(mNewHouseDetailDetailBean.getPicSj());
		houseImageBeans.addAll(mNewHouseDetailDetailBean.getPicYb());
		
		if (houseImageBeans != null) {
			mNewHouseDetailView.count_btn.setText("共" + houseImageBeans.size() + "张");
		}

		if (viewPagerAdapter != null) {
			viewPagerAdapter.notifyDataSetChanged();
		}
		try {
			// A new adapter is built on each load and set on the pager, and the indicator is bound
			// only after that, so it sees the current page count.
			viewPagerAdapter = new NewHouseDetailAdapter(getActivity(),mNewHouseDetailDetailBean,houseImageBeans);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mNewHouseDetailView.viewPager.setAdapter(viewPagerAdapter);

		mNewHouseDetailView.indicator.setViewPager(mNewHouseDetailView.viewPager);
		
		// The pending-price marker "待定" is shown as sent; any other value gets the
		// per-square-metre unit, so "15000" shows as "15000元/㎡".
		if("待定".equals(mNewHouseDetailDetailBean.getPrice().trim())){
			mNewHouseDetailView.tv_ageprice.setText(mNewHouseDetailDetailBean.getPrice());
		}else{
			String houseMoney = String.format("%s元/㎡", mNewHouseDetailDetailBean.getPrice());
			mNewHouseDetailView.tv_ageprice.setText(houseMoney);
		}
		
		mNewHouseDetailView.tv_address.setText(mNewHouseDetailDetailBean.getAddress());
		// Stores the server's follow count and state, which the follow handlers and the
		// follow-button toggle in onClick use afterwards.
		collectCount = mNewHouseDetailDetailBean.getCollectCount();
		activity.isCollection = mNewHouseDetailDetailBean.getIsCollect();
		if("1".equals(mNewHouseDetailDetailBean.getIsCollect())){
			
			mNewHouseDetailView.iv_zambia.setImageResource(R.drawable.thumbs2);
			mNewHouseDetailView.tv_zambia.setTextColor(getResources().getColor(R.color.orange));
		}else{
			mNewHouseDetailView.iv_zambia.setImageResource(R.drawable.thumbs1);
			mNewHouseDetailView.tv_zambia.setTextColor(getResources().getColor(R.color.text_03));
		}
		mNewHouseDetailView.tv_zambia.setText(mNewHouseDetailDetailBean.getCollectCount());
		mNewHouseDetailView.tv_coop_num.setText(mNewHouseDetailDetailBean.getCooperationBrokerNum() + "");
		mNewHouseDetailView.tv_guester_num.setText(mNewHouseDetailDetailBean.getIntentionClientNum());
		mNewHouseDetailView.tv_dealset_num.setText(mNewHouseDetailDetailBean.getDealCount());
		// Only the first preferential entry is shown; an empty list gives "" and the offer row is
		// hidden.
		String housePreferential = mNewHouseDetailDetailBean.getHousePreferential().isEmpty() ? "" : mNewHouseDetailDetailBean.getHousePreferential().get(0).getPreferentialDesc();
		if(!"".equals(housePreferential))	{
			mNewHouseDetailView.ll_discount.setVisibility(View.VISIBLE);
			mNewHouseDetailView.tv_discount.setText(housePreferential);
		}else{
			mNewHouseDetailView.ll_discount.setVisibility(View.GONE);
		}
		
		// Both values come as strings and are parsed here. The dynamic row shows when
		// existHouseDynamic is above 0, and the count badge only when houseDynamicCount is also
		// above 0.
		int existHouseDynamic = Integer.parseInt(mNewHouseDetailDetailBean.getExistHouseDynamic());
		int houseDynamicCount = Integer.parseInt(mNewHouseDetailDetailBean.getHouseDynamicCount());
		if(existHouseDynamic > 0){
			mNewHouseDetailView.rl_dynamic.setVisibility(View.VISIBLE);
			if(houseDynamicCount > 0){
				mNewHouseDetailView.tv_dynamic.setVisibility(View.VISIBLE);
				mNewHouseDetailView.tv_dynamic.setText(mNewHouseDetailDetailBean.getHouseDynamicCount());
			}else{
				mNewHouseDetailView.tv_dynamic.setVisibility(View.GONE);
			}
				
			
		}else{
			mNewHouseDetailView.rl_dynamic.setVisibility(View.GONE);
			
		}
		
		ArrayList<NewHouseDetailBean.NewHouseCouponBean> coupons = mNewHouseDetailDetailBean.getCoupons();
		// Only the first coupon's content is shown; the coupon click in onClick also reads element
		// 0.
		if(coupons.size() > 0){
			mNewHouseDetailView.ll_coupon.setVisibility(View.VISIBLE);
			mNewHouseDetailView.tv_coupon.setText(mNewHouseDetailDetailBean.getCoupons().get(0).getCouponContent());
		}else{
			mNewHouseDetailView.ll_coupon.setVisibility(View.GONE);
		}
		
		NewHouseDetailBean.DealAward deal = mNewHouseDetailDetailBean.getDealAward();
		// A missing deal reward hides both its row and its divider view. Otherwise the total and
		// remaining counts go into separate views, for example "共10个\t剩" next to "3".
		if (deal != null) {
			mNewHouseDetailView.rl_deal.setVisibility(View.VISIBLE);
			mNewHouseDetailView.view_deal.setVisibility(View.VISIBLE);
			mNewHouseDetailView.tv_deal.setText(deal.getAmount());
			mNewHouseDetailView.tv_deal_num.setText(deal.getRemainCount());
			mNewHouseDetailView.tv_deal_num_all.setText("共" + deal.getTotalCount() + "个\t剩");
		}else{
			mNewHouseDetailView.rl_deal.setVisibility(View.GONE);
			mNewHouseDetailView.view_deal.setVisibility(View.GONE);
		}
		NewHouseDetailBean.VisitAward see = mNewHouseDetailDetailBean.getVisitAward();
		if (see != null) {
			mNewHouseDetailView.rl_see.setVisibility(View.VISIBLE);
			mNewHouseDetailView.view_see.setVisibility(View.VISIBLE);
			mNewHouseDetailView.tv_see.setText(see.getAmount());
			mNewHouseDetailView.tv_see_num.setText(see.getRemainCount());
			mNewHouseDetailView.tv_see_num_all.setText("共" + see.getTotalCount() + "个\t剩");
		}else{
			mNewHouseDetailView.rl_see.setVisibility(View.GONE);
			mNewHouseDetailView.view_see.setVisibility(View.GONE);
		}
		
		// Brokers of type "E" never see the commission row; all other types see the brokerage
		// range.
		if(UserBiz.getUser(getActivity()).getBrokerType().equals("E")){
			mNewHouseDetailView.rl_commision.setVisibility(View.GONE);
		}else{
			mNewHouseDetailView.rl_commision.setVisibility(View.VISIBLE);
			mNewHouseDetailView.tv_commission.setText(mNewHouseDetailDetailBean.getBrokerageScope());
		}
		
		List<NewHouseDetailBean.HouseTypeBean> mainHouseType = mNewHouseDetailDetailBean.getPicHx();
		if (mainHouseType != null) {
			// The floor-plan list adapter is refilled in place and given the current bean, so a
			// reload replaces the old entries instead of adding to them.
			mNewHouseDetailView.adapter.list.clear();
			mNewHouseDetailView.adapter.list.addAll(mainHouseType);
			mNewHouseDetailView.adapter.mNewHouseDetailDetailBean=mNewHouseDetailDetailBean;
			mNewHouseDetailView.adapter.notifyDataSetChanged();
		}
		mNewHouseDetailView.btn_two.setText("我的客户" + "("
				+ mNewHouseDetailDetailBean.getMyRecommendClientNum() + ")");
		// The rule hint is hidden when a project-rule URL exists and shown when it is empty; the
		// rule row in onClick opens only a non-empty URL.
		if(!CheckUtil.isEmpty(mNewHouseDetailDetailBean.getProjectRuleUrl())){
			mNewHouseDetailView.tv_rule.setVisibility(View.GONE);
		}else{
			mNewHouseDetailView.tv_rule.setVisibility(View.VISIBLE);
		}
		mNewHouseDetailView.web01.loadUrl(mNewHouseDetailDetailBean.getSellingPointUrl());
		mNewHouseDetailView.web02.loadUrl(mNewHouseDetailDetailBean.getHouseParamUrl());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Each case reads mNewHouseDetailDetailBean, so these targets depend on a loaded project.
		case R.id.rl_address:
			Intent i = new Intent(activity,NewGaodeMapActivity.class);
			i.putExtra("latitude", mNewHouseDetailDetailBean.getLatitude());
			i.putExtra("longitude", mNewHouseDetailDetailBean.getLongitude());
			i.putExtra("title", mNewHouseDetailDetailBean.getHouseName());
			i.putExtra("address", mNewHouseDetailDetailBean.getAddress());
			i.putExtra("id", "GaodeMapPositionAndperipheryActivity");
			// Opens the map with the project's coordinates, name and address; the fixed "id" extra
			// is passed to the map activity with request code 0.
			startActivityForResult(i, 0);
			
			MyLog.d("MyLog", "纬度：" +mNewHouseDetailDetailBean.getLatitude() + "--"+"经度：" +mNewHouseDetailDetailBean.getLongitude());
			break;
		// 房源动态
		case R.id.rl_dynamic:
			Intent dynamic = new Intent(activity, DynamicActivity.class);
			dynamic.putExtra("type", "new");
			dynamic.putExtra("houseName", mNewHouseDetailDetailBean.getHouseName());
			dynamic.putExtra("projectId", mNewHouseDetailDetailBean.getProjectId());
			getActivity().startActivity(dynamic);
			break;
			
		// 拨打电话
		case R.id.btn_one:
			showCallAlert();
			break;
		//我的客户
		case R.id.btn_two:
			Intent guestListIntent = new Intent(getActivity(),
					ReportGuesHadtActivity.class);
			guestListIntent.putExtra("projectId", mNewHouseDetailDetailBean.getProjectId());
			getActivity().startActivity(guestListIntent);
			break;
		//报备
		case R.id.btn_three:
			// Reporting passes true for isC, so a bound agent goes to the report screen instead of
			// sharing; the message is shown if no store is bound.
			String s = "您还没有绑定门店，不能报备！";
			ReportGuest(true,s);
			break;
		case R.id.ll_zambia:
			// Taps within a second of the last accepted one are ignored, so one request is sent
			// per toggle. The current state in activity.isCollection decides between unfollowing
			// and following.
			if (!isFastDoubleClick()) {
				if("1".equals(activity.isCollection)){
					cancelCollectNewHouse();
				}else{
					collectNewHouse();
				}
			}
			break;
		case R.id.rl_commision:
			//佣金详情
			final Intent comissionit = new Intent(activity, CommisionActivity.class);
			// The whole bean goes to the commission screen under the key "data".
			comissionit.putExtra("data", mNewHouseDetailDetailBean);
			getActivity().startActivity(comissionit);
			break;
		case R.id.rl_project_rule:
			String url = mNewHouseDetailDetailBean.getProjectRuleUrl();
			if(!CheckUtil.isEmpty(url)){
				Intent rule = new Intent(activity, MyWebViewActivity.class);
				rule.putExtra("title", "项目规则");
				// The rule page URL travels as the intent action, not as an extra.
				rule.setAction(url);
				getActivity().startActivity(rule);
			}
			
			break;
		case R.id.rl_lead_of:
			Intent lead = new Intent(activity, LeadOffArtifactActivity.class);
			lead.putExtra("projectId", mNewHouseDetailDetailBean.getProjectId());
			getActivity().startActivity(lead);
			break;
		case R.id.rl_coupon:
			Intent coupon = new Intent(activity, CouponWebViewActivity.class);
			coupon.putExtra("title", mNewHouseDetailDetailBean.getCoupons().get(0).getCouponTitle());
			coupon.putExtra("type", "coupon");
			coupon.putExtra("id", mNewHouseDetailDetailBean.getCoupons().get(0).getCouponId());
			// The coupon page gets the first coupon's title and id as extras and its detail path
			// as the intent action.
			coupon.setAction(mNewHouseDetailDetailBean.getCoupons().get(0).getDetailPath());
			getActivity().startActivity(coupon);
			break;
		}
	}
	/**
	 * Returns true when less than 1000 ms have passed since the last accepted tap, and
	 * lastClickTime moves only on accepted taps. For example, taps at 5000, 5600 and 6100 are
	 * accepted, rejected and accepted, because 5600 - 5000 = 600 and 6100 - 5000 = 1100.
	 */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if ( time - lastClickTime < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	/**
	 * Kept in a field so the shared onClickListener below can close the dialog that showCallAlert
	 * opened.
	 */
	private Dialog dialog;
	private void showCallAlert() {
		View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_call, null);
		dialog = DialogManager.showAlert(getActivity(), contentView);
		Button bt_call = (Button) contentView.findViewById(R.id.bt_call);
		Button bt_cancel = (Button) contentView.findViewById(R.id.bt_cancel);
		bt_call.setOnClickListener(onClickListener);
		bt_cancel.setOnClickListener(onClickListener);
	}
	/**
	 * Serves both dialog buttons: only the call button starts a call to the project manager's
	 * number via ACTION_CALL, and both buttons close the dialog.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_call:
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ mNewHouseDetailDetailBean.getProjectManagerPhone())));
				break;
			default:

				break;
			}
			dialog.dismiss();
		}
	};

	/**
	 * Asks the server whether the agent is bound to a store, then acts on the "isBind" value. "0"
	 * offers to open store binding, "2" shows a dialog whose positive button calls
	 * noMeFinishActivity, and any other value continues: isC true opens the report form and false
	 * shares the project. title is the message shown in both binding dialogs.
	 */
	public void ReportGuest(final boolean isC,final String title) {
		
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;

				if (baseObj == null) {
					baseObj = new BaseResponse();
				}

				switch (what) {
				case -1:
					ToastUser.showToastNetError(activity);
					break;
				case 0:
					if (baseObj.getDetail() != null) {
						ToastUser.showToastShort(activity, baseObj.getDetail());
					}
					break;
				case 1:
					String dataStr = baseObj.data;
					// The reply data is read as a JSON object; only its "isBind" field is used.
					JSONObject dataObject = JSON.parseObject(dataStr);
					if ("0".equals(dataObject.getString("isBind"))) {
						DialogManager.showSimpleDialog(activity, "提示", title, "立即绑定", "取消", new ISimpleDialogListener() {
							@Override
							public void onPositiveButtonClicked(int requestCode) {
								Intent intent = new Intent(getActivity(), bindingStoreActivity.class);
								getActivity().startActivity(intent);
							}
							@Override
							public void onNeutralButtonClicked(int requestCode) {}
							@Override
							public void onNegativeButtonClicked(int requestCode) {}
						}, false);
					}else if( dataObject.getString("isBind").equals("2")){
						DialogManager.showSimpleDialog(activity, "提示", title, "立即绑定", "取消", new ISimpleDialogListener() {
							@Override
							public void onPositiveButtonClicked(int requestCode) {
								AppManager.getInstance().noMeFinishActivity();
							}
							@Override
							public void onNeutralButtonClicked(int requestCode) {}
							@Override
							public void onNegativeButtonClicked(int requestCode) {}
						}, false);
					} else {
						if (isC) {
							Intent intent = new Intent(getActivity(),
									ReportGuestActivity.class);
							intent.putExtra("projectId", mNewHouseDetailDetailBean.getProjectId());
							intent.putExtra("projectName", mNewHouseDetailDetailBean.getHouseName());
							intent.putExtra("isReport", true);
							getActivity().startActivity(intent);
						} else {
							// The share title is built here from the house name and hides the
							// method's title parameter inside this branch.
							String title = "发现一个不错的楼盘：" + mNewHouseDetailDetailBean.getHouseName();
							// Shares the address as the text, together with the main picture and
							// the share URL.
							ShareCommon.share(activity, title, mNewHouseDetailDetailBean.getAddress(), mNewHouseDetailDetailBean.getMainPic(), mNewHouseDetailDetailBean.getShareUrl(), 0, "");
						}
					}
					break;
				}
			}
		};

		RequestParams params = new RequestParams();
		RequestHelper.request(activity, "http://api.example:210/partner-mobile-app/client/checkBindStore.do", params, handler);

	}

	/**
	 * Shows one floor-plan image in a custom dialog that closes when the image is tapped; the
	 * second image view in the layout is hidden.
	 */
	public void setSign(NewHouseDetailBean.HouseTypeBean bean) {
		
		View v = LayoutInflater.from(activity).inflate(R.layout.grab_newdetail_image, null);
		
		dialogSign = DialogManager.showCustomAlert(activity, v);
		
		ImageView image = (ImageView) v.findViewById(R.id.iv_grab_photo);
		// Loads the floor-plan picture into the dialog image, with personal_2 as the placeholder
		// drawable.
		MyApplication.getInstance().getDisplayer().listLoad(activity, image, bean.getPic(), 0, R.drawable.personal_2);
		((ImageView)v.findViewById(R.id.iv_grab_no)).setVisibility(View.GONE);
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogSign.dismiss();
			}
		});
		
	}

	/**
	 * Holds the open floor-plan dialog so the image's click listener can dismiss it.
	 */
	Dialog dialogSign;

}
