/*
 * Shows one pooled house listing that the agent can grab, along with grab counters, and runs the
 * grab → unlock or give-up flow. onCreateView builds the views and starts two requests. The
 * house-detail request fills the listing text, stores housePoolId and version, and enables the
 * grab button. The statistics request fills the counters, two of which live in the static view_sum
 * that newInstance must set first. A grab posts housePoolId and version; on success a
 * non-cancellable dialog offers unlock or give-up, and either outcome reloads both requests so the
 * page and counters refresh.
 */
package cn.belvitra.agent.module.index.robclient;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import cn.belvitra.agent.module.base.ProgressFragment;
import cn.belvitra.agent.module.index.robclient.abstracts.OnMySelectListener;
import cn.belvitra.agent.module.index.robclient.adapter.MyPagerAdapter;
import cn.belvitra.agent.module.index.robclient.bean.GiveUpRobClientBean;
import cn.belvitra.agent.module.index.robclient.bean.PagerBean;
import cn.belvitra.agent.module.index.robclient.bean.RobClientBean;
import cn.belvitra.agent.module.index.robclient.bean.RobClientInfoBean;
import cn.belvitra.agent.module.index.robclient.bean.RobClientSuccessBean;
import cn.belvitra.agent.module.index.robclient.bean.RobHouseBean;
import cn.belvitra.agent.module.index.view.TimeTextView;
import cn.belvitra.agent.module.index.view.endInterface;
import cn.belvitra.agent.module.servise.MyWebViewActivity;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class GrabHouseFragmentData extends BaseProgressFragment {
	private View view;
	private View container;
	private ViewPager viewPager;
	private TextView tv_history_of_be_grabbed;
	private TextView tv_i_grab;
	private TextView tv_name;
	private TextView tv_intent;
	private Button btn_grab_guest;
	/**
	 * Static, so every instance shares it and the last newInstance call wins; initView reads the
	 * release and remaining counters from it rather than from this fragment's layout.
	 */
	public static View view_sum;// 父类View
	private TextView tv_release_no_of_guest;
	private TextView tv_left_no_of_guest;
	/**
	 * Cleared when the grab button is clicked and set back by the grab request's onSuccess and
	 * onFinish, so repeated taps send only one grab request at a time.
	 */
	boolean isOnclick = true;
	/**
	 * housePoolId and version start empty and are filled only by setIntentStr; a grab sent before
	 * the detail response arrives carries empty values.
	 */
	private String housePoolId = "";
	private String version = "";

	private Dialog robClientSuccessShowAlert = null;
	/**
	 * Static flag read by the dialog's cancel button: reset to false each time the dialog opens,
	 * set to true when the countdown ends, and a give-up request is sent only while it is still
	 * false.
	 */
	public static boolean isCancel = false;

	/**
	 * Must be called before onCreateView, because initView calls findViewById on view_sum and
	 * would get a null pointer if it had never been set.
	 */
	public static GrabHouseFragmentData newInstance(View veiw_sum) {
		GrabHouseFragmentData fragmentData = new GrabHouseFragmentData();
		view_sum = veiw_sum;
		return fragmentData;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent and kept in a field; the base class's view is returned here,
		// and this layout is attached later by setContentView in onActivityCreated.
		view = inflater.inflate(R.layout.activity_grab_guest, null);
		initView();
		HouseDetailInfo();
		requestRobHouseInfo();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void initView() {
		tv_history_of_be_grabbed = (TextView) view
				.findViewById(R.id.tv_history_of_be_grabbed);
		tv_i_grab = (TextView) view.findViewById(R.id.tv_i_grab);
		tv_release_no_of_guest = (TextView) view_sum
				.findViewById(R.id.tv_release_no_of_guest);
		tv_left_no_of_guest = (TextView) view_sum
				.findViewById(R.id.tv_left_no_of_guest);
		btn_grab_guest = (Button) view.findViewById(R.id.btn_grab_guest);
		// The isOnclick check turns a burst of taps into a single grab request until the response
		// callback re-arms the button.
		btn_grab_guest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOnclick) {
					isOnclick = false;
					onGrabHouseClick();
				}
			}
		});
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		container = view.findViewById(R.id.container);
		// Touches on the surrounding container are forwarded to the ViewPager, so swiping outside
		// the pager's own bounds still turns pages.
		container.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return viewPager.dispatchTouchEvent(arg1);
			}
		});
		// The 100 pages are empty beans and carry no listing data; whenever the adapter calls
		// onselect, the current detail is fetched again from the server.
		List<PagerBean> data = new ArrayList<PagerBean>();
		for (int i = 0; i < 100; i++) {
			PagerBean bean = new PagerBean();
			data.add(bean);
		}
		MyPagerAdapter adapter = new MyPagerAdapter(data, getActivity(),
				new OnMySelectListener() {
					@Override
					public void onselect() {
						HouseDetailInfo();
					}
				}, viewPager, true);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(adapter);
		viewPager.setOffscreenPageLimit(3);
		// Starting at 100 / 2 = 50 leaves 50 pages on each side, so the user can swipe either way.
		viewPager.setCurrentItem(adapter.getCount() / 2);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_intent = (TextView) view.findViewById(R.id.tv_intent);
	}

	/**
	 * 获取房源详细信息
	 */
	private void HouseDetailInfo() {
		// No parameters are sent; the server decides which listing comes back. A failed server
		// check shows a toast only. An ok bean fills the text and enables grabbing, and a not-ok
		// bean disables the button and shows the server's detail as the empty text. A network
		// failure changes only the empty view and leaves the button as it was.
		RequestClient
				.request(
						getActivity(),
						"http://app.example:210/partner-mobile-app/robHouse/houseDetailInfo.do",
						new RequestParams(), new ITextResponseCallback() {

							@Override
							public void onStart() {

							}

							@Override
							public void onFinish() {

							}

							@Override
							public void onSuccess(String responseString) {
								if (CheckUtil.isResStrError(getActivity(),
										responseString)) {
									ToastUser.showToastShort(getActivity(),
											"获取房源信息失败");
								} else {
									RobHouseBean mRobHouseBean = CommonUtil.strToBean(
											responseString, RobHouseBean.class);
									if (mRobHouseBean.isOk()) {
										RobHouseBean.RobHouseDetailBean data = mRobHouseBean
												.getData();
										setIntentStr(data);
										setContentEmpty(false);
										setContentShown(true);
										btn_grab_guest.setEnabled(true);
									} else {
										btn_grab_guest.setEnabled(false);
										setEmptyText(mRobHouseBean.getDetail());
										setContentEmpty(true);
										setContentShown(true);
									}
								}
							}

							@Override
							public void onProgress(int bytesWritten,
									int totalSize) {

							}

							@Override
							public void onFailure(int statusCode,
									Throwable throwable, Header[] headers,
									String responseString) {
								setEmptyText("网络不给力");
								setContentEmpty(true);
								setContentShown(true);
							}
						});
	}

	/**
	 * 获取被抢信息
	 */
	private RobClientInfoBean mRobClientInfoBean;

	private void requestRobHouseInfo() {
		RequestClient.request(getActivity(),
				"http://app.example:210/partner-mobile-app/robHouse/robHousesIndex.do",
				new RequestParams(), new ITextResponseCallback() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String responseString) {
						// A null bean only shows a toast, so the progress or content state stays
						// as it was.
						mRobClientInfoBean = CommonUtil.strToBean(
								responseString, RobClientInfoBean.class);
						if (mRobClientInfoBean == null) {
							ToastUser.showToastShort(getActivity(),
									"连接失败");
						} else if (mRobClientInfoBean.isOk()) {
							setClientInfo(mRobClientInfoBean.getData());
						} else {
							setEmptyText(mRobClientInfoBean.getDetail());
							setContentEmpty(true);
							setContentShown(true);
						}
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {

					}

					@Override
					public void onFailure(int statusCode, Throwable throwable,
							Header[] headers, String responseString) {
						setEmptyText("网络不给力");
						setContentEmpty(true);
						setContentShown(true);
					}

					@Override
					public void onFinish() {

					}
				});
	}

	/**
	 * Each segment ends in " |" and the price segment is always added, so cutting the last
	 * character always removes a bar. For example, type "3室", price 120 and size "89㎡" give "房源参数:
	 * 3室 | 120万 | 89㎡ ", which keeps a trailing space. Null data leaves the stored id and version
	 * unchanged.
	 */
	private void setIntentStr(RobHouseBean.RobHouseDetailBean data) {
		if (data != null) {
			housePoolId = data.getHousePoolId();
			version = data.getVersion();
			StringBuffer intent_str = new StringBuffer();
			intent_str.append("房源参数: ");
			String intentionHouseType = data.getScdhandHousesType();
			if (!CheckUtil.isEmpty(intentionHouseType)) {
				intent_str.append(" " + intentionHouseType + " |");
			}
			intent_str.append(" " + data.getScdhandHousesPrice() + "万 |");
			String intentionHouseSize = data.getScdhandHousesSize();
			if (!CheckUtil.isEmpty(intentionHouseSize)) {
				intent_str.append(" " + intentionHouseSize + " |");
			}
			String string = intent_str.toString();
			string = string.substring(0, string.length() - 1);
			tv_name.setText(data.getVillageName());
			tv_intent.setText(string);
		}
	}

	/**
	 * Formats the history and own-grab counts as plain text, and uses Html.fromHtml to colour the
	 * release and remaining numbers inside the shared parent view.
	 */
	private void setClientInfo(RobClientInfoBean.RobClientInfoDetailBean data) {
		String history_of_be_grabbed = String.format("历史被抢：%s",
				data.getHisRobNum());
		tv_history_of_be_grabbed.setText(history_of_be_grabbed);
		String i_grab = String.format("我抢到：%s", data.getMyRobNum());
		tv_i_grab.setText(i_grab);
		tv_release_no_of_guest.setText(Html
				.fromHtml("今日释放<font color=\"#ff6600\" size=\"30\">"
						+ data.getReleaseNum() + "</font>个"));
		tv_left_no_of_guest.setText(Html
				.fromHtml("剩<font color=\"#ff6600\" size=\"30\">"
						+ data.getRemainingNum() + "</font>个"));

	}

	/**
	 * 点击抢房
	 */
	private void onGrabHouseClick() {
		requestRobHouse(housePoolId);
	}

	private RobClientBean mRobClientBean;

	/**
	 * housePoolId and version both come from the last detail response, so the grab targets
	 * whichever listing setIntentStr saw last.
	 */
	private void requestRobHouse(String housePoolId) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put("housePoolId", housePoolId);
		mRequestParams.put("version", version);
		RequestClient.request(getActivity(),
				"http://app.example:210/partner-mobile-app/robHouse/robHouses.do",
				mRequestParams, new ITextResponseCallback() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
						isOnclick = true;
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
					}

					@Override
					public void onSuccess(String responseString) {
						isOnclick = true;
						mRobClientBean = CommonUtil.strToBean(responseString,
								RobClientBean.class);
						// The limit check runs before the null and isOk checks, so a data block
						// with isLimit "yes" (any case) always shows the limit toast, even if the
						// bean's status is ok.
						String isLimit = "";
						if (mRobClientBean != null
								&& mRobClientBean.getData() != null) {
							isLimit = mRobClientBean.getData().getIsLimit();
						}
						if (!CheckUtil.isEmpty(isLimit)
								&& "yes".equalsIgnoreCase(isLimit)) {
							ToastUser.showToastShort(getActivity(), "已达到抢房上限");
						} else if (mRobClientBean == null) {
							ToastUser.showToastShort(getActivity(),
									"连接失败");
						} else if (mRobClientBean.isOk()) {
							robClientSuccess(mRobClientBean.getData());
						} else {
							ToastUser.showToastShort(getActivity(),
									mRobClientBean.getDetail());
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable,
							Header[] headers, String responseString) {
						System.out.println("responseString:2 "
								+ responseString);
						ToastUser.showToastShort(getActivity(), "连接失败");
					}
				});
	}

	/**
	 * Sends only the record id from the grab response; on success both requests are rerun so the
	 * counters and the shown listing catch up with the released grab.
	 */
	private void requestGiveUpRobClient(final RobClientBean.RobClientDetailBean data) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put("houseRobRecordId", data.getHouseRobRecordId());
		RequestClient.request(getActivity(),
				"http://app.example:210/partner-mobile-app/robHouse/giveUp.do",
				mRequestParams, new ITextResponseCallback() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
					}

					@Override
					public void onSuccess(String responseString) {
						GiveUpRobClientBean mGiveUpRobClientBean = CommonUtil
								.strToBean(responseString,
										GiveUpRobClientBean.class);
						if (mGiveUpRobClientBean == null) {
							ToastUser.showToastShort(getActivity(),
									"连接失败");
						} else if (mGiveUpRobClientBean.isOk()) {
							requestRobHouseInfo();
							HouseDetailInfo();
						} else {
							ToastUser.showToastShort(getActivity(),
									mGiveUpRobClientBean.getDetail());
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable,
							Header[] headers, String responseString) {
						System.out.println("responseString:2 "
								+ responseString);
						ToastUser.showToastShort(getActivity(), "连接失败");
					}
				});
	}

	/**
	 * 抢到房源后弹出确认对话框
	 */
	private void robClientSuccess(final RobClientBean.RobClientDetailBean data) {
		
		// If a success dialog is already showing, a second success returns here without opening
		// another, so the first record's buttons stay in charge.
		if (robClientSuccessShowAlert != null
				&& robClientSuccessShowAlert.isShowing()) {
			return;
		}
		isCancel = false;
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_rob_client_successful, null);
		robClientSuccessShowAlert = new Dialog(getActivity(),
				R.style.no_title);
		robClientSuccessShowAlert.setContentView(contentView);
		// Not cancellable, so back or an outside touch cannot close it; the only ways out are the
		// unlock and cancel buttons.
		robClientSuccessShowAlert.setCancelable(false);

		Window dialogWindow = robClientSuccessShowAlert.getWindow();
		dialogWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);

		// Full width, height wrapped to content, centred on the screen.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);

		TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		tv_title.setText("绑定抢到房源");

		TextView tv_jifen = (TextView) contentView.findViewById(R.id.tv_jifen);
		tv_jifen.setText(Html.fromHtml("消费：<font color=\"#ff6600\">"
				+ data.getIntegral() + "个积分</font>"));
		final TimeTextView btn_sure = (TimeTextView) contentView
				.findViewById(R.id.btn_sure);
		// The parsed seconds go into the third slot of the array passed to setTimes. A countdown
		// that fails to parse is shown raw instead, so "abc" becomes "abc:00积分解锁". An empty
		// countdown starts no timer and leaves the layout's own text.
		if (!btn_sure.isRun()) {
			String countdown = data.getCountdown();
			if (!CheckUtil.isEmpty(countdown)) {
				try {
					int sec = Integer.parseInt(countdown);
					long[] times = new long[] { 0, 0, sec, 0 };
					btn_sure.setTimes(times);
					btn_sure.run();
					// When the timer ends, isCancel becomes true, and from then on the cancel
					// button only closes the dialog without sending a give-up.
					btn_sure.setEndInterface(new endInterface() {
						@Override
						public void endAbs() {
							isCancel = true;
						}
					});
				} catch (Exception e) {
					String sure = String
							.format("%s:00积分解锁", data.getCountdown());
					btn_sure.setText(sure);
				}
			}
		}
		Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before the unlock request, so a failed unlock leaves no dialog and
				// only a toast.
				robClientSuccessShowAlert.dismiss();
				requestUnLockClient(data);
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				robClientSuccessShowAlert.dismiss();
				// Give-up is sent only if the countdown has not ended; after it ends, cancel just
				// closes the dialog.
				if (!isCancel) {
					isCancel = false;
					requestGiveUpRobClient(data);
				}
			}
		});

		robClientSuccessShowAlert.show();
	}

	/**
	 * 请求抢到后解锁
	 */
	private void requestUnLockClient(final RobClientBean.RobClientDetailBean data) {
		// Sends the record id and the points amount from the grab response. On success it
		// refreshes both requests and then routes by the response type.
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put("houseRobRecordId", data.getHouseRobRecordId());
		mRequestParams.put("integral", data.getIntegral());
		RequestClient.request(getActivity(),
				"http://app.example:210/partner-mobile-app/robHouse/unlock.do",
				mRequestParams, new ITextResponseCallback() {
					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {

					}

					@Override
					public void onSuccess(String responseString) {
						RobClientSuccessBean mRobClientSuccessBean = CommonUtil
								.strToBean(responseString,
										RobClientSuccessBean.class);
						if (mRobClientSuccessBean.isOk()) {
							requestRobHouseInfo();
							HouseDetailInfo();
					setRequestUnLockClientSuccess(mRobClientSuccessBean.getData());
						} else {
							ToastUser.showToastShort(getActivity(),
									mRobClientSuccessBean.getDetail());
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable,
							Header[] headers, String responseString) {
						ToastUser
								.showToastShort(getActivity(), "连接失败");
					}
				});
	}

	/**
	 * 解锁成功
	 */
	private void setRequestUnLockClientSuccess(RobClientSuccessBean.RobClientSuccessDetailBean data) {
		// Type "1" opens MyWebViewActivity with the IM URL as the intent action and the message id
		// and source as extras, or shows a toast when the URL is empty. Any other type opens
		// GrabGuestResultActivity with the whole detail bean, which putExtra accepts only as a
		// Serializable or Parcelable.
		String type = data.getType();
		if("1".equals(type)){
			String imUrl = data.getPhpImUrl();
			if(!CheckUtil.isEmpty(imUrl)){
				String messageId = data.getMessageId();
				String messageSource = data.getMessageSource();
				Intent intent = new Intent(getActivity(),
						MyWebViewActivity.class);
				intent.setAction(imUrl);
				intent.putExtra("hidtitle", true);
				intent.putExtra("messageId", messageId);
				intent.putExtra("source", messageSource);
				startActivity(intent);
			}
			else {
				ToastUser.showToastShort(getActivity(),imUrl+"地址为空");
			}
		}else{
			Intent mIntent = new Intent(getActivity(),GrabGuestResultActivity.class);
			mIntent.putExtra("isGuest",false);
			mIntent.putExtra("detail", data);
			mIntent.putExtra("scdhandHousesId", data.getScdhandHousesId());
			startActivity(mIntent);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Attaches the layout inflated in onCreateView, so it depends on onCreateView having run
		// first. The retry handler hides the content, then reruns both requests.
		setContentView(view);
		setEmptyText("暂无数据");
		setFailViewOnClick(new ProgressFragment.failViewOnClick() {

			@Override
			public void onClick() {
				setContentEmpty(true);
				setContentShown(false);
				HouseDetailInfo();
				requestRobHouseInfo();
			}
		});
	}
}
