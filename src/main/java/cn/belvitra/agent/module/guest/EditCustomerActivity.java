/*
 * Drives an edit form for an existing customer: setData prefills every control from the
 * GuestIntentBean passed in the launching intent, and the user then changes fields directly or
 * through picker screens whose answers return in onActivityResult. The selections live in plain
 * String and int fields (sex, sources, residence, apartment, price and area bounds, level row,
 * three label flags), and each change calls setTv_intent to rebuild a one-line summary of the
 * customer's wishes. Two RangeSeekBar controls snap dragged thumbs to fixed ticks and write the
 * chosen bounds back into those fields. On submit, httpSetGuestPost reads the fields and the
 * region adapter's selection, posts them, and closes the screen on a success status.
 */
package cn.belvitra.agent.module.guest;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.city.bean.AreaVo;
import cn.belvitra.agent.module.city.bean.CityVo;
import cn.belvitra.agent.module.guest.adapter.ClientBea;
import cn.belvitra.agent.module.guest.adapter.RegionalAdapter;
import cn.belvitra.agent.module.guest.bean.CityBean;
import cn.belvitra.agent.module.guest.bean.GuestIntentBean;
import cn.belvitra.agent.module.guest.view.RangeSeekBar;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;
import cn.belvitra.agent.usage.UserBiz;
import cn.belvitra.agent.usage.citylist.CityBiz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 编辑客户
 */
public class EditCustomerActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ImageView btn_maillist;
	private EditText et_name;
	private EditText et_phones;
	private Button btn_type_one;
	private Button btn_type_tow;
	private Button btn_type_three;
	private Button btn_room_one;
	private Button btn_room_tow;
	private Button btn_room_three;
	private Button btn_room_four;
	private Button btn_room_five;
	private Button btn_room_six;
	private Button btn_submit;
	private Button btn_label_one;
	private Button btn_label_tow;
	private Button btn_label_three;

	private GridView gv_house_qy;
	private RegionalAdapter adapter;
	private TextView tv_client_intent; // 意向客户
	private EditText et_remark; // 备注
	/**
	 * Request code for the contacts picker; it and request_code, sources_code and level_code must
	 * stay distinct, since onActivityResult tells the results apart only by these values.
	 */
	private final int request_contact = 0;
	/**
	 * Sex code sent to the server; onActivityResult writes "1" for 先生 and "0" otherwise, while
	 * setData copies the stored value as it is.
	 */
	private String sex = "1";
	/**
	 * Source code sent as clientSources; the default matches the 网络端口 text set in initView and
	 * sPosition 0.
	 */
	private String sources = "networkPort";
	private TextView tv_sex;
	private TextView tv_from;
	/**
	 * Price bounds in 万 as decimal strings; a maxPrice of "2000" is the unlimited value that
	 * setTv_intent shows as 不限 and that the price bar writes once the max thumb passes 1000.
	 */
	private String minPrice = "0";
	private String maxPrice = "2000";
	/**
	 * Area bounds in ㎡; "600" is the unlimited value, written once the area max thumb passes 300.
	 */
	private String minArea = "0";
	private String maxArea = "600";
	/**
	 * Room code "0" to "5", equal to the index of the room button in btn_list_room; "0" adds
	 * nothing to the summary.
	 */
	private String apartment = "0"; // 几居室
	/**
	 * Property type code; setTv_intent turns "1", "3" and "2" into 住宅, 别墅 and 商住 text.
	 */
	private String residence = "1"; // 物业类型
	/**
	 * Request code for the level picker.
	 */
	private int level_code = 10;
	// 默认点击性别 和 来源的标记
	private int request_code = 8;
	/**
	 * Request code for the source picker; request_code just above belongs to the sex picker.
	 */
	private int sources_code = 6;
	/**
	 * Sex picker's preselected row: 1 for 先生, 0 for 女士, passed as the "position" extra.
	 */
	private int position = 1; // 性别
	/**
	 * Level picker's preselected row, 0 to 3 for A to D; stays at 2 (C) until setData or a picker
	 * result changes it.
	 */
	private int position_level = 2;// 等级
	/**
	 * Source picker's preselected row, 0 to 7 in the same order as the source mapping in setData
	 * and onActivityResult.
	 */
	private int sPosition = 0;
	/**
	 * Customer id read from the intent and sent as clientInfoId so the server edits this record.
	 */
	private String clientId = "";
	/**
	 * Each list holds one exclusive button group, filled in setListener; the list index is what
	 * setbtnbg highlights.
	 */
	private ArrayList<Button> btn_list = new ArrayList<Button>();
	private ArrayList<Button> btn_list_room = new ArrayList<Button>();
	/**
	 * Rebuilt by setTv_intent from the selected labels' button texts, each followed by a comma.
	 */
	String houseLabel = ""; // 意向客户标签字符串

	private TextView tv_levle; // 客户等级
	private View rl_client_intent;// 客户意向view
	private ImageView img_array; // 箭头按钮
	private View rl_hid_show; // 意向客户隐藏按钮
	private RelativeLayout rl_from; // 来源控制
	private View rl_level;

	/**
	 * Selection state of the three intent labels; setLabelBg must see the old value before the
	 * flag is flipped. On submit they become codes "8", "7" and "2".
	 */
	private boolean label_one = false;
	private boolean label_tow = false;
	private boolean label_three = false;

	private View rl_sex; // 性别

	/**
	 * Loading dialog shown in the request's onStart and dismissed in onFinish.
	 */
	private DialogFragment dialog;

	/**
	 * Inflates the layout, then initView binds views, listeners and prefilled data in that order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editcustomer);
		setTitle("编辑客户");
		initView();
	}

	/**
	 * Binds every view; setListener must run before setData, because the prefill in setData
	 * highlights buttons through btn_list and btn_list_room, which setListener fills.
	 */
	private void initView() {
		btn_maillist = (ImageView) findViewById(R.id.btn_maillist);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phones = (EditText) findViewById(R.id.et_phones);
		btn_type_one = (Button) findViewById(R.id.btn_type_one);
		btn_type_tow = (Button) findViewById(R.id.btn_type_tow);
		btn_type_three = (Button) findViewById(R.id.btn_type_three);
		btn_room_one = (Button) findViewById(R.id.btn_room_one);
		btn_room_tow = (Button) findViewById(R.id.btn_room_two);
		btn_room_three = (Button) findViewById(R.id.btn_room_three);
		btn_room_four = (Button) findViewById(R.id.btn_room_four);
		btn_room_five = (Button) findViewById(R.id.btn_room_five);
		btn_room_six = (Button) findViewById(R.id.btn_room_six);
		btn_submit = (Button) findViewById(R.id.btn_submit);

		btn_label_one = (Button) findViewById(R.id.btn_label_one);
		btn_label_tow = (Button) findViewById(R.id.btn_label_tow);
		btn_label_three = (Button) findViewById(R.id.btn_label_three);

		gv_house_qy = (GridView) findViewById(R.id.gv_house_qy);
		tv_client_intent = (TextView) findViewById(R.id.tv_client_intent);
		et_remark = (EditText) findViewById(R.id.et_remark);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_from = (TextView) findViewById(R.id.tv_from);
		tv_from.setText("网络端口");
		tv_levle = (TextView) findViewById(R.id.tv_levle);
		rl_client_intent = findViewById(R.id.rl_client_intent);
		img_array = (ImageView) findViewById(R.id.img_array);
		rl_hid_show = findViewById(R.id.rl_hid_show);

		rl_sex = findViewById(R.id.rl_sex);
		rl_from = (RelativeLayout) findViewById(R.id.rl_from);
		rl_level = findViewById(R.id.rl_level);

		btn_maillist.setVisibility(View.GONE);

		setListener();
		setData();
	}

	/**
	 * 设置监听
	 */
	private void setListener() {

		// 控制控件的监听
		btn_maillist.setOnClickListener(this); // 添加通讯录监听
		btn_type_one.setOnClickListener(this);
		btn_type_tow.setOnClickListener(this);
		btn_type_three.setOnClickListener(this);
		btn_room_one.setOnClickListener(this);
		btn_room_tow.setOnClickListener(this);
		btn_room_three.setOnClickListener(this);
		btn_room_four.setOnClickListener(this);
		btn_room_five.setOnClickListener(this);
		btn_room_six.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		rl_hid_show.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_from.setOnClickListener(this);

		btn_label_one.setOnClickListener(this);
		btn_label_tow.setOnClickListener(this);
		btn_label_three.setOnClickListener(this);
		rl_level.setOnClickListener(this);

		// 户型
		btn_list_room.add(btn_room_one);
		// Order matters: index i here is apartment code i and the houseHX index used in setData.
		btn_list_room.add(btn_room_tow);
		btn_list_room.add(btn_room_three);
		btn_list_room.add(btn_room_four);
		btn_list_room.add(btn_room_five);
		btn_list_room.add(btn_room_six);

		// 物业类型
		btn_list.add(btn_type_one);
		// Indices 0, 1 and 2 stand for residence codes "1", "3" and "2" in that order.
		btn_list.add(btn_type_tow);
		btn_list.add(btn_type_three);

	}

	/**
	 * @Title: setData
	 * @Description: 设置数据
	 */
	private void setData() {

		// The max label starts at 不限 to match the unlimited default of maxPrice.
		final TextView tv_min = (TextView) findViewById(R.id.minValue);
		final TextView tv_max = (TextView) findViewById(R.id.maxValue);
		tv_max.setText("不限");
		// Standalone RangeSeekBar
		// 价格
		final RangeSeekBar<Integer> seekBar = new RangeSeekBar<Integer>(0, 1010, this);
		// Price bar runs 0 to 1010 in 万, and any max above 1000 counts as unlimited; the listener
		// keeps the last snapped thumbs in Minsum and MaxSum to tell the drag direction.
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			// Minsum and MaxSum start at 0 and persist across calls on this one listener.
			int Minsum = 0;

			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				// handle changed range values
				String min = minValue + "";
				String max = maxValue + "";

				// Shows the next tick up for the raw min, e.g. a raw 120 shows "150万"; above 1000
				// the max label also becomes 不限.
				if (minValue == 0) {
					min = "0万";
				} else if (minValue < 100 && minValue > 0) {
					min = "100万";
				} else if (minValue > 100 && minValue < 150) {
					min = "150万";
				} else if (minValue > 150 && minValue < 200) {
					min = "200万";
				} else if (minValue > 200 && minValue < 300) {
					min = "300万";
				} else if (minValue > 300 && minValue < 500) {
					min = "500万";
				} else if (minValue > 500 && minValue < 1000) {
					min = "1000万";
				} else if (minValue > 1000) {
					min = "1000万";
					max = "不限";
				}

				// Shows the tick at or below the raw max, e.g. 420 shows "300万" and 1005 shows 不限.
				if (maxValue >= 500 && maxValue < 1000) {
					max = "500万";
				} else if (maxValue >= 300 && maxValue < 500) {
					max = "300万";
				} else if (maxValue >= 200 && maxValue < 300) {
					max = "200万";
				} else if (maxValue >= 150 && maxValue < 200) {
					max = "150万";
				} else if (maxValue >= 100 && maxValue < 150) {
					max = "100万";
				} else if (maxValue < 100) {
					max = "100万";
				} else if (maxValue > 1000) {
					max = "不限";
				}

				tv_min.setText(min);
				tv_max.setText(max);
			}

			int MaxSum = 0;

			@Override
			public void notifyWhileDraggingChanged(Integer minValue, Integer maxValue) {

				// Snaps the min thumb: the band (lo, hi] holding the new value is found, and the
				// thumb goes to hi when dragged up from Minsum or to lo when dragged down.
				// Example: Minsum 100 and a drag to 120 gives 150; from 150 back to 140 gives 100.
				// If the snap lands on max, it falls back to lo so the range keeps a width.
				int max = maxValue;
				int min = minValue;
				if (Minsum != minValue && min <= 100 && min > 0) {
					if (Minsum < minValue) {
						min = 100;
					} else {
						min = 0;
					}
					if (min == max) {
						min = 0;
					}
					seekBar.setSelectedMinValue(min);
				} else if (Minsum != minValue && min > 100 && min <= 150) {
					if (Minsum < minValue) {
						min = 150;
					} else {
						min = 100;
					}
					if (min == max) {
						min = 100;
					}
					seekBar.setSelectedMinValue(min);
				} else if (Minsum != minValue && min > 150 && min <= 200) {
					if (Minsum < minValue) {
						min = 200;
					} else {
						min = 150;
					}
					if (min == max) {
						min = 150;
					}
					seekBar.setSelectedMinValue(min);
				} else if (Minsum != minValue && min > 200 && min <= 300) {
					if (Minsum < minValue) {
						min = 300;
					} else {
						min = 200;
					}
					if (min == max) {
						min = 200;
					}
					seekBar.setSelectedMinValue(min);
				} else if (Minsum != minValue && min > 300 && min <= 500) {
					if (Minsum < minValue) {
						min = 500;
					} else {
						min = 300;
					}
					if (min == max) {
						min = 300;
					}
					seekBar.setSelectedMinValue(min);
				} else if (Minsum != minValue && min > 500 && min <= 1000) {
					if (Minsum < minValue) {
						min = 1000;
					} else {
						min = 500;
					}
					if (min == max) {
						min = 500;
					}
					seekBar.setSelectedMinValue(min);
				} else if (Minsum != minValue && min > 1000) {
					if (min == max) {
						min = 1000;
					}
					seekBar.setSelectedMinValue(min);
				}
				// Remembers the snapped min so the next call can compare the direction.
				Minsum = min;

				// Past 1000 the max becomes 1001, which the code below turns into the 不限 text and
				// the "2000" value.
				if (MaxSum != maxValue && maxValue > 1000) {
					max = 1001;
				}

				// Max snapping mirrors the min over bands [lo, hi): lo when dragged down from
				// MaxSum, hi when dragged up, and hi if the snap meets min. Example: MaxSum 500
				// and a drag to 450 gives 300; from 300 to 320 gives 500.
				if (MaxSum != maxValue && maxValue >= 500 && maxValue < 1000) {
					if (MaxSum > maxValue) {
						max = 500;
					} else {
						max = 1000;
					}
					if (min == max) {
						max = 1000;
					}
					seekBar.setSelectedMaxValue(max);
				} else if (MaxSum != maxValue && maxValue >= 300 && maxValue < 500) {
					if (MaxSum > maxValue) {
						max = 300;
					} else {
						max = 500;
					}
					if (min == max) {
						max = 500;
					}
					seekBar.setSelectedMaxValue(max);
				} else if (MaxSum != maxValue && maxValue >= 200 && maxValue < 300) {
					if (MaxSum > maxValue) {
						max = 200;
					} else {
						max = 300;
					}
					if (min == max) {
						max = 300;
					}
					seekBar.setSelectedMaxValue(max);
				} else if (MaxSum != maxValue && maxValue >= 150 && maxValue < 200) {
					if (MaxSum > maxValue) {
						max = 150;
					} else {
						max = 200;
					}
					if (min == max) {
						max = 200;
					}
					seekBar.setSelectedMaxValue(max);
				} else if (MaxSum != maxValue && maxValue >= 100 && maxValue < 150) {
					if (MaxSum > maxValue) {
						max = 100;
					} else {
						max = 150;
					}
					if (min == max) {
						max = 150;
					}
					seekBar.setSelectedMaxValue(max);
				} else if (MaxSum != maxValue && maxValue < 100) {
					if (MaxSum > maxValue) {
						max = 100;
					} else {
						max = 150;
					}
					if (min == max) {
						max = 150;
					}
					seekBar.setSelectedMaxValue(max);
				}
				MaxSum = max;

				tv_min.setText(min + "万");
				// Writes the snapped bounds into the fields read by submit and the summary; a max
				// above 1000 is stored as "2000".
				maxPrice = max + "";
				String maxStr = "";
				if (max > 1000) {
					maxStr = "不限";
					maxPrice = "2000";
				} else {
					maxStr = max + "万";
				}
				tv_max.setText(maxStr + "");
				minPrice = min + "";
				// Refreshes the summary after every drag step.
				setTv_intent();
			}
		});
		ViewGroup layout = (ViewGroup) findViewById(R.id.layout);
		layout.addView(seekBar);

		final TextView min2 = (TextView) findViewById(R.id.minValue2);
		final TextView max2 = (TextView) findViewById(R.id.maxValue2);
		max2.setText("不限");

		// 面积
		final RangeSeekBar<Integer> seekBar2 = new RangeSeekBar<Integer>(0, 305, this);
		// Area bar runs 0 to 305 in ㎡ with ticks at 50, 70, 90, 110, 130, 150, 200 and 300, and
		// above 300 means unlimited; it uses the same snapping scheme as the price bar.
		seekBar2.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			int Minsum = 0;

			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				// handle changed range values
				String min = minValue + "";
				String max = maxValue + "";
				// Same next-tick-up labelling as the price bar, e.g. a raw min of 95 shows "110㎡".
				if (minValue == 0) {
					min = "0㎡";
				} else if (minValue < 50 && minValue > 0) {
					min = "50㎡";
				} else if (minValue > 50 && minValue < 70) {
					min = "70㎡";
				} else if (minValue > 70 && minValue < 90) {
					min = "90㎡";
				} else if (minValue > 90 && minValue < 110) {
					min = "110㎡";
				} else if (minValue > 110 && minValue < 130) {
					min = "130㎡";
				} else if (minValue > 130 && minValue < 150) {
					min = "150㎡";
				} else if (minValue > 150 && minValue < 200) {
					min = "200㎡";
				} else if (minValue > 200 && minValue < 300) {
					min = "300㎡";
				} else if (minValue > 300) {
					min = "300㎡";
					max = "不限";
				}

				// Tick at or below the raw max, e.g. 175 shows "150㎡".
				if (maxValue >= 200 && maxValue < 300) {
					max = "200㎡";
				} else if (maxValue >= 150 && maxValue < 200) {
					max = "150㎡";
				} else if (maxValue >= 130 && maxValue < 150) {
					max = "130㎡";
				} else if (maxValue >= 110 && maxValue < 130) {
					max = "110㎡";
				} else if (maxValue >= 90 && maxValue < 110) {
					max = "90㎡";
				} else if (maxValue >= 70 && maxValue < 90) {
					max = "70㎡";
				} else if (maxValue >= 50 && maxValue < 70) {
					max = "50㎡";
				} else if (maxValue < 50) {
					max = "50㎡";
				} else if (maxValue > 300) {
					max = "不限";
				}
				min2.setText(min);
				max2.setText(max);
			}

			int MaxSum = 0;

			@Override
			public void notifyWhileDraggingChanged(Integer minValue, Integer maxValue) {
				int min = minValue;

				// 49 和 199 处向上取到刻度
				if (minValue.equals(49) || minValue.equals(199)) {
					min = min + 1;
				}

				if (maxValue.equals(199) || maxValue.equals(49)) {
					maxValue = maxValue + 1;
				}
				// max is taken after the 49/199 step, so a raw 199 is handled as 200 and falls in
				// the [200, 300) band.
				int max = maxValue;

				// Snapping tests the adjusted min in place of minValue, e.g. Minsum 70 and a drag
				// to 85 gives 90, and from 90 back to 75 gives 70.
				if (Minsum != min && min <= 50 && min > 0) {
					if (Minsum < min) {
						min = 50;
					} else {
						min = 0;
					}
					if (min == max) {
						min = 0;
					}
					seekBar2.setSelectedMinValue(min);
				} else if (Minsum != min && min > 50 && min <= 70) {
					if (Minsum < min) {
						min = 70;
					} else {
						min = 50;
					}
					if (min == max) {
						min = 50;
					}
					seekBar2.setSelectedMinValue(min);
				} else if (Minsum != min && min > 70 && min <= 90) {
					if (Minsum < min) {
						min = 90;
					} else {
						min = 70;
					}
					if (min == max) {
						min = 70;
					}
					seekBar2.setSelectedMinValue(min);
				} else if (Minsum != min && min > 90 && min <= 110) {
					if (Minsum < min) {
						min = 110;
					} else {
						min = 90;
					}
					if (min == max) {
						min = 90;
					}
					seekBar2.setSelectedMinValue(min);
				} else if (Minsum != min && min > 110 && min <= 130) {
					if (Minsum < min) {
						min = 130;
					} else {
						min = 110;
					}
					if (min == max) {
						min = 110;
					}
					seekBar2.setSelectedMinValue(min);
				} else if (Minsum != min && min > 130 && min <= 150) {
					if (Minsum < min) {
						min = 150;
					} else {
						min = 130;
					}
					if (min == max) {
						min = 130;
					}
					seekBar2.setSelectedMinValue(min);
				} else if (Minsum != min && min > 150 && min <= 200) {
					if (Minsum < min) {
						min = 200;
					} else {
						min = 150;
					}
					if (min == max) {
						min = 150;
					}
					seekBar2.setSelectedMinValue(min);
				} else if (Minsum != min && min > 200 && min <= 300) {
					if (Minsum < min) {
						min = 300;
					} else {
						min = 200;
					}
					if (min == max) {
						min = 200;
					}
					seekBar2.setSelectedMinValue(min);
				} else if (Minsum != min && min > 300) {
					if (min == max) {
						min = 300;
					}
					seekBar2.setSelectedMinValue(min);
				}

				Minsum = min;

				// Past 300 the max becomes 301, stored below as the "600" value.
				if (MaxSum != maxValue && maxValue > 300) {
					max = 301;
				}

				// Example: MaxSum 150 and a drag to 135 lands in [130, 150) and snaps down to 130.
				if (MaxSum != maxValue && maxValue >= 200 && maxValue < 300) {
					if (MaxSum > maxValue) {
						max = 200;
					} else {
						max = 300;
					}
					if (min == max) {
						max = 300;
					}
					seekBar2.setSelectedMaxValue(max);
				} else if (MaxSum != maxValue && maxValue >= 150 && maxValue < 200) {
					if (MaxSum > maxValue) {
						max = 150;
					} else {
						max = 200;
					}
					if (min == max) {
						max = 200;
					}
					seekBar2.setSelectedMaxValue(max);
				} else if (MaxSum != maxValue && maxValue >= 130 && maxValue < 150) {
					if (MaxSum > maxValue) {
						max = 130;
					} else {
						max = 150;
					}
					if (min == max) {
						max = 150;
					}
					seekBar2.setSelectedMaxValue(max);
				} else if (MaxSum != maxValue && maxValue >= 110 && maxValue < 130) {
					if (MaxSum > maxValue) {
						max = 110;
					} else {
						max = 130;
					}
					if (min == max) {
						max = 130;
					}
					seekBar2.setSelectedMaxValue(max);
				} else if (MaxSum != maxValue && maxValue >= 90 && maxValue < 110) {
					if (MaxSum > maxValue) {
						max = 90;
					} else {
						max = 110;
					}
					if (min == max) {
						max = 110;
					}
					seekBar2.setSelectedMaxValue(max);
				} else if (MaxSum != maxValue && maxValue >= 70 && maxValue < 90) {
					if (MaxSum > maxValue) {
						max = 70;
					} else {
						max = 90;
					}
					if (min == max) {
						max = 90;
					}
					seekBar2.setSelectedMaxValue(max);
				} else if (MaxSum != maxValue && maxValue >= 50 && maxValue < 70) {
					if (MaxSum > maxValue) {
						max = 50;
					} else {
						max = 70;
					}
					if (min == max) {
						max = 70;
					}
					seekBar2.setSelectedMaxValue(max);
				} else if (MaxSum != maxValue && maxValue < 50) {
					if (MaxSum > maxValue) {
						max = 50;
					} else {
						max = 70;
					}
					if (min == max) {
						max = 70;
					}
					seekBar2.setSelectedMaxValue(max);
				}

				MaxSum = max;

				min2.setText(min + "㎡");

				// "600" replaces any max above 300 so the summary and the request see the
				// unlimited value.
				maxArea = max + "";
				String maxAreaStr = "";
				if (max > 300) {
					maxAreaStr = "不限";
					maxArea = "600";
				} else {
					maxAreaStr = max + "㎡";
				}
				max2.setText(maxAreaStr + "");

				minArea = min + "";
				setTv_intent();
			}
		});
		// Get intent
		final GuestIntentBean guestIntentBean = (GuestIntentBean) getIntent()
				.getSerializableExtra("guestIntentBean");
		// The launching intent must carry the bean under "guestIntentBean"; every prefill below
		// reads from it.
		String name = guestIntentBean.getName();
		String phone = guestIntentBean.getPhone();
		String houseType = guestIntentBean.getHouseType();
		String houseHX = guestIntentBean.getHouseHX();
		String housePrice = guestIntentBean.getHousePrice();
		String houseAre = guestIntentBean.getHouseAre();
		String intentCity = guestIntentBean.getIntentCity(); // 意向区域
		String clientSex = guestIntentBean.getClientSex();
		String intentionPurpose = guestIntentBean.getIntentionPurpose();
		clientId = guestIntentBean.getClientId();
		String clientSources = guestIntentBean.getClientSources();
		String sourceWay = guestIntentBean.getGuestSourceWay();
		String remark = guestIntentBean.getRemark();
		String client_level = guestIntentBean.getClient_level();
		// A level letter A to D also sets the picker's preselected row; other text is shown but
		// keeps the default row.
		if (!CheckUtil.isEmpty(client_level)) {

			tv_levle.setText(client_level);
			if ("A".equalsIgnoreCase(client_level)) {
				position_level = 0;
			} else if ("B".equalsIgnoreCase(client_level)) {
				position_level = 1;
			} else if ("C".equalsIgnoreCase(client_level)) {
				position_level = 2;
			} else if ("D".equalsIgnoreCase(client_level)) {
				position_level = 3;
			}
		}
		et_remark.setText(remark);
		et_name.setText(name);
		// An existing phone number locks the field, so the edit keeps the stored number.
		if (!CheckUtil.isEmpty(phone)) {
			et_phones.setEnabled(false);
		}
		et_phones.setText(phone);
		// Any value other than "1" shows 女士 but is kept unchanged in sex.
		if (!CheckUtil.isEmpty(clientSex)) { // 客户性别
			if ("1".equals(clientSex)) {
				tv_sex.setText("先生");
				position = 1;
			} else {
				tv_sex.setText("女士");
				position = 0;
			}
			sex = clientSex;
		}

		// Maps server source codes to display text and picker row; onActivityResult holds the
		// inverse mapping. An unknown code keeps the default text but is still stored in sources.
		if (!CheckUtil.isEmpty(clientSources)) { // 客户来源
			if ("networkPort".equals(clientSources)) {
				tv_from.setText("网络端口");
				sPosition = 0;
			} else if ("callGuest".equals(clientSources)) {
				tv_from.setText("CALL客");
				sPosition = 1;
			} else if ("tour".equals(clientSources)) {
				tv_from.setText("巡展");
				sPosition = 2;
			} else if ("distributeLeaflets".equals(clientSources)) {
				tv_from.setText("派单");
				sPosition = 3;
			} else if ("comeToClient".equals(clientSources)) {
				tv_from.setText("上门客户");
				sPosition = 4;
			} else if ("exhibitions".equals(clientSources)) {
				tv_from.setText("房展会");
				sPosition = 5;
			} else if ("recommend".equals(clientSources)) {
				tv_from.setText("推荐");
				sPosition = 6;
			} else if ("others".equals(clientSources)) {
				tv_from.setText("其他");
				sPosition = 7;
			}
			sources = clientSources;
		}
		// The source row is shown only for these three sourceWay values.
		if (sourceWay.equals("aloneBroker") || sourceWay.equals("conduit")
				|| sourceWay.equals("childClient")) {
			rl_from.setVisibility(View.VISIBLE);
		} else {
			rl_from.setVisibility(View.GONE);
		}

		// Matched by substring of the type text in this order; the chosen index and residence code
		// match the cases in onClick.
		if (!CheckUtil.isEmpty(houseType)) { // 物业类型
			if (houseType.contains("住宅")) {
				setbtnbg(btn_list, 0);
				residence = "1";
				setTv_intent();
			} else if (houseType.contains("别墅")) {
				setbtnbg(btn_list, 1);
				residence = "3";
				setTv_intent();
			} else if (houseType.contains("商住")) {
				setbtnbg(btn_list, 2);
				residence = "2";
				setTv_intent();
			}
		}
		// houseHX must be a decimal integer; it indexes btn_list_room, e.g. "3" highlights the
		// fourth button and sets apartment "3".
		if (!CheckUtil.isEmpty(houseHX)) { // 户型
			int parseInt = Integer.parseInt(houseHX);
			setbtnbg(btn_list_room, parseInt);
			apartment = houseHX;
		}
		// Price text is "min-max" in 万, where max may be the word "max"; e.g. "100-max" gives min
		// 100, an internal 2000, the 不限 label and maxPrice "2000".
		if (!CheckUtil.isEmpty(housePrice)) { // 价格控件
			String[] split = housePrice.split("-");
			if (split != null && split.length >= 2) {
				String min = split[0];
				String max = split[1];
				int int_min = Integer.parseInt(min);
				int int_max = Integer.parseInt("max".equals(max) ? "2000" : max);
				seekBar.setSelectedMinValue(int_min);
				seekBar.setSelectedMaxValue(int_max);

				tv_min.setText(min + "万");
				maxPrice = max + "";
				String maxStr = "";
				if (int_max > 1000) {
					maxStr = "不限";
					maxPrice = "2000";
				} else {
					maxStr = max + "万";
				}
				tv_max.setText(maxStr + "");
				minPrice = min + "";
				setTv_intent();
			}

		}
		// Area text uses the same "min-max" form with "max" read as 600; any max above 300 becomes
		// the "600" value.
		if (!CheckUtil.isEmpty(houseAre)) { // 面积
			String[] split = houseAre.split("-");
			if (split != null && split.length >= 2) {
				String min = split[0];
				String max = split[1];
				int int_min = Integer.parseInt(min);
				int int_max = Integer.parseInt("max".equals(max) ? "600" : max);
				seekBar2.setSelectedMinValue(int_min);
				seekBar2.setSelectedMaxValue(int_max);

				min2.setText(min + "㎡");
				// This still writes the field; the local maxArea declared next shadows it, hence
				// this.maxArea below.
				maxArea = max + "";
				String maxArea = "";
				if (int_max > 300) {
					maxArea = "不限";
					this.maxArea = "600";
				} else {
					maxArea = max + "㎡";
				}
				max2.setText(maxArea + "");
				minArea = min + "";
				setTv_intent();
			}
		}

		// Each code found in the text ("8", "7", "2") selects its label as one click would,
		// painting it while the flag is still false and then flipping it.
		if (!CheckUtil.isEmpty(intentionPurpose)) { // 客户意向标签

			if (intentionPurpose.contains("8")) {
				setLabelBg(btn_label_one, label_one);
				label_one = !label_one;
				setTv_intent();
			}
			if (intentionPurpose.contains("7")) {
				setLabelBg(btn_label_tow, label_tow);
				label_tow = !label_tow;
				setTv_intent();
			}

			if (intentionPurpose.contains("2")) {
				setLabelBg(btn_label_three, label_three);
				label_three = !label_three;
				setTv_intent();
			}

		}
		// The area bar is attached only after its prefill values are set.
		ViewGroup layout2 = (ViewGroup) findViewById(R.id.layout2);
		layout2.addView(seekBar2);

		// Region list: first a 不限 entry with id "0", selected when intentCity is empty or contains
		// 不限, then each area of the user's city.
		ArrayList<CityBean> cityBeans = new ArrayList<CityBean>();
		CityBean cityBean_bx = new CityBean();
		cityBean_bx.setCityId("0");
		cityBean_bx.setCityName("不限");
		if (!CheckUtil.isEmpty(intentCity)) {
			if (intentCity.contains("不限")) {
				cityBean_bx.setIsxz(true);
			} else {
				cityBean_bx.setIsxz(false);
			}

		} else {
			cityBean_bx.setIsxz(true);
		}
		cityBeans.add(cityBean_bx);
		// Only the cooperating city whose id equals the user's cityId adds areas, and each area is
		// selected when its name appears in intentCity. Without a cityId no adapter is made, and
		// submit then sends 不限.
		List<CityVo> citys = CityBiz.getCooperateCityList(this);
		String cityId = UserBiz.getUser(this).getCityId();
		if (!CheckUtil.isEmpty(cityId)) {
			for (CityVo cityVo : citys) {
				if (cityId.equals(cityVo.getId() + "")) {
					List<AreaVo> areas = cityVo.getAreas();
					for (int i = 0; i < areas.size(); i++) {
						CityBean cityBean = new CityBean();
						AreaVo areaVo = areas.get(i);
						cityBean.setCityName(areaVo.getArea_name());
						cityBean.setCityId(areaVo.getId() + "");
						if (!CheckUtil.isEmpty(intentCity)) {
							if (intentCity.contains(areaVo.getArea_name())) {
								cityBean.setIsxz(true);
							} else {
								cityBean.setIsxz(false);
							}
						} else {
							cityBean.setIsxz(false);
						}
						cityBeans.add(cityBean);
					}
				}
			}
			adapter = new RegionalAdapter(this, cityBeans);
			// Row count for a four-column grid: integer division plus one for any remainder, e.g.
			// 11 items give 2 + 1 = 3 rows, multiplied by the onetag height to size the grid.
			int sum = (int) Math.ceil(cityBeans.size() / 4);
			if (cityBeans.size() % 4 != 0) {
				sum++;
			}
			sum = sum * this.getResources().getDimensionPixelOffset(R.dimen.onetag);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gv_house_qy.getLayoutParams();
			lp.height = sum;
			gv_house_qy.setLayoutParams(lp);
			gv_house_qy.setAdapter(adapter);
		}

	}

	@Override
	public void onClick(View v) {
		// Each selection case updates the field that submit reads and then rebuilds the summary
		// through setTv_intent.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_maillist: // 添加通讯录监听
			// Opens the system contact picker; the chosen contact comes back under
			// request_contact.
			try {
				Intent intent01 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent01, request_contact);
			} catch (ActivityNotFoundException ex) {
				ToastUser.showToastShort(EditCustomerActivity.this, "您的系统不支持跳转到通讯录！");
			}
			break;
		case R.id.btn_submit: // 提交编辑
			// Only the name is checked before sending; an empty name stops the submit with a
			// toast.
			if (CheckUtil.isEmpty(et_name.getText().toString())) {
				ToastUser.showToastShort(EditCustomerActivity.this, "用户名不能为空");
				return;
			}
			httpSetGuestPost();
			break;
		case R.id.rl_sex: // 性别选择控件

			// Each picker receives the current row so it can preselect it; its answer arrives in
			// onActivityResult.
			Intent intent = new Intent(EditCustomerActivity.this, SelectSexActivity.class);
			intent.putExtra("position", position);
			startActivityForResult(intent, request_code);
			break;
		case R.id.rl_from: // 来源选择控件

			Intent sIntent = new Intent(EditCustomerActivity.this, SelectSourcesActivity.class);
			sIntent.putExtra("sPosition", sPosition);
			startActivityForResult(sIntent, sources_code);
			break;
		case R.id.rl_level: // 等级选择控件

			Intent intent_level = new Intent(EditCustomerActivity.this, SelectLevelActivity.class);
			intent_level.putExtra("position", position_level);
			startActivityForResult(intent_level, level_code);
			break;
		// Toggles the requirement panel and swaps the arrow icon; an analytics event is logged on
		// every tap.
		case R.id.rl_hid_show: // 意向客户 显示隐藏
			MobclickAgent.onEvent(this, "Clientrequirements_click");
			if (rl_client_intent.getVisibility() == View.GONE) {
				rl_client_intent.setVisibility(View.VISIBLE);
				img_array.setImageResource(R.drawable.arrow_down);
			} else {

				rl_client_intent.setVisibility(View.GONE);
				img_array.setImageResource(R.drawable.arrow_up);
			}
			break;
		case R.id.btn_type_one: // 物业类型 住宅
			setbtnbg(btn_list, 0);
			residence = "1";
			setTv_intent();
			break;
		case R.id.btn_type_tow: // 别墅
			setbtnbg(btn_list, 1);
			residence = "3";
			setTv_intent();
			break;
		case R.id.btn_type_three: // 商住
			setbtnbg(btn_list, 2);
			residence = "2";
			setTv_intent();
			break;
		case R.id.btn_room_one: // 意向户型
			setbtnbg(btn_list_room, 0);
			apartment = "0";
			setTv_intent();
			break;
		case R.id.btn_room_two:
			setbtnbg(btn_list_room, 1);
			apartment = "1";
			setTv_intent();
			break;
		case R.id.btn_room_three:
			setbtnbg(btn_list_room, 2);
			apartment = "2";
			setTv_intent();
			break;
		case R.id.btn_room_four:
			setbtnbg(btn_list_room, 3);
			apartment = "3";
			setTv_intent();
			break;
		case R.id.btn_room_five:
			setbtnbg(btn_list_room, 4);
			apartment = "4";
			setTv_intent();
			break;
		case R.id.btn_room_six:
			setbtnbg(btn_list_room, 5);
			apartment = "5";
			setTv_intent();
			break;
		// setLabelBg paints from the value before the flip, so a false flag paints the selected
		// style and then becomes true.
		case R.id.btn_label_one: // 意向标签 1
			setLabelBg(btn_label_one, label_one);
			label_one = label_one == true ? false : true;
			setTv_intent();
			break;
		case R.id.btn_label_tow: // 意向标签2
			setLabelBg(btn_label_tow, label_tow);
			label_tow = label_tow == true ? false : true;
			setTv_intent();
			break;
		case R.id.btn_label_three: // 意向标签3
			setLabelBg(btn_label_three, label_three);
			label_three = label_three == true ? false : true;
			setTv_intent();
			break;

		default:
			break;
		}

	}

	/**
	 * Highlights only the button at posotion and resets every other one; an index outside the list
	 * leaves all buttons in the plain style.
	 */
	private void setbtnbg(ArrayList<Button> list, int posotion) {

		for (int i = 0; i < list.size(); i++) {
			if (i == posotion) {
				list.get(i).setBackgroundResource(R.drawable.corners_bg_orange);
				list.get(i).setTextColor(getResources().getColor(R.color.white));
			} else {
				list.get(i).setBackgroundResource(R.drawable.corners_bg);
				list.get(i).setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers change nothing; only RESULT_OK results are applied.
		if (resultCode == RESULT_OK) {

			if (requestCode == request_code) { // 性别
				String sex_str = data.getStringExtra("sex");
				// Any text other than 先生 is taken as code "0" and row 0.
				if (sex_str.equals("先生")) {
					sex = "1";
					position = 1;
				} else {
					sex = "0";
					position = 0;
				}
				tv_sex.setText(sex_str);
			} else if (requestCode == request_contact) { // 联系人列表
														// Uri返回的data()结果是一个联系人的标示
				Uri contactData = data.getData(); // 获取点击的条目的联系人标示
				// 通过联系人标示查询对应的联系人,最后获取的是一个cursor,然后通过游标去拿数据
				Cursor c = managedQuery(contactData, null, null, null, null);
				// Moves to the picked contact's row before getContactPhone reads its columns.
				c.moveToFirst();
				getContactPhone(c);
			} else if (requestCode == sources_code) {
				// 来源
				String str_sources = data.getStringExtra("clientSources");
				// Inverse of the mapping in setData; unknown text is still shown but leaves
				// sources and sPosition as they were.
				if (str_sources.equals("网络端口")) {
					sources = "networkPort";
					sPosition = 0;
				} else if (str_sources.equals("CALL客")) {
					sources = "callGuest";
					sPosition = 1;
				} else if (str_sources.equals("巡展")) {
					sources = "tour";
					sPosition = 2;
				} else if (str_sources.equals("派单")) {
					sources = "distributeLeaflets";
					sPosition = 3;
				} else if (str_sources.equals("上门客户")) {
					sources = "comeToClient";
					sPosition = 4;
				} else if (str_sources.equals("房展会")) {
					sources = "exhibitions";
					sPosition = 5;
				} else if (str_sources.equals("推荐")) {
					sources = "recommend";
					sPosition = 6;
				} else if (str_sources.equals("其他")) {
					sources = "others";
					sPosition = 7;
				}
				tv_from.setText(str_sources);
			} else if (requestCode == level_code) {
				// 等级
				String level = data.getStringExtra("level");
				// The letter both sets the level row and becomes the shown text that submit sends
				// as clientLevel.
				if ("A".equalsIgnoreCase(level)) {
					position_level = 0;
				} else if ("B".equalsIgnoreCase(level)) {
					position_level = 1;
				} else if ("C".equalsIgnoreCase(level)) {
					position_level = 2;
				} else if ("D".equalsIgnoreCase(level)) {
					position_level = 3;
				}
				tv_levle.setText(level);
			}

		}
	}

	/**
	 * Last number and display name read from the contacts cursor.
	 */
	private String phoneName;
	private String phoneet_phones;

	/**
	 * 获取联系人信息
	 */
	private List<String> getContactPhone(Cursor cursor) {
		// Fills et_name and et_phones from the chosen contact; a null or empty cursor shows a
		// toast and returns null.
		List<String> arr = new ArrayList<String>();
		if (null == cursor || cursor.getCount() == 0) {
			ToastUser.showToastShort(EditCustomerActivity.this, "您限制了应用自动填写联系人功能");
			return null;
		}
		// Only a contact flagged with a phone number goes on to the phone query.
		int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
		int phoneNum = cursor.getInt(phoneColumn);
		if (phoneNum > 0) {
			// 获得联系人的ID号
			int idColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
			String contactId = cursor.getString(idColumn);
			// 获得联系人电话的cursor
			Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);

			// Each phone row of the contact is applied in turn, so with several numbers the last
			// one ends up in the fields.
			if (phones.moveToFirst()) {

				while (!phones.isAfterLast()) {
					try {
						int index = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
						phoneet_phones = phones.getString(index);
						int indexName = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
						phoneName = phones.getString(indexName);
						// Spaces and a "+86" prefix are removed before the length checks, e.g.
						// "+86 123 4567 8901" becomes "12345678901", 11 characters, which passes.
						String pet_phones = phoneet_phones.replace(" ", "").replace("+86", "");
						String pName = phoneName.replace(" ", "");
						// A name over 10 characters or a number over 11 clears the offending field
						// with a toast; when both are too long the name check runs last, leaving
						// the name empty and the long number in place.
						if (pName.length() > 10 || pet_phones.length() > 11) {
							if (pet_phones.length() > 11) {
								ToastUser.showToastShort(EditCustomerActivity.this, "手机号码格式过长,请手动输入");
								et_name.setText(pName);
								et_phones.setText("");
							}
							if (pName.length() > 10) {
								ToastUser.showToastShort(EditCustomerActivity.this, "推荐人姓名格式过长,请手动输入");
								et_name.setText("");
								et_phones.setText(pet_phones);
							}
							et_name.setError(null, null);
							et_phones.setError(null, null);
						} else {
							// When the raw number equals the display name, only the number is
							// filled; otherwise both are filled and the cursor moves to the end of
							// the number.
							if (phoneet_phones.equals(phoneName)) {
								et_name.setText("");
								et_phones.setText(pet_phones);
							} else {
								et_name.setText(pName);
								et_phones.setText(pet_phones);
								et_phones.requestFocus();
								String et_phonesString = et_phones.getText().toString();
								if (!CheckUtil.isEmpty(et_phonesString)) {
									et_phones.setSelection(et_phonesString.length());// 意思是跳转到最后一位
								}
							}
							et_name.setError(null, null);
							et_phones.setError(null, null);
						}
					} catch (Exception e) {
						// Any read error only clears field errors, and the loop moves on to the
						// next row.
						et_name.setError(null, null);
						et_phones.setError(null, null);
					}
					// Advances after every row, failed ones included, until isAfterLast ends the
					// loop.
					phones.moveToNext();
				}
				if (!phones.isClosed()) {
					phones.close();
				}
			}
		}
		return arr;
	}

	/**
	 * Builds the edit request from the form fields and the region adapter, posts it, and acts on
	 * the status: 0 shows the server detail, 1 refreshes the guest list and closes with RESULT_OK,
	 * 2 offers the existing duplicate client. Other statuses do nothing.
	 */
	private void httpSetGuestPost() {
		RequestParams params = new RequestParams();
		// The session token from UserBiz goes under "key" with every request.
		params.put("key", UserBiz.getToken(EditCustomerActivity.this).getToken());
		MobclickAgent.onEvent(EditCustomerActivity.this, "Editclient_click");
		params.put("clientInfoId", clientId);
		params.put("name", et_name.getText().toString());
		params.put("phone", et_phones.getText().toString());
		params.put("sex", sex);
		params.put("clientSources", sources);
		params.put("intentionCategory", residence);
		params.put("intentionHouseType", apartment);

		String houseArea = "";
		if (adapter != null) {
			List<String> xzlist = adapter.getXzlist();
			if (!xzlist.isEmpty()) {
				// Each selected region is put in front of the text so far, so ["A", "B"] becomes
				// "B,A," and then "B,A" once the trailing comma is cut.
				for (int i = 0; i < xzlist.size(); i++) {
					houseArea = xzlist.get(i) + "," + houseArea;
				}
				houseArea = houseArea.substring(0, houseArea.length() - 1);
			}
		}
		// No adapter or no selection sends 不限.
		if (CheckUtil.isEmpty(houseArea.trim())) {
			houseArea = "不限";
		}
		params.put("intentionRegion", houseArea);

		// Label codes go in fixed order 8, 7, 2, e.g. first and third selected give "8,2"; none
		// selected sends an empty string.
		StringBuffer houseLabel = new StringBuffer();
		if (label_one) {
			houseLabel.append("8,");
		}
		if (label_tow) {
			houseLabel.append("7,");
		}
		if (label_three) {
			houseLabel.append("2,");
		}
		String str_label = houseLabel.toString();
		if (str_label.length() > 0) {
			str_label = str_label.substring(0, str_label.length() - 1);
		}
		params.put("intentionPurpose", str_label);
		// Bounds go as "min-max", e.g. "0-2000" and "0-600" when untouched, where 2000 and 600
		// stand for unlimited.
		params.put("intentionPrice", minPrice + "-" + maxPrice);
		params.put("intentionSize", minArea + "-" + maxArea);
		// The level comes from the shown text, which setData and onActivityResult keep in step
		// with position_level.
		String str_levle = tv_levle.getText().toString();
		params.put("clientLevel", str_levle);
		String str_remark = et_remark.getText().toString();
		params.put("remark", str_remark);
		// onFailure and onProgress take no action; results are handled only in onSuccess.
		RequestClient.request(EditCustomerActivity.this, "http://api.example:210/partner-mobile-app/client/edit.do", params,
				new ITextResponseCallback() {
					@Override
					public void onFailure(int statusCode, Throwable error, Header[] header, String content) {
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
					}

					@Override
					public void onSuccess(String responseString) {
						// isResStrError handles error responses; only other responses are parsed
						// here.
						if (CheckUtil.isResStrError(EditCustomerActivity.this, responseString)) {

						} else {
							try {
								JSONObject parseObject = JSON.parseObject(responseString);
								// A missing status unboxes to a NullPointerException in the
								// switch, which the outer catch turns into the retry toast.
								Integer status = parseObject.getInteger("status");
								switch (status) {
								case 0:
									ToastUser.showToastShort(EditCustomerActivity.this,
											parseObject.getString("detail"));
									break;
								case 1:

									try {
										// GuestFragment's static instance is refreshed when
										// present; any error there is ignored so the success path
										// still finishes.
										if (GuestFragment.newInstance != null) {
											GuestFragment.newInstance.Refresh();
										}
									} catch (Exception e) {

									}

									ToastUser.showToastShort(EditCustomerActivity.this, "编辑成功!");
									// setResult tells the launching screen the edit succeeded
									// before finish closes this one.
									setResult(RESULT_OK);
									finish();
									break;
								// The phone already belongs to a client; data holds that client,
								// and confirming the dialog opens its detail screen by id.
								case 2:
									final ClientBea strToBean = CommonUtil
											.strToBean(parseObject.getString("data"), ClientBea.class);
									DialogManager.showSimpleDialog(EditCustomerActivity.this, "",
											"#" + strToBean.getClinetName() + "#" + strToBean.getClientPhone() + "已经是我的客户，是否查看详情？",
											"确定", "取消", new ISimpleDialogListener() {

												@Override
												public void onPositiveButtonClicked(int requestCode) {
													Intent intent = new Intent(EditCustomerActivity.this,
															GuestDetailActivity.class);
													intent.putExtra("clientInfoId", strToBean.getId());
													startActivity(intent);

												}

												@Override
												public void onNeutralButtonClicked(int requestCode) {

												}

												@Override
												public void onNegativeButtonClicked(int requestCode) {

												}
											}, false);

									break;
								}

							} catch (Exception e) {
								ToastUser.showToastShort(EditCustomerActivity.this, "提交失败，请重试");
							}
						}
					}

					// onStart and onFinish bracket the request with the loading dialog.
					@Override
					public void onStart() {
						dialog = DialogManager.showLoadingDialog(EditCustomerActivity.this, "", "正在提交", false);
					}

					@Override
					public void onFinish() {
						if (dialog != null)
							dialog.dismiss();
					}
				});

	}

	/**
	 * Public hook that only rebuilds the intent summary.
	 */
	public void setRegionalTitle(String cityName) {
		setTv_intent();

	}

	/**
	 * Paints the style opposite to label: true gives the plain look, false the selected orange
	 * look.
	 */
	private void setLabelBg(Button btn_label, boolean label) {
		if (label) {
			btn_label.setBackgroundResource(R.drawable.corners_bg);
			btn_label.setTextColor(getResources().getColor(R.color.black));
		} else {
			btn_label.setBackgroundResource(R.drawable.corners_bg_orange);
			btn_label.setTextColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Builds the summary in a fixed order: type, rooms, price, area, regions, labels, separated by
	 * two spaces. Example: residence "1", apartment "2", price 100 to "2000", area 50 to 90 gives
	 * "住宅  二室  100万- 不限 50-90㎡  " followed by the regions and labels.
	 */
	private void setTv_intent() {
		StringBuffer sbBuffer = new StringBuffer();
		if (residence.equals("1")) {
			sbBuffer.append("住宅  ");
		} else if (residence.equals("3")) {
			sbBuffer.append("别墅  ");
		} else if (residence.equals("2")) {
			sbBuffer.append("商住  ");
		}
		if (apartment.equals("1")) {
			sbBuffer.append("一室  ");
		} else if (apartment.equals("2")) {
			sbBuffer.append("二室  ");
		} else if (apartment.equals("3")) {
			sbBuffer.append("三室  ");
		} else if (apartment.equals("4")) {
			sbBuffer.append("四室  ");
		} else if (apartment.equals("5")) {
			sbBuffer.append("五室及以上  ");
		}

		if (maxPrice.equals("2000")) {
			sbBuffer.append(minPrice + "万- " + "不限" + " ");
		} else {
			sbBuffer.append(minPrice + "-" + maxPrice + "万" + "  ");
		}

		if (maxArea.equals("600")) {
			sbBuffer.append(minArea + "㎡- " + "不限" + "  ");
		} else {
			sbBuffer.append(minArea + "-" + maxArea + "㎡" + "  ");
		}

		// Regions use the same reversed, comma-joined text as httpSetGuestPost.
		String houseArea = "";
		if (adapter != null) {
			List<String> xzlist = adapter.getXzlist();
			if (!xzlist.isEmpty()) {
				for (int i = 0; i < xzlist.size(); i++) {
					houseArea = xzlist.get(i) + "," + houseArea;
				}
				houseArea = houseArea.substring(0, houseArea.length() - 1);
			}
		}
		sbBuffer.append(houseArea + "  ");
		String str_houseLabel = "";
		// Keeps the selected labels' button texts, each with a trailing comma, which the next
		// lines cut once.
		houseLabel = (label_one ? btn_label_one.getText() + "," : "") + (label_tow ? btn_label_tow.getText() + "," : "") + (label_three ? btn_label_three.getText() + "," : "");
		if (!CheckUtil.isEmpty(houseLabel.toString().trim())) {
			str_houseLabel = houseLabel.substring(0, houseLabel.length() - 1);
		}

		sbBuffer.append(str_houseLabel);
		tv_client_intent.setText(sbBuffer.toString());
	}

}
