package cn.belvitra.agent.module.schedule.view;

import android.icu.util.ChineseCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Date texts of the schedule screens: weekday, lunar (农历) date and the current time.
 * Months passed in are 1-based, as people write them.
 */
public class ChinaData {

	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	private static final String[] LUNAR_MONTH = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] DAY_TENS = { "初", "十", "廿", "三" };
	private static final String[] DAY_UNITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/** 星期几 of the given date, e.g. getWeek(2026, 12, 16) gives "星期三". */
	public static String getWeek(int year, int month, int day) {
		Calendar c = new GregorianCalendar(year, month - 1, day);
		return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** Lunar date of the given date, e.g. "农历十月廿八"; a leap month reads "农历闰六月初一". */
	public static String oneDay(int year, int month, int day) {
		ChineseCalendar lunar = new ChineseCalendar(new GregorianCalendar(year, month - 1, day).getTime());
		int lunarMonth = lunar.get(ChineseCalendar.MONTH); // 0-based
		int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
		boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
		return "农历" + (leap ? "闰" : "") + LUNAR_MONTH[lunarMonth] + "月" + lunarDayName(lunarDay);
	}

	private static String lunarDayName(int day) {
		if (day == 10) {
			return "初十";
		} else if (day == 20) {
			return "二十";
		} else if (day == 30) {
			return "三十";
		}
		return DAY_TENS[day / 10] + DAY_UNITS[day % 10 - 1];
	}

	/** The current time as "yyyy-MM-dd HH:mm", the form CheckUtil.getTime reads. */
	public static String nowTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/** 星期几 of today. */
	public static String week() {
		Calendar c = Calendar.getInstance();
		return getWeek(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	/** Lunar date of today. */
	public static String today() {
		Calendar c = Calendar.getInstance();
		return oneDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}
}
