/*
 * Collects one schedule entry and sends it to the server: client, house, content text, reminder
 * time, optional location and attached photos. iniView reads the launching intent's "type" extra
 * to prefill the form, either from a serialized ScheduleManageDatas bean or from plain extras.
 * Client and house come back from child activities, the time from a TimePicker popup, and photos
 * go through camera or gallery, crop and upload. clientInfoId, houseId and houseType, plus the
 * index-aligned key and name photo lists, are shared state that httpForStatusSave turns into
 * request parameters after setRightOnclick validates them. A successful save raises refresh flags
 * on the schedule fragments, sets a result code chosen by type, and finishes.
 */
package cn.belvitra.agent.module.schedule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.location.LocationCommonAmap;
import cn.belvitra.agent.implement.request.callback.IBaseResponseCallback;
import cn.belvitra.agent.implement.upload.UpLoadImg;
import cn.belvitra.agent.implement.upload.UploadResponse;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.guest.SelectGuestActivity;
import cn.belvitra.agent.module.schedule.bean.ScheduleManageDatas;
import cn.belvitra.agent.module.schedule.view.ChinaData;
import cn.belvitra.agent.module.schedule.view.TimePicker;
import cn.belvitra.agent.module.widget.SwitchButton;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.ImageDisplayer;
import cn.belvitra.agent.usage.ImageUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

import eu.inmite.android.lib.dialogs.IListDialogListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import org.apache.http.Header;

/** 创建新日程
 */
public class CreateScheduleActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**接力类型*/
	private String sourceType="";

	/**
	 * Loading dialog created in the request's onStart; onFinish, onFailure and onDestroy each
	 * dismiss it if it is non-null.
	 */
	DialogFragment dialog;

	private EditText et_rcnr;

	private RelativeLayout rl_location;

	private RelativeLayout rl_photos;

	private TextView tv_now;

	private TextView tv_time;

	private TextView tv_date;

	private TextView tv_glkh;

	private TextView tv_glfy;

	private SwitchButton switch_button;

	private LinearLayout add_photos;

	private ImageView iv_add;

	private TextView tv_1;

	private TextView tv_2;

	private TextView tv_3;

	private TextView tv_4;

	private TextView tv_5;

	private TextView tv_location;

	/**
	 * Longitude and latitude are strings sent as-is; they are filled from a location fix or the
	 * bean and emptied when the location switch turns off.
	 */
	private String longitude;

	private String latitude;

	/**
	 * Client id is required to save and to open the house picker; choosing a new client clears the
	 * house fields.
	 */
	private String clientInfoId;

	private String houseId;

	private String houseType;

	private String address;

	private String content="";

	/**
	 * The launching intent is kept so the save callback and the back key can read its "type"
	 * again.
	 */
	private Intent intent;

	/** 分享图片的参数Key */
	private List<String> pathImageListsKeys = new ArrayList<String>();
	/** 分享图片的参数fileName */
	private List<String> pathImageListsName = new ArrayList<String>();
	/**编辑图片集合*/
	private List<String> imgList =new ArrayList<String>();

	/**
	 * A new TimePicker is assigned each time the popup is built; getnexttime reads it.
	 */
	private TimePicker tp_set;

	private ImageDisplayer displayer = new ImageDisplayer();

	private Button ok;

	private String clientName;

	private String houseName;

	/**
	 * Sent as the "id" parameter; only setData assigns it, with the bean's id for types "3" and
	 * "7" and "" otherwise.
	 */
	private String partnerScheduleId;

	/**
	 * 裁剪后图片路径
	 * */
	String path_path;

	/**
	 * iniView runs before setListener, so the listeners attach to views that are already found and
	 * any prefilled values are already shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_schedule);
		setTitle("新建日程", "保存");
		iniView();
		setListener();

	}

	/**
	 * Checks run in a fixed order (client, then house, then at least two characters of content),
	 * so only the first failing check shows a toast; the save request goes out only when all pass.
	 */
	@Override
	public void setRightOnclick() {
		super.setRightOnclick();
		if (CheckUtil.isEmpty(clientInfoId)) {
			ToastUser.showToastShort(this, "请选择客户");
		} else if (CheckUtil.isEmpty(houseId)) {
			ToastUser.showToastShort(this, "请选择房源");
		} else if (et_rcnr.getText().length()<2) {
			ToastUser.showToastShort(this, "日程内容最少输入两个字符");
		} else {
			httpForStatusSave();
		}
	}

	/**
	 * setNowData("") runs first so the form always shows the current time, and any type branch
	 * below may then overwrite it.
	 */
	private void iniView() {
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_date=(TextView) findViewById(R.id.tv_date);
		tv_now = (TextView) findViewById(R.id.tv_now);
		tv_glkh= (TextView) findViewById(R.id.tv_glkh);

		tv_glfy= (TextView) findViewById(R.id.tv_glfy);
		tv_1= (TextView) findViewById(R.id.tv_1);
		tv_2= (TextView) findViewById(R.id.tv_2);
		tv_3= (TextView) findViewById(R.id.tv_3);
		tv_4= (TextView) findViewById(R.id.tv_4);
		tv_5= (TextView) findViewById(R.id.tv_5);
		tv_location= (TextView) findViewById(R.id.tv_location);
		switch_button = (SwitchButton) findViewById(R.id.switch_button);

		et_rcnr = (EditText) findViewById(R.id.et_rcnr);
		rl_location= (RelativeLayout) findViewById(R.id.rl_location);
		rl_photos= (RelativeLayout) findViewById(R.id.rl_photos);
		add_photos = (LinearLayout) findViewById(R.id.add_photos);
		iv_add= (ImageView) findViewById(R.id.iv_add);
		intent=getIntent();
		setNowData("");
		try {
			// Types "1", "3" and "7" prefill from the bean ("7" also retitles the screen); "2"
			// copies house and client extras; "4" presets the date. Any other type leaves an empty
			// form.
			if (intent!=null&&!CheckUtil.isEmpty(intent.getStringExtra("type"))) {
				if (intent.getStringExtra("type").equals("3")) {
					setData(intent);
				}else if (intent.getStringExtra("type").equals("2")) {
					//关联房源的时候走的方法
					String houseName=getIntent().getStringExtra("houseName");
					houseId=getIntent().getStringExtra("houseId");
					tv_glfy.setText(houseName);
					clientInfoId=getIntent().getStringExtra("clientId");
					String clientName=getIntent().getStringExtra("clientName");
					tv_glkh.setText(clientName);
					houseType=getIntent().getStringExtra("houseType");
				}else if (intent.getStringExtra("type").equals("4")) {
					//在日历界面点击进入的时候会走这个方法
					day=intent.getStringExtra("day");
					month=intent.getStringExtra("month");
					year=intent.getStringExtra("year");
					// Pads the month and day to two digits. For example, year Y, month "3", day
					// "7" at 9:05 gives "Y-03-07  09:05", with two spaces before the time.
					final String setmonth = month.length() == 1 ? "0" + month : month;
					final String setday = day.length() == 1 ? "0" + day : day;

					Calendar c = Calendar.getInstance();
					String h = c.get(Calendar.HOUR_OF_DAY) + "";
					final String sethour = h.length() == 1 ? "0" + h : h;
					String m = c.get(Calendar.MINUTE) + "";
					final String setminute = m.length() == 1 ? "0" + m : m;

					c.setTimeInMillis(System.currentTimeMillis());
					final String end = year + "-" + setmonth + "-" + setday + "  " + sethour + ":" + setminute;
					// setNowData formats the weekday from the year, month and day fields, so they
					// must be assigned above before this call.
					setNowData(end);
				}else if (intent.getStringExtra("type").equals("7")) {
					setData(intent);
					setTitle("编辑日程", "保存");
				}else if (intent.getStringExtra("type").equals("1")) {
					setData(intent);
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置编辑参数
	 * @param intent
	 */
	private void setData(Intent intent) {
		// A missing bean or missing type extra raises a NullPointerException that is caught and
		// printed, which can leave the fields only partly filled.
		try {
			ScheduleManageDatas infoBean= (ScheduleManageDatas) intent.getSerializableExtra("infoBean");

			//赋值客户ID
			clientInfoId =infoBean.getClientInfoId();
			clientName = infoBean.getClientName();
			houseName = infoBean.getHouseName();
			content =  infoBean.getContent();

			address = infoBean.getAddress();
			longitude =  infoBean.getLongitude();
			latitude =  infoBean.getLatitude();
			houseId = infoBean.getHouseId();
			houseType =  infoBean.getHouseType();

			tv_glkh.setText(clientName);
			tv_glfy.setText(houseName);
			et_rcnr.setText(content);
			sourceType="new";
			//判断从日程列表传入过来的类型是否为完成或编辑
			if ((intent.getStringExtra("type").equals("3"))||(intent.getStringExtra("type").equals("7"))) {
				//传入日程的ID
				partnerScheduleId=infoBean.getPartnerScheduleId();
			}else {
				//传一个空
				partnerScheduleId="";
			}
			//当从完成界面来传入的是日程的完成的图片的集合
			imgList=getImagePath(infoBean.getPicKey());
			// Each stored key serves as the key, the file name and the display URL, which keeps
			// both parameter lists the same length and order.
			for (int i = 0; i < imgList.size(); i++) {
				pathImageListsKeys.add(imgList.get(i));
				pathImageListsName.add(imgList.get(i));
				addPhotos(imgList.get(i), imgList.get(i));
			}
			// Reverse geocoding is asynchronous, so tv_location changes only when the callback
			// fires.
			LocationCommonAmap.xyToAddress(CreateScheduleActivity.this, latitude, longitude, new LocationCommonAmap.IXyToAddressListener() {
				@Override
				public void onGetAddress(String address) {
					tv_location.setText(address);
				}
			});
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 设置监听
	 */
	private void setListener() {
		tv_now.setOnClickListener(this);
		switch_button.setOnCheckedChangeListener(this);
		tv_time.setOnClickListener(this);
		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		tv_4.setOnClickListener(this);
		tv_5.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		tv_glfy.setOnClickListener(this);
		tv_glkh.setOnClickListener(this);
		// Set after the check listener is registered, so this call can reach onCheckedChanged and
		// start a location request.
		switch_button.setChecked(true);
	}

	/** 日程创建接口
	 */
	private void httpForStatusSave() {
		// The wake time is converted by CheckUtil.getTime from the text shown in tv_time, not from
		// the picker.
		RequestParams params = new RequestParams();
		params.put("wakeTime", CheckUtil.getTime(tv_time.getText().toString().trim()));
		params.put("clientId", clientInfoId);
		params.put("houseId", houseId);
		params.put("content", et_rcnr.getText().toString().trim());
		params.put("houseType", houseType);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("address", address);
		params.put("sourceType", sourceType);
		// Both placeholder texts mean there is no real address, so an empty one is sent.
		// RequestParams keeps one value per key, so this put replaces the earlier "address".
		if ((tv_location.getText().toString().equals("定位失败"))||(tv_location.getText().toString().equals("显示当前所在位置"))) {
			params.put("address", "");
		}else {
			params.put("address", tv_location.getText().toString());
		}
		// Photos become indexed fields. With two photos this sends schedulePicInfo[0].picKey and
		// picName and schedulePicInfo[1].picKey and picName, which relies on the two lists being
		// aligned.
		for (int i = 0; i < pathImageListsKeys.size(); i++) {
			MyLog.e("RENJIE", pathImageListsKeys.get(i)+"       =="+i);
			params.put("schedulePicInfo"+"["+i+"]"+".picKey", pathImageListsKeys.get(i));
			params.put("schedulePicInfo"+"["+i+"]"+".picName", pathImageListsName.get(i));
		}
		params.put("id", partnerScheduleId);
		RequestClient.request(this, "http://server.example:210/partner-mobile-app/schedule/newSchedule.do", params, new IBaseResponseCallback() {

			@Override
			public void onSuccess(byte[] responseBody) {
				String resultStr = new String(responseBody);
				BaseResponse baseObj = CommonUtil.strToBean(resultStr, BaseResponse.class);
				// On success, types "7" and "1" return result code 156, type "3" returns 110, and
				// other types only show a toast. finish() runs even if reading the type throws.
				if (baseObj.isOk()) {
					ScheduleMainFragment.onScheduleMainRefreshTag = true;
					ScheduleListFragment.ScheduleListOnRefresh = true;
					final Intent intent =new Intent();
					intent.putExtra("status", true);
					try {
						if (CreateScheduleActivity.this.intent.getStringExtra("type").equals("7")) {
							setResult(156, intent);
							ToastUser.showToastShort(CreateScheduleActivity.this, "编辑成功...");
						}else if (CreateScheduleActivity.this.intent.getStringExtra("type").equals("3")) {
							setResult(110, intent);
							ToastUser.showToastShort(CreateScheduleActivity.this, "完成成功...");
						}else if (CreateScheduleActivity.this.intent.getStringExtra("type").equals("1")) {
							CreateScheduleActivity.this.setResult(156, intent);
							ToastUser.showToastShort(CreateScheduleActivity.this, "跟进成功...");
						}else {
							ToastUser.showToastShort(CreateScheduleActivity.this, "创建成功");
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					finish();
				}else {
					ToastUser.showToastShort(CreateScheduleActivity.this, baseObj.getDetail());
				}
			}

			@Override
			public void onStart() {
				// The dialog is stored in the field so the other callbacks and onDestroy can
				// dismiss it.
				dialog = DialogManager.showLoadingDialog(CreateScheduleActivity.this, "正在保存...", false);
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {

			}

			@Override
			public void onFinish() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, byte[] responseBody) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUser.showToastShort(CreateScheduleActivity.this, "网络出现异常");
			}
		});
	}

	/**
	 * Dismisses a loading dialog that is still open if the activity is destroyed while a request
	 * is running.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * The preset buttons append their phrase to the content with no separator. For example,
	 * tapping tv_1 and then tv_2 yields "面谈看房".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add:
			showAddPhotosDialog();
			break;
		case R.id.tv_now:
			setNowData("");
			break;
		case R.id.tv_time:
			showPopWindow(tv_time);
			break;
		case R.id.tv_glkh:
			// Request code 100 is handled in onActivityResult, which stores the client and clears
			// the house.
			startActivityForResult(new Intent().setClass(CreateScheduleActivity.this, SelectGuestActivity.class), 100);
			break;
		case R.id.tv_glfy:
			// The house picker is passed the client id, so it refuses to open until a client is
			// set.
			if (CheckUtil.isEmpty(clientInfoId)) {
				ToastUser.showToastShort(this, "请先关联客户");
			}else {
				Intent intent=new Intent();
				intent.putExtra("id", clientInfoId);
				startActivityForResult(intent.setClass(CreateScheduleActivity.this, RelevanceHouseActivity.class), 101);	
			}
			break;
		case R.id.tv_1:
			et_rcnr.append("面谈");
			break;
		case R.id.tv_2:
			et_rcnr.append("看房");
			break;
		case R.id.tv_3:
			et_rcnr.append("下定");
			break;
		case R.id.tv_4:
			et_rcnr.append("签合同");
			break;
		case R.id.tv_5:
			et_rcnr.append("打电话");
			break;
		default:
			break;
		}
	}
	/**
	 * 显示添加图片的dialog
	 * 
	 */
	private void showAddPhotosDialog() {
		// Item 0 starts the camera and any other item starts the gallery. Results return to
		// onActivityResult under ImageUtil.BYCAMERA or BYSDCARD.
		final String[] str = {"拍照上传","选择照片"};
		DialogManager.showOptionalListDialog(this, "请选择", str, new IListDialogListener() {
			@Override
			public void onListItemSelected(String value, int number) {
				if (number == 0) {
					ImageUtil.initSnapPhoto(CreateScheduleActivity.this, ImageUtil.BYCAMERA, false, false);
				} else {
					ImageUtil.initSnapPhoto(CreateScheduleActivity.this, ImageUtil.BYSDCARD, false, false);
				}
			}
		});
	}

	/**
	 * 添加照片
	 * @param key 参数名
	 * @param picUrl 图片路径
	 */
	private void addPhotos(final String key,String picUrl) {
		// Only adds the thumbnail and its delete handler; callers must append to
		// pathImageListsKeys and pathImageListsName themselves.
		final View view =getLayoutInflater().inflate(R.layout.item_image_view, null);
		ImageView iv_photos=(ImageView) view.findViewById(R.id.iv_photo);
		final ImageView iv_del=(ImageView) view.findViewById(R.id.iv_del);
		add_photos.addView(view);
		// The add button is hidden once add_photos holds six child views.
		if (add_photos.getChildCount()==6) {
			iv_add.setVisibility(View.GONE);
		}
		iv_del.setTag(key);
		displayer.listLoad(this, iv_photos, picUrl,(int) getResources().getDimension(R.dimen.radius_button),R.drawable.ic_loading_small_round);
		iv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete handler rebuilds both lists, skipping every index whose key equals
				// this view's tag, so duplicate keys are all removed together and the lists stay
				// aligned.
				add_photos.removeView(view);
				List<String> PathImageListsFileClone = new ArrayList<String>();
				List<String> PathImageListsNameClone = new ArrayList<String>();
				for (int i=0; i<pathImageListsKeys.size(); i++) {
					if(pathImageListsKeys.get(i).equals(iv_del.getTag())){
						MyLog.e("RENJIE", "要删除的tag"+iv_del.getTag());
					}else{
						PathImageListsFileClone.add(pathImageListsKeys.get(i));
						PathImageListsNameClone.add(pathImageListsName.get(i));
					}
				}
				// 删除操作
				pathImageListsKeys.clear();
				// The lists are replaced with the filtered copies, and the add button is shown
				// again because the count dropped.
				pathImageListsKeys = PathImageListsFileClone;
				pathImageListsName = PathImageListsNameClone;
				// 删除后重新显示添加按钮
				iv_add.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.switch_button:
			// When switched on, a location fix is requested. Coordinates come from the fix, or
			// from the application's cached location if the fix is null, and are then reverse
			// geocoded for display.
			if (switch_button.isChecked()) {
				LocationCommonAmap.location(new LocationCommonAmap.AmapLocationCommonListener() {
					@Override
					public void onReceiveLocation(LocationCommonAmap.MyLocationInfo locInfo) {
						// With no fix and no cached location, the failure text is shown and the
						// switch is turned off.
						if (locInfo == null) {
							if (MyApplication.getInstance().getLocationInfo() != null) {
								longitude = MyApplication.getInstance().getLocationInfo().getLongitude();
								latitude = MyApplication.getInstance().getLocationInfo().getLatitude();
								LocationCommonAmap.xyToAddress(CreateScheduleActivity.this, latitude, longitude, new LocationCommonAmap.IXyToAddressListener() {
									@Override
									public void onGetAddress(String address) {
										tv_location.setText(address);
									}
								});
							} else {
								tv_location.setText("定位失败");
								switch_button.setChecked(false);
							}
						} else {
							longitude = locInfo.getLongitude();
							latitude = locInfo.getLatitude();
							if (CheckUtil.isEmpty(longitude) || CheckUtil.isEmpty(latitude)) {
								tv_location.setText("定位失败");
								switch_button.setChecked(false);
							} else {
								//显示反地理编码地址
								LocationCommonAmap.xyToAddress(CreateScheduleActivity.this, latitude, longitude, new LocationCommonAmap.IXyToAddressListener() {
									@Override
									public void onGetAddress(String address) {
										tv_location.setText(address);
									}
								});
							}
						}
					}
				});		
			} else {
				// Turning the switch off clears the coordinates and shows the placeholder text,
				// which httpForStatusSave sends as an empty address.
				longitude = "";
				latitude = "";
				tv_location.setText("显示当前所在位置");
			}
			break;

		default:
			break;
		}
	}


	/**
	 * An empty argument shows the current time and today's date. A non-empty one is shown as
	 * given, with the weekday computed from the year, month and day fields. A parse error is
	 * caught and printed, and the previous labels are left in place.
	 */
	private void setNowData(String time) {
		/**
		 * 进来的时候设置当前的时间
		 */
		try {
			if (!CheckUtil.isEmpty(time)) {
				tv_time.setText(time);
				tv_date.setText(ChinaData.getWeek(Integer.parseInt(year), Integer.parseInt(month),Integer.parseInt(day))+"  "+ChinaData.oneDay(Integer.parseInt(year), Integer.parseInt(month),Integer.parseInt(day)));
			}else {
				tv_time.setText(ChinaData.nowTime());
				tv_date.setText(ChinaData.week() + "  " + ChinaData.today());
			}
			/**
			 *关联判断时间 
			 */
			setVisible();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Set only by the type "4" branch; showPopWindow preselects the day only when all three are
	 * non-empty.
	 */
	private String day;
	private String month;
	private String year = "";

	/**
	 * Builds "yyyy-MM-dd HH:mm" from the picker, writes it to textView and the weekday to tv_date,
	 * and stores in tv_date's tag whether the chosen time is not in the future.
	 */
	public void getnexttime(TimePicker tp_set,TextView textView){
		String date = tp_set.getCurrentDay();
		int hour = tp_set.getCurrentHour();
		String  minute = tp_set.getCurrentMinute().toString();
		boolean ispm = tp_set.getCurrentIsAM();
		// Hour conversion traced: when getCurrentIsAM is true, 0 becomes 12 and other hours stay.
		// Otherwise 0 stays 0 and other hours add 12, so 3 becomes 15.
		if (ispm) {
			hour = hour == 0 ? 12 : hour;
		} else {
			hour = hour == 0 ? 0 : hour + 12;
		}
		final String hour2 = hour <= 9 ?"0" + hour:hour + "";
		minute = minute.length() <= 1 ? "0" + minute : minute;
		// A day label longer than 8 characters is cut at its first space. Then "Y年03月07日" becomes
		// "Y-03-07" through the three replacements.
		if (date.length() > 8) {
			date = date.substring(0, date.indexOf(" "));
		}
		try {
			date = date.replace("月", "-");
			date = date.replace("日","");
			date = date.replace("年", "-");	
			String d = date + " " + hour2 + ":" + minute;
			// Any failure to parse the text is caught below, leaving the labels and tag as they
			// were before.
			Long setTimeL = Long.parseLong(CheckUtil.getTime(d));
			String day1=date.replace("-", "");
			// Fixed offsets assume a four-digit year and a two-digit month and day once the dashes
			// are removed, for example "Y0307".
			int myear=Integer.parseInt(day1.substring(0, 4));
			int mmonth=Integer.parseInt(day1.substring(4, 6));
			int mday=Integer.parseInt(day1.substring(6, 8));
			tv_date.setText(ChinaData.getWeek(myear, mmonth, mday)+"  "+ChinaData.oneDay(myear, mmonth, mday));
			textView.setText(d);
			/**
			 *修改时判断时间 
			 */
			Date date1 = new Date();
			Long nowTime = date1.getTime();
			//判断设置的时间是否在当前时间之前
			if (nowTime>=setTimeL) {
				tv_date.setTag(true);
			}else {
				tv_date.setTag(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 *  显示时间选择弹窗
	 *  @param  textView
	 */
	private void showPopWindow(final TextView textView) {
		// The popup and its picker are rebuilt on each call. The date wheel does not wrap, and the
		// minute wheel wraps with a maximum of 59.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View vPopWindow = inflater.inflate(R.layout.pop_schedule_main, null, false);
		tp_set = (TimePicker) vPopWindow.findViewById(R.id.tp_set);
		NumberPicker dateSpinner = tp_set.getDateSpinner();
		if (dateSpinner != null) {
			dateSpinner.setWrapSelectorWheel(false);
		}
		NumberPicker mintueSpinner = tp_set.getMinuteSpinner();
		if (mintueSpinner != null) {
			mintueSpinner.setMaxValue(59);
			mintueSpinner.setWrapSelectorWheel(true);
		}

		ok = (Button) vPopWindow.findViewById(R.id.ok);

		//从日历进入时设置选中的日期
		if ((!CheckUtil.isEmpty(month))&&(!CheckUtil.isEmpty(day))&&(!CheckUtil.isEmpty(year))) {
			// Pads the calendar-selected month and day so the label matches the picker's "年月日"
			// format.
			final String setmonth = month.length() == 1 ? "0" + month : month;
			final String setday = day.length() == 1 ? "0" + day : day;	
			tp_set.setCurrentDay(year + "年"+ setmonth+ "月"+ setday + "日");		
		}
		// Starts the minute wheel one past the current minute.
		tp_set.setCurrentMinute(Calendar.getInstance().get(Calendar.MINUTE) + 1);

		// Called once before showing the popup, so textView and tv_date's tag hold the picker's
		// initial value even if the user changes nothing.
		getnexttime(tp_set,textView);
		final PopupWindow popWindow = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
		popWindow.setBackgroundDrawable(getResources().getDrawable(R.color.popup_main_background));
		popWindow.showAtLocation((View) findViewById(R.id.scrollview), Gravity.BOTTOM, 0, 0);
		tp_set.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker clockView, String day, int hour,int minute) {
				getnexttime(tp_set,textView);
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// With no tag, the popup simply closes. Otherwise tv_time and ChinaData.nowTime()
				// are compared with their last two characters removed: a match hides tv_now and
				// any other result shows it. A past time keeps the popup open with a toast.
				if (tv_date.getTag()==null) {
					popWindow.dismiss();
				}else {
					//当同一分钟内设置时间可以更通过
					if (tv_time.getText().toString().substring(0, tv_time.getText().toString().length()-2).equals(ChinaData.nowTime().substring(0, ChinaData.nowTime().length()-2))) {
						setVisible();
					}else {
						setGone();
					}
					if ((Boolean)tv_date.getTag()) {
						ToastUser.showToastShort(CreateScheduleActivity.this, "修改的时间仅支持当前或者当前之后的时间");
					}else {
						popWindow.dismiss();
					}
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera shot goes straight to cropping, and its cropped result comes back under BYCROP.
		if (requestCode == ImageUtil.BYCAMERA && resultCode == RESULT_OK) {
			ImageUtil.startActionCrop(this, false, false);
		}
		if (resultCode == RESULT_OK) {
			if (requestCode == ImageUtil.BYSDCARD || requestCode == ImageUtil.BYCROP) {
				if (data != null && data.getDataString() != null) {
					// A content URI with no cropped file yet is stored as ImageUtil.origUri and
					// sent to the crop step. The upload happens only once protraitFile exists.
					if (data.getDataString().startsWith("content://")) {
						if (ImageUtil.protraitFile == null || !ImageUtil.protraitFile.exists()) {
							ImageUtil.origUri = Uri.parse(data.getDataString());
							ImageUtil.startActionCrop(this, false, false);
						}
					}
				}
				if (ImageUtil.protraitFile != null && ImageUtil.protraitFile.exists()) {
					path_path = ImageUtil.protraitPath;
					UpLoadImg.uploadImage(this, ImageUtil.protraitPath, iListener, true);
				}
			}else if (requestCode == 100)  {					
				// A new client invalidates the chosen house, so the house label, id and type are
				// cleared.
				String clientName = data.getStringExtra("guestName");
				clientInfoId= data.getStringExtra("clientId");
				tv_glkh.setText(clientName);
				//首先将房源名称情空
				tv_glfy.setText("");
				houseId="";
				houseType="";
			}
			else if (requestCode == 101) {
				// Stores the house that was picked for the current client.
				houseName = data.getStringExtra("title");
				tv_glfy.setText(houseName);
				houseId = data.getStringExtra("houseId");
				houseType=data.getStringExtra("houseType");
			}
		}
	}

	/**
	 * 六图上传
	 */
	UpLoadImg.IUploadListener iListener = new UpLoadImg.IUploadListener() {
		@Override
		public void onFailure() {
		}
		@Override
		public void onFinish() {
		}
		@Override
		public void onProgress(int bytesWritten, int totalSize) {

		}
		@Override
		public void onStart() {
		}
		// Upload success adds the thumbnail and then appends the key and file name together. An
		// empty key shows a toast and adds nothing.
		@Override
		public void onSuccess(UploadResponse filePath) {
			if (!CheckUtil.isEmpty(filePath.getFileKey())) {
				addPhotos(filePath.getFileKey(),filePath.getPicUrl());
				pathImageListsKeys.add(filePath.getFileKey());
				pathImageListsName.add(filePath.getFilename());
			} else {
				ToastUser.showToastShort(CreateScheduleActivity.this, "图片上传失败,请重新上传");
			}
		}
	};

	/**
	 * getImagePath appends to this field and returns it instead of a new list.
	 */
	List<String> imgPaths= new ArrayList<String>();
	/**解析出来一个图片路径的List
	 * @param str 服务器返回回来的字符串集合
	 * @return
	 */
	public List<String> getImagePath(String str){
		// The number of pieces is the comma count plus one; an empty input returns a fresh empty
		// list.
		if (!CheckUtil.isEmpty(str)) {
			//定义总数为1，因为首位不能等于','所以是从1开始的。
			int count = 1;
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i)==',') {
					count++;
				}
			}
			//当前统计，从0开始。
			int tagA = 0,tagB = 0;
			// Trace for "a,bc,d" (count 3): pass 0 finds the comma at 1 and yields "a"; pass 1
			// starts at 2, finds the comma at 4 and yields "bc"; pass 2 starts at 5 and takes the
			// rest, "d".
			for (int i = 0; i <count ; i++) {
				//设置想要进行处理的字符串
				tagA =str.indexOf(",",(tagA+1));
				if (i!=0) {
					tagB++;
				}
				if (i==(count-1)) {
					imgPaths.add(str.substring(tagB,str.length()));
				}else {
					imgPaths.add(str.substring(tagB,tagA));
				}
				tagB=tagA;
			}
		}else {
			return new ArrayList<String>();
		}
		return imgPaths;
	}

	/**
	 * 取消日程可编辑
	 */
	private void setVisible() {
		// Hides the "now" button.
		tv_now.setVisibility(View.GONE);
	}
	/**
	 * 日程可编辑
	 */
	private void setGone() {
		// Shows the "now" button again.
		tv_now.setVisibility(View.VISIBLE);
	}


	//退出判断
	private long exitTime = 0;
	/**
	 * For type "3", a first back press only toasts and records the time, and a second press within
	 * 2000 ms finishes. Both presses return true, which consumes the key. Other types and a
	 * missing type finish at once and return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFalse=true;
		if (keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
			// 完成日程时需再按一次才退出
			if (CheckUtil.isEmpty(intent.getStringExtra("type"))) {
				finish();
				isFalse = false;
			} else {
				if (intent.getStringExtra("type").equals("3")) {
					if ((System.currentTimeMillis() - exitTime) > 2000) {
						ToastUser.showToastShort(this, "现在退出将不会保存,再按一次退出");
						exitTime = System.currentTimeMillis();
					} else {
						finish();
					}
				} else {
					finish();
					isFalse = false;
				}
			}
		}else {
			isFalse=super.onKeyDown(keyCode, event);
		}
		return isFalse;
	}
}
