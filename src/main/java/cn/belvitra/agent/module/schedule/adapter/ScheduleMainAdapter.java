/*
 * Binds the schedule list shown by a ScheduleMainFragment: each row is an inflated item layout
 * wrapped in a SlideView, whose revealed buttons complete, delay or delete the schedule. getView
 * fills a ViewHolder from a ScheduleManageDatas bean and picks which phone number the call icon
 * dials. It also attaches click listeners that end in httpForStatusUpdate. That request posts the
 * operation code, then asks the fragment to refresh and fires the HttpForCalenderNumber callback.
 * Delaying first opens a popup TimePicker, and getnexttime converts its selection into the shared
 * delayTime field before the request is sent. myOnSlide tracks the one open row in slideViewStatus
 * so that opening another row closes it.
 */
package cn.belvitra.agent.module.schedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.IBaseResponseCallback;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.schedule.CreateScheduleActivity;
import cn.belvitra.agent.module.schedule.ScheduleMainFragment;
import cn.belvitra.agent.module.schedule.bean.ScheduleManageDatas;
import cn.belvitra.agent.module.schedule.view.SlideView;
import cn.belvitra.agent.module.schedule.view.TimePicker;
import cn.belvitra.agent.usage.CheckUtil;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.DialogManager;
import cn.belvitra.agent.usage.ImageDisplayer;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import eu.inmite.android.lib.dialogs.IListDialogListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import org.apache.http.Header;

public class ScheduleMainAdapter extends BaseAdapter {
	
	private List<ScheduleManageDatas> dataList;
	/**
	 * The row currently slid open, kept by myOnSlide so it can be shrunk when another row opens.
	 */
	private SlideView slideViewStatus;
	TimePicker tp_set;
	/**
	 * Written by getnexttime on every picker change and read by the popup's OK button, so it
	 * always holds the latest selection as a number string in milliseconds.
	 */
	private String delayTime;
	private LayoutInflater mInflater;
	private ScheduleMainFragment  fragment;
	/**
	 * Invoked after every successful status update, so setHttpForCalenderNumber must be called
	 * before any update can succeed.
	 */
	public HttpForCalenderNumber  HttpForCalenderNumber;
	public interface HttpForCalenderNumber{
		public  void  httpForCalenderNumber();
	}
	public void setHttpForCalenderNumber(HttpForCalenderNumber httpForCalenderNumber){
		HttpForCalenderNumber=httpForCalenderNumber;
	}
	
	public ScheduleMainAdapter(ScheduleMainFragment fragment0,List<ScheduleManageDatas> dataList0){
		fragment=fragment0;
		dataList=dataList0;
		mInflater = fragment.getActivity().getLayoutInflater();
	
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private ImageDisplayer idp;
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		// A recycled row is only reused when it is already a SlideView built by this adapter, with
		// a ViewHolder in its tag.
		SlideView slideView = (SlideView) v;
		idp = new ImageDisplayer();
		final ViewHolder holder ;
	    final ScheduleManageDatas infoBean = dataList.get(position);
		// A new row is built when nothing is recycled, when the bean was flagged by a successful
		// completion, or when the recycled row's finished flag differs from this schedule's
		// status. Finished and unfinished rows get SlideViews built with different flags, so a row
		// of one kind is never rebound to the other.
		if ((slideView == null) || (infoBean.isSlideViewTag())
				|| ((ViewHolder) slideView.getTag()).finished != infoBean.getScheduleStatus().equals("finish")) {
	         // A detached fragment has no activity to build views from, so no row is returned.
	         if(fragment.getActivity()==null){
	            return null;
	         }
			View itemView = mInflater.inflate( R.layout.item_schedule_main_activity,null);
			/* 根据日程状态来判定是否可以进行滑动 */
			if(infoBean.getScheduleStatus().equals("finish")){
				slideView = new SlideView(fragment.getActivity(),false,true,false);
			}else{
				slideView = new SlideView(fragment.getActivity(),true,true,true);
			}
			slideView.setContentView(itemView);
			holder = new ViewHolder(slideView);
			holder.finished = infoBean.getScheduleStatus().equals("finish");
			slideView.setOnSlideListener(new myOnSlide());
			slideView.setTag(holder);
		}else{
			holder=(ViewHolder) slideView.getTag();
		}
		// The bean keeps a reference to its current row so click handlers can close it; shrinking
		// here means a rebound row never shows up slid open.
		infoBean.setSlideView(slideView);
		infoBean.getSlideView().shrink();
		// A value of "0" means the schedule has not been completed before, so both last-time
		// labels are hidden.
		if(!infoBean.getLastFinishTime().equals("0")){// 最后完成时间
			holder.last_time.setVisibility(View.VISIBLE);
			holder.last_time_2.setText("");
			holder.last_time.setText(CheckUtil.getStrTime_month(infoBean.getLastFinishTime()));
			holder.last_time.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG ); // 中划线
		}else{ // 尚未完成
			holder.last_time_2.setVisibility(View.GONE);
			holder.last_time.setVisibility(View.GONE);
		}
		Calendar  calendarFinish= Calendar.getInstance();
		// Both times are parsed as epoch milliseconds; a last finish time of "0" parses to the
		// epoch and therefore never matches the finish day.
		calendarFinish.setTimeInMillis(Long.parseLong(infoBean.getFinishTime()));
		int yearFinsh = calendarFinish.get(Calendar.YEAR);
		int monthFinsh = calendarFinish.get(Calendar.MONTH)+1; 
		int dayFinsh = calendarFinish.get(Calendar.DAY_OF_MONTH);
		
		Calendar  calendarLast= Calendar.getInstance();
		calendarLast.setTimeInMillis(Long.parseLong(infoBean.getLastFinishTime()));
		int year = calendarLast.get(Calendar.YEAR);
		int month = calendarLast.get(Calendar.MONTH)+1; 
		int day = calendarLast.get(Calendar.DAY_OF_MONTH);
		// 最后完成时间与完成时间同一天时不显示
		if(year==yearFinsh&&monthFinsh==month&&dayFinsh==day){
			holder.last_time_2.setVisibility(View.GONE);
			holder.last_time.setVisibility(View.GONE);
		}
		holder.time.setText(CheckUtil.getHours_Minutes(infoBean.getFinishTime()));// 完成时间
		// 日程分类: new 客户/房源日程, appointment_house 房源预约日程, 其他为预约日程
		if(infoBean.getSourceType().equals("new")){
			// Without a linked client, only the content is shown, in the name field, with its
			// keywords bolded.
			if(CheckUtil.isEmpty(infoBean.getClientInfoId())){
				textStyle(holder.name,infoBean.getContent());
				holder.message.setVisibility(View.GONE);
				holder.phone.setVisibility(View.GONE);
				holder.call.setVisibility(View.GONE);
				holder.house.setVisibility(View.GONE);
			}else{
				holder.house.setVisibility(View.VISIBLE);
				holder.name.setVisibility(View.VISIBLE);
				holder.phone.setVisibility(View.VISIBLE);
				holder.message.setVisibility(View.VISIBLE);
				holder.name.setText(infoBean.getClientName());
				holder.house.setText(infoBean.getHouseName());
				holder.phone.setText(infoBean.getClientPhone());
				textStyle(holder.message,infoBean.getContent());
			}
			holder.call.setTag("single"); // 当日程为客户/房源类型是 call的tag赋值为单号码拨打
		}else if (infoBean.getSourceType().equals("appointment_house")){
			holder.house.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.VISIBLE);
			holder.phone.setVisibility(View.VISIBLE);
			holder.message.setVisibility(View.VISIBLE);
			holder.name.setText(infoBean.getClientName());
			// The phone label carries the same suffix in this branch and the next.
			holder.phone.setText(""+infoBean.getClientPhone()+"  房源预约");
			holder.house.setText(infoBean.getHouseName());
			textStyle(holder.message,"  房源预约  "+infoBean.getContent());
			holder.call.setTag("broker"); // 当日程为房源预约类型是 call的tag赋值为经纪人号码拨打
		}else{
			holder.house.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.VISIBLE);
			holder.phone.setVisibility(View.VISIBLE);
			holder.message.setVisibility(View.GONE);
			// 客户名字
			holder.name.setText(infoBean.getClientName());
			holder.phone.setText(""+infoBean.getClientPhone()+"  房源预约");
			// The orange appointment-state name is concatenated ahead of the house name as styled
			// text.
			holder.house.setText(TextUtils.concat(Html.fromHtml("<font color='orange'>"+infoBean.getAppointmentStateName()+"</font>"),"  "+infoBean.getHouseName()));
			holder.call.setTag("");
		}
		//  拨打电话ImageView
		if(CheckUtil.isEmpty(infoBean.getClientInfoId())||(CheckUtil.isEmpty(infoBean.getClientPhone())&&CheckUtil.isEmpty(infoBean.getHouseBrokerPhone()))){
			holder.call.setVisibility(View.GONE);
			holder.call.setTag("");
		}else{
			holder.call.setVisibility(View.VISIBLE);
			if(!CheckUtil.isEmpty(infoBean.getClientPhone())&&!CheckUtil.isEmpty(infoBean.getHouseBrokerPhone())){
				if(!holder.call.getTag().equals("broker")&&!holder.call.getTag().equals("single")){
					holder.call.setTag("pair");  // 当日程既有客户号码又有经纪人号码tag赋值为两者均有
				}
			}else{
				if(!CheckUtil.isEmpty(infoBean.getClientPhone())&&CheckUtil.isEmpty(infoBean.getHouseBrokerPhone())){
					holder.call.setTag("single"); // 当只有客户号码，tag赋值为单号码拨打
				}else if(CheckUtil.isEmpty(infoBean.getClientPhone())&&!CheckUtil.isEmpty(infoBean.getHouseBrokerPhone())){
					holder.call.setTag("broker"); // 当只有经纪人号码，tag赋值为经纪人号码拨打
				}
			}
		}
		//  bitmap图
		if(infoBean.getHasPic().equals("1")){
			holder.img.setVisibility(View.VISIBLE);
			// imgsArrayList is the same list object that getImagePath fills and returns, so
			// clearing it first stops paths from earlier rows from piling up.
			if(imgsArrayList!=null){
			  imgsArrayList.clear();
			}
			imgsArrayList=getImagePath(infoBean.getPicKey());
			// Only the first image path is loaded into the thumbnail.
			if(imgsArrayList.size()>0){
			  idp.listLoad(fragment.getActivity(), holder.img, imgsArrayList.get(0),
						(int)fragment.getActivity().getResources().getDimension(R.dimen.radius_button), R.drawable.ic_loading_small_round);
			}
		}else{
			holder.img.setVisibility(View.GONE);
		}
		// 当有地点时显示
		if(!CheckUtil.isEmpty(infoBean.getAddress())){
			holder.address.setVisibility(View.VISIBLE);
			holder.address.setText(infoBean.getAddress());
		}else{
			holder.address.setVisibility(View.GONE);
		}
		// 当日程完成时候颜色灰色，未完成红色
		if(infoBean.getScheduleStatus().equals("finish")){
			holder.prompt.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circle_gray));
			holder.state_01.setBackgroundColor(fragment.getResources().getColor(R.color.background_));
		}else{
			holder.prompt.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circle_red));
			holder.state_01.setBackgroundColor(fragment.getResources().getColor(R.color.white));
		}
		// A fresh listener per bind captures this row's position and bean, since recycled views
		// carry listeners from earlier rows.
		holder.left_holder.setOnClickListener(new MyOnclickListener(position, infoBean));
		holder.delayed.setOnClickListener(new MyOnclickListener(position, infoBean));
		holder.delete.setOnClickListener(new MyOnclickListener(position, infoBean));
		holder.call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(fragment.getActivity(), "Call_click");
				// The tag is read at click time, so it reflects the last bind of this row:
				// "single" dials the client, "broker" dials the house broker, "pair" lets the user
				// pick one, and "" does nothing.
				if(!holder.call.getTag().equals("")){					
					if(holder.call.getTag().equals("single")){
						callPhone(infoBean.getClientPhone());
					}else if(holder.call.getTag().equals("broker")){
						callPhone(infoBean.getHouseBrokerPhone());	
					}else if(holder.call.getTag().equals("pair")){
				     String[] strs={"客户电话","房源经纪人电话"};	
				   	 if(fragment.getActivity()!=null){
				     DialogManager.showOptionalListDialog(fragment.getActivity(), "请选择", strs, new IListDialogListener() {	
				       @Override
					public void onListItemSelected(String value, int number) {
							// Option 0 is the client number; any other choice dials the broker.
							if(number==0){
								callPhone(infoBean.getClientPhone());
							}else{
								callPhone(infoBean.getHouseBrokerPhone());
							}		
						}
					});
				  }
				}
			}
		}
		});
		return slideView;
	}
	
	private void callPhone(String phoneNumber){
		if(fragment.getActivity()!=null){
			// ACTION_CALL dials directly rather than opening the dialer.
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneNumber));
			fragment.getActivity().startActivity(intent);
		}
	}
    /**
     * Handles the complete, delay and delete buttons of one row, telling them apart by view id,
     * then closes that row.
     */
    private class MyOnclickListener implements OnClickListener{
    	private int position;
    	private ScheduleManageDatas infoBean;
	
		MyOnclickListener(int position, ScheduleManageDatas infoBean) {
			
			this.position = position;
			this.infoBean = infoBean;
		}


		@Override
		public void onClick(View v) {
			   if(fragment.getActivity()==null){
			      return;
			   }
			   switch (v.getId()) {
			   case R.id.delete:
				   MobclickAgent.onEvent(fragment.getActivity(), "Delete_click");
				   httpForStatusUpdate(infoBean, 3,"","");
					break;
				case R.id.delayed: // 延迟
					MobclickAgent.onEvent(fragment.getActivity(), "Delay_click");
					showPopWindow(infoBean);
					break;
				case R.id.left_holder: // 完成
					MobclickAgent.onEvent(fragment.getActivity(), "SubmitLOC&IMG_click");
					// Completion is sent directly, with finish type "0", when there is no client
					// or when a picture and both coordinates already exist. Otherwise the user is
					// asked whether to upload first.
					if(CheckUtil.isEmpty(infoBean.getClientInfoId())||(infoBean.getHasPic().equals("1")&&(!CheckUtil.isEmpty(infoBean.getLongitude())&&!CheckUtil.isEmpty(infoBean.getLatitude())))){
						httpForStatusUpdate(infoBean, 2, "","0");
					}else{
						MobclickAgent.onEvent(fragment.getActivity(), "Finishschedule_click");
						String[] strs={"上传","暂不"};	
						 DialogManager.showOptionalListDialog(fragment.getActivity(), "是否上传图片或地址", strs, new IListDialogListener() {		
			                  @Override
							  public void onListItemSelected(String value, int number) {
				                  if(number==0){
				 				      // The row view is detached from the bean while the bean is
				 				      // placed into the intent and restored right after, so the
				 				      // extra carries no view.
				 				      SlideView slideView=infoBean.getSlideView();
				 				      infoBean.setSlideView(null);
									  Intent intent = new Intent();
									  intent.putExtra("type", "3");
									  intent.setClass(fragment.getActivity(),
											CreateScheduleActivity.class);
									  intent.putExtra("infoBean", infoBean);
									  fragment.startActivityForResult(intent, 110);
									 infoBean.setSlideView(slideView);
									 // The fragment holds this callback and calls it with the
									 // result of request 110; only a result whose "status" extra
									 // is true completes the schedule, with finish type "1".
									 fragment.setOnActivityResule(new ScheduleMainFragment.onActivityResule() {
										@Override
										public void onActivityResule(Intent data) {
											if(data!=null&&data.getBooleanExtra("status", false)){
												httpForStatusUpdate(infoBean, 2, "", "1");
												
											}
										}
									  });
				                }else{
				    	           httpForStatusUpdate(infoBean, 2,"","0");
				                }				
			                  }			
					     });
						}
					break;
				default:
					break;
				}
			// Runs after every branch, closing the row even while a dialog or popup is still open.
			dataList.get(position).getSlideView().shrink();
		}
		

    }
    
    
    public SlideView getSlideViewStatus() {
 		return slideViewStatus;
 	}
    
    // delayTime  延迟时间    finishType 完成类型 0 不上传地址  1上传地址
    private void httpForStatusUpdate(final ScheduleManageDatas infoBean,final int  operType,String delayTime,String finishType){
    	 if(fragment.getActivity()==null){
    		 return;
    	 }
    	 RequestParams params = new RequestParams();
    	 params.put("id", infoBean.getPartnerScheduleId());
    	 params.put("operType", operType);
    	 params.put("finishType", finishType);
    	 params.put("delayTime", delayTime);
    	 RequestClient.request(fragment.getActivity(),
				"http://schedule-api.example:210/partner-mobile-app/schedule/statusUpdate.do",params,new IBaseResponseCallback(){

					@Override
					public void onSuccess(byte[] response) {	
						String res = new String(response);
						// The body is decoded with the platform default charset before being
						// mapped to a BaseResponse.
						BaseResponse baseObj = CommonUtil.strToBean(res, BaseResponse.class);
						if(fragment.getActivity()==null){
							return;
						}
						if(baseObj.isOk()){
							 HttpForCalenderNumber.httpForCalenderNumber();
							 String detail="";
							 if(operType==2){
								 // Flagging the bean makes the next getView rebuild this row
								 // instead of reusing it, since completion changes which SlideView
								 // the row needs.
								 infoBean.setSlideViewTag(true);
								 detail="完成";
							 }else if(operType==3){
								 detail="删除";
							 }else if(operType==1){
								 detail="延迟";
							 }
							 // The fragment reloads its data before the toast, and the adapter
							 // then redraws.
							 fragment.onRefresh();
							 ToastUser.showToastShort(fragment.getActivity(),detail+"成功");
							 notifyDataSetChanged();
						}else{
							ToastUser.showToastShort(fragment.getActivity(),baseObj.getDetail());
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							Header[] headers, byte[] response) {
						if(fragment.getActivity()==null){
							return;
						}
						ToastUser.showToastShort(fragment.getActivity(),"网络异常，请稍后重试");
					}
			 });
    	}
    
    
    private class myOnSlide implements SlideView.OnSlideListener {

		@Override
		public void onSlide(View view, int status) {

			// Any slide on a different row closes the previously open one, so at most one row
			// stays open.
			if (slideViewStatus != null && slideViewStatus != view) {
				slideViewStatus.shrink();
			}

			// 记录当前滑开的条目
			if (status == 2) {
				slideViewStatus = (SlideView) view;
			}
		}

	}
    
    
    // 弹出popwindow 方法体
    private void showPopWindow(final ScheduleManageDatas infoBean) {

		// The popup is inflated on each delay tap, so tp_set always points at the most recent
		// picker.
		LayoutInflater mLayoutInflater =(LayoutInflater)fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopWindow = mLayoutInflater.inflate(R.layout.pop_schedule_main, null, false);
		 tp_set = (TimePicker) vPopWindow.findViewById(R.id.tp_set);
		 NumberPicker dateSpinner = tp_set.getDateSpinner();
		if (dateSpinner != null) {
			// The day wheel stops at its ends while the minute wheel wraps through 0 to 59.
			dateSpinner.setWrapSelectorWheel(false);
		}
		NumberPicker minuteSpinner = tp_set.getMinuteSpinner();
		if (minuteSpinner != null) {
			minuteSpinner.setMaxValue(59);
			minuteSpinner.setWrapSelectorWheel(true);
		}
		Button ok = (Button) vPopWindow.findViewById(R.id.ok);
		// 设置时间选择前可选择的最小日期
		tp_set.setCurrentMinute(Calendar.getInstance().get(Calendar.MINUTE) + 1);
		// Computing delayTime now lets OK work even if the user never touches the picker.
		getnexttime(tp_set);

		final PopupWindow popWindow = new PopupWindow(vPopWindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
		popWindow.setBackgroundDrawable(fragment.getResources().getDrawable(R.color.popup_main_background));
		// The popup is anchored to the activity's R.id.linearlayout view, so that layout must be
		// showing.
		popWindow.showAtLocation((View) fragment.getActivity().findViewById(R.id.linearlayout), Gravity.BOTTOM, 0, 0);
		tp_set.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, String day, int hour, int minute) {
				getnexttime(tp_set);
			}
		});
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Date date = new Date();
				Long now=date.getTime();
				// A selected time equal to or earlier than now is rejected and the popup stays
				// open.
				if(now>=Long.parseLong(delayTime)){
					ToastUser.showToastShort(fragment.getActivity(), "修改的时间仅支持当前或者当前之后的时间");
				}else{
					popWindow.dismiss();
					httpForStatusUpdate(infoBean, 1,delayTime,"");
				}
			}
		});
   }
    
    /**
	 * 功能:把tp_set选取的时间转换后存入delayTime，用于传到后台
	 */
	public void getnexttime(TimePicker tp_set) {

		String currentDay=tp_set.getCurrentDay(); // 从tp_set中拿到我们所选的天
		int currentHour = tp_set.getCurrentHour(); // 时
		String currentMinute = tp_set.getCurrentMinute().toString(); // 分
		boolean currentIsAM = tp_set.getCurrentIsAM(); // am pm（上午或者下午）
	
		//把时分都传到后台，时分要为整数据，需要进行判断处理
		if (currentIsAM == true) { //上午12点
			if (currentHour == 0) {
				currentHour = 12;
			}
		} else if (currentIsAM == false) { //下午
			if (currentHour == 0) {
				currentHour = 0;
			} else {
				currentHour = currentHour + 12;
			}
		}
		String hour;
		// Single-digit hours and minutes get a leading zero, so 5 becomes "05".
		if (currentHour <= 9) {
			hour = "0" + currentHour;
		} else {
			hour = currentHour + "";
		}
	
		if (currentMinute.length() <= 1) {
			currentMinute="0"+currentMinute;
		}
		
		// 只保留日期部分，去掉后面的星期
		if(currentDay.length()>8){
		  currentDay=currentDay.substring(0,currentDay.indexOf(" "));
		}
		
		// The year and month characters become hyphens and the day character is removed, giving a
		// hyphenated date that CheckUtil.getTime parses together with the time.
		currentDay = currentDay.replace("月", "-").replace("日", "").replace("年","-");
		delayTime =CheckUtil.getTime(currentDay.trim() + " " + hour + ":" + currentMinute);
	}	   

	/**
	 * Bolds the two-character keywords 面谈, 看房 and 下定 and the three-character keywords 签合同 and 打电话.
	 * At each index the two-character match is tried first, and the loop then skips past a matched
	 * keyword. For "去看房", index 0 matches nothing, index 1 matches 看房, and characters 1 to 2 are
	 * bolded. Empty or null content clears the view.
	 */
	public static void textStyle(TextView  message,String Content){
		if(!CheckUtil.isEmpty(Content)){
		     SpannableString  msgSpanS=new SpannableString(Content);
			 for(int i=0;i<Content.length();i++){
				 String  WzId="";
				 if(i<Content.length()-1){
					 WzId=Content.charAt(i)+""+Content.charAt(i+1);
					 if(WzId.equals("面谈")||WzId.equals("看房")||WzId.equals("下定")){
					 }else{
						 if(i<Content.length()-2){
							 WzId=Content.charAt(i)+""+Content.charAt(i+1)+Content.charAt(i+2); 
							 if(WzId.equals("签合同")||WzId.equals("打电话")){								
							 }else{
								 WzId=""; 
							 }
						 }else{
							WzId=""; 
						 }
					}
				 }else{
					 WzId="";
				 }
				 if(WzId.length()>=1){
					 msgSpanS.setSpan(new StyleSpan(Typeface.BOLD), i,i+WzId.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					 i=i+WzId.length()-1;
				 }
			 }
			 message.setText(msgSpanS);
		}else{
			message.setText("");
		}
	}
	/**
	 * Shared result list: getImagePath appends to it and returns this same object, and getView
	 * clears it before each call.
	 */
	private  List<String>  imgPaths=new ArrayList<String>();
	private List<String>  imgsArrayList;
	/**
	 * Splits a comma-separated key list into its parts. count is the number of commas plus one.
	 * Each pass finds the next comma and takes the text between the previous comma and this one;
	 * the last pass runs to the end of the string. For "a,b,c", the passes take substrings (0,1),
	 * (2,3) and (4,5), giving "a", "b" and "c".
	 */
	public List<String> getImagePath(String  imgsPaths){
		if(!CheckUtil.isEmpty(imgsPaths)){
			int  count=1;
			for(int i=0;i<imgsPaths.length();i++){
				if(imgsPaths.charAt(i)==','){
					count++;
				}
			}
			int  BFirst=0;
			int  LFirst=0;
		    for(int i=0;i<count;i++){
		    	BFirst=imgsPaths.indexOf(",", BFirst+1);
		    	if(i!=0){
		    	  LFirst=LFirst+1;
		    	}
			    if(i!=count-1){
			      imgPaths.add(imgsPaths.substring(LFirst, BFirst));
			    }else{
				  imgPaths.add(imgsPaths.substring(LFirst, imgsPaths.length()));
			    }
			  LFirst=BFirst;
		    } 
		    return imgPaths;
		}else{
		    return new ArrayList<String>();
		}
		
	}
	
	/**
	 * Caches the row's views. finished records the status the row was built for, and getView
	 * compares it when deciding whether to reuse a row.
	 */
	private class ViewHolder{
		private ImageView   prompt;
		private ImageView   img;
		private ImageView   call;
		private TextView    time;
		private TextView    phone;
		private TextView    message;
		private TextView    address;
		public  View        left_holder;
		public  View        delayed;
		public  View        delete;
		private TextView    name;
		private RelativeLayout  state_01;
		private TextView   last_time;
		private TextView   house;
		private TextView   last_time_2;
		private boolean    finished;
		ViewHolder(View view) {
			left_holder=view.findViewById(R.id.left_holder);// 完成
			delayed=view.findViewById(R.id.delayed);// 延迟
			delete=view.findViewById(R.id.delete);// 删除
			prompt=(ImageView) view.findViewById(R.id.prompt);// 状态显示图
			img=(ImageView) view.findViewById(R.id.img);// 图片
			call=(ImageView) view.findViewById(R.id.call);// 电话
			time=(TextView) view.findViewById(R.id.time);// 时间
			phone=(TextView) view.findViewById(R.id.phone);// 电话
			message=(TextView) view.findViewById(R.id.message);// 内容
			address=(TextView) view.findViewById(R.id.address);// 地址
			name=(TextView) view.findViewById(R.id.name);// 名字
			state_01=(RelativeLayout) view.findViewById(R.id.state_01);// 状态
			last_time=(TextView) view.findViewById(R.id.last_time);// 最后完成时间（延迟最前时间）
			house=(TextView) view.findViewById(R.id.house);// 房源
			last_time_2=(TextView) view.findViewById(R.id.last_time_2);// 延迟之前时间
			// Starting with an empty tag means getTag() is never null when getView and the click
			// handler compare it.
			call.setTag("");
		}
	}

	
	
}
