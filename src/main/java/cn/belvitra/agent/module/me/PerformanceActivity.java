/*
 * Shows a performance screen with a four-button radio group and a list area below it. Checking a
 * button maps its id to a keyType string, and the list area is replaced by a new
 * PerformanceListFragment that gets that type as an argument. Counts come back through setNumInfo
 * from the IPerformanceFragment interface, which relabels all four buttons at once.
 */
package cn.belvitra.agent.module.me;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.usage.CheckUtil;

/**
 * 我的业绩: four tabs (带看, 权证, 金融, 下家) whose labels carry the counts the list reports, and
 * one PerformanceListFragment below for the tab chosen, created with its keyType.
 */
public class PerformanceActivity extends BaseFragmentActivity implements PerformanceListFragment.IPerformanceFragment,
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup rg_performance;
	private RadioButton rb_house, rb_warrant, rb_finance, rb_sub;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_performance);
		setTitle("我的业绩");
		rg_performance = (RadioGroup) findViewById(R.id.rg_performance);
		rb_house = (RadioButton) findViewById(R.id.rb_house);
		rb_warrant = (RadioButton) findViewById(R.id.rb_warrant);
		rb_finance = (RadioButton) findViewById(R.id.rb_finance);
		rb_sub = (RadioButton) findViewById(R.id.rb_sub);
		rg_performance.setOnCheckedChangeListener(this);
		// The listener is set first so that this check, when it changes the selection, reaches
		// onCheckedChanged and loads the first list.
		rg_performance.check(R.id.rb_house);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		String keyType;
		if (checkedId == R.id.rb_warrant) {
			keyType = "2";
		} else if (checkedId == R.id.rb_finance) {
			keyType = "3";
		} else if (checkedId == R.id.rb_sub) {
			keyType = "4";
		} else {
			// Any other id, rb_house included, falls back to "1".
			keyType = "1";
		}
		showList(keyType);
	}

	private void showList(String keyType) {
		PerformanceListFragment fragment = new PerformanceListFragment();
		Bundle args = new Bundle();
		args.putString("keyType", keyType);
		fragment.setArguments(args);
		// Each tab change builds a fresh fragment in place of the old one. commitAllowingStateLoss
		// lets the commit run even after state has been saved, at the price of losing it if the
		// activity is restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_performance, fragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void setNumInfo(String houseNum, String warrantNum, String financeNum, String subNum) {
		rb_house.setText("带看\n" + count(houseNum));
		rb_warrant.setText("权证\n" + count(warrantNum));
		rb_finance.setText("金融\n" + count(financeNum));
		rb_sub.setText("下家\n" + count(subNum));
	}

	private String count(String num) {
		// A count that CheckUtil judges empty is shown as "0", so an empty houseNum gives the
		// label "带看\n0".
		return CheckUtil.isEmpty(num) ? "0" : num;
	}
}
