/*
 * Places a calendar view above a ScheduleMainFragment and links the two: date changes in the
 * calendar go to the fragment through dateOnChange, and the fragment's callback makes the calendar
 * reload its status numbers. The title's right button opens schedule creation and another button
 * opens the full list, each passing the calendar's current year, month and day as strings. A
 * bottom popup with a year-month picker sets which month the calendar shows.
 */
package cn.belvitra.agent.module.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.schedule.view.CustomCalendar;
import cn.belvitra.agent.module.schedule.view.ExtraTimerPicker;

import com.umeng.analytics.MobclickAgent;

import net.simonvt.numberpicker.NumberPicker;

public class ScheduleMainActivity extends BaseFragmentActivity {

	private ScheduleMainFragment fragment;
	private ExtraTimerPicker timePicker;
	private Button ok;
	PopupWindow popWindow;
	private CustomCalendar calendar;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The fragment is created first because both iniView and BackCall use it.
		fragment = ScheduleMainFragment.newInstance();
		setContentView(R.layout.activity_schedule_main);
		setTitle("日程管理",R.drawable.add_icon1);
		iniView();
		// Runs after iniView, so the callback can reach calendar.
		BackCall();
	}
     private void BackCall(){
    	 fragment.setHttpForCalenderNumber(new ScheduleMainFragment.ForCalenderNumber() {
			
			@Override
			public void httpForCalenderNumber() {
				calendar.httpForStatusNumber(ScheduleMainActivity.this, true);
				
			}
		});
     }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with request code 100 whose refreshStatus extra is true makes the calendar
		// reload.
		if(requestCode==100&& data!=null){
			if(data.getBooleanExtra("refreshStatus", false)){
				calendar.httpForStatusNumber(ScheduleMainActivity.this, true);
				
			}
		}
		
	}
	private void iniView(){
		 calendar =(CustomCalendar) findViewById(R.id.calendar);
		 		
		 calendar.setShowPopWindow(new CustomCalendar.showPopWindow(){
				@Override
				public void onClick() {
					showPopWindow();
				}
			});
		 calendar.setHttpForStateNumber(new CustomCalendar.httpForStatusNumber() {			
				@Override
				public void onChange(long date) {
					fragment.dateOnChange(date);
				}
				
			});
		// commitAllowingStateLoss commits even after state was saved, rather than throwing.
		getSupportFragmentManager().beginTransaction().replace(R.id.linearLayout,fragment).commitAllowingStateLoss();
		
		// 全部日程: all schedules grouped by period; its add button gets the day picked here.
		findViewById(R.id.tv_schedule_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The day, year and month are sent as strings.
				intent.putExtra("day", ""+calendar.getNowDay());
				intent.putExtra("year", ""+calendar.getNowYear());
				intent.putExtra("month", ""+calendar.getNowMonth());
				startActivity(intent.setClass(ScheduleMainActivity.this,ScheduleListActivity.class ));
			}
		});
	}

	@Override
	public void setRightOnclick() {
		super.setRightOnclick();
		Intent intent = new Intent();
		// Sends the same calendar date extras as the list button, plus a type extra.
		intent.putExtra("type","4");
		intent.putExtra("day", ""+calendar.getNowDay());
		intent.putExtra("year", ""+calendar.getNowYear());
		intent.putExtra("month", ""+calendar.getNowMonth());
		startActivity(intent.setClass(this,CreateScheduleActivity.class ));
		MobclickAgent.onEvent(fragment.getActivity(), "Createschedule_click");
	}
	 //底部滑动栏
	public void showPopWindow(){
		  // Any popup still open is dismissed first, so only one is shown at a time.
		  finishPopWindow();
		  LayoutInflater mLayoutInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		  View vPopWindow= mLayoutInflater.inflate(R.layout.pop_schedule_extra,null,false);
		  timePicker=(ExtraTimerPicker) vPopWindow.findViewById(R.id.timePicker);    
		  NumberPicker dateSpinner = timePicker.getDateSpinner();
		  if(dateSpinner != null)
				dateSpinner.setWrapSelectorWheel(false);
		  ok = (Button) vPopWindow.findViewById(R.id.ok);			
		  // The popup is full-screen and focusable, so it takes touches until OK dismisses it.
		  popWindow = new PopupWindow(vPopWindow,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
		  popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);	  
		  popWindow.setBackgroundDrawable(getResources().getDrawable(R.color.popup_main_background));
		  popWindow.showAtLocation((View) findViewById(R.id.popWindow),Gravity.BOTTOM, 0, 0);
		  // After the 年 and 月 markers are removed, the first four digits are read as the year and
		  // the rest as the month. For example, 12345 gives year 1234 and month 5, and the
		  // calendar moves to day 1 of that month.
		  String num = timePicker.getFirstValue().replace("年","").replace("月","");
		  calendar.setTvDate(timePicker.getFirstValue(), Integer.parseInt(num.substring(0,4)),Integer.parseInt(num.replace(num.substring(0,4),"")),1);
		  
		  // Each picker change moves the calendar the same way, while the label is taken from
		  // getFirstValue.
		  timePicker.setOnValueChangeListener(new ExtraTimerPicker.onValueChangeListener() {		
				@Override
				public void Change(String date) {
					String num = date.replace("年","").replace("月","");
					calendar.setTvDate(timePicker.getFirstValue(), Integer.parseInt(num.substring(0,4)),Integer.parseInt(num.replace(num.substring(0,4),"")),1);
				}
			});
		  ok.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					popWindow.dismiss();
				}
			});
		
		  
	}
	public void finishPopWindow(){
		  // Does nothing when no popup exists or it is already closed.
		  if (popWindow != null) {
				if (popWindow.isShowing()) {
					popWindow.dismiss();
				}
			}
	}
}
