/*
 * Hosts ScheduleListFragment under a schedule title whose add icon opens CreateScheduleActivity in
 * type "4" mode, passing on the day, month and year string extras this activity was started with.
 */
package cn.belvitra.agent.module.schedule;

import android.content.Intent;
import android.os.Bundle;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;

import com.umeng.analytics.MobclickAgent;

public class ScheduleListActivity extends BaseFragmentActivity{

	private ScheduleListFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = ScheduleListFragment.newInstance();
		setContentView(R.layout.activity_schedule_list);
		setTitle("日程管理", R.drawable.add_icon1);
		// commitAllowingStateLoss lets the replace go through even after state has been saved, at
		// the cost of the change possibly being lost on restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.ll, fragment).commitAllowingStateLoss();
	}
	
	@Override
	public void setRightOnclick() {
		super.setRightOnclick();
		Intent intent = new Intent();
		intent.putExtra("type", "4");
		intent.putExtra("day",getIntent().getStringExtra("day"));
		intent.putExtra("month",getIntent().getStringExtra("month"));
		intent.putExtra("year",getIntent().getStringExtra("year"));
		startActivity(intent.setClass(this, CreateScheduleActivity.class));
		
		// The analytics context is the fragment's activity, which is this activity once the
		// fragment is attached.
		MobclickAgent.onEvent(fragment.getActivity(), "Createschedule_click");
	}
}
