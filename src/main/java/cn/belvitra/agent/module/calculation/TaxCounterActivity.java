/*
 * Computes four housing-purchase charges (deed tax, stamp duty, notary fee and handling fee) from
 * a unit price and an area when the count button is pressed. The first-house choice comes from
 * ExtraConditionActivity, which is started for a result. onActivityResult stores the chosen name
 * in first_house_id and its index in stf. stf is sent back as "position" the next time the chooser
 * opens. The four "yuan" unit labels are shown only alongside computed results and are hidden
 * again when the results are cleared.
 */
package cn.belvitra.agent.module.calculation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.calculation.bean.RecordInConditionBean;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.ToastUser;

public class TaxCounterActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private EditText counter_price, counter_area;
	private TextView contarct_tax, stamp_tax, gz_tax, poundage, first_house_id;
	private Button count;
	/**
	 * Must match the case in onActivityResult, or the returned first-house choice is ignored.
	 */
	private final int request_code = 20;
	private LinearLayout linearLayout_tax;
	private TextView yuan1, yuan2, yuan3, yuan4;
	private PopupWindow pop;
	/**
	 * Index of the last chosen first-house option, starting at 0; it is passed to the chooser so
	 * that it can mark the current choice.
	 */
	private int stf = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tax_counter);
		initView();
	}

	public void initView() {
		setTitle("税费计算器");
		counter_price = (EditText) findViewById(R.id.counter_price);
		counter_area = (EditText) findViewById(R.id.counter_area);

		contarct_tax = (TextView) findViewById(R.id.contarct_tax);
		stamp_tax = (TextView) findViewById(R.id.stamp_tax);
		gz_tax = (TextView) findViewById(R.id.gz_tax);
		poundage = (TextView) findViewById(R.id.poundage);
		count = (Button) findViewById(R.id.count);
		first_house_id = (TextView) findViewById(R.id.first_house_id);
		linearLayout_tax = (LinearLayout) findViewById(R.id.linearLayout_tax);

		yuan1 = (TextView) findViewById(R.id.yuan1);
		yuan2 = (TextView) findViewById(R.id.yuan2);
		yuan3 = (TextView) findViewById(R.id.yuan3);
		yuan4 = (TextView) findViewById(R.id.yuan4);

		// 在单价输入框中进行监听拦截
		counter_price.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Clears the field when its only content is a dot, so a lone "." is not left to reach
			// Float.parseFloat in getResult.
			@Override
			public void afterTextChanged(Editable s) {

				if (s.length() == 1
						&& ".".equals(counter_price.getText().toString().trim())) {
					counter_price.setText("");
				}

			}
		});
		// 在面积输入框中进行监听拦截
		counter_area.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Same lone-dot rule as the price field, applied to the area.
			@Override
			public void afterTextChanged(Editable s) {

				if (s.length() == 1
						&& ".".equals(counter_area.getText().toString().trim())) {
					counter_area.setText("");
				}

			}
		});

		// Called after every view is looked up, because it attaches listeners to linearLayout_tax
		// and count.
		registerEvents();

	}

	public void registerEvents() {
		linearLayout_tax.setOnClickListener(this);
		count.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 首套房
		case R.id.linearLayout_tax:

			Intent intent_requset = new Intent(this,
					ExtraConditionActivity.class);
			intent_requset.putExtra("title", "首套房");
			intent_requset.putExtra("tag", "first_house");
			intent_requset.putExtra("position", stf);
			startActivityForResult(intent_requset, request_code);
			break;

		// The yes and no buttons live in the popup built by showTaxPopWin, which sets this
		// activity as their listener; pop is assigned only there.
		case R.id.no:
			pop.dismiss();
			first_house_id.setText("否");
			break;

		case R.id.yes:
			pop.dismiss();
			first_house_id.setText("是");
			break;
		// 计算
		case R.id.count:
			// Only the area is required; an empty price is treated as 0 by getResult.
			if (CheckUtil.isEmpty(counter_area.getText().toString())) {
				ToastUser.showToastShort(this, "面积不能为空");
				
				if (contarct_tax != null && stamp_tax != null
						&& gz_tax != null && poundage != null) {
					contarct_tax.setText("");
					stamp_tax.setText("");
					gz_tax.setText("");
					poundage.setText("");
				}
				// The labels are hidden only when all four are visible. getResult always shows all
				// four together, so they change as a group.
				if (yuan1.getVisibility() == View.VISIBLE
						&& yuan2.getVisibility() == View.VISIBLE
						&& yuan3.getVisibility() == View.VISIBLE
						&& yuan4.getVisibility() == View.VISIBLE) {
					yuan1.setVisibility(View.GONE);
					yuan2.setVisibility(View.GONE);
					yuan3.setVisibility(View.GONE);
					yuan4.setVisibility(View.GONE);
				}
				
			} else {
				getResult();
				// 关闭软键盘
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

			break;

		default:
			break;

		}
	}

	/**
	 * 最终结果
	 */
	private void getResult() {
		// Reads both fields, derives the total price as price times area, and computes each charge
		// from it, then writes all four results to the screen as two-decimal text.
		String priceStr = counter_price.getText().toString();
		String areaStr = counter_area.getText().toString();
		// With no price, sum_price is 0, so qs and yhs are 0, gzf matches no band and stays 0, and
		// only sxf (area × 3) is non-zero.
		float price = 0f;
		if (!"".equals(priceStr)) {
			price = Float.parseFloat(priceStr);
		}
		float area = Float.parseFloat(areaStr);
		float sum_price = price * area;

		float qs = 0f;// 契税
		// A first house pays 1% up to 90, 1.5% above 90 up to 144, and 3% above 144; any other
		// value pays 3%. For example, price 10000 and area 100 give sum_price 1,000,000 and qs
		// 15,000.
		if ("是".equals(first_house_id.getText().toString())) {
			if (area <= 90) {

				qs = (float) (sum_price * 0.01);
			} else if (area > 90 && area <= 144) {
				qs = (float) (sum_price * 0.015);
			} else if (area > 144) {
				qs = (float) (sum_price * 0.03);
			}
		} else {
			qs = (float) (sum_price * 0.03);
		}

		// 印花税
		float yhs = (float) (sum_price * 0.0005);

		// 公证费，按金额分段累进
		float gzf = 0f;
		// Each constant is the full fee of one band: a1 = 500,000 × 0.003, a2 = 4,500,000 ×
		// 0.0025, a3 = 5,000,000 × 0.002, and so on. Each band therefore adds its own rate on the
		// excess to the total of all lower bands.
		float a1 = 1500f;
		float a2 = 11250f;
		float a3 = 10000f;
		float a4 = 15000f;
		float a5 = 30000f;
		float a6 = 25000f;
		if (0 < sum_price && sum_price <= 500000) {
			gzf = (float) (sum_price * 0.003);
			// Minimum fee in the first band: sum_price 50,000 gives 150, which is raised to 200.
			if (gzf < 200) {
				gzf = 200f;
			}

		} else if (500000 < sum_price && sum_price <= 5000000) {
			// Example: sum_price 1,000,000 gives 500,000 × 0.0025 + 1500 = 2750.
			gzf = (float) ((sum_price - 500000) * 0.0025 + a1);
		} else if (5000000 < sum_price && sum_price <= 10000000) {
			gzf = (float) ((sum_price - 5000000) * 0.002 + a1 + a2);

		} else if (10000000 < sum_price && sum_price <= 20000000) {
			gzf = (float) ((sum_price - 10000000) * 0.0015 + a1 + a2 + a3);

		} else if (20000000 <= sum_price && sum_price <= 50000000) {
			gzf = (float) ((sum_price - 20000000) * 0.001 + a1 + a2 + a3 + a4);

		} else if (50000000 <= sum_price && sum_price <= 100000000) {
			gzf = (float) ((sum_price - 50000000) * 0.0005 + a1 + a2 + a3 + a4 + a5);

		} else if (100000000 <= sum_price) {
			gzf = (float) ((sum_price - 100000000) * 0.0001 + a1 + a2 + a3 + a4
					+ a5 + a6);

		}

		// 手续费
		float sxf = area * 3f;
		contarct_tax.setText(String.format("%.2f", qs) + "");
		stamp_tax.setText(String.format("%.2f", yhs) + "");
		gz_tax.setText(String.format("%.2f", gzf) + "");
		poundage.setText(String.format("%.2f", sxf) + "");
		// Units are shown only after the numbers are set, so a label never appears without a
		// result.
		yuan1.setVisibility(View.VISIBLE);
		yuan2.setVisibility(View.VISIBLE);
		yuan3.setVisibility(View.VISIBLE);
		yuan4.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled choices leave first_house_id and stf unchanged. The bean's id is parsed as an
		// int so that it can be passed back as "position" when the chooser is opened again.
		if (resultCode == Activity.RESULT_OK) {
			RecordInConditionBean model = (RecordInConditionBean) data
					.getSerializableExtra("data");
			String dataString = model.getName();
			int position = Integer.parseInt(model.getId());
			switch (requestCode) {
			case request_code:
				first_house_id.setText(dataString);
				stf = position;
				break;
			}
		}
	}

	/**
	 * 税费
	 * 
	 * @param view
	 */
	private void showTaxPopWin(View view) {

		// Builds a yes/no popup below the given view, routing both buttons to onClick, which sets
		// first_house_id and dismisses pop.
		View popView = View.inflate(this, R.layout.view_dialog_tax, null);
		Button btn_yes = (Button) popView.findViewById(R.id.yes);
		Button btn_no = (Button) popView.findViewById(R.id.no);
		btn_yes.setOnClickListener(this);
		btn_no.setOnClickListener(this);
		pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// A background is set so that, together with setOutsideTouchable, a touch outside the
		// popup can dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());

		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAsDropDown(view);
	}
}
