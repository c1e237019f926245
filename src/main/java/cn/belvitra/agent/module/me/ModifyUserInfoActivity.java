/*
 * Shows and edits the signed-in broker's profile: avatar, phone, gender, name, city, organisation,
 * store, post, a password link and the real-name verification status. initView builds the rows
 * from the locally saved user, and three requests refine that data. The broker-info fetch merges
 * server fields into the saved user and rebuilds the rows. The personal-center fetch updates the
 * name and the verification status. The avatar path runs from the photo dialog through camera or
 * gallery, then crop, image upload and a profile-edit request. The authStatus and authReason
 * fields are shared by the intent, initView, setRealName and the personal-center response, while
 * ischeck and isNextstep gate the name and verification rows.
 */
package cn.belvitra.agent.module.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.implement.upload.UpLoadImg;
import cn.belvitra.agent.implement.upload.UploadResponse;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.city.MyAllCooperateCityListActivity;
import cn.belvitra.agent.module.index.IndexFragment;
import cn.belvitra.agent.module.loginAndRegister.bean.User;
import cn.belvitra.agent.module.main.MainActivity;
import cn.belvitra.agent.module.me.bean.MeInfoDataObj;
import cn.belvitra.agent.module.me.realname.RealNameOneActivity;
import cn.belvitra.agent.module.welcomeOrGuide.WelcomeActivity;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.ImageDisplayer;
import cn.belvitra.agent.usage.ImageUtil;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.selvobex.view.BasicItem;
import com.selvobex.view.UITableView;

import org.apache.http.Header;

/**
 * 修改用户信息
 * 
 * @Description 修改个人信息
 */
public class ModifyUserInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private Dialog dialog;
	/**
	 * Public static so other screens can set it; onResume checks it, re-fetches the
	 * personal-center data once and resets it to false.
	 */
	public static boolean ModifyUserInfoOnRefresh = false;
	/**
	 * Cached saved user, reloaded from UserBiz on every initView; initData writes the fetched real
	 * name into this object before saving it.
	 */
	private User.UserInfo user;
	/**
	 * Request code for sub-screens whose RESULT_OK makes onActivityResult clear and rebuild the
	 * tables.
	 */
	private final int MODIFY = 200;
	/**
	 * Holds the same value as MODIFY, so a RESULT_OK from the city list also goes through the
	 * rebuild branch in onActivityResult.
	 */
	private final int CITY = 200;
	private UITableView tableView1;
	private UITableView tableView2;
	private UITableView tableView3;
	private UITableView tableView4;
	private TextView tv_realname, tv_city, tv_org, tv_name;

	/**
	 * Rows: bi0 avatar, bi2 phone, bi3 gender, bi6 store, bi7 post, bi8 password; all are
	 * recreated on every initView.
	 */
	private BasicItem bi0, bi2, bi3, bi6, bi7, bi8;
	private ModifyUserInfoActivity instance;
	String path;

	/**
	 * Start as the intent extras and are overwritten by the personal-center response; setRealName
	 * and the name suffix in initView read them.
	 */
	private String authStatus, authReason;
	private String realNameType = "";
	private RelativeLayout rl_realname;// 实名认证
	private ImageView iv_realname;// 右箭头
	private ImageView iv_realname2;// 右箭头

	/**
	 * Set to true only by setRealName for status "1" and never reset in this class; while it is
	 * true the name row does not open the name editor.
	 */
	private boolean ischeck;// 是否实名认证
	/**
	 * Set to true by setRealName for status "3" or any unrecognised status; onResume clears it
	 * before re-fetching, and the verification row only navigates while it is true.
	 */
	private boolean isNextstep;// 是否跳转

	/**
	 * The extras must be read before initView, which uses authStatus. initData and getBrokerInfo
	 * then complete in either order, and the later one decides the shown verification state, since
	 * both can end in setRealName with the current field values.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_modify_userinfo);
		setTitle("修改个人信息");
		tableView1 = (UITableView) findViewById(R.id.tableView1);
		tableView2 = (UITableView) findViewById(R.id.tableView2);
		tableView3 = (UITableView) findViewById(R.id.tableView3);
		tableView4 = (UITableView) findViewById(R.id.tableView4);

		rl_realname = (RelativeLayout) findViewById(R.id.rl_realname);
		findViewById(R.id.ll_name).setOnClickListener(this);
		findViewById(R.id.ll_city).setOnClickListener(this);
		tv_realname = (TextView) findViewById(R.id.tv_realname);// 实名认证
		tv_city = (TextView) findViewById(R.id.tv_city);// 城市
		tv_org = (TextView) findViewById(R.id.tv_org);// 机构
		tv_name = (TextView) findViewById(R.id.tv_name);// 名字
		iv_realname = (ImageView) findViewById(R.id.iv_realname);// 右箭头
		iv_realname2 = (ImageView) findViewById(R.id.iv_realname2);// 右箭头
		authStatus=this.getIntent().getStringExtra("authStatus");
		authReason=this.getIntent().getStringExtra("authReason");
		realNameType=this.getIntent().getStringExtra("realNameType");

		initView();
		initData();
		getBrokerInfo();
	}

	private String brokerName;
	private String brokerSex;

	/**
	 * Rebuilds every row from the saved user. Call updateTab first when the tables already hold
	 * rows, as getBrokerInfo and onActivityResult do, so setValue starts from empty tables.
	 * Example: authStatus "1" with saved name N gives the label "N(实名认证)" and hides the second
	 * arrow.
	 */
	private void initView() {
		user = UserBiz.getUser(instance);
		bi0 = new BasicItem(R.drawable.ic_launcher, "头像", "", true);
		if("1".equals(authStatus)){
			iv_realname2.setVisibility(View.GONE);
			brokerName = user.getName()+"(实名认证)";
		}else{
			iv_realname2.setVisibility(View.VISIBLE);
			brokerName = user.getName();
		}
		tv_name.setText(brokerName);
		bi2 = new BasicItem("手机号");
		bi2.setText(user.getTel());

		// The phone row shows its arrow only for token code "1001", the same condition under which
		// tab2ClickListener opens the phone editor.
		if (!"1001".equals(UserBiz.getToken(instance).getCode())) { // USER
			bi2.setHideArrow(true);
		}
		bi3 = new BasicItem("性别");
		brokerSex = user.getGender();
		bi3.setText(brokerSex);

		// Broker types C and E get no verification row, so setRealName is not called here for them
		// and ischeck keeps its previous value.
		if("C".equals(user.getBrokerType())||"E".equals(user.getBrokerType())){//C  E类型经纪人
			rl_realname.setVisibility(View.GONE);
		}else{
			rl_realname.setVisibility(View.VISIBLE);
			setRealName(authStatus,authReason);
		}
	
		tv_city.setText(user.getCityName());
		tv_org.setText(user.getOrgName());

		bi6 = new BasicItem("所属门店");
		bi6.setText(user.getStoreName());
		bi7 = new BasicItem("岗位");
		bi7.setText(user.getPost());
		bi8 = new BasicItem("修改密码");

		// Store and post rows are display only; setValue gives tableView3 no click listener.
		bi6.setHideArrow(true);
		bi7.setHideArrow(true);
		setValue();
		setHeadIcon();
	}
	/**
	 * Maps the status to a label, a colour and an arrow: "1" verified, "2" in progress with no
	 * flag change, "3" failed with the reason appended, anything else, null included, unverified.
	 * Each call replaces the click listener, which passes this call's authStatus argument rather
	 * than the field. Example: status "3" with reason R shows "认证失败,R" in red and lets a tap open
	 * RealNameOneActivity.
	 */
	private void setRealName(String authStatus,String authReason){
		
			if ("1".equals(authStatus)) {
				tv_realname.setText("已认证");
				tv_realname
						.setTextColor(getResources().getColor(R.color.text_03));
				iv_realname.setVisibility(View.GONE);
				ischeck=true;
			} else if ("2".equals(authStatus)) {
				tv_realname.setText("认证中");
				tv_realname.setTextColor(getResources().getColor(R.color.red));
				iv_realname.setVisibility(View.GONE);
			} else if ("3".equals(authStatus)) {
				tv_realname.setText("认证失败," + authReason);
				tv_realname.setTextColor(getResources().getColor(R.color.red));
				iv_realname.setVisibility(View.VISIBLE);
				isNextstep=true;
			}else{
				tv_realname.setText("未认证");
				tv_realname.setTextColor(getResources().getColor(R.color.red));
				iv_realname.setVisibility(View.VISIBLE);
				isNextstep=true;
			}
			rl_realname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isNextstep){
					Intent intent = new Intent(instance, RealNameOneActivity.class);
					intent.putExtra("authStatus", authStatus);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * After the base handler, asks AppManager to bring MainActivity back; if that returns false,
	 * WelcomeActivity is started instead.
	 */
	@Override
	public void setLeftOnclick() {
		super.setLeftOnclick();
		boolean flag = AppManager.getInstance().setActivity(MainActivity.class);
		if (!flag) {
			startActivity(new Intent(this, WelcomeActivity.class));
		}
	}

	/**
	 * The click listeners' index switches rely on this add order: in tableView2, index 0 is phone
	 * and index 1 is gender.
	 */
	private void setValue() {
		tableView1.addBasicItem(bi0);
		tableView1.commit();
		tableView1.setClickListener(tab1ClickListener);
		tableView2.addBasicItem(bi2);
		tableView2.addBasicItem(bi3);
		tableView2.commit();
		tableView2.setClickListener(tab2ClickListener);
		tableView3.addBasicItem(bi6);
		tableView3.addBasicItem(bi7);
		tableView3.commit();
		tableView4.addBasicItem(bi8);
		tableView4.commit();
		tableView4.setClickListener(tab4ClickListener);
	}

	/**
	 * Empties all four tables so that a following initView can add fresh rows.
	 */
	private void updateTab() {
		tableView1.removeAllItem();
		tableView1.commit();
		tableView2.removeAllItem();
		tableView2.commit();
		tableView3.removeAllItem();
		tableView3.commit();
		tableView4.removeAllItem();
		tableView4.commit();
	}

	/**
	 * 获取经纪人信息
	 * 
	 */
	private void getBrokerInfo() {
		RequestParams rp = new RequestParams();
		RequestClient
				.request(
						this,
						"http://ios25.agent.example:210/partner-mobile-app/login/getBrokerInfo.do", rp,
						new ITextResponseCallback() {

							@Override
							public void onStart() {

							}

							@Override
							public void onSuccess(String responseString) {
								// Stops here when CheckUtil judges the response to be an error
								// string.
								if (CheckUtil.isResStrError(
										ModifyUserInfoActivity.this,
										responseString))
									return;
								try {
									JSONObject o = JSON
											.parseObject(responseString);
									// Status 1 merges server fields into the stored user, 0 toasts
									// the server detail, and any other value changes nothing. A
									// missing status throws on unboxing in the switch, and the
									// catch absorbs it.
									Integer status = o.getInteger("status");
									switch (status) {
									case 1:
										String data = o.getString("data");
										// Only org, store, broker type, post, org name and city
										// fields are copied; name, phone, gender and picture keep
										// their saved values.
										User.UserInfo userinfo = CommonUtil.strToBean(data, User.UserInfo.class);
										// 获取原有用户信息
										User.UserInfo user = UserBiz
												.getUser(ModifyUserInfoActivity.this);
										// 更新用户信息
										user.setOrgId(userinfo.getOrgId());
										user.setStoreName(userinfo.getStoreName());
										user.setBrokerType(userinfo.getBrokerType());
										user.setPost(userinfo.getPost());
										user.setOrgName(userinfo.getOrgName());
										user.setCityId(userinfo.getCityId());
										user.setCityName(userinfo.getCityName());
										
										UserBiz.saveUser(
												ModifyUserInfoActivity.this,
												user);

										// Rebuild after saving so initView reads the merged user;
										// a changed broker type can show or hide the verification
										// row.
										updateTab();
										initView();
										break;

									case 0:
										String detail = o.getString("detail");
										ToastUser
												.showToastShort(
														ModifyUserInfoActivity.this,
														detail);
										break;
									}
								} catch (Exception e) {
								}
							}

							@Override
							public void onProgress(int bytesWritten,
									int totalSize) {
							}

							@Override
							public void onFinish() {

							}

							@Override
							public void onFailure(
									int statusCode,
									Throwable throwable,
									Header[] headers,
									String responseString) {

							}

						});
	}

	/**
	 * Keeps the dialog in a field so the shared onClickListener can dismiss it.
	 */
	private void showAlert() {
		View view = getLayoutInflater().inflate(R.layout.dialog_alert, null);
		dialog = DialogManager.showAlert(instance, view);
		TextView tv_first = (TextView) view.findViewById(R.id.tv_first);
		TextView tv_second = (TextView) view.findViewById(R.id.tv_second);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_first.setOnClickListener(onClickListener);
		tv_second.setOnClickListener(onClickListener);
		tv_cancel.setOnClickListener(onClickListener);
	}

	/**
	 * Camera and gallery buttons start capture through ImageUtil with BYCAMERA or BYSDCARD, which
	 * onActivityResult handles; every button dismisses the dialog afterwards.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_first:// 拍照
				ImageUtil.initSnapPhoto(instance, ImageUtil.BYCAMERA, false,
						false);
				break;
			case R.id.tv_second:// 选择本地图片
				ImageUtil.initSnapPhoto(instance, ImageUtil.BYSDCARD, false,
						false);
				break;
			case R.id.tv_cancel:// 取消
				break;
			}
			dialog.dismiss();
		}
	};

	UITableView.ClickListener tab1ClickListener = new UITableView.ClickListener() {

		@Override
		public void onClick(int index) {
			switch (index) {
			case 0:
				showAlert();
				break;
			}
		}
	};

	UITableView.ClickListener tab2ClickListener = new UITableView.ClickListener() {

		@Override
		public void onClick(int index) {
			switch (index) {
			case 0:
				// Only token code "1001" may open the phone editor; for any other code a tap on
				// the phone row does nothing.
				if ("1001".equals(UserBiz.getToken(instance).getCode())) { // USER
					Intent intent1 = new Intent(instance, ModifyPhoneActivity.class);
					startActivityForResult(intent1, MODIFY);
				}
				break;

			case 1:
				Intent intent2 = new Intent(instance, ModifySexActivity.class);
				// Passes the current gender to the editor; phone and gender editors share MODIFY,
				// so a RESULT_OK from either rebuilds the rows.
				intent2.putExtra("brokerSex", brokerSex);
				startActivityForResult(intent2, MODIFY);
				break;
			}
		}
	};

	UITableView.ClickListener tab4ClickListener = new UITableView.ClickListener() {

		@Override
		public void onClick(int index) {
			switch (index) {
			case 0:
				Intent intent8 = new Intent(instance, ModifyPwdActivity.class);
				startActivity(intent8);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		super.onActivityResult(requestcode, resultcode, data);

		if (requestcode == ImageUtil.BYCAMERA && resultcode == Activity.RESULT_OK) {
			ImageUtil.startActionCrop(this, false, false);
		}

		if (requestcode == ImageUtil.BYSDCARD
				|| (requestcode == ImageUtil.BYCROP && resultcode == Activity.RESULT_OK)) {

			// Cropping starts only while no portrait file exists, so a result that carries a
			// content URI does not start a second crop once the file is there.
			if (data != null && data.getDataString() != null
					&& data.getDataString().startsWith("content://")) {
				if (ImageUtil.protraitFile == null
						|| !ImageUtil.protraitFile.exists()) {
					ImageUtil.origUri = Uri.parse(data.getDataString());
					ImageUtil.startActionCrop(this, false, false);
				}
			}
			// The upload runs whenever the portrait file exists, and iListener receives its
			// outcome.
			if (ImageUtil.protraitFile != null
					&& ImageUtil.protraitFile.exists()) {
				UpLoadImg.uploadImage(this, ImageUtil.protraitPath,
						iListener, true);
			}
		}

		// Covers the name, phone, gender and city screens, which are all launched with the value
		// 200.
		if (requestcode == MODIFY && resultcode == Activity.RESULT_OK) {
			updateTab();
			initView();
		}
	}

	/**
	 * Sends the uploaded file key as mongKey. On success the local user stores picUrl, not picKey,
	 * as its picture value, and setHeadIcon then loads that value.
	 */
	private void requestForUploadHead(final String picKey,
			final String picUrl) {

		RequestParams params = new RequestParams();
		params.put("mongKey", picKey);

		RequestClient
				.request(
						instance,
						"http://ios25.agent.example:210/partner-mobile-app/personalCenter/brokerEdit.do",
						params,
						new ITextResponseCallback() {

							DialogFragment mDialog;

							@Override
							public void onStart() {
								// The loading dialog is kept so onFinish can dismiss it; onFinish
								// checks for null in case it was never set.
								mDialog = DialogManager
										.showLoadingDialog(instance,
												"正在上传图片", false);
							}

							@Override
							public void onProgress(int bytesWritten,
									int totalSize) {

							}

							@Override
							public void onFinish() {
								if (mDialog != null)
									mDialog.dismiss();
							}

							@Override
							public void onFailure(int statusCode,
									Throwable throwable, Header[] headers,
									String responseString) {
								ToastUser.showToastNetError(instance);
							}

							@Override
							public void onSuccess(String responseString) {
								// A null parse result does nothing; a result that is not ok toasts
								// the server detail.
								BaseResponse obj = CommonUtil.strToBean(
										responseString, BaseResponse.class);
								if (obj != null) {
									if (obj.isOk()) {
										ToastUser.showToastShort(instance,
												"修改成功");
										User.UserInfo user = UserBiz
												.getUser(instance);
										user.setPicKey(picUrl);
										UserBiz.saveUser(instance, user);
										updateTab();
										initView();
										// Marks this screen's result as RESULT_OK for the screen
										// that started it.
										setResult(Activity.RESULT_OK);
										MainActivity mainActivity = (MainActivity) AppManager
												.getInstance()
												.getActivityByClass(
														MainActivity.class);
										if (mainActivity != null) {
											FragmentManager sfManager = mainActivity
													.getSupportFragmentManager();
											IndexFragment mFragmentIndex = (IndexFragment) sfManager
													.findFragmentByTag(String
															.valueOf(1));
										}

									} else {
										ToastUser.showToastShort(instance,
												obj.getDetail());
									}
								}
							}

							
							
						});
	}

	/**
	 * Runs when UpLoadImg succeeds: it passes the key and URL to the profile-edit request, then
	 * clears the crop photo right after starting that request without waiting for its response.
	 */
	UpLoadImg.IUploadListener iListener = new UpLoadImg.IUploadListener() {

		@Override
		public void onSuccess(UploadResponse response) {
			String picKey = response.getFileKey();
			String picUrl = response.getPicUrl();
			requestForUploadHead(picKey, picUrl);
			ImageUtil.clearCropPhoto();
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onProgress(int bytesWritten, int totalSize) {

		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onFailure() {

		}
	};

	public static String cityName;

	/**
	 * 我的详细信息
	 */
	private void initData() {
		RequestParams requestParams = new RequestParams();
		RequestClient.request(this, "http://ios25.agent.example:210/partner-mobile-app/personalCenter/index.do",
				requestParams, new ITextResponseCallback() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String responseString) {
						MeInfoFrament.MeInfoObj result = CommonUtil.strToBean(responseString,MeInfoFrament.MeInfoObj.class);
						if (result != null) {
							MeInfoDataObj data = result.getData();
							if (data == null)
								return;
							String realName = data.getRealName();//姓名
							authReason=data.getAuthReason();//认证原因(认证失败显示)
							authStatus=data.getAuthStatus();//认证状态 1-认证通过，2-认证中，3-认证失败
							if (!CheckUtil.isEmpty(realName)) {
								// Example: real name N with status "1" shows "N(实名认证)"; any other
								// status shows just N. An empty name leaves both the label and the
								// saved user unchanged.
								tv_name.setText(realName+("1".equals(authStatus)?"(实名认证)":""));
								user.setName(realName);// 姓名
								UserBiz.saveUser(instance, user);
							}
							
							// Runs for every broker type, so C and E brokers also get ischeck and
							// isNextstep updated here even though their row is hidden.
							setRealName(authStatus,authReason);
							MeInfoFrament.MeInfoActivityOnRefresh = true;
						}
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, Throwable throwable,
							Header[] headers, String responseString) {

					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// isNextstep is cleared first because setRealName only ever sets it to true; the refresh
		// flag is reset as soon as the request is sent, not when it returns.
		if (ModifyUserInfoOnRefresh) {
			isNextstep=false;
			initData();
			ModifyUserInfoOnRefresh = false;
		}
	}

	/**
	 * 当前角色的头像
	 */
	private void setHeadIcon() {
		String picKey = UserBiz.getUser(instance).getPicKey();
		ImageDisplayer iDisplayer = new ImageDisplayer();
		iDisplayer.normalLoad(this, bi0.getImage(), picKey,360, R.drawable.personal_1);

	}

	/**
	 * Name edits open only while ischeck is false; brokerName is passed as initView built it, with
	 * the verified suffix when authStatus was "1".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_name:// 修改姓名
			if(!ischeck){
			Intent intent0 = new Intent(instance, ModifyNameActivity.class);
			intent0.putExtra("brokerName", brokerName);
			startActivityForResult(intent0, MODIFY);
			}
			break;
		case R.id.ll_city:// 修改城市
			Intent city = new Intent(instance, MyAllCooperateCityListActivity.class);
			startActivityForResult(city, CITY);
			break;

		default:
			break;
		}

	}
}
