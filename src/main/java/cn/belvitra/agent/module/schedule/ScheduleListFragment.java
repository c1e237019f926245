/*
 * Shows the schedule list as pages fetched from the server and grouped into date sections.
 * httpForStatusNumber requests a page and unpacks the nested JSON. dateDispose adds that page to
 * byPageDataListsDtos, rebuilds listMap through sss, and the adapter reads listMap keyed by
 * section index. pageNo is shared state: pull-to-refresh and onRefresh reset it to 1, and each
 * full page of 10 advances it. A touch listener passes gestures to the pressed row's SlideView,
 * and item clicks open the detail screen only when no row is mid-swipe.
 */
package cn.belvitra.agent.module.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.base.ProgressFragment;
import cn.belvitra.agent.module.schedule.adapter.ScheduleListAdapter;
import cn.belvitra.agent.module.schedule.bean.ScheduleMainBean;
import cn.belvitra.agent.module.schedule.bean.ScheduleManageDatas;
import cn.belvitra.agent.module.schedule.bean.ScheduleManageDtos;
import cn.belvitra.agent.module.schedule.view.SlideView;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.MyLog;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSectionListview;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 日程列表页
 */
public class ScheduleListFragment extends BaseProgressFragment {
	
	//记录详情页,有没有改变,如果有,就对列表刷新操作 
	public static boolean ScheduleListOnRefresh=false;
	private PullToRefreshSectionListview listview;
	private ScheduleListAdapter adapter;
	private PinnedHeaderListView actialListView;
	
	/**
	 * List position under the latest touch, recomputed on every event; INVALID_POSITION when the
	 * touch is outside all rows.
	 */
	private int position;
	/**
	 * SlideView of the row last pressed; it stays set after the gesture, so later events of the
	 * same gesture still reach it.
	 */
	private SlideView slideViewItem;
	/**
	 * Static so other classes can reach it; onDestroyView sets it back to null so it does not
	 * outlive the view.
	 */
	public static TextView textItem;
	
	private ImageView schedule;
	private View view;
	/**
	 * onActivityResult passes its data to the listener set through setOnActivityResule, with no
	 * null check, so one has to be set before any result arrives.
	 */
	public interface onActivityResule{
		public void onActivityResule(Intent data);
	}
	private onActivityResule onActivityResule;
	public void setOnActivityResule(onActivityResule onActivityResule){
		this.onActivityResule =onActivityResule;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onActivityResule.onActivityResule(data);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is kept in view and only installed by setContentView in
		// onActivityCreated; the view returned here is the one the base class builds.
		view=inflater.inflate(R.layout.fragment_schedule_list, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 once per raising of the flag, then clears it so later resumes do not
		// reload.
		if(ScheduleListOnRefresh){
			onRefresh();
			ScheduleListOnRefresh=false;
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		textItem = null;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(view);
		// Tapping the failure view retries from page 1, with the progress view shown.
		setFailViewOnClick(new ProgressFragment.failViewOnClick() {

			@Override
			public void onClick() {
				onRefresh();
			}
		});
		// Must run after setContentView(view), because iniView looks views up in view.
		iniView();
	}

	public static ScheduleListFragment newInstance() {
		ScheduleListFragment _instance = new ScheduleListFragment();
		return _instance;
	}

	/**
	 * 初始化界面
	 */
	private void iniView() {
		listview=(PullToRefreshSectionListview) view.findViewById(R.id.listview);
		textItem = (TextView)view.findViewById(R.id.textItem);
	
		actialListView = listview.getRefreshableView();
		schedule =(ImageView) view.findViewById(R.id.schedule);
		schedule.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				getActivity().startActivity(intent.setClass(getActivity(),ScheduleMainActivity.class ));
				
			}
		});
		initData();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Remembers the pressed row's SlideView on DOWN and passes every event of the gesture to
		// it, or shrinks it when the touch is outside any row. Returning false lets the list still
		// scroll and fire clicks.
		actialListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				position = actialListView.pointToPosition(x, y);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (position != AdapterView.INVALID_POSITION) {							
						try {
							// A NullPointerException here is caught and logged, which leaves
							// slideViewItem pointing at the previously pressed row.
							ScheduleManageDatas itemData = (ScheduleManageDatas) actialListView.getItemAtPosition(position);
							if(itemData!=null&&itemData.getSlideView()!=null){
								slideViewItem = itemData.getSlideView();
							}
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
						
					}
					break;
				}

				if (slideViewItem != null) {
					if (position == AdapterView.INVALID_POSITION) {
						slideViewItem.shrink();
					} else {
						slideViewItem.onRequireTouchEvent(event);
					}
				}
				return false;
			}
		});
		actialListView.setOnItemClickListener(new myOnItemClickListener());
		// Reaching the end of the list loads the page in pageNo, without the full-screen progress
		// view.
		actialListView.setLoadingListener(new EndlessListview.PullLoadingListViewListener() {
            @Override
            public void onLoading() {
            	
            	httpForStatusNumber(false);
            }
        });
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
			
			@Override
			public void onRefresh(
					PullToRefreshBase<PinnedHeaderListView> refreshView) {
				// Do work to refresh the list here.
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-to-refresh starts again at page 1, and dateDispose then drops the old rows
				// before adding the new ones.
				pageNo=1;
				httpForStatusNumber(false);
			}
		});
		// First load of page 1 once the listeners are in place.
		httpForStatusNumber(false);
	}
	/**
	 * Next page to request, counted from 1; it advances only after a full page arrives.
	 */
	private int pageNo=1;
	/**
	 * When isShowDialog is true, content is hidden behind the progress view while the request
	 * runs. An ok response is parsed three times: data into ScheduleMainBean, scheduleManageByPage
	 * into ScheduleManageDtos, then its data into the item list. A non-ok response shows the empty
	 * view and the server's detail text. onFinish stops both the load-more and the pull-to-refresh
	 * indicators.
	 */
	private void httpForStatusNumber(final boolean isShowDialog) {
		final RequestParams params = new RequestParams();
		// The page size of 10 must match the "< 10" check in dateDispose that detects the last
		// page.
		params.put("pageSize", 10);
		params.put("pageNumber", pageNo);
		RequestClient.request(getActivity(),"http://schedule.example:210/partner-mobile-app/schedule/findScheduleManage.do", params, new ITextResponseCallback() {
			@Override
			public void onSuccess(String responseString) {
				BaseResponse baseObj=CommonUtil.strToBean(responseString, BaseResponse.class);
				if (baseObj.isOk()) {
					ScheduleMainBean mainObj=CommonUtil.strToBean(baseObj.data, ScheduleMainBean.class);
					//生成byPageDto
					ScheduleManageDtos byPageDto=CommonUtil.strToBean(mainObj.getScheduleManageByPage(), ScheduleManageDtos.class);
					ArrayList<ScheduleManageDatas> byPageDataListsDtos=CommonUtil.strToList(byPageDto.getData(), ScheduleManageDatas.class);
					dateDispose(byPageDataListsDtos);
				}else {
					setContentShown(true);//不再显示进度
					setContentEmpty(true); 
					ToastUser.showToastShort(getActivity(), baseObj.getDetail());	
				}	
			}
			
			@Override
			public void onStart() {
				if(isShowDialog){
					setContentShown(false);
				}
			}
			@Override
			public void onFinish() {
				actialListView.loadingCompleted();
				listview.onRefreshComplete();
			}
			@Override
			public void onFailure(int statusCode, Throwable error,
					Header[] headers, String responseString) {
				setEmptyText("网络出现异常");//网络异常,提示文本,进度条关闭
				 setContentShown(true);
				 // The empty view appears only if nothing was loaded before, so a failed load-more
				 // keeps the rows already shown.
				 setContentEmpty(byPageDataListsDtos.isEmpty()); 
			}
			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
		});
	}
	/**
	 * 数据处理
	 * @param byPageDataListsDtos
	 */
	
	 private void dateDispose(ArrayList<ScheduleManageDatas> byPageDataListsDtos) {
		 
		 // Page 1 with an existing adapter means a reload, so the old rows and sections are
		 // dropped and the new page replaces them. On the first load there is nothing to clear.
		 if(pageNo==1&&adapter!=null){
			 listMap.clear();
			 this.byPageDataListsDtos.clear();
		 }
		 if (byPageDataListsDtos.size()>0) { 
			 setContentEmpty(false);
			 setContentShown(true);
		
		   for (int i = 0; i < byPageDataListsDtos.size(); i++) {
	       	this.byPageDataListsDtos.add(byPageDataListsDtos.get(i));
		   }
		   
		   // Sections are rebuilt from every row loaded so far, not only the new page, because a
		   // new row can belong to a section that already exists.
		   this.listMap = sss(this.byPageDataListsDtos);
		   // A short page ends paging: for example, 7 items stops load-more, while exactly 10
		   // moves pageNo on, and an empty following page is handled below.
		   if(byPageDataListsDtos.size()<10){
			   actialListView.allLoadingComplete();
			  
		   }else{
			   actialListView.resetAllLoadingComplete();
			   pageNo++;	
		   }

	       
		} else {
			// An empty first page shows the empty view. An empty later page means the previous
			// page was the last one, so load-more stops and a toast says so.
			if(pageNo==1){
				setEmptyText("暂无数据");
				setContentShown(true);
				setContentEmpty(true);	   
			}else{
				actialListView.allLoadingComplete();	
				ToastUser.showToastShort(getActivity(), "没有更多数据");
				setContentEmpty(false);	
				 setContentShown(true);
			}
			
		}
		   
			// The adapter is created once and linked to the list view. After that it only receives
			// the new map, since sss builds a fresh one each time.
			if(adapter ==null){
				adapter = new ScheduleListAdapter(this,listMap);
		     	actialListView.setAdapter(adapter);
		     	adapter.setmListView(actialListView);
			}else{
				adapter.setListMap(listMap);
		     	adapter.notifyDataSetChanged();
		     	
		     }
		}
	 
	 //数据处理
	 private HashMap<Integer, List<ScheduleManageDatas>> sss(List<ScheduleManageDatas> byPageDataListsDtos){
		 // The grouping works out rows' sections from finishTime, parsed as epoch milliseconds,
		 // compared with today's year, month and day. Sections are numbered from 0 in this order:
		 // today, the rest of this month, each other month of this year, then each month of other
		 // years. For example, rows due today, later this month and in two other months of this
		 // year give sections 0 to 3.
		 Calendar	calendarNow=Calendar.getInstance();
		 calendarNow.setTimeInMillis(System.currentTimeMillis());
		 int yearNow=calendarNow.get(Calendar.YEAR);
		 int monthNow=calendarNow.get(Calendar.MONTH)+1;//月份从零开始
		 int dayNow=calendarNow.get(Calendar.DAY_OF_MONTH);
		 HashMap<Integer, List<ScheduleManageDatas>> dataListMap= new HashMap<Integer, List<ScheduleManageDatas>>();
		 Calendar calendar=	Calendar.getInstance();
		 List<ScheduleManageDatas> dates= byPageDataListsDtos;
		 List<ScheduleManageDatas> dayList=new ArrayList<ScheduleManageDatas>();
		 List<ScheduleManageDatas> monthList=new ArrayList<ScheduleManageDatas>();
		 ArrayList<String>  monthNumList=new  ArrayList<String> ();
		 ArrayList<String>  YearNumList=new  ArrayList<String> ();
		 ArrayList<String>  YearMonthNumList=new  ArrayList<String> ();
		 HashMap<String, List<ScheduleManageDatas>> monthOhterList = new HashMap<String, List<ScheduleManageDatas>>();
		 HashMap<String, HashMap<String,List<ScheduleManageDatas>>> yearOhterList=new HashMap<String, HashMap<String,List<ScheduleManageDatas>>>();			
		 for (int i = 0; i < dates.size(); i++) {
			 calendar.setTimeInMillis(Long.parseLong(dates.get(i).getFinishTime()));
			 int year =calendar.get(Calendar.YEAR);
			 int month=calendar.get(Calendar.MONTH)+1;
			 int day=calendar.get(Calendar.DAY_OF_MONTH);
			 if(yearNow==year){
				 if(monthNow==month){
					 if(dayNow==day){
						dayList.add(dates.get(i));
					 }else{
						monthList.add(dates.get(i));
					 }
				 }else{
					
				   // Keys are month numbers as strings. monthNumList records them in first-seen
				   // order, because HashMap keeps no order.
				   List<ScheduleManageDatas> monthOther = monthOhterList.get(month+"");
	
				   if (monthOther == null) {
					  List<ScheduleManageDatas> newMonthOther = new ArrayList<ScheduleManageDatas>();
					  newMonthOther.add(dates.get(i));
					  monthNumList.add(month+"");
					  monthOhterList.put(month+"" , newMonthOther);
					
				   }else{
					    monthOther.add(dates.get(i));
					   
				   }
				 }
			 }else{
            
			  // Rows from other years are grouped by year and then by month. YearNumList records
			  // years, and YearMonthNumList records months across all years, each in first-seen
			  // order.
			  HashMap<String,List<ScheduleManageDatas>> YearOhter = yearOhterList.get(year+"");
			  if (YearOhter == null) {
				  HashMap<String,List<ScheduleManageDatas>> monthOther= new HashMap<String,List<ScheduleManageDatas>>();
				  List<ScheduleManageDatas> newMonthOther = new ArrayList<ScheduleManageDatas>();
				  newMonthOther.add(dates.get(i));
				  monthOther.put(month+"", newMonthOther);
				  yearOhterList.put(year+"", monthOther);
				  YearNumList.add(year+"");
				  YearMonthNumList.add(month+"");
			   }else{
				  List<ScheduleManageDatas> monthOther = YearOhter.get(month+"");
				   if (monthOther == null) {
					   List<ScheduleManageDatas> newMonthList= new ArrayList<ScheduleManageDatas>();
					   newMonthList.add(dates.get(i));
					   YearOhter.put(month+"", newMonthList);
					   YearMonthNumList.add(month+"");
				   } else{
					    monthOther.add(dates.get(i));
				    }
			   }
			 }	      	    
		 }
		
		  // count is how many of keys 0 and 1 are used: 2 when there are rows for both today and
		  // this month, 1 when only one list has rows (that list goes to key 0), and 0 otherwise.
		  // The later sections start at count.
		  int count=0;
		  if (dayList.size() > 0 && monthList.size() > 0) {
				count=2;
				dataListMap.put(0, dayList);
				dataListMap.put(1, monthList);
			} else if(dayList.size() <= 0 && monthList.size() <=0){
				
			}else{
				count = 1;
				if(monthList.size()>0){
					dataListMap.put(0, monthList);
			    }else if(dayList.size() > 0){
			    	dataListMap.put(0, dayList);
			    }
			}
		   // The other months of this year take keys count to count+n-1, in monthNumList order.
		   for (int i = count; i < monthOhterList.size()+count; i++) {
			   dataListMap.put(i, monthOhterList.get(monthNumList.get(i - count)));	
		   }
		   
		    // index is the next free section key.
		    int index=dataListMap.size();
		   for (String string : YearMonthNumList) {
			   MyLog.e("RENJIE", "MONTH"+string);
		   }
		   for (String string : YearNumList) {
			   MyLog.e("RENJIE", "YEAR"+string);
		   }
		   int yearCount=index;
		   int monthCount=0; 
			 // Each year's months are laid out on consecutive keys starting at index. monthCount
			 // walks YearMonthNumList across all years, and yearCount is the key being filled.
			 for (int i = index; i < yearOhterList.size()+index; i++) {
				 for (int j = 0; j < yearOhterList.get(YearNumList.get(i - index)).size(); j++) {
					 MyLog.e("RENJIE", " i "+(i - index)+"  j  "+j); 
					 dataListMap.put(yearCount, yearOhterList.get(YearNumList.get(i - index)).get(YearMonthNumList.get(monthCount)));
					 yearCount++;
					 monthCount++;
				} 
		   }

	       return dataListMap; 
	     }
	

	/**
	 * 用于刷新日志详情页发回的改变
	 */
	public void onRefresh() {
		// Clears the rows and notifies the adapter at once, so old rows disappear before page 1 is
		// reloaded with the progress view.
		pageNo=1;
		listMap.clear();
		byPageDataListsDtos.clear();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		httpForStatusNumber(true);
	}
	/**
	 * Maps a section index to that section's rows. Both the adapter and the click listener read
	 * it, and each sss result replaces it.
	 */
	Map<Integer, List<ScheduleManageDatas>> listMap = new HashMap<Integer, List<ScheduleManageDatas>>();
	 /**
	  * Every row loaded so far across pages, in the order the server sent them.
	  */
	 private ArrayList<ScheduleManageDatas> byPageDataListsDtos=new ArrayList<ScheduleManageDatas>();

	class myOnItemClickListener extends PinnedHeaderListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int section,
				int position, long id) {
			/**
			 * 处理条目点击事件
			 */
			SlideView slideView = listMap.get(section).get(position).getSlideView();
			// The detail screen opens only if the tapped row is not being swiped. Its SlideView
			// must have no move-click flag, close() must return true, it must not be scrolled, and
			// the adapter's tracked slide view, if there is one, must not be scrolled either.
			if (slideView != null && !slideView.ismIsMoveClick()
					&& slideView.close() && slideView.getScrollX() == 0
					&& (adapter.getSlideViewStatus() == null || adapter.getSlideViewStatus().getScrollX() == 0)) {				
				Intent intent = new Intent();
				ScheduleManageDatas infoBeanDatas = listMap.get(section).get(position);
				// The detail screen gets the schedule id and status of the tapped row.
				intent.putExtra("partnerScheduleId", infoBeanDatas.getPartnerScheduleId());
				intent.putExtra("scheduleStatus", infoBeanDatas.getScheduleStatus());
				startActivity(intent.setClass(getActivity(),ScheduleDeailActivity.class ));
				MobclickAgent.onEvent(getActivity(), "Scheduledetails_click");
			}
		}

		@Override
		public void onSectionClick(AdapterView<?> adapterView, View view,
				int section, long id) {
			/**
			 * 点击第0个分区进入日程管理
			 */
			if (section == 0) {
				// Only the header of section 0 responds; it opens the schedule management screen,
				// as the schedule button does.
				Intent intent = new Intent();
				getActivity().startActivity(intent.setClass(getActivity(),ScheduleMainActivity.class ));
				
			}
			
		}

	}

}
