/*
 * Shows one pooled client at a time with a swipeable pager, plus summary counts, and runs the grab
 * flow for that client. After initView wires the views, ClientDetailInfo loads the current client
 * and stores clientPoolId and version, while requestRobClientInfo fills the history and release
 * counts. A button press goes through ReportGuest (store-binding check), then requestRobClient,
 * then the success dialog, where the user either unlocks (requestUnLockClient) or gives up
 * (requestGiveUpRobClient). After a give-up succeeds, and after any unlock response or failure,
 * both loads run again. The static view_sum must be set through newInstance before onCreateView,
 * because initView reads two TextViews from it.
 */
package cn.belvitra.agent.module.index.robclient;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.base.ProgressFragment;
import cn.belvitra.agent.module.index.robclient.abstracts.OnMySelectListener;
import cn.belvitra.agent.module.index.robclient.adapter.MyPagerAdapter;
import cn.belvitra.agent.module.index.robclient.bean.GiveUpRobClientBean;
import cn.belvitra.agent.module.index.robclient.bean.PagerBean;
import cn.belvitra.agent.module.index.robclient.bean.RobClientBean;
import cn.belvitra.agent.module.index.robclient.bean.RobClientInfoBean;
import cn.belvitra.agent.module.index.robclient.bean.RobClientSuccessBean;
import cn.belvitra.agent.module.index.view.TimeTextView;
import cn.belvitra.agent.module.me.store.bindingStoreActivity;
import cn.belvitra.agent.module.servise.MyWebViewActivity;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.RequestHelper;
import cn.belvitra.agent.usage.ToastUser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class GrabGuestFragmentData extends BaseProgressFragment implements View.OnClickListener {
	private TextView tv_history_of_be_grabbed;
	private TextView tv_i_grab;
	private TextView tv_release_no_of_guest;
	private TextView tv_left_no_of_guest;
	private Button btn_grab_guest;
	private ViewPager viewPager;
	private View container;
	private TextView tv_name;
	private TextView tv_intent;
	/**
	 * Guards against overlapping grab requests: cleared just before requestRobClient is sent and
	 * set back to true in that request's onSuccess and onFinish, so a second tap while a grab is
	 * in flight does nothing.
	 */
	boolean isOnclick = true;

	private View view;
	/**
	 * Holds the summary view passed to newInstance; initView looks up the release and remaining
	 * TextViews in it. Being static, the last newInstance call wins for every instance of this
	 * fragment.
	 */
	public static View view_sum;

	/**
	 * Only records the summary view in the static field; no arguments Bundle is attached to the
	 * fragment.
	 */
	public static GrabGuestFragmentData newInstance(View sum_view) {
		GrabGuestFragmentData fragment = new GrabGuestFragmentData();
		view_sum = sum_view;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent and kept in a field; the base class's view is returned here,
		// and this layout is attached later through setContentView in onActivityCreated.
		view = inflater.inflate(R.layout.activity_grab_guest, null);

		// initView must run before the two requests, because their callbacks write into the views
		// it looks up.
		initView();
		ClientDetailInfo();
		requestRobClientInfo();

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setContentView(view);
		setEmptyText("暂无数据");
		// On retry from the failure view, resets the base class to an empty, not-yet-shown state
		// and reruns both loads.
		setFailViewOnClick(new ProgressFragment.failViewOnClick() {

			@Override
			public void onClick() {

				setContentEmpty(true);
				setContentShown(false);
				requestRobClientInfo();
				ClientDetailInfo();

			}

		});
	}

	private void initView() {
		tv_history_of_be_grabbed = (TextView) view.findViewById(R.id.tv_history_of_be_grabbed);
		tv_i_grab = (TextView) view.findViewById(R.id.tv_i_grab);

		tv_release_no_of_guest = (TextView) view_sum.findViewById(R.id.tv_release_no_of_guest);
		tv_left_no_of_guest = (TextView) view_sum.findViewById(R.id.tv_left_no_of_guest);

		btn_grab_guest = (Button) view.findViewById(R.id.btn_grab_guest);
		btn_grab_guest.setOnClickListener(this);

		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		container = view.findViewById(R.id.container);
		// Forwards every touch on the container to the pager, so swipes anywhere in the container
		// move pages.
		container.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return viewPager.dispatchTouchEvent(arg1);
			}
		});

		// The 100 pages are empty placeholder beans and carry no client data. Whenever the adapter
		// calls onselect, ClientDetailInfo fetches the client to display from the server.
		List<PagerBean> data = new ArrayList<PagerBean>();
		for (int i = 0; i < 100; i++) {
			PagerBean bean = new PagerBean();
			data.add(bean);
		}

		MyPagerAdapter adapter = new MyPagerAdapter(data, getActivity(), new OnMySelectListener() {

			@Override
			public void onselect() {

				ClientDetailInfo();
			}
		}, viewPager, false);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(adapter);
		// Keeps three pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(3);
		// Starts in the middle (100 / 2 = 50), so the user can swipe about 50 pages in either
		// direction.
		viewPager.setCurrentItem(adapter.getCount() / 2);

		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_intent = (TextView) view.findViewById(R.id.tv_intent);
	}

	private void requestRobClientInfo() {
		String url = "http://partner.example:210/partner-mobile-app/rob/robClientInfo.do";
		RequestParams params = new RequestParams();
		RequestClient.request(getActivity(), url, params, new ITextResponseCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String responseString) {
				// A null bean means the response could not be parsed; only a network-error toast
				// is shown and the content state is left as it was.
				mRobClientInfoBean = CommonUtil.strToBean(responseString, RobClientInfoBean.class);
				if (mRobClientInfoBean == null) {
					ToastUser.showToastNetError(getActivity());
					return;
				}
				// When the server reports not ok, its detail text becomes the empty-view message.
				if (mRobClientInfoBean.isOk()) {
					setClientInfo(mRobClientInfoBean.getData());
				} else {
					setEmptyText(mRobClientInfoBean.getDetail());
					setContentEmpty(true);
					setContentShown(true);
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				setEmptyText("网络不给力");
				setContentEmpty(true);
				setContentShown(true);
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
		});
	}

	private void setClientInfo(RobClientInfoBean.RobClientInfoDetailBean data) {
		// String.format with %s prints "null" if a count is missing.
		String history_of_be_grabbed = String.format("历史被抢：%s", data.getHisRobNum());
		tv_history_of_be_grabbed.setText(history_of_be_grabbed);
		String i_grab = String.format("我抢到：%s", data.getMyRobNum());
		tv_i_grab.setText(i_grab);

		tv_release_no_of_guest.setText(Html.fromHtml("今日释放<font color=\"#ff6600\" size=\"30\">"+data.getReleaseNum()+"</font>个"));
		tv_left_no_of_guest.setText(Html.fromHtml("剩<font color=\"#ff6600\" size=\"30\">"+data.getRemainingNum()+"</font>个"));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_grab_guest:
			onGrabGuestClick();
			break;

		default:
			break;
		}
	}

	private RobClientInfoBean mRobClientInfoBean;
	private RobClientBean mRobClientBean;

	/**
	 * Loads the client to display. On an ok response it stores clientPoolId and version through
	 * setIntentStr and enables the grab button; on a not-ok response it disables the button and
	 * shows the server's detail as the empty message.
	 */
	private void ClientDetailInfo() {
		String url = "http://partner.example:210/partner-mobile-app/rob/clientDetailInfo.do";
		RequestParams params = new RequestParams();
		RequestClient.request(getActivity(), url, params, new ITextResponseCallback() {

			@Override
			public void onSuccess(String responseString) {
				 // When the response string is judged an error, only a toast is shown; the button
				 // and the content state keep their previous values.
				 if(CheckUtil.isResStrError(getActivity(), responseString))
				 {
				 	ToastUser.showToastShort(getActivity(), "获取客户信息失败");
				 }else
				 {
					 RobClientBean strToBean = CommonUtil.strToBean(responseString, RobClientBean.class);
						if (strToBean.isOk()) {
							RobClientBean.RobClientDetailBean data = strToBean.getData();
							setIntentStr(data);
							setContentEmpty(false);
							setContentShown(true);
							btn_grab_guest.setEnabled(true);
						} else {
							btn_grab_guest.setEnabled(false);
							setEmptyText(strToBean.getDetail());
							setContentEmpty(true);
							setContentShown(true);
						}
				 }
				
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				setEmptyText("网络不给力");
				setContentEmpty(true);
				setContentShown(true);
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {

			}
		});
	}

	/**
	 * Both start empty and are replaced only by setIntentStr, so a grab sent before any detail has
	 * loaded posts empty strings.
	 */
	private String clientPoolId = "";
	private String version = "";

	/**
	 * Builds "意向: " followed by each non-empty field as " value |", then drops the last character.
	 * With area "A" and type "B" this gives "意向:  A | B |", trimmed to "意向:  A | B ". With no
	 * fields, the trailing space of "意向: " is removed instead, leaving "意向:". The client name and
	 * the intent text are set only when data is non-null.
	 */
	private void setIntentStr(RobClientBean.RobClientDetailBean data) {
		if (data != null) {
			clientPoolId = data.getClientPoolId();
			version = data.getVersion();

			StringBuffer intent_str = new StringBuffer();
			intent_str.append("意向: ");

			String intentionArea = data.getIntentionArea();
			if (!CheckUtil.isEmpty(intentionArea)) {
				intent_str.append(" " + intentionArea + " |");
			}
			String intentionHouseType = data.getIntentionHouseType();
			if (!CheckUtil.isEmpty(intentionHouseType)) {
				intent_str.append(" " + intentionHouseType + " |");
			}
			String intentionHousePrice = data.getIntentionHousePrice();
			if (!CheckUtil.isEmpty(intentionHousePrice)) {
				// A price containing "2000" has it replaced by 不限 and 万 removed, e.g. "500-2000万"
				// becomes "500-不限".
				if (intentionHousePrice.contains("2000")) {
					intentionHousePrice = intentionHousePrice.replace("2000", "不限").replace("万", "");
				}
				intent_str.append(" " + intentionHousePrice + " |");
			}
			String intentionHouseSize = data.getIntentionHouseSize();
			if (!CheckUtil.isEmpty(intentionHouseSize)) {
				// Sizes are handled the same way: "100-600㎡" becomes "100-不限".
				if (intentionHouseSize.contains("600")) {
					intentionHouseSize = intentionHouseSize.replace("600", "不限").replace("㎡", "");
				}
				intent_str.append(" " + intentionHouseSize + " |");
			}

			// 去掉末尾的分隔符
			String string = intent_str.toString();
			string = string.substring(0, string.length() - 1);
			tv_name.setText(data.getClientName());
			tv_intent.setText(string);
		}

	}

	
	// 抢客
	private void onGrabGuestClick() {
		ReportGuest();
	}
	
	/**
	 * 检查用户是否已经绑定门店
	 */
	private void ReportGuest() {
		// Created with no Looper argument from the click handler, so it is bound to the calling
		// thread's Looper. msg.what selects the branch: -1 shows a network-error toast, 0 shows
		// the server detail, and 1 inspects the returned data.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				int status = msg.what;

				BaseResponse baseObj = (BaseResponse)msg.obj;
				// A missing response object is replaced with an empty BaseResponse so the detail
				// lookup in case 0 cannot dereference null; a null detail then shows no toast.
				if (baseObj==null) {
					baseObj = new BaseResponse();
				}
				switch (status) {
				case -1: {
					ToastUser.showToastNetError(getActivity());

				}
					break;
				case 0: {
					String detail = baseObj.getDetail();
					
					if(detail != null)
						ToastUser.showToastShort(getActivity(), baseObj.getDetail());
				}
					break;
				// 得到的结果
				case 1: {
					btn_grab_guest.setEnabled(true);
					String dataStr = baseObj.data;
					JSONObject dataObject = JSON.parseObject(dataStr);
					// isBind "0" offers to open the store-binding screen. "2" shows the same
					// message, but its positive button calls AppManager.noMeFinishActivity
					// instead. Any other value, including a missing isBind (null), goes on to the
					// grab request.
					if("0".equals(dataObject.getString("isBind")))
					{
					 DialogManager.showSimpleDialog(GrabGuestFragmentData.this.getActivity(), "提示", "您还没有绑定门店，不能抢客！",
								"立即绑定", "取消", new ISimpleDialogListener() {
									@Override
									public void onPositiveButtonClicked(int requestCode) {
	 							 Intent intent = new Intent(GrabGuestFragmentData.this.getActivity(), bindingStoreActivity.class);
	 							GrabGuestFragmentData.this.getActivity().startActivity(intent);
									}

									@Override
									public void onNeutralButtonClicked(int requestCode) {
									}

									@Override
									public void onNegativeButtonClicked(int requestCode) {
									}
								}, false);
					}else if("2".equals(dataObject.getString("isBind")))
					{
					 DialogManager.showSimpleDialog(GrabGuestFragmentData.this.getActivity(), "提示", "您还没有绑定门店，不能抢客！",
								"立即绑定", "取消", new ISimpleDialogListener() {
									@Override
									public void onPositiveButtonClicked(int requestCode) {
						                   AppManager.getInstance().noMeFinishActivity();
									}

									@Override
									public void onNeutralButtonClicked(int requestCode) {
									}

									@Override
									public void onNegativeButtonClicked(int requestCode) {
									}
								}, false);
					}else {
					// Only the first tap since the last grab finished sends a request; see
					// isOnclick.
					if(isOnclick)	
					{
					isOnclick = false;
					requestRobClient(clientPoolId);
					}
					}
				}
					break;
				default:
					break;
				}
			}
		};
		RequestParams params = new RequestParams();
		RequestHelper.request(getActivity(), "http://partner.example:210/partner-mobile-app/client/checkBindStore.do", params, handler);
	}

	/**
	 * Posts the clientPoolId argument and the version field, both taken from the last loaded
	 * detail. The response checks run in order: an isLimit of "yes" (case-insensitive) shows the
	 * limit toast even if the response is ok; then a null bean shows a network error; then an ok
	 * response opens the success dialog; otherwise the server detail is toasted.
	 */
	private void requestRobClient(String clientPoolId) {
		String url = "http://partner.example:210/partner-mobile-app/rob/robClient.do";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put("clientPoolId", clientPoolId);
		mRequestParams.put("version", version);
		RequestClient.request(getActivity(), url, mRequestParams, new ITextResponseCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String responseString) {
				isOnclick = true;
				mRobClientBean = CommonUtil.strToBean(responseString, RobClientBean.class);
				String isLimit ="";
				if(mRobClientBean!=null  && mRobClientBean.getData()!=null)
				isLimit = mRobClientBean.getData().getIsLimit();
				if(!CheckUtil.isEmpty(isLimit)&&"yes".equalsIgnoreCase(isLimit))
				{
					ToastUser.showToastShort(getActivity(), "已达到抢客上限");
				}else if (mRobClientBean == null) {
					ToastUser.showToastNetError(getActivity());
				} else if (mRobClientBean.isOk()) {
					robClientSuccess(mRobClientBean.getData());
				} else {
					ToastUser.showToastShort(getActivity(), mRobClientBean.getDetail());
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				// onFailure does not reset isOnclick itself; the reset comes from onFinish.
				System.out.println("responseString:2 " + responseString);
				ToastUser.showToastNetError(getActivity());
			
			}

			@Override
			public void onFinish() {
				isOnclick = true;
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
		});
	}

	/**
	 * Posts the record id of the grabbed client. Only a successful give-up reloads the client
	 * detail and the counts.
	 */
	private void requestGiveUpRobClient(RobClientBean.RobClientDetailBean data) {
		String url = "http://partner.example:210/partner-mobile-app/rob/giveUp.do";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put("clientRobRecordId", data.getClientRobRecordId());
		RequestClient.request(getActivity(), url, mRequestParams, new ITextResponseCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String responseString) {
				GiveUpRobClientBean mGiveUpRobClientBean = CommonUtil.strToBean(responseString, GiveUpRobClientBean.class);
				if (mGiveUpRobClientBean == null) {
					ToastUser.showToastNetError(getActivity());
				} else if (mGiveUpRobClientBean.isOk()) {
					ClientDetailInfo();
					requestRobClientInfo();
				} else {
					ToastUser.showToastShort(getActivity(), mGiveUpRobClientBean.getDetail());
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				System.out.println("responseString:2 " + responseString);
				ToastUser.showToastNetError(getActivity());
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
		});
	}

	/**
	 * A single dialog instance. A new one is built only when none exists or the previous one is no
	 * longer showing, so a second success while the dialog is visible is ignored.
	 */
	private Dialog robClientSuccessShowAlert = null;

	private void robClientSuccess(final RobClientBean.RobClientDetailBean data) {
		if (robClientSuccessShowAlert == null || !robClientSuccessShowAlert.isShowing()) {
			
			View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rob_client_successful, null);
			robClientSuccessShowAlert = new Dialog(getActivity(), R.style.no_title);
			robClientSuccessShowAlert.setContentView(contentView);
			// Not cancelable, so the dialog closes only through the sure or cancel button.
			robClientSuccessShowAlert.setCancelable(false);
		  
		    
		    Window dialogWindow = robClientSuccessShowAlert.getWindow();  
		    dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  
		    WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
		    dialogWindow.setGravity(Gravity.CENTER);  
		    lp.width = WindowManager.LayoutParams.MATCH_PARENT;  
		    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		    dialogWindow.setAttributes(lp);  
			
		   TextView tv_jifen = (TextView) contentView.findViewById(R.id.tv_jifen);
		   // Shows the points cost reported for this grab, coloured orange.
		   tv_jifen.setText(Html.fromHtml("消费：<font color=\"#ff6600\">"+ data.getIntegral()+"个积分</font>"));
			TimeTextView btn_sure = (TimeTextView) contentView.findViewById(R.id.btn_sure);
			
			// The countdown is parsed as an int and passed as the third element of the times array
			// before run is called; a missing countdown leaves the button as inflated. If parsing
			// fails, e.g. "5:30", the button instead shows "5:30:00积分解锁".
			if(!btn_sure.isRun())
			{
			String countdown = data.getCountdown();
			if(!CheckUtil.isEmpty(countdown))
			{
				try {
					int parseInt = Integer.parseInt(countdown);
					btn_sure.setTimes(new long[]{0,0,parseInt,0});
					btn_sure.run();
				} catch (Exception e) {
					String str = String.format("%s:00积分解锁", data.getCountdown());
					btn_sure.setText(str);
				}
			}
			}
			
			Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
			// Sure dismisses the dialog and unlocks the client by spending the points; cancel
			// dismisses it and gives the client up.
			btn_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					robClientSuccessShowAlert.dismiss();
					requestUnLockClient(data);
				}
			});
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					robClientSuccessShowAlert.dismiss();
					requestGiveUpRobClient(data);
				}
			});
			robClientSuccessShowAlert.show();
		}
	}

	/**
	 * Posts the record id and the points amount. The detail and the counts are reloaded after
	 * either outcome, so the pager moves on whether the unlock succeeded or not.
	 */
	private void requestUnLockClient(RobClientBean.RobClientDetailBean data) {
		String url = "http://partner.example:210/partner-mobile-app/rob/unlock.do";
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put("clientRobRecordId", data.getClientRobRecordId());
		mRequestParams.put("integral", data.getIntegral());
		RequestClient.request(getActivity(), url, mRequestParams, new ITextResponseCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String responseString) {
				RobClientSuccessBean mRobClientSuccessBean = CommonUtil.strToBean(responseString, RobClientSuccessBean.class);
				// The parsed bean is used without a null check here, unlike the other callbacks.
				if (mRobClientSuccessBean.isOk()) {
					 setRequestUnLockClientSuccess(mRobClientSuccessBean.getData());
				} else {
					ToastUser.showToastShort(getActivity(), mRobClientSuccessBean.getDetail());
				}
				ClientDetailInfo();
				requestRobClientInfo();

			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				ToastUser.showToastNetError(getActivity());
				ClientDetailInfo();
				requestRobClientInfo();
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
		});

	}

	/**
	 * 根据type判断跳转至网页还是结果页面
	 */
	private void setRequestUnLockClientSuccess(RobClientSuccessBean.RobClientSuccessDetailBean data) {
		// Type "1" opens MyWebViewActivity with the returned URL as the intent action, a hidden
		// title, and the message id and source as extras; an empty URL shows a failure toast
		// instead. Any other type, including null, opens GrabGuestResultActivity with the whole
		// detail bean and its client info id.
		String type =data.getType();
		
		if("1".equals(type))
		{
			String imUrl = data.getPhpImUrl();
			if(!CheckUtil.isEmpty(imUrl))
			{	
				String messageId =data.getMessageId();
				String messageSource =data.getMessageSource();
				
				Intent intent = new Intent(getActivity(), MyWebViewActivity.class);
				intent.setAction(imUrl);
				intent.putExtra("hidtitle", true);
				intent.putExtra("messageId", messageId);
				intent.putExtra("source", messageSource);
				startActivity(intent);
			}else
			{
				ToastUser.showToastShort(getActivity(), "抢客失败");
			}
		}else
		{
			Intent mIntent = new Intent(getActivity(), GrabGuestResultActivity.class);
			mIntent.putExtra("isGuest", true);
			mIntent.putExtra("detail", data);
			mIntent.putExtra("clientInfoId", data.getClientInfoId());
			startActivity(mIntent);
			
		}
	
	}
}
