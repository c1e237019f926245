/*
 * Displays a paged list of new-house listings under a five-tab filter bar (region, type, room
 * count, area, sort), and reloads it when a filter changes, on pull-down, on load-more and on
 * retry. A NewHouseSelectParameter instance holds the list views, adapter, request parameters and
 * page counter. Every request goes through reqNewHouseList, and newHouseRequestListHandler feeds
 * the results back through setData or showEmptyView. The tab bar sits in the parent
 * NewHouseListFragment's layout and is reached through its static instance, so the parent must
 * have created its view first.
 */
package cn.belvitra.agent.module.housesource.newhouse.list;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.base.ProgressFragment;
import cn.belvitra.agent.module.city.bean.PlateVo;
import cn.belvitra.agent.module.housesource.newhouse.NewShareSuccess;
import cn.belvitra.agent.module.housesource.newhouse.detail.HouseSourceHelper;
import cn.belvitra.agent.module.housesource.newhouse.list.bean.NewHouseListBean;
import cn.belvitra.agent.module.housesource.newhouse.list.bean.NewHouseScreenBean;
import cn.belvitra.agent.module.housesource.view.ScreeningCityRegionalView;
import cn.belvitra.agent.module.servise.view.ScreeningView;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestHelper;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;
import cn.belvitra.agent.usage.view.ExpandTabView;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Shows the new-house list with five filter tabs. Paging state, views and request parameters are
 * kept in mNewHouseSelectParameter. newInstance hands out a new instance on every call.
 */
public class NewHouseListContentFragment extends BaseProgressFragment {

	/**
	 * Not set by newInstance, which creates a new object for every NewHouseListFragment.
	 */
	private static NewHouseListContentFragment fragment;
	private View root;
	/**
	 * Any value other than -1 makes the next onResume run the share-reward check once, then reset
	 * both this flag and SearchNewHouseFragment's to -1.
	 */
	public static int sMsSharing = -1;
	/**
	 * When true, the next onResume drops the region filter, reloads from page 1 and clears the flag.
	 */
	public static boolean NEWREFRESH = false;
	public NewHouseSelectParameter mNewHouseSelectParameter;
	/**
	 * Region id sent as regionId. The region tab sets it and the NEWREFRESH path in onResume
	 * clears it; the request leaves it out when it is empty or "0".
	 */
	private String regionId;
	private String cityId = "";
	/**
	 * 新房实例
	 * 
	 * @return
	 */
	public static NewHouseListContentFragment newInstance() {
		return new NewHouseListContentFragment();
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		cityId = UserBiz.getUser(getActivity()).getCityId();
		root = inflater.inflate(R.layout.fragment_new_house_list_content, null);
		/**
		 * 初始化加载数据
		 */
		houseSourceHelper = new HouseSourceHelper();
		// Order matters. initView creates the list views and request params, then initOtherView
		// finds the tab bar in the parent's root. Both must exist before initNewHouseTabView wires
		// the tabs and adapter, and before any request runs.
		mNewHouseSelectParameter = new NewHouseSelectParameter(this);
		mNewHouseSelectParameter.initView(root);
		mNewHouseSelectParameter.initOtherView(NewHouseListFragment.mNewHouseListFragment.root);
		initNewHouseTabView();
		obtainData();
		onRefresh();
		
		// The inflated root is not returned here; onActivityCreated passes it to setContentView so
		// the base class can switch between progress, empty and content states.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 刷新和翻页设置监听
	 */
	public void onRefresh() {
		// Pull-down restarts from page 1 and re-enables load-more, which setData turns off after a
		// short page. It reloads without the progress overlay.
		mNewHouseSelectParameter.newPullToRefreshEndlessListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {
			@Override
			public void onRefresh(PullToRefreshBase<EndlessListview> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新显示的label
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				mNewHouseSelectParameter.newEndlessListview.resetAllLoadingComplete();
				mNewHouseSelectParameter.pageNo = 1;
				mNewHouseSelectParameter.newHosueRequestParams.put("pageNumber", mNewHouseSelectParameter.pageNo);
				reqNewHouseList(mNewHouseSelectParameter.newHosueRequestParams,false);
			}
		});

		// Load-more sends the current pageNo, which setData has already moved past the last
		// non-empty page. For example, after page 1 returned 10 items pageNo is 2, so this asks
		// for page 2.
		mNewHouseSelectParameter.newEndlessListview
				.setLoadingListener(new EndlessListview.PullLoadingListViewListener() {
					@Override
					public void onLoading() {
						mNewHouseSelectParameter.newHosueRequestParams.put("pageNumber", mNewHouseSelectParameter.pageNo);
						reqNewHouseList(mNewHouseSelectParameter.newHosueRequestParams,false);
					}
				});

		setFailViewOnClick(new ProgressFragment.failViewOnClick() {
			@Override
			public void onClick() {
				reloadNew(true);
			}
		});
	}
	
	/**
	 * 刷新资源数据
	 */
	public void refreshNewHouseDate(String activityId) {
		// Only a null or empty activityId reloads, from page 1 and without the overlay; any other
		// value does nothing.
		if(activityId ==null || activityId.equals("") ) {
			mNewHouseSelectParameter.pageNo = 1;
			mNewHouseSelectParameter.newHosueRequestParams.put("pageNumber", 1);
			reloadNew(false);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(root);// 没有数据或者数据加载错误显示的内容
		setEmptyText("网络异常");
		// First load, with the progress overlay; it runs after setContentView so the base class
		// has a content view to hide and show.
		reloadNew(true);
	}

	@Override
	public void onResume() {
		if (sMsSharing != -1) {
			String rewardType = MyApplication.getInstance().rewardType;
			// Only reward types "1" and "2" trigger the share-success check; the flags below are
			// reset whatever the type.
			if (rewardType.equals("1") || rewardType.equals("2")) {
				new NewShareSuccess().isShareWorked(getActivity(), rewardType);
			}
			SearchNewHouseFragment.sMsSharing = -1;
			NewHouseListContentFragment.sMsSharing = -1;
		}

		// Replacing the params object drops the region filter, whose tab title is reset here. The
		// other tabs keep their choices, so their filters are put back.
		if (NEWREFRESH) {
			regionId = "";
			cityId = "";
			mNewHouseSelectParameter.newHosueRequestParams = new RequestParams();
			mNewHouseSelectParameter.pageNo = 1;
			mNewHouseSelectParameter.newHosueRequestParams.put("pageNumber", mNewHouseSelectParameter.pageNo);
			mNewHouseSelectParameter.newHosueRequestParams.put("pageSize", 10);
			mNewHouseSelectParameter.newHosueRequestParams.put("type", typeId);
			mNewHouseSelectParameter.newHosueRequestParams.put("houseType", houseTypeId);
			mNewHouseSelectParameter.newHosueRequestParams.put("area", areaId);
			mNewHouseSelectParameter.newHosueRequestParams.put("order", orderId);
			// Old rows are cleared at once so they don't stay visible while the reload runs.
			mNewHouseSelectParameter.mNewHouseListBeans.clear();
			mNewHouseSelectParameter.mNewHouseAdapter.notifyDataSetChanged();
			reloadNew(true);
			NEWREFRESH = false;
			if (mNewHouseSelectParameter.etv_house != null)
				mNewHouseSelectParameter.etv_house.setTitle("区域", 0);
		}
		
		super.onResume();
	}
	
	/**
	 * 重新加载
	 * 
	 * @param bool
	 *            是否显示加载等待框
	 */
	public void reloadNew(Boolean bool) {
		reqNewHouseList(mNewHouseSelectParameter.newHosueRequestParams,bool);
	}
	
	/**
	 * 获取初始化请求参数
	 */
	private void obtainData() {
		// Fetches the search criteria with empty parameters. A null response object is replaced by
		// an empty BaseResponse so case 0 can call getDetail safely. On success the data is parsed
		// and logged; the tab choices themselves come from the fixed arrays below.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;
				if(baseObj==null){
					baseObj = new BaseResponse();
				}
				switch (what) {
				case -1:
					ToastUser.showToastNetError(getActivity());
					break;
				case 0:
					if (baseObj.getDetail() != null) {
						ToastUser.showToastShort(getActivity(),
								baseObj.getDetail());
					}
					break;
				case 1:
					String dataStr = baseObj.data;
					NewHouseScreenBean mNewHouseScreenBean = CommonUtil
							.strToBean(dataStr, NewHouseScreenBean.class);
					MyLog.d("MyLog", dataStr + "");
					break;
				default:
					break;
				}
			}
		};
		RequestParams params = new RequestParams();
		RequestHelper.request(getActivity(),"http://api.example:210/partner-mobile-app/newHouse/searchCriteria.do", params, handler);
	}
	
	/**
	 * 新房修改顶部标题条
	 */
	private void initNewHouseTabView() {

		// Tab clicks only report analytics events; each screening view's own listener handles the
		// choice.
		mNewHouseSelectParameter.etv_house.setOnButtonClickListener(mOnTabClickListener);

		final ScreeningCityRegionalView screeningCityRegionalView = new ScreeningCityRegionalView(
				getActivity());
		// Each ScreeningView gets a label array and a code array of the same length, e.g. five
		// types and five codes. It reports a choice through getValue(distance, showText), and
		// filter stores distance as that tab's id.
		final ScreeningView typeScreeningView = new ScreeningView(
				getActivity(), type, typeCode);
		final ScreeningView houseTypeScreeningView = new ScreeningView(
				getActivity(), houseType, houseTypeCode);
		final ScreeningView areaScreeningView = new ScreeningView(
				getActivity(), area, areaCode);
		final ScreeningView orderScreeningView = new ScreeningView(
				getActivity(), order, orderCode);

		// The order of mViewArray sets tab positions 0 to 4, which getPositon and filter rely on;
		// it must match the order of mTextArray.
		final ArrayList<View> mViewArray = new ArrayList<View>();
		mViewArray.add(screeningCityRegionalView);
		mViewArray.add(typeScreeningView);
		mViewArray.add(houseTypeScreeningView);
		mViewArray.add(areaScreeningView);
		mViewArray.add(orderScreeningView);

		typeScreeningView.setOnSelectListener(new ScreeningView.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				filter(typeScreeningView, showText, distance, mViewArray,
						mNewHouseSelectParameter.etv_house);
			}
		});
		houseTypeScreeningView
				.setOnSelectListener(new ScreeningView.OnSelectListener() {

					@Override
					public void getValue(String distance, String showText) {
						filter(houseTypeScreeningView, showText, distance,
								mViewArray, mNewHouseSelectParameter.etv_house);
					}
				});
		areaScreeningView.setOnSelectListener(new ScreeningView.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				filter(areaScreeningView, showText, distance, mViewArray,
						mNewHouseSelectParameter.etv_house);
			}
		});
		orderScreeningView.setOnSelectListener(new ScreeningView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				filter(orderScreeningView, showText, distance, mViewArray,
						mNewHouseSelectParameter.etv_house);
			}
		});
		screeningCityRegionalView
				.setOnSelectListener(new ScreeningCityRegionalView.OnSelectListener() {

					@Override
					public void getValue(PlateVo plateVo) {
						MobclickAgent.onEvent(getActivity(), "SCDhouse-areafilter_click");

						// The request sends regionId: the plate's id, or the area's id for its "不限" row (id 0).
						regionId = (plateVo.getId() == 0 ? plateVo.getArea_id() : plateVo.getId()) + "";
						// The plate id, not regionId, is passed as distance, so filter stores it
						// in region, while the request itself uses regionId.
						filter(screeningCityRegionalView, plateVo.getName(),plateVo.getId() + "", mViewArray,
								mNewHouseSelectParameter.etv_house);
					}
				});
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("区域");
		mTextArray.add("类型");
		mTextArray.add("户型");
		mTextArray.add("面积");
		mTextArray.add("排序");
		mNewHouseSelectParameter.etv_house.removeAllViews();
		mNewHouseSelectParameter.etv_house.setValue(mTextArray, mViewArray);
		// The adapter wraps the same list that setData fills, so notifyDataSetChanged there
		// refreshes this list view.
		mNewHouseSelectParameter.mNewHouseAdapter = new NewHouseAdapter(getActivity(),mNewHouseSelectParameter.mNewHouseListBeans, 9);
		mNewHouseSelectParameter.newEndlessListview.setAdapter(mNewHouseSelectParameter.mNewHouseAdapter);
		mNewHouseSelectParameter.newPullToRefreshEndlessListView.setState(PullToRefreshBase.State.MANUAL_REFRESHING, true);
	}

	/**
	 * Only positions 0 to 2 log an event; positions 3 and 4 fall through to default.
	 */
	ExpandTabView.OnButtonClickListener mOnTabClickListener = new ExpandTabView.OnButtonClickListener() {

		@Override
		public void onClick(int selectPosition) {
			switch (selectPosition) {
			case 0:
				MobclickAgent.onEvent(getActivity(), "Newhouse-areafilter_click");
				break;
			case 1:
				MobclickAgent.onEvent(getActivity(), "Newhouse-Newhouse-typefilter_click");
				break;
			case 2:
				MobclickAgent.onEvent(getActivity(), "Newhouse-sortfilter_click-areafilter_click");
				break;
			default:
				break;
			}
		}
	};

	private String region, typeId, houseTypeId, areaId, orderId;
	/**
	 * Label and code arrays are parallel. Index 0 is the 不限 or 默认排序 choice, with code "". For
	 * example, area "50-70㎡" has code "13".
	 */
	private String type[] = new String[] { "不限", "住宅", "商住", "别墅/豪宅", "商业" };
	private String typeCode[] = new String[] { "", "1", "2", "3", "4" };
	private String houseType[] = new String[] { "不限", "一室", "二室", "三室", "四室",
			"五室以上", };
	private String houseTypeCode[] = new String[] { "", "1", "2", "3", "4", "6" };
	private String area[] = new String[] { "不限", "50㎡以下", "50-70㎡", "70-90㎡",
			"90-110㎡", "110-130㎡", "130-150㎡", "150-200㎡", "200-300㎡",
			"300㎡以上" };
	private String areaCode[] = new String[] { "", "12", "13", "14", "15", "16",
			"17", "18", "19", "20" };
	private String order[] = new String[] { "默认排序", "人气最高", "关注度最高" };
	private String orderCode[] = new String[] { "", "popularity", "attention" };

	/**
	 * 具体过滤的代码
	 * 
	 * @param view
	 * @param showText
	 * @param distance
	 * @param mViewArray
	 * @param extab_view
	 */
	private void filter(View view, String showText, String distance,
			ArrayList<View> mViewArray, ExpandTabView extab_view) {

		// Closes the open drop-down first, whatever was chosen.
		extab_view.onPressBack();
		int position = getPositon(view, mViewArray);
		// The title changes only when the tab was found and its title differs. Choosing 不限 (or
		// 默认排序 on the sort tab) restores the tab's own name, e.g. 不限 at position 1 shows 类型.
		if (position >= 0 && !extab_view.getTitle(position).equals(showText)) {
			// 设置监听条件
			if (position == 0) {
				if (showText.equals("不限")) {
					showText = "区域";
				}
			} else if (position == 1) {
				if (showText.equals("不限")) {
					showText = "类型";
				}
			} else if (position == 2) {
				if (showText.equals("不限")) {
					showText = "户型";
				}
			} else if (position == 3) {
				if (showText.equals("不限")) {
					showText = "面积";
				}
			} else if (position == 4) {
				if(showText.equals("默认排序")){
					showText = "排序";
				}
			}
			extab_view.setTitle(showText, position);
		}

		// Every selection rebuilds the parameters from scratch at page 1 with pageSize 10, then
		// re-adds every filter from the stored ids, so the other tabs keep their choices.
		mNewHouseSelectParameter.newHosueRequestParams = new RequestParams();
		mNewHouseSelectParameter.pageNo = 1;
		mNewHouseSelectParameter.newHosueRequestParams.put("pageNumber", mNewHouseSelectParameter.pageNo);
		mNewHouseSelectParameter.newHosueRequestParams.put("pageSize", 10);

		if (position == 0) {
			region = distance;
		} else if (position == 1) {
			typeId = distance;
		} else if (position == 2) {
			houseTypeId = distance;
		} else if (position == 3) {
			areaId = distance;
		} else if (position == 4) {
			orderId = distance;
		}
		// regionId is added only when it is non-empty and not "0"; after onResume clears it to "",
		// the request has no region filter.
		if(!CheckUtil.isEmpty(regionId)){
			if(!regionId.equals("0")){
				mNewHouseSelectParameter.newHosueRequestParams.put("regionId", regionId);
			}
		}
		mNewHouseSelectParameter.newHosueRequestParams.put("type",typeId);
		mNewHouseSelectParameter.newHosueRequestParams.put("houseType",houseTypeId);
		mNewHouseSelectParameter.newHosueRequestParams.put("area", areaId);
		mNewHouseSelectParameter.newHosueRequestParams.put("order", orderId);
		// The list stays hidden until setData or showEmptyView makes it visible again.
		mNewHouseSelectParameter.newPullToRefreshEndlessListView.setVisibility(View.GONE);
		reqNewHouseList(mNewHouseSelectParameter.newHosueRequestParams,true);
	}

	/**
	 * Matches by reference and returns the tab index 0 to 4, or -1 when the view is not in the
	 * array.
	 */
	private int getPositon(View tView, ArrayList<View> mViewArray) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}
	
	private HouseSourceHelper houseSourceHelper;
	/**
	 * 获取新房数据
	 */

	private Handler newHouseRequestListHandler = new Handler() {
		// Every response first leaves the progress state and ends both the pull-refresh and
		// load-more spinners, so neither stays running after an error. A what of -1 is a network
		// failure and 0 a server message; both show the empty view. A what of 1 parses the list
		// and hands it to setData, which handles paging.
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			BaseResponse baseObj = (BaseResponse) msg.obj;
			setContentShown(true);
			mNewHouseSelectParameter.newPullToRefreshEndlessListView.onRefreshComplete();
			mNewHouseSelectParameter.newEndlessListview.loadingCompleted();
			switch (what) {
			case -1:
				ToastUser.showToastNetError(getActivity());
				mNewHouseSelectParameter.showEmptyView();
				break;
			case 0:
				ToastUser.showToastShort(getActivity(), baseObj.getDetail());
				mNewHouseSelectParameter.showEmptyView();
				break;
			case 1:
				String dataStr = baseObj.data;
				ArrayList<NewHouseListBean> dataList = CommonUtil
						.strToList(dataStr, NewHouseListBean.class);
				mNewHouseSelectParameter.setData(dataList);
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Sends the parameters currently held by mNewHouseSelectParameter; every caller passes that
	 * same object. When isShowProgress is true, the content is swapped for the progress view until
	 * the handler calls setContentShown(true).
	 */
	private void reqNewHouseList(RequestParams newHosueRequestParams,Boolean isShowProgress ) {
		if(isShowProgress){
			setContentShown(false);
		}
		houseSourceHelper.httpForHouseList(getActivity(),"http://api.example:210/partner-mobile-app/newHouse/list.do", mNewHouseSelectParameter.newHosueRequestParams,newHouseRequestListHandler);
	}
}
