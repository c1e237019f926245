package cn.belvitra.agent.module.me.calendarsign.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 签到日历: one month as a grid of weeks (Sunday first). Signed days are filled circles, today has
 * a ring. In make-up mode (setRetroactiveVis) the unsigned days before today of the allowed month
 * get a green ring, and only a tap on one of those is passed to the OnItemClickListener.
 *
 * Signed days are kept per month under the key year + month (1-12), with no separator and no
 * padding, e.g. "20263" for March 2026; the value is the array of day numbers.
 */
public class CalendarView extends View {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int ROWS = 6;

	private static final int COLOR_TEXT = Color.parseColor("#333333");
	private static final int COLOR_WEEK = Color.parseColor("#999999");
	private static final int COLOR_SIGNED = Color.parseColor("#ff6600");
	private static final int COLOR_TODAY = Color.parseColor("#ff6600");
	private static final int COLOR_PICKABLE = Color.parseColor("#2bb673");

	/** First day of the month shown. */
	private Calendar showMonth;
	/** Signed days by month, see the class comment. */
	private HashMap<String, String[]> dayHashMap = new HashMap<String, String[]>();
	/** Make-up mode for the current month and for the month before it. */
	private boolean currentMonthPickable = false;
	private boolean lastMonthPickable = false;

	private OnItemClickListener onItemClickListener;
	private Paint paint;
	private float cellWidth, cellHeight, weekHeight;
	private int downIndex = -1;

	public interface OnItemClickListener {
		void OnItemClick(Date date);
	}

	public CalendarView(Context context) {
		super(context);
		init();
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		showMonth = Calendar.getInstance();
		showMonth.set(Calendar.DAY_OF_MONTH, 1);
		clearTime(showMonth);
	}

	private static void clearTime(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/** The month shown, as "yyyy-M". */
	public String getYearAndmonth() {
		return showMonth.get(Calendar.YEAR) + "-" + (showMonth.get(Calendar.MONTH) + 1);
	}

	/** The month shown, as "yyyy-MM". */
	public String getYearAndmonth2() {
		return String.format("%d-%02d", showMonth.get(Calendar.YEAR), showMonth.get(Calendar.MONTH) + 1);
	}

	/** Shows the month before; returns it as getYearAndmonth does. */
	public String clickLeftMonth() {
		showMonth.add(Calendar.MONTH, -1);
		invalidate();
		return getYearAndmonth();
	}

	/** Shows the month after; returns it as getYearAndmonth does. */
	public String clickRightMonth() {
		showMonth.add(Calendar.MONTH, 1);
		invalidate();
		return getYearAndmonth();
	}

	/**
	 * Replaces the signed days with the given ones: key year + month, value the days joined by "-".
	 */
	public void setCheckedDay(HashMap<String, String> days) {
		dayHashMap.clear();
		if (days != null) {
			for (Map.Entry<String, String> entry : days.entrySet()) {
				if (entry.getValue() != null) {
					dayHashMap.put(entry.getKey(), entry.getValue().split("-"));
				}
			}
		}
	}

	/** The signed days themselves (not a copy); call viewInvalidate after changing them. */
	public HashMap<String, String[]> getDayHashMap() {
		return dayHashMap;
	}

	public void viewInvalidate() {
		invalidate();
	}

	/**
	 * Turns make-up mode on or off: the first flag allows picking in the current month, the second
	 * in the month before it; each applies only while that month is shown.
	 */
	public void setRetroactiveVis(boolean currentMonthPickable, boolean lastMonthPickable) {
		this.currentMonthPickable = currentMonthPickable;
		this.lastMonthPickable = lastMonthPickable;
		invalidate();
	}

	private boolean isSigned(int day) {
		String key = "" + showMonth.get(Calendar.YEAR) + (showMonth.get(Calendar.MONTH) + 1);
		String[] days = dayHashMap.get(key);
		if (days == null)
			return false;
		for (String d : days) {
			if (d != null && d.trim().equals(String.valueOf(day)))
				return true;
		}
		return false;
	}

	/** Months between the shown month and the current one (0 = current, -1 = the month before). */
	private int monthOffset() {
		Calendar now = Calendar.getInstance();
		return (showMonth.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12
				+ showMonth.get(Calendar.MONTH) - now.get(Calendar.MONTH);
	}

	private boolean isToday(int day) {
		Calendar now = Calendar.getInstance();
		return monthOffset() == 0 && now.get(Calendar.DAY_OF_MONTH) == day;
	}

	/** A day may be picked for make-up when its month is allowed, it is before today and unsigned. */
	private boolean isPickable(int day) {
		int offset = monthOffset();
		boolean monthAllowed = (offset == 0 && currentMonthPickable) || (offset == -1 && lastMonthPickable);
		if (!monthAllowed || isSigned(day))
			return false;
		return dateOf(day).getTime() < todayStart();
	}

	private long todayStart() {
		Calendar today = Calendar.getInstance();
		clearTime(today);
		return today.getTimeInMillis();
	}

	private Date dateOf(int day) {
		Calendar c = (Calendar) showMonth.clone();
		c.set(Calendar.DAY_OF_MONTH, day);
		return c.getTime();
	}

	/** Grid column of the 1st of the shown month (0 = Sunday). */
	private int firstColumn() {
		return showMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		cellWidth = width / 7f;
		cellHeight = cellWidth * 0.8f;
		weekHeight = cellWidth * 0.6f;
		setMeasuredDimension(width, (int) (weekHeight + cellHeight * ROWS));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float textSize = cellHeight * 0.38f;
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(COLOR_WEEK);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), weekHeight / 2 + textSize / 3, paint);
		}
		int first = firstColumn();
		int daysInMonth = showMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		float radius = Math.min(cellWidth, cellHeight) * 0.4f;
		for (int day = 1; day <= daysInMonth; day++) {
			int index = first + day - 1;
			float cx = cellWidth * (index % 7 + 0.5f);
			float cy = weekHeight + cellHeight * (index / 7 + 0.5f);
			int textColor = COLOR_TEXT;
			if (isSigned(day)) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(COLOR_SIGNED);
				canvas.drawCircle(cx, cy, radius, paint);
				textColor = Color.WHITE;
			} else if (isPickable(day)) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2);
				paint.setColor(COLOR_PICKABLE);
				canvas.drawCircle(cx, cy, radius, paint);
				textColor = COLOR_PICKABLE;
			}
			if (isToday(day)) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3);
				paint.setColor(COLOR_TODAY);
				canvas.drawCircle(cx, cy, radius, paint);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			canvas.drawText(String.valueOf(day), cx, cy + textSize / 3, paint);
		}
	}

	/** Day of the shown month under the point, or -1. */
	private int dayAt(float x, float y) {
		if (y < weekHeight || cellWidth <= 0 || cellHeight <= 0)
			return -1;
		int column = (int) (x / cellWidth);
		int row = (int) ((y - weekHeight) / cellHeight);
		if (column < 0 || column > 6 || row < 0 || row >= ROWS)
			return -1;
		int day = row * 7 + column - firstColumn() + 1;
		return day >= 1 && day <= showMonth.getActualMaximum(Calendar.DAY_OF_MONTH) ? day : -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downIndex = dayAt(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			int day = dayAt(event.getX(), event.getY());
			if (day != -1 && day == downIndex && isPickable(day) && onItemClickListener != null) {
				onItemClickListener.OnItemClick(dateOf(day));
			}
			downIndex = -1;
			return true;
		default:
			return true;
		}
	}
}
