/*
 * Shows one client's details: a header with contact, source, intention, protection-day, remark and
 * level fields above a pull-to-refresh list of houses. The client id comes from the hosting
 * GuestDetailActivity. getData posts it and fills both the header (setHeadView) and the shared
 * houseLists through guestDetailAdapter. A pop-up menu built by initmenu leads to either the edit
 * screen or settingIntent, which flips the intention flag. Any successful edit or flip calls
 * getData again, so the whole view is rebuilt from the server reply. The most recent parsed bean
 * is kept in guestDetailBean, and the click and menu handlers read it, so they assume a successful
 * load has already happened.
 */
package cn.belvitra.agent.module.guest;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.base.ProgressFragment;
import cn.belvitra.agent.module.guest.adapter.GuestDetailAdapter;
import cn.belvitra.agent.module.guest.bean.GuestDetailBean;
import cn.belvitra.agent.module.guest.bean.GuestIntentBean;
import cn.belvitra.agent.module.index.mydownline.DownLineDetailActivity;
import cn.belvitra.agent.module.schedule.view.SelectPopWindow;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * @Description 客户详情
 **/

public class GuestDetailFragmentContent extends BaseProgressFragment implements android.view.View.OnClickListener {
	private View view;
	private String clientInfoId = "";//客户id
	/**
	 * Static, so every instance shares it; it is set from the activity in onCreateView and set
	 * again from the server reply in setHeadView.
	 */
	public static String clientName = "";//客户姓名
	public static String clientPhone = "";//客户电话

	/**
	 * Request code for the edit screen; onActivityResult reloads only when a result comes back
	 * under this code with RESULT_OK.
	 */
	private int editCustomer = 100;

	private PullToRefreshListView pull_guest_list;
	private ListView guestEndlessLisview;
	private View ll_intent;
	private View il_label;
	private View lly_desc;
	private LinearLayout lly_sub;
	private RelativeLayout ry_sub;
	private TextView tv_subname, tv_subphone;

	private TextView tv_guest_name, tv_guest_type, tv_guest_phone, tv_protection_day;
	private TextView tv_intent, tv_desc, tv_level;
	private ImageButton btn_client_phone, btn_client_mail, btn_client_video_center; //给客户打电话
	private Button btn_mwn, btn_wuzf, btn_xqf;

	private GuestDetailAdapter guestDetailAdapter;
	private GuestDetailBean guestDetailBean;
	/**
	 * Backing list handed to guestDetailAdapter; getData clears and refills this same object so
	 * the adapter keeps its reference.
	 */
	private List<GuestDetailBean.HouseList> houseLists = new ArrayList<>();
	/**
	 * Filled from the server reply in setHeadView and used by initmenu and onPopAction to pick the
	 * "合作" behaviour; it stays empty until a load succeeds.
	 */
	private String clientSourceWay = "";

	public static GuestDetailFragmentContent newInstance() {
		GuestDetailFragmentContent fragment = new GuestDetailFragmentContent();
		return fragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment instance across configuration changes; onCreateView still runs again
		// and reads the activity's fields afresh.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_guest_detail_listview, container, false);
		// Casts the host activity, so this fragment only works inside GuestDetailActivity.
		clientInfoId = ((GuestDetailActivity) getActivity()).clientInfoId;
		clientName = ((GuestDetailActivity) getActivity()).clientName;
		// initView already starts the network load here, before onActivityCreated installs the
		// content view.
		initView();
		// Returns the base class's view rather than the inflated one; onActivityCreated later
		// hands the inflated view to setContentView.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(view);
		// Tapping the failure view retries the same load through Refresh.
		setFailViewOnClick(new ProgressFragment.failViewOnClick() {
			@Override
			public void onClick() {
				Refresh();
			}
		});
	}

	private void initView() {
		pull_guest_list = (PullToRefreshListView) view.findViewById(R.id.pull_guest_list);
		guestEndlessLisview = pull_guest_list.getRefreshableView();
		// The header is inflated with no parent and added as a list header, so it scrolls together
		// with the house rows.
		View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.guest_detail_head_view, null);
		guestEndlessLisview.addHeaderView(inflate);
		initHandView(inflate);
		// The adapter's own Refresh hook is routed back to getData, so any change made from a row
		// reloads the full detail.
		guestDetailAdapter = new GuestDetailAdapter(getActivity(), houseLists, clientInfoId) {
			@Override
			public void Refresh() {
				GuestDetailFragmentContent.this.getData();
			}
		};

		guestEndlessLisview.setAdapter(guestDetailAdapter);
		// A pull gesture reloads everything; onFinish in getData ends the refresh animation
		// whether the request succeeds or fails.
		pull_guest_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				getData();
			}
		});
		getData();
	}

	private void setOnClick() {
		btn_client_phone.setOnClickListener(this);
		btn_client_mail.setOnClickListener(this);
		btn_client_video_center.setOnClickListener(this);
		ry_sub.setOnClickListener(this);
	}

	private void initHandView(View view) {
		lly_sub = (LinearLayout) view.findViewById(R.id.lly_sub);
		ry_sub = (RelativeLayout) view.findViewById(R.id.ry_sub);
		tv_subname = (TextView) view.findViewById(R.id.tv_subname);
		tv_subphone = (TextView) view.findViewById(R.id.tv_subphone);
		tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		tv_guest_name = (TextView) view.findViewById(R.id.tv_guest_name);
		tv_guest_type = (TextView) view.findViewById(R.id.tv_guest_type);
		tv_guest_phone = (TextView) view.findViewById(R.id.tv_guest_phone);
		btn_client_phone = (ImageButton) view.findViewById(R.id.btn_client_phone);
		btn_client_mail = (ImageButton) view.findViewById(R.id.btn_client_mail);
		tv_protection_day = (TextView) view.findViewById(R.id.tv_protection_day);
		tv_protection_day.setText("");
		btn_client_video_center = (ImageButton) view.findViewById(R.id.btn_client_video_center);
		tv_intent = (TextView) view.findViewById(R.id.tv_intent);
		ll_intent = view.findViewById(R.id.ll_intent);
		il_label = view.findViewById(R.id.il_label);
		lly_desc = view.findViewById(R.id.lly_desc);
		tv_level = (TextView) view.findViewById(R.id.tv_level);
		// This local shadows the field of the same name; it only sets the initial state from the
		// launching intent, before server data arrives.
		String clientSourceWay = getActivity().getIntent().getStringExtra("clientSourceWay");
		if (!CheckUtil.isEmpty(clientSourceWay)) {
			// "合作" clients have the intention row hidden right away; setHeadView hides it again
			// once the reply is in.
			if ("合作".equals(clientSourceWay)) {
				ll_intent.setVisibility(View.GONE);
			}
		}
		btn_mwn = (Button) view.findViewById(R.id.btn_mwn);
		btn_wuzf = (Button) view.findViewById(R.id.btn_wuzf);
		btn_xqf = (Button) view.findViewById(R.id.btn_xqf);
		setOnClick();
	}

	private void setHeadView(GuestDetailBean gusBean) {
		// Keeps the bean so onClick, initmenu, onPopAction and settingIntent can read it later.
		guestDetailBean = gusBean;
		String isRental = gusBean.getIsRental();
		if (!CheckUtil.isEmpty(isRental)) {
			// The video button is only ever switched to visible here, never hidden, so it stays
			// visible after one reply with "1".
			if ("1".equals(isRental)) {
				btn_client_video_center.setVisibility(View.VISIBLE);
			}
		}

		clientPhone = gusBean.getClientPhone();
		clientName = gusBean.getClientName();
		tv_guest_name.setText(gusBean.getClientName());
		clientSourceWay = gusBean.getClientSourceWay();
		if (!CheckUtil.isEmpty(clientSourceWay)) {
			tv_guest_type.setVisibility(View.VISIBLE);
			tv_guest_type.setText(clientSourceWay);
		}
		// For "下线" clients the sub-broker row is shown; tapping it (ry_sub) opens
		// DownLineDetailActivity with that broker's id, name and phone.
		if (!CheckUtil.isEmpty(clientSourceWay)) {
			if ("合作".equals(clientSourceWay)) {
				ll_intent.setVisibility(View.GONE);
			} else if ("下线".equals(clientSourceWay)) {
				lly_sub.setVisibility(View.VISIBLE);
				tv_subname.setText(gusBean.getSubBrokerName());
				tv_subphone.setText(gusBean.getSubBrokerPhone());
			}
		}
		tv_guest_phone.setText(gusBean.getClientPhone());
		// Call and SMS buttons are hidden when there is no phone, which keeps onClick from
		// building a "tel:" or "smsto:" URI with nothing after it.
		if (CheckUtil.isEmpty(gusBean.getClientPhone())) {
			btn_client_phone.setVisibility(View.GONE);
			btn_client_mail.setVisibility(View.GONE);
		} else {
			btn_client_phone.setVisibility(View.VISIBLE);
			btn_client_mail.setVisibility(View.VISIBLE);
		}
		/**
		 * 意向信息
		 */
		String intentionType = gusBean.getIntentionType();
		String intentionArea = gusBean.getIntentionArea();
		String intentionHouseType = gusBean.getIntentionHouseType();
		String intentionHousePrice = gusBean.getIntentionHousePrice();
		String intentionHouseSize = gusBean.getIntentionHouseSize();
		// The open upper bound "max" is first turned into a number so that the next replacements
		// can treat it the same as a literal 2000 or 2001.
		intentionHousePrice = intentionHousePrice.replace("max", "2000");
		intentionHouseSize = intentionHouseSize.replace("max", "600");
		if (!CheckUtil.isEmpty(intentionHouseType)) {
			if ("0".equals(intentionHouseType)) {
				intentionHouseType = "不限";
			} else if ("1".equals(intentionHouseType)) {
				intentionHouseType = "一室";
			} else if ("2".equals(intentionHouseType)) {
				intentionHouseType = "二室";
			} else if ("3".equals(intentionHouseType)) {
				intentionHouseType = "三室";
			} else if ("4".equals(intentionHouseType)) {
				intentionHouseType = "四室";
			} else if ("5".equals(intentionHouseType)) {
				intentionHouseType = "五室及以上";
			}
		}

		// Trace for price "500-max": it becomes "500-2000", then "500-不限", then "500万-不限". A
		// closed range such as "100-300" is left as it is and gets "万" appended below.
		intentionHousePrice = intentionHousePrice.replace("2000", "不限").replace("2001", "不限");
		if (intentionHousePrice.contains("不限")) {
			intentionHousePrice = intentionHousePrice.replace("-", "万-");
		}
		// Same handling for size: "90-max" becomes "90-600", then "90-不限", then "90㎡-不限". A value
		// of 301 also counts as no limit.
		intentionHouseSize = intentionHouseSize.replace("600", "不限").replace("301", "不限");
		if (intentionHouseSize.contains("不限")) {
			intentionHouseSize = intentionHouseSize.replace("-", "㎡-");
		}


		String clientIntention = "";

		if (!CheckUtil.isEmpty(intentionType)) {
			clientIntention += intentionType + " | ";
		}
		if (!CheckUtil.isEmpty(intentionArea)) {
			clientIntention += intentionArea + " | ";
		}
		if (!CheckUtil.isEmpty(intentionHouseType)) {
			clientIntention += intentionHouseType + " | ";
		}

		if (!CheckUtil.isEmpty(intentionHousePrice)) {
			if (intentionHousePrice.contains("不限")) {
				clientIntention += intentionHousePrice + " | ";
			} else {
				clientIntention += intentionHousePrice + "万 | ";
			}
		}

		if (!CheckUtil.isEmpty(intentionHouseSize)) {
			if (intentionHouseSize.contains("不限")) {
				clientIntention += intentionHouseSize + " | ";
			} else {
				clientIntention += intentionHouseSize + "㎡ | ";
			}
		}

		// Each part ends with " | ". Trimming "A | B | " gives a length of 7, so substring(0, 6)
		// yields "A | B ", which drops the last bar but keeps its leading space.
		if (clientIntention.trim().length() > 0) {
			clientIntention = clientIntention.substring(0, clientIntention.trim().length() - 1);
		}

		// With no intention parts at all, the line shows "不限" rather than being hidden.
		if (CheckUtil.isEmpty(clientIntention.trim())) {
			clientIntention = "不限";
		}
		if (CheckUtil.isEmpty(clientIntention.trim())) {
			tv_intent.setVisibility(View.GONE);
		} else {
			tv_intent.setVisibility(View.VISIBLE);
			tv_intent.setText(clientIntention);
		}

		/**
		 * 是否展示意向类型
		 */
		String intentionPurpose = gusBean.getIntentionPurpose();
		if (!CheckUtil.isEmpty(intentionPurpose)) {
			// Purpose codes are matched with contains, so one string can turn on several tag
			// buttons; the label row is made visible when any of the three codes matches, and in
			// that branch it is not hidden when none match.
			if (intentionPurpose.contains("8")) {
				btn_mwn.setVisibility(View.VISIBLE);
				il_label.setVisibility(View.VISIBLE);
			} else {
				btn_mwn.setVisibility(View.GONE);
			}
			if (intentionPurpose.contains("7")) {
				btn_wuzf.setVisibility(View.VISIBLE);
				il_label.setVisibility(View.VISIBLE);
			} else {
				btn_wuzf.setVisibility(View.GONE);
			}
			if (intentionPurpose.contains("2")) {
				btn_xqf.setVisibility(View.VISIBLE);
				il_label.setVisibility(View.VISIBLE);
			} else {
				btn_xqf.setVisibility(View.GONE);
			}
		} else {
			il_label.setVisibility(View.GONE);
		}

		/**
		 * 是否展示保护天数
		 */
		String robedProtectDays = gusBean.getRobedProtectDays();
		if (!CheckUtil.isEmpty(robedProtectDays)) {
			// -1 hides the line, 0 shows the expired text, and any other value is shown as the
			// remaining day count in orange HTML.
			if ("-1".equals(robedProtectDays)) {//不显示有效期
				tv_protection_day.setVisibility(View.GONE);
			} else if ("0".equals(robedProtectDays)) {//客户有效期已过
				tv_protection_day.setText("客户有效期已过");
				tv_protection_day.setVisibility(View.VISIBLE);
			} else {//显示有效期
				tv_protection_day.setText(Html.fromHtml("客户有效期剩余<font color=\"#ff6600\">" + robedProtectDays + "</font>天"));
				tv_protection_day.setVisibility(View.VISIBLE);
			}
		} else {
			tv_protection_day.setVisibility(View.GONE);
		}
		String remark = gusBean.getRemark();
		if (CheckUtil.isEmpty(remark)) {
			lly_desc.setVisibility(View.GONE);
		} else {
			lly_desc.setVisibility(View.VISIBLE);
			tv_desc.setText(remark);
		}

		// Level text is shown only when present; otherwise the level view is hidden.
		String clientLevel = gusBean.getClientLevel();
		if (!CheckUtil.isEmpty(clientLevel)){
			tv_level.setText(clientLevel);
			tv_level.setVisibility(View.VISIBLE);
		}else {
			tv_level.setVisibility(View.GONE);
		}
	}

	/**
	 * Public entry point used by the fail view and onActivityResult; it does the same as a pull
	 * refresh.
	 */
	public void Refresh() {
		getData();
	}

	/**
	 * Posts clientInfoId and treats status 0 as "no data": it hides the activity's right-hand view
	 * and shows the server's detail text on the empty view. Status 1 shows the content and
	 * rebuilds the header and the list.
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("clientInfoId", clientInfoId);
		RequestClient.request(getActivity(), "http://app.example:210/partner-mobile-app/client/detail.do", params, new ITextResponseCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {

			}

			@Override
			public void onSuccess(String responseString) {
				// When CheckUtil.isResStrError reports an error, the reply is not parsed; onFinish
				// still runs and clears the refresh state.
				if (CheckUtil.isResStrError(getActivity(), responseString)) {
					return;
				}
				try {
					JSONObject parseObject = JSON.parseObject(responseString);
					Integer status = parseObject.getInteger("status");
					switch (status) {
						case 0:
							((GuestDetailActivity) getActivity()).setHidRightView();
							setContentEmpty(true);
							setEmptyImageId(R.drawable.no_list);
							setEmptyText(parseObject.getString("detail"));
							break;
						case 1:
							setContentEmpty(false);
							setContentShown(true);
							((GuestDetailActivity) getActivity()).setShowRightView();
							String data = parseObject.getString("data");
							GuestDetailBean guestDetailBean = CommonUtil.strToBean(data, GuestDetailBean.class);
							setHeadView(guestDetailBean);
							List<GuestDetailBean.HouseList> houseList = guestDetailBean.getHouseList();
							// The list is cleared and then refilled, skipping entries that
							// contains() finds already present, so repeated reloads do not stack
							// rows.
							houseLists.clear();
							for (GuestDetailBean.HouseList listBean : houseList) {
								if (!houseLists.contains(listBean)) {
									houseLists.add(listBean);
								}
							}
							guestDetailAdapter.notifyDataSetChanged();
							break;
					}
				} catch (Exception e) {
					setEmptyImageId(R.drawable.no_list);
					setContentEmpty(true);
					setEmptyText("数据错误");
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				ToastUser.showToastShort(getActivity(), "请求超时，请重试");
			}

			@Override
			public void onFinish() {
				pull_guest_list.onRefreshComplete();
				// Runs after both success and failure, so the progress view is always replaced by
				// whatever content or empty state was set.
				setContentShown(true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_client_phone:
				if (CommonUtil.getSIMSTATE(getActivity())) {
					// Both phone actions read guestDetailBean, which is only set after a
					// successful load, and run only when CommonUtil.getSIMSTATE returns true.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + guestDetailBean.getClientPhone()));
					startActivity(intent);
				}
				break;
			case R.id.btn_client_mail:
				if (CommonUtil.getSIMSTATE(getActivity())) {
					Uri uri = Uri.parse("smsto:" + guestDetailBean.getClientPhone());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
				break;
			case R.id.ry_sub:
				Intent mIntent = new Intent(getActivity(), DownLineDetailActivity.class);
				mIntent.putExtra("brokerId", guestDetailBean.getSubBrokerId());
				mIntent.putExtra("name", guestDetailBean.getSubBrokerName());
				mIntent.putExtra("phone", guestDetailBean.getSubBrokerPhone());
				startActivity(mIntent);
				break;
		}
	}

	/**
	 * Sends the opposite of the current intention flag: "0" becomes "1", while any other value, or
	 * an empty one, becomes "0". This matches the menu label chosen in initmenu. On success it
	 * reloads via getData.
	 */
	private void settingIntent() {
		RequestParams params = new RequestParams();
		params.put("key", UserBiz.getToken(getActivity()).getToken());
		params.put("clientInfoId", clientInfoId);
		String hasIntention = guestDetailBean.getHasIntention();
		if (!CheckUtil.isEmpty(hasIntention)) {
			if ("0".equals(hasIntention)) {
				hasIntention = "1";
			} else {
				hasIntention = "0";
			}
		} else {
			hasIntention = "0";// 空值时菜单显示"转无意向"
		}
		params.put("hasIntention", hasIntention);
		RequestClient.request(getActivity(), "http://app.example:210/partner-mobile-app/client/setIntention.do", params, new ITextResponseCallback() {
			@Override
			public void onProgress(int bytesWritten, int totalSize) {

			}

			@Override
			public void onSuccess(String responseString) {
				if (CheckUtil.isResStrError(getActivity(), responseString))
					return;
				try {
					JSONObject parseObject = JSON.parseObject(responseString);
					Integer status = parseObject.getInteger("status");
					switch (status) {
						case 0:
							ToastUser.showToastShort(getActivity(), parseObject.getString("detail"));
							break;
						case 1:
							ToastUser.showToastShort(getActivity(), "操作成功");
							getData();
							break;
					}
				} catch (Exception e) {
					ToastUser.showToastShort(getActivity(), "数据错误");
				}
			}

			@Override
			public void onStart() {
				// The dialog is kept in a field so onFinish can dismiss it; the null check there
				// covers a reply that finishes without a dialog having been shown.
				showLoadingDialog = DialogManager.showLoadingDialog(getActivity(), "正在处理...", false);
			}

			@Override
			public void onFinish() {
				if (showLoadingDialog != null) {
					showLoadingDialog.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				ToastUser.showToastShort(getActivity(), "网络不给力,稍后再试吧");
			}
		});
	}

	/**
	 * Loading dialog shared between settingIntent's onStart and onFinish callbacks.
	 */
	DialogFragment showLoadingDialog;

	/**
	 * Called from outside this class to open the action menu; it reads guestDetailBean, so it
	 * needs a completed load. "合作" clients get a different first initDate flag set, and the third
	 * label reads "有意向" only when hasIntention is "0".
	 */
	public void initmenu() {
		SelectPopWindow popWindow = new SelectPopWindow(getActivity(), new SelectPopWindow.SelectPopWindowOnclickListener() {
			@Override
			public void Onclick(int type) {
				onPopAction(type);
			}
		});
		if ("合作".equals(clientSourceWay)) {
			popWindow.initDate(false, false, true);
		} else {
			popWindow.initDate(false, true, true);
		}
		popWindow.showPopupWindow(getActivity().getWindow().getDecorView().getRootView());
		if (CheckUtil.isEmpty(guestDetailBean.getHasIntention())) {
			popWindow.setText("", "编辑客户", "转无意向");
		} else {
			if ("0".equals(guestDetailBean.getHasIntention())) {
				popWindow.setText("", "编辑客户", "有意向");
			} else {
				popWindow.setText("", "编辑客户", "转无意向");
			}
		}
		popWindow.setTextDrawble(R.drawable.editor_icon3, R.drawable.editor_icon1, R.drawable.editor_icon4);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the edit screen started in onPopAction triggers a reload;
		// cancelling leaves the current data in place.
		if (requestCode == editCustomer) {
			if (resultCode == getActivity().RESULT_OK) {
				Refresh();
			}
		}
	}

	private void onPopAction(int type) {
		// For "合作" clients, menu item 1 flips the intention flag instead of opening the editor.
		// Otherwise the current bean's fields are copied into a GuestIntentBean for
		// EditCustomerActivity, whose result comes back through onActivityResult.
		if (type == 1) {//编辑客户
			if ("合作".equals(clientSourceWay)) {
				settingIntent();
			} else {
				Intent intent = new Intent(getActivity(), EditCustomerActivity.class);
				GuestIntentBean guestIntentBean = new GuestIntentBean();
				guestIntentBean.setName(guestDetailBean.getClientName());
				guestIntentBean.setPhone(guestDetailBean.getClientPhone());
				guestIntentBean.setHouseType(guestDetailBean.getIntentionType());
				guestIntentBean.setHouseHX(guestDetailBean.getIntentionHouseType());
				guestIntentBean.setHousePrice(guestDetailBean.getIntentionHousePrice());
				guestIntentBean.setHouseAre(guestDetailBean.getIntentionHouseSize());
				guestIntentBean.setIntentCity(guestDetailBean.getIntentionArea());
				guestIntentBean.setClientSex(guestDetailBean.getClientSex());
				guestIntentBean.setIntentionPurpose(guestDetailBean.getIntentionPurpose());
				guestIntentBean.setClientSources(guestDetailBean.getClientSources());
				guestIntentBean.setRemark(guestDetailBean.getRemark());
				guestIntentBean.setGuestSourceWay(guestDetailBean.getGuestSourceWay());
				guestIntentBean.setProtectStatus(guestDetailBean.getProtectStatus());
				guestIntentBean.setClientId(guestDetailBean.getClientInfoId());
				guestIntentBean.setClient_level(guestDetailBean.getClientLevel());
				intent.putExtra("guestIntentBean", guestIntentBean);
				startActivityForResult(intent, editCustomer);
			}
		} else if (type == 2) {//转无意向
			settingIntent();
		}
	}
}
