/*
 * Loads guest-guidance data for one project and shows it as tags plus a contact number.
 * onActivityCreated resolves the host activity, sets up the views and calls obtainData. obtainData
 * shows the progress state and sends projectId to the guideTheGuest endpoint through
 * RequestHelper, together with a handler. On code 1 the handler parses the data into a
 * LeadOffArtifactbean and calls setData, which fills flowlayout with tags and wires tv_phone to
 * dial the returned number. Codes 0 and -1 show a toast, and tapping the fail view calls
 * obtainData again.
 */
package cn.belvitra.agent.module.housesource.newhouse.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.base.ProgressFragment;
import cn.belvitra.agent.module.housesource.newhouse.other.bean.LeadOffArtifactbean;
import cn.belvitra.agent.module.housesource.view.FlowLayout;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestHelper;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

/**
 * 导客神器Fragment
 * 
 */
public class LeadOffArtifactFragment extends BaseProgressFragment {
	public LeadOffArtifactActivity activity;
	private View root;

	private TextView tv_phone;
	private ScrollView scroll;
	
	private FlowLayout flowlayout;
	/**
	 * Stores the activity that the request and the views use; a restored fragment takes it from
	 * getActivity in onActivityCreated.
	 */
	public static LeadOffArtifactFragment newInstance(LeadOffArtifactActivity activity) {
		LeadOffArtifactFragment mframent = new LeadOffArtifactFragment();
		mframent.activity = activity;
		return mframent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent and only kept here; onActivityCreated passes it to
		// setContentView after the base class has built its view.
		root = inflater.inflate(R.layout.activity_leadoffartifact, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A restored fragment is created without newInstance, so the host activity is fetched here
		// before obtainData reads activity.projectId.
		if (activity == null) {
			activity = (LeadOffArtifactActivity) getActivity();
		}
		setContentView(root);
		// Empty text set before the first request; setData replaces it with 暂无数据 when there are no
		// tags.
		setEmptyText("网络异常");
		initView(root);
		obtainData();
	}

	private void initView(View v) {
		
		flowlayout=(FlowLayout) v.findViewById(R.id.flowlayout);
		tv_phone=(TextView) v.findViewById(R.id.tv_phone);
		scroll=(ScrollView) v.findViewById(R.id.scroll);
 		
 		
		setFailViewOnClick(new ProgressFragment.failViewOnClick() {
			@Override
			public void onClick() {
				obtainData();
			}
		});
	}

	private void obtainData() {
		setContentShown(false);
		Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				int code = msg.what;
				BaseResponse baseObj = (BaseResponse) msg.obj;
				// A null obj is replaced with an empty response so the cases below can read it
				// without a null check.
				if (baseObj == null) {
					baseObj = new BaseResponse();
				}
				// Progress ends for every code, including codes the switch ignores.
				setContentShown(true);
				switch (code) {
				case 1:// 得到数据
						String dataStr = baseObj.data;
						LeadOffArtifactbean bean = CommonUtil.strToBean(dataStr,LeadOffArtifactbean.class);
						//给头布赋值
						setData(bean);
						break;
				case 0:
					// Code 0 shows the server's detail text only when there is one.
					if (baseObj.getDetail() != null) {
						ToastUser.showToastShort(activity,
								baseObj.getDetail());
					}
					break;
				case -1:
					ToastUser.showToastNetError(activity);
					break;

				default:
					break;
				}
			};
		};
		RequestParams params = new RequestParams();
		params.put("projectId", activity.projectId);
		RequestHelper.request(activity, "http://api.example:210/partner-mobile-app/newHouse/guideTheGuest.do", params,
				handler);
	}

	
	
	private String[] mNames = new String[] { "无号码宣传", "android", "豆豆", "看房看车",
			"tommy", "王五", "李四", "小明", "1", "margin", "padding", "text", "name",
			"typehasdhsid", "search", "logcat" ,"无号码宣传", "android", "豆豆", "看房看车",
			"tommy", "王五", "李四", "小明", "1", "margin", "padding", "text", "name",
			"typehasdhsid", "search", "logcat" ,"无号码宣传", "android", "豆豆", "看房看车",
			"tommy", "王五", "李四", "小明", "1", "margin", "padding", "text", "name",
			"typehasdhsid", "search", "logcat" ,"无号码宣传", "android", "豆豆", "看房看车",
			"tommy", "王五", "李四", "小明", "1", "margin", "padding", "text", "name",
			"typehasdhsid", "search", "logcat" ,"无号码宣传", "android", "豆豆", "看房看车",
			"tommy", "王五", "李四", "小明", "1", "margin", "padding", "text", "name",
			"typehasdhsid", "search", "logcat" ,"无号码宣传", "android", "豆豆", "看房看车",
			"tommy", "王五", "李四", "小明", "1", "margin", "padding", "text", "name",
			"typehasdhsid", "search", "logcat" ,"无号码宣传", "android", "豆豆", "看房看车",
			"tommy", "王五", "李四", "小明", "1", "margin", "padding", "text", "name",
			"typehasdhsid", "search", "logcat" 
	}; 
	/**
	 * Number dialed by the tv_phone listener; setData overwrites it with bean.getAttachePhone().
	 */
	private String phone="400-000-0000";
	//给头布赋值
	@SuppressWarnings("deprecation")
	public void setData(LeadOffArtifactbean bean) {
		setContentEmpty(false);
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		String[]name=bean.getProjectSupport().split(",");
		// Tags are built only when projectSupport is non-empty, one TextView per comma-separated
		// part. String.split drops trailing empty parts, so "A,B," gives two tags. New views are
		// appended to whatever flowlayout already holds.
		if (name != null && !CheckUtil.isEmpty(bean.getProjectSupport())) {// 数据不为空时再显示数据
			scroll.setVisibility(View.VISIBLE);
			for (int j = 0; j < name.length; j++) {
				TextView view = new TextView(activity);
				// Padding is in pixels and text size in sp; every tag shares the single lp
				// instance.
				view.setPadding(36, 12, 36, 12);
				view.setText(name[j]);
				view.setTextSize(16);
				view.setTextColor(getResources().getColor(R.color.text_03));
				view.setBackgroundResource(R.drawable.btn_login_dynamic);
				flowlayout.addView(view, lp);
			}
		} else {
			// With no tags, the empty placeholder replaces the content and the scroll view is
			// hidden; the phone number is still set below.
			setContentEmpty(true);
			setContentShown(true);
			setEmptyImageId(R.drawable.no_list);
			setEmptyText("暂无数据");
			scroll.setVisibility(View.GONE);
		}
		
		tv_phone.setText(bean.getAttachePhone());
		phone=bean.getAttachePhone();
		tv_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads phone at click time. The CALL action dials at once instead of opening the
				// dialer, which Android allows only with the CALL_PHONE permission.
				startActivity(new Intent(  
			               "android.intent.action.CALL", Uri.parse("tel:" + phone)));  
				
			}
		});
	}
}
