/*
 * Shows a paged list of schedule entries for one date, with pull-to-refresh, load-more on scroll
 * and rows that slide open. Every load goes through httpForStatusNumber, which sends the date, the
 * page number and a page size of 10. On success it unwraps nested JSON strings into
 * ScheduleManageDatas and passes them to dateDispose. dateDispose replaces or appends to dataList,
 * the list the adapter reads, and moves pageNo on only after a full page. The host must set the
 * ForCalenderNumber and onActivityResule listeners before refreshes, adapter callbacks or activity
 * results arrive, because they are called without null checks.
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

import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.request.callback.ITextResponseCallback;
import cn.belvitra.agent.module.base.BaseProgressFragment;
import cn.belvitra.agent.module.base.BaseResponse;
import cn.belvitra.agent.module.base.ProgressFragment;
import cn.belvitra.agent.module.schedule.adapter.ScheduleMainAdapter;
import cn.belvitra.agent.module.schedule.bean.ScheduleMainBean;
import cn.belvitra.agent.module.schedule.bean.ScheduleManageDatas;
import cn.belvitra.agent.module.schedule.bean.ScheduleManageDtos;
import cn.belvitra.agent.module.schedule.view.SlideView;
import cn.belvitra.agent.usage.CommonUtil;
import cn.belvitra.agent.usage.RequestClient;
import cn.belvitra.agent.usage.ToastUser;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ScheduleMainFragment extends BaseProgressFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private EndlessListview actualListView;
	private PullToRefreshEndlessListView listview;
	/**
	 * Set to true from outside this class; the next onResume then reloads from page 1 and clears
	 * the flag.
	 */
	public static boolean onScheduleMainRefreshTag = false;
	private List<ScheduleManageDatas> dataList = new ArrayList<ScheduleManageDatas>();
	private ScheduleMainAdapter adapter;
	private View view;
	/**
	 * Next page to request; 1 means the response replaces dataList instead of being appended to
	 * it.
	 */
	private int pageNo = 1;

	/**
	 * SlideView of the row that last received ACTION_DOWN; later touch events keep going to it
	 * until another row is pressed.
	 */
	private SlideView mFocusedItemView;
	private int position;
	/**
	 * Sent as wakeTime on every request; only dateOnChange changes it, and pull-to-refresh and
	 * load-more reuse it.
	 */
	private Long nowDate = System.currentTimeMillis(); // 日程主页时间参数
	private ForCalenderNumber forCalenderNumber;
	private onActivityResule onActivityResule;

	
	/**
	 * 异步进行日程日历的圆点请求
	 */
	public interface ForCalenderNumber {
		void httpForCalenderNumber();
	}

	public void setHttpForCalenderNumber(ForCalenderNumber httpForCalenderNumber) {
		forCalenderNumber = httpForCalenderNumber;
	}
	
	/**
	 * activity返回结果回调接口
	 */
	public interface onActivityResule {
		void onActivityResule(Intent data);
	}

	public void setOnActivityResule(onActivityResule onActivityResule) {
		this.onActivityResule = onActivityResule;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onActivityResule.onActivityResule(data);
	}

	/** Creates a new instance of this fragment */
	public static ScheduleMainFragment newInstance() {
		ScheduleMainFragment f = new ScheduleMainFragment();
		return f;
	}

	/**
	 * dataList is cleared here without notifying the adapter; the view catches up when dateDispose
	 * calls notifyDataSetChanged on the response.
	 */
	public void dateOnChange(long nowMillis) {
		nowDate = nowMillis;
		pageNo = 1;
		dataList.clear();
		httpForStatusNumber(nowMillis, true);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared after reloading so that later resumes do not reload again.
		if (onScheduleMainRefreshTag) {
			onRefresh();
			onScheduleMainRefreshTag = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated here but attached in onActivityCreated through setContentView, because the base
		// class's onCreateView builds the container that receives it.
		view = inflater.inflate(
				R.layout.activity_schedule_fragment, null);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setContentView(view);
		setFailViewOnClick(new ProgressFragment.failViewOnClick() {
			@Override
			public void onClick() {
				onRefresh();
			}
		});
		iniView();
		initData();
	}

	/**
	 * 初始化View
	 */
	private void iniView() {
		listview = (PullToRefreshEndlessListView) view
				.findViewById(R.id.listview);
		actualListView = listview.getRefreshableView();
		adapter = new ScheduleMainAdapter(ScheduleMainFragment.this, dataList);
		actualListView.setAdapter(adapter);
		actualListView.setOnItemClickListener(this);
		adapter.setHttpForCalenderNumber(new ScheduleMainAdapter.HttpForCalenderNumber() {
			
			@Override
			public void httpForCalenderNumber() {
				forCalenderNumber.httpForCalenderNumber();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of dataList indexes; position 3 maps to dataList.get(2),
		// and position 0 is not a data row.
		int pos = position - 1;
		if (pos >= 0) {
			SlideView infoBean = dataList.get(pos).getSlideView();
			// Opens the detail only for a plain tap on a fully closed row and only when the
			// adapter reports no other row slid open.
			if (!infoBean.ismIsMoveClick() && infoBean.close() && infoBean.getScrollX()==0) {
				if (adapter.getSlideViewStatus() != null && adapter.getSlideViewStatus().getScrollX()!=0) {
					
				}else {
					
					Intent i = new Intent();
					ScheduleManageDatas infoBeanDatas = dataList.get(pos);
					i.putExtra("partnerScheduleId",
							infoBeanDatas.getPartnerScheduleId());
					i.putExtra("scheduleStatus",
							infoBeanDatas.getScheduleStatus());
					startActivity(i.setClass(getActivity(), ScheduleDeailActivity.class));
					MobclickAgent.onEvent(getActivity(), "Scheduledetails_click");
				}
			}
		}
	}
	/**
	 * 实例化数据
	 */
	private void initData() {
		actualListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int x = (int) event.getX();
				int y = (int) event.getY();
				// pointToPosition gives -1 when the touch falls outside every row.
				position = actualListView.pointToPosition(x, y);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Only positions above 0 are data rows that carry a SlideView.
					if (position > 0) {
						try {
							ScheduleManageDatas item = (ScheduleManageDatas) actualListView
									.getItemAtPosition(position);
							if (item != null && item.getSlideView() != null) {
								mFocusedItemView = item.getSlideView();
							}
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
					break;

				default:
					break;
				}

				// Every event goes to the focused row so it can follow the drag; a touch on blank
				// space collapses it instead. Returning false lets the list still scroll and
				// deliver item clicks.
				if (mFocusedItemView != null) {
					if (position == -1) {
						mFocusedItemView.shrink(); // 在空白位置点击则收缩
					} else {
						mFocusedItemView.onRequireTouchEvent(event);
					}
				}
				return false;
			}
		});
		actualListView
				.setLoadingListener(new EndlessListview.PullLoadingListViewListener() {

					@Override
					public void onLoading() {
						// Uses the current pageNo, which dateDispose advanced after the previous
						// full page.
						httpForStatusNumber(nowDate, false); // 上拉加载更多请求

					}

				});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListview>() {

			@Override
			public void onRefresh(PullToRefreshBase<EndlessListview> refresh) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refresh.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Resets only the page; old rows stay visible until dateDispose clears them when
				// page 1 arrives.
				pageNo = 1;

				httpForStatusNumber(nowDate, false);
			}
		});

		httpForStatusNumber(nowDate, false); // 初始化请求数据

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

	private void httpForStatusNumber(final long nowDate,
			final boolean isShowProgress) {
		if (getActivity() != null) {
			RequestParams params = new RequestParams();
			params.put("wakeTime", nowDate);
			// dateDispose relies on this size of 10 to tell a full page from the last one.
			params.put("pageNumber", pageNo + "");
			params.put("pageSize", "10");
			RequestClient.request(
					getActivity(),
					"http://app.example:210/partner-mobile-app/schedule/findScheduleManage.do",
					params, new ITextResponseCallback() {
						@Override
						public void onSuccess(String responseString) {
							BaseResponse obj = CommonUtil.strToBean(
									responseString, BaseResponse.class);

							// The payload is nested three deep: the response's data string becomes
							// ScheduleMainBean, its scheduleManageDtos string becomes
							// ScheduleManageDtos, and that object's data string becomes the row
							// list.
							if (obj.isOk()) {

								ScheduleMainBean bean = CommonUtil.strToBean(
										obj.data, ScheduleMainBean.class);
								ScheduleManageDtos infoBean = CommonUtil
										.strToBean(
												bean.getScheduleManageDtos(),
												ScheduleManageDtos.class);
								List<ScheduleManageDatas> list = new ArrayList<ScheduleManageDatas>();
	
								list = CommonUtil.strToList(infoBean.getData(),
										ScheduleManageDatas.class);
	
								dateDispose(list);

							} else {
								// A non-ok response shows the server's detail text as the empty
								// message.
								setContentShown(true);
								setContentEmpty(true);
								setEmptyImageId(R.drawable.no_list);
								setEmptyText(obj.getDetail());
							}

						}

						@Override
						public void onStart() {
							if (isShowProgress) {
								ScheduleMainFragment.this
										.setContentShown(false);
							}

						}

						@Override
						public void onFinish() {
							// Runs after both success and failure, so the load-more footer and the
							// pull header always stop spinning.
							ScheduleMainFragment.this.actualListView
									.loadingCompleted();
							listview.onRefreshComplete();
						}

						@Override
						public void onFailure(int statusCode,
								Throwable throwable, Header[] headers,
								String responseString) {
							setEmptyImageId(R.drawable.no_wifi);
							setEmptyText("网络出现异常");
							setContentShown(true);
							// Rows already loaded stay on screen after a failed request; the error
							// view appears only when nothing is loaded.
							setContentEmpty(dataList.isEmpty());
						}

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
						}
					});
		}
	}

	private void dateDispose(List<ScheduleManageDatas> list) {
		if (getActivity() != null) {
			if (pageNo == 1) {
				if (adapter != null) {
					dataList.clear();
				}

			}

			if (list.size() > 0) {
				setContentEmpty(false);
				setContentShown(true);
				dataList.addAll(list);
				// With 10 rows, pageNo goes from 1 to 2 and load-more stays enabled; with 7 rows,
				// pageNo stays at 1 and loading is marked complete.
				if (list.size() < 10) {
					actualListView.allLoadingComplete();
				} else {
					actualListView.resetAllLoadingComplete();
					pageNo++;
				}

			} else if (pageNo == 1) {
				setEmptyImageId(R.drawable.no_list);
				setEmptyText("暂无数据");
				setContentShown(true);
				setContentEmpty(true);

			} else {
				actualListView.allLoadingComplete();
				if (getActivity() == null) {
					return;
				}
				ToastUser.showToastShort(getActivity(), "没有更多数据");
				setContentEmpty(false);
				setContentShown(true);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Full reload: empties the list on screen at once, refreshes the calendar dots and requests
	 * page 1 with the progress view shown.
	 */
	public void onRefresh() {
		pageNo = 1;
		dataList.clear();
		adapter.notifyDataSetChanged();
		forCalenderNumber.httpForCalenderNumber(); // 异步请求日历上标点请求
		httpForStatusNumber(nowDate, true);
	}
}
