/*
 * Holds the new-house list state for one NewHouseListContentFragment: list views, tab bar,
 * adapter, rows, request parameters and the next page number. initView must run first, to find the
 * list and create the parameters with pageSize 10; initOtherView then finds the tab bar in the
 * parent layout. setData merges each response page into the rows and advances pageNo, and
 * showEmptyView switches the owning fragment to its empty state.
 */
package cn.belvitra.agent.module.housesource.newhouse.list;

import android.view.View;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.housesource.newhouse.list.bean.NewHouseListBean;
import cn.belvitra.agent.module.housesource.view.ViewMiddle;
import cn.belvitra.agent.usage.view.ExpandTabView;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 新房需要用到的初始参数
 */
public class NewHouseSelectParameter {
	
	public PullToRefreshEndlessListView newPullToRefreshEndlessListView;
	public EndlessListview newEndlessListview;
	public RequestParams newHosueRequestParams;
	/**
	 * Number of the next page to request; at 1, the next response replaces the rows.
	 */
	public int pageNo = 1;
	public NewHouseListContentFragment houseSourceFragement;
	
	public ViewMiddle mViewZone;
	
	/**
	 * 
	 * 己方，友商，所有楼盘数量
	 */
	public  int count = 0;
	/**type 类型，1：住宅，2：商住，3：别墅/豪宅，4：商业
	 houseType 房型，1.一室，2.二室，3.三室，4.四室，6.五室以上
	 area 面积，12.50㎡以下，13.50-70㎡ ，14.70-90㎡，15.90-110㎡，  
		16.110-130㎡，17.130-150㎡，18.150-200㎡ ，19.200-300㎡，20.300㎡以上
	 sortAlgorithm 排序方式，popularity(人气最高)，attention(关注度最高)*/
	public String houseType = "";
	/*sortAlgorithm 排序方式，popularity(人气最高)，attention(关注度最高)*/
	 public String sortAlgorithm = "";
	
	public String countryId = "";
	public String provinceId = "";
	public String cityId = "1";
	public String regionId = "";
	public String streetId = "";
	
	public ExpandTabView etv_house;
	
	public boolean overOnePage = false;

	public View rlLoadingMore = null;
	
	public View rlContent = null;
	public NewHouseAdapter mNewHouseAdapter;//房源adapter
	public ArrayList<View> mViewArray = new ArrayList<View>();
	public ArrayList<NewHouseListBean> mNewHouseListBeans  = new ArrayList<NewHouseListBean>();//房屋列表;

	public NewHouseSelectParameter(NewHouseListContentFragment houseSourceFragement){
		this.houseSourceFragement = houseSourceFragement;
	};
	
	public void initView(View view) {
		newPullToRefreshEndlessListView = (PullToRefreshEndlessListView) view.findViewById(R.id.ptrl_new_house);
		rlContent = view.findViewById(R.id.rl_new_house_content);
		newEndlessListview = newPullToRefreshEndlessListView.getRefreshableView();
		 /**
	     * 添加参数
	     */
		newHosueRequestParams = new RequestParams();
		newHosueRequestParams.put("pageSize", 10); //每页记录条数
	}


	public void initOtherView(View view){
		etv_house = (ExpandTabView) view.findViewById(R.id.etv_new_house);
	}
	
	public void setData(ArrayList<NewHouseListBean> dataList){
		 //对于listview显示内容不同的处理
		houseSourceFragement.setContentEmpty(false);
		houseSourceFragement.setContentShown(true);
		newPullToRefreshEndlessListView.setVisibility(View.VISIBLE);
		// On page 1 the old rows are dropped before new ones are added, so a refresh or filter
		// change replaces the list.
		if (pageNo == 1) {
			mNewHouseListBeans.clear();
			mNewHouseAdapter.notifyDataSetChanged();
		}
		//当没有数据是，显示无数据(第一页)
		if (pageNo == 1 && ( dataList == null || dataList.isEmpty())) {
			showEmptyView();
		}

		if (dataList != null) {
			for (NewHouseListBean e : dataList) {
				// Rows already present, by NewHouseListBean equality, are skipped, so overlapping
				// pages add no duplicates.
				if (!mNewHouseListBeans.contains(e)) {
					mNewHouseListBeans.add(e);
				}
			}
		}
		
		// The 10 matches pageSize. A full page keeps load-more enabled, while 7 rows, for example,
		// mark the last page and stop it.
		if (dataList != null && dataList.size() >= 10) {
			newEndlessListview.resetAllLoadingComplete();
		} else {
			newEndlessListview.allLoadingComplete();
		}
		// pageNo advances only after a non-empty page, so an empty response leaves the same page
		// number for the next request.
		if (dataList == null || dataList.isEmpty()) {
			
		}else{
			pageNo ++ ;
		  }
		mNewHouseAdapter.notifyDataSetChanged();
	}
	
	public void showEmptyView(){
		houseSourceFragement.setContentEmpty(true);
		houseSourceFragement.setContentShown(true);
		newPullToRefreshEndlessListView.setVisibility(View.VISIBLE);
		houseSourceFragement.setEmptyImageId(R.drawable.no_list);
		houseSourceFragement.setEmptyText("暂无楼盘，敬请期待!");
		
	}
}
