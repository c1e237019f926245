/*
 * Shows a single wheel of 72 month labels, each built as year + "年" + month + "月". The first 36
 * labels are the months ending with the current one, and the last 36 are the months after it. The
 * labels live in static fields shared by every instance, and initView rebuilds them through
 * getDateAfter before handing them to the NumberPicker. The wheel then starts on the current month
 * and forwards each change to the registered listener as the chosen label.
 */
package cn.belvitra.agent.module.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.belvitra.agent.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.simonvt.numberpicker.NumberPicker;

public class ExtraTimerPicker extends LinearLayout {
	
	static Calendar newCalendar = Calendar.getInstance(Locale.CHINA);
	static List<String> arr;
	static String[] currentDateStrs;
	static int month=newCalendar.get(Calendar.MONTH)+1;
	static int year=newCalendar.get(Calendar.YEAR);
	private NumberPicker valuepicker;
	private String firstValue;
	
	public String getFirstValue() {
		// Returns the label at the wheel's current index, looked up in the shared static array.
		return currentDateStrs[valuepicker.getValue()];
	}

	private onValueChangeListener onValueChangeListener;
	
	public void setOnValueChangeListener(
			ExtraTimerPicker.onValueChangeListener onValueChangeListener) {
		this.onValueChangeListener = onValueChangeListener;
	}


	public ExtraTimerPicker(Context context) {
		super(context);
		initView();
	}

	public ExtraTimerPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public NumberPicker getDateSpinner() {
		return valuepicker;
	}

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.extra_timer_picker, this);
		// Must run before setDisplayedValues and setMaxValue, because both read currentDateStrs,
		// which is allocated in getDateUp.
		getDateAfter();
		valuepicker = (NumberPicker) view.findViewById(R.id.date);
		
		valuepicker.setDisplayedValues(currentDateStrs);
		
		valuepicker.setMinValue(0);
		valuepicker.setMaxValue(currentDateStrs.length-1);
		// 默认选中当前月份
		valuepicker.setValue(35);
		valuepicker.setInputAble(false);
		valuepicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {
				onValueChangeListener.Change(currentDateStrs[newVal]);
			}
		});
	}
            // 当前月份及之前共36个月
            public static void getDateUp() {
            	arr = new ArrayList<String>();
            	currentDateStrs = new String[72];
            	int month = newCalendar.get(Calendar.MONTH)+1;
            	int year=newCalendar.get(Calendar.YEAR);
            	int countTag = 0;
            	// Counts months downward and wraps 0 to 12 while decrementing the year. For
            	// example, in month 2 of year Y it adds Y年2月, Y年1月 and then (Y-1)年12月, stopping
            	// after 36 entries.
            	for (int i = month; i >=0; i--) {
            		if (i==0) {
            			i=12;
            			year--;
            		}
            		String dataTime = year+"年"+i+"月";
            		arr.add(dataTime);
            		countTag ++;
            		if (countTag == 36) {
            			break;
					}
				}
            }
            
            // 之前的36个月按时间正序，之后再接36个月
            public static void getDateAfter() {
            	getDateUp();
            	Collections.reverse(arr);
            	int month=newCalendar.get(Calendar.MONTH)+1;
            	int year=newCalendar.get(Calendar.YEAR);
            	for (int i = 0; i < arr.size(); i++) {
					currentDateStrs[i]=arr.get(i)+"";
				}
            	int countTag = 36;
            	// Starts one month past the current one and wraps 13 to 1 with year+1, so in month
            	// 12 the first label is 1月 of the next year. The loop condition is always true, so
            	// only the break at 72 ends it.
            	for (int i = month+1; i >=0; i++) {
            		if (i==13) {
            			i=1;
            			year++;
					}
            		currentDateStrs[countTag]=year+"年"+i+"月";
            		countTag++;
            		if (countTag == 72) {
            			break;
					}
				}
			}
            
    		public interface onValueChangeListener{
    			public void Change(String date);
    		}
}
