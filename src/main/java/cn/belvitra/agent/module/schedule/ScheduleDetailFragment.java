/*
 * Shows one schedule entry's details and lets the user call the client or broker, open the
 * client's profile, start a follow-up, or edit, finish or delete the entry. After
 * onActivityCreated binds the views, httpForDetail fetches the entry using the partnerScheduleId
 * extra of the hosting activity's intent, stores it in infoBean, and setDate fills every row and
 * the image pager from it. The fail view's retry reruns the same request. infoBean is the shared
 * state: the click handlers, onPopAction and httpForStatusUpdate all read it, so they rely on a
 * detail response having arrived first. Edit, follow-up and upload screens are started for a
 * result, and onActivityResult turns their result codes into a status update or a return to the
 * main schedule screen.
 */
package cn.belvitra.agent.module.schedule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.IBaseResponseCallback;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.base.ProgressFragment;
import cn.belvitra.agent.module.guest.GuestDetailActivity;
import cn.belvitra.agent.module.schedule.adapter.ViewPagerAdapter;
import cn.belvitra.agent.module.schedule.bean.ScheduleManageDatas;
import cn.belvitra.agent.module.schedule.view.ChinaData;
import cn.belvitra.agent.module.schedule.view.SelectPopWindow;
import cn.belvitra.agent.module.schedule.view.SlideView;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import eu.inmite.android.lib.dialogs.IListDialogListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

public class ScheduleDetailFragment extends BaseProgressFragment implements
		View.OnClickListener {

	/**
	 * Inflated in onCreateView and attached in onActivityCreated; every findViewById in this class
	 * goes through it.
	 */
	private View view;
	private FrameLayout scheduleDetailImage;

	private int window_width, window_height;// 屏幕宽度
	private int cropWidth, cropHeight;// 裁剪后图片高度;

	/**
	 * Pager height as a fraction of screen width (25/32): a 640 px wide screen gives a 500 px tall
	 * pager.
	 */
	private float IMAGE_SCALE = 0.78125f;

	private LinearLayout linearlayout;

	private ViewPager viewPager;

	/**
	 * After the first setDate with pictures, this holds the same list object as imgPaths, because
	 * getImagePath returns that field.
	 */
	private List<String> imgList = new ArrayList<String>();

	private ViewPagerAdapter viewPagerAdapter;

	private CirclePageIndicator circlepage_dot_list;

	/**
	 * Replaced by each successful detail response; until then every getter sees an empty bean.
	 */
	private ScheduleManageDatas infoBean = new ScheduleManageDatas();

	private TextView tv_date, tv_date_china, tv_name, tv_action, tv_location,
			tv_client_name, tv_client_type, tv_client_number;

	private TextView tv_house_name, tv_house_type, tv_house_number, tv_jxgj;

	private String partnerScheduleId;

	private ImageView iv_call, iv_house_call;

	private RelativeLayout rl_phone_client, rl_phone_house;

	private SelectPopWindow popWindow;

	private View line_1, line_2, line_3, line_4;

	private LinearLayout ll_customers;

	public static ScheduleDetailFragment newInstance() {
		return new ScheduleDetailFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment's real root comes from super.onCreateView, a progress/empty wrapper; this
		// layout is only put into it later by setContentView.
		view = inflater.inflate(R.layout.activity_schedule_detail, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before intView looks up child views and before the request toggles the loading
		// and empty states.
		setContentView(view);
		intView();
		setFailViewOnClick(new ProgressFragment.failViewOnClick() {
			@Override
			public void onClick() {
				httpForDetail();
			}
		});
	}

	private void intView() {
		line_1 = view.findViewById(R.id.line_1);
		line_2 = view.findViewById(R.id.line_2);
		line_3 = view.findViewById(R.id.line_3);
		line_4 = view.findViewById(R.id.line_4);

		linearlayout = (LinearLayout) view.findViewById(R.id.linearlayout);
		tv_date = (TextView) view.findViewById(R.id.tv_date);// 年 月 日
		tv_date_china = (TextView) view.findViewById(R.id.tv_date_china);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_action = (TextView) view.findViewById(R.id.tv_action);
		tv_location = (TextView) view.findViewById(R.id.tv_location);
		tv_jxgj = (TextView) view.findViewById(R.id.tv_jxgj);
		tv_client_name = (TextView) view.findViewById(R.id.tv_client_name);
		tv_client_type = (TextView) view.findViewById(R.id.tv_client_type);
		tv_client_number = (TextView) view.findViewById(R.id.tv_client_number);
		tv_house_name = (TextView) view.findViewById(R.id.tv_house_name);
		tv_house_type = (TextView) view.findViewById(R.id.tv_house_type);
		tv_house_number = (TextView) view.findViewById(R.id.tv_house_number);

		ll_customers = (LinearLayout) view.findViewById(R.id.ll_customers);

		rl_phone_client = (RelativeLayout) view
				.findViewById(R.id.rl_phone_client);
		rl_phone_house = (RelativeLayout) view.findViewById(R.id.rl_phone_house);
		iv_call = (ImageView) view.findViewById(R.id.iv_call);
		iv_house_call = (ImageView) view.findViewById(R.id.iv_house_call);

		partnerScheduleId = getActivity().getIntent().getStringExtra(
				"partnerScheduleId");

		setListener();
		// Sent only after listeners are set; the content stays hidden until a callback fills or
		// empties it.
		httpForDetail();
	}

	private void setListener() {
		iv_call.setOnClickListener(this);
		iv_house_call.setOnClickListener(this);
		tv_jxgj.setOnClickListener(this);
		tv_name.setOnClickListener(this);
	}

	private void setDate() {
		Calendar calendar = Calendar.getInstance();
		// finishTime is a millisecond timestamp string, and parseLong throws on anything
		// non-numeric; Calendar months are 0-based, hence the +1 for display.
		calendar.setTimeInMillis(Long.parseLong(infoBean.getFinishTime()));// 服务器返回的是时间戳
		tv_date.setText(calendar.get(Calendar.YEAR) + "年"
				+ (calendar.get(Calendar.MONTH) + 1) + "月"
				+ calendar.get(Calendar.DAY_OF_MONTH) + "日" + "   "
				+ CheckUtil.getHours_Minutes(infoBean.getFinishTime()));

		// ChinaData gets the same 1-based month as the text above.
		String week = String.valueOf(ChinaData.getWeek(calendar.get(Calendar.YEAR),
				(calendar.get(Calendar.MONTH) + 1),
				calendar.get(Calendar.DAY_OF_MONTH)));

		String date = ChinaData.oneDay(calendar.get(Calendar.YEAR),
				(calendar.get(Calendar.MONTH) + 1),
				calendar.get(Calendar.DAY_OF_MONTH));
		tv_date_china.setText(week + "  " + date);

		// 客户名称 客户电话 房源名称 返回的数据没有客户的信息则显示房源名称 被逛房源有客户信息则显示客户名称

		if (CheckUtil.isEmpty(infoBean.getClientName())
				&& CheckUtil.isEmpty(infoBean.getClientPhone())
				&& !CheckUtil.isEmpty(infoBean.getHouseName())) {
			// Only a house name is known, so it is shown alone in brackets.
			tv_name.setText("[" + infoBean.getHouseName() + "]");
		}
		if (CheckUtil.isEmpty(infoBean.getClientName())
				&& CheckUtil.isEmpty(infoBean.getClientPhone())
				&& CheckUtil.isEmpty(infoBean.getHouseName())) {
			tv_name.setText("");
		}
		if (!CheckUtil.isEmpty(infoBean.getClientName())
				&& !CheckUtil.isEmpty(infoBean.getClientPhone())
				&& CheckUtil.isEmpty(infoBean.getHouseName())) {
			tv_name.setText("[" + infoBean.getClientName() + " "
					+ infoBean.getClientPhone() + "]");
		}
		// Runs last, so whenever a client name or phone exists it decides the text over the blocks
		// above: name N, phone P and house H give "[N P]   [H]"; without H it is "[N P]".
		if (!CheckUtil.isEmpty(infoBean.getClientName())
				|| !CheckUtil.isEmpty(infoBean.getClientPhone())) {
			if (!CheckUtil.isEmpty(infoBean.getHouseName())) {
				tv_name.setText("[" + infoBean.getClientName() + " "
						+ infoBean.getClientPhone() + "]" + "   "
						+ "[" + infoBean.getHouseName() + "]");
			} else {
				tv_name.setText("[" + infoBean.getClientName() + " "
						+ infoBean.getClientPhone() + "]");
			}
		}

		if (CheckUtil.isEmpty(infoBean.getContent())) {
			// Empty content hides the action row instead of showing a blank line.
			tv_action.setVisibility(View.GONE);
		} else {
			tv_action.setVisibility(View.VISIBLE);
			tv_action.setText(infoBean.getContent());
		}

		// 查看位置、被逛和客户的显示和隐藏

		if (!CheckUtil.isEmpty(infoBean.getAddress())) {
			// line_1 is the divider that belongs to the address row and follows its visibility.
			line_1.setVisibility(View.VISIBLE);
			tv_location.setVisibility(View.VISIBLE);
			tv_location.setText(infoBean.getAddress());
		} else {
			tv_location.setVisibility(View.GONE);
			line_1.setVisibility(View.GONE);
		}

		// The client row depends only on the phone; the name may be blank.
		if (!CheckUtil.isEmpty(infoBean.getClientPhone())) {
			ll_customers.setVisibility(View.VISIBLE);
			rl_phone_client.setVisibility(View.VISIBLE);
			tv_client_name.setText(infoBean.getClientName());
			tv_client_number.setText(infoBean.getClientPhone());
			tv_client_type.setText("客户");
		} else {
			rl_phone_client.setVisibility(View.GONE);
		}

		// Broker row needs a broker phone and a source type other than "appointment_house" or
		// "new"; getSourceType is dereferenced, so it must be non-null whenever a broker phone is
		// present.
		if (!CheckUtil.isEmpty(infoBean.getHouseBrokerPhone())
				&& !infoBean.getSourceType().equals("appointment_house")
				&& !infoBean.getSourceType().equals("new")) {
			rl_phone_house.setVisibility(View.VISIBLE);
			ll_customers.setVisibility(View.VISIBLE);
			tv_house_name.setText(infoBean.getHouseBrokerName());
			tv_house_number.setText(infoBean.getHouseBrokerPhone());
			tv_house_type.setText("经纪人");
		} else {
			rl_phone_house.setVisibility(View.GONE);
		}

		// line_3 separates the two phone rows, so it shows only when both do; ll_customers is
		// hidden only when neither row is, since each visible row set it visible above.
		if (rl_phone_client.getVisibility() == View.VISIBLE
				&& rl_phone_house.getVisibility() == View.VISIBLE) {
			line_3.setVisibility(View.VISIBLE);
		} else {

			line_3.setVisibility(View.GONE);
			if (rl_phone_client.getVisibility() == View.GONE
					&& rl_phone_house.getVisibility() == View.GONE) {
				ll_customers.setVisibility(View.GONE);
			}
		}
		// 控制客户人名是否可以点击
		if (CheckUtil.isEmpty(infoBean.getClientInfoId())) {
			// Clicking the name opens the client detail by clientInfoId, so without an id the
			// whole name line is hidden, even house-only text.
			tv_name.setVisibility(View.GONE);
		} else {
			tv_name.setVisibility(View.VISIBLE);
		}
		linearlayout.setVisibility(View.VISIBLE);
		if (imgList != null) {
			// Because imgList and imgPaths are the same object after a load, this clear also
			// empties imgPaths, so a reload through retry does not append the keys a second time.
			imgList.clear();
		}
		
		imgList = getImagePath(infoBean.getPicKey());

		iniViewPager();
		// Leaves the loading state only after every view has been filled.
		setContentEmpty(false);
		setContentShown(true);
	}

	@SuppressWarnings("deprecation")
	private void iniViewPager() {
		// A null list means picKey was empty; the whole image area then stays hidden.
		if (imgList == null || imgList.size() == 0) {
			linearlayout.setVisibility(View.GONE);
			return;
		} else {
			linearlayout.setVisibility(View.VISIBLE);
			
			// getDefaultDisplay().getWidth() is deprecated, hence the suppression on this method;
			// sizes are in pixels.
			WindowManager manager = getActivity().getWindowManager();
			// 获取屏幕的宽和高
			window_width = manager.getDefaultDisplay().getWidth();
			window_height = manager.getDefaultDisplay().getHeight();
			cropWidth = window_width;
			cropHeight = (int) (IMAGE_SCALE * window_width);
			scheduleDetailImage = (FrameLayout) view
					.findViewById(R.id.house_detail_image);
			circlepage_dot_list = (CirclePageIndicator) view
					.findViewById(R.id.circlepage_dot_list);
			viewPager = (ViewPager) view.findViewById(R.id.vp_news_list);
			// The cast requires the pager's parent in the layout to be a FrameLayout.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
			params.width = cropWidth;
			params.height = cropHeight;
			viewPager.setLayoutParams(params);

			scheduleDetailImage.setVisibility(View.VISIBLE);

			initContent();
		}
	}

	private void initContent() {
		// A new adapter per load, so a reload shows the new keys; setViews runs before the adapter
		// is given to the pager.
		viewPagerAdapter = new ViewPagerAdapter(getActivity(), imgList);
		viewPagerAdapter.setViews();

		viewPager.setAdapter(viewPagerAdapter);
		// Must follow setAdapter, because the indicator reads the page count from the pager's
		// adapter.
		circlepage_dot_list.setViewPager(viewPager);

		final float density = getResources().getDisplayMetrics().density;
		//全透明
		circlepage_dot_list.setBackgroundColor(0);
		// 4 dp converted to pixels: density 2 gives an 8 px dot radius.
		circlepage_dot_list.setRadius(4 * density);
		// ARGB: semi-transparent grey for the other pages' dots, opaque white for the current
		// page.
		circlepage_dot_list.setPageColor(0x99D6D6D6);
		circlepage_dot_list.setFillColor(0xFFFFFFFF);
		circlepage_dot_list.setStrokeColor(0xFFFFFFFF);
		circlepage_dot_list.setStrokeWidth(0);

	}

	/**
	 * Position 0 edits, 1 finishes and 2 deletes the loaded entry.
	 */
	public void onPopAction(int position) {
		Intent intent = new Intent();
		if (position == 0) {
			// 修改
			intent.putExtra("type", "7");
			intent.putExtra("infoBean", infoBean);
			// Request code 156; onActivityResult checks the result code, so the edit screen must
			// return 156 for the main screen to open.
			startActivityForResult(intent.setClass(getActivity(), CreateScheduleActivity.class), 156);
		} else if (position == 1) {
			// 完成
			MobclickAgent.onEvent(getActivity(), "SubmitLOC&IMG_click");
			
			// Finishes at once with finishType "0" when there is no client, or when pictures exist
			// ("1") and both coordinates are set; otherwise the user is asked whether to upload
			// first. getHasPic is only reached when clientInfoId is non-empty, by short-circuit.
			if (CheckUtil.isEmpty(infoBean.getClientInfoId())
					|| (infoBean.getHasPic().equals("1")
							&& !CheckUtil.isEmpty(infoBean.getLongitude()) && !CheckUtil
								.isEmpty(infoBean.getLatitude()))) {
				httpForStatusUpdate(2, "0");
			} else {
				MobclickAgent.onEvent(getActivity(), "Finishschedule_click");
				
				String[] strs = new String[] { "上传", "暂不" };
				DialogManager.showOptionalListDialog(getActivity(), "是否上传图片",
						strs, new IListDialogListener() {

							@Override
							public void onListItemSelected(String value,
									int number) {
								if (number == 0) {
									// 上传
									SlideView slideView = infoBean
											.getSlideView();
									infoBean.setSlideView(null);
									Intent intent = new Intent();
									// Upload mode; the screen's result code 110 later finishes the
									// entry with finishType "1".
									intent.putExtra("type", "3");
									intent.setClass(getActivity(),
											CreateScheduleActivity.class);
									intent.putExtra("infoBean", infoBean);
									startActivityForResult(intent, 110);
									infoBean.setSlideView(slideView);
								} else {
									httpForStatusUpdate(2, "0");
								}
							}
						});
			}
		} else if (position == 2) {
			// 删除
			MobclickAgent.onEvent(getActivity(), "Delete_click");
			// Delete sends an empty finishType.
			httpForStatusUpdate(3, "");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode rather than requestCode, so any screen started here decides the
		// outcome by the code it returns.
		if (resultCode == 110) {
			if (!CheckUtil.isEmpty(data + "")) {
				httpForStatusUpdate(2, "1");
			}
		}else if(resultCode == 156){
			if (getActivity() != null) {
				// The null check skips navigation when the fragment is no longer attached.
				startActivity(new Intent(getActivity(), ScheduleMainActivity.class));
			}
		}
	}

	private void callPhone(String mobile) {
		MobclickAgent.onEvent(getActivity(), "Call_click");
		// ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ mobile));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_name:
			// 看客户的详情(我的客户)
			intent = new Intent();
			intent.putExtra("clientInfoId", infoBean.getClientInfoId());
			intent.putExtra("clientName", infoBean.getClientName());
			startActivity(intent.setClass(getActivity(), GuestDetailActivity.class));
			break;
		case R.id.iv_call:
			// 拨打用户电话
			callPhone(infoBean.getClientPhone());
			break;
		case R.id.iv_house_call:
			callPhone(infoBean.getHouseBrokerPhone());
			break;
		case R.id.tv_jxgj:
			// 进行跟进 日程跟进(从日程管理列表)
			intent = new Intent();
			intent.putExtra("type", "1");
			// Deep copy, so clearing content, pictures and location for the new follow-up leaves
			// the entry shown here unchanged.
			ScheduleManageDatas follow = (ScheduleManageDatas) infoBean.deepCopy();
			follow.setContent("");
			follow.setPicKey("");
			follow.setAddress("");
			follow.setLatitude("");
			follow.setLongitude("");
			follow.setAddress("");
			intent.putExtra("infoBean", follow);
			startActivityForResult(intent.setClass(getActivity(),
					CreateScheduleActivity.class), 156);
			
			MobclickAgent.onEvent(getActivity(), "Follow-up_click");
			break;

		default:
			break;
		}

	}

	private void httpForDetail() {
		RequestParams params = new RequestParams();
		params.put("partnerScheduleId", partnerScheduleId);
		RequestClient.request(
				getActivity(),
				"http://api.agent.example:210/partner-mobile-app/schedule/findScheduleManageDetail.do",
				params, new IBaseResponseCallback() {

					@Override
					public void onSuccess(byte[] responseBody) {
						// Decoded with the platform default charset.
						String responseString = new String(responseBody);
						BaseResponse baseObj = CommonUtil.strToBean(
								responseString, BaseResponse.class);
						if (baseObj.isOk()) {
							// The envelope's data string is parsed a second time into the bean; a
							// null result shows the empty state.
							infoBean = CommonUtil.strToBean(baseObj.data,
									ScheduleManageDatas.class);
							if (infoBean != null) {
								setDate();
							} else {
								setEmptyText("暂无数据");
								setContentShown(true);
								setContentEmpty(true);
							}
						} else {
							
							ToastUser.showToastShort(getActivity(), baseObj.getDetail());
							setContentShown(true);
							setContentEmpty(true);
						}
					}

					@Override
					public void onStart() {
						// Hides the content while the request runs; onSuccess or onFailure shows
						// it again.
						setContentShown(false);
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable,
							Header[] headers, byte[] responseBody) {
						// The empty view with this text is where the retry handler from
						// onActivityCreated reissues the request.
						setEmptyText("网络出现异常");
						setContentShown(true);
						setContentEmpty(true);
					}

					@Override
					public void onProgress(int writeSize, int totalSize) {
					}
				});
	}

	public interface onRefreshListener {
		public void onRefreshListener();
	}

	private onRefreshListener onRefreshListener;

	public void setOnRefreshListener(onRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	private void httpForStatusUpdate(final int operType, String finishType) {
		RequestParams params = new RequestParams();
		// The id comes from the loaded bean, not from the partnerScheduleId field.
		params.put("id", infoBean.getPartnerScheduleId());
		params.put("operType", operType);
		params.put("finishType", finishType);

		RequestClient.request(
				getActivity(),
				"http://api.agent.example:210/partner-mobile-app/schedule/statusUpdate.do",
				params, new IBaseResponseCallback() {

					@Override
					public void onSuccess(byte[] responseBody) {
						String responseString = new String(responseBody);
						BaseResponse baseObj = CommonUtil.strToBean(
								responseString, BaseResponse.class);
						if (baseObj.isOk()) {

							// A static flag that tells ScheduleMainFragment to reload its list
							// when it is shown again.
							ScheduleMainFragment.onScheduleMainRefreshTag = true;
							String content = "";
							if (operType == 2) {
								// 完成
								content = "完成";
								// Finish and delete both close the hosting activity; in this class
								// only operType 2 and 3 are ever passed, giving the toast text for
								// finish or delete followed by the success word.
								getActivity().finish();
							} else if (operType == 3) {
								// 删除
								content = "删除";
								getActivity().finish();
							}
							ToastUser.showToastShort(getActivity(), (content + "成功"));
						} else {
							ToastUser.showToastShort(getActivity(), (baseObj.getDetail()));
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable,
							Header[] headers, byte[] responseBody) {
						ToastUser.showToastShort(getActivity(), "网络出现异常");
					}

					@Override
					public void onProgress(int writeSize, int totalSize) {
					}
				});
	}

	List<String> imgPaths = new ArrayList<String>();

	/**
	 * Splits a comma-separated key string: "a,b,c" counts 3 pieces and yields "a", "b", "c". The
	 * pieces are appended to the shared imgPaths, which is returned, not a fresh list; empty input
	 * returns null.
	 */
	public List<String> getImagePath(String imgPath) {
		if (!CheckUtil.isEmpty(imgPath)) {
			int num = 1;
			for (int i = 0; i < imgPath.length(); i++) {
				if (imgPath.charAt(i) == ',') {
					num++;
				}
			}

			int position = 0;
			int position_1 = 0;
			
			for (int i = 0; i < num; i++) {

				// Searching from position + 1 finds the next comma after the previous one; on the
				// last piece it returns -1, which is why that piece ends at the string's length
				// instead.
				position = imgPath.indexOf(",", position + 1);
				if (i != 0) {
					// Steps past the comma so it is not part of the piece: for "a,b,c" the second
					// piece starts at 2, not 1.
					position_1++;
				}

				if (i != num - 1) {
					imgPaths.add(imgPath.substring(position_1, position));
				} else {
					imgPaths.add(imgPath.substring(position_1,
							imgPath.length()));
				}
				position_1 = position;

			}

			return imgPaths;

		} else {
			return null;
		}
	}
}
