/*
 * Shows a monthly sign-in calendar, lets the user sign in for today, and lets them make up a
 * missed day in the current or previous month. On start, the layout is bound and the sign-in
 * history is requested; its callback fills the status texts, the list of signed past days and the
 * calendar's day map, then decides whether the make-up button is enabled. Month arrows shift the
 * isClick offset, which every make-up decision checks. A sign-in or an accepted make-up request
 * triggers a fresh history request, so the calendar is always redrawn from server data.
 */
package cn.belvitra.agent.module.me.calendarsign;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.belvitra.agent.MyApplication;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseFragmentActivity;
import cn.belvitra.agent.module.me.calendarsign.bean.SignDateObj;
import cn.belvitra.agent.module.me.calendarsign.widget.CalendarView;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到管理
 */
public class SignTimeActivity extends BaseFragmentActivity implements CalendarView.OnItemClickListener, View.OnClickListener{
	private CalendarView myCalendarView;
	private TextView textMonthSignNumber;
	private TextView text_month;
	private SimpleDateFormat sdf;
	private TextView tv_integrate;
	private TextView tv_supplementSign;
	private Button bt_retroactive;
	private Button btSign;//签到
	/**
	 * Past signed days as "yyyy-MM-dd", without duplicates and never including today; make-up
	 * counting and click checks rely on this list.
	 */
	private ArrayList<String> SignedIn;
	/**
	 * Date picked for a make-up, kept in a field so the dialog listener can read it after
	 * OnItemClick returns.
	 */
	private String str;
	/**
	 * Points a make-up costs, taken from the history response and shown in the confirmation
	 * dialog.
	 */
	private int supplementSign = 0;
	/**
	 * Offset of the displayed month from the current one: 0 is the current month, -1 the previous
	 * one, and any other value turns make-ups off.
	 */
	private int isClick = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		setTitle("签到");
		initView();
		// Runs after initView because the callback writes to the views and to SignedIn, which
		// initView creates.
		getSignInfoData();
	}

	private void initView() {
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		SignedIn = new ArrayList<String>();
		text_month = (TextView) findViewById(R.id.text_month);
		tv_integrate = (TextView) findViewById(R.id.tv_integrate);
		tv_supplementSign = (TextView) findViewById(R.id.tv_supplementSign);
		bt_retroactive = (Button) findViewById(R.id.bt_retroactive);
		btSign = (Button) findViewById(R.id.bt_sign);
		btSign.setOnClickListener(this);
		bt_retroactive.setOnClickListener(this);
		textMonthSignNumber = (TextView) findViewById(R.id.text_month_sign_number);
		myCalendarView = (CalendarView) findViewById(R.id.calendar);
		ImageButton calendarLeft = (ImageButton) findViewById(R.id.calendarLeft);
		calendarLeft.setOnClickListener(this);
		ImageButton calendarRight = (ImageButton) findViewById(R.id.calendarRight);
		calendarRight.setOnClickListener(this);
		myCalendarView.setOnItemClickListener(this);
		String yearMonth = myCalendarView.getYearAndmonth();
		setDateTitle(yearMonth);
	}
	
	private void getSignInfoData() {
		RequestParams requestParams = new RequestParams();
		RequestClient.request(this, "http://api.example:210/partner-mobile-app/personalCenter/getbrokerIntegrateDetail.do", requestParams, iTextRCallback);
	}
	
	private ITextResponseCallback iTextRCallback = new ITextResponseCallback() {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
		}
		@Override
		public void onProgress(int bytesWritten, int totalSize) {
		}

		@Override
		public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {

		}

		@Override
		public void onSuccess(String responseString) {
			MyLog.d("===responseString====>" + responseString);
			SignDateObj signDateObj = CommonUtil.strToBean(responseString, SignDateObj.class);
			SignDateObj.SignObj signObj = signDateObj.getData();
			if(signObj != null){
				String todaylsReguest = signObj.todayIsReguest;
				if("true".equals(todaylsReguest)){
					btSign.setEnabled(false);
					btSign.setText("今日已签到");
				}else if(!CheckUtil.isEmpty(signObj.getIntegrate())){
					btSign.setText("签到赚积分");
				}
				
				// Html.fromHtml renders the font tags, so the three numbers appear in orange
				// inside one TextView.
				String htmlText = "已连续签到<font color=\"#ff6600\">" + CheckUtil.ToSBC(signObj.getContinueNum()) + "</font>天，再努力<font color=\"#ff6600\">" 
						+ CheckUtil.ToSBC(signObj.getGoOnTimes()) + "</font>天即可获得<font color=\"#ff6600\">" 
						+ CheckUtil.ToSBC(signObj.getGoOnIntegrate()) + "</font>积分";
				textMonthSignNumber.setText(Html.fromHtml(htmlText));
				
				tv_integrate.setText("每天签到可获得" + signObj.getIntegrate() + "个积分");
				//补签将消耗的积分
				supplementSign = signObj.getSupplementSign();
				tv_supplementSign.setText("补签将消耗" + supplementSign + "积分，且仅可补签当月及前一月");
					
				// Cleared before each rebuild so reloads after sign-in or make-up don't keep stale
				// entries.
				SignedIn.clear();
				ArrayList<String> signDates = signObj.getSignInDays();
				HashMap<String, String> dayHashMap = new HashMap<String, String>();
				for(int i=0; i<signDates.size(); i++){
					String signDate = signDates.get(i);
					Calendar dCalendar = Calendar.getInstance();
					// Each entry is epoch milliseconds as text; a non-numeric entry makes
					// Long.parseLong throw.
					dCalendar.setTimeInMillis(Long.parseLong(signDate));
					if(!SignedIn.contains(sdf.format(dCalendar.getTime())) && !sdf.format(dCalendar.getTime()).equals(sdf.format(new Date(System.currentTimeMillis())))){
						SignedIn.add(sdf.format(dCalendar.getTime()));
					}
					//签到日期的年月
					String yearAndMonth = new StringBuilder().append(dCalendar.get(Calendar.YEAR)).append(dCalendar.get(Calendar.MONTH) + 1).toString();
					//签到日期的日
					String today = new StringBuilder().append(dCalendar.get(Calendar.DAY_OF_MONTH)).toString(); 
					if(dayHashMap.get(yearAndMonth) == null){
						dayHashMap.put(yearAndMonth, new StringBuilder().append(today).toString());
					}else{
						dayHashMap.put(yearAndMonth, new StringBuilder().append(dayHashMap.get(yearAndMonth)).append("-").append(today).toString());
					}
				}
				// The calendar receives the map of every month, including today, while SignedIn
				// leaves today out.
				myCalendarView.setCheckedDay(dayHashMap);
				myCalendarView.viewInvalidate();
				setRetroactiveVis();
			}
		}};
		
		
		/**
		 * Enables the make-up button only while the current or previous month is shown and it
		 * still has an unsigned past day. The reference day is yesterday for the current month and
		 * the last day of the previous month for the other. For example, if yesterday was the 14th
		 * and SignedIn holds 14 dates in that month, every day up to yesterday is signed and the
		 * button is disabled. Any other offset disables it.
		 */
		private void setRetroactiveVis() {
			if(isClick == 0 || isClick == -1){
				int size = 0;
				String[] date = null;
				if(isClick == 0){
					date = getDateOfYesterday().split("-");
				}else if(isClick == -1){
					date = getLastDayOfLastMonth().split("-");
				}
				// Builds the "yyyy-MM" prefix used to count that month's entries in SignedIn.
				String data = new StringBuilder().append(date[0]).append("-").append(date[1]).toString();
				for(String data5:SignedIn){
					if(data5.contains(data)){
						size ++;
					}
				}
				if(size == Integer.parseInt(date[2])){
					bt_retroactive.setEnabled(false);
				}else{
					bt_retroactive.setEnabled(true);
				}
			}else{
				bt_retroactive.setEnabled(false);
			}
		}
		
		/**
		 * Subtracts exactly 24 hours from now in milliseconds and formats the result with sdf.
		 */
		public String getDateOfYesterday() {  
			Calendar c = Calendar.getInstance();
	        long l = c.getTimeInMillis() - 24 * 60 * 60 * 1000;  
	        Date d = new Date(l); 
	        return sdf.format(d);
		}
		
		/**
		 * Moves to the 1st, steps back one month, then rolls the day by -1. Rolling wraps inside
		 * the month without changing it, so the 1st becomes that month's last day, for example 28
		 * or 29 for February.
		 */
		public String getLastDayOfLastMonth()
		{
			Calendar lastDate = Calendar.getInstance();
			lastDate.set(Calendar.DATE, 1);// 设为当前月的1号
			lastDate.add(Calendar.MONTH, -1);// 减一个月，变为上月的1号

			lastDate.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天

			return sdf.format(lastDate.getTime());
		}

		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calendarLeft:
			// Re-enabled before leaving the month so any make-up mode that is still open is reset;
			// setRetroactiveVis below then sets the final state.
			if(!bt_retroactive.isEnabled()){
				bt_retroactive.setEnabled(true);
			}
			// Turns off the calendar's make-up mode for both months before the view changes.
			myCalendarView.setRetroactiveVis(false, false);
			isClick --;
			String leftYearAndmonth = myCalendarView.clickLeftMonth();
			setDateTitle(leftYearAndmonth);
			setRetroactiveVis();
			break;

		case R.id.calendarRight: 
			if(!bt_retroactive.isEnabled()){
				bt_retroactive.setEnabled(true);
			}
			myCalendarView.setRetroactiveVis(false, false);
			isClick ++;
			String rightYearAndmonth = myCalendarView.clickRightMonth();
			setDateTitle(rightYearAndmonth);
			setRetroactiveVis();
			break;
		// Disabling the button puts the screen into make-up mode. OnItemClick opens its dialog
		// only while the button is disabled, and the calendar is told which month to highlight.
		case R.id.bt_retroactive:
			if(isClick == 0){
				bt_retroactive.setEnabled(false);
				myCalendarView.setRetroactiveVis(true, false);
			}else if(isClick == -1){
				bt_retroactive.setEnabled(false);
				myCalendarView.setRetroactiveVis(false, true);
			}else{
				myCalendarView.setRetroactiveVis(false, false);
			}
			
			for (String str : SignedIn) {
				MyLog.d("=======str==============>" + str);
			}
			break;
		case R.id.bt_sign:
			// Updates the calendar at once by putting today's day number first in the current
			// month's entry, so it shows as signed before the server replies.
			HashMap<String, String[]> dayHashMap = myCalendarView.getDayHashMap();
			if(dayHashMap != null){
				Calendar calendar = Calendar.getInstance();
            	calendar.setTime(new Date());
            	String curYearAndMonth = new StringBuilder().append(calendar.get(Calendar.YEAR)).append(calendar.get(Calendar.MONTH) + 1).toString();
            	int day = calendar.get(Calendar.DAY_OF_MONTH);
            	String[] days = dayHashMap.get(curYearAndMonth);
            	if(days != null){
            		String[] dStrings = new String[days.length + 1];
            		dStrings[0] = new StringBuilder().append(day).toString();
            		for(int j=1; j<days.length + 1; j++){
            			dStrings[j] = days[j-1];
            		}
            		dayHashMap.put(curYearAndMonth, dStrings);
            	}else{
            		String[] dStrings = new String[]{
            				new StringBuilder().append(day).toString()
            		};
            		dayHashMap.put(curYearAndMonth, dStrings);
            	}
            	
            	myCalendarView.viewInvalidate();
            	// Disabled straight away so repeated taps send no more sign-in requests; the
            	// failure callback re-enables it.
            	v.setEnabled(false);
            	((TextView)v).setText("今日已签到");
            	todayCheck();
			}
			
			break;
		default:
			break;
		}
		
	}
	
	private void todayCheck() {
		// Records an analytics event for the tap, then sends the sign-in request with no
		// parameters.
		MobclickAgent.onEvent(this, "Sign in_click");
		RequestParams requestParams = new RequestParams();
		RequestClient.request(this, "http://api.example:210/partner-mobile-app/personalCenter/brokerIntegrate.do",
				requestParams, todayCheckCallback);
	}
	ITextResponseCallback todayCheckCallback = new ITextResponseCallback() {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onProgress(int bytesWritten, int totalSize) {
		}

		@Override
		public void onFailure(int statusCode, Throwable throwable,
				Header[] headers, String responseString) {
			// Undoes the early button change and reloads the history, which also replaces the day
			// added to the calendar by onClick.
			btSign.setEnabled(true);
			btSign.setText("签到赚积分");
			ToastUser.showToastShort(SignTimeActivity.this, "签到失败，请重试");
			getSignInfoData();
		}

		@Override
		public void onSuccess(String responseString) {
			ToastUser.showToastShort(SignTimeActivity.this, "今日签到成功");
			// Reloading the history brings in the counts and streak text that the server has
			// updated.
			getSignInfoData();
		}
	};

	/**
	 * Splits the calendar's "year-month" text on "-" and shows it as month, comma, year.
	 */
	private void setDateTitle(String yearAndMonth) {
		String[] sourceStrArray = yearAndMonth.split("-");
		text_month.setText(new StringBuilder().append(sourceStrArray[1]).append(",").append(sourceStrArray[0]).toString());
	}

	@Override
	public void OnItemClick(Date date) {
		// A make-up needs all four checks: make-up mode is on, the date passes the CommonUtil
		// comparison, the date belongs to the displayed month, and the date is not already in
		// SignedIn.
		if(isClick == 0 || isClick == -1){
			str = sdf.format(date);	
			if(!bt_retroactive.isEnabled() && CommonUtil.dateCompare(sdf, str) && str.contains(myCalendarView.getYearAndmonth2()) && !SignedIn.contains(str)){
				DialogManager.showSimpleDialog(this, "", "补签将消耗" + supplementSign + "积分，是否继续",  "确定", "取消", new ISimpleDialogListener() {
					
					@Override
					public void onPositiveButtonClicked(int requestCode) {
						// The make-up is sent only after the user confirms; Cancel and the neutral
						// button do nothing.
						setRetroactiveVisData(str);	
					}
					
					@Override
					public void onNeutralButtonClicked(int requestCode) {}
					
					@Override
					public void onNegativeButtonClicked(int requestCode) {}
				}, true);
			}
		}
		
	}
	private void setRetroactiveVisData(String str) {
		RequestParams requestParams = new RequestParams();
		// The date goes to the server as "yyyy-MM-dd" under the key supplementTime.
		requestParams.put("supplementTime", str);		
		RequestClient.request(this, "http://api.example:210/partner-mobile-app/personalCenter/supplementIntegrate.do",
				requestParams, retroactiveVisRCallback);
		
	}
	private ITextResponseCallback retroactiveVisRCallback = new ITextResponseCallback() {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onProgress(int bytesWritten, int totalSize) {
		}

		@Override
		public void onFailure(int statusCode, Throwable throwable,
				Header[] headers, String responseString) {
			// The application context is used here so the toast does not depend on this activity.
			ToastUser.showToastShort(MyApplication.getInstance(), "补签失败，请重试");
		}

		@Override
		public void onSuccess(String responseString) {
			MyLog.d("===responseString====>" + responseString);
			JSONObject json;
			try {
				json = new JSONObject(responseString);
				// Status "1" means the make-up was accepted. Any other status shows the server's
				// detail text. Malformed JSON shows an error and reloads the calendar.
				if(json.getString("status").equals("1")){
					ToastUser.showToastShort(MyApplication.getInstance(), "补签成功");
					getSignInfoData();
				}else{
					ToastUser.showToastShort(MyApplication.getInstance(), json.getString("detail"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUser.showToastShort(MyApplication.getInstance(), "补签失败，请重试");
				getSignInfoData();
			}
		}};
}
