/*
 * Form for binding a bank card. The user types the card number, which a watcher groups in fours,
 * and the holder's name. Bank, province and city are chosen on picker screens whose results come
 * back through onActivityResult. On submit, submit() checks the fields in a fixed order, and only
 * if all pass does requestForAddBankCard post them, built by getRequestParams. On success the
 * screen refreshes an open MyBankCardActivity, can go on to WalletExtractActivity, and finishes
 * itself.
 */
package cn.belvitra.agent.module.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.AppManager;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;

import java.util.regex.Pattern;

import org.apache.http.Header;

public class MyBankCardAddActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView add_bankcard_type;
	private TextView add_bankcard_province;
	private TextView add_bankcard_city;
	private EditText add_bankcard_cardNo;
	private EditText add_bankcard_name;
	private FrameLayout add_bankcard_select_type;
	private ImageView remove_cardNo;
	private ImageView remove_name;
	private Button add_bankcard_submit;
	private MyBankCardAddActivity instance;
	/**
	 * These id views hold the ids returned by the pickers, and getRequestParams sends them as
	 * bankId, provinceId and cityId; the visible views next to them hold the names or a
	 * placeholder.
	 */
	private TextView add_bankcard_type_id;
	private TextView add_bankcard_province_id;
	private TextView add_bankcard_city_id;
	/**
	 * Non-empty only when the caller passed a fromExtract extra; a successful bind then also opens
	 * WalletExtractActivity.
	 */
	private String fromExtract;
	private CheckBox add_bankcard_checkbox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_bank_card_add);
		setTitle("绑定银行卡");
		this.fromExtract = getIntent().getStringExtra("fromExtract");
		this.instance = this;
		initView();
	}

	private void initView() {
		remove_cardNo = (ImageView) findViewById(R.id.remove_cardNo);
		remove_name = (ImageView) findViewById(R.id.remove_name);
		add_bankcard_name = (EditText) this.findViewById(R.id.add_bankcard_name);

		add_bankcard_select_type = (FrameLayout) findViewById(R.id.add_bankcard_select_type);

		add_bankcard_type = (TextView) findViewById(R.id.add_bankcard_type);
		add_bankcard_type_id = (TextView) findViewById(R.id.add_bankcard_type_id);
		add_bankcard_province = (TextView) findViewById(R.id.add_bankcard_province);
		add_bankcard_province_id = (TextView) findViewById(R.id.add_bankcard_province_id);
		add_bankcard_city = (TextView) findViewById(R.id.add_bankcard_city);
		add_bankcard_city_id = (TextView) findViewById(R.id.add_bankcard_city_id);
		add_bankcard_cardNo = (EditText) findViewById(R.id.add_bankcard_cardNo);
		add_bankcard_submit = (Button) findViewById(R.id.add_bankcard_submit);
		add_bankcard_checkbox = (CheckBox) findViewById(R.id.add_bankcard_checkbox);
		setListener();
	}

	private void setListener() {
		add_bankcard_select_type.setOnClickListener(this);
		add_bankcard_submit.setOnClickListener(this);
		add_bankcard_province.setOnClickListener(this);
		add_bankcard_city.setOnClickListener(this);
		CheckUtil.addlistenerForEditText(add_bankcard_cardNo, remove_cardNo, 23, false);
		CheckUtil.addlistenerForEditText(add_bankcard_name, remove_name, 15, false);
		
		// 卡号每4位插入一个空格，删除时去掉末尾多余的空格
		add_bankcard_cardNo.addTextChangedListener(new TextWatcher() {
			
			// beforeLen is taken before each edit so afterTextChanged can tell a longer text
			// (typing) from a shorter one (deleting).
			int beforeLen = 0;
			int afterLen  = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeLen = s.length();
			}
			@Override
			public void afterTextChanged(Editable s) {
				String txt = add_bankcard_cardNo.getText().toString();
				afterLen = txt.length();
				if (afterLen > beforeLen) {
					// Spaces go in only when the new length is exactly 5, 10, 15 or 20; e.g.
					// typing a fifth digit into "1234" gives "12345", which becomes "1234 5". Four
					// spaces at most means 19 digits take 23 characters. A paste that jumps past
					// these lengths gets no spaces.
					if (txt.length() == 5 || txt.length() == 10 || txt.length() == 15 || txt.length() == 20) {
						// setText runs this watcher again; the new length (6, 11, 16, 21) is not
						// in the list, so the nested pass makes no further change. The cursor is
						// then moved to the end, because setText would otherwise leave it
						// elsewhere.
						add_bankcard_cardNo.setText(new StringBuffer(txt).insert(txt.length() - 1, " ").toString());
						add_bankcard_cardNo.setSelection(add_bankcard_cardNo.getText().length());
					}
				} else if (txt.endsWith(" ")) {
					add_bankcard_cardNo.setText(new StringBuffer(txt).delete(afterLen - 1, afterLen).toString());
					add_bankcard_cardNo.setSelection(add_bankcard_cardNo.getText().length());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_bankcard_select_type:
			Intent intent = new Intent(this, MyBankCardTypeActivity.class);
			// Each picker has its own request code (200 bank, 100 province, 10 city), and
			// onActivityResult expects the same value back as the result code.
			startActivityForResult(intent, 200);
			break;
		case R.id.add_bankcard_province:
			Intent intent1 = new Intent(this, MyBankCardProvinceListActivity.class);
			startActivityForResult(intent1, 100);
			break;
		case R.id.add_bankcard_city:
			// The province view still showing its placeholder means no province was picked, so
			// there is no provinceId to filter cities by.
			if (!"开户银行所在省份".equals(add_bankcard_province.getText().toString())) {
				Intent intent2 = new Intent(this, MyBankCardCityListActivity.class);
				intent2.putExtra("provinceId", add_bankcard_province_id.getText().toString());
				startActivityForResult(intent2, 10);
			} else {
				ToastUser.showToastShort(this, "请先选择省份");
			}
			break;
		case R.id.add_bankcard_submit:
			if (submit()) {
				requestForAddBankCard();
			}
			break;
		default:
			break;
		}
	}

	public boolean submit() {
		boolean boo = false;
		Pattern p_str = Pattern.compile("[\\u4e00-\\u9fa5]+");
		boolean isChineseName = p_str.matcher(add_bankcard_name.getText().toString()).matches();
		String s = add_bankcard_cardNo.getText().toString();
		s = CheckUtil.trim(s);
		MyLog.d("MyLog", "卡号：***---位数" + s.length());
		// Checks run in a fixed order, and only the first failure is reported; each branch shows
		// its own message and leaves boo false.
		if (CheckUtil.checkEditTextEmpty(this, add_bankcard_cardNo, "卡号不能为空")) {
			remove_cardNo.setVisibility(View.GONE);
		} else if (CheckUtil.checkEditTextEmpty(this, add_bankcard_name, "姓名不能为空")) {
			remove_name.setVisibility(View.GONE);
		} else if (add_bankcard_name.getText().toString().trim().length() < 2 || !isChineseName) {
			ToastUser.showToastShort(this, "持卡人姓名必须为2-15个汉字");
		} else if ("请选择开户银行".equals((add_bankcard_type.getText().toString().trim()))) {
			ToastUser.showToastShort(this, "请选择开户银行");
		} else if ("开户银行所在省份".equals(add_bankcard_province.getText().toString().trim())) {
			ToastUser.showToastShort(this, "请选择开户银行所在省份");
		} else if ("开户银行所在城市".equals(add_bankcard_city.getText().toString().trim())) {
			ToastUser.showToastShort(this, "请选择开户银行所在城市");
		} else if (s.length() < 18) {
			ToastUser.showToastShort(this, "银行卡号最少15位");
		} else {
			boo = true;
		}
		return boo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is applied only when both codes match, so a cancelled picker (which does not
		// return these codes) changes nothing.
		if (200 == requestCode && 200 == resultCode) {
			add_bankcard_type.setText(data.getStringExtra("bankcard_name"));
			add_bankcard_type.setTextColor(getResources().getColor(R.color.black));
			add_bankcard_type_id.setText(data.getStringExtra("bankcard_id"));
		}
		if (100 == requestCode && 100 == resultCode) {
			// A different province makes the chosen city invalid, so the city view goes back to
			// its grey placeholder and submit() will ask for a city again.
			if (!add_bankcard_province.getText().toString().equals(data.getStringExtra("province_name"))) {
				add_bankcard_city.setText("开户银行所在城市");
				add_bankcard_city.setTextColor(getResources().getColor(android.R.color.darker_gray));
			}
			add_bankcard_province.setText(data.getStringExtra("province_name"));
			add_bankcard_province.setTextColor(getResources().getColor(R.color.black));
			add_bankcard_province_id.setText(data.getStringExtra("province_id"));
		}
		if (10 == requestCode && 10 == resultCode) {
			add_bankcard_city.setText(data.getStringExtra("city_name"));
			add_bankcard_city.setTextColor(getResources().getColor(R.color.black));
			add_bankcard_city_id.setText(data.getStringExtra("city_id"));
		}
	}

	private void requestForAddBankCard() {
		String url = "http://api.example:210/partner-mobile-app/bank/addCreditCard.do";
		RequestParams params = getRequestParams();
		RequestClient.request(this, url, params, new ITextResponseCallback() {
			DialogFragment dialog;
			@Override
			public void onStart() {
				dialog = DialogManager.showLoadingDialog(instance, "正在绑定中...", false);
			}

			@Override
			public void onSuccess(String responseString) {
				BaseResponse obj = CommonUtil.strToBean(responseString, BaseResponse.class);
				if (obj != null) {
					if (obj.isOk()) {
						// The application context is used because this activity is finished right
						// after.
						ToastUser.showToastShort(getApplicationContext(), "绑定成功");
						if (!CheckUtil.isEmpty(fromExtract)) {
							Intent intent = new Intent(instance, WalletExtractActivity.class);
							startActivity(intent);
						}
						AppManager mAppManager = AppManager.getInstance();
						if (mAppManager != null) {
							// The list screen may no longer be open, so it is refreshed only if
							// AppManager still holds it.
							MyBankCardActivity activity = (MyBankCardActivity) mAppManager.getActivityByClass(MyBankCardActivity.class);
							if(activity!=null){
								activity.refreshList();
							}
							// The finish call sits inside the null check, so the screen is closed
							// only when AppManager.getInstance returned an instance.
							mAppManager.finishActivity(instance);
						}
					} else {
						// A reply that is not OK shows the server's own detail text and keeps the
						// form open for another try.
						ToastUser.showToastShort(instance, obj.getDetail());
					}
				} else {
					ToastUser.showToastNetError(instance);
				}
			}

			@Override
			public void onFinish() {
				if(dialog!=null){
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				ToastUser.showToastNetError(instance);
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {

			}
		});
	}

	private RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		String name = add_bankcard_name.getText().toString();
		String bankName = add_bankcard_type.getText().toString();
		String bankId = add_bankcard_type_id.getText().toString();
		String cardNo = add_bankcard_cardNo.getText().toString();
		String provinceId = add_bankcard_province_id.getText().toString();
		String cityId = add_bankcard_city_id.getText().toString();
		String s = "off";
		// The server receives the default-card flag as the string "on" or "off", not as a boolean.
		s = (add_bankcard_checkbox.isChecked()) ? "on" : "off";
		// The spaces are removed here, so the server gets the digits only, e.g. "1234 5678" is
		// sent as "12345678".
		cardNo = cardNo.replaceAll(" ", "");
		params.put("name", name);
		params.put("bankName", bankName);
		params.put("bankId", bankId);
		params.put("cardNo", cardNo);
		params.put("provinceId", provinceId);
		params.put("cityId", cityId);
		params.put("isDefault", s);

		return params;

	}
}
