/*
 * Holds the organization tab's header label and its pull-to-refresh list, and switches their look
 * and loading state for RankActivity. The public view fields are assigned by the activity after
 * construction and must be set before any other method runs. setOrganizationData builds a fresh
 * adapter over the given list on every call. setLoadable, setLoaded and setLoadFinish pass paging
 * and refresh state on to the list widgets.
 */
package cn.belvitra.agent.module.index.rank;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belvitra.agent.R;
import cn.belvitra.agent.module.index.rank.adapter.OrganizationAdapter;
import cn.belvitra.agent.module.index.rank.bean.OrganizationBean;

import com.handmark.pulltorefresh.library.EndlessListview;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;

import java.util.ArrayList;

public class OrganizationParameter {
	public RelativeLayout rl_organization; 
	public TextView tv_organization; 
	
	public PullToRefreshEndlessListView ptrl_oragization;
	/**
	 * The inner list taken from the refresh wrapper; the footer loading state is driven through
	 * it.
	 */
	public EndlessListview actualListView;
	
	// 机构
	private OrganizationAdapter mOrganizationAdapter;
	private ArrayList<OrganizationBean> mOrganizationList;
	
	private Activity mContext;
	 
	
	public OrganizationParameter(Activity mContext){
		this.mContext=mContext;
	}
	
	public void setOrganizationData(ArrayList<OrganizationBean> lOrganizationList){
		
		mOrganizationList=lOrganizationList;
		// Logs the incoming size, counting a null list as zero.
		System.out.println("lOrganizationList: "+(lOrganizationList == null ? 0 : lOrganizationList.size()));
		// A null list is replaced with an empty one, so the adapter always has a list to read.
		if (mOrganizationList == null) {
			mOrganizationList = new ArrayList<OrganizationBean>();
		} 
		// Each call replaces the previous adapter, so a refresh shows the new list in full rather
		// than appending to the old rows.
		mOrganizationAdapter = new OrganizationAdapter(mContext, mOrganizationList);
		ptrl_oragization.setAdapter(mOrganizationAdapter); 
		mOrganizationAdapter.notifyDataSetChanged();
	}
	
	
	// 选中
	public void setSelected() {
		rl_organization.setBackgroundResource(R.drawable.title_right_selected);
		tv_organization.setTextColor(mContext.getResources().getColor(
				R.color.white));

	}

	// 未选中
	public void setUnselected() {
		rl_organization.setBackgroundResource(R.drawable.title_right_unselected);
		tv_organization.setTextColor(mContext.getResources().getColor(
				R.color.main_orange));
	}
	
	
	//上拉加载中
	public void setLoadable(){
		actualListView.resetAllLoadingComplete();
	}
	
	// 全部加载完成
	public void setLoaded(){
		actualListView.allLoadingComplete();
	}
	
	// 结束刷新
	public void setLoadFinish(){
		// Stops both the pull-down refresh indicator and the list's loading footer.
		ptrl_oragization.onRefreshComplete(); 
		actualListView.loadingCompleted();
	}
	
}
