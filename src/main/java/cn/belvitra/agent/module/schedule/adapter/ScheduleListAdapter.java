/*
 * Shows schedule entries as a sectioned, swipeable list: listMap maps each section index to its
 * rows, and each row is a SlideView wrapping an inflated item layout whose swipe reveals finish,
 * delay and delete actions. Those actions go through MyOnclickListener to httpForStatusUpdate,
 * which posts the status change and, on success, makes the fragment refresh. Delay opens a popup
 * time picker; getnexttime keeps the shared delayTime field in step with the picker, and the
 * popup's OK button reads it. myOnSlide keeps at most one row slid open by tracking
 * slideViewStatus, and setmListView must be called before headers are drawn.
 */
package cn.belvitra.agent.module.schedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.IBaseResponseCallback;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.schedule.CreateScheduleActivity;
import cn.belvitra.agent.module.schedule.ScheduleListFragment;
import cn.belvitra.agent.module.schedule.bean.ScheduleManageDatas;
import cn.belvitra.agent.module.schedule.view.SlideView;
import cn.belvitra.agent.module.schedule.view.TimePicker;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.ImageDisplayer;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import eu.inmite.android.lib.dialogs.IListDialogListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.simonvt.numberpicker.NumberPicker;

import org.apache.http.Header;

/**
 * Sticky ListView 数据展示适配器
 */
public class ScheduleListAdapter extends SectionedBaseAdapter {
	/**
	 * Supplies the activity, resources and result callbacks, and is refreshed after a successful
	 * status update.
	 */
	private ScheduleListFragment fragment;
	/**
	 * Section keys are read as 0 to size-1, because getSectionCount returns the map size and
	 * getItemId walks keys from 0 upward.
	 */
	private Map<Integer, List<ScheduleManageDatas>> listMap;
	/**
	 * Set only when the fragment already has an activity at construction; getItemView inflates
	 * rows with it.
	 */
	private LayoutInflater mInflater;
	List<ScheduleManageDatas> dataList = new ArrayList<ScheduleManageDatas>();
	/**
	 * The row most recently reported open by myOnSlide, closed when another row starts sliding.
	 */
	private SlideView slideViewStatus;
	/**
	 * Read by getSectionHeaderView to decide which label the floating header shows.
	 */
	ListView mListView;

	public ScheduleListAdapter(ScheduleListFragment fragment,
			Map<Integer, List<ScheduleManageDatas>> listMap) {
		this.fragment = fragment;
		this.listMap = listMap;
		if (fragment.getActivity() != null)
			mInflater = fragment.getActivity().getLayoutInflater();

	}

	public void setmListView(ListView mListView) {
		this.mListView = mListView;
	}

	/**
	 * Replaces the backing map; every adapter method reads the field directly, so later calls see
	 * the new data.
	 */
	public void setListMap(Map<Integer, List<ScheduleManageDatas>> listMap) {
		this.listMap = listMap;
	}

	/**
	 * Picker of the most recent delay popup; its change listener and getnexttime work on this
	 * field.
	 */
	TimePicker tp_set;

	/**
	 * Builds a full-screen popup with a time picker preset to the next minute; every picker change
	 * recomputes delayTime, and OK sends a delay (operType 1) only when that time is still in the
	 * future.
	 */
	private void showPopWindow(final ScheduleManageDatas infoBean) {

		View vPopWindow = ((LayoutInflater) fragment.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_schedule_main, null, false);

		tp_set = (TimePicker) vPopWindow.findViewById(R.id.tp_set);

		// The date wheel stops at its ends, while the minute wheel covers 0 to 59 and wraps.
		NumberPicker dateSpinner = tp_set.getDateSpinner();
		if (dateSpinner != null) {
			dateSpinner.setWrapSelectorWheel(false);
		}
		NumberPicker minuteSpinner = tp_set.getMinuteSpinner();
		if (minuteSpinner != null) {
			minuteSpinner.setMaxValue(59);
			minuteSpinner.setWrapSelectorWheel(true);
		}

		Button ok = (Button) vPopWindow.findViewById(R.id.ok);

		// One minute ahead, so the preset time is already later than now and passes the OK check:
		// at 10:42 the picker starts at 10:43.
		tp_set.setCurrentMinute(Calendar.getInstance().get(Calendar.MINUTE) + 1);
		// Computes delayTime once up front, since the change listener only fires after the user
		// moves a wheel.
		getnexttime(tp_set);

		final PopupWindow popWindow = new PopupWindow(vPopWindow,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

		popWindow.setBackgroundDrawable(fragment.getResources().getDrawable(
				R.color.popup_main_background));

		// Shown at the bottom of the activity's R.id.linearlayout view.
		popWindow.showAtLocation(
				(View) fragment.getActivity().findViewById(R.id.linearlayout),
				Gravity.BOTTOM, 0, 0);
		tp_set.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, String month, int hour,
					int min) {
				getnexttime(tp_set);
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Date date = new Date();
				Long now = date.getTime();
                // delayTime is compared as milliseconds against now; a time that is not later
                // keeps the popup open and shows a notice.
                if (now >= Long.parseLong(delayTime)) {
                    ToastUser.showToastShort(fragment.getActivity(),
                            "修改的时间仅支持当前或者当前之后的时间");
                } else {
                    popWindow.dismiss();
                    httpForStatusUpdate(infoBean, 1, delayTime, "");
                }
			}
		});

	}

	public SlideView getSlideViewStatus() {

		return slideViewStatus;
	}

	@Override
	public Object getItem(int section, int position) {
		// A negative position yields null; otherwise the row comes from the section's list.
		return position >= 0 ? listMap.get(section).get(position) : null;
	}

	/**
	 * Flat id across sections: the sizes of all earlier sections plus the position, e.g. sizes 3
	 * and 2 give section 1, position 1 the id 3 + 1 = 4.
	 */
	@Override
	public long getItemId(int section, int position) {
		if (section != 0) {
			int i;
			int m = 0;
			for (i = 0; i < section; i++) {
				m += listMap.get(i).size();

			}
			return position + m;
		} else {

			return position;
		}
	}

	@Override
	public int getSectionCount() {

		return listMap.size();
	}

	@Override
	public int getCountForSection(int section) {
		// A section with no list counts as empty.
		List<ScheduleManageDatas> arr = new ArrayList<ScheduleManageDatas>();
		arr = listMap.get(section);
		return arr == null ? 0 : arr.size();
	}

	@Override
	public View getItemView(final int section, final int position,
			View convertView, ViewGroup parent) {

		ImageDisplayer display = new ImageDisplayer();
		SlideView slideView = (SlideView) convertView;
		ViewHolder holder;
		final ScheduleManageDatas infoBean = listMap.get(section)
				.get(position);
		// A fresh row is built when there is nothing to recycle, when the recycled row was built
		// for the other status, or when the bean's slide-view tag is set. That tag is set after a
		// successful "finish", so the row gets rebuilt with the finished-style SlideView flags
		// instead of reusing the old ones.
		if (slideView == null || infoBean.isSlideViewTag()
				|| ((ViewHolder) slideView.getTag()).finished != infoBean
						.getScheduleStatus().equals("finish")) {
			View itemView = mInflater
					.inflate(R.layout.item_schedule_page, null);
			// Finished rows and open rows are built with different SlideView constructor flags.
			if (infoBean.getScheduleStatus().equals("finish")) {
				slideView = new SlideView(fragment.getActivity(), false, true,
						false);

			} else {
				slideView = new SlideView(fragment.getActivity(), true, true,
						true);
			}

			slideView.setContentView(itemView);
			holder = new ViewHolder(slideView);
			// Records which status the row was built for, so the reuse check above can tell when
			// it no longer fits.
			holder.finished = infoBean.getScheduleStatus().equals("finish");
			// Every new row reports its slides to myOnSlide, which closes any other open row.
			slideView.setOnSlideListener(new myOnSlide());
			slideView.setTag(holder);
		} else {

			holder = (ViewHolder) slideView.getTag();

		}
		// The bean keeps its current row so click handlers can shrink it after an action.
		infoBean.setSlideView(slideView);
		// Shrinking on every bind stops a recycled row from showing the previous entry slid open.
		infoBean.getSlideView().shrink();
		Calendar calendarNow = Calendar.getInstance();
		calendarNow.setTimeInMillis(System.currentTimeMillis());
		int yearNow = calendarNow.get(Calendar.YEAR);
		int monthNow = calendarNow.get(Calendar.MONTH) + 1;
		int dayNow = calendarNow.get(Calendar.DAY_OF_MONTH);

		Calendar calendar = Calendar.getInstance();
		// finishTime is parsed as epoch milliseconds.
		calendar.setTimeInMillis(Long.parseLong(infoBean.getFinishTime()));
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// A finish time on today's date shows only hours and minutes; any other day shows the day
		// of month, e.g. "15日 ", followed by CheckUtil's short time string.
		if (yearNow == year && monthNow == month && dayNow == day) {
			holder.time.setText(CheckUtil.getHours_Minutes(infoBean
					.getFinishTime()));
		} else {
			holder.time.setText(day
					+ "日 "
					+ CheckUtil.getStrTime_short(infoBean
							.getFinishTime()));
		}
		// "0" means there is no earlier finish time; otherwise the earlier time is shown with
		// strike-through.
		if (!infoBean.getLastFinishTime().equals("0")) {
			holder.last_time.setVisibility(View.VISIBLE);
			holder.last_time.setText(CheckUtil.getStrTime_long(infoBean
					.getLastFinishTime()));
			// The strike-through flag is set as the paint's whole flag value.
			holder.last_time.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);

		} else {
			holder.last_time.setVisibility(View.GONE);
		}

		// 如果是当天
		Calendar calendarFinish = Calendar.getInstance();
		calendarFinish.setTimeInMillis(Long.parseLong(infoBean
				.getFinishTime()));
		int yearFinsh = calendarFinish.get(Calendar.YEAR);
		int monthFinsh = calendarFinish.get(Calendar.MONTH) + 1;
		int dayFinsh = calendarFinish.get(Calendar.DAY_OF_MONTH);

		Calendar calendarLast = Calendar.getInstance();
		calendarLast.setTimeInMillis(Long.parseLong(infoBean
				.getLastFinishTime()));
		int yearLast = calendarLast.get(Calendar.YEAR);
		int monthLast = calendarLast.get(Calendar.MONTH) + 1;
		int dayLast = calendarLast.get(Calendar.DAY_OF_MONTH);
		// The struck-through time is also hidden when it falls on the same calendar day as the
		// current finish time.
		if (yearLast == yearFinsh && monthFinsh == monthLast
				&& dayFinsh == dayLast) {
			holder.last_time.setVisibility(View.GONE);
		}
		// A "new" entry without a client puts its content in the name field and hides the contact
		// fields; with a client it shows the full contact details. Its call target starts as
		// "single".
		if (infoBean.getSourceType().equals("new")) {
			if (CheckUtil.isEmpty(infoBean.getClientInfoId())) {
				ScheduleMainAdapter.textStyle(holder.name,
						infoBean.getContent());
				holder.message.setVisibility(View.GONE);
				holder.phone.setVisibility(View.GONE);
				holder.call.setVisibility(View.GONE);
				holder.house.setVisibility(View.GONE);

			} else {
				holder.house.setVisibility(View.VISIBLE);
				holder.name.setVisibility(View.VISIBLE);
				holder.phone.setVisibility(View.VISIBLE);
				holder.message.setVisibility(View.VISIBLE);
				holder.name.setText(infoBean.getClientName());
				holder.house.setText(infoBean.getHouseName());
				holder.phone.setText(infoBean.getClientPhone());
				ScheduleMainAdapter.textStyle(holder.message,
						infoBean.getContent());
			}
			holder.call.setTag("single");
		} else if (infoBean.getSourceType().equals("appointment_house")) {
			// House appointments label the phone and message with "房源预约", and the call button
			// starts out targeting the broker.
			holder.house.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.VISIBLE);
			holder.phone.setVisibility(View.VISIBLE);
			holder.message.setVisibility(View.VISIBLE);
			holder.name.setText(infoBean.getClientName());
			holder.phone.setText(infoBean.getClientPhone() + "  房源预约");
			holder.house.setText(infoBean.getHouseName());
			ScheduleMainAdapter.textStyle(holder.message,
					"  房源预约  " + infoBean.getContent());

			holder.call.setTag("broker");
		} else {
			// Any other source shows the appointment state name in orange before the house name,
			// hides the message and starts with no call target.
			holder.house.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.VISIBLE);
			holder.phone.setVisibility(View.VISIBLE);
			holder.message.setVisibility(View.GONE);
			holder.name.setText(infoBean.getClientName());
			holder.phone.setText(infoBean.getClientPhone() + "  房源预约");
			holder.house
					.setText(TextUtils.concat(Html
							.fromHtml("<font color='orange'>"
									+ infoBean.getAppointmentStateName()
									+ "</font>"),
							"  " + infoBean.getHouseName()));
			holder.call.setTag("");

		}
		// With no client, or with neither phone number, there is nothing to call, so the button is
		// hidden and its tag is cleared.
		if (CheckUtil.isEmpty(infoBean.getClientInfoId())
				|| (CheckUtil.isEmpty(infoBean.getClientPhone()) && CheckUtil
						.isEmpty(infoBean.getHouseBrokerPhone()))) {
			holder.call.setVisibility(View.GONE);
			holder.call.setTag("");
		} else {
			holder.call.setVisibility(View.VISIBLE);

			// When exactly one number is present, that number is called. With both present, a
			// target already set above is kept and only the empty tag becomes "pair": a "new"
			// entry stays "single", a house appointment stays "broker", and other sources get the
			// choice dialog.
			if (CheckUtil.isEmpty(infoBean.getClientPhone())
					|| CheckUtil.isEmpty(infoBean.getHouseBrokerPhone())) {
				if (CheckUtil.isEmpty(infoBean.getClientPhone())
						&& !CheckUtil.isEmpty(infoBean.getHouseBrokerPhone()))
					holder.call.setTag("broker");
				else if (!CheckUtil.isEmpty(infoBean.getClientPhone())
						&& CheckUtil.isEmpty(infoBean.getHouseBrokerPhone()))
					holder.call.setTag("single");

			} else {
				if (!holder.call.getTag().equals("broker")
						&& !holder.call.getTag().equals("single"))
					holder.call.setTag("pair");
			}
		}

		// "1" marks an entry that has a picture attached.
		if (infoBean.getHasPic().equals("1"))
			holder.img.setVisibility(View.VISIBLE);
		else
			holder.img.setVisibility(View.GONE);

		if (!CheckUtil.isEmpty(infoBean.getAddress())) {
			holder.address.setVisibility(View.VISIBLE);
			holder.address.setText(infoBean.getAddress());
		} else {
			holder.address.setVisibility(View.GONE);
		}
		// Finished rows are drawn on the background_ colour, all other rows on white.
		if (infoBean.getScheduleStatus().equals("finish"))
			holder.state_01.setBackgroundColor(fragment.getResources().getColor(
					R.color.background_));
		else
			holder.state_01.setBackgroundColor(fragment.getResources().getColor(
					R.color.white));
		// The three swipe actions share one listener class that picks the action from the clicked
		// view's id.
		holder.left_holder
				.setOnClickListener(new MyOnclickListener(position, section,
						infoBean));
		holder.delayed.setOnClickListener(new MyOnclickListener(position,
				section, infoBean));
		holder.delete.setOnClickListener(new MyOnclickListener(position,
				section, infoBean));
		// A final copy so the anonymous listener can read the holder's call tag at click time.
		final ViewHolder holder1 = holder;
		holder.call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(fragment.getActivity(), "Call_click");
				// An empty tag matches none of the branches below, so such a click only records
				// the analytics event.
				if (holder1.call.getTag().equals("null"))
					return;

				if (holder1.call.getTag().equals("single")) {
					callPhone(infoBean.getClientPhone());
				} else if (holder1.call.getTag().equals("broker")) {
					callPhone(infoBean.getHouseBrokerPhone());
				} else if (holder1.call.getTag().equals("pair")) {
					// Both numbers exist: item 0 calls the client and any other item calls the
					// house broker.
					String[] strs = new String[] { "客户电话", "房源经纪人电话" };
					DialogManager.showOptionalListDialog(
							fragment.getActivity(), "请选择", strs,
							new IListDialogListener() {
								@Override
								public void onListItemSelected(String value,
										int number) {
									if (number == 0) {
										callPhone(infoBean.getClientPhone());
									} else {
										callPhone(infoBean
												.getHouseBrokerPhone());
									}
								}
							});
				}
			}
		});

		return slideView;
	}

	/**
	 * ACTION_CALL dials at once without a confirmation screen and needs the CALL_PHONE permission.
	 */
	private void callPhone(String phone) {
		Intent callToBroker = new Intent("android.intent.action.CALL",
				Uri.parse("tel:" + phone));
		fragment.startActivity(callToBroker);

	}

	@Override
	public View getSectionHeaderView(final int section, View convertView,
			ViewGroup parent) {

		// Reuses a recycled header layout when one is passed in and inflates header_item
		// otherwise.
		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator
					.inflate(R.layout.header_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		TextView textView = (TextView) layout.findViewById(R.id.textItem);
		textView.setFocusable(true);
		textView.setClickable(true);

		// The first section's header text stays hidden, and only the other sections' headers
		// consume touches.
		if (section == 0)
			textView.setVisibility(View.INVISIBLE);
		else
			textView.setVisibility(View.VISIBLE);
		long date = 0;
		try {
			// The label comes from the first row's finishTime; an empty section or unparsable time
			// leaves the text blank.
			date = Long.parseLong(listMap.get(section).get(0).getFinishTime());
			textView.setText(getTextStr(date));
		} catch (Exception e) {
			textView.setText("");
			e.printStackTrace();
		}

		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return section != 0;
			}
		});

		// Also sets the fragment's shared floating header: at the top of the list it shows section
		// 0's label, otherwise this header's label. mListView must be set and section 0 must hold
		// a row.
		if (mListView.getFirstVisiblePosition() == 0) {
			ScheduleListFragment.textItem.setText(getTextStr(Long
					.parseLong(listMap.get(0).get(0).getFinishTime())));
		} else {
			ScheduleListFragment.textItem.setText(getTextStr(date));
		}

		return layout;
	}

	/**
	 * Turns a time into a coarse label: today gives "今天", another day this month "本月", another
	 * month this year just the month number with "月" (July gives "7月"), and another year the year
	 * and month with "年" and "月".
	 */
	private String getTextStr(Long date) {
		Calendar calendarNow = Calendar.getInstance();
		calendarNow.setTimeInMillis(System.currentTimeMillis());
		int yearNow = calendarNow.get(Calendar.YEAR);
		int monthNow = calendarNow.get(Calendar.MONTH) + 1;
		int dayNow = calendarNow.get(Calendar.DAY_OF_MONTH);

		Calendar calendar = Calendar.getInstance();
		// A null date fails to unbox here; the exception is caught, the calendar keeps the current
		// time and the label becomes "今天".
		try {
			calendar.setTimeInMillis(date);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// 当前年份与计划完成时间的年份一致
		if (yearNow == year)
			// 当前月份与计划完成时间的月份一致
			if (monthNow == month)
				// 当前日期与计划完成日期相同
				if (dayNow == day)
					return "今天";
				else
					return "本月";
			else
				return month + "月";
		else
			return year + "年" + month + "月";

	}

	/**
	 * Captures the row's section, position and bean at bind time, so a click acts on the entry
	 * that was shown when the row was bound.
	 */
	private class MyOnclickListener implements View.OnClickListener {
		private int position;
		private int section;
		private ScheduleManageDatas infoBean;

		MyOnclickListener(int position, int section,
				final ScheduleManageDatas infoBean) {
			this.position = position;
			this.section = section;
			this.infoBean = infoBean;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.left_holder:
				MobclickAgent.onEvent(fragment.getActivity(),
						"Finishschedule_click");
				// Finishes at once with finishType "0" when there is no client, or when a picture
				// and both coordinates are already present; otherwise it asks whether to upload
				// first.
				if (CheckUtil.isEmpty(infoBean.getClientInfoId())
						|| (infoBean.getHasPic().equals("1")
								&& !CheckUtil.isEmpty(infoBean.getLongitude()) && !CheckUtil
									.isEmpty(infoBean.getLatitude()))) {
					httpForStatusUpdate(infoBean, 2, "", "0");

				} else {
					MobclickAgent.onEvent(fragment.getActivity(),
							"SubmitLOC&IMG_click");
					String[] strs = new String[] { "上传", "暂不" };
					DialogManager.showOptionalListDialog(
							fragment.getActivity(), "是否上传图片或地址", strs,
							new IListDialogListener() {
								@Override
								public void onListItemSelected(String value,
										int number) {
									if (number == 0) {
										// The slide view is detached while the bean goes into the
										// intent extras, so the view is not carried along, and is
										// put back afterwards.
										SlideView slideView = infoBean
												.getSlideView();
										infoBean.setSlideView(null);
										Intent intent = new Intent();
										intent.putExtra("type", "3");
										intent.setClass(fragment.getActivity(),
												CreateScheduleActivity.class);
										intent.putExtra("infoBean", infoBean);
										// Opens the editor with request code 110 and registers a
										// result callback that finishes with finishType "1" only
										// when the editor returns status true.
										fragment.startActivityForResult(intent,
												110);
										infoBean.setSlideView(slideView);
										fragment.setOnActivityResule(new ScheduleListFragment.onActivityResule() {
											@Override
											public void onActivityResule(
													Intent data) {
												if (CheckUtil
														.isEmpty(data + ""))
													return;
												boolean status = data
														.getBooleanExtra(
																"status", false);
												if (status) {
													httpForStatusUpdate(
															infoBean, 2, "", "1");
												}
											}
										});

									} else {
										// Declining the upload finishes the entry with finishType
										// "0".
										httpForStatusUpdate(infoBean, 2, "", "0");
									}
								}
							});
				}

				break;
			case R.id.delayed:
				MobclickAgent
						.onEvent(fragment.getActivity(), "Delay_click");
				showPopWindow(infoBean);

				break;
			case R.id.delete:
				MobclickAgent
						.onEvent(fragment.getActivity(), "Delete_click");
				// Delete sends operType 3 with no confirmation step.
				httpForStatusUpdate(infoBean, 3, "", "");

				break;

			}
			// Every action closes the row it came from, looked up through the captured section and
			// position.
			listMap.get(section).get(position).getSlideView().shrink();

		}

	}

	/**
	 * Finds the row's views inside the SlideView; the call tag starts as "" so later equals checks
	 * on it never see null.
	 */
	private class ViewHolder {
		public View left_holder;
		public View delayed;
		public View delete;

		private TextView time;
		private TextView name;
		private TextView phone;
		private TextView house;
		private TextView message;
		private ImageView img;
		private ImageView call;
		private RelativeLayout state_01;
		private TextView last_time;
		private TextView address;
		/**
		 * The status this row was built for: true for "finish".
		 */
		private boolean finished;

		ViewHolder(View view) {
			left_holder = view.findViewById(R.id.left_holder);
			delayed = view.findViewById(R.id.delayed);
			delete = view.findViewById(R.id.delete);
			time = (TextView) view.findViewById(R.id.time);
			name = (TextView) view.findViewById(R.id.name);
			phone = (TextView) view.findViewById(R.id.phone);
			message = (TextView) view.findViewById(R.id.message);
			address = (TextView) view.findViewById(R.id.address);
			img = (ImageView) view.findViewById(R.id.img);
			call = (ImageView) view.findViewById(R.id.call);
			state_01 = (RelativeLayout) view.findViewById(R.id.state_01);
			last_time = (TextView) view.findViewById(R.id.last_time);
			house = (TextView) view.findViewById(R.id.house);
			call.setTag("");
		}
	}

	private class myOnSlide implements SlideView.OnSlideListener {

		@Override
		public void onSlide(View view, int status) {

			// A slide on any other row closes the one left open before.
			if (slideViewStatus != null && slideViewStatus != view) {
				slideViewStatus.shrink();
			}

			// remember the item that has just been slid open
			if (status == 2) {
				slideViewStatus = (SlideView) view;
			}
		}
	}

	/**
	 * Sends the status change for one entry: operType 1 delays, 2 finishes and 3 deletes, matching
	 * the success messages below. delayTime is sent as a number when present and as an empty
	 * string otherwise.
	 */
	private void httpForStatusUpdate(final ScheduleManageDatas infoBean,
			final int operType, String delayTime, String finishType) {

		RequestParams params = new RequestParams();
		params.put("id", infoBean.getPartnerScheduleId());
		params.put("operType", operType);
		if (!CheckUtil.isEmpty(delayTime))
			params.put("delayTime", Long.parseLong(delayTime));
		else
			params.put("delayTime", "");
		params.put("finishType", finishType);

		RequestClient.request(fragment.getActivity(),
				"http://schedule.example:210/partner-mobile-app/schedule/statusUpdate.do", params,
				new IBaseResponseCallback() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(byte[] responseBody) {
						String responseString = new String(responseBody);
						BaseResponse baseObj = CommonUtil.strToBean(
								responseString, BaseResponse.class);
						// The response is dropped if the fragment has lost its activity by the
						// time it arrives.
						if (fragment.getActivity() == null)
							return;
						if (baseObj.isOk()) {
							// Result code 100 with refreshStatus tells the calling screen to
							// reload.
							fragment.getActivity().setResult(100,
									new Intent().putExtra("refreshStatus", true));
							String detail = "";
							if (operType == 2) {
								detail = "完成";
								// A finished entry is marked so getItemView rebuilds its row with
								// the finished-style SlideView.
								infoBean.setSlideViewTag(true);
							} else if (operType == 3) {
								detail = "删除";
							} else if (operType == 1) {
								detail = "延迟";
							}

							ToastUser
									.showToastShort(fragment.getActivity(),
											detail + "成功");
							fragment.onRefresh();
						} else {
							// A rejected update shows the server's detail text, or a generic
							// server-error message when the detail is empty.
							ToastUser
									.showToastShort(
											fragment.getActivity(),
											CheckUtil.isEmpty(baseObj
													.getDetail()) ? "服务器异常"
													: baseObj.getDetail());

						}

					}

					@Override
					public void onFinish() {

					}

					// A failed request changes no state and shows a short notice.
					@Override
					public void onFailure(int statusCode, Throwable error,
							Header[] headers, byte[] responseBody) {
						if (fragment.getActivity() != null)
							ToastUser.showToastShort(fragment.getActivity(), "网络异常");
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {

					}
				});
	}

	/**
	 * Written by getnexttime and read by the popup's OK button; it holds the most recent picker
	 * time.
	 */
	private String delayTime;

	/**
	 * Builds a "day HH:mm" string from the picker and converts it with CheckUtil.getTime. In PM,
	 * hours 1 to 11 gain 12 (3 becomes 15); in AM, hour 0 becomes 12. Hours and minutes are
	 * zero-padded: 7 and 5 become "07" and "05".
	 */
	public void getnexttime(TimePicker tp_set) {
		String day = tp_set.getCurrentDay();
		int hour = tp_set.getCurrentHour();
		String min = tp_set.getCurrentMinute().toString();
		boolean ap_pm = tp_set.getCurrentIsAM();
		if (ap_pm == true)// AM
		{
			if (hour == 0) {
				hour = 12;
			}
		} else {
			if (hour == 0) {
				hour = 0;
			} else {
				hour += 12;
			}
		}
		String strhour = hour <= 9 ? "0" + hour : hour + "";

		if (min.length() <= 1) {
			min = "0" + min;
		}
		// A day string longer than eight characters is cut at its first space; then 年 and 月 become
		// "-" and 日 is dropped, so "3月15日" becomes "3-15".
		if (day.length() > 8)
			day = day.substring(0, day.indexOf(" "));
		day = day.replace("月", "-").replace("日", "").replace("年", "-");
		delayTime = CheckUtil.getTime(day.trim() + " " + strhour + ":" + min);
	}

}
