package cn.belvitra.agent.module.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Countdown text: once run() is called it shows the time left as "minutes:seconds" in front of
 * the text the view was created with (e.g. "4:59积分解锁"), ticking every second. At zero it
 * shows that text alone and calls the endInterface, if one is set. The countdown stops when the
 * view leaves the window.
 */
public class TimeTextView extends TextView {

	private long mday, mhour, mmin, msecond;
	private boolean run = false;
	private CharSequence label;
	private endInterface mEndInterface;

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			if (!run) {
				return;
			}
			computeTime();
			if (isZero()) {
				run = false;
				setText(label);
				if (mEndInterface != null) {
					mEndInterface.endAbs();
				}
			} else {
				showTime();
				postDelayed(this, 1000);
			}
		}
	};

	public TimeTextView(Context context) {
		super(context);
		label = getText();
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		label = getText();
	}

	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		label = getText();
	}

	/**
	 * @param times {days, hours, minutes, seconds}
	 */
	public void setTimes(long[] times) {
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
	}

	public void setEndInterface(endInterface endInterface) {
		this.mEndInterface = endInterface;
	}

	public boolean isRun() {
		return run;
	}

	/**
	 * Starts the countdown from the time given to setTimes.
	 */
	public void run() {
		removeCallbacks(ticker);
		run = true;
		showTime();
		postDelayed(ticker, 1000);
	}

	private boolean isZero() {
		return mday == 0 && mhour == 0 && mmin == 0 && msecond == 0;
	}

	/**
	 * Takes one second off, borrowing from minutes, hours and days.
	 */
	private void computeTime() {
		msecond--;
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				mhour--;
				if (mhour < 0) {
					mhour = 23;
					mday--;
					if (mday < 0) {
						mday = 0;
						mhour = 0;
						mmin = 0;
						msecond = 0;
					}
				}
			}
		}
	}

	private void showTime() {
		long minutes = (mday * 24 + mhour) * 60 + mmin;
		setText(minutes + ":" + (msecond < 10 ? "0" + msecond : "" + msecond) + label);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		run = false;
		removeCallbacks(ticker);
	}
}
