/*
 * Shows the results of a loan calculation from Intent extras. onCreate must call initview first,
 * because registerEvents and setdata use the views it finds. setdata reads seven string extras and
 * a SerializableMap under "zongHuans". Each extra fills one TextView, and its row is hidden when
 * the value is null, empty or the text "null". When the map is present, tapping the month-list
 * link opens AverageMonthlyRepaymentActivity with the same map.
 */
package cn.belvitra.agent.module.calculation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.calculation.bean.SerializableMap;

public class CalculationResult extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Each RelativeLayout is the row around the TextView with the same suffix; setdata toggles the
	 * row, not the text.
	 */
	private RelativeLayout ly_limit_Total, ly_loan_Total, ly_repayment_Total, ly_payment_Interest, ly_first_month_repayment, ly_loan_months, ly_monthly_repayment;
	/**
	 * ly_monthly_repayment_list is a TextView despite its prefix; it is the tappable link to the
	 * per-month list.
	 */
	private TextView tv_limit_Total, tv_loan_Total, tv_repayment_Total, tv_payment_Interest, tv_first_month_repayment, tv_loan_months, tv_monthly_repayment, ly_monthly_repayment_list;
	private View lv_repayment;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculation_result);
		initview();
		registerEvents();
		setdata();

	}

	private void initview() {
		setTitle("计算结果");
		tv_limit_Total = (TextView) findViewById(R.id.tv_limit_Total);
		tv_loan_Total = (TextView) findViewById(R.id.tv_loan_Total);
		tv_repayment_Total = (TextView) findViewById(R.id.tv_repayment_Total);
		tv_payment_Interest = (TextView) findViewById(R.id.tv_payment_Interest);
		tv_first_month_repayment = (TextView) findViewById(R.id.tv_first_month_repayment);
		tv_loan_months = (TextView) findViewById(R.id.tv_loan_months);
		tv_monthly_repayment = (TextView) findViewById(R.id.tv_monthly_repayment);
		ly_monthly_repayment_list = (TextView) findViewById(R.id.ly_monthly_repayment_list);

		ly_limit_Total = (RelativeLayout) findViewById(R.id.ly_limit_Total);
		ly_loan_Total = (RelativeLayout) findViewById(R.id.ly_loan_Total);
		ly_repayment_Total = (RelativeLayout) findViewById(R.id.ly_repayment_Total);
		ly_payment_Interest = (RelativeLayout) findViewById(R.id.ly_payment_Interest);
		ly_first_month_repayment = (RelativeLayout) findViewById(R.id.ly_first_month_repayment);
		ly_loan_months = (RelativeLayout) findViewById(R.id.ly_loan_months);
		ly_monthly_repayment = (RelativeLayout) findViewById(R.id.ly_monthly_repayment);

		lv_repayment = findViewById(R.id.lv_repayment);

	}

	// 获取传过来的值，并且赋值
	private void setdata() {
		// Extras by key: zongJia fills the total-price row, daiKuan the loan total, zongHuan the
		// total repayment, huanLi the interest paid, shouYue the first month's payment, yueShu the
		// number of months and yueHuan the monthly payment.
		String zongJia = getIntent().getStringExtra("zongJia");
		String daiKuan = getIntent().getStringExtra("daiKuan");
		String zongHuan = getIntent().getStringExtra("zongHuan");
		String huanLi = getIntent().getStringExtra("huanLi");
		String shouYue = getIntent().getStringExtra("shouYue");
		String yueShu = getIntent().getStringExtra("yueShu");
		String yueHuan = getIntent().getStringExtra("yueHuan");
		SerializableMap myMap =(SerializableMap) getIntent().getExtras().get("zongHuans");
		if(myMap != null){
			// The month-list link and lv_repayment appear only when a per-month map was passed.
			ly_monthly_repayment_list.setVisibility(View.VISIBLE);
			lv_repayment.setVisibility(View.VISIBLE);
		}else{
			ly_monthly_repayment_list.setVisibility(View.GONE);
			lv_repayment.setVisibility(View.GONE);
		}

		// The literal text "null" also counts as missing, so a field passed as that text hides its
		// row just as an absent extra does.
		if (zongJia == null || zongJia.equals("") || zongJia.equals("null")) {
			ly_limit_Total.setVisibility(View.GONE);
		} else {
			ly_limit_Total.setVisibility(View.VISIBLE);
		}
		if (daiKuan == null || daiKuan.equals("") || daiKuan.equals("null")) {
			ly_loan_Total.setVisibility(View.GONE);
		} else {
			ly_loan_Total.setVisibility(View.VISIBLE);
		}
		if (zongHuan == null || zongHuan.equals("") || zongHuan.equals("null")) {
			ly_repayment_Total.setVisibility(View.GONE);
		} else {
			ly_repayment_Total.setVisibility(View.VISIBLE);
		}
		if (huanLi == null || huanLi.equals("") || huanLi.equals("null")) {
			ly_payment_Interest.setVisibility(View.GONE);
		} else {
			ly_payment_Interest.setVisibility(View.VISIBLE);
		}
		if (shouYue == null || shouYue.equals("") || shouYue.equals("null")) {
			ly_first_month_repayment.setVisibility(View.GONE);
		} else {
			ly_first_month_repayment.setVisibility(View.VISIBLE);
		}
		if (yueShu == null || yueShu.equals("") || yueShu.equals("null")) {
			ly_loan_months.setVisibility(View.GONE);
		} else {
			ly_loan_months.setVisibility(View.VISIBLE);
		}
		if (yueHuan == null || yueHuan.equals("") || yueHuan.equals("null")) {
			ly_monthly_repayment.setVisibility(View.GONE);
		} else {
			ly_monthly_repayment.setVisibility(View.VISIBLE);
		}

		// Concatenating with "" turns a null extra into the text "null", but that text only lands
		// in rows the checks above have already hidden.
		tv_limit_Total.setText(zongJia + "");
		tv_loan_Total.setText(daiKuan + "");
		tv_repayment_Total.setText(zongHuan + "");
		tv_payment_Interest.setText(huanLi + "");
		tv_first_month_repayment.setText(shouYue + "");
		tv_loan_months.setText(yueShu + "");
		tv_monthly_repayment.setText(yueHuan + "");
	}

	public void registerEvents() {
		ly_monthly_repayment_list.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CalculationResult.this,AverageMonthlyRepaymentActivity.class);
				// The map is read again from this activity's Intent when tapped and forwarded
				// under the same "zongHuans" key that AverageMonthlyRepaymentActivity reads.
				SerializableMap myMap =(SerializableMap) getIntent().getExtras().get("zongHuans");
				intent.putExtra("zongHuans", myMap);
				startActivity(intent);
			}
		});
	}

	/**
	 * Empty: the link gets its own listener in registerEvents, and this method is not attached to
	 * any view here.
	 */
	public void onClick(View v) {

	}

}
