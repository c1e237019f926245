package cn.belvitra.agent.module.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Picks a day and a time on four wheels: the day ("yyyy年MM月dd日 周X"), 上午/下午, the hour on a
 * 12-hour face (12, 1 … 11) and the minute. 上午 holds 01:00-12:59 (12 is noon), 下午 13:00-23:59
 * and 00:00-00:59 of the same day (12 is 00 o'clock). It starts at the current time. The day wheel
 * covers about three years before and after today.
 */
public class TimePicker extends LinearLayout {

	private static final int DAYS_AROUND = 3 * 366;
	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	private static final String[] AM_PM = { "上午", "下午" };

	private NumberPicker mDateSpinner;
	private NumberPicker mAmPmSpinner;
	private NumberPicker mHourSpinner;
	private NumberPicker mMinuteSpinner;
	/** The day shown at index 0 of the day wheel, at 00:00. */
	private Calendar mFirstDay;
	private String[] mDateValues;
	private OnTimeChangedListener mOnTimeChangedListener;

	/**
	 * Fired whenever a wheel moves. day is the day wheel's text, hour the hour of the day (0-23).
	 */
	public interface OnTimeChangedListener {
		void onTimeChanged(TimePicker view, String day, int hour, int minute);
	}

	public TimePicker(Context context) {
		super(context);
		init();
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);

		mFirstDay = Calendar.getInstance();
		mFirstDay.set(Calendar.HOUR_OF_DAY, 0);
		mFirstDay.set(Calendar.MINUTE, 0);
		mFirstDay.set(Calendar.SECOND, 0);
		mFirstDay.set(Calendar.MILLISECOND, 0);
		mFirstDay.add(Calendar.DAY_OF_MONTH, -DAYS_AROUND);

		mDateValues = new String[DAYS_AROUND * 2 + 1];
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
		Calendar day = (Calendar) mFirstDay.clone();
		for (int i = 0; i < mDateValues.length; i++) {
			mDateValues[i] = format.format(day.getTime()) + " " + WEEK[day.get(Calendar.DAY_OF_WEEK) - 1];
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		String[] hours = new String[12];
		for (int i = 0; i < hours.length; i++) {
			hours[i] = String.valueOf(i == 0 ? 12 : i);
		}
		String[] minutes = new String[60];
		for (int i = 0; i < minutes.length; i++) {
			minutes[i] = i < 10 ? "0" + i : String.valueOf(i);
		}

		mDateSpinner = addSpinner(mDateValues, 2.4f);
		mAmPmSpinner = addSpinner(AM_PM, 1f);
		mHourSpinner = addSpinner(hours, 1f);
		mMinuteSpinner = addSpinner(minutes, 1f);

		setTime(Calendar.getInstance());
	}

	private NumberPicker addSpinner(String[] values, float weight) {
		NumberPicker spinner = new NumberPicker(getContext());
		spinner.setMinValue(0);
		spinner.setMaxValue(values.length - 1);
		spinner.setDisplayedValues(values);
		spinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (mOnTimeChangedListener != null) {
					Calendar c = getCurrentCalendar();
					mOnTimeChangedListener.onTimeChanged(TimePicker.this, getCurrentDay(),
							c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
				}
			}
		});
		addView(spinner, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
		return spinner;
	}

	/** Moves all wheels to c; a day outside the wheel's range stops at its first or last day. */
	private void setTime(Calendar c) {
		Calendar day = (Calendar) c.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		int index = (int) Math.round((day.getTimeInMillis() - mFirstDay.getTimeInMillis()) / 86400000.0);
		index = Math.max(0, Math.min(mDateValues.length - 1, index));
		mDateSpinner.setValue(index);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		mAmPmSpinner.setValue(hour >= 1 && hour <= 12 ? 0 : 1);
		mHourSpinner.setValue(hour % 12);
		mMinuteSpinner.setValue(c.get(Calendar.MINUTE));
	}

	/** The moment the wheels show. */
	private Calendar getCurrentCalendar() {
		Calendar c = (Calendar) mFirstDay.clone();
		c.add(Calendar.DAY_OF_MONTH, mDateSpinner.getValue());
		int hour = mHourSpinner.getValue();
		c.set(Calendar.HOUR_OF_DAY, getCurrentIsAM() ? (hour == 0 ? 12 : hour)
				: (hour == 0 ? 0 : hour + 12));
		c.set(Calendar.MINUTE, mMinuteSpinner.getValue());
		return c;
	}

	public NumberPicker getDateSpinner() {
		return mDateSpinner;
	}

	public NumberPicker getMinuteSpinner() {
		return mMinuteSpinner;
	}

	/** The day wheel's text, "yyyy年MM月dd日 周X". */
	public String getCurrentDay() {
		return mDateValues[mDateSpinner.getValue()];
	}

	/** Selects the day given as "yyyy年MM月dd日"; a day outside the wheel leaves it unchanged. */
	public void setCurrentDay(String day) {
		for (int i = 0; i < mDateValues.length; i++) {
			if (mDateValues[i].startsWith(day)) {
				mDateSpinner.setValue(i);
				return;
			}
		}
	}

	/** The hour on the 12-hour face, 0-11, where 0 stands for 12 o'clock; see getCurrentIsAM. */
	public int getCurrentHour() {
		return mHourSpinner.getValue();
	}

	/** True for 上午 (01:00-12:59), false for 下午 (13:00-00:59). */
	public boolean getCurrentIsAM() {
		return mAmPmSpinner.getValue() == 0;
	}

	public Integer getCurrentMinute() {
		return mMinuteSpinner.getValue();
	}

	/**
	 * Sets the minute of the hour shown. 60 and more carry into the next hour (and day), so
	 * minute + 1 at hh:59 gives the next full hour.
	 */
	public void setCurrentMinute(int minute) {
		Calendar c = getCurrentCalendar();
		c.set(Calendar.MINUTE, 0);
		c.add(Calendar.MINUTE, minute);
		setTime(c);
	}

	public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
		mOnTimeChangedListener = onTimeChangedListener;
	}
}
