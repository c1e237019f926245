/*
 * Runs a mortgage calculator screen with three loan tabs: business_loan, provident_fund_loans and
 * loan_portfolio. Each option row opens ExtraConditionActivity for a result, sending the current
 * choice as "position". onActivityResult stores the returned index in a state field, updates the
 * row label and rebuilds a rate label from resource string arrays. On submit, the tab recorded
 * under "btn" in maps selects a Set_* method. That method parses numbers back out of the edit
 * fields and the label texts, computes an equal-principal schedule or a fixed monthly payment
 * according to isInterest, and starts CalculationResult with the figures as extras.
 */
package cn.belvitra.agent.module.calculation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.calculation.bean.RecordInConditionBean;
import cn.belvitra.agent.module.calculation.bean.SerializableMap;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.ToastUser;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One onClick handler serves every registered view and dispatches on the view id, so a newly wired
 * view does nothing until a case for its id is added there.
 */
public class MortgageCalculatorActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Each request code pairs one option row with its branch in onActivityResult; the value
	 * launched in onClick must equal the case label there, or the picked value is silently dropped
	 * by the default branch.
	 */
	private final int request_code11 = 11;
	private final int request_code012 = 12;

	private final int request_code013 = 13;
	private final int request_code014 = 14;
	private final int request_code015 = 15;
	private final int request_code016 = 16;
	private final int request_code017 = 17;
	private final int request_code022 = 22;
	private final int request_code023 = 23;
	private final int request_code024 = 24;
	private final int request_code025 = 25;
	private final int request_code026 = 26;
	private final int request_code027 = 27;
	private final int request_code031 = 31;
	private final int request_code032 = 32;

	private Button business_loan;
	private Button provident_fund_loans;
	private Button loan_portfolio;
	private Button bt_comit;

	private LinearLayout ll_businessloan;
	private LinearLayout ll_accumulation;

	private LinearLayout include_1;
	private LinearLayout include_2;
	private LinearLayout include_3;
	private LinearLayout include_12;
	private LinearLayout include_22;

	private LinearLayout relativelayout_payment;
	private LinearLayout relativelayout_calculation;
	private LinearLayout layout_accumulation;

	private LinearLayout relativeLayout_mortgageYears;
	private LinearLayout relativeLayout_mortgageYears2;
	private LinearLayout relativeLayout_mortgageYears3;
	private LinearLayout relativeLayout_mortgageYears4;
	private LinearLayout relativeLayout_mortgageYears5;

	private TextView textHintMortgageYears;
	private TextView textHintMortgageYears2;
	private TextView textHintMortgageYears3;
	private TextView textHintMortgageYears4;
	private TextView textHintMortgageYears5;

	private LinearLayout relativeLayout_mortgageRatio;
	private LinearLayout relativeLayout_mortgageRatio2;

	private LinearLayout relativeLayout_rates;
	private LinearLayout relativeLayout_rates3;
	private LinearLayout relativeLayout_rates4;

	private TextView textHintMortgageRatio;
	private TextView textHintMortgageRatio2;

	private TextView textHintRates;
	private TextView textHintRates3;
	private TextView textHintRates4;

	private EditText et_unit_price;
	private EditText et_area;
	private EditText et_unit_price2;
	private EditText et_area2;
	private EditText et_loan1;
	private EditText et_loan2;
	private EditText et_accumulation_fund_loan;
	private EditText et_commercial_loan;

	private TextView textPayMent;
	private TextView textCalculation;
	private TextView textCalculation2;
	private TextView tv_rates_loan;
	private TextView tv_rates_accumulation_fund;
	private TextView tv_rates_loan2;
	private TextView tv_rates_accumulation_fund2;
	private TextView tv_rates_loan3;
	private TextView tv_rates_accumulation_fund3;

	/**
	 * Set from the payment-method result: true only when the returned name is exactly "等额本息". It
	 * is passed as PayMethod to every Set_* method, where true selects the fixed-monthly-payment
	 * branch and false the per-month schedule.
	 */
	private boolean isInterest = true;

	/**
	 * Remembers per tab whether the unit-price inputs (include_1 / include_12) or the loan-total
	 * inputs (include_2 / include_22) are shown. Tab switching and submit both read it, so visible
	 * fields and validated fields stay in step.
	 */
	private boolean isUnitPrice = true;
	private boolean isUnitPrice2 = true;

	/**
	 * Holds only the "btn" key: "1", "2" or "3" for the selected tab. It is written by the tab
	 * buttons and read by submit and calculation_method. It is created in initView before
	 * registerEvents, so no click can reach a null map.
	 */
	private Map<String, String> maps;

	/**
	 * Current list positions per option row, sent to ExtraConditionActivity as "position" and
	 * replaced by the parsed bean id on return. The ajns defaults of 19 fall in the "above 4"
	 * bucket of every rate helper below.
	 */
	private int fkfs = 0;
	private int jsfs = 0;
	private int ajcs1 = 2;
	private int ajcs2 = 2;
	private int ajns1 = 19;
	private int ajns2 = 19;
	private int ajns3 = 19;
	private int ajns4 = 19;
	private int ajns5 = 19;
	private int lv1 = 0;
	private int lv2 = 0;
	private int lv3 = 0;
	private int lv4 = 0;
	private int lv5 = 0;
	private int jsfs2 = 0;

	/**
	 * Rate tables loaded in initView. The business helpers read indices 0 to 3 of each of these
	 * and the provident-fund helpers read indices 0 and 1 of sp_accumulation_fund_interest_rates.
	 * A shorter resource array makes those setText calls throw ArrayIndexOutOfBoundsException.
	 */
	String[] sp_business_loan_interest_rates;
	String[] sp_business_loan_interest_rates_1_1;
	String[] sp_business_loan_interest_rates_8_5;
	String[] sp_business_loan_interest_rates_9;

	String[] sp_accumulation_fund_interest_rates;

	/**
	 * The layout must be inflated before initView, because initview looks every field up by id in
	 * it and registerEvents then dereferences those fields.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.mortgagecalculator_main);
		initView();
	}

	public void initView() {
		setTitle("房贷计算器");
		// The string arrays are loaded before any listener exists, so every rate helper reached
		// from onActivityResult finds them populated.
		sp_business_loan_interest_rates = getResources().getStringArray(R.array.sp_business_loan_interest_rates);
		sp_business_loan_interest_rates_1_1 = getResources().getStringArray(R.array.sp_business_loan_interest_rates_1_1);
		sp_business_loan_interest_rates_8_5 = getResources().getStringArray(R.array.sp_business_loan_interest_rates_8_5);
		sp_business_loan_interest_rates_9 = getResources().getStringArray(R.array.sp_business_loan_interest_rates_9);
		sp_accumulation_fund_interest_rates = getResources().getStringArray(R.array.sp_accumulation_fund_interest_rates);
		// Must precede registerEvents, which calls setOnClickListener and addTextChangedListener
		// on the fields bound here.
		initview();
		maps = new HashMap<String, String>();
		// Starts on the business tab, so submit and calculation_method treat the screen as tab "1"
		// until another tab button is clicked.
		maps.put("btn", "1");
		// Re-applies the same defaults as the field initializers.
		initializationData();
		registerEvents();
	}

	/**
	 * Wires click listeners on the tab buttons, submit, and the option rows; the two ratio rows
	 * are wired inside initview instead. Each EditText gets its own watcher instance that holds a
	 * reference to that field.
	 */
	public void registerEvents() {
		business_loan.setOnClickListener(this);
		provident_fund_loans.setOnClickListener(this);
		loan_portfolio.setOnClickListener(this);
		bt_comit.setOnClickListener(this);
		relativelayout_payment.setOnClickListener(this);
		relativelayout_calculation.setOnClickListener(this);
		layout_accumulation.setOnClickListener(this);

		relativeLayout_mortgageYears4.setOnClickListener(this);
		relativeLayout_mortgageYears3.setOnClickListener(this);
		relativeLayout_mortgageYears2.setOnClickListener(this);
		relativeLayout_mortgageYears.setOnClickListener(this);
		relativeLayout_mortgageYears5.setOnClickListener(this);

		relativeLayout_rates.setOnClickListener(this);
		relativeLayout_rates3.setOnClickListener(this);
		relativeLayout_rates4.setOnClickListener(this);

		et_unit_price.addTextChangedListener(new setTextChangedListener(et_unit_price));
		et_area.addTextChangedListener(new setTextChangedListener(et_area));
		et_unit_price2.addTextChangedListener(new setTextChangedListener(et_unit_price2));
		et_area2.addTextChangedListener(new setTextChangedListener(et_area2));
		et_loan1.addTextChangedListener(new setTextChangedListener(et_loan1));
		et_loan2.addTextChangedListener(new setTextChangedListener(et_loan2));

		et_accumulation_fund_loan.addTextChangedListener(new setTextChangedListener(et_accumulation_fund_loan));
		et_commercial_loan.addTextChangedListener(new setTextChangedListener(et_commercial_loan));
	}

	/**
	 * Binds every view field by id. Each cast must match the view type in mortgagecalculator_main,
	 * otherwise a ClassCastException is thrown at startup.
	 */
	private void initview() {
		business_loan = (Button) findViewById(R.id.business_loan);
		provident_fund_loans = (Button) findViewById(R.id.provident_fund_loans);
		loan_portfolio = (Button) findViewById(R.id.loan_portfolio);
		bt_comit = (Button) findViewById(R.id.btn_comit);

		ll_businessloan = (LinearLayout) findViewById(R.id.ll_businessloan);
		ll_accumulation = (LinearLayout) findViewById(R.id.ll_accumulation);

		include_1 = (LinearLayout) findViewById(R.id.include_1);
		include_2 = (LinearLayout) findViewById(R.id.include_2);
		include_3 = (LinearLayout) findViewById(R.id.include_3);
		include_12 = (LinearLayout) findViewById(R.id.include_12);
		include_22 = (LinearLayout) findViewById(R.id.include_22);

		et_unit_price = (EditText) findViewById(R.id.et_unit_price);
		et_area = (EditText) findViewById(R.id.et_area);
		et_unit_price2 = (EditText) findViewById(R.id.et_unit_price2);
		et_area2 = (EditText) findViewById(R.id.et_area2);
		et_loan1 = (EditText) findViewById(R.id.et_loan1);
		et_loan2 = (EditText) findViewById(R.id.et_loan2);
		et_accumulation_fund_loan = (EditText) findViewById(R.id.et_accumulation_fund_loan);
		et_commercial_loan = (EditText) findViewById(R.id.et_commercial_loan);
		tv_rates_loan = (TextView) findViewById(R.id.tv_rates_loan);
		tv_rates_accumulation_fund = (TextView) findViewById(R.id.tv_rates_accumulation_fund);

		tv_rates_loan2 = (TextView) findViewById(R.id.tv_rates_loan2);
		tv_rates_accumulation_fund2 = (TextView) findViewById(R.id.tv_rates_accumulation_fund2);
		tv_rates_loan3 = (TextView) findViewById(R.id.tv_rates_loan3);
		tv_rates_accumulation_fund3 = (TextView) findViewById(R.id.tv_rates_accumulation_fund3);
		textPayMent = (TextView) findViewById(R.id.textPayMent);
		relativelayout_payment = (LinearLayout) findViewById(R.id.relativelayout_payment);
		textCalculation = (TextView) findViewById(R.id.textCalculation);
		textCalculation2 = (TextView) findViewById(R.id.textCalculation2);
		relativelayout_calculation = (LinearLayout) findViewById(R.id.relativelayout_calculation);
		layout_accumulation = (LinearLayout) findViewById(R.id.layout_accumulation);

		textHintMortgageRatio = (TextView) findViewById(R.id.textHintMortgageRatio);
		relativeLayout_mortgageRatio = (LinearLayout) findViewById(R.id.relativeLayout_mortgageRatio);
		// The ratio rows receive their listener right after lookup rather than in registerEvents;
		// moving either call still needs the field assigned first.
		relativeLayout_mortgageRatio.setOnClickListener(this);

		relativeLayout_mortgageRatio2 = (LinearLayout) findViewById(R.id.relativeLayout_mortgageRatio2);
		relativeLayout_mortgageRatio2.setOnClickListener(this);

		textHintMortgageRatio2 = (TextView) findViewById(R.id.textHintMortgageRatio2);
		textHintMortgageYears = (TextView) findViewById(R.id.textHintMortgageYears);
		relativeLayout_mortgageYears = (LinearLayout) findViewById(R.id.relativeLayout_mortgageYears);

		relativeLayout_mortgageYears2 = (LinearLayout) findViewById(R.id.relativeLayout_mortgageYears2);
		textHintMortgageYears2 = (TextView) findViewById(R.id.textHintMortgageYears2);

		relativeLayout_mortgageYears3 = (LinearLayout) findViewById(R.id.relativeLayout_mortgageYears3);
		textHintMortgageYears3 = (TextView) findViewById(R.id.textHintMortgageYears3);

		relativeLayout_mortgageYears4 = (LinearLayout) findViewById(R.id.relativeLayout_mortgageYears4);
		textHintMortgageYears4 = (TextView) findViewById(R.id.textHintMortgageYears4);

		relativeLayout_mortgageYears5 = (LinearLayout) findViewById(R.id.relativeLayout_mortgageYears5);
		textHintMortgageYears5 = (TextView) findViewById(R.id.textHintMortgageYears5);

		relativeLayout_rates = (LinearLayout) findViewById(R.id.relativeLayout_rates);
		textHintRates = (TextView) findViewById(R.id.textHintRates);

		relativeLayout_rates3 = (LinearLayout) findViewById(R.id.relativeLayout_rates3);
		textHintRates3 = (TextView) findViewById(R.id.textHintRates3);

		relativeLayout_rates4 = (LinearLayout) findViewById(R.id.relativeLayout_rates4);
		textHintRates4 = (TextView) findViewById(R.id.textHintRates4);
	}

	/**
	 * The ExtraConditionActivity intent is built before the switch. Option cases fill "title" with
	 * the text to show, "tag" with the kind of list and "position" with the current index. The tab
	 * and submit cases never use this intent.
	 */
	@Override
	public void onClick(View v) {
		Intent intent_requset = new Intent(this, ExtraConditionActivity.class);
		switch (v.getId()) {
		// The rows feed the calculations as follows. relativeLayout_mortgageYears4 and rates4 feed
		// Set_Business_loan_Loan. mortgageYears5 feeds Set_Accumulation_fund_Loan. mortgageYears3
		// and rates3 feed Set_Combination. The unsuffixed rows feed Set_Business_loan_Unit_Price,
		// and mortgageYears2 with ratio2 feed Set_Accumulation_fund_Unit_Price.
		case R.id.relativeLayout_mortgageYears4:
			intent_requset.putExtra("title", "按揭年数");
			intent_requset.putExtra("tag", "years");
			intent_requset.putExtra("position", this.ajns4);
			startActivityForResult(intent_requset, this.request_code016);
			break;
		case R.id.relativeLayout_rates4:
			intent_requset.putExtra("title", "利率");
			intent_requset.putExtra("tag", "rates");
			intent_requset.putExtra("position", this.lv4);
			startActivityForResult(intent_requset, this.request_code017);
			break;
		case R.id.relativeLayout_mortgageYears5:
			intent_requset.putExtra("title", "按揭年数");
			intent_requset.putExtra("tag", "years");
			intent_requset.putExtra("position", this.ajns5);
			startActivityForResult(intent_requset, this.request_code026);
			break;
		case R.id.relativeLayout_rates3:
			intent_requset.putExtra("title", "利率");
			intent_requset.putExtra("tag", "rates");
			intent_requset.putExtra("position", this.lv3);
			startActivityForResult(intent_requset, this.request_code032);
			break;
		case R.id.relativeLayout_mortgageYears3:
			intent_requset.putExtra("title", "按揭年数");
			intent_requset.putExtra("tag", "years");
			intent_requset.putExtra("position", this.ajns3);
			startActivityForResult(intent_requset, this.request_code031);
			break;
		// Restyles the three tab buttons, shows ll_businessloan, and restores include_1 or
		// include_2 from isUnitPrice so the tab reopens in the last chosen calculation mode.
		// include_3 is hidden because it belongs only to the combination tab.
		case R.id.business_loan:
			maps.put("btn", "1");
			this.business_loan.setBackgroundResource(R.drawable.left_bg);
			this.provident_fund_loans.setBackgroundResource(R.drawable.content_bg_white);
			this.loan_portfolio.setBackgroundResource(R.drawable.right_bg_white);
			this.business_loan.setTextColor(getResources().getColor(R.color.storage_text_select_color));
			this.provident_fund_loans.setTextColor(getResources().getColor(R.color.storage_text_unselect_color));
			this.loan_portfolio.setTextColor(getResources().getColor(R.color.storage_text_unselect_color));
			ll_businessloan.setVisibility(View.VISIBLE);
			ll_accumulation.setVisibility(View.GONE);
			if (isUnitPrice) {
				include_1.setVisibility(View.VISIBLE);
				include_2.setVisibility(View.GONE);
			} else {
				include_2.setVisibility(View.VISIBLE);
				include_1.setVisibility(View.GONE);
			}
			include_3.setVisibility(View.GONE);
			break;
		// Mirrors the business case for the provident-fund tab, using isUnitPrice2 to choose
		// between include_12 and include_22.
		case R.id.provident_fund_loans:
			maps.put("btn", "2");
			this.business_loan.setBackgroundResource(R.drawable.left_bg_white);
			this.provident_fund_loans.setBackgroundResource(R.drawable.content_bg);
			this.loan_portfolio.setBackgroundResource(R.drawable.right_bg_white);
			this.business_loan.setTextColor(getResources().getColor(R.color.storage_text_unselect_color));
			this.provident_fund_loans.setTextColor(getResources().getColor(R.color.storage_text_select_color));
			this.loan_portfolio.setTextColor(getResources().getColor(R.color.storage_text_unselect_color));
			ll_accumulation.setVisibility(View.VISIBLE);
			ll_businessloan.setVisibility(View.GONE);
			if (isUnitPrice2) {
				include_12.setVisibility(View.VISIBLE);
				include_22.setVisibility(View.GONE);
			} else {
				include_22.setVisibility(View.VISIBLE);
				include_12.setVisibility(View.GONE);
			}
			include_3.setVisibility(View.GONE);
			break;
		// The combination tab has a single input layout, include_3, so it has no unit-price or
		// loan-total choice and needs no mode flag.
		case R.id.loan_portfolio:
			maps.put("btn", "3");
			this.business_loan.setBackgroundResource(R.drawable.left_bg_white);
			this.provident_fund_loans.setBackgroundResource(R.drawable.content_bg_white);
			this.loan_portfolio.setBackgroundResource(R.drawable.right_bg);
			this.business_loan.setTextColor(getResources().getColor(R.color.storage_text_unselect_color));
			this.provident_fund_loans.setTextColor(getResources().getColor(R.color.storage_text_unselect_color));
			this.loan_portfolio.setTextColor(getResources().getColor(R.color.storage_text_select_color));
			include_3.setVisibility(View.VISIBLE);
			ll_accumulation.setVisibility(View.GONE);
			ll_businessloan.setVisibility(View.GONE);
			break;
		case R.id.relativelayout_payment:
			intent_requset.putExtra("title", "付款方式");
			intent_requset.putExtra("tag", "method_payment");
			intent_requset.putExtra("position", this.fkfs);
			startActivityForResult(intent_requset, this.request_code11);
			break;
		case R.id.relativelayout_calculation:
			intent_requset.putExtra("title", "计算方式");
			intent_requset.putExtra("tag", "calculation_method");
			intent_requset.putExtra("position", this.jsfs);
			startActivityForResult(intent_requset, this.request_code012);
			break;
		case R.id.layout_accumulation:
			intent_requset.putExtra("title", "计算方式");
			intent_requset.putExtra("tag", "calculation_method");
			intent_requset.putExtra("position", this.jsfs2);
			startActivityForResult(intent_requset, this.request_code022);
			break;
		// Validates the active tab's inputs and stops at the first problem: a toast is shown and
		// break leaves the switch, so no Set_* method runs. The Set_* method fills the new
		// CalculationResult intent and starts it itself.
		case R.id.btn_comit:
			Intent intent = new Intent(this, CalculationResult.class);
			if ("1".equals(maps.get("btn"))) {
				if (isUnitPrice) {
					// Only empty text and a lone "." are caught here. A lone dot would otherwise
					// reach Double.parseDouble in the Set_* method and throw
					// NumberFormatException.
					if (CheckUtil.isEmpty(et_unit_price.getText().toString().trim()) || ".".equals(et_unit_price.getText().toString())) {
						ToastUser.showToastShort(MortgageCalculatorActivity.this, "请输入单价");
						break;
					} else if (CheckUtil.isEmpty(et_area.getText().toString().trim()) || ".".equals(et_area.getText().toString())) {
						ToastUser.showToastShort(MortgageCalculatorActivity.this, "请输入面积");
						break;
					} else {
						this.Set_Business_loan_Unit_Price(isInterest, intent);
					}
				} else if (!isUnitPrice) {
					if (CheckUtil.isEmpty(et_loan1.getText().toString()) || ".".equals(et_loan1.getText().toString())) {
						ToastUser.showToastShort(MortgageCalculatorActivity.this, "请输入贷款总额");
						break;
					}
					this.Set_Business_loan_Loan(isInterest, intent);
				}
			} else if ("2".equals(maps.get("btn"))) {
				if (isUnitPrice2) {
					if (CheckUtil.isEmpty(et_unit_price2.getText().toString()) || ".".equals(et_unit_price2.getText().toString())) {
						ToastUser.showToastShort(MortgageCalculatorActivity.this, "请输入单价");
						break;
					} else if (CheckUtil.isEmpty(et_area2.getText().toString()) || ".".equals(et_area2.getText().toString())) {
						ToastUser.showToastShort(MortgageCalculatorActivity.this, "请输入面积");
						break;
					} else {
						this.Set_Accumulation_fund_Unit_Price(isInterest, intent);

					}
				} else if (!isUnitPrice2) {
					if (CheckUtil.isEmpty(et_loan2.getText().toString()) || ".".equals(et_loan2.getText().toString())) {
						ToastUser.showToastShort(MortgageCalculatorActivity.this, "请输入贷款总额");
						break;
					}
					this.Set_Accumulation_fund_Loan(isInterest, intent);
				}
			} else if ("3".equals(maps.get("btn"))) {
				// Both amounts are required for the combination. The provident-fund amount is
				// checked first, so when both are empty its toast is the one shown.
				if (CheckUtil.isEmpty(et_accumulation_fund_loan.getText().toString()) || ".".equals(et_accumulation_fund_loan.getText().toString())) {
					ToastUser.showToastShort(MortgageCalculatorActivity.this, "请输入公积金贷款额");
					break;
				} else if (CheckUtil.isEmpty(et_commercial_loan.getText().toString()) || ".".equals(et_commercial_loan.getText().toString())) {
					ToastUser.showToastShort(MortgageCalculatorActivity.this, "请输入商业贷款额");
					break;
				} else {
					this.Set_Combination(isInterest, intent);
				}
			}
			break;
		case R.id.relativeLayout_mortgageRatio:
			intent_requset.putExtra("title", "按揭成数");
			intent_requset.putExtra("tag", "choice_interest");
			intent_requset.putExtra("position", this.ajcs1);
			startActivityForResult(intent_requset, this.request_code013);
			break;
		case R.id.relativeLayout_mortgageYears:
			intent_requset.putExtra("title", "按揭年数");
			intent_requset.putExtra("tag", "years");
			intent_requset.putExtra("position", this.ajns1);
			startActivityForResult(intent_requset, this.request_code014);
			break;
		case R.id.relativeLayout_rates:
			intent_requset.putExtra("title", "利率");
			intent_requset.putExtra("tag", "rates");
			intent_requset.putExtra("position", this.lv1);
			startActivityForResult(intent_requset, this.request_code015);
			break;
		case R.id.relativeLayout_mortgageRatio2:
			intent_requset.putExtra("title", "按揭成数");
			intent_requset.putExtra("tag", "choice_interest");
			intent_requset.putExtra("position", this.ajcs2);
			startActivityForResult(intent_requset, this.request_code023);
			break;
		case R.id.relativeLayout_mortgageYears2:
			intent_requset.putExtra("title", "按揭年数");
			intent_requset.putExtra("tag", "years");
			intent_requset.putExtra("position", this.ajns2);
			startActivityForResult(intent_requset, this.request_code024);
			break;
		}
	}

	/**
	 * Only RESULT_OK is handled, so a cancelled pick keeps the previous index and label. The
	 * returned RecordInConditionBean is read from the "data" extra, and its id string is parsed as
	 * the new index; a non-numeric id throws NumberFormatException.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			RecordInConditionBean bean = (RecordInConditionBean) data.getSerializableExtra("data");
			String dataString = bean.getName();
			int position = Integer.parseInt(bean.getId());
			switch (requestCode) {
			case request_code11:
				// The comparison is exact. Any other returned name sets false, which makes every
				// Set_* method take its equal-principal schedule branch.
				if ("等额本息".equals(dataString)) {
					isInterest = true;
				} else {
					isInterest = false;
				}
				this.fkfs = position;
				textPayMent.setText(dataString);
				break;
			case request_code012:
				this.jsfs = position;
				// calculation_method branches on the current "btn" value, not on which request
				// returned. This case and request_code022 therefore both change the layout of
				// whichever tab is selected.
				this.calculation_method(dataString);
				textCalculation.setText(dataString);
				break;
			case request_code013:
				this.ajcs1 = position;
				textHintMortgageRatio.setText(dataString);
				break;
			case request_code014:
				this.ajns1 = position;
				// A year change recomputes the label from the stored rate choice lv1. A rate
				// change at request_code015 recomputes it from the stored year ajns1. The two
				// helpers map the same pair to the same entry; for example lv1 = 1 with year
				// position 3 gives sp_business_loan_interest_rates_1_1[2].
				this.businessloan_year(this.lv1, position, this.tv_rates_loan);
				textHintMortgageYears.setText(dataString);
				break;
			case request_code015:
				this.lv1 = position;
				textHintRates.setText(dataString);
				this.business_loan_rates(this.ajns1, position, this.tv_rates_loan);
				break;
			case request_code016:
				this.ajns4 = position;
				this.businessloan_year(this.lv4, position, this.tv_rates_loan2);
				textHintMortgageYears4.setText(dataString);
				break;
			case request_code017:
				this.lv4 = position;
				textHintRates4.setText(dataString);
				this.business_loan_rates(this.ajns4, position, this.tv_rates_loan2);
				break;
			case request_code022:
				this.jsfs2 = position;
				this.calculation_method(dataString);
				textCalculation2.setText(dataString);
				break;
			case request_code023:
				this.ajcs2 = position;
				textHintMortgageRatio2.setText(dataString);
				break;
			case request_code024:
				this.ajns2 = position;
				// accumulation_fund_year only checks that lv2 is 0, 1 or 2. The text it writes
				// depends on whether the year position is at most 4 (index 0) or above 4 (index
				// 1).
				this.accumulation_fund_year(lv2, position, this.tv_rates_accumulation_fund);
				textHintMortgageYears2.setText(dataString);
				break;
			case request_code025:
				this.lv2 = position;
				// The stored rate choice does not enter the label: accumulation_fund_rates is
				// given only the year position ajns2.
				this.accumulation_fund_rates(this.ajns2, this.tv_rates_accumulation_fund);
				break;
			case request_code026:
				this.ajns5 = position;
				this.accumulation_fund_year(lv5, position, this.tv_rates_accumulation_fund2);
				textHintMortgageYears5.setText(dataString);
				break;
			case request_code027:
				this.lv5 = position;
				this.accumulation_fund_rates(this.ajns5, this.tv_rates_accumulation_fund2);
				break;
			case request_code031:
				this.ajns3 = position;
				// Unlike the single-loan cases, this call rewrites both tv_rates_loan3 and
				// tv_rates_accumulation_fund3, because the combination uses one term for both
				// parts.
				this.combination_year(lv3, position);
				textHintMortgageYears3.setText(dataString);
				break;
			case request_code032:
				this.lv3 = position;
				// combination_rates takes the year position first and the rate choice second, the
				// reverse of combination_year above.
				this.combination_rates(this.ajns3, position);
				textHintRates3.setText(dataString);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Clears a field whose entire text is "." after one character is typed, so a value never
	 * starts with a bare decimal point; "1." and ".5" typed in other orders are left alone.
	 * Calling setText("") re-enters afterTextChanged with length 0, which fails the length check,
	 * so there is no loop.
	 */
	private class setTextChangedListener implements TextWatcher {
		private EditText etEditText;

		private setTextChangedListener(EditText etEditText) {
			this.etEditText = etEditText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 1) {
				if (".".equals(etEditText.getText().toString().trim())) {
					etEditText.setText("");
				}
			}
		}
	}

	/**
	 * Sets the commercial rate label from the year position (first argument) and the rate position
	 * (second). Year buckets: 0 → index 0, 1–2 → 1, 3–4 → 2, above 4 → 3. A rate position outside
	 * 0..3 or a negative year position leaves the label untouched. Example: year position 19 with
	 * rate position 2 gives sp_business_loan_interest_rates_9[3].
	 */
	private void business_loan_rates(int position, int position2, TextView textView) {
		if (position == 0) {
			switch (position2) {
			case 0:
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates[0]);
				break;
			case 1:
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_1_1[0]);
				break;
			case 2:
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_9[0]);
				break;
			case 3:
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_8_5[0]);
				break;
			}
		} else if (position > 0 && position <= 2) {
			switch (position2) {
			case 0:
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates[1]);
				break;
			case 1:
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_1_1[1]);
				break;
			case 2:
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_9[1]);
				break;
			case 3:
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_8_5[1]);
				break;
			}
		} else if (position > 2 && position <= 4) {
			switch (position2) {
			case 0:
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates[2]);
				break;
			case 1:
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_1_1[2]);
				break;
			case 2:
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_9[2]);
				break;
			case 3:
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_8_5[2]);
				break;
			}

		} else if (position > 4) {
			switch (position2) {
			case 0:
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates[3]);
				break;
			case 1:

				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_1_1[3]);
				break;
			case 2:
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_9[3]);
				break;
			case 3:
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_8_5[3]);
				break;
			}
		}
	}

	/**
	 * Same table as business_loan_rates with the arguments reversed: the first argument picks the
	 * array (0 plain, 1 _1_1, 2 _9, 3 _8_5) and the second the year bucket. Example: rates 3 with
	 * years 19 gives sp_business_loan_interest_rates_8_5[3]. A rate outside 0..3 or a negative
	 * year leaves the label as it was.
	 */
	private void businessloan_year(int rates, int years, TextView textView) {
		switch (rates) {
		case 0:
			if (years == 0) {
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates[0]);
			} else if (years > 0 && years <= 2) {
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates[1]);
			} else if (years > 2 && years <= 4) {
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates[2]);
			} else if (years > 4) {
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates[3]);
			}
			break;
		case 1:
			if (years == 0) {
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_1_1[0]);
			} else if (years > 0 && years <= 2) {
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_1_1[1]);
			} else if (years > 2 && years <= 4) {
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_1_1[2]);
			} else if (years > 4) {
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_1_1[3]);
			}
			break;
		case 2:

			if (years == 0) {
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_9[0]);
			} else if (years > 0 && years <= 2) {
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_9[1]);
			} else if (years > 2 && years <= 4) {
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_9[2]);
			} else if (years > 4) {
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_9[3]);
			}
			break;
		case 3:
			if (years == 0) {
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_8_5[0]);
			} else if (years > 0 && years <= 2) {
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_8_5[1]);
			} else if (years > 2 && years <= 4) {
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_8_5[2]);
			} else if (years > 4) {
				textView.setText("商业贷款利率" + sp_business_loan_interest_rates_8_5[3]);
			}
			break;
		}
	}

	/**
	 * For a rate choice of 0, 1 or 2 the result depends only on the year position: 4 or less gives
	 * index 0 and above 4 gives index 1; for example, years 19 gives index 1. Any other rate value
	 * leaves the label unchanged.
	 */
	private void accumulation_fund_year(int rates, int years, TextView textView) {
		switch (rates) {
		case 0:
			if (years <= 4) {
				textView.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[0]);
			} else if (years > 4) {
				textView.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[1]);
			}
			break;
		case 1:
			if (years <= 4) {
				textView.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[0]);
			} else if (years > 4) {
				textView.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[1]);
			}
			break;
		case 2:
			if (years <= 4) {
				textView.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[0]);
			} else if (years > 4) {
				textView.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[1]);
			}
			break;
		}
	}

	/**
	 * Sets both combination labels from one year position. The business label uses the array
	 * chosen by rates and the same year buckets as businessloan_year. The provident-fund label
	 * uses index 0 for years up to 4 and index 1 above. Example: rates 2 with years 19 gives
	 * sp_business_loan_interest_rates_9[3] and fund index 1.
	 */
	private void combination_year(int rates, int years) {
		switch (rates) {
		case 0:
			if (years == 0) {
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates[0]);
			} else if (years > 0 && years <= 2) {
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates[1]);
			} else if (years > 2 && years <= 4) {
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates[2]);
			}
			// The "above 4" business case is written here together with the fund label, not in the
			// chain above. Removing either branch would leave the business label stale for long
			// terms.
			if (years <= 4) {
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[0]);
			} else if (years > 4) {
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[1]);
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates[3]);
			}
			break;
		case 1:
			if (years == 0) {
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_1_1[0]);
			} else if (years > 0 && years <= 2) {
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_1_1[1]);
			} else if (years > 2 && years <= 4) {
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_1_1[2]);
			}
			if (years <= 4) {
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[0]);
			} else if (years > 4) {
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[1]);
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_1_1[3]);
			}
			break;
		case 2:
			if (years == 0) {
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_9[0]);
			} else if (years > 0 && years <= 2) {
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_9[1]);
			} else if (years > 2 && years <= 4) {
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_9[2]);
			}
			if (years <= 4) {
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[0]);
			} else if (years > 4) {
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[1]);
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_9[3]);
			}
			break;
		case 3:
			if (years == 0) {
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_8_5[0]);
			} else if (years > 0 && years <= 2) {
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_8_5[1]);
			} else if (years > 2 && years <= 4) {
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_8_5[2]);
			}
			if (years <= 4) {
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[0]);
			} else if (years > 4) {
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[1]);
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_8_5[3]);
			}
			break;
		}
	}

	/**
	 * The first argument is the year position (called with ajns3) and the second is the rate
	 * choice. For a year position of 0 or more the result matches combination_year. Example: year
	 * 0 with rate 3 gives sp_business_loan_interest_rates_8_5[0] and fund index 0.
	 */
	private void combination_rates(int rates, int position) {
		if (rates == 0) {
			switch (position) {
			case 0:
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[0]);
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates[0]);
				break;
			case 1:
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[0]);
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_1_1[0]);
				break;
			case 2:
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[0]);
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_9[0]);
				break;
			case 3:
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[0]);
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_8_5[0]);
				break;
			}

		} else if (rates > 0 && rates <= 2) {

			switch (position) {
			case 0:
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates[1]);
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[0]);
				break;
			case 1:
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[0]);
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_1_1[1]);
				break;
			case 2:
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[0]);
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_9[1]);
				break;
			case 3:
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[0]);
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_8_5[1]);
				break;
			}
		} else if (rates > 2 && rates <= 4) {
			switch (position) {
			case 0:
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[0]);
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates[2]);
				break;
			case 1:
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[0]);
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_1_1[2]);
				break;
			case 2:
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[0]);
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_9[2]);
				break;
			case 3:
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[0]);
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_8_5[2]);
				break;
			}
		} else if (rates > 4) {
			switch (position) {
			case 0:
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[1]);
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates[3]);
				break;
			case 1:
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[1]);
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_1_1[3]);
				break;
			case 2:
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[1]);
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_9[3]);
				break;
			case 3:
				tv_rates_accumulation_fund3.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[1]);
				tv_rates_loan3.setText("商业贷款利率" + sp_business_loan_interest_rates_8_5[3]);
				break;
			}
		}
	}

	/**
	 * Receives a year position from onActivityResult: up to 4 selects index 0 and above 4 selects
	 * index 1, with no dependence on any rate choice.
	 */
	private void accumulation_fund_rates(int rates, TextView textView) {
		if (rates <= 4) {
			textView.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[0]);
		} else if (rates > 4) {
			textView.setText("公积金贷款利率" + sp_accumulation_fund_interest_rates[1]);
		}
	}

	/**
	 * Only the exact text "按单价计算" selects the unit-price layout; any other string selects the
	 * loan-total layout. The branch follows the current "btn", so on the combination tab ("3")
	 * nothing changes.
	 */
	private void calculation_method(String dataString) {
		if ("按单价计算".equals(dataString)) {
			if (("1").equals(maps.get("btn"))) {
				isUnitPrice = true;
				include_1.setVisibility(View.VISIBLE);
				include_2.setVisibility(View.GONE);
				textCalculation.setText("按单价计算");
			} else if (("2").equals(maps.get("btn"))) {
				isUnitPrice2 = true;
				include_12.setVisibility(View.VISIBLE);
				include_22.setVisibility(View.GONE);
				textCalculation2.setText("按单价计算");

			}
		} else {
			if (("1").equals(maps.get("btn"))) {
				isUnitPrice = false;
				include_2.setVisibility(View.VISIBLE);
				include_1.setVisibility(View.GONE);
				textCalculation.setText("按贷款计算");
			} else if (("2").equals(maps.get("btn"))) {
				isUnitPrice2 = false;
				include_22.setVisibility(View.VISIBLE);
				include_12.setVisibility(View.GONE);
				textCalculation2.setText("按贷款计算");
			}
		}
	}

	// Truncates the formatted value to two decimals, padding with zeros where needed.
	private String getStringData(Double money) {
		// NumberFormat.getInstance(Locale.US) always uses "." as the decimal separator and rounds to
		// at most three fraction digits, and with grouping off no separators appear. Examples:
		// 1234.5678 → "1234.568" → "1234.56"; 1234.5 → "1234.50"; 1234 → "1234.00".
		NumberFormat formatter = NumberFormat.getInstance(Locale.US);
		formatter.setGroupingUsed(false);
		String result = formatter.format(money);
		if (result.indexOf(".") != -1) {
			// The left side equals the number of fraction digits plus 2. A value of 4 or more
			// therefore means at least two digits after the point, which are kept by cutting at
			// index + 3; with one digit the else branch pads a zero.
			if (result.length() - result.indexOf(".") + 1 >= 4) {
				result = result.substring(0, result.indexOf(".") + 3);
			} else {
				result = result.substring(0, result.indexOf(".") + 2) + "0";
			}
		} else {
			result = result + ".00";
		}
		return result;
	}

	/**
	 * Works on the business unit-price inputs. The loan amount is price times area times the ratio
	 * taken from textHintMortgageRatio. The term comes from textHintMortgageYears and the yearly
	 * rate from tv_rates_loan, so those labels must already hold text in the parsed formats.
	 */
	public void Set_Business_loan_Unit_Price(boolean PayMethod, Intent intent) {
		if (!PayMethod) {
			double unitPrice = Double.parseDouble(et_unit_price.getText().toString());
			double area = Double.parseDouble(et_area.getText().toString());
			// Only the first character of the ratio label is parsed, then divided by 10, so a
			// label starting with "7" yields 0.7. A label whose first character is not a digit
			// throws NumberFormatException.
			double ratio = Double.parseDouble(textHintMortgageRatio.getText().toString().substring(0, 1)) * 1.0 / 10;
			String years = textHintMortgageYears.getText().toString();
			// The month count is the text between "(" and "期"; a label such as "20年(240期)" gives
			// 240. Without both markers, substring or parseInt throws.
			int months = Integer.parseInt(years.substring(years.indexOf("(") + 1, years.indexOf("期")));
			
			String rates_loan = tv_rates_loan.getText().toString();
			// Keeps everything after the first "率" and strips "%", so "商业贷款利率4.90%" becomes 4.90.
			// That number is a yearly percentage, divided by 100 and by 12 below to get a monthly
			// fraction.
			rates_loan = rates_loan.substring(rates_loan.indexOf("率") + 1, rates_loan.length());
			double rate = Double.parseDouble(rates_loan.replace("%", ""));

			// In the equal-principal branch the loan is repaid in identical principal parts, while
			// interest is charged on the balance still owed.
			double monthlyPrincipal = area * unitPrice * ratio / months;
			double monthlyRate = rate / 100 / 12;
			double mortgagePrice = unitPrice * area;
			double totalMortgagePrice = mortgagePrice * ratio;
			double totalRepayment = 0;

			Map<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < months; i++) {
				// Month i + 1 pays one principal part plus interest on the balance before that
				// payment. Example: 120000 over 12 months at 6% gives monthly principal 10000 and
				// monthly rate 0.005. Month 1 pays 10600, month 12 pays 10000 + 10000 × 0.005 =
				// 10050, and the total is 123900.
				double currentPayment = monthlyPrincipal + (unitPrice * area * ratio - i * monthlyPrincipal) * monthlyRate;
				// Keys run from "1" to the month count as strings. HashMap keeps no order, so the
				// month number in each key is the only way to put the schedule back in sequence.
				map.put((i + 1) + "", this.getStringData(currentPayment));
				totalRepayment = totalRepayment + currentPayment;
			}

			SerializableMap mapss = new SerializableMap();
			mapss.setZongHuans(map);
			// Total interest is everything repaid minus the loan. The own payment is the full
			// price minus the loan: price 1,000,000 with ratio 0.7 gives a loan of 700,000 and an
			// own payment of 300,000.
			double loanRate = totalRepayment - totalMortgagePrice;
			double ownPayment = mortgagePrice - totalMortgagePrice;
			intent.putExtra("zongHuans", mapss);
			intent.putExtra("zongJia", this.getStringData(mortgagePrice));
			intent.putExtra("daiKuan", this.getStringData(totalMortgagePrice));
			intent.putExtra("zongHuan", this.getStringData(totalRepayment));
			intent.putExtra("huanLi", this.getStringData(loanRate));
			intent.putExtra("shouYue", this.getStringData(ownPayment));
			intent.putExtra("yueShu", months + "");
			
			
			startActivity(intent);
		} else {
			double unitPrice = Double.parseDouble(et_unit_price.getText().toString());
			double area = Double.parseDouble(et_area.getText().toString());
			double ratio = Double.parseDouble(textHintMortgageRatio.getText().toString().substring(0, 1)) * 1.0 / 10;
			String years = textHintMortgageYears.getText().toString();
			int months = Integer.parseInt(years.substring(years.indexOf("(") + 1, years.indexOf("期")));
			
			double mortgagePrice = unitPrice * area;
			double totalMortgagePrice = mortgagePrice * ratio;
			double ownPayment = mortgagePrice - totalMortgagePrice;
			String rates_loan = tv_rates_loan.getText().toString();
			rates_loan = rates_loan.substring(rates_loan.indexOf("率") + 1, rates_loan.length());
			double rate = Double.parseDouble(rates_loan.replace("%", ""));
			double monthlyRate = rate / 100 / 12;
			// Fixed-payment (annuity) formula M = L·r·(1+r)^n / ((1+r)^n − 1). Example: L =
			// 1,000,000, 4.9% yearly (r ≈ 0.0040833) and n = 240 give M ≈ 6544.44, a total of
			// about 1,570,666 and interest of about 570,666.
			double monthlyPayment = totalMortgagePrice * monthlyRate * Math.pow((1 + monthlyRate), months) / (Math.pow((1 + monthlyRate), months) - 1);
			double totalRepayment = monthlyPayment * months;
			double loanRate = totalRepayment - totalMortgagePrice;
			
			intent.putExtra("zongJia", this.getStringData(mortgagePrice));
			intent.putExtra("daiKuan", this.getStringData(totalMortgagePrice));
			intent.putExtra("zongHuan", this.getStringData(totalRepayment));
			intent.putExtra("huanLi", this.getStringData(loanRate));
			intent.putExtra("shouYue", this.getStringData(ownPayment));
			intent.putExtra("yueShu", months + "");
			intent.putExtra("yueHuan", this.getStringData(monthlyPayment));
			startActivity(intent);
		}
	}

	/**
	 * Loan-total mode of the business tab. The amount comes from et_loan1, the term from
	 * textHintMortgageYears4 and the rate from tv_rates_loan2. With no price or area, neither
	 * branch sends zongJia or shouYue.
	 */
	public void Set_Business_loan_Loan(boolean PayMethod, Intent intent) {
		if (!PayMethod) {
			String Loan = et_loan1.getText().toString().trim();
			// The typed amount is scaled by 10000, so entering "100" gives a loan of 1,000,000.
			Double loanAmount = Double.parseDouble(Loan) * 10000;
			String years = textHintMortgageYears4.getText().toString();
			int months = Integer.parseInt(years.substring(years.indexOf("(") + 1, years.indexOf("期")));
			String rates_loan2 = tv_rates_loan2.getText().toString();
			rates_loan2 = rates_loan2.substring(rates_loan2.indexOf("率") + 1, rates_loan2.length());
			double rate = Double.parseDouble(rates_loan2.replace("%", ""));
			double monthlyRate = rate / 100 / 12;
			double monthlyPrincipal = loanAmount / months;
			double totalRepayment = 0;

			Map<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < months; i++) {
				double currentPayment = monthlyPrincipal + (loanAmount - i * monthlyPrincipal) * monthlyRate;
				map.put((i + 1) + "", this.getStringData(currentPayment));
				totalRepayment = totalRepayment + currentPayment;
			}

			SerializableMap mapss = new SerializableMap();
			mapss.setZongHuans(map);
			double loanRate = totalRepayment - loanAmount; 
			intent.putExtra("zongHuans", mapss);
			intent.putExtra("daiKuan", this.getStringData(loanAmount));
			intent.putExtra("zongHuan", this.getStringData(totalRepayment));
			intent.putExtra("huanLi", this.getStringData(loanRate));
			intent.putExtra("yueShu", months + "");

			startActivity(intent);
		} else {
			String Loan = et_loan1.getText().toString().trim();
			Double loanAmount = Double.parseDouble(Loan) * 10000;
			String years = textHintMortgageYears4.getText().toString();
			int months = Integer.parseInt(years.substring(years.indexOf("(") + 1, years.indexOf("期")));
			String rates_loan2 = tv_rates_loan2.getText().toString();
			rates_loan2 = rates_loan2.substring(rates_loan2.indexOf("率") + 1, rates_loan2.length());
			double rate = Double.parseDouble(rates_loan2.replace("%", ""));
			double monthlyRate = rate / 100 / 12;
			double monthlyPayment = loanAmount * monthlyRate * Math.pow((1 + monthlyRate), months) / (Math.pow((1 + monthlyRate), months) - 1);
			double totalRepayment = monthlyPayment * months;
			double loanRate = totalRepayment - loanAmount;

			intent.putExtra("daiKuan", this.getStringData(loanAmount));
			intent.putExtra("zongHuan", this.getStringData(totalRepayment));
			intent.putExtra("huanLi", this.getStringData(loanRate));
			intent.putExtra("yueShu", months + "");
			intent.putExtra("yueHuan", this.getStringData(monthlyPayment));
			startActivity(intent);
		}
	}

	/**
	 * Same computation as Set_Business_loan_Unit_Price, drawing instead on et_unit_price2,
	 * et_area2, textHintMortgageRatio2, textHintMortgageYears2 and tv_rates_accumulation_fund.
	 */
	public void Set_Accumulation_fund_Unit_Price(boolean PayMethod, Intent intent) {
		if (!PayMethod) {
			double unitPrice = Double.parseDouble(et_unit_price2.getText().toString());
			double area = Double.parseDouble(et_area2.getText().toString());
			double ratio = Double.parseDouble(textHintMortgageRatio2.getText().toString().substring(0, 1)) * 1.0 / 10;
			String rates_accumulation_fund = tv_rates_accumulation_fund.getText().toString();
			rates_accumulation_fund = rates_accumulation_fund.substring(rates_accumulation_fund.indexOf("率") + 1,
					rates_accumulation_fund.length());
			double rate = Double.parseDouble(rates_accumulation_fund.replace("%", ""));
			String years = textHintMortgageYears2.getText().toString();
			int months = Integer.parseInt(years.substring(years.indexOf("(") + 1, years.indexOf("期")));
			double monthlyPrincipal = area * unitPrice * ratio / months;
			double monthlyRate = rate / 100 / 12;
			// principal and totalMortgagePrice come from the same product, price × area × ratio.
			// The schedule uses the first and the summary extras use the second.
			double principal = unitPrice * area * ratio;
			double mortgagePrice = unitPrice * area;
			double totalMortgagePrice = mortgagePrice * ratio;
			double totalRepayment = 0.0;
			
			Map<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < months; i++) {
				double currentPayment = monthlyPrincipal + (principal - i * monthlyPrincipal) * monthlyRate;
				map.put((i + 1) + "", this.getStringData(currentPayment));
				totalRepayment = totalRepayment + currentPayment;
			}
			SerializableMap mapss = new SerializableMap();
			mapss.setZongHuans(map);
			double loanRate = totalRepayment - totalMortgagePrice;
			double ownPayment = mortgagePrice - totalMortgagePrice;

			intent.putExtra("zongHuans", mapss);
			intent.putExtra("zongJia", this.getStringData(mortgagePrice));
			intent.putExtra("daiKuan", this.getStringData(totalMortgagePrice));
			intent.putExtra("zongHuan", this.getStringData(totalRepayment));
			intent.putExtra("huanLi", this.getStringData(loanRate));
			intent.putExtra("shouYue", this.getStringData(ownPayment));
			intent.putExtra("yueShu", months + "");

			startActivity(intent);
		} else {
			double unitPrice = Double.parseDouble(et_unit_price2.getText().toString());
			double area = Double.parseDouble(et_area2.getText().toString());
			double ratio = Double.parseDouble(textHintMortgageRatio2.getText().toString().substring(0, 1)) * 1.0 / 10;
			String rates_accumulation_fund = tv_rates_accumulation_fund.getText().toString();
			rates_accumulation_fund = rates_accumulation_fund.substring(rates_accumulation_fund.indexOf("率") + 1,
					rates_accumulation_fund.length());
			double rate = Double.parseDouble(rates_accumulation_fund.replace("%", ""));
			double mortgagePrice = unitPrice * area;
			double totalMortgagePrice = mortgagePrice * ratio;
			double ownPayment = mortgagePrice - totalMortgagePrice;
			
			String years = textHintMortgageYears2.getText().toString();
			int months = Integer.parseInt(years.substring(years.indexOf("(") + 1, years.indexOf("期")));
			double monthlyRate = rate / 100 / 12;
			
			double monthlyPayment = totalMortgagePrice * monthlyRate * Math.pow((1 + monthlyRate), months) / (Math.pow((1 + monthlyRate), months) - 1);
			double totalRepayment = monthlyPayment * months;
			
			double loanRate = totalRepayment - totalMortgagePrice;
			intent.putExtra("zongJia", this.getStringData(mortgagePrice));
			intent.putExtra("daiKuan", this.getStringData(totalMortgagePrice));
			intent.putExtra("zongHuan", this.getStringData(totalRepayment));
			intent.putExtra("huanLi", this.getStringData(loanRate)); 
			intent.putExtra("shouYue", this.getStringData(ownPayment));
			intent.putExtra("yueShu", months + "");
			intent.putExtra("yueHuan", this.getStringData(monthlyPayment));
			startActivity(intent);
		}
	}

	/**
	 * Same computation as Set_Business_loan_Loan, with the amount from et_loan2, the term from
	 * textHintMortgageYears5 and the rate from tv_rates_accumulation_fund2; the amount is again
	 * scaled by 10000.
	 */
	public void Set_Accumulation_fund_Loan(boolean PayMethod, Intent intent) {
		if (!PayMethod) {
			String Loan = et_loan2.getText().toString().trim();
			Double loanAmount = Double.parseDouble(Loan) * 10000;
			String years = textHintMortgageYears5.getText().toString();
			int months = Integer.parseInt(years.substring(years.indexOf("(") + 1, years.indexOf("期")));
			String rates_accumulation_fund2 = tv_rates_accumulation_fund2.getText().toString();
			rates_accumulation_fund2 = rates_accumulation_fund2.substring(rates_accumulation_fund2.indexOf("率") + 1,
					rates_accumulation_fund2.length());
			double rate = Double.parseDouble(rates_accumulation_fund2.replace("%", ""));
			double monthlyRate = rate / 100 / 12;
			
			double monthlyPrincipal = loanAmount / months;
			double totalRepayment = 0.0;
			Map<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < months; i++) {
				double currentPayment = monthlyPrincipal + (loanAmount - i * monthlyPrincipal) * monthlyRate;
				map.put((i + 1) + "", this.getStringData(currentPayment));
				totalRepayment = totalRepayment + currentPayment;
			}
			SerializableMap mapss = new SerializableMap();
			mapss.setZongHuans(map);
			double loanRate = totalRepayment - loanAmount;
			
			intent.putExtra("zongHuans", mapss);
			intent.putExtra("daiKuan", this.getStringData(loanAmount));
			intent.putExtra("zongHuan", this.getStringData(totalRepayment));
			intent.putExtra("huanLi", this.getStringData(loanRate));
			intent.putExtra("yueShu", months + "");

			startActivity(intent);
		} else {
			String Loan = et_loan2.getText().toString().trim();
			Double loanAmount = Double.parseDouble(Loan) * 10000;
			String years = textHintMortgageYears5.getText().toString();
			int months = Integer.parseInt(years.substring(years.indexOf("(") + 1, years.indexOf("期")));
			String rates_accumulation_fund2 = tv_rates_accumulation_fund2.getText().toString();
			rates_accumulation_fund2 = rates_accumulation_fund2.substring(rates_accumulation_fund2.indexOf("率") + 1,
					rates_accumulation_fund2.length());
			double rate = Double.parseDouble(rates_accumulation_fund2.replace("%", ""));
			double monthlyRate = rate / 100 / 12;
			double monthlyPayment = loanAmount * monthlyRate * Math.pow((1 + monthlyRate), months) / (Math.pow((1 + monthlyRate), months) - 1); 
			double totalRepayment = monthlyPayment * months;
			double loanRate = totalRepayment-loanAmount;

			intent.putExtra("daiKuan", this.getStringData(loanAmount));
			intent.putExtra("zongHuan", this.getStringData(totalRepayment));
			intent.putExtra("huanLi", this.getStringData(loanRate));
			intent.putExtra("yueShu", months + "");
			intent.putExtra("yueHuan", this.getStringData(monthlyPayment));
			startActivity(intent);
		}
	}

	/**
	 * Both loan parts share the term in textHintMortgageYears3 but keep their own rates, from
	 * tv_rates_loan3 and tv_rates_accumulation_fund3. Each part is computed on its own and the
	 * results are added, so the result carries daiKuan as the sum of both amounts.
	 */
	public void Set_Combination(boolean PayMethod, Intent intent) {
		if (!PayMethod) {
			String Loan1 = et_accumulation_fund_loan.getText().toString().trim();
			String Loan2 = et_commercial_loan.getText().toString().trim();
			Double fundLoan = Double.parseDouble(Loan1) * 10000;
			Double commercialLoan = Double.parseDouble(Loan2) * 10000;
			String years = textHintMortgageYears3.getText().toString();
			int months = Integer.parseInt(years.substring(years.indexOf("(") + 1, years.indexOf("期")));
			et_commercial_loan.getText().toString();
			String rates_loan3 = tv_rates_loan3.getText().toString();
			String rates_accumulation_fund3 = tv_rates_accumulation_fund3.getText().toString();
			rates_loan3 = rates_loan3.substring(rates_loan3.indexOf("率") + 1, rates_loan3.length());
			rates_accumulation_fund3 = rates_accumulation_fund3.substring(rates_accumulation_fund3.indexOf("率") + 1,
					rates_accumulation_fund3.length());
			double commercialRate = Double.parseDouble(rates_loan3.replace("%", ""));
			double fundRate = Double.parseDouble(rates_accumulation_fund3.replace("%", ""));
			double commercialMonthlyRate = commercialRate / 100 / 12;
			double fundMonthlyRate = fundRate / 100 / 12;
			double totalLoan = fundLoan + commercialLoan;
			double commercialMonthlyPrincipal = commercialLoan / months;
			double fundMonthlyPrincipal = fundLoan / months;
			double totalRepayment = 0.0;
			Map<String, String> map = new HashMap<String, String>();
			
			for (int i = 0; i < months; i++) {
				// Each month adds the two equal-principal payments. Example over 12 months: a
				// 120000 commercial part at 6% and a 120000 provident-fund part at 3% give month 1
				// = 10600 + 10300 = 20900.
				double currentPayment = commercialMonthlyPrincipal + (commercialLoan - i * commercialMonthlyPrincipal) * commercialMonthlyRate
						+ fundMonthlyPrincipal + (fundLoan - i * fundMonthlyPrincipal) * fundMonthlyRate; 
				map.put((i + 1) + "", this.getStringData(currentPayment));
				totalRepayment = totalRepayment + currentPayment;
			}
			SerializableMap mapss = new SerializableMap();
			mapss.setZongHuans(map);
			double loanRate = totalRepayment - totalLoan;
			intent.putExtra("zongHuans", mapss);
			intent.putExtra("daiKuan", this.getStringData(totalLoan));
			intent.putExtra("zongHuan", this.getStringData(totalRepayment));
			intent.putExtra("huanLi", this.getStringData(loanRate));
			intent.putExtra("yueShu", months + "");
			startActivity(intent);
		} else {
			String Loan1 = et_accumulation_fund_loan.getText().toString().trim();
			String Loan2 = et_commercial_loan.getText().toString().trim();
			Double fundLoan = Double.parseDouble(Loan1) * 10000;
			Double commercialLoan = Double.parseDouble(Loan2) * 10000;
			String years = textHintMortgageYears3.getText().toString();
			int months = Integer.parseInt(years.substring(years.indexOf("(") + 1, years.indexOf("期")));
			et_commercial_loan.getText().toString();
			String rates_loan3 = tv_rates_loan3.getText().toString();
			String rates_accumulation_fund3 = tv_rates_accumulation_fund3.getText().toString();
			rates_loan3 = rates_loan3.substring(rates_loan3.indexOf("率") + 1, rates_loan3.length());
			rates_accumulation_fund3 = rates_accumulation_fund3.substring(rates_accumulation_fund3.indexOf("率") + 1,
					rates_accumulation_fund3.length());
			double commercialRate = Double.parseDouble(rates_loan3.replace("%", ""));
			double fundRate = Double.parseDouble(rates_accumulation_fund3.replace("%", ""));
			double commercialMonthlyRate = commercialRate / 100 / 12;
			double fundMonthlyRate = fundRate / 100 / 12;
			double totalLoan = fundLoan + commercialLoan;
			// Each part gets its own annuity payment at its own monthly rate. The two payments are
			// added rather than computed from one blended rate.
			double commercialMonthlyPayment = (commercialLoan * commercialMonthlyRate * Math.pow((1 + commercialMonthlyRate), months)) / (Math.pow((1 + commercialMonthlyRate), months) - 1);
			double fundMonthlyPayment = (fundLoan * fundMonthlyRate * Math.pow((1 + fundMonthlyRate), months)) / (Math.pow((1 + fundMonthlyRate), months) - 1);
			double monthlyPayment = commercialMonthlyPayment + fundMonthlyPayment;
			double totalRepayment = monthlyPayment * months;
			double loanRate = totalRepayment - totalLoan;

			intent.putExtra("daiKuan", this.getStringData(totalLoan));
			intent.putExtra("zongHuan", this.getStringData(totalRepayment));
			intent.putExtra("huanLi", this.getStringData(loanRate));
			intent.putExtra("yueShu", months + "");
			intent.putExtra("yueHuan", this.getStringData(monthlyPayment));
			startActivity(intent);
		}
	}

	/**
	 * Resets every selection index to its default. The ajns values of 19 sit in the "above 4"
	 * bucket of all rate helpers, and the ajcs values of 2 are passed as the starting ratio
	 * position.
	 */
	private void initializationData() {
		fkfs = 0;
		jsfs = 0;
		ajcs1 = 2;
		ajcs2 = 2;
		ajns1 = 19;
		ajns2 = 19;
		ajns3 = 19;
		ajns4 = 19;
		ajns5 = 19;
		lv1 = 0;
		lv2 = 0;
		lv3 = 0;
		lv4 = 0;
		lv5 = 0;
		jsfs2 = 0;
	}
}
