package cn.belvitra.agent.module.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.constant.http.HttpAddressStatic;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;

/**
 * Month calendar of the schedule screen. A tap on a day selects it and reports it through
 * httpForStatusNumber.onChange; a tap on the month title asks the host for its month picker
 * (showPopWindow). Days that have schedules carry a dot, loaded from the server for the month shown.
 */
public class CustomCalendar extends LinearLayout {

	/** Asks the host to open its month picker. */
	public interface showPopWindow {
		void onClick();
	}

	/** Reports the selected day, as the milliseconds of its 00:00. */
	public interface httpForStatusNumber {
		void onChange(long date);
	}

	private static final int ROWS = 6;
	private static final int COLUMNS = 7;

	private TextView tvDate;
	private LinearLayout llDays;
	private showPopWindow showPopWindow;
	private httpForStatusNumber httpForStateNumber;

	/** Month shown, month 1-based. */
	private int showYear, showMonth;
	/** Day selected, month 1-based. */
	private int nowYear, nowMonth, nowDay;
	/** Days of the month shown that have schedules. */
	private Set<Integer> markedDays = new HashSet<Integer>();

	public CustomCalendar(Context context) {
		super(context);
		init();
	}

	public CustomCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.schedule_custom_calendar, this);
		tvDate = (TextView) findViewById(R.id.tv_calendar_date);
		llDays = (LinearLayout) findViewById(R.id.ll_calendar_days);
		tvDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (showPopWindow != null) {
					showPopWindow.onClick();
				}
			}
		});
		findViewById(R.id.tv_calendar_prev).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveMonth(-1);
			}
		});
		findViewById(R.id.tv_calendar_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveMonth(1);
			}
		});

		Calendar today = Calendar.getInstance();
		nowYear = showYear = today.get(Calendar.YEAR);
		nowMonth = showMonth = today.get(Calendar.MONTH) + 1;
		nowDay = today.get(Calendar.DAY_OF_MONTH);
		tvDate.setText(monthLabel(showYear, showMonth));
		buildDays();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		httpForStatusNumber(getContext(), false);
	}

	public void setShowPopWindow(showPopWindow showPopWindow) {
		this.showPopWindow = showPopWindow;
	}

	public void setHttpForStateNumber(httpForStatusNumber httpForStateNumber) {
		this.httpForStateNumber = httpForStateNumber;
	}

	public int getNowDay() {
		return nowDay;
	}

	/** 1-based. */
	public int getNowMonth() {
		return nowMonth;
	}

	public int getNowYear() {
		return nowYear;
	}

	/**
	 * Shows the month of year/month (1-based) under the title label and selects its day; the
	 * selection is reported and the month's dots are reloaded.
	 */
	public void setTvDate(String label, int year, int month, int day) {
		showYear = year;
		showMonth = month;
		tvDate.setText(label);
		select(year, month, day);
		markedDays.clear();
		buildDays();
		httpForStatusNumber(getContext(), false);
	}

	/** Arrows: the month before or after; its first day is selected, or today in today's month. */
	private void moveMonth(int delta) {
		Calendar c = Calendar.getInstance();
		int todayYear = c.get(Calendar.YEAR);
		int todayMonth = c.get(Calendar.MONTH) + 1;
		c.set(showYear, showMonth - 1, 1);
		c.add(Calendar.MONTH, delta);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = (year == todayYear && month == todayMonth) ? Calendar.getInstance().get(Calendar.DAY_OF_MONTH) : 1;
		setTvDate(monthLabel(year, month), year, month, day);
	}

	private void select(int year, int month, int day) {
		nowYear = year;
		nowMonth = month;
		nowDay = day;
		if (httpForStateNumber != null) {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(year, month - 1, day);
			httpForStateNumber.onChange(c.getTimeInMillis());
		}
	}

	private static String monthLabel(int year, int month) {
		return year + "年" + month + "月";
	}

	/** Lays out the shown month: six weeks from Sunday, blank cells outside the month. */
	private void buildDays() {
		llDays.removeAllViews();
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(showYear, showMonth - 1, 1);
		int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		Calendar today = Calendar.getInstance();
		boolean thisMonth = today.get(Calendar.YEAR) == showYear && today.get(Calendar.MONTH) + 1 == showMonth;
		int todayDay = today.get(Calendar.DAY_OF_MONTH);
		boolean selectedMonth = nowYear == showYear && nowMonth == showMonth;

		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int row = 0; row < ROWS; row++) {
			LinearLayout week = new LinearLayout(getContext());
			week.setOrientation(LinearLayout.HORIZONTAL);
			for (int column = 0; column < COLUMNS; column++) {
				final int day = row * COLUMNS + column - offset + 1;
				View cell = inflater.inflate(R.layout.item_schedule_calendar_day, week, false);
				TextView tvDay = (TextView) cell.findViewById(R.id.tv_day);
				View dot = cell.findViewById(R.id.v_dot);
				if (day >= 1 && day <= daysInMonth) {
					tvDay.setText(String.valueOf(day));
					if (selectedMonth && day == nowDay) {
						tvDay.setBackgroundResource(R.drawable.calendar_day_selected);
						tvDay.setTextColor(getResources().getColor(R.color.white));
					} else if (thisMonth && day == todayDay) {
						tvDay.setTextColor(getResources().getColor(R.color.orange));
					}
					dot.setVisibility(markedDays.contains(day) ? View.VISIBLE : View.INVISIBLE);
					cell.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							select(showYear, showMonth, day);
							buildDays();
						}
					});
				} else {
					tvDay.setText("");
					dot.setVisibility(View.INVISIBLE);
				}
				week.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
			}
			week.setGravity(Gravity.CENTER_VERTICAL);
			llDays.addView(week);
		}
	}

	/**
	 * Reloads the dots of the month shown (SCHEDULE_NUMBER, wakeTime = 00:00 of its first day).
	 * The answer's data is the array of the days that have schedules, each as milliseconds.
	 * With isShowError a failure is shown as a toast.
	 */
	public void httpForStatusNumber(final Context context, final boolean isShowError) {
		if (context == null) {
			return;
		}
		final int year = showYear;
		final int month = showMonth;
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		RequestParams params = new RequestParams();
		params.put("wakeTime", c.getTimeInMillis());
		RequestClient.request(context, HttpAddressStatic.SCHEDULE_NUMBER, params, new ITextResponseCallback() {
			@Override
			public void onSuccess(String responseString) {
				BaseResponse baseObj = CommonUtil.strToBean(responseString, BaseResponse.class);
				if (!baseObj.isOk()) {
					if (isShowError) {
						ToastUser.showToastShort(context, baseObj.getDetail());
					}
					return;
				}
				// An answer for a month no longer shown is dropped.
				if (year != showYear || month != showMonth) {
					return;
				}
				markedDays.clear();
				try {
					JSONArray dates = JSON.parseArray(baseObj.data);
					Calendar day = Calendar.getInstance();
					for (int i = 0; dates != null && i < dates.size(); i++) {
						day.setTimeInMillis(dates.getLongValue(i));
						if (day.get(Calendar.YEAR) == year && day.get(Calendar.MONTH) + 1 == month) {
							markedDays.add(day.get(Calendar.DAY_OF_MONTH));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				buildDays();
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				if (isShowError) {
					ToastUser.showToastNetError(context);
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
		});
	}
}
