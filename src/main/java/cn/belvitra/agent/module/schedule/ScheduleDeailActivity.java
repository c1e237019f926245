/*
 * Fills the ll_schedule_detail container with a new ScheduleDetailFragment and builds a popup menu
 * whose taps go to that fragment by position. The title bar's right-hand button opens the menu,
 * anchored on the same container.
 */
package cn.belvitra.agent.module.schedule;

import android.os.Bundle;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.schedule.view.SelectPopWindow;

/**
 * Detail of one schedule (extras partnerScheduleId, scheduleStatus). It hosts
 * ScheduleDetailFragment and owns the title-bar menu: 编辑 / 完成 / 删除, of which a finished
 * schedule offers only 删除.
 */
public class ScheduleDeailActivity extends BaseFragmentActivity {

	private ScheduleDetailFragment fragment;
	private SelectPopWindow popWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_deail);
		setTitle("日程详情", R.drawable.icon_schedule_more);
		fragment = ScheduleDetailFragment.newInstance();
		// Unlike commit, this does not throw when the activity's state was already saved; the
		// transaction may then be lost.
		getSupportFragmentManager().beginTransaction().replace(R.id.ll_schedule_detail, fragment).commitAllowingStateLoss();

		popWindow = new SelectPopWindow(this, new SelectPopWindow.SelectPopWindowOnclickListener() {
			@Override
			public void Onclick(int position) {
				// The fragment decides what each position does; nothing here maps positions to
				// actions.
				fragment.onPopAction(position);
			}
		});
		// A missing scheduleStatus extra compares unequal, so such a schedule counts as
		// unfinished.
		boolean finished = "finish".equals(getIntent().getStringExtra("scheduleStatus"));
		popWindow.initDate(!finished, !finished, true);
		popWindow.setText("编辑", "完成", "删除");
		popWindow.setTextDrawble(R.drawable.icon_schedule_edit, R.drawable.icon_schedule_finish,
				R.drawable.icon_schedule_delete);
	}

	@Override
	public void setRightOnclick() {
		super.setRightOnclick();
		popWindow.showPopupWindow(findViewById(R.id.ll_schedule_detail));
	}
}
