package cn.belvitra.agent.module.index;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.cache.preference.SharedPreferenceGenerator;
import cn.belvitra.agent.module.base.BaseFragment;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.housesource.newhouse.list.bean.NewHouseListBean;
import cn.belvitra.agent.module.index.dynamic.DynamicActivity;
import cn.belvitra.agent.module.index.robclient.GrabGuestFragmentActivity;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.module.me.calendarsign.bean.SignDateObj;
import cn.belvitra.agent.module.message.MyWebViewActivity;
import cn.belvitra.agent.module.widget.MyListView;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestHelper;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 主页
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener {

	private IndexNewsAdapter adapter;
	private MainActivity activity;
	private View view;
	private MyListView lv_house;
	private ImageView iv_robguest;
	private IndexHelper helper;
	private TextView tv_dynamic;
	
	private LinearLayout ll_robguest, ll_dynamic, ll_luckdraw, ll_search_nothing;
	private TextView tv_nothing;
	private ImageView iv_nothing ,iv_Banner;
	private FrameLayout fl_dynamic;
	private String rouletteUrl=""; //转盘接口
	
	public static IndexFragment newInstance() {
		IndexFragment fragment = new IndexFragment();

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (MainActivity) getActivity();
		helper = new IndexHelper(activity);
		view = inflater.inflate(R.layout.fragment_index, null);
		helper.initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView(view);
		update();
		onRefresh();
	}
	@Override
	public void onResume() {
		super.onResume();
		tv_dynamict.post(new Runnable() {
			@Override
			public void run() {
				MyApplication.modularWidth = (tv_dynamict.getWidth())/2;
			}
		});
		if(helper.convenientBanner != null
				&& helper.convenientBanner.getmDatas() != null
				&& helper.convenientBanner.getmDatas().size()>1
				&&!helper.convenientBanner.isTurning()){
			helper.convenientBanner.startTurning(5000);
		}
	}
	public void onRefresh(){
		obtainNewsData();
		obtainData();
		getReadPointData();
	}
	@Override
	public void onPause() {
		super.onPause();
		if(helper.convenientBanner != null){
			helper.convenientBanner.stopTurning();
		}		
	}
	private void initView(View view) {
		iv_Banner = (ImageView) view.findViewById(R.id.iv_Banner);
		ll_robguest = (LinearLayout) view.findViewById(R.id.ll_robguest);
		ll_dynamic = (LinearLayout) view.findViewById(R.id.ll_dynamic);
		ll_luckdraw = (LinearLayout) view.findViewById(R.id.ll_luckdraw);
		ll_search_nothing = (LinearLayout) view.findViewById(R.id.ll_search_nothing);
		tv_nothing = (TextView) view.findViewById(R.id.tv_nothing);
		iv_nothing = (ImageView) view.findViewById(R.id.iv_nothing);
		lv_house = (MyListView) view.findViewById(R.id.lv_house);
		lv_house.setFocusable(false);
		lv_house.setFocusableInTouchMode(false);
		iv_robguest = (ImageView) view.findViewById(R.id.iv_robguest);
		fl_dynamic = (FrameLayout) view.findViewById(R.id.fl_dynamic);
		tv_dynamic = (TextView) view.findViewById(R.id.tv_dynamic);
		tv_dynamict = (TextView) view.findViewById(R.id.tv_dynamict);
		adapter = new IndexNewsAdapter(activity);
		lv_house.setAdapter(adapter);
		ll_robguest.setOnClickListener(this);
		ll_dynamic.setOnClickListener(this);
		ll_luckdraw.setOnClickListener(this);
		ll_search_nothing.setOnClickListener(this);
		getSignInfoData();
	}
	 private TextView  tv_dynamict;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_robguest:
			MobclickAgent.onEvent(activity, "Takeclients_click");
			activity.startActivity(new Intent(activity, GrabGuestFragmentActivity.class));
			break;
		case R.id.ll_dynamic:
			Intent dynamic=new Intent(activity, DynamicActivity.class);
			activity.startActivity(dynamic);
			break;
		case R.id.ll_luckdraw:
			if(CheckUtil.isNetworkAvailable(activity, true)){//判断网络情况
					Intent i = new Intent(activity, MyWebViewActivity.class);
					i.putExtra("turntable", "lucky");
					//转盘活动
					String url= rouletteUrl+"?key="+UserBiz.getUser(getActivity()).getKey();
					i.putExtra("detailUrl", url);
					activity.startActivity(i);
			}
			break;
		case R.id.ll_search_nothing:
			obtainData();
			
			break;
		default:
			break;
		}
	}
	
	//获取未读消息数。
		private void obtainCountData() {
			Handler handler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					int what = msg.what;
					BaseResponse baseObj = (BaseResponse) msg.obj;
					switch (what) {
					case 1:
						String dataStr = baseObj.data;
						IndexBean indexBean = CommonUtil.strToBean(dataStr,
								IndexBean.class);
						helper.setData(indexBean);
						break;
					case -1:
						ToastUser.showToastNetError(activity);
						break;
					default:
						break;
					}
				}
			};
			RequestParams params = new RequestParams();
			IndexHelper.request(activity, "http://app.example:210/partner-mobile-app/login/getIndexInfo.do", params,
					handler);
		}
		
		//获取动态消息
		private void getReadPointData() {
			Handler handler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					int what = msg.what;
					BaseResponse baseObj = (BaseResponse) msg.obj;
					switch (what) {
					case 1:
						String dataStr = baseObj.data;
						IndexBean bean = CommonUtil.strToBean(dataStr,
								IndexBean.class);
						rouletteUrl=bean.getRouletteUrl();
						String houseDynamic=bean.getHouseDynamic();
						int isHouseDynamic=Integer.parseInt(houseDynamic);
						
						if(isHouseDynamic>0){
							fl_dynamic.setVisibility(View.VISIBLE);
							tv_dynamic.setText(bean.getHouseDynamic());
						}else{
							fl_dynamic.setVisibility(View.GONE);
						}
						
						//是否抢客户
						String robClient = bean.getRobClient();
						int isRobClient=Integer.parseInt(robClient);
						if(isRobClient>0){
							iv_robguest.setVisibility(View.VISIBLE);
						}else{
							iv_robguest.setVisibility(View.GONE);
						}
						//有新客户时展示红点
						AppManager instance = AppManager.getInstance();
						if(instance != null){
							MainActivity ac = (MainActivity) instance.getActivityByClass(MainActivity.class);
							if(ac != null){
								if(CheckUtil.isEmpty(bean.getClient())||bean.getClient().equals("0") ){
									ac.setRedDotVisible(false);
								}else{
									ac.setRedDotVisible(true);
								}
							}
						}
						
						break;
					case -1:
						ToastUser.showToastNetError(activity);
						break;
					default:
						break;
					}
				}
			};
			RequestParams requestParams = new RequestParams();
			IndexHelper.request(activity,
					"http://app.example:210/partner-mobile-app/login/getReadPointMsg.do", requestParams,
					handler);
		}
	
	public void obtainData() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;
				if(baseObj==null){
					baseObj=new BaseResponse();
				}
				switch (what) {
				case 1:
					String dataStr = baseObj.data;
					ArrayList<NewHouseListBean> dataList = CommonUtil.strToList(dataStr, NewHouseListBean.class);
					if (dataList.size()>0) {
						ll_search_nothing.setVisibility(View.GONE);
					}else{
						ll_search_nothing.setVisibility(View.VISIBLE);
						iv_nothing.setBackgroundResource(R.drawable.no_list);
						tv_nothing.setText("暂无热门楼盘，敬请期待!");
					}

					adapter.listbean.clear();
					for (NewHouseListBean listBean : dataList) {
						if (!adapter.listbean.contains(listBean)) {
							adapter.listbean.add(listBean);
						}
					}
					adapter.notifyDataSetChanged();
					
					break;
				case 0:
					if (baseObj.getDetail() != null) {
						ToastUser.showToastShort(getActivity(),
								baseObj.getDetail());
					}
					if(baseObj.getDetail() != null && baseObj.getDetail().contains("网络出现异常")){
						iv_nothing.setBackgroundResource(R.drawable.no_wifi);
					}else{
						iv_nothing.setBackgroundResource(R.drawable.no_list);
					}
					tv_nothing.setText(baseObj.getDetail());
					ll_search_nothing.setVisibility(View.VISIBLE);
					break;
				case -1:
					iv_nothing.setBackgroundResource(R.drawable.no_wifi);
					tv_nothing.setText("网络异常");
					ll_search_nothing.setVisibility(View.VISIBLE);
					ToastUser.showToastNetError(getActivity());
					break;
				default:
					break;
				}
			}
		};
		RequestParams params = new RequestParams();
		params.put("pageSize", 3);
		params.put("pageNumber", 1);
		params.put("tag", "index");
		RequestHelper.request(getActivity(), "http://app.example:210/partner-mobile-app/newHouse/list.do", params,
				handler);
	}
	
	private void obtainNewsData() {
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;
				switch (what) {
				case 1:
					iv_Banner.setVisibility(View.GONE);
					String dataStr = baseObj.data;
					List<IndexAdvertiseBean> advertiseBeans = CommonUtil.strToList(dataStr,IndexAdvertiseBean.class);
					helper.setAdvertisement(advertiseBeans);
					//开始自动翻页  
			         if(helper.convenientBanner != null
							&& helper.convenientBanner.getmDatas() != null
							&& helper.convenientBanner.getmDatas().size()>1
							&&!helper.convenientBanner.isTurning())
			         {
			        	 helper.convenientBanner.startTurning(5000);
			         }
					MyLog.d("图片："+dataStr);
					break;
				case 0:
					iv_Banner.setVisibility(View.VISIBLE);
					break;
				case -1:
					iv_Banner.setVisibility(View.VISIBLE);
					ToastUser.showToastNetError(activity);
					break;
				default:
					break;
				}
			}
		};
		RequestParams params = new RequestParams();
		
		IndexHelper.request(activity, "http://app.example:210/partner-mobile-app/login/getMessageReplay.do",
				params, handler);
	}
	
	//获取签到信息
	private void getSignInfoData() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;
				switch (what) {
				case 1:
					String dataStr = baseObj.data;
					SignDateObj.SignObj signObj = CommonUtil.strToBean(dataStr, SignDateObj.SignObj.class);
					if(signObj!=null){
						String todaylsReguest = signObj.todayIsReguest;
						if(!"true".equals(todaylsReguest)){
							//签到接口
						IntegrateData();
						}
					}
					break;
				case -1:
					ToastUser.showToastNetError(activity);
					break;

				default:
					break;
				}
			}

		};
		RequestParams requestParams = new RequestParams();
		IndexHelper.request(activity,
				"http://app.example:210/partner-mobile-app/personalCenter/getbrokerIntegrateDetail.do",
				requestParams, handler);
	}
	//签到Dialog
	Dialog dialog;
	public void setSign(String integral){
		View v = LayoutInflater.from(activity).inflate(R.layout.activity_login_integral, null);
		dialog=DialogManager.showCustomAlert(activity, v);
		FrameLayout ll_grab =(FrameLayout)v.findViewById(R.id.fl_integral);
		ll_grab.setBackgroundColor(0X0000);
		TextView tv_prosit = (TextView)v.findViewById(R.id.tv_grab_integral);
		if(integral!=null){
			tv_prosit.setText(integral);
		}else{
			tv_prosit.setText("1");
		}
		ll_grab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	private void IntegrateData() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;
				switch (what) {
				case 1:
					String dataStr = baseObj.data;
					JSONObject object = JSONObject.parseObject(dataStr);
					String integral = object.getString("integral");
					setSign(integral);
					SharedPreferenceGenerator.setValueInSharedPreferences(getActivity(), "dataStr", dataStr);
					
					break;
				case -1:
					ToastUser.showToastNetError(activity);
					break;

				default:
					break;
				}
			}
		};
		RequestParams params = new RequestParams();
		IndexHelper.request(activity,
				"http://app.example:210/partner-mobile-app/personalCenter/brokerIntegrate.do", params, handler);
	}
	
	//自动升级
	private void update(){
		UmengUpdateAgent.setDefault();
	    UmengUpdateAgent.setUpdateCheckConfig(false);
	    // 不限于wifi下更新
	    UmengUpdateAgent.setUpdateOnlyWifi(false);
	    //自动弹出更新
	    UmengUpdateAgent.setUpdateAutoPopup(true);
	    UmengUpdateAgent.update(getActivity());
	}
}
