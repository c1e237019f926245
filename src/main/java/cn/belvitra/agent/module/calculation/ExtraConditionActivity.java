/*
 * Shows one option list for a loan-calculator setting. The launching Intent supplies a tag naming
 * the setting, a title and a position. registerEvents turns the matching option array into
 * RecordInConditionBean rows and passes them, with the position, to RecordInConditionAdapter.
 * Years, interest choices and rates come from string-array resources, while the payment-method,
 * calculation-method and first-home choices are fixed in fields.
 */
package cn.belvitra.agent.module.calculation;

import android.os.Bundle;
import android.widget.ListView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.calculation.adapter.RecordInConditionAdapter;
import cn.belvitra.agent.module.calculation.bean.RecordInConditionBean;

import java.util.ArrayList;
import java.util.List;

public class ExtraConditionActivity extends BaseFragmentActivity {

	ListView conditionListView;

	RecordInConditionAdapter adapter;

	String title = "";

	String tag = "";

	/**
	 * Comes from the "position" extra, defaults to 0, and is passed to the adapter unchanged.
	 */
	int position = 0;
	String[] sp_years;
	String[] sp_choice_interest;
	String[] sp_rates;
	/**
	 * Each bean's id is its option's index, so id "0" is always the first entry of the chosen
	 * array.
	 */
	String method_payment[] = {"等额本息", "等额本金"};
	String calculation_method[] = {"按单价计算", "按总价计算"};
	String first_house[] = {"是", "否"};//首套房贷款
	private List<RecordInConditionBean> dataList = new ArrayList<RecordInConditionBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_in_condition);

		// tag must be read before registerEvents runs at the end of onCreate, because that method
		// branches on it.
		tag = getIntent().getStringExtra("tag");
		position = getIntent().getIntExtra("position", 0);
		title = getIntent().getStringExtra("title");
		setTitle(title);

		conditionListView = (ListView) findViewById(R.id.conditionListView);
		sp_years = getResources().getStringArray(R.array.sp_years);
		sp_choice_interest = getResources().getStringArray(R.array.sp_choice_interest);
		sp_rates = getResources().getStringArray(R.array.sp_rates);

		registerEvents();
	}

	/**
	 * Matched tags are "years", "choice_interest", "rates", "method_payment", "calculation_method"
	 * and "first_house"; any other tag, or null, leaves dataList empty and the list blank.
	 */
	public void registerEvents() {

		// 贷款年限选项
		if ("years".equals(tag)) {

			for (int i = 0; i < sp_years.length; i++) {
				RecordInConditionBean bean = new RecordInConditionBean();
				bean.setId(i + "");
				bean.setName(sp_years[i]);
				bean.setKey("years");
				dataList.add(bean);
			}
		} else if ("choice_interest".equals(tag)) {
			for (int i = 0; i < sp_choice_interest.length; i++) {
				RecordInConditionBean bean = new RecordInConditionBean();
				bean.setId(i + "");
				bean.setName(sp_choice_interest[i]);
				bean.setKey("choice_interest");
				dataList.add(bean);
			}
		} else if ("rates".equals(tag)) {
			for (int i = 0; i < sp_rates.length; i++) {
				RecordInConditionBean bean = new RecordInConditionBean();
				bean.setId(i + "");
				bean.setName(sp_rates[i]);
				// Rate options carry the key "choice_interest", the same key as the
				// interest-choice branch.
				bean.setKey("choice_interest");
				dataList.add(bean);
			}
			// 还款方式
		} else if ("method_payment".equals(tag)) {
			for (int i = 0; i < method_payment.length; i++) {
				RecordInConditionBean bean = new RecordInConditionBean();
				bean.setId(i + "");
				bean.setName(method_payment[i]);
				bean.setKey("method_payment");
				dataList.add(bean);
			}
			// 计算方式
		} else if ("calculation_method".equals(tag)) {
			for (int i = 0; i < calculation_method.length; i++) {
				RecordInConditionBean bean = new RecordInConditionBean();
				bean.setId(i + "");
				bean.setName(calculation_method[i]);
				bean.setKey("calculation_method");
				dataList.add(bean);
			}
		} else if ("first_house".equals(tag)) {
			for (int i = 0; i < first_house.length; i++) {
				RecordInConditionBean bean = new RecordInConditionBean();
				bean.setId(i + "");
				bean.setName(first_house[i]);
				bean.setKey("first_house");
				dataList.add(bean);
			}
		}

		adapter = new RecordInConditionAdapter(this, dataList, position);
		conditionListView.setAdapter(adapter);
	}

}
